package com.tencent.qqmusic.business.timeline.ui;

/**
 * Callbacks a pull-to-refresh header receives from RefreshableRecyclerViewNew.
 */
public interface RefreshTriggerNew {
    void onStart(boolean isRefreshFromUser, int startOffset, int refreshDistance);

    void onMove(boolean isHolding, boolean isReleased, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();

    void updateResultText(CharSequence text);
}
