/*
 * Draws newline-separated text centred within a given width, each line below the previous, with an
 * optional black 1px outline drawn under each line before its fill.
 */
package lyric.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import lyric.engine.model.IdGenerator;
import lyric.engine.model.LyricContext;

public class TextDrawer extends IdGenerator {
	public TextDrawer(LyricContext context) {
		super(context);
	}

	public void drawMultilineText(Canvas canvas, Paint paint, String text, int width, int x, int y, boolean outside) {
		Rect bounds = new Rect();
		String[] lines = text.split("\n");
		Paint dimPaint = new Paint();
		if (outside) {
			dimPaint.setTextSize(paint.getTextSize());
			dimPaint.setTypeface(paint.getTypeface());
			dimPaint.setFlags(paint.getFlags());
			dimPaint.setAlpha(paint.getAlpha());
			dimPaint.setStyle(Paint.Style.STROKE);
			dimPaint.setColor(Color.BLACK);
			dimPaint.setStrokeWidth(1.0F);
		}
		int n = 0;
		for (int i = 0; i < lines.length; i++) {
			// horizontal offset that centers the line within width
			int xPos = width - (int) paint.measureText(lines[i]) >> 1;
			if (outside)
				canvas.drawText(lines[i], x + xPos, y + n, dimPaint);
			canvas.drawText(lines[i], x + xPos, y + n, paint);
			paint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
			// The step is the line's measured glyph height plus 20 px, so an empty line advances
			// only 20.
			n += bounds.height() + 20;
		}
	}
}
