/*
 * A Plugin whose onAttach does nothing and whose getPriority always returns 2.
 */
package app.plugin;

import android.content.Context;

import app.sdk.api.base.plugin.Plugin;

public class DefaultPlugin implements Plugin {

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public int getPriority() {
        return 2;
    }
}
