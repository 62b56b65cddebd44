/*
 * Sizes and places only its first child so the child keeps its full natural height while this
 * layout's own size comes from its parent. The child is positioned with its bottom edge on this
 * layout's bottom, so a short layout shows only the child's lower part and growing the layout
 * reveals more of it from the top. Children get margin-aware LayoutParams, which the layout pass
 * depends on.
 */
package com.tencent.qqmusic.business.timeline.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RefreshHeaderLayout extends ViewGroup {

    public RefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any children after the first are neither measured nor positioned here.
     */
    private void layoutChildren() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        int itemCount = getChildCount();

        if (itemCount > 0) {
            View child = getChildAt(0);

            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();

            // The cast holds because the generateLayoutParams overrides give every child added
            // through this layout the MarginLayoutParams subclass below.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // Anchor the child's bottom edge to this layout's bottom so it reveals from above
            int childLeft = left + lp.leftMargin;
            // With no padding or margins, a 200px child in a 50px layout gets childTop = 0 - (200
            // - 50) = -150 and childBottom = 50, so only its bottom 50px lie inside the bounds.
            int childTop = top + lp.topMargin - (childMeasuredHeight - height);
            int childRight = childLeft + childMeasuredWidth;
            int childBottom = childTop + childMeasuredHeight;
            child.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The passed bounds are ignored; placement uses only this layout's measured size, padding
        // and the child's margins.
        layoutChildren();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int itemCount = getChildCount();
        if (itemCount > 0) {
            View child = getChildAt(0);
            // An UNSPECIFIED height of 0 lets the child report its full natural height whatever
            // this layout's height is, which the negative top offset in layoutChildren relies on.
            int zeroSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChildWithMargins(child, widthMeasureSpec, 0, zeroSpec, 0);
        }
        // View.onMeasure sizes this layout from the incoming specs alone, so the child's measured
        // height does not change this layout's height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without explicit params fill the layout in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
