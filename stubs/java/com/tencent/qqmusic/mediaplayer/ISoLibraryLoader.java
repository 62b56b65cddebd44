// Stand-in for the vendor player library's native-library hook (com.tencent.qqmusic.mediaplayer), not the real library: how the player would find and load its decoders.
package com.tencent.qqmusic.mediaplayer;

public interface ISoLibraryLoader {
    String findLibPath(String libName);

    boolean load(String libName);
}
