/*
 * Gathers the common request parameters sent with network calls. Its constructor reads session
 * ids, app version and channel, device ids, OS version, model, network type and carrier codes
 * once, and setters later add login credentials and a gray value. The whole constructor sits in
 * one try block that swallows any exception, so fields filled before a failing step keep their
 * values and the later ones stay at their defaults.
 */
package com.tencent.qqmusiccommon.network.request;

import android.content.Context;
import android.os.Build;

import com.tencent.config.ChannelConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.util.Util;
import com.tencent.qqmusiccommon.callback.CommonExecuteCallbackHelper;

public class CommonParamJsonBody {
    private final static String TAG = "CommonParamJsonBody";

    private String authst;
    private String wxopenid;
    private String wxrefresh_token;
    private String qq;

    private int gray;

    public String v;

    private String udid;

    private String OpenUDID;

    private String OpenUDID2;

    private String uid;

    private String sid;

    private String cv;

    private String ct;


    private String os_ver;

    private String phonetype;

    private String nettype;

    private String chid;

    private String vcheck;
    private String mcc;
    private String mnc;

    private String login_type;
    private String login_key;
    private String country_code;
    private String gzip;
    private String wid;
    private String did;
    private String rom;




    /**
     * Order matters because of the catch: if, say, getNetWorkType throws, then nettype, chid, mcc,
     * mnc and gzip all stay null.
     */
    public CommonParamJsonBody() {
        try {
            String[] ids =  CommonExecuteCallbackHelper.getInstance().getIDsFromSession();
            // Session ids are taken only when exactly three come back; otherwise uid, sid and
            // OpenUDID2 stay null. The third id becomes OpenUDID2.
            if (ids != null && ids.length == 3) {
                uid = ids[0];
                sid = ids[1];
                OpenUDID2 = ids[2];
            }

            Context context = Global.getContext();

            // The version number is turned into text by string concatenation, and cv below is a
            // copy of this same text.
            v = "" + QQMusicConfig.config_app_version_number;
            // udid and OpenUDID both come from the same Util.getUUID call on the app context.
            udid = Util.getUUID(context);
            OpenUDID = Util.getUUID(context);
            cv = v;
            ct = "" + QQMusicConfig.getCt();
            os_ver = Build.VERSION.RELEASE;
            // The model name passes through encodeXMLString before being stored.
            phonetype = Util.encodeXMLString(CommonExecuteCallbackHelper.getInstance().getModel());
            nettype = "" + ApnManager.getNetWorkType(context);

            chid = ChannelConfig.getChannelId();

            // 移动运营商，联通运营商，电信运营商
            mcc = Util.getDeviceMCC(context);

            // A null carrier code becomes an empty string, so once these lines run mcc and mnc are
            // not null.
            if (mcc == null) {
                mcc = "";
            }

            mnc = Util.getDeviceMNC(context);

            if (mnc == null) {
                mnc = "";
            }

            // gzip is fixed at "0" here, and no setter changes it.
            gzip = "0";

        } catch (Exception e) {
        }
    }


    /**
     * gray is 0 until setGray is called.
     */
    public int getGray() {
        return gray;
    }
    public void setAuthst(String authst) {
        this.authst  = authst;
    }
    public void setGray(int gray) {
        this.gray = gray;
    }

    public void setQQ(String qq) {
        this.qq = qq;
    }
    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }
    public void setWxrefreshToken(String wxrefresh_token) {
        this.wxrefresh_token = wxrefresh_token;
    }
}
