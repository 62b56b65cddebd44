// Stand-in for the IM-app sign-in SDK (oicq.wlogin_sdk; the app names its helper classes app.wtlogin.x/y and q.a.b.f_2), not the real SDK: nobody can sign in here, every sign-in call fails.
package app.wtlogin;

public class LoginHelper {
    private static String sLogPath;

    public static void setLogPath(String path) {
        sLogPath = path;
    }

    public static class QuickLoginParam {
        public long appId;
        public int type;
        public long sdkId;
    }
}
