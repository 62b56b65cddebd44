/*
 * A dialog with the same ID tracking, back-key and 2G-observer rules as QQMusicDialog, plus a
 * Builder that fills a standard alert layout. The Builder gathers title, message, button texts,
 * colours and listeners through chained setters. createWithLayout then builds a new dialog, writes
 * those values into the views it finds by ID, wires the cancel and confirm buttons and keeps the
 * dialog in its dialog field. onCreate centres the window and runs the screen adapter over the
 * content view. show() swallows exceptions, and a show that throws leaves the dialog untracked.
 */
package com.tencent.qqmusiclite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ScreenUtils;
import com.tencent.qqmusiccommon.appconfig.Resource;

import app.res.ConfirmDialogListener;
import app.res.DimenRes;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.ui.theme.ScreenAdapter;

import java.util.Vector;

public class QQMusicDialogForLight extends ModelDialog {

    private static final String TAG = "QQMusicDialog";
    public static final int TYPE_INFO = 1;
    public static final int TYPE_ALERT = 2;
    public static final int TYPE_ERROR = 3;
    /**
     * This counter and the list below belong to this class alone, so dialogIsShown here only sees
     * dialogs of this class, and IDs may equal those of QQMusicDialog.
     */
    private static int DIALOG_SHOW_ID = 0;

    public int mAlertWidth;
    public int mAlertHeight;
    // 用于显示的高
    public int mY;

    private LightCancelListener mCancelListener;
    private boolean mCancelable = true;
    private ConfirmDialogListener mCheck2GStateObserver = null;

    // 首次显示时分配的对话框ID
    private int myDialogID = -1;
    // 所有显示的对话框
    private static Vector<Integer> curDisplayDialog = new Vector<Integer>();

    private boolean isWrapContent = false;//是否要求对话框的宽高自动适应

    public QQMusicDialogForLight(Context context) {
        super(context);
    }

    /**
     * context supplies the resources and theme. activity is optional and becomes the owner only
     * when non-null, which decides whether ModelDialog forwards volume keys.
     */
    public QQMusicDialogForLight(Context context, int layoutResID, Activity activity, boolean isWrapContent) {
        super(context, StyleRes.QQMusicDialogStyle);
        mY = (int) context.getResources().getDimension(DimenRes.topbar_height);
        // The width and title-bar height use the second set of dimensions; the values are pixels
        // truncated to int.
        mAlertWidth = (int) context.getResources().getDimension(DimenRes.pop_dialog_width2);
        mAlertHeight = (int) (context.getResources().getDimension(DimenRes.alert_content_height_max)
                + context.getResources().getDimension(DimenRes.pop_titlebar_height2)
                + context.getResources().getDimension(DimenRes.pop_bottombar_height));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(layoutResID);
        if (activity != null) {
            this.setOwnerActivity(activity);
        }
        this.isWrapContent = isWrapContent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.getScreenWidth();
        // Only gravity is set here; no setShowRegion call follows, so the size comes from the
        // layout, the theme and the adapter below.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // android.R.id.content is the frame holding the layout set in the constructor, so the
        // adapter processes exactly that view tree.
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        ScreenAdapter.INSTANCE.adaptToScreen(contentView);
    }

    /**
     * @Description 判断此dialog是否已经显示
     */
    public static boolean dialogIsShown(int dialogId) {
        if (curDisplayDialog.contains(dialogId)) {
            return true;
        }
        return false;
    }

    public void setCheckBoxChecked(boolean checked) {
    }

    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is logged, so the observer and the shown list
        // below are still updated.
        try {
            super.dismiss();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        // This reports a cancel on every dismiss that still has an observer. The confirm handler
        // from createWithLayout clears the observer first, so a confirmed dialog does not also
        // report a cancel through here.
        if (mCheck2GStateObserver != null) {
            mCheck2GStateObserver.onCancelClick();
            mCheck2GStateObserver = null;
        }
        // 移出现在显示的dialog
        if (curDisplayDialog.contains(this.myDialogID)) {
            curDisplayDialog.removeElement(myDialogID);
        }
    }

    public int getDialogID() {
        return this.myDialogID;
    }

