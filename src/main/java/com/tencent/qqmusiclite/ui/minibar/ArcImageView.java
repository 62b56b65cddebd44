/*
 * Draws a progress ring over an image. setProgress clamps a fraction to 0..1 and turns it into a
 * sweep angle, and onDraw strokes that sweep clockwise from the top of a rectangle inset by a
 * fixed margin. The paint's stroke width and color are fixed once, when the view is built.
 */
package com.tencent.qqmusiclite.ui.minibar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.Resource;

import app.res.DimenRes;

public class ArcImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Inset applied on all four sides of the arc's bounding rectangle.
     */
    public final int margin = Resource.getDimensionPixelSize(DimenRes.music_minibar_arcimage_margin);
    public int width = 0; // paint的宽度
    public RectF arcRect = new RectF();
    public Paint paint;
    /**
     * Stored in degrees, from 0 to 360, and not as the 0..1 fraction that setProgress receives.
     */
    public float progress = 0f; // 当前的进度

    public ArcImageView(Context context) {
        super(context);
        initPaint();
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Called from every constructor, so paint exists before the first onDraw.
     */
    public final void initPaint() {
        width = Resource.getDimensionPixelSize(DimenRes.music_minibar_arcimage_width);
        MLog.i("ArcImageView", "init width:" + width);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE); // 设置描边样式
        paint.setColor(Defaults.DEFAULT_COLOR); // 设置画笔颜色
        paint.setStrokeWidth(width); // 线宽
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // rectf的四个属性代表圆弧的外切矩形边和坐标轴之间的距离
        arcRect.left = margin;
        arcRect.top = margin;
        // For a 100×100 view with a margin of 4, the arc's box spans from 4 to 96 on both axes.
        arcRect.right = getWidth() - arcRect.left;
        arcRect.bottom = getHeight() - arcRect.top;
        // 从270度开始画progress的弧
        canvas.drawArc(arcRect, 270, this.progress, false, paint);
    }

    /**
     * 设置进度
     */
    public void setProgress(float progress) {
        // Values outside 0..1 are clamped, so -0.5 draws nothing and 1.7 draws a full ring.
        float percent = 0f;
        if (progress < 0) {
            percent = 0f;
        } else if (progress > 1) {
            percent = 1f;
        } else {
            percent = progress;
        }
        // For example, 0.25 gives a 90° sweep, a quarter ring from the top around to the right
        // side.
        float pprogress = percent * 360;
        // Redraws only when the angle changes, and postInvalidate can be called from any thread.
        if (this.progress != pprogress) {
            this.progress = pprogress;
            postInvalidate();
        }
    }

    public static class Defaults {
        /**
         * Read only in initPaint, so changing it affects only views built after the change.
         */
        public static int DEFAULT_COLOR = Color.WHITE;
    }
}
