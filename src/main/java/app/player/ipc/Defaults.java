/*
 * Holds two public, mutable static starting values: an integer mode and a text.
 */
package app.player.ipc;

public class Defaults {
    public static int defaultMode = 1;
    public static String defaultText = "";
}
