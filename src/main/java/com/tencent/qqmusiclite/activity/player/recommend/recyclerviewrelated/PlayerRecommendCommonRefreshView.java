/*
 * A tappable refresh row for the player recommendation area: it inflates its layout, looks up a
 * progress bar, an icon and a label, and forwards any click on the whole view to one
 * OnRefreshListener. The spinner is hidden at construction. Callers toggle it with setLoading and
 * tint the icon and label with applyTheme.
 */
package com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lyric.engine.util.ColorUtils;
import app.res.LayoutIds;
import app.res.ResourceIds;

public class PlayerRecommendCommonRefreshView extends RelativeLayout {

    public ProgressBar loadingView;

    public ImageView refreshIcon;

    public TextView refreshText;

    /**
     * Only one listener is held, and setOnRefreshListener replaces it. A click with no listener
     * set does nothing.
     */
    public OnRefreshListener refreshListener;

    public PlayerRecommendCommonRefreshView(Context context) {
        this(context, null);
    }

    public PlayerRecommendCommonRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRecommendCommonRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), LayoutIds.view_player_recommend_refresh_view, this);
        loadingView = findViewById(ResourceIds.loading_view);
        refreshIcon = findViewById(ResourceIds.refresh_icon);
        refreshText = findViewById(ResourceIds.refresh_tv);

        // Must come after the findViewById calls above, because setLoading uses loadingView. The
        // row starts with the spinner gone.
        setLoading(false);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * Only the progress bar's visibility changes here; the icon and label are left as they are.
     * GONE, unlike INVISIBLE, makes the hidden spinner take no layout space.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void applyTheme(int themeColor) {
        // Apply theme color to text and icon
        final int textColor = ColorUtils.withAlpha(153, themeColor);
        refreshText.setTextColor(textColor);
        refreshIcon.setColorFilter(textColor);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
