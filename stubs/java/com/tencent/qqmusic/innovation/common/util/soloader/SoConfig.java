// Stand-in for the vendor common library's native-library list (com.tencent.qqmusic.innovation.common.util.soloader), not the real library.
package com.tencent.qqmusic.innovation.common.util.soloader;

public class SoConfig {
    /** One native library that may be downloaded. */
    public static class SoInfo {
        public String name;
        public String url;
        public String md5;
        public long length;
    }
}
