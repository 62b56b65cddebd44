/*
 * Builds and sends push-notification click and exposure reports through BaseReport. create fills
 * the fields shared by both events: op type, the current time in milliseconds, fixed client
 * fields, the account uin when logged in or a device UUID otherwise, and from_type 1. reportClick
 * and reportShow each call create with real_time true, add the action id and the tid, then call
 * report at once.
 */
package com.tencent.qqmusiccommon.statistics;

import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusiclite.api.GlobalContext;

import app.di.UseCaseProvider;

import java.net.URLDecoder;

public class PushStatics extends BaseReport {

    public static final int PUSH_SHOW_ID = 5002615;
    public static final int PUSH_CLICK_ID = 1003919;

    public static final int PUSH_OPTYPE_CLICKED = 5;
    public static final int PUSH_OPTYPE_INSIDE_NOTIFICATION_SHOW = 104;

    private static final String KEY_TID = "tid";
    private static final String KEY_QQ = "qq";
    private static final String KEY_FROM_TYPE = "from_type";
    private static final String KEY_OPTYPE = "op_type";

    private PushStatics(boolean real_time) {
        super("push_clkexpo", "event_xmclkexpo", real_time);
    }

    public static PushStatics create(int optype, boolean real_time) {
        PushStatics pushStatics = new PushStatics(real_time);
        pushStatics.addValue(KEY_OPTYPE, optype);
        pushStatics.addValue("time", String.valueOf(System.currentTimeMillis()));
        pushStatics.addValue("c_version", "1.3.6");
        pushStatics.addValue("appid", "YOUR_APP_ID");
        pushStatics.addValue("adtag", "nativepush");
        // Exactly one of qq or guid is added, depending on the login state at the moment create
        // runs.
        if (UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().isLogin()) {
            pushStatics.addValue(KEY_QQ, UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().getUin());
        } else {
            pushStatics.addValue("guid",
                    Util4Phone.getUUID(GlobalContext.context));
        }
        pushStatics.addValue(KEY_FROM_TYPE, 1);
        return pushStatics;
    }

    public static void reportClick(String url) {
        PushStatics pushStatics = create(PUSH_OPTYPE_CLICKED, true);
        // The URL is decoded before it is split on "&". The first segment starting with "sq="
        // supplies the tid; for example, "a=1&sq=abc" yields "abc". With no such segment, the
        // click is reported without a tid.
        String[] arr = URLDecoder.decode(url).split("&");
        for (String s : arr) {
            if (s.startsWith("sq=")) {
                pushStatics.addValue(KEY_TID, s.substring(3));
                break;
            }
        }
        pushStatics.addValue(BaseReport.Companion.getKEY_ACTION_ID(), PUSH_CLICK_ID);
        pushStatics.report();
    }

    public static void reportShow(String tid) {
        PushStatics pushStatics = create(PUSH_OPTYPE_INSIDE_NOTIFICATION_SHOW, true);
        pushStatics.addValue(BaseReport.Companion.getKEY_ACTION_ID(), PUSH_SHOW_ID);
        pushStatics.addValue(KEY_TID, tid);
        pushStatics.report();
    }
}
