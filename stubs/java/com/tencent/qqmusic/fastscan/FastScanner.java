// Stand-in for the vendor's native fast media scanner (com.tencent.qqmusic.fastscan); it finds nothing.
package com.tencent.qqmusic.fastscan;

public class FastScanner {

    /** Scan settings as the server sends them; read with gson. */
    public static class ScanConfigGson {
    }

    public void start() {
    }
}
