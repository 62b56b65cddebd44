package app.music.base;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.music.base.delegate.ServiceDelegate;
import app.music.base.listener.ServiceListener;

/**
 * Wraps a base Context. Subclasses supply session, login, listener and IWXAPI state.
 */
public abstract class BaseServiceContext extends ContextWrapper {

    public BaseServiceContext(Context context) {
        super(context);
    }

    public abstract Fragment getFragment();

    public abstract ServiceDelegate getDelegate();

    public abstract boolean isLoggedIn();

    /**
     * The online switch is stored through OnlineSwitchPrefs using the context passed in, not this
     * wrapper. It reads as on until disableOnline has run.
     */
    public void disableOnline(Context context) {
        OnlineSwitchPrefs.setOnlineSwitchOff(context);
    }

    public boolean isOnlineEnabled(Context context) {
        return OnlineSwitchPrefs.isOnlineSwitchOn(context);
    }

    public void enableOnline(Context context) {
        OnlineSwitchPrefs.setOnlineSwitchOn(context);
    }

    public abstract void addListener(ServiceListener listener);

    public abstract void removeListener(ServiceListener listener);

    public abstract long getSessionId();

    public abstract String getToken();

    public abstract String getOpenId();

    public abstract void logout();

    public abstract String getUserName();

    public abstract IWXAPI getWxApi();

    public abstract boolean isVip();
}
