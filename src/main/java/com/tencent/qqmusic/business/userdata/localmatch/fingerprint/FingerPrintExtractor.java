package com.tencent.qqmusic.business.userdata.localmatch.fingerprint;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * The Java side of the native audio fingerprint library: turns decoded PCM into fingerprint bytes.
 */
public class FingerPrintExtractor {

    private static final String TAG = "FingerPrintExtractor";

    static {
        try {
            System.loadLibrary("fingerprint");
        } catch (Throwable e) {
            MLog.e(TAG, "load fingerprint library failed", e);
        }
    }

    public static native byte[] extract_native(int channelNum, int sampleRate, byte[] data, int size);
}
