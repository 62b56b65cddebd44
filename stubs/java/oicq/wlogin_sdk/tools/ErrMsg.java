// Stand-in for the IM-app sign-in SDK (oicq.wlogin_sdk; the app names its helper classes app.wtlogin.x/y and q.a.b.f_2), not the real SDK: nobody can sign in here, every sign-in call fails.
package oicq.wlogin_sdk.tools;

public class ErrMsg {
    private final String message;

    public ErrMsg(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
