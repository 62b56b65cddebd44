package com.tencent.qqmusic.activity.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager that CustomTabPagerLayout finds by its pager_layout id and lays out below the tabs.
 */
public class QMusicBaseViewPager extends ViewPager {

    public QMusicBaseViewPager(Context context) {
        super(context);
    }

    public QMusicBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
