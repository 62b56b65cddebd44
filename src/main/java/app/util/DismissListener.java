/*
 * Callback that guide code fires when its dialog closes or is skipped.
 */
package app.util;

public interface DismissListener {
    void onDismiss();
}
