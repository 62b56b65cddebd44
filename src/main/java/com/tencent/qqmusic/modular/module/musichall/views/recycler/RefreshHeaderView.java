/*
 * Pull-to-refresh header that turns refresh callbacks into visual states: a tinted loading
 * animation while pulling and refreshing, then a result text, optionally over a colored
 * background, once the refresh completes. initView must run after the layout is inflated, because
 * it looks up the three child views by id; until then every callback skips the missing views.
 * isRefreshing is set by onRefresh and cleared by onComplete, so the result text only appears for
 * a refresh that actually ran. Callers pick showFailedTip or showSuccessTip before onComplete to
 * choose the background style, and pull distances are forwarded to an optional MoveListener.
 */
package com.tencent.qqmusic.modular.module.musichall.views.recycler;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.business.timeline.ui.RefreshTriggerNew;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiclite.theme.ThemeManager;
import com.tencent.qqmusiclite.ui.widget.LoadingView;

import app.res.ColorRes;
import app.res.ResColor;
import app.res.ResourceIds;

public class RefreshHeaderView extends RelativeLayout implements RefreshTriggerNew {
    private static final String TAG = "MusicHall#RefreshHeaderView";
    private TextView refreshResultText;
    private View refreshResultTextBg;
    private LoadingView loadingView;

    private boolean mShowing = false;
    private boolean isRefreshing = false;
    private boolean isNeedShowBg = false;
    private boolean showFailedTip = false;


    private MoveListener mMoveListener;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing below Android Q (API 29), where View.setForceDarkAllowed does not exist; a null
     * view is skipped and any error is logged rather than thrown.
     */
    public static void setForceDarkAllowed(View view, boolean allowed) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (view != null) {
                    view.setForceDarkAllowed(allowed);
                }
            }
        } catch (Throwable e) {
            MLog.e(TAG, "[setForceDarkAllowed]", e);
        }
    }

    public void enableColorFilter() {
        MLog.d(TAG, "[enableColorFilter] add color filter.");
        // The tint follows the current light or dark mode, so this is re-run from onStart and
        // onRefresh to pick up a theme change made since the last pull.
        int color = ThemeManager.isLightMode(getContext()) ? getResources().getColor(ResColor.skin_text_main_color_ivory) : getResources().getColor(ResColor.skin_text_main_color_ebony);
        if (loadingView != null) {
            Paint paint = new Paint();
            // SRC_ATOP replaces the colour of every drawn pixel while keeping its alpha, so the
            // whole animation takes the text colour.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            // A hardware layer with this paint applies the filter to everything the loading view
            // draws, not to a single drawable.
            loadingView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    public void setMoveListener(MoveListener moveListener) {
        mMoveListener = moveListener;
    }

    public void setNeedShowBg(boolean needShowBg) {
        isNeedShowBg = needShowBg;
    }


    /**
     * The color argument is not read; the tint comes from enableColorFilter instead.
     */
    public void initView(int color) {
        refreshResultText = (TextView) findViewById(ResourceIds.refresh_result_text);
        refreshResultTextBg = findViewById(ResourceIds.refresh_result_text_bg);
        loadingView = (LoadingView) findViewById(ResourceIds.loading_view);
        enableColorFilter();
    }

    @Override
    public void onComplete() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
            loadingView.stop();
        }
        // When onRefresh was never called, for example after a pull that did not trigger a
        // refresh, only the loading view is hidden and no result is shown.
        if (isRefreshing) {
            if (refreshResultText != null) {
                // The background appears only when enabled through setNeedShowBg and there is text
                // to sit behind; the background must be a GradientDrawable or the cast fails.
                if (refreshResultTextBg != null && isNeedShowBg && !TextUtils.isEmpty(refreshResultText.getText())) {
                    GradientDrawable bgDrawable = (GradientDrawable) refreshResultTextBg.getBackground();
                    // Success uses the highlight colour at 12% opacity; failure uses the divider
                    // colour at full opacity.
                    if (!showFailedTip) {
                        refreshResultTextBg.setAlpha(0.12f);
                        bgDrawable.setColor(ThemeManager.getColorForContext(getContext(), ColorRes.skin_highlight_color));
                    } else {
                        refreshResultTextBg.setAlpha(1.0f);
                        bgDrawable.setColor(ThemeManager.getColorForContext(getContext(), ColorRes.skin_divider_color));
                    }
                    refreshResultTextBg.setVisibility(View.VISIBLE);
                }
                refreshResultText.setVisibility(View.VISIBLE);
            }
        }
        isRefreshing = false;
        mShowing = false;
    }

    @Override
    public void onMove(boolean isHolding, boolean isReleased, int scrollDistance) {
        // The listener receives every distance, including during release, before any state here
        // changes.
        if (null != mMoveListener) {
            mMoveListener.onMove(scrollDistance);
        }

        int height = getMeasuredHeight();
        // Once the finger is lifted, the loading animation starts and is shown.
        if (!isHolding) {
            if (loadingView != null) {
                loadingView.play();
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        if (!isReleased) {
            // While still pulling, reaching the header's own measured height marks it as showing;
            // for example, with a height of 120 a pull of 150 sets it and a pull of 100 does not.
            if (height <= scrollDistance) {
                if (!mShowing) {
                    mShowing = true;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        enableColorFilter();
        if (loadingView != null) {
            loadingView.play();
            loadingView.setVisibility(View.VISIBLE);
        }
        if (refreshResultText != null) {
            refreshResultText.setVisibility(View.GONE);
        }
        if (refreshResultTextBg != null) {
            refreshResultTextBg.setVisibility(View.GONE);
        }
        isRefreshing = true;
    }

    @Override
    public void onRelease() {
        // Any result text left over from an earlier refresh is hidden as a new pull ends.
        mShowing = false;
        if (refreshResultText != null) {
            refreshResultText.setVisibility(View.GONE);
        }
        if (refreshResultTextBg != null) {
            refreshResultTextBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReset() {
        mShowing = false;
        if (refreshResultText != null) {
            refreshResultText.setVisibility(View.GONE);
        }
        if (refreshResultTextBg != null) {
            refreshResultTextBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart(boolean isRefreshFromUser, int startOffset, int refreshDistance) {
        enableColorFilter();
    }

    @Override
    public void updateResultText(CharSequence text) {
        if (refreshResultText != null) {
            refreshResultText.setText(text);
        }
    }

    public void showFailedTip() {
        showFailedTip = true;
    }

    public void showSuccessTip() {
        showFailedTip = false;
    }

    /**
     * Receives the raw pull distance on each move so outside views can follow the gesture.
     */
    public interface MoveListener {
        void onMove(int scrollDistance);
    }
}
