/*
 * Loading overlay that inflates a text label and an animated icon into itself, then shows or hides
 * them. The isLoading flag makes repeated showLoading or hideLoading calls do nothing, and
 * showLoadingPercent only changes the label while loading is shown.
 */
package com.tencent.qqmusictv.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.media.task.LayoutRes;
import app.media.task.ViewIds;

import java.util.Timer;
import java.util.TimerTask;

public class MediaLoadingView  extends ConstraintLayout {

    public final Context context;
    public TextView loadingText;
    public LoadingSVGView loadingIcon;
    public boolean isLoading = false;
    public int percent = 0;
    public Timer hideTimer;
    public TimerTask hideTask;

    public MediaLoadingView(Context context) {
        this(context, null);
    }

    public MediaLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MediaLoadingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        initViews();
    }

    /**
     * With a null context nothing is inflated, and loadingText and loadingIcon stay null.
     */
    public final void initViews() {
        if (context == null) {
            return;
        }
        LayoutInflater.from(context).inflate(LayoutRes.mv_loading_view, this);
        loadingText = findViewById(ViewIds.mv_loading);
        loadingIcon = findViewById(ViewIds.mv_loading_icon);
    }

    public void showLoading() {
        if (!isLoading) {
            loadingText.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startLoading();
            isLoading = true;
        }
    }

    /**
     * Before showLoading has run, or after hideLoading, the call only logs; the text is updated
     * only while isLoading is true.
     */
    public void showLoadingPercent(CharSequence percent) {
        MLog.d("MVLoadingView", "showMVLoading() called with: percent = [" + percent + "]");

        if (isLoading) {
            loadingText.setText(percent);
            loadingText.setVisibility(View.VISIBLE);
            isLoading = true;

        }
    }


    /**
     * Cancels and drops any pending hideTimer and hideTask so that neither outlives this hide. It
     * then hides both views, stops the icon animation and resets percent to 0.
     */
    public void hideLoading() {
        MLog.d("MVLoadingView", "hideMVLoading");

        if (isLoading) {
            if(hideTimer != null) {
                hideTimer.cancel();
                hideTimer = null;
            }
            if(hideTask != null) {
                hideTask.cancel();
                hideTask = null;
            }
            loadingText.setVisibility(GONE);
            loadingIcon.setVisibility(GONE);
            loadingIcon.stopLoading();
            isLoading = false;
            percent = 0;
        }
    }

}
