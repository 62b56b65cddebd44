/*
 * Hosts the related-playlists section: a title, a playlist list and a refresh control, all taken
 * from one inflated layout. update() takes a package of playlists and pushes its list into the
 * list view, unless the package's updateTime matches the one already shown. onExpose() logs the
 * section once after enough of it is on screen, and resetExpose() or a new package makes it
 * eligible to log again. Click listeners are passed on to the list view, but the refresh listener
 * is only stored.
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

import app.res.LayoutIds;
import app.res.ResourceIds;
import player.recommend2.PlayerRecommendRelatedList;

/**
 * 获取相关歌单列表
 */
public class PlayerRecommendRelatedListsView extends LinearLayout {

    public TextView titleView;
    public PlayerRecommendRelatedListsListView listView;
    public PlayerRecommendCommonRefreshView refreshView; // 刷新部分
    /**
     * Key used to skip repeat updates. It starts at 0, so a first package whose updateTime is 0 is
     * skipped as a duplicate.
     */
    public long updateTime; // 更新时间
    public boolean updating = false;
    public PlayerRecommendView.OnRefreshListener onRefreshListener;
    /**
     * One-shot guard for the exposure log. Only onExpose sets it; resetExpose and a successful
     * update clear it.
     */
    public boolean exposed;
    public PlayerRecommendView.OnPlayListClickListener onPlayListClickListener;

    public PlayerRecommendRelatedListsView(Context context) {
        this(context, null);
    }

    public PlayerRecommendRelatedListsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRecommendRelatedListsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the constructor, so all three child fields are assigned before any public method
     * can be called.
     */
    public final void initView() {
        inflate(getContext(), LayoutIds.view_player_recommend_related_list, this);
        // Fills the parent's width and sizes its height to the inflated content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = (PlayerRecommendRelatedListsListView) findViewById(ResourceIds.list_view);
        refreshView = (PlayerRecommendCommonRefreshView) findViewById(ResourceIds.refresh_view);
        titleView = (TextView) findViewById(ResourceIds.name);
    }

    public void onExpose() {
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when the view is fully clipped. The rect is in the
        // view's own coordinates, so rect.bottom is how far down the visible part reaches. For
        // example, with the top 50px scrolled off and 200px visible, bottom is 250.
        if (getLocalVisibleRect(rect)) {
            int h = ConvertUtils.dp2px(120);
            // The bottom of the visible part must reach at least 120dp into the view before it
            // counts as exposed.
            if (rect.bottom >= h) {
                if (!exposed) {
                    MLog.i("PlayerRecommendExpose", "[onExpose] 相关歌单: " + getMeasuredHeight());
                    exposed = true;
                }
            }
        }
    }

    public void resetExpose() {
        exposed = false;
    }

    public void update(PlayerRecommendRelatedList.PlayerRecommendRelatedListPackage item) {
        // Cleared before the null check, so any call to update ends the updating state, even a
        // call with null.
        updating = false;
        if (item == null) {
            return;
        }
        if (updateTime == item.updateTime) {
            MLog.i("PlayerRecommendRelatedListsView", "update: same update time, skip");
            return;
        }
        updateTime = item.updateTime;
        exposed = false;
        // The refresh control is shown only when hasMore is exactly 1. The loading spinner is
        // stopped either way.
        refreshView.setVisibility((item.hasMore == 1) ? VISIBLE : GONE);
        refreshView.setLoading(false);
        listView.setItems(item.list);
    }

    public void applyTheme(int color) {
        titleView.setTextColor(color);
        refreshView.applyTheme(color);
        listView.setTheme(color);
    }

    public void setOnPlayListClickListener(PlayerRecommendView.OnPlayListClickListener listener) {
        onPlayListClickListener = listener;
        // The listener is kept in a field as well, so it is remembered even when no list view was
        // found.
        if (listView != null) {
            listView.setOnPlayListClickListener(onPlayListClickListener);
        }
    }

    public void setOnRefreshListener(PlayerRecommendView.OnRefreshListener listener) {
        // The listener is only stored; nothing in this class calls it.
        onRefreshListener = listener;
    }
}
