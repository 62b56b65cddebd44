package com.tencent.qqmusic.innovation.common.util.cache;

import java.util.ArrayDeque;

/**
 * Shared byte buffers for file reads, so repeated reads reuse their buffers.
 */
public class CacheBytesManager {

    private static final CacheBytesManager INSTANCE = new CacheBytesManager();

    private final BytePool mBytePool = new BytePool(8);

    public static CacheBytesManager getInstance() {
        return INSTANCE;
    }

    public BytePool getMbytePool() {
        return mBytePool;
    }

    /** Keeps up to maxKept returned buffers and hands them out again. */
    public static class BytePool {
        private final int maxKept;
        private final ArrayDeque<byte[]> kept = new ArrayDeque<>();

        BytePool(int maxKept) {
            this.maxKept = maxKept;
        }

        /** A buffer of at least size bytes. */
        public synchronized byte[] getBuf(int size) {
            for (byte[] buf : kept) {
                if (buf.length >= size) {
                    kept.remove(buf);
                    return buf;
                }
            }
            return new byte[size];
        }

        public synchronized void returnBuf(byte[] buf) {
            if (buf != null && kept.size() < maxKept) {
                kept.add(buf);
            }
        }
    }
}
