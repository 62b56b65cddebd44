/*
 * Builds and sends a payment result report under command 62. The open id comes from the
 * player-process session's account id when the player service is open and the lookup works.
 * Otherwise, including when the lookup throws, it comes from Util4Phone. The constructor ends by
 * calling EndBuildXml, so the setters below always run after that call.
 */
package com.tencent.qqmusiccommon.statistics;

import android.content.Context;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusicplayerprocess.session.Session;

import app.player.ipc.PlayerServiceHelper;
import app.locator.InstanceManager;
import app.device.SessionManager2;

public class PayInfoStatics extends StaticsXmlBuilder {
    private static final String TAG = "PayInfoStatics";
    private final String Key_result = "result";
    private final String Key_cv = "cv";
    private final String Key_ct = "ct";
    private final String Key_openudid = "openudid";
    private final String Key_clickType = "clicktype";
    private final String Key_clickid = "clickid";
    private final String Key_count = "count";
    private final String Key_from = "from";
    private final String Key_paychannel = "paychannel";
    private final String Key_udid = "udid";
    private final String Key_Err = "err";

    public PayInfoStatics(Context context, int paychannel, int result, String from) {
        super(62);
        Session session = null;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                session = ((SessionManager2) InstanceManager
                        .getInstance(13)).session;
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        // A null session, whether the service is closed or the lookup failed, falls back to the
        // phone-derived open id.
        addValue(Key_openudid, session != null ? session.getAccountId() : Util4Phone.getOpenUdid2(context));
        addValue(Key_result, result); // 支付结果
        addValue(Key_paychannel, paychannel);
        addValue(Key_from, from);
        addValue(Key_udid, Util4Phone.getUUID(context));
        addValue(Key_cv, QQMusicConfig.getAppVersion());
        addValue(Key_ct, QQMusicConfig.getMobileType());
        EndBuildXml();
    }

    /**
     * Reports 0 for an error of 0 and 1 for any nonzero error code, including negative codes.
     */
    public void setErr(int err) {
        if (err == 0) {
            addValue(Key_Err, 0L);
        } else {
            addValue(Key_Err, 1L);
        }
    }

    public void setClickType(int type) {
        addValue(Key_clickType, type);
    }

    public void setClickId(int id) {
        addValue(Key_clickid, id);
    }

    public void setCount(int count) {
        addValue(Key_count, count);
    }

    /**
     * Replaces the from value set in the constructor, keeping its original position.
     */
    public void setFrom(String from) {
        addValue(Key_from, from);
    }
}
