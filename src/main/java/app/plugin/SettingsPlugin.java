package app.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.music.base.BaseServiceContext;
import app.music.base.delegate.ServiceDelegate;
import app.music.base.listener.ServiceListener;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.qqmusiclite.ui.fragment.QQMusicSettingsFragment;

/**
 * Service context whose account methods report a logged-out, non-VIP state: zero session id and a
 * null user name, delegate and WX API, with fixed token and open id strings. The listener and
 * logout methods do nothing, so callers must cope with the null results.
 */
public class SettingsPlugin extends BaseServiceContext {

    public SettingsPlugin(Context context) {
        super(context);
    }

    @Override
    public Fragment getFragment() {
        // A new fragment is built on every call, so two calls never return the same instance.
        return new QQMusicSettingsFragment();
    }

    @Override
    public ServiceDelegate getDelegate() {
        return null;
    }

    @Override
    public void addListener(ServiceListener listener) {

    }

    @Override
    public void removeListener(ServiceListener listener) {

    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public IWXAPI getWxApi() {
        return null;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public String getToken() {
        return "YOUR_APP_KEY";
    }

    @Override
    public String getOpenId() {
        return "YOUR_WX_APP_ID";
    }

    @Override
    public long getSessionId() {
        return 0L;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void logout() {

    }
}
