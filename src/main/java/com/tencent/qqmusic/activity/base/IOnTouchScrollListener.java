package com.tencent.qqmusic.activity.base;

/**
 * Told by CustomTabPagerLayout how far the title view has scrolled and how its height changed,
 * both with the title view's original height.
 */
public interface IOnTouchScrollListener {

    void onTitleViewDistanceChange(int distance, int originalHeight);

    void onTitleViewHightChange(int heightChange, int originalHeight);
}
