/*
 * Calls onLoadMore when a RecyclerView stops scrolling and a pluggable strategy decides the end of
 * the list has been reached. Only scroll-state changes are checked, so onScrolled adds nothing.
 * The default strategy passes when the last attached child is the adapter's last item.
 */
package com.tencent.qqmusic.business.timeline.ui;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private ICanTriggerLoadMoreStrategy mCanTriggerLoadMoreStrategy = new ICanTriggerLoadMoreStrategy() {
        @Override
        public boolean canTriggerLoadMore(RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Layout position of the last attached child; with 20 items and item 19 on screen this
            // yields 19, which equals lastItemPosition, so the load is triggered.
            int visiableItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
            int lastItemPosition = layoutManager.getItemCount() - 1;
            return lastItemPosition == visiableItemPosition;
        }
    };

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The && order means the strategy only runs once the list is idle and has at least one
        // child, so the default strategy always has a last child to read.
        boolean conditionAllMet = recyclerView.getLayoutManager().getChildCount() > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE && mCanTriggerLoadMoreStrategy.canTriggerLoadMore(recyclerView);
        if (conditionAllMet) {
            onLoadMore(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    public abstract void onLoadMore(RecyclerView recyclerView);

    public void setCanTriggerLoadMoreStrategy(ICanTriggerLoadMoreStrategy canTriggerLoadMoreStrategy) {
        // Rejecting null keeps onScrollStateChanged from ever calling through a missing strategy.
        if (canTriggerLoadMoreStrategy == null) {
            throw new IllegalArgumentException("canTriggerLoadMoreStrategy must be not null");
        } else {
            mCanTriggerLoadMoreStrategy = canTriggerLoadMoreStrategy;
        }
    }
}
