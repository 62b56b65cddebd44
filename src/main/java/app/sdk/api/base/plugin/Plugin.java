package app.sdk.api.base.plugin;

import android.content.Context;

/**
 * A unit the application registers at start; a lower priority is attached first.
 */
public interface Plugin {

    void onAttach(Context context);

    int getPriority();
}
