/*
 * A Paint for lyric text that caches its FontMetrics and lazily builds a black 1px outline paint.
 * setTextSize and setTypeface refresh the cached metrics behind getAscent and getTextHeight, while
 * setStyle and setTextSize also forward to the outline paint once it exists.
 */
package lyric.render;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class StrokePaint extends Paint {
	public FontMetrics fontMetrics;

	public Paint strokePaint = null;
	public boolean strokeEnabled = false;

	public StrokePaint(int color, float textSize) {
		super();
		setAntiAlias(true);
		setColor(color);
		setTextSize(textSize);
		fontMetrics = getFontMetrics();
	}

	public StrokePaint copy() {
		// The copy gets the same color, size, stroke flag, style, bold, typeface and alpha, but
		// its outline paint starts null and is built on first request.
		StrokePaint paint = new StrokePaint(getColor(), getTextSize());
		paint.setStrokeEnabled(isStrokeEnabled());
		paint.setStyle(getStyle());
		paint.setFakeBoldText(isFakeBoldText());
		paint.setTypeface(getTypeface());
		paint.setAlpha(getAlpha());
		return paint;
	}

	public int getAscent() {
		// FontMetrics.top is negative above the baseline, so negating it gives a positive distance
		// in pixels.
		return (int) (0 - fontMetrics.top);
	}

	public int getTextHeight() {
		return (int) (fontMetrics.bottom - fontMetrics.top);
	}
	
	public Paint getStrokePaint() {
		// Size, typeface, flags and alpha are copied only when the outline paint is first built.
		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setTextSize(getTextSize());
			strokePaint.setTypeface(getTypeface());
			strokePaint.setFlags(getFlags());
			strokePaint.setAlpha(getAlpha());
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(Color.BLACK);
			strokePaint.setStrokeWidth(1.0F);
		}
		return strokePaint;
	}

	public boolean isStrokeEnabled() {
		return strokeEnabled;
	}

	public void setStrokeEnabled(boolean enabled) {
		strokeEnabled = enabled;
	}

	@Override
	public void setStyle(Style style) {
		super.setStyle(style);
		if (strokePaint != null)
			strokePaint.setStyle(style);
	}

	@Override
	public void setTextSize(float ts) {
		super.setTextSize(ts);
		if (strokePaint != null)
			strokePaint.setTextSize(ts);
		fontMetrics = getFontMetrics();
	}

	@Override
	public Typeface setTypeface(Typeface typeface) {
		Typeface t = super.setTypeface(typeface);
		fontMetrics = getFontMetrics();
		return t;
	}
}
