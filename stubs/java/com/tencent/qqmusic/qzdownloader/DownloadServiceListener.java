// Stand-in for the vendor download SDK's task listener (the request-message form of a download),
// not the real SDK: see QZDownloader for how a download runs here.
package com.tencent.qqmusic.qzdownloader;

import android.os.Bundle;

public abstract class DownloadServiceListener {

    /** Progress; return value unused here. */
    public boolean onDownloading(Bundle bundle, long done, long total) {
        return false;
    }

    /** A block of received data, for listeners that handle the bytes themselves. */
    public void onDownloadData(Bundle bundle, byte[] data, int length) {
    }

    /** The download ended with the file in place. */
    public abstract void onFinish(int resultState, int respCode, int errorCode, Bundle bundle);

    /** The download ended without the file. */
    public abstract void onUnFinish(int resultState, int respCode, int errorCode, Bundle bundle);
}
