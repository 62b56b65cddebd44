/*
 * Receives broadcasts, unpacks each into a list of message strings with WnsHelper.parseBralaDor,
 * and passes every message to handlePushData. Each message is turned from HTML-encoded text into
 * plain text and logged. When it is non-empty, a job goes onto the default PriorityThreadPool.
 * That job hands any valid JSON to BralaDorJsonDataParserHelper with a new BralaDorCommonParser.
 * Nothing is processed until GlobalContext reports ready.
 */
package com.tencent.qqmusiclite.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.GsonUtils;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.innovation.network.wns.WnsHelper;
import com.tencent.qqmusiclite.api.GlobalContext;

import app.bralador.BralaDorCommonParser;
import app.bralador.BralaDorJsonDataParserHelper;

import java.util.List;

public class BralaDorReceiver extends BroadcastReceiver {
    public void handlePushData(String data){
        // Html.fromHtml turns entity-encoded or tagged text into plain text, so the JSON check
        // below sees decoded characters instead of escapes.
        final String text = Html.fromHtml(data).toString();
        MLog.i("BralaDorReceiver", String.format("[GET PUSH DATA] [Data: %s]", text));
        if (!TextUtils.isEmpty(text)) {
            // Parsing and dispatch run on the pool rather than the broadcast thread; the job
            // returns null because no caller reads its result.
            PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {
                @Override
                public Object run(ThreadPool.JobContext jobContext) {
                    // Text that is not JSON is dropped here after the earlier log, with no further
                    // handling.
                    if (GsonUtils.isJson(text)) {
                        MLog.i("BralaDorReceiver", "get wns push json");
                        BralaDorJsonDataParserHelper.getInstance().setPushParser(new BralaDorCommonParser()).dispatch(text);
                    }
                    return null;
                }
            });
        } else {
            MLog.i("BralaDorReceiver", "[NO PUSH DATA OR DATA EMPTY]");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MLog.i("BralaDorReceiver", "onBralaDor");
        try {
            // Broadcasts that arrive before the app context is ready are logged and ignored, not
            // queued.
            if (!GlobalContext.INSTANCE.isReady()) {
                MLog.i("BralaDorReceiver", "SDK Not Initialized");
                return;
            }

            List<String> messages = WnsHelper.parseBralaDor(intent);
            // A null list ends handling early; an empty list simply skips the loop.
            if (messages == null) {
                MLog.w("BralaDorReceiver", "no message");
                return;
            }

            for (String msg : messages) {
                MLog.i("BralaDorReceiver", "  " + msg);
                handlePushData(msg);
            }
        } catch (Throwable e) {
            MLog.e("BralaDorReceiver", "", e);
        }
    }
}
