// Stand-in for the vendor account SDK (sign-in with the phone maker's system account). No account
// is ever signed in here: getAccount answers null and every fetch fails with NOT_SIGNED_IN.
package app.music.base.auth;

import android.content.Context;

public final class MiAccountSdk {

    public static final int NOT_SIGNED_IN = 20006;

    public interface AccessTokenListener {
        void onSuccess(AccessToken token);

        void onFailure(int code, String message);
    }

    public interface ServiceTokenListener {
        void onSuccess(ServiceToken token);

        void onFailure(int code, String message);
    }

    public interface UserProfileListener {
        void onSuccess(UserProfile userProfile);

        void onFailure(int code, String message);
    }

    private MiAccountSdk() {
    }

    public static MiAccount getAccount(Context context) {
        return null;
    }

    public static void fetchAccessToken(Context context, MiAccount account, String scope, boolean refresh,
                                        AccessTokenListener listener) {
        listener.onFailure(NOT_SIGNED_IN, "no account signed in");
    }

    public static void fetchServiceToken(Context context, MiAccount account, ServiceTokenListener listener) {
        listener.onFailure(NOT_SIGNED_IN, "no account signed in");
    }

    public static void fetchUserProfile(Context context, MiAccount account, UserProfileListener listener) {
        listener.onFailure(NOT_SIGNED_IN, "no account signed in");
    }
}
