/*
 * Shows a dialog where the user types a custom number of minutes for the auto-close timer. The
 * confirm button becomes clickable only while the text field holds any text. A click checks the
 * trimmed text (1 to 4 characters, at most 720 minutes) and then passes the value, converted to
 * milliseconds, to the AutoCloseManagerMainProcess stored in InstanceManager. dismiss() may be
 * called from any thread: it runs directly on the Handler's looper and otherwise posts itself
 * there.
 */
package com.tencent.qqmusic.business.autoclose;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;

import androidx.appcompat.view.ContextThemeWrapper;

import app.res.InstanceManager;
import app.res.ResColor;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.ui.thread.BannerTips;
import app.event.EventBusHelper;
import app.event.ProgressState;

public class AutoCloseCustomDialog extends Dialog {

    private static final String TAG = "AutoCloseCustomDialog";

    /**
     * Two rows of five color resources; the first row uses the light background resource and the
     * second the dark one.
     */
    private static final int[][] themeColor = {
            {
                    ResColor.auto_close_custom_dialog_light_background,
                    ResColor.black,
                    ResColor.white,
                    ResColor.black,
                    ResColor.darkgrey
            },
            {
                    ResColor.auto_close_custom_dialog_dark_background,
                    ResColor.white,
                    ResColor.auto_close_custom_dialog_dark_et_background,
                    ResColor.white,
                    ResColor.white
            }
    };
    /**
     * These view fields stay null until onCreate, which runs on the first show(), inflates the
     * layout and looks them up.
     */
    public EditText mEditText;
    public Button mConfirmBtn;
    public LinearLayout mLinearLayout;
    public TextView mTvTitle;
    public TextView mTvMinute;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so that
     * thread must have a Looper; dismiss() compares against it.
     */
    private final Handler mHandler = new Handler();
    /**
     * A single Runnable is reused for every posted dismiss.
     */
    private final Runnable mDismissAction = new Runnable() {
        @Override
        public void run() {
            dismissInternal();
        }
    };

    /**
     * Upper bound in minutes for custom input, so 720 minutes means at most 12 hours.
     */
    private static final long MAX_TIME_LIMITED_MIN = 720;

    public AutoCloseCustomDialog(Context context) {
        super(context);
    }

    public AutoCloseCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setCancelable() {
        setCancelable(true);
    }

    public void setCanceledOnTouchOutside() {
        setCanceledOnTouchOutside(true);
    }

    /**
     * Called right after the views are looked up, so the button starts unclickable before any text
     * has been entered.
     */
    private void setViewAttr() {
        mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mConfirmBtn.setClickable(false);
    }

    @Override
    public void dismiss() {
        // On the handler's thread the dismiss runs at once; from any other thread it is queued and
        // runs later.
        if (Looper.myLooper() == mHandler.getLooper()) {
            dismissInternal();
        } else {
            mHandler.post(mDismissAction);
        }
    }

    private void dismissInternal() {
        // Exceptions from the framework dismiss are logged instead of propagated, so a late
        // dismiss does not crash the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            MLog.e(TAG, "[dismissInternal] failed.", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflates through a themed wrapper around the application context, so the layout is
        // styled by the given dialog style.
        View view = LayoutInflater.from(new ContextThemeWrapper(UtilContext.getApp(), StyleRes.QQMusicTheme_DayNight_Dialog)).inflate(
                LayoutIds.dialog_auto_close_custom, null);
        setContentView(view);

        mEditText = (EditText) view.findViewById(ResourceIds.et_custom_time);
        mConfirmBtn = (Button) view.findViewById(ResourceIds.btn_start);
        mLinearLayout = (LinearLayout) view.findViewById(ResourceIds.dialog_auto_close_custom);
        mTvTitle = (TextView) view.findViewById(ResourceIds.auto_time_close_title);
        mTvMinute = (TextView) view.findViewById(ResourceIds.tv_minute);

        setViewAttr();

        setCanceledOnTouchOutside(true);

        // Asks for the soft keyboard to show whenever the dialog window is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = mEditText.getText().toString().trim();
                // Only 1 to 4 characters after trimming are accepted, so "9999" passes this check
                // and "10000" is logged as empty input. Text that Long.parseLong rejects leaves
                // inputTime at 0, so the click then does nothing.
                if (inputStr.length() > 0 && inputStr.length() < 5) {
                    long inputTime = 0;
                    try {
                        inputTime = Long.parseLong(inputStr);
                    } catch (NumberFormatException ignored) {
                    }

                    MLog.i(AutoCloseManagerMainProcess.TAG, TAG + "() >>> " + "BUTTON ONCLICK:" + inputTime + " Min");

                    // Example: "721" is over 720, so a banner is shown and the field is cleared.
                    // "90" is sent as 90*60*1000 = 5,400,000 ms with the custom type. "0" does
                    // nothing.
                    if (inputTime > MAX_TIME_LIMITED_MIN) {
                        MLog.e(AutoCloseManagerMainProcess.TAG, TAG + "() >>> " + "TIME OUT OF RANGE!");
                        BannerTips.showBannerOfTypeResource(getContext(), 1, StringRes.auto_close_time_out_of_range);
                        mEditText.setText("");
                    } else if (inputTime > 0) {
                        ((AutoCloseManagerMainProcess) InstanceManager.getInstance(64)).setAutoCloseTime(getContext(), inputTime * 60 * 1000, AutoCloseManagerMainProcess.TYPE_TIME_CUSTOM_TIME);
                        MLog.i(AutoCloseManagerMainProcess.TAG, TAG + "() >>> " + "CLICK_TIMER_OFF_COUNTDOWN_CUSTOM_TIME");
                        // Stores 4, which is the same value as TYPE_TIME_CUSTOM_TIME.
                        MusicPreferences.getInstance().setAutoCloseAfterFinishSongTime(4);
                        // Posts MSG_SET_CUSTOM_TIME on the event bus for any subscriber that
                        // tracks the custom choice.
                        EventBusHelper.post(new ProgressState(AutoCloseManagerMainProcess.MSG_SET_CUSTOM_TIME));
                    }
                } else {
                    MLog.e(AutoCloseManagerMainProcess.TAG, TAG + "() >>> " + "EMPTY INPUT!");
                }
            }
        });

        // Disabled look at creation: grey text and no clicks, until the watcher below sees text.
        mConfirmBtn.setTextColor(getContext().getResources().getColor(ResColor.action_sheet_forbid_color));
        mConfirmBtn.setClickable(false);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the raw length is checked here, so whitespace-only text enables the button,
                // but the click trims it and takes the empty-input branch.
                if (s.length() > 0) {
                    mConfirmBtn.setTextColor(Color.WHITE);
                    mConfirmBtn.setClickable(true);
                } else {
                    mConfirmBtn
                            .setTextColor(getContext().getResources().getColor(ResColor.action_sheet_forbid_color));
                    mConfirmBtn.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
