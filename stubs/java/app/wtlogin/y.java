// Stand-in for the IM-app sign-in SDK (oicq.wlogin_sdk; the app names its helper classes app.wtlogin.x/y and q.a.b.f_2), not the real SDK: nobody can sign in here, every sign-in call fails.
// The sign-in listener: the stand-in helper never calls it.
package app.wtlogin;

import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class y {
    public void OnFetchCodeSig(byte[] code, long qrSig, long expire, WUserSigInfo userSigInfo, byte[] errMsg, int ret) {
    }

    public void onQuickLogin(String from, x.b_2 re, int status, ErrMsg errMsg) {
    }

    public void OnException(ErrMsg errMsg, int type, WUserSigInfo userSigInfo) {
    }

    public void OnRefreshPictureData(String type, WUserSigInfo userSigInfo, byte[] picData, int picType, ErrMsg errMsg) {
    }

    public void OnCheckPictureAndGetSt(String id, byte[] sig, WUserSigInfo userSigInfo, int cmdType, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String type, long expireTime, long uin, int appid, long subAppid, WUserSigInfo userSigInfo, int cmdType, ErrMsg errMsg) {
    }

    public void onGetStWithQrSig(String type, long expireTime, int qLong, long appId, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithPasswd(String type, long expireTime, int uin, long appid, String subAppid, WUserSigInfo userSigInfo, int cmdType, ErrMsg errMsg) {
    }

    public void OnQueryCodeResult(long uin, List<byte[]> appid, long appName, WUserSigInfo userSigInfo, byte[] errMsg, int cmdType) {
    }
}
