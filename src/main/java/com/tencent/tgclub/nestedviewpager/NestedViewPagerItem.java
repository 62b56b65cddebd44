/*
 * Lays out a Hippy view pager page so that each child fills the page's bounds minus an optional
 * inset whose "left", "top", "right" and "bottom" entries are dp values; setContentInset stores
 * the map and onLayout reads it on every layout pass.
 */
package com.tencent.tgclub.nestedviewpager;

import android.content.Context;

import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.utils.PixelUtil;
import com.tencent.mtt.hippy.views.viewpager.HippyViewPagerItem;

public class NestedViewPagerItem extends HippyViewPagerItem {
    public HippyMap contentInset;

    public NestedViewPagerItem(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int top2;
        int left2;
        int right2;
        int bottom2;
        if (this.contentInset != null) {
            // Child coordinates are relative to this page, so the right edge is the width minus
            // the right inset: left 0, right 360 and a 10 dp inset at density 2 give 360 - 20 =
            // 340.
            right2 = (int) (((float) right) - (((float) left) + PixelUtil.dp2px(this.contentInset.getInt("right"))));
            left2 = (int) PixelUtil.dp2px(this.contentInset.getInt("left"));
            bottom2 = (int) (((float) bottom) - (((float) top) + PixelUtil.dp2px(this.contentInset.getInt("bottom"))));
            top2 = (int) PixelUtil.dp2px(this.contentInset.getInt("top"));
        } else {
            top2 = 0;
            left2 = 0;
            right2 = right - left;
            bottom2 = bottom - top;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).layout(left2, top2, right2, bottom2);
        }
    }

    public void setContentInset(HippyMap map) {
        this.contentInset = map;
    }
}