    public void hideContentView() {
        View view = findViewById(ResourceIds.bodyVG);
        // Layouts without this view are left untouched.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Same rule as QQMusicDialog: only the first back-key press acts, and the key is
                // consumed even when the dialog is not cancelable.
                if (event.getRepeatCount() == 0) {
                    if (mCancelable) {
                        if (mCancelListener != null) {
                            mCancelListener.onCancel();
                        }
                        this.cancel();
                    }
                    return true;
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setCancelListener(LightCancelListener l) {
        mCancelListener = l;
    }

    /**
     * 是否可取消
     */
    @Override
    public void setCancelable(boolean cancelable) {
        // This skips super, so only onKeyDown's back-key handling reads the flag.
        mCancelable = cancelable;
    }

    //参加2G/3G/4G确认框的回调
    public void setCheck2GStateObserver(ConfirmDialogListener observer) {
        mCheck2GStateObserver = observer;
    }

    @Override
    public void show() {
        // Tracking sits inside the try, so if super.show throws, no ID is assigned or listed and
        // the error is only logged.
        try {
            super.show();
            if (myDialogID == -1) {
                myDialogID = DIALOG_SHOW_ID++;
            }
            if (!curDisplayDialog.contains(myDialogID)) {
                curDisplayDialog.addElement(myDialogID);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public interface LightCancelListener {
        public void onCancel();
    }

    /**
     * Its fields are public and may be set directly or through the setters, which return this for
     * chaining. A color field of -1 means not set.
     */
    public static class Builder implements View.OnClickListener {

        public Context context = null;
        public Activity activity = null;
        public Button confirmButton = null;
        public Button cancelButton = null;
        public Button neutralButton = null;
        public ImageButton closeButton = null;
        public View headerView = null;

        public String confirmText = null;
        public String cancelText = null;
        public String neutralText = null;
        public String message = null;
        public Spanned messageSpanned = null;

        public View.OnClickListener confirmListener = null;
        public View.OnClickListener cancelListener = null;
        public View.OnClickListener neutralListener = null;
        public View.OnClickListener closeListener = null;

        public DialogInterface.OnDismissListener dismissListener = null;
        public CompoundButton.OnCheckedChangeListener checkedListener = null;
        public CompoundButton.OnCheckedChangeListener uncheckedListener = null;
        public String title = null;
        public int neutralColor = -1;

        public int messageColor = -1;
        public int titleColor = -1;
        public int closeColor = -1;
        public int headerColor = -1;

        public boolean showTitle = true;
        public boolean dismissOnClick = true;
        public boolean checkable = false;
        public boolean cancelable = true;
        public boolean keepOpen = false;

        public int confirmColor = -1;
        public int cancelColor = -1;
        public int neutralTextColor = -1;
        public int closeTextColor = -1;

        public int dismissColor = -1;
        public int messageGravity = 0;
        public boolean wrapContent = false;
        /**
         * Set by createWithLayout to the most recently built dialog; onClick uses it to reach the
         * observer and to dismiss.
         */
        public QQMusicDialogForLight dialog;

        /**
         * The activity serves as both the resource context and the owner activity, and the title
         * starts as the info title.
         */
        public Builder(Activity context) {
            this.context = context;
            this.activity = context;
            setType(TYPE_INFO);
        }

        public QQMusicDialogForLight create() {
            return this.createWithLayout(LayoutIds.dialog_alert_for_light);
        }

        public QQMusicDialogForLight createWithLayout(int layoutResId) {
            // Each call builds a new dialog, so calling twice yields two independent dialogs, and
            // the dialog field keeps the last one.
            final QQMusicDialogForLight builder = new QQMusicDialogForLight(context, layoutResId, activity, wrapContent);
            // The builder's cancelable flag becomes the dialog's own back-key flag, not the
            // platform's.
            builder.setCancelable(cancelable);
            //message
            TextView message = (TextView) builder.findViewById(ResourceIds.tv_message);
            if (message != null) {
                // A plain message wins over a spanned one. setMessage stores empty text as null,
                // so empty text falls through to the spanned message, which gets
                // LinkMovementMethod so its links respond to taps.
                if (this.message != null) {
                    message.setText(this.message);
                } else if (this.messageSpanned != null) {
                    message.setText(this.messageSpanned);
                    message.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            //cancel button
            TextView cancelButton = (TextView) builder.findViewById(ResourceIds.tv_cancel);
            if (cancelButton != null) {
                // Skipped when -1, so the default keeps the layout colour; a positive value is read
                // as a colour resource id.
                if (cancelColor != -1)
                    cancelButton.setTextColor(cancelColor > 0 ? context.getResources().getColor(cancelColor) : cancelColor);
                // The text is null when setCancelButton was given a negative ID, which leaves the
                // button blank.
                cancelButton.setText(cancelText);
                // Cancel only forwards to the listener; it neither dismisses the dialog nor
                // notifies the observer, so the listener must dismiss if that is wanted.
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                });
            }
            //confirm button
            TextView confirmButton = (TextView) builder.findViewById(ResourceIds.tv_confirm);
            if (confirmButton != null) {
                if (confirmColor != -1)
                    confirmButton.setTextColor(confirmColor > 0 ? context.getResources().getColor(confirmColor) : confirmColor);
                confirmButton.setText(confirmText);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The observer is taken and cleared before the listener runs. If the
                        // listener dismisses the dialog, dismiss then sees no observer and does
                        // not report a cancel, and onOkClick still fires afterwards.
                        ConfirmDialogListener observer = builder.mCheck2GStateObserver;
                        builder.mCheck2GStateObserver = null;
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                        if (observer != null) {
                            observer.onOkClick();
                        }
                    }
                });
            }
            // When showTitle is false, the title bar keeps whatever visibility the layout gives
            // it.
            if (showTitle) {
                View titleBar = builder.findViewById(ResourceIds.pop_title);
                if (titleBar != null) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                TextView titleText = (TextView) builder.findViewById(ResourceIds.titleText);
                if (titleText != null) {
                    // Unless setTitle or setTitleText replaced it, this is the type title chosen
                    // by setType.
                    titleText.setText(title);
                }
            }
            this.dialog = builder;
            return builder;
        }

        public Builder setTitle(String title) {
            return setTitleText(title);
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            showTitle = show;
            return this;
        }

        public static View.OnClickListener getConfirmListener(Builder builder) {
            return builder.confirmListener;
        }

        public static View.OnClickListener getCancelListener(Builder builder) {
            return builder.cancelListener;
        }

        @Override
        public void onClick(View v) {
            // Only the first branch whose button matches and has a listener runs. Confirm and
            // cancel also notify the dialog's observer with onOkClick or onCancelClick.
            if (v == confirmButton && confirmListener != null) {
                confirmListener.onClick(v);
                if (dialog != null && dialog.mCheck2GStateObserver != null) {
                    dialog.mCheck2GStateObserver.onOkClick();
                }
            } else if (v == cancelButton && cancelListener != null) {
                cancelListener.onClick(v);
                if (dialog != null && dialog.mCheck2GStateObserver != null) {
                    dialog.mCheck2GStateObserver.onCancelClick();
                }
            } else if (v == neutralButton && neutralListener != null) {
                neutralListener.onClick(v);
            } else if (v == closeButton && closeListener != null) {
                closeListener.onClick(v);
            }
            // The close button always dismisses the dialog; other buttons dismiss only while
            // dismissOnClick is true, whether or not a listener matched.
            if (dismissOnClick || v == closeButton) {
                if (dialog != null)
                    dialog.dismiss();
            }
        }

        //设置对话框类型
        public Builder setType(int type) {
            // A type other than the three constants leaves the title unchanged.
            switch (type) {
                case TYPE_INFO:
                    this.title = Resource.getString(StringRes.dialog_title_info);
                    break;
                case TYPE_ERROR:
                    this.title = Resource.getString(StringRes.dialog_title_error);
                    break;
                case TYPE_ALERT:
                    this.title = Resource.getString(StringRes.dialog_title_alert);
                    break;
            }
            return this;
        }

        public Builder setCancelButton(int text, View.OnClickListener listener) {
            // A negative ID means no text; any other value is read as a string resource.
            this.cancelText = text >= 0 ? Resource.getString(text) : null;
            this.cancelListener = listener;
            return this;
        }

        public Builder setCancelColor(int color_id) {
            cancelColor = color_id;
            return this;
        }

        public Builder setCancelable2(boolean cancel) {
            // Stored here and applied to the dialog by createWithLayout.
            cancelable = cancel;
            return this;
        }

        public Builder setConfirmButton(int text, View.OnClickListener listener) {
            this.confirmText = text >= 0 ? Resource.getString(text) : null;
            this.confirmListener = listener;
            return this;
        }

        public Builder setConfirmColor(int color_id) {
            confirmColor = color_id;
            return this;
        }

        public Builder setMessage(String message) {
            // Empty or null text becomes null, so createWithLayout falls back to the spanned
            // message.
            this.message = !TextUtils.isEmpty(message) ? message : null;
            return this;
        }

        public Builder setMessageRes(int messageResId) {
            return setMessage(Resource.getString(messageResId));
        }

        public Builder setSpannedMessage(Spanned message) {
            // Shown only when no plain message is set.
            this.messageSpanned = message;
            return this;
        }

        //设置为大小自适应
        public Builder setWrapContent() {
            // Passed to the dialog's constructor as isWrapContent.
            wrapContent = true;
            return this;
        }

    }

}
