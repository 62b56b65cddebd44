package com.tencent.qqmusic.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * The pager that CustomTabPagerLayout finds by its pager_layout id and lays out below the tabs.
 * Swiping between pages can be turned off, and the layout asks it for the scrolling list of a
 * page to decide whether the header or the list takes a vertical move.
 */
public class QMusicBaseViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public QMusicBaseViewPager(Context context) {
        super(context);
    }

    public QMusicBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPagerScroll(boolean scroll) {
        scrollEnabled = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    /**
     * The list, scroll view or web view inside the page at index, or null. Pages are laid out side
     * by side, so the page is the child whose left edge is nearest to index page widths.
     */
    public View getCanScrollView(int index) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        int expectedLeft = getPaddingLeft() + index * pageWidth;
        View page = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(child.getLeft() - expectedLeft);
            if (distance < best) {
                best = distance;
                page = child;
            }
        }
        return page == null ? null : findScrollView(page);
    }

    private static View findScrollView(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView
                || view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
