// Stand-in for the IM-app sign-in SDK (oicq.wlogin_sdk; the app names its helper classes app.wtlogin.x/y and q.a.b.f_2), not the real SDK: nobody can sign in here, every sign-in call fails.
// The sign-in helper: every request answers the error code -1, no ticket exists, nothing is stored.
package app.wtlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import q.a.b.f_2;

public class x {
    private static final int FAILED = -1;

    public x(Context context) {
    }

    /** Sets the log path. */
    public static void n0(String path) {
    }

    /** The ticket of the given kind; none exists here. */
    public static Ticket v(WUserSigInfo userSigInfo, int type) {
        return null;
    }

    /** Sets the listener. */
    public void M(y listener) {
    }

    public void N(int flag) {
    }

    public void L(int clientVersion) {
    }

    /** Fetches a QR code. */
    public int f(long appid, long subAppid, f_2 sign, WUserSigInfo userSigInfo) {
        return FAILED;
    }

    /** Polls the QR code state. */
    public int A(long appid, WUserSigInfo userSigInfo) {
        return FAILED;
    }

    public int s0(String uin, long appid, long subAppid, int sdkId, WUserSigInfo userSigInfo) {
        return FAILED;
    }

    /** Reads the signed-in account's basic info: no account here. */
    public boolean j(String uin, WloginSimpleInfo info) {
        return false;
    }

    /** Whether the account has no valid ticket: always so here. */
    public boolean w(String uin, long appid) {
        return true;
    }

    public int y0(Activity activity, long appid, long subAppid, String appVersion, Object extra) {
        return FAILED;
    }

    public int w0(LoginHelper.QuickLoginParam param, Intent data) {
        return FAILED;
    }

    public int u(String uin, long appid, long subAppid, WUserSigInfo userSigInfo) {
        return FAILED;
    }

    public int t(String uin, long appid, long subAppid, long subAppid2, int sdkId, WUserSigInfo userSigInfo) {
        return FAILED;
    }

    /** Forgets the account's tickets. */
    public void e(String uin, long appid) {
    }

    /** The picture check code: none. */
    public byte[] m(String uin) {
        return null;
    }

    /** The picture check prompt: none. */
    public String p(String uin) {
        return null;
    }

    public int B(String uin, WUserSigInfo userSigInfo) {
        return FAILED;
    }

    /** The answer of a quick sign-in: the account's signature info. */
    public static class b_2 {
        public WUserSigInfo e;
    }

    /** A ticket. */
    public static class Ticket {
        public int _type;
        public byte[] _sig;
        public byte[] _sig_key;
        public Map<String, byte[]> g = new HashMap<>();
    }
}
