/*
 * Single-method callback receiving a flag-update notice with one boolean.
 */
package app.player.callbacks;

public interface OnFlagUpdateListener {
    void onFlagUpdated(boolean isSharpFlagsChange);
}
