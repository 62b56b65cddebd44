/*
 * Clips a RelativeLayout and its children to a rounded rectangle, either with one radius on every
 * corner or only on corners picked by a bit mask. The constructor reads the radius, the corner
 * mask and the background-clip flag from XML, then picks one RoundProcessor for the view's whole
 * lifetime. On Lollipop and later with no mask, the processor clips the view outline; otherwise
 * each draw pass goes into an offscreen layer that a rounded path then masks. draw and
 * dispatchDraw wrap the superclass call in the processor's beforeDraw/afterDraw, and onSizeChanged
 * and setCornerRadius rebuild its shape from the shared mRadius.
 */
package com.tencent.qqmusic.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.tencent.qqmusiccommon.appconfig.Resource;

import app.res.DimenRes;
import app.res.RoundCornerButtonStyleable;

public class RoundedRelativeLayout
		extends RelativeLayout {
	public static final float DEFAULT_RADIUS = Resource.getDimension(DimenRes.common_corner_radius);
	/**
	 * Corner bits for radiusMode, which can be combined: 0x3 rounds only the two top corners, and
	 * 0x0 rounds all four.
	 */
	private static final int RADIUS_MODE_NONE = 0x0;
	private static final int RADIUS_MODE_LT = 0x1;
	private static final int RADIUS_MODE_RT = 0x2;
	private static final int RADIUS_MODE_RB = 0x8;
	private static final int RADIUS_MODE_LB = 0x4;
	private static final boolean USE_OUTLINE_PROVIDER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	private final boolean mIsClipBackground;
	private int radiusMode;
	private float mRadius;
	private RoundProcessor mProcessor;

	public RoundedRelativeLayout(Context context) {
		this(context, null);
	}

	public RoundedRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		final TypedArray a = context.obtainStyledAttributes(
				attrs, RoundCornerButtonStyleable.RoundedRelativeLayout);
		mRadius = a.getDimension(RoundCornerButtonStyleable.RoundedRelativeLayout_radiusNew, DEFAULT_RADIUS);
		radiusMode = a.getInt(RoundCornerButtonStyleable.RoundedRelativeLayout_radiusMode,0);
		mIsClipBackground = a.getBoolean(RoundCornerButtonStyleable.RoundedRelativeLayout_clipBackground,false);
		a.recycle();

		initProcessor();

		setCornerRadius(mRadius);
	}

	/**
	 * Returns the eight x/y radii that Path.addRoundRect expects, in top-left, top-right,
	 * bottom-right, bottom-left order, matching the flags array. For example, mode 0x9 (LT|RB)
	 * with radius 12 gives [12,12,0,0,12,12,0,0]. Null means every corner gets mRadius.
	 */
	private float[] getRadiusArray() {
		if (radiusMode==RADIUS_MODE_NONE) {
			return null;
		}

		float[] radius = new float[8];
		int[] flags = new int[]{RADIUS_MODE_LT,RADIUS_MODE_RT,RADIUS_MODE_RB,RADIUS_MODE_LB};

		boolean useArray = false;

		for (int i = 0; i < flags.length; i++) {
			int flag = flags[i];
			if ((flag& radiusMode)==flag) {
				radius[i*2+0]=mRadius;
				radius[i*2+1]=mRadius;
				useArray=true;
			}else{
				radius[i*2+0]=0f;
				radius[i*2+1]=0f;
			}
		}


		return useArray?radius:null;
	}

	private void initProcessor() {
		// An outline takes one radius for all corners, so any corner mask forces the
		// layer-and-mask drawing path.
		if (USE_OUTLINE_PROVIDER && radiusMode==RADIUS_MODE_NONE) {
			mProcessor = new OutlineRoundProcessor();
		} else {
			mProcessor = new DrawRoundProcessor();
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// Children are always masked; the draw() pass is masked only when clipBackground is set,
		// because both processor hooks return early otherwise.
		mProcessor.beforeDraw(canvas, true);
		super.dispatchDraw(canvas);
		mProcessor.afterDraw(canvas, true);
	}

	@Override
	public void draw(Canvas canvas) {
		mProcessor.beforeDraw(canvas, false);
		super.draw(canvas);
		mProcessor.afterDraw(canvas, false);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mProcessor.sizeChanged(w, h);
	}

	public void setCornerRadius(float radius) {
		mRadius = radius;
		mProcessor.setCornerRadius(radius);
	}

	public interface RoundProcessor {
		void beforeDraw(Canvas canvas, boolean mDraw);

		void afterDraw(Canvas canvas, boolean mDraw);

		void setCornerRadius(float radius);

		void sizeChanged(int w, int h);
	}

	public final class DrawRoundProcessor
			implements RoundProcessor {
		private final Path mPath = new Path();
		private final Path mDifferencePath = new Path();
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF mRectF = new RectF();

		private DrawRoundProcessor() {
		}

		@Override
		public void beforeDraw(Canvas canvas, boolean mDraw) {
			if (!mDraw && !mIsClipBackground) return;
			// The layer is bounded by mRectF, so anything drawn outside the last reported size is
			// dropped; afterDraw does the matching restore under the same condition.
			canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
		}

		@Override
		public void afterDraw(Canvas canvas, boolean mDraw) {
			if (!mDraw && !mIsClipBackground) return;
			// Up to O, DST_IN with the rounded path keeps only pixels inside it. Later versions
			// build a rect one pixel past the bounds on each side, subtract the rounded path, and
			// draw that with DST_OUT to erase everything outside the corners.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
				canvas.drawPath(mPath, mPaint);
				canvas.restore();
			} else {
				mDifferencePath.reset();
				mDifferencePath.addRect(-1, -1, (int) mRectF.width() + 1 + 1, (int) mRectF.height() + 1 + 1,
						Path.Direction.CW);
				mDifferencePath.op(mPath, Path.Op.DIFFERENCE);
				canvas.drawPath(mDifferencePath, mPaint);
				canvas.restore();
			}
		}

		@Override
		public void setCornerRadius(float radius) {
			// The xfermode must match the branch chosen in afterDraw. The path itself is rebuilt
			// from mRadius against the current bounds.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			} else {
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			}
			// From the constructor this runs before layout, while mRectF is still empty, so the
			// path stays empty until onSizeChanged gives real bounds.
			sizeChanged((int) mRectF.width(), (int) mRectF.height());
			postInvalidate();
		}

		@Override
		public void sizeChanged(int width, int height) {
			mRectF.set(0, 0, width, height);
			mPath.reset();
			float[] radius = getRadiusArray();
			if (radius==null) {
				mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
			}else{
				mPath.addRoundRect(mRectF, radius, Path.Direction.CW);
			}
		}
	}

	public final class OutlineRoundProcessor
			implements RoundProcessor {
		private final Rect mRect = new Rect();

		private OutlineRoundProcessor() {
		}

		@Override
		public void beforeDraw(Canvas canvas, boolean mDraw) {

		}

		@Override
		public void afterDraw(Canvas canvas, boolean mDraw) {

		}

		@Override
		public void setCornerRadius(float radius) {
			// The provider installed in sizeChanged reads mRadius on each call, so recomputing the
			// outline is enough to apply a new radius; before the first size change no provider is
			// set.
			invalidateOutline();
		}

		@Override
		public void sizeChanged(int width, int height) {
			mRect.set(0, 0, width, height);

			setClipToOutline(true);
			// A new provider is set on each size change; it reads mRect, which is updated in
			// place.
			setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setRoundRect(mRect, mRadius);
				}
			});
		}
	}
}
