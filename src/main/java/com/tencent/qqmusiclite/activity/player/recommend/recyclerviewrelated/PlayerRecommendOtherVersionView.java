/*
 * Shows a collapsible "other versions" card. bindData takes a PlayerRecommendOtherVersionPackage,
 * writes the version count, and hands either the first version or the whole list (when there is at
 * most one) to the nested PlayerRecommendOtherVersionsListView. Tapping the title row calls
 * toggleExpandState, which appends the remaining versions one by one or shrinks the list back to
 * the first entry. The expanded flag and versionsData are shared by bindData and the toggle, so a
 * binding must come first before a tap changes anything. Exposure is logged once per binding
 * through reportExpose, while applyTheme and the two listener setters pass through to the list.
 */
package com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.Resource;

import ext.recycler.anim.ListItemAnimator;

import lyric.engine.util.ColorUtils;
import app.client.base.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import player.recommend2.PlayerRecommendOtherVersionPackage;

public class PlayerRecommendOtherVersionView extends LinearLayout {

    public PlayerRecommendOtherVersionsListView listView;

    public ViewGroup containerView;

    public RelativeLayout titleLayout;

    public TextView titleView;

    public TextView versionNumView;

    public ImageView expandArrow;

    // 为 true 时列表处于收起状态，点击后展开
    public boolean expanded = true;

    /**
     * Set by every bindData call, including to null. A null value makes toggleExpandState do
     * nothing until the next non-null binding.
     */
    public PlayerRecommendOtherVersionPackage versionsData;

    /**
     * The updateTime of the last package that got past the skip check in bindData.
     */
    public long lastUpdateTime;

    /**
     * 使用boolean值表示是否已经曝光过，如果曝光过，说明不需要上报了
     */
    public boolean exposed;

    public PlayerRecommendOtherVersionView(Context context) {
        this(context, null);
    }

    public PlayerRecommendOtherVersionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRecommendOtherVersionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), LayoutIds.view_player_recommend_other_version, this);
        // The width fills the parent and the height wraps the content, so the card grows as the
        // list gains rows.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = findViewById(ResourceIds.list_view);
        // ListItemAnimator handles the single-row inserts that addSong makes when the list
        // expands.
        listView.setItemAnimator(new ListItemAnimator());
        containerView = findViewById(ResourceIds.player_recommend_container);
        titleLayout = findViewById(ResourceIds.rl_player_recommend_other_version);
        titleView = findViewById(ResourceIds.rl_other_version_title);
        versionNumView = findViewById(ResourceIds.tv_other_version_num);
        expandArrow = findViewById(ResourceIds.iv_expand_arrow);

        titleView.setText("其他版本");
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandState();
            }
        });
    }

    /**
     * Exposure reporting
     */
    public void reportExpose() {
        // getLocalVisibleRect returns true when any part of the view is on screen, and it fills
        // rect in the view's own coordinates; top == 0 means the top edge is not clipped. The log
        // fires once, and exposed then blocks repeats until resetExpose or a new binding clears
        // it.
        final Rect rect = new Rect();
        if (getLocalVisibleRect(rect)
                && rect.top == 0
                && !exposed) {
            MLog.i("PlayerRecommendExpose", "[onExpose] " + "其他版本");
            exposed = true;
        }
    }

    public void resetExpose() {
        exposed = false;
    }

    public final void toggleExpandState() {
        // Does nothing with no data or with fewer than two versions, which matches bindData hiding
        // the arrow in that case.
        if (versionsData != null && versionsData.otherVersions.size() > 1) {
            if (expanded) {
                // 展开
                final int size = versionsData.otherVersions.size();
                for (int i = 1; i < size; i++) {
                    listView.addSong(versionsData.otherVersions.get(i));
                }
                expanded = false;
                setArrowIcon(DrawableIds.playing_com_close);
            } else {
                // 收起
                listView.setSongs(versionsData.otherVersions.subList(0, 1));
                expanded = true;
                setArrowIcon(DrawableIds.playing_com_open);
            }
        }
    }

    public void bindData(PlayerRecommendOtherVersionPackage data) {
        versionsData = data;
        // On null, the old list, count and expand state stay on screen; only versionsData is
        // cleared.
        if (data == null) {
            return;
        }

        // lastUpdateTime starts at 0. An update carrying the same time is skipped, so the list,
        // expand state and exposure flag keep their state.
        if (lastUpdateTime == data.updateTime) {
            MLog.i("PlayerRecommendOtherVersionView", "update: same update time, skip");
            return;
        } else {
            lastUpdateTime = data.updateTime;
        }

        // The count shows the full list size (for example 4), not the number of rows visible while
        // collapsed.
        versionNumView.setText(String.valueOf(data.otherVersions.size()));

        // 重置状态; each new binding starts collapsed.
        expanded = true;
        exposed = false;

        // With one version or none, the arrow is hidden but keeps its space (INVISIBLE) and the
        // list shows every entry. setArrowIcon makes the arrow visible again on a later binding
        // with more versions.
        if (data.otherVersions.size() > 1) {
            setArrowIcon(DrawableIds.playing_com_open);
            listView.setSongs(data.otherVersions.subList(0, 1));
        } else {
            expandArrow.setVisibility(View.INVISIBLE);
            listView.setSongs(data.otherVersions);
        }
    }

    public void applyTheme(int themeColor) {
        // The card background is a rounded rectangle in the theme color with alpha argument 30,
        // and the count text uses 153. The title and arrow use the raw theme color.
        setRoundBackground(containerView, ColorUtils.withAlpha(30, themeColor));
        titleView.setTextColor(themeColor);
        versionNumView.setTextColor(ColorUtils.withAlpha(153, themeColor));
        expandArrow.setColorFilter(themeColor);
        listView.setDisplayMode(themeColor);
    }

    public final void setArrowIcon(int resId) {
        expandArrow.setVisibility(View.VISIBLE);
        expandArrow.setImageResource(resId);
    }

    public final void setRoundBackground(View view, int color) {
        final GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // This is a radius of 7dp converted to pixels; for example, density 3.0 gives 21px.
        gd.setCornerRadius(Resource.getResources().getDisplayMetrics().density * 7);
        gd.setColor(color);
        view.setBackground(gd);
    }

    public void setOnMoreActionListener(PlayerRecommendView.OnOtherVersionMoreActionListener listener) {
        listView.setOnMoreActionListener(listener);
    }

    public void setOnPlaySongListener(PlayerRecommendView.OnPlaySongListener listener) {
        listView.setOnPlaySongListener(listener);
    }
}
