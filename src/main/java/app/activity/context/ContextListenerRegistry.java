package app.activity.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stores the current context and the listeners for its availability; listeners added
 * after the context is set immediately receive it.
 */
public final class ContextListenerRegistry {

    public volatile Context context;
    public final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet<>();

    public Context getContext() {
        return context;
    }

    /**
     * Sets the context and passes it to all stored listeners.
     *
     * @param context new {@link Context}
     */
    public void setContext(Context context) {
        this.context = context;
        for (OnContextAvailableListener listener : listeners) {
            listener.onContextAvailable(context);
        }
    }

    public void clearContext() {
        this.context = null;
    }

    /**
     * Adds an {@link OnContextAvailableListener}. If the context is already set,
     * the listener is called with it immediately.
     *
     * @param listener new {@link OnContextAvailableListener}
     */
    public void addListener(OnContextAvailableListener listener) {
        // If we currently have a context, make sure that any listeners
        // added are immediately triggered with the current context to ensure
        // that every listener is called with context.
        if (context != null) {
            listener.onContextAvailable(context);
        }
        listeners.add(listener);
    }

    /**
     * Removes an {@link OnContextAvailableListener}
     *
     * @param listener {@link OnContextAvailableListener}
     */
    public void removeListener(OnContextAvailableListener listener) {
        listeners.remove(listener);
    }
}
