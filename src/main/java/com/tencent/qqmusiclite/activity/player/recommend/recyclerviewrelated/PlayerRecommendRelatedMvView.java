/*
 * Hosts the related-MV section: a title, an MV list and a refresh control. Tapping refresh calls
 * onRefreshClick(). If the network is up and no refresh is in progress, it marks the section as
 * refreshing, shows loading and calls the outer listener. The refreshing state lasts until
 * stopRefreshing() or update() ends it. update() ignores a package whose updateTime matches the
 * one already shown; otherwise it shows the refresh control only when there is more, and hands the
 * list to the list view. Exposure is reported once after enough of the section is visible, and
 * resetExpose() sends a separate report if that happened.
 */
package com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ConvertUtils;
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;
import com.tencent.qqmusiccommon.util.ApnManager;

import app.res.LayoutIds;
import app.res.ResourceIds;
import player.recommend2.PlayerRecommendRelatedMv;

/**
 * 获取相关MV列表
 */
public class PlayerRecommendRelatedMvView extends LinearLayout {
    public TextView titleView;
    public PlayerRecommendRelatedMvListView listView;
    public PlayerRecommendCommonRefreshView refreshView; // 刷新部分
    /**
     * Starts at 0, so a first package whose updateTime is 0 is skipped as a duplicate.
     */
    public long updateTime; // 更新时间
    /**
     * Guards against overlapping refresh requests. Only onRefreshClick sets it; stopRefreshing
     * clears it.
     */
    public boolean refreshing = false; // 刷新中
    public PlayerRecommendView.OnRefreshListener onRefreshListener;
    public boolean exposed;

    public PlayerRecommendRelatedMvView(Context context) {
        this(context, null);
    }

    public PlayerRecommendRelatedMvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRecommendRelatedMvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), LayoutIds.view_player_recommend_related_mv, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = (PlayerRecommendRelatedMvListView) findViewById(ResourceIds.list_view);
        refreshView = (PlayerRecommendCommonRefreshView) findViewById(ResourceIds.refresh_view);
        titleView = (TextView) findViewById(ResourceIds.title);
        // The refresh control's taps are routed to onRefreshClick, so the network and in-progress
        // checks apply to every tap.
        refreshView.setOnRefreshListener(new PlayerRecommendCommonRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshClick();
            }
        });
    }

    public void onExpose() {
        Rect rect = new Rect();
        if (getLocalVisibleRect(rect)) {
            // The bottom of the visible part must reach at least 128dp into the view.
            // getLocalVisibleRect returns false when the view is fully clipped.
            int h = ConvertUtils.dp2px(128);
            if (rect.bottom >= h) {
                if (!exposed) {
                    new ClickExpoReport(6000106, 1).report();
                    exposed = true;
                }
            }
        }
    }

    public final void onRefreshClick() {
        MLog.i("PlayerRecommendRelatedMvView", "onRefreshClick: isRefreshing = " + refreshing);
        // When the network is down, any spinner is stopped and the listener is not called.
        if (!ApnManager.isNetworkAvailable()) {
            stopRefreshing();
            return;
        }
        if (refreshing) {
            return;
        }
        // The flag is set before the listener runs. A repeat tap during the request returns early
        // until update or stopRefreshing clears the flag.
        refreshing = true;
        refreshView.setLoading(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void resetExpose() {
        if (exposed) {
            // The report is sent only when the section had counted as exposed, then the flag is
            // cleared so the next onExpose can report again.
            new ClickExpoReport(6000106, 2).report();
        }
        exposed = false;
    }

    public void stopRefreshing() {
        refreshing = false;
        refreshView.setLoading(false);
    }

    public void update(PlayerRecommendRelatedMv.PlayerRecommendRelatedMvPackage item) {
        // This runs before the null and duplicate checks, so every update call ends a pending
        // refresh, even one that changes nothing.
        stopRefreshing();
        if (item == null) {
            return;
        }
        if (updateTime == item.updateTime) {
            MLog.i("PlayerRecommendRelatedMvView", "update: same update time, skip");
            return;
        }
        updateTime = item.updateTime;
        exposed = false;
        // The refresh control is shown only when hasMore is exactly 1.
        refreshView.setVisibility((item.hasMore == 1) ? VISIBLE : GONE);
        refreshView.setLoading(false);
        listView.setData(item.list);
    }

    public void applyTheme(int color) {
        titleView.setTextColor(color);
        refreshView.applyTheme(color);
        // The colour goes to the list adapter, which reapplies it to every row it hands out.
        listView.setItemTextColor(color);
    }

    public void setOnRefreshListener(PlayerRecommendView.OnRefreshListener listener) {
        // This listener is called only by onRefreshClick, after the network and in-progress checks
        // pass.
        onRefreshListener = listener;
    }
}
