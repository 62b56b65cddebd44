/*
 * Guides the user to grant the floating-window permission on MIUI-style ROMs. showForCurrentRom
 * picks a ROM version. showGuide turns it into a settings intent and a matching guide image, then
 * showDialog displays a non-cancelable dialog, either directly on the main thread or posted
 * through mHandler. The dialog lives in the inherited mDesktopLyricDialog field, which both
 * buttons and each new showDialog dismiss and clear, so a new guide replaces an earlier one. The
 * DismissListener fires when the dialog closes, or at once when the version is null or "UNKNOWN".
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.AppUtils;

import app.res.DrawableRes;
import app.res.StringRes;
import app.device.DeviceInfo;

public class LyricRow extends FloatWinOp {

    @Override
    public boolean isSupported() {
        // Support depends entirely on the inherited checkPermission result.
        return checkPermission();
    }

    @Override
    public int getWindowType() {
        // From Android 8.0 (O), app overlays must use TYPE_APPLICATION_OVERLAY because
        // TYPE_SYSTEM_ALERT is no longer allowed for them; older releases keep the system-alert
        // type.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    @Override
    public void showForCurrentRom(Activity activity, DismissListener listener) {
        // The version is cached by MiuiVersion. Any model containing "PAD" (case-sensitive) is
        // forced to "V5", so it takes the app-details route in showGuide.
        String romVersion = MiuiVersion.getRomVersion();
        //MIUI平板引导到MIUI5的悬浮窗授予权限界面
        showGuide(activity,listener,DeviceInfo.getPhoneModel().contains("PAD") ? "V5" : romVersion);
    }

    /**
     * 设置引导图
     */
    public final void setGuideImage(String romVersion,ImageView view) {
        // "V6" has its own image and "V7"/"V8" share one. Any other non-null value except
        // "UNKNOWN" (for example "V5" or "V9") gets the V5 image. Null or "UNKNOWN" leaves the
        // view empty and only logs.
        if ("V6".equals(romVersion)) {

            view.setImageResource( DrawableRes.miui_v6_dialog);
        } else if ("V7".equals(romVersion) ||
                "V8".equals(romVersion)
        ) {
            view.setImageResource(DrawableRes.miui_v7_dialog);
        } else if (romVersion != null && !romVersion.equals("UNKNOWN")) {
            view.setImageResource(DrawableRes.miui_v5_dialog);
        } else {
            MLog.e("FloatWinOp@OpManager", "[setGuideView]->set GuideView error");
        }
    }

    /**
     * Picks the settings screen and guide image from romVersion. Its three-way split matches
     * setGuideImage, so the image always fits the screen the button opens.
     */
    public void showGuide(final Activity activity, final DismissListener listener, final String romVersion) {
        Intent windowIntent = new Intent();
        final ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT));
        MLog.d("FloatWinOp@OpManager", "[showMIUIOpenLyricDialog]->romVersion = " + romVersion);
        // V6 to V8 open the security-center permission editor for this package, using an explicit
        // component plus the extra_pkgname extra.
        if ("V6".equals(romVersion) || "V7".equals(romVersion) || "V8".equals(romVersion)) {
            windowIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
            windowIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            windowIntent.addCategory("android.intent.category.DEFAULT");
            windowIntent.putExtra("extra_pkgname", AppUtils.getAppPackageName());
            setGuideImage(romVersion,view);
            MLog.d("FloatWinOp@OpManager", "[showMIUIOpenLyricDialog]->v6 or v7,plan A");
        } else if (romVersion != null && !romVersion.equals("UNKNOWN")) {
            windowIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            windowIntent.setData(Uri.fromParts("package", AppUtils.getAppPackageName(), null));
            setGuideImage(romVersion,view);
            MLog.d("FloatWinOp@OpManager", "[showMIUIOpenLyricDialog]->v5 or UNKNOWN");
        } else {
            //未知ROM版本：不显示引导，只通知监听器
            if (listener != null) {
                // Returning before any dialog is built still lets the caller learn that the guide
                // flow has ended.
                listener.onDismiss();
                MLog.d("FloatWinOp@OpManager", "listener.onDeskDialogDismiss() ");
            }
            return;
        }
        // Dialog work must run on the UI thread. On any other thread, it is posted to mHandler,
        // and the Runnable captures final copies of the arguments.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog(activity,listener,romVersion,windowIntent,view);

        } else {
            // Anonymous classes can only capture final locals, hence this final alias of
            // windowIntent.
            final Intent finalWindowIntent = windowIntent;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDialog(activity,listener,romVersion, finalWindowIntent,view);
                }
            });
        }
    }

    /**
     * Builds the guide dialog, stores it in mDesktopLyricDialog and forwards its dismissal to
     * listener. Both buttons act on that shared field rather than on the dialog argument they
     * receive.
     */
    public final void showDialog(final Activity activity, final DismissListener listener,final String romVersion,final Intent windowIntent,final ImageView view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(StringRes.mi_lyric_dialog_title));
        builder.setView(view);

        builder.setPositiveButton( StringRes.dialog_button_now_open, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the field after dismissing keeps a later showDialog from dismissing a
                // dialog that is already gone.
                if (mDesktopLyricDialog != null) {
                    mDesktopLyricDialog.dismiss();
                    mDesktopLyricDialog = null;
                    MLog.d("FloatWinOp@OpManager", "[onClick]->set mDesktopLyricDialog NULL,activity = " + activity);
                } else {
                    MLog.e("FloatWinOp@OpManager", "[onClick]-> mDesktopLyricDialog IS NULL,activity = " + activity);
                }

                // The toast tells the user what to do before the settings screen covers the app.
                Toast.makeText(activity, StringRes.open_permission_guide, Toast.LENGTH_SHORT).show();
                try {
                    activity.startActivity(windowIntent);
                } catch (ActivityNotFoundException e) {
                    MLog.e("FloatWinOp@OpManager", "[onClick]->ActivityNotFoundException = %s", e);
                    if ("V6".equals(romVersion) || "V7".equals(romVersion) || "V8".equals(romVersion)) {
                        Intent fallbackIntent = new Intent();
                        fallbackIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                        fallbackIntent.addCategory("android.intent.category.DEFAULT");
                        fallbackIntent.putExtra("extra_pkgname", AppUtils.getAppPackageName());
                        setGuideImage(romVersion,view);
                        // Any exception from the retry is logged and swallowed, so the click
                        // handler does not propagate it.
                        try {
                            activity.startActivity(fallbackIntent);
                        } catch (Exception e1) {
                            MLog.e("FloatWinOp@OpManager", "[onClick]->e1 = %s", e1);
                        }
                        MLog.d("FloatWinOp@OpManager", "[showMIUIOpenLyricDialog]->ActivityNotFoundException,plan B");
                        return;
                    }
                    return;
                }
            }
        });
        // Only closes the guide without opening settings. The closing still reaches listener
        // through the dismiss listener set below.
        builder.setNegativeButton(StringRes.dialog_button_ignore, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MLog.e("DeskLyricMainProcessHelper", "ready to dismiss!");
                if (mDesktopLyricDialog != null) {
                    mDesktopLyricDialog.dismiss();
                    MLog.w("FloatWinOp@OpManager", "[onClick]->set mDesktopLyricDialog NULL,activity = " + activity + ",mDesktopLyricDialog = " + mDesktopLyricDialog);
                    mDesktopLyricDialog = null;
                    MLog.e("DeskLyricMainProcessHelper", "dialog dismiss!");
                } else {
                    MLog.e("FloatWinOp@OpManager", "[onClick]-> mDesktopLyricDialog IS NULL,activity = " + activity);
                }
            }
        });
        // An earlier guide still showing is dismissed before the field is overwritten. Otherwise
        // its reference would be lost and these buttons could no longer close it.
        if (mDesktopLyricDialog != null) {
            mDesktopLyricDialog.dismiss();
            MLog.d("FloatWinOp@OpManager", "[showMIUIOpenLyricDialog]->mDesktopLyricDialog dimiss");
        }
        // From here on, mDesktopLyricDialog refers to this dialog, which the button handlers above
        // read when clicked.
        mDesktopLyricDialog = builder.create();
        MLog.d("FloatWinOp@OpManager", "[onClick]->mDesktopLyricDialog BUILD,activity = " + activity + ",mDesktopLyricDialog = " + mDesktopLyricDialog);
        // The back key cannot cancel the dialog, so the user has to choose a button.
        mDesktopLyricDialog.setCancelable(false);
        mDesktopLyricDialog.setOwnerActivity(activity);
        // This is the only route to listener once a dialog exists. Dismissing an old dialog at the
        // start of a later call fires the old call's listener, not the new one.
        mDesktopLyricDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        mDesktopLyricDialog.show();
    }



}
