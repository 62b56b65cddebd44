package app.music.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;

import com.tencent.config.QQMusicConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.cast.miplay.service.callback.MiPlayServiceCallback;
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

    /** The partner app id: the manifest's meta-data "app_id", empty when it is not set. */
    public String getAppId() {
        return readMetaData("app_id");
    }

    /** The partner app key: the manifest's meta-data "app_key", empty when it is not set. */
    public String getAppKey() {
        return readMetaData("app_key");
    }

    /** The app id this app is known under at the open API. */
    public String getPartnerAppId() {
        return QQMusicConfig.OpenAPIAppID;
    }

    /** Drops the web session cookies, so the next sign-in request starts without them. */
    public void invalidateCookie() {
        CookieManager.getInstance().removeSessionCookies(null);
    }

    /** Casting needs a cast module, which this context has not. */
    public boolean isCastAvailable() {
        return false;
    }

    public void openCast() {
    }

    /** Without a cast module nothing is ever cast. */
    public boolean isCasting() {
        return false;
    }

    /** Without a cast module the cast state never changes, so the callback is never called. */
    public void addMiPlayServiceCallback(MiPlayServiceCallback callback) {
    }

    public void removeMiPlayServiceCallback(MiPlayServiceCallback callback) {
    }

    private String readMetaData(String name) {
        try {
            ApplicationInfo info = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
