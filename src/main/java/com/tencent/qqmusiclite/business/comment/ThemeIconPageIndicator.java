/*
 * Draws a row of page dots for a ViewPager, centered horizontally and lifted from the bottom edge.
 * The current page's dot uses the selected bitmap and the rest use the unselected one. Two bitmap
 * pairs are decoded at construction, and ThemeManager.isLightMode picks the pair on every draw.
 * setThemeViewPager must be called before anything is drawn, and the owner must invalidate this
 * view on page change for the highlighted dot to move.
 */
package com.tencent.qqmusiclite.business.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiclite.theme.ThemeManager;

import app.res.DrawableRes;

/**
 * 显示ViewPager当前页
 * 使用不同的Bitmap
 */
public class ThemeIconPageIndicator extends View {

    /**
     * 6dp converted to pixels with rounding, computed once at class initialization: at density 3,
     * 6 × 3 + 0.5 = 18.5, which truncates to 18.
     */
    public static final int dotSpacing = (int) (6.0f * QQMusicUIConfig.getDensity() + 0.5);
    public static final int dotBottomMargin = (int) (6.0f * QQMusicUIConfig.getDensity() + 0.5);

    public Bitmap selectedNightBitmap;    //当前页indicator
    public Bitmap unselectedNightBitmap;  //指定页indicator
    public Bitmap selectedBlackBitmap;    //当前页indicator
    public Bitmap unselectedBlackBitmap;  //指定页indicator
    public Paint bitmapPaint;              //用来绘制Bitmap
    public Context mContext;
    public float pviewWidth = 0;           //view的宽度
    public float pviewHeight = 0;          //view的高度
    public ViewPager mViewPager;           //需要指示的view


    public ThemeIconPageIndicator(Context context) {
        super(context);
        this.mContext = context;
        initBitmaps();
        this.bitmapPaint = new Paint();
    }

    public ThemeIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initBitmaps();
        this.bitmapPaint = new Paint();
    }

    public ThemeIconPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initBitmaps();
        this.bitmapPaint = new Paint();
    }

    /**
     * 初始化所有的Bitmap
     */
    public final void initBitmaps() {
        // Each pair is decoded in its own try, so an OutOfMemoryError in one pair still leaves the
        // other loaded. A field left null makes onDraw return early whenever that pair is chosen.
        try {
            selectedNightBitmap = BitmapFactory.decodeResource(this.mContext.getResources(),
                    DrawableRes.pager_selected_night_mode);
            unselectedNightBitmap= BitmapFactory.decodeResource(this.mContext.getResources(),
                    DrawableRes.pager_not_selected_night_mode);
        } catch (OutOfMemoryError e) {
            MLog.e("ThemeIconPageIndicator", "[initPagerBit] simplePagerBit OOM");
        }

        try {
            selectedBlackBitmap = BitmapFactory.decodeResource(this.mContext.getResources(),
                    DrawableRes.pager_selected_for_black);
            unselectedBlackBitmap= BitmapFactory.decodeResource(this.mContext.getResources(),
                    DrawableRes.pager_not_selected_for_black);
        } catch (OutOfMemoryError e) {
            MLog.e("ThemeIconPageIndicator", "[initPagerBit] normalPagerBit OOM");
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before a pager is attached, or when its adapter has no pages.
        if (mViewPager == null || mViewPager.getAdapter().getCount() == 0) {
            return;
        }
        // 获取画布的宽高
        pviewWidth = getWidth();
        pviewHeight = getHeight();
        int count = mViewPager.getAdapter().getCount();

        int curItem = mViewPager.getCurrentItem();
        Bitmap indicatorBitmap = null;
        Bitmap pageIndictorBitmap = null;
        // Light mode draws with the first pair; any other mode uses the second.
        if (ThemeManager.isLightMode(getContext())) {
            indicatorBitmap = selectedNightBitmap;
            pageIndictorBitmap = unselectedNightBitmap;
        } else {
            indicatorBitmap = selectedBlackBitmap;
            pageIndictorBitmap = unselectedBlackBitmap;
        }

        if (indicatorBitmap == null
                || pageIndictorBitmap == null
                || pageIndictorBitmap.isRecycled()
                || indicatorBitmap.isRecycled()) {
            return;
        }
        // Spacing uses the selected bitmap's size for every dot, so unselected dots are placed as
        // if they had the same width.
        float iconImgWidth = indicatorBitmap.getWidth();
        float iconImgHeight = indicatorBitmap.getHeight();
        float iconX;
        if (1 != count) {
            // The row is count dots plus count − 1 gaps, centered by halving the leftover width.
            // For example, width 1080, 4 dots of 30px and spacing 18 give a row of 120 + 54 = 174,
            // so it starts at (1080 − 174) / 2 = 453.
            iconX = (this.pviewWidth - (count * iconImgWidth + (count - 1) * dotSpacing)) * 0.5f;
        } else {
            iconX = (this.pviewWidth - (iconImgWidth)) * 0.5f;
        }

        // The top edge is set so each dot's bottom sits dotBottomMargin above the view's bottom.
        float iconY = this.pviewHeight - iconImgHeight - dotBottomMargin;
        // 绘制小点
        for (int i = 0; i < count; i++) {
            // Dot i's x steps by dot width plus spacing; with the numbers above, dot 2 sits at 453
            // + 2 × 48 = 549.
            if (i == curItem) {
                // 绘制当前位置的小点
                canvas.drawBitmap(indicatorBitmap, iconX + i * (iconImgWidth + (dotSpacing))
                        , iconY, bitmapPaint);
            } else {
                canvas.drawBitmap(pageIndictorBitmap, iconX + i * (iconImgWidth + (dotSpacing))
                        , iconY, bitmapPaint);
            }
        }
    }

    public void setThemeViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

}
