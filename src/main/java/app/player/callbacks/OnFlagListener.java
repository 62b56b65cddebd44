/*
 * Single-method callback receiving a flag-change notice with one boolean.
 */
package app.player.callbacks;

public interface OnFlagListener {
    void onFlagChanged(boolean isSharpFlagsChange);
}
