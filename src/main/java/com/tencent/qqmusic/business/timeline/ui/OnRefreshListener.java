package com.tencent.qqmusic.business.timeline.ui;

/**
 * Told when a refresh starts; isManual is true when the user pulled the list down.
 */
public interface OnRefreshListener {
    void onRefresh(boolean isManual);
}
