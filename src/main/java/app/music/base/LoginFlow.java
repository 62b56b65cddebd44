/*
 * Declares the sign-in contract: requestLogin reports back through ActionListener's confirm or
 * cancel, the three dialog methods take a BooleanCallback, and the remaining methods query the
 * user, token and binding state or tear down the session and dialogs.
 */
package app.music.base;

import androidx.fragment.app.FragmentManager;

public interface LoginFlow {

    void requestLogin(FragmentManager manager, ActionListener listener);

    void logout();

    void showLoginDialog(FragmentManager manager, BooleanCallback callback);

    void showLogoutDialog(FragmentManager manager, BooleanCallback callback);

    void showBindDialog(FragmentManager manager, BooleanCallback callback);

    boolean isSignedIn();

    String getUserId();

    String getNickName();

    String getAccessToken();

    interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    interface BooleanCallback {
        void onResult(boolean flag);
    }

    void dismiss();

    boolean isDialogShowing();

    void release();

    void clearSession();

    boolean isBound();

    void unbind();
}
