// Stand-in for the video player library's bandwidth meter (com.tencent.qqmusic.datasource), not
// the real library: only the listener type that the app implements.
package com.tencent.qqmusic.datasource;

public interface BandwidthMeter {

    interface EventListener {
        void onBandwidthSampleOnTransferEnd(int elapsedMs, long bytesTransferred, long bitrateEstimate);

        void onBandwidthSampleInterval(int elapsedMs, long bytesTransferred);
    }
}
