// Stand-in for the vendor player library's configuration (com.tencent.qqmusic.mediaplayer), not the real library: the hooks are kept; there is no native code to log or load here.
package com.tencent.qqmusic.mediaplayer;

public class AudioPlayerConfigure {
    private static ISoLibraryLoader soLibraryLoader;
    private static ILog log;

    public static void setSoLibraryLoader(ISoLibraryLoader loader) {
        soLibraryLoader = loader;
    }

    public static void setLog(ILog l) {
        log = l;
    }

    /** Native logging: nothing native here. */
    public static void enableNativeLog(ILog nativeLog) {
    }
}
