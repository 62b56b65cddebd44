/*
 * Sends a request that registers or unregisters this device for push, with the operation chosen at
 * construction and stored in mOpType. initParams fixes the cid, priority, compression and the
 * proxy and WNS URLs. checkRequest then builds an XML body from stored preferences, notification
 * state, device token and account data, and sets it as the post content. The response is kept as
 * raw text. mOpType is also written to and read from a Parcel after the base fields.
 */
package com.tencent.qqmusiclite.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.StringUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.XmlUtils;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.appconfig.extra.Cgi;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusiclite.api.GlobalContext;
import com.tencent.qqmusiclite.entity.MusicKey;
import com.tencent.qqmusiclite.manager.CombinedAccountManager;
import com.tencent.qqmusiclite.network.request.xmlbody.WnsPushRegisterXmlBody;
import com.tencent.qqmusiclite.network.response.model.RawDataInfo;
import com.tencent.qqmusiclite.push.AuthstManager;

import app.di.UseCaseProvider;

/**
 * wns注册请求,，包括注册和注销
 */
public class BralaDorRegisterRequest extends BaseCgiRequest implements Parcelable {
    private static final String TAG = "BralaDorRegisterRequest";
    /**
     * 注册
     */
    public static final int REGISTER_WNS_PUSH = 1;
    /**
     * 注销
     */
    public static final int UNREGISTER_WNS_PUSH = 2;

    /**
     * 注册操作：注册，注销。默认注册。
     */
    private int mOpType = REGISTER_WNS_PUSH;

    /**
     * Keeps the default operation, REGISTER_WNS_PUSH.
     */
    public BralaDorRegisterRequest() {
    }

    /**
     * @param wnsOpType {@link BralaDorRegisterRequest#REGISTER_WNS_PUSH},
     *                  {@link BralaDorRegisterRequest#UNREGISTER_WNS_PUSH}
     */
    public BralaDorRegisterRequest(int wnsOpType) {
        // The value is stored as given, without a check against the two constants.
        this.mOpType = wnsOpType;
    }

    @Override
    public void checkRequest() {
        WnsPushRegisterXmlBody xmlBody = new WnsPushRegisterXmlBody();
        // The body's cid string matches the numeric cid set in initParams; keep the two in step.
        xmlBody.setCid("205361816");
        xmlBody.setOptType(mOpType);
        xmlBody.setReqType(0);
        xmlBody.setWid(MusicPreferences.getInstance().getWnsWid());//该设备上次拿到的wid
        // Sends 1 when notifications are enabled for the app, otherwise 0.
        xmlBody.setEnablepush(Util4Phone.isNotificationEnabled(UtilContext.getApp()) ? 1 : 0);
        String deviceToken = GlobalContext.INSTANCE.getExtraId();
        xmlBody.setDeviceToken(deviceToken);

        String content = null;
        try {
            CombinedAccountManager iOpenAccount = UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager();
            String uin = iOpenAccount.getAccessToken();
            // The authst is first loaded by uin, then replaced by the music key when one is
            // present.
            String authst = AuthstManager.INSTANCE.loadAuthst(uin).getAuthst();
            MusicKey sessionToken = iOpenAccount.getQqMusicAccountManager().getMusicKey();
            if (sessionToken != null) {
                authst = sessionToken.getMusicKey();
            } else {
                MLog.w(TAG, "register wns push, but music key is null!!!");
            }

            // Uin, authst and login type go into the body only for a non-empty uin; login type is
            // 2 when the account reports not logged in, else 1.
            if (uin != null && !uin.isEmpty()) {
                xmlBody.setUin(uin);
                xmlBody.setAuthst(authst);

                if (iOpenAccount.isNotLoggedIn()) {
                    xmlBody.setTmeLoginType(2);
                } else {
                    xmlBody.setTmeLoginType(1);
                }
            }

            content = XmlUtils.toXmlString(xmlBody, "root");
            // 内容含有authst，只记录长度
            MLog.i(TAG, "content length : " + content.trim().length());
        } catch (Exception e) {
            // Any failure inside the try, including the account lookups, leaves content null, so
            // no post content is set.
            MLog.e(TAG, " E : ", e);
        }

        if (content != null) {
            setPostContent(content);
        }
    }

    @Override
    public BaseInfo getDataObject(byte[] bytes) throws Exception {
        RawDataInfo dataInfo = new RawDataInfo();
        // The response is not parsed, only wrapped as a string in a RawDataInfo.
        dataInfo.setRawData(StringUtils.fromBytesSafety(bytes));
        return dataInfo;
    }

    @Override
    public void initParams() {
        mPriority = 0;
        isCompressed = true;
        setCid(205361816);
        Cgi cgi = QQMusicCGIConfig.CGI_WNS_PUSH_REGISTER;
        mUrl = cgi.getProxyUrl();
        mWnsUrl = cgi.getWnsUrl();
        super.initParams();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mOpType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * mOpType is written after the base fields, so a rebuilt request keeps its operation type.
     */
    public BralaDorRegisterRequest(Parcel in) {
        super(in);
        mOpType = in.readInt();
    }

    public static final Creator<BralaDorRegisterRequest> CREATOR = new Creator<BralaDorRegisterRequest>() {
        @Override
        public BralaDorRegisterRequest createFromParcel(Parcel source) {
            return new BralaDorRegisterRequest(source);
        }

        @Override
        public BralaDorRegisterRequest[] newArray(int size) {
            return new BralaDorRegisterRequest[size];
        }
    };
}
