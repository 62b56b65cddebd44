// Stand-in for the vendor's native cipher of paid song files (PayProcessor), not the real library:
// it encrypts and decrypts nothing and answers -1 (refused), so paid files stay unreadable.
package com.tencent.qqmusic.business.musicdownload.vipdownload;

public class PayProcessor {

    /** Leaves data as it is; -1: refused. */
    public static int encrypt(int offset, byte[] data, int dataSize) {
        return -1;
    }

    /** Leaves data as it is; -1: refused. */
    public static int decrypt(int offset, byte[] data, int dataSize) {
        return -1;
    }
}
