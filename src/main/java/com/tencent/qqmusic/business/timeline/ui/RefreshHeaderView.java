/*
 * Header shown during pull-to-refresh that receives the trigger callbacks and displays a result
 * message with an optional tinted background. initView must run after the child views exist; until
 * then both view fields stay null and every callback skips them. A refresh normally goes onRefresh
 * (hide background), updateResultText, then onComplete (show text and maybe background), with
 * onReset clearing both. The background's colour is chosen at onComplete from flags set
 * beforehand, and move events are forwarded to an optional listener.
 */
package com.tencent.qqmusic.business.timeline.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.Resource;

import app.res.ResColor;
import app.res.ResourceIds;

public class RefreshHeaderView extends RelativeLayout implements RefreshTriggerNew {

    private static final String TAG = "RefreshHeaderView";

    /**
     * Receives only the y value from onMove; the direction flags are not passed on.
     */
    public interface MoveListener {
        void onMove(int yScrolled);
    }

    private TextView refreshResultText;
    private View refreshResultTextBg;
    private MoveListener mMoveListener;
    /**
     * Only when true does onComplete show the background behind the result text.
     */
    private boolean isNeedShowBg = false;
    /**
     * Chooses between the failure and success background styles in onComplete; it persists across
     * refreshes until changed.
     */
    private boolean showFailedTip = false;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void enableColorFilter() {
        MLog.d(TAG, "[enableColorFilter] add color filter.");
        // The filter is built but not applied to any view
        new PorterDuffColorFilter(Resource.getColor(ResColor.skin_text_main_color), PorterDuff.Mode.SRC_ATOP);
    }

    public void initView() {
        // If either id is missing from the inflated content, the field stays null and the
        // callbacks skip that view.
        refreshResultText = (TextView) findViewById(ResourceIds.refresh_result_text);
        refreshResultTextBg = findViewById(ResourceIds.refresh_result_text_bg);
        enableColorFilter();
    }

    @Override
    public void onComplete() {
        if (refreshResultText != null) {
            if (refreshResultTextBg != null && isNeedShowBg) {
                CharSequence text = refreshResultText.getText();
                // Empty result text keeps the background hidden even when it is enabled.
                if (!TextUtils.isEmpty(text)) {
                    // The cast requires the background view's drawable to be a GradientDrawable;
                    // another drawable type would throw here.
                    GradientDrawable background = (GradientDrawable) refreshResultTextBg.getBackground();
                    // Success uses the highlight colour at 12% alpha; failure uses the divider
                    // colour fully opaque.
                    if (!showFailedTip) {
                        refreshResultTextBg.setAlpha(0.12f);
                        background.setColor(getResources().getColor(ResColor.skin_highlight_color_ivory));
                    } else {
                        refreshResultTextBg.setAlpha(1f);
                        background.setColor(getResources().getColor(ResColor.skin_divider_color_ivory));
                    }
                    refreshResultTextBg.setVisibility(VISIBLE);
                }
            }
            // The text view is made visible even when the background is disabled or the text is
            // empty.
            refreshResultText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onMove(boolean isScrollUp, boolean b, int y) {
        enableColorFilter();
        if (mMoveListener != null) {
            mMoveListener.onMove(y);
        }
    }

    @Override
    public void onRefresh() {
        // Only the background is hidden when a refresh starts; the result text keeps its
        // visibility until onReset.
        if (refreshResultTextBg != null) {
            refreshResultTextBg.setVisibility(GONE);
        }
    }

    @Override
    public void onRelease() {
        // do nothing
    }

    @Override
    public void onReset() {
        if (refreshResultText != null) {
            // Clearing the text means a later onComplete shows no background unless
            // updateResultText is called first.
            refreshResultText.setText("");
            refreshResultText.setVisibility(GONE);
        }

        if (refreshResultTextBg != null) {
            refreshResultTextBg.setVisibility(GONE);
        }
    }

    @Override
    public void onStart(boolean b, int i, int i2) {
        enableColorFilter();
    }

    @Override
    public void updateResultText(CharSequence text) {
        if (refreshResultText != null) {
            refreshResultText.setText(text);
        }
    }

    /**
     * Passing null stops forwarding move events.
     */
    public void setMoveListener(MoveListener moveListener) {
        mMoveListener = moveListener;
    }

    public void setNeedShowBg(boolean needShowBg) {
        isNeedShowBg = needShowBg;
    }

    /**
     * Takes effect only if called before the onComplete that should use it.
     */
    public void showFailedTip() {
        showFailedTip = true;
    }

    public void showSuccessTip() {
        showFailedTip = false;
    }
}
