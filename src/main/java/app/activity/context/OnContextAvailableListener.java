package app.activity.context;

import android.content.Context;

/**
 * OnContextAvailableListener gets called when context becomes available.
 */
public interface OnContextAvailableListener {
    void onContextAvailable(Context context);
}
