package com.tencent.qqmusic.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener of a tab that tells a single tap from a double tap: a second tap on the same view
 * within {@link #DOUBLE_CLICK_INTERVAL_MS} is a double click, any other tap a single click.
 */
public abstract class TabFragmentClickListener implements View.OnClickListener {

    public static final long DOUBLE_CLICK_INTERVAL_MS = 300;

    private View mLastView;
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (v == mLastView && now - mLastClickTime < DOUBLE_CLICK_INTERVAL_MS) {
            mLastView = null;
            onDoubleClick(v);
        } else {
            mLastView = v;
            mLastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View tab);

    public abstract void onDoubleClick(View tab);
}
