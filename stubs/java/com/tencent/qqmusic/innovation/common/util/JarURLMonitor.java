// Stand-in for the vendor common library's jar-cache guard (com.tencent.qqmusic.innovation.common.util), not the real library: it turns off the platform's caching of jar URL connections, which keeps opened jar files alive.
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

import java.net.URL;
import java.net.URLConnection;

public class JarURLMonitor {
    private static final JarURLMonitor INSTANCE = new JarURLMonitor();

    public static JarURLMonitor getInstance() {
        return INSTANCE;
    }

    public void checkJarCache(Context context) {
        try {
            URLConnection connection = new URL("jar:file:/unused.jar!/").openConnection();
            connection.setDefaultUseCaches(false);
        } catch (Exception ignored) {
        }
    }
}
