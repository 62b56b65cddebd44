// Stand-in for the IM-app sign-in SDK (oicq.wlogin_sdk; the app names its helper classes app.wtlogin.x/y and q.a.b.f_2), not the real SDK: nobody can sign in here, every sign-in call fails.
package q.a.b;

/** The sign-in request's option set (the code sets c). */
public class f_2 {
    public int c;

    public static f_2 a() {
        return new f_2();
    }
}
