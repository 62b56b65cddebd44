/*
 * Entry activity that receives WeChat SDK callbacks for this app. Each incoming intent, whether it
 * arrives at creation or through onNewIntent, goes to the IWXAPI instance, which calls back onReq
 * or onResp on this activity. Responses are forwarded to the app-wide WeChat handler, and the
 * activity then finishes.
 */
package com.tencent.qqmusiclite.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiclite.MusicLiteApp;
import com.tencent.qqmusiclite.api.QQMusicSDK;

import java.lang.ref.WeakReference;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity#lite";

    /**
     * Created in onCreate, so onNewIntent relies on onCreate having run first.
     */
    public IWXAPI api;
    public WeakHandler handler;

    /**
     * Keeps only a weak reference, so a pending message cannot keep a finished activity alive; its
     * handleMessage currently reacts to no message codes.
     */
    public static class WeakHandler extends Handler {
        public final WeakReference<WXEntryActivity> activityRef;

        public WeakHandler(WXEntryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.i(TAG, "onCreate");

        // The last argument is the SDK's checkSignature flag, passed as false, with the app id
        // from QQMusicSDK.
        api = WXAPIFactory.createWXAPI(this, QQMusicSDK.INSTANCE.getWxAppId(), false);
        handler = new WeakHandler(this);

        // Exceptions from handling the launch intent are printed, so creation still completes.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "req:" + req);
        // Incoming requests are only logged; the activity closes without acting on them.
        finish();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "response: " + baseResp);
        try {
            // Exceptions from the app handler are logged, so finish below is still reached.
            MusicLiteApp.get().getMusicClientManager().getWxHandler().onResp(baseResp);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        Log.i(TAG, "finish");
        finish();
    }

}
