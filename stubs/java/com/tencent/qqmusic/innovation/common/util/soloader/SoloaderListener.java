// Stand-in for the vendor common library's native-library source (com.tencent.qqmusic.innovation.common.util.soloader), not the real library: what the app tells the loader about its libraries.
package com.tencent.qqmusic.innovation.common.util.soloader;

import java.util.ArrayList;

public interface SoloaderListener {
    ArrayList<SoConfig.SoInfo> getAllSoList();

    long getSoFileLength(String name);

    String getSoFileMd5(String name);

    boolean isSupportNeon();

    boolean needDownload(String name);
}
