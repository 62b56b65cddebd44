/*
 * Gives a subclass its own Lifecycle, starting in INITIALIZED, plus the IWXAPIEventHandler
 * callbacks. create moves it to CREATED through onCreate, and dispatchIntent passes intents on to
 * handleIntent. Subclasses also supply getController and onResp, while onReq ignores requests.
 */
package app.music.base;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class BaseLifecycleActivity implements LifecycleOwner, IWXAPIEventHandler {

    public final LifecycleRegistry registry;

    public BaseLifecycleActivity() {
        registry = new LifecycleRegistry(this);
        registry.setCurrentState(Lifecycle.State.INITIALIZED);
    }

    // Only runs the creation step once, while still in the INITIALIZED state
    public final void create(BaseServiceContext context) {
        if (registry.getCurrentState() != Lifecycle.State.INITIALIZED) {
            return;
        }
        // The one-time guard holds only while onCreate calls through to this base version: an
        // override that skips super.onCreate leaves the state INITIALIZED, so a later create runs
        // again.
        onCreate(context);
    }

    @Override
    public final Lifecycle getLifecycle() {
        return registry;
    }

    public void onCreate(BaseServiceContext context) {
        registry.setCurrentState(Lifecycle.State.CREATED);
    }

    public final boolean dispatchIntent(Intent intent) {
        return handleIntent(intent);
    }

    public abstract boolean handleIntent(Intent intent);

    public abstract LoginFlow getController();

    /**
     * Incoming requests are dropped unless a subclass overrides this.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public abstract void onResp(BaseResp baseResp);

    public interface ResultCallback {
        void onSuccess();
        void onError(int errorCode, String errorMsg);
    }
}
