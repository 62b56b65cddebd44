/*
 * Holds two volatile static boolean flags, both starting false.
 */
package app.country.flags;

public class SwitchFlags {
    public static volatile boolean enabled = false;

    public static volatile boolean initialized = false;
}
