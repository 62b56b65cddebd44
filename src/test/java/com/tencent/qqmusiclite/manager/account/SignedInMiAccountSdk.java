/*
 * This Robolectric shadow of MiAccountSdk stands for one signed-in account. getAccount returns the
 * account named "mi". Both fetch calls invoke their listener's onSuccess at once, on the calling
 * thread, with fixed values, so no listener sees a failure.
 */
package com.tencent.qqmusiclite.manager.account;

import android.content.Context;

import app.music.base.auth.AccessToken;
import app.music.base.auth.MiAccount;
import app.music.base.auth.MiAccountSdk;
import app.music.base.auth.UserProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The vendor account SDK with one system account signed in, whose token and profile are given. */
@Implements(MiAccountSdk.class)
public class SignedInMiAccountSdk {
    @Implementation
    public static MiAccount getAccount(Context context) {
        return new MiAccount("mi");
    }

    @Implementation
    public static void fetchAccessToken(Context context, MiAccount account, String scope, boolean refresh,
                                        MiAccountSdk.AccessTokenListener listener) {
        // MiAccountManagerTest expects the manager's token value to be "token".
        listener.onSuccess(new AccessToken("union", "token", 3600));
    }

    @Implementation
    public static void fetchUserProfile(Context context, MiAccount account, MiAccountSdk.UserProfileListener listener) {
        // "Mi User" is the nickname MiAccountManagerTest waits for.
        listener.onSuccess(new UserProfile("Mi User", ""));
    }
}
