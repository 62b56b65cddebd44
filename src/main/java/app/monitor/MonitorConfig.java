package app.monitor;

/**
 * Settings of the audio monitor; a plain stand-in that only keeps the debug flag.
 */
public class MonitorConfig {
    private static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }
}
