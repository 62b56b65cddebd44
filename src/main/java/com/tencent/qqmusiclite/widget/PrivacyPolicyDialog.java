/*
 * Shows a privacy consent dialog that cannot be cancelled, so only its buttons close it. Agreeing
 * records the grant time and then notifies either the supplied listener or the app's music client
 * manager. Declining replaces it with a second dialog, where agreeing has the same effect and
 * declining ends the process. Each showing and each button press posts a JSON event with an action
 * id on a background pool thread. The constructor must set the content view before init() looks up
 * the views.
 */
package com.tencent.qqmusiclite.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.DeviceUtils;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiclite.MusicLiteApp;
import com.tencent.qqmusiclite.R;
import com.tencent.qqmusiclite.SplashActivity;
import com.tencent.qqmusiclite.ui.QQMusicDialogForLight;

import app.ui.theme.PrivacyPolicyPrefs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PrivacyPolicyDialog extends Dialog {

    private static final String TAG = "PrivacyPolicyDialog";

    /**
     * Called once the user agrees in either dialog; when none is supplied, agreePrivacy() falls
     * back to the music client manager.
     */
    public interface AgreeListener{
        void onAgree();
    }


    public Button confirmBtn;
    public Activity activity;

    /**
     * Kept so the second dialog's confirm handler can dismiss it; it is reset to null afterwards,
     * so a later tap skips the dismiss.
     */
    private QQMusicDialogForLight secondDialog = null;
    private AgreeListener agreeListener = null;

    /**
     * requestWindowFeature has to run before setContentView, because Android rejects window
     * features requested after content is added, and init() needs the inflated views.
     */
    public PrivacyPolicyDialog(Activity context, AgreeListener agreeListener){
        super(context, R.style.QQMusicDialogStyle);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alertdialog_privacy_policy);
        activity = context;
        this.agreeListener = agreeListener;
        init();
    }


    /**
     * The grant time is stored first, then exactly one of the listener or the client manager is
     * told.
     */
    private void agreePrivacy() {
        PrivacyPolicyPrefs.INSTANCE.recordPrivacyGrantTime();
        if(agreeListener != null){
            agreeListener.onAgree();
        }else {
            MusicLiteApp.get().getMusicClientManager().onPrivacyAgreed();
        }
    }

    private void init() {
        // Back and outside touches are ignored, so the dialog can only be closed by confirm or
        // cancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView content = (TextView) findViewById(R.id.content);
        // A SplashActivity host gets the start-up wording; any other activity gets the general
        // text. Both strings are parsed as HTML.
        if (activity instanceof SplashActivity) {
            content.setText(
                    Html.fromHtml(activity.getResources().getString(R.string.dialog_privacy_policy_msg_start_up))
            );
        } else {
            content.setText(Html.fromHtml(activity.getResources().getString(R.string.dialog_privacy_policy_msg)));
        }
        content.setMaxLines(Integer.MAX_VALUE);
        // Without LinkMovementMethod, links in the HTML text would show but could not be clicked.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        confirmBtn = (Button) findViewById(R.id.confirm);
        confirmBtn.setTextColor(Resource.getColor(R.color.white));
        confirmBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                // The order is agree, then report action 1003112 with type 0, then dismiss, so the
                // grant is recorded even if the report later fails.
                agreePrivacy();
                reportForStartUp(1003112, 0);
                dismiss();
            }

        });
        View cancel = this.findViewById(R.id.cancel);
        // The first dialog is dismissed before the second is built and shown, so only one is ever
        // on screen.
        cancel.setOnClickListener(v -> {
            reportForStartUp(1003113, 0);
            dismiss();
            secondDialog = new QQMusicDialogForLight.Builder(activity)
                    .setWrapContent()
                    .setShowTitle(true)
                    .setTitle(activity.getResources().getString(
                            R.string.privacy_second_dialog_title))
                    .setSpannedMessage(
                            Html.fromHtml(
                                    activity.getResources().getString(R.string.second_dialog_privacy_policy_msg_start_up)
                            )
                    )
                    .setCancelable2(true)
                    .setConfirmColor(activity.getResources().getColor(R.color.common_dialog_button_text_color))
                    .setConfirmButton(R.string.agree, v1 -> {
                        // Same path as the first dialog's confirm, reported under its own action
                        // id 1003114.
                        agreePrivacy();
                        reportForStartUp(1003114, 0);
                        if (secondDialog != null) {
                            secondDialog.dismiss();
                            secondDialog = null;
                        }
                    })
                    .setCancelColor(activity.getResources().getColor(R.color.privacy_dialog_cancel_color))
                    .setCancelButton(R.string.privacy_second_dialog_cancel, v12 -> {
                        // Declining twice is logged and reported, then System.exit(0) ends the
                        // process. The report runs on a pool thread and may not finish before the
                        // exit.
                        Log.e(TAG, "user disagree privacypolicy ");
                        reportForStartUp(1003115, 0);
                        System.exit(0);
                    }).createWithLayout(R.layout.privacy_second_dialog_layout);
            // Applied after creation, so the second dialog, like the first, only closes through
            // its two buttons.
            secondDialog.setCancelable(false);
            secondDialog.setCanceledOnTouchOutside(false);
            secondDialog.show();
        });
    }


    /**
     * Builds a single-event JSON payload and posts it. Button clicks pass actionType 0 and show()
     * passes 1. The work runs on PriorityThreadPool because the blocking network call would
     * otherwise run on the UI thread.
     */
    private void reportForStartUp(final int actionId, int actionType) {
        PriorityThreadPool
                .getDefault()
                .submit(new ThreadPool.Job<Object>() {
                    @Override
                    public Object run(ThreadPool.JobContext jc) {
                        try {
                            // 上报
                            MLog.i(TAG, "start report " + actionId);

                            // 总json
                            JsonObject json = new JsonObject();

                            // common
                            JsonObject common = new JsonObject();
                            common.addProperty("_appid", "YOUR_APP_ID");
                            common.addProperty("c_os_version", DeviceUtils.getSDKVersionName());
                            common.addProperty("c_client_version",
                                    QQMusicConfig.getAppVersion());
                            common.addProperty("c_sdk_version",
                                    DeviceUtils.getSDKVersionCode());
                            common.addProperty("_channelid", "10000001");
                            common.addProperty("c_platform_type", "android");
                            common.addProperty("c_app", "com.example.app");
                            common.addProperty("c_app_name",
                                    "Example App");
                            common.addProperty("c_app_name_en", "example_app");

                            // items
                            JsonObject item = new JsonObject();
                            item.addProperty("exposure_status", "0");
                            item.addProperty("action_id", String.valueOf(actionId));
                            item.addProperty("action_type", String.valueOf(actionType));
                            item.addProperty("is_guest", "1");
                            item.addProperty("event_code", "event_xmclkexpo");
                            // The current milliseconds are followed directly by a random UUID
                            // string, with no separator, to give each event a distinct id.
                            item.addProperty("event_id", System.currentTimeMillis()
                                    + UUID.randomUUID().toString());

                            item.addProperty("_key", "clkexpo");
                            // Read separately from the timestamp in event_id, so the two values
                            // can differ by a few milliseconds.
                            item.addProperty("c_opertime", String.valueOf(System.currentTimeMillis()));
                            item.addProperty("c_event_type", "1");

                            // The payload always carries exactly one item under "items".
                            JsonArray items = new JsonArray();
                            items.add(item);

                            json.add("common", common);
                            json.add("items", items);

                            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                            RequestBody body = RequestBody.create(JSON, json.toString());

                            Request request = new Request.Builder().url("https://stat.example/sdk/fcgi-bin/sdk.fcg").addHeader("Cookie", "").post(body)
                                    .build();

                            OkHttpClient client = new OkHttpClient.Builder().build();

                            // execute() blocks until the response arrives, which is acceptable
                            // only because this runs on a pool thread.
                            Response response = client.newCall(request).execute();

                            if (response.isSuccessful()) {
                                MLog.d(TAG, "send " + actionId + " success");
                            } else {
                                MLog.d(TAG, "send " + actionId + " error. response:" + response);
                            }
                            // Closing the response releases its connection and body.
                            response.close();
                        } catch (Exception e) {
                            // Any failure, network or otherwise, is only logged. The event is
                            // dropped and is not retried.
                            MLog.e(TAG, e);
                        }
                        return null;
                    }

                });


    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is set to match the parent and height to wrap the content, centred. This has to
        // follow super.onCreate so that the window attributes apply.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show(), so action 5001808 is sent every time the dialog is shown,
        // not only the first time.
        reportForStartUp(5001808, 1);
    }
}
