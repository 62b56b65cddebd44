package com.tencent.qqmusic.login.user;

import android.os.RemoteException;

import com.tencent.qqmusic.innovation.network.Network;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusic.login.business.ExtraLoginListener;
import com.tencent.qqmusic.login.net.request.module.busnessmodule.login.LoginVipRequest;

/**
 * The logged-in user (QQ type 1 or WeChat type 2), saved as JSON by the login managers.
 * getUserExtraInfo asks the VIP login CGI for the user's extra info and tells the extra-login
 * listener how it went ("qq" or "wx" as from); after loginCancel a late answer is dropped.
 */
public class LocalUser extends NewUser {

    private transient ExtraLoginListener extraLoginListener;
    private transient volatile boolean cancelled;

    public LocalUser(String loginName, int type) {
        super(loginName, type);
    }

    public ExtraLoginListener getExtraLoginListener() {
        return extraLoginListener;
    }

    public void setExtraLoginListener(ExtraLoginListener listener) {
        extraLoginListener = listener;
    }

    public void getUserExtraInfo(String screenSize, int batteryLevel) {
        cancelled = false;
        final String from = getUserType() == User_TYPE_WX ? "wx" : "qq";
        Network.getInstance().sendRequest(new LoginVipRequest(this), new OnResultListener.Stub() {
            @Override
            public void onSuccess(CommonResponse response) throws RemoteException {
                ExtraLoginListener listener = extraLoginListener;
                if (cancelled || listener == null) {
                    return;
                }
                if (response.getCode() == 0) {
                    listener.onSuccess(from);
                } else {
                    listener.onFailed(response.getErrorCode(), "", from);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) throws RemoteException {
                ExtraLoginListener listener = extraLoginListener;
                if (cancelled || listener == null) {
                    return;
                }
                listener.onFailed(errorCode, errorMsg == null ? "" : errorMsg, from);
            }
        });
    }

    public void loginCancel() {
        cancelled = true;
    }
}
