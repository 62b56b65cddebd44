/*
 * Keeps a registry of audio effect builders keyed by id and sets itself as each builder's state
 * listener. setEnabled runs a builder's init once before its first enable and records it in
 * activeBuilders. When a builder reports it was enabled, every other non-anonymous builder is
 * disabled, the event is forwarded to the registered state listeners, and reportState recomputes a
 * 1 or 2 state from the enabled ids. Listeners created from a builder are tracked per id through
 * weak references, so getAudioListeners returns only those not yet collected. Lookups by an
 * unknown id throw IllegalArgumentException.
 */
package app.audio.effect;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder;
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener;

import app.log.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 音效管理中心
 *
 */
public class AudioEffectManager implements OnBuilderStateChangedListener {

    public final Context context;

    /**
     * Copy-on-write list: the loops in onEnabled and onDisabled iterate over a snapshot, so adding
     * or removing listeners during a callback does not throw.
     */
    public final List<OnBuilderStateChangedListener> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * LinkedHashMap keeps registration order, which is the order used by getEnabledIds,
     * getBuildersExcept and the disabling loop in onEnabled.
     */
    public final Map<String, IAudioListenerBuilder> builders = new LinkedHashMap<>();
    /**
     * Receives a builder when setEnabled switches off one that was enabled; only the latest such
     * builder is kept.
     */
    public final EffectBuilderHolder builderHolder;
    /**
     * 已初始化的 builders
     */
    public final Map<String, IAudioListenerBuilder> activeBuilders = new HashMap<>();
    /**
     * Weak references, so listeners handed out by createAudioListener are not kept alive here;
     * cleared entries stay in the list and are only skipped on read.
     */
    public final Map<String, List<WeakReference<IAudioListener>>> listenerRefs = new HashMap<>();

    /**
     * 匿名的效果器，默认不参与互斥禁用，也不计入启用列表
     */
    public final Set<String> anonymousIds = new HashSet<>();

    /**
     * Last state computed by reportState; it starts at 0, so the first computed state, 1 or 2, is
     * always recorded.
     */
    public int reportedState;

    public AudioEffectManager(Context context) {
        this.context = context;
        builderHolder = new EffectBuilderHolder();
    }

    public void setConfiguration2(String id, int prop, Bundle value) throws IllegalArgumentException {
        getBuilder(id).setConfiguration(prop, value);
    }

    public boolean setEnabled(String id, boolean value) throws IllegalArgumentException {
        AppLog.log("AudioEffectManager", "setEnable  id: " + id + ", enable:" + value);
        final IAudioListenerBuilder builder = getBuilder(id);
        // A builder switched off while enabled is remembered in builderHolder before the change is
        // made.
        if (!value && builder.isEnabled()) {
             builderHolder.setBuilder(builder);
        }
        // Init runs only once per id until unregisterBuilder removes the id from activeBuilders.
        if (value && !activeBuilders.containsKey(builder.getId())) {
            builder.init(context);
            activeBuilders.put(builder.getId(), builder);
        }
        // The builder's own result is returned; the builder has this manager as its listener, set
        // in registerBuilder.
        return builder.setEnabled(value);
    }

    public boolean isEnabled2(String id) throws IllegalArgumentException {
        return getBuilder(id).isEnabled();
    }

    public IAudioListener createAudioListener(String id, Bundle param) throws IllegalArgumentException {
        IAudioListenerBuilder builder = getBuilder(id);
        IAudioListener listener = builder.createAudioEffect(param);
        List<WeakReference<IAudioListener>> listeners = listenerRefs.get(builder.getId());
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenerRefs.put(id, listeners);
        }
        // Each created listener is appended, so repeated calls accumulate entries for the same id.
        listeners.add(new WeakReference<>(listener));
        return listener;
    }

    public List<IAudioListener> getAudioListeners(String id) {
        List<WeakReference<IAudioListener>> listeners = listenerRefs.get(id);
        if (listeners == null) {
            // An unknown id gives an empty list rather than null.
            return new ArrayList<>(0);
        }
        List<IAudioListener> result = new ArrayList<>(listeners.size());
        for (WeakReference<IAudioListener> listenerRef : listeners) {
            IAudioListener listener = listenerRef.get();
            if (listener != null) {
                result.add(listener);
            }
        }
        return result;
    }

    public Bundle getConfiguration2(String id, int prop, Bundle param) throws IllegalArgumentException {
        IAudioListenerBuilder builder = getBuilder(id);
        return builder.getConfiguration(prop, param);
    }

    public Bundle getDefaultConfiguration(String id, int property) throws IllegalArgumentException {
        return getConfiguration2(id, property, null);
    }

    public void addStateListener(OnBuilderStateChangedListener listener) {
        // Duplicates are ignored, with equality decided by the listener's equals.
        if (stateListeners.contains(listener)) {
            return;
        }
        stateListeners.add(listener);
    }

    public void removeStateListener(OnBuilderStateChangedListener listener) {
        stateListeners.remove(listener);
    }

    public void registerBuilder(IAudioListenerBuilder builder, boolean anonymous) {
        String id = builder.getId();
        // Duplicate ids are rejected before any state is changed.
        if (builders.containsKey(id)) {
            throw new IllegalArgumentException(id + " already registered!");
        }
        AppLog.log("AudioEffectManager", "[register] effect builder: " + id + ", anonymous: " + anonymous);
        builders.put(id, builder);
        if (anonymous) {
            anonymousIds.add(id);
        }
        builder.setListener(this);

        // A builder already enabled at registration is initialized and recorded right away, as
        // setEnabled would do.
        if (builder.isEnabled()) {
            AppLog.log("AudioEffectManager", "[register] init effect builder: " + id);
            builder.init(context);
            activeBuilders.put(id, builder);
        }
    }

    public void releaseAll() {
        for (IAudioListenerBuilder builder : builders.values()) {
            unregisterBuilder(builder);
        }
        builders.clear();
        stateListeners.clear();
    }

    public List<String> getEnabledIds(boolean enabledAnonymous) {
        List<IAudioListenerBuilder> enabledBuilders = getEnabledBuilders(null, enabledAnonymous);
        List<String> ids = new ArrayList<>(enabledBuilders.size());
        for (IAudioListenerBuilder builder : enabledBuilders) {
            ids.add(builder.getId());
        }
        return ids;
    }

    /**
     * 某个效果器启用时，禁用其余非匿名效果器
     */
    @Override
    public void onEnabled(String id) {
        // Disables every other non-anonymous builder regardless of its current state; e.g. with A,
        // B and anonymous C registered, enabling A calls setEnabled(false) on B only.
        List<IAudioListenerBuilder> toDisable = getBuildersExcept(id, false);
        if (toDisable.size() > 0) {
            for (IAudioListenerBuilder builder : toDisable) {
                builder.setEnabled(false);
            }
        }
        for (OnBuilderStateChangedListener listener : stateListeners) {
            listener.onEnabled(id);
        }
        reportState();
    }

    @Override
    public void onDisabled(String id) {
        for (OnBuilderStateChangedListener listener : stateListeners) {
            listener.onDisabled(id);
        }
        reportState();
    }

    public void reportState() {
        int state = 1;
        // State 2 only when RaldeRixEffectBuilder is among enabled non-anonymous builders, else
        // 1.
        if (getEnabledIds(false).contains("RaldeRixEffectBuilder")) {
            // RaldeRixEffectBuilder must be enabled and non-anonymous to give state 2.
            state = 2;
        }
        // Only a change is stored; an equal state is just logged.
        if (reportedState == state) {
            AppLog.log("AudioEffectManager", "[reportState] same value: " + state);
            return;
        }
        AppLog.log("AudioEffectManager", "[reportState] report state: " + state);
        reportedState = state;
    }

    public final IAudioListenerBuilder getBuilder(String id) {
        IAudioListenerBuilder builder = builders.get(id);
        if (builder == null) {
            throw new IllegalArgumentException("can't find module for id: " + id);
        }
        return builder;
    }

    public final List<IAudioListenerBuilder> getBuildersExcept(String id, boolean enabledAnonymous) {
        List<IAudioListenerBuilder> builders = new ArrayList<>(this.builders.size());
        for (IAudioListenerBuilder builder : this.builders.values()) {
            // Anonymous builders are skipped unless enabledAnonymous is true; a null id keeps all
            // the rest.
            if (anonymousIds.contains(builder.getId()) && !enabledAnonymous) {
                continue;
            }
            if (id == null) {
                builders.add(builder);
            } else if (!builder.getId().equals(id)) {
                builders.add(builder);
            }
        }
        return builders;
    }

    public final List<IAudioListenerBuilder> getEnabledBuilders(String exceptId, boolean enabledAnonymous) {
        List<IAudioListenerBuilder> builders = new ArrayList<>(this.builders.size());
        for (IAudioListenerBuilder builder : this.builders.values()) {
            if (anonymousIds.contains(builder.getId()) && !enabledAnonymous) {
                continue;
            }
            // Same filtering as getBuildersExcept, further limited to builders whose isEnabled
            // returns true.
            if (builder.isEnabled()) {
                if (exceptId == null) {
                    builders.add(builder);
                } else if (!builder.getId().equals(exceptId)) {
                    builders.add(builder);
                }
            }
        }
        return builders;
    }

    public final void unregisterBuilder(IAudioListenerBuilder builder) {
        AppLog.log("AudioEffectManager", "[unregister] effect builder: " + builder.getId());
        // The builders map is left untouched here; releaseAll clears it after the loop.
        builder.release();
        builder.setListener(null);
        activeBuilders.remove(builder.getId());
    }

}
