/*
 * Base stream for audio sources that tracks its own read position and wraps subclass do* hooks
 * with open/close state. open must come before reading; every read goes through readAt, which
 * hands the hook both the tracked and the requested offset and then advances the tracked position,
 * while seek and skip set it from what the hook did. open and close both reset the position to 0.
 */
package com.tencent.qqmusic.component.id3parser.sourcereader;

import com.tencent.qqmusic.component.id3parser.LogUtil;

import java.io.EOFException;
import java.io.IOException;

public abstract class IAudioStream implements IStream {

    private static final String TAG = "IAudioStream";

    /**
     * True between open and close; calling open while true closes first.
     */
    private boolean opened = false;

    private long currentPosition;

    /**
     * Reused by read() so single-byte reads allocate nothing.
     */
    private byte[] oneByte = new byte[1];

    public abstract void doClose() throws IOException;

    public abstract void doOpen() throws IOException;

    public abstract int doReadAt(long position, long expectOffset,
            byte[] buffer, int byteOffset, int byteCount) throws IOException;

    public abstract void doSeek(long expectOffset) throws IOException;

    public abstract long doSkip(long byteCount) throws IOException;

    @Override
    public long getSize() throws IOException {
        // Default 0 appears in the open log line; DefaultFileStream overrides it with the file
        // length.
        return 0;
    }

    public final void close() throws IOException {
        if (opened) {
            doClose();
            opened = false;
            currentPosition = 0L;
            LogUtil.sLog.d(TAG, "[close] this=%s", toString());
        } else {
            LogUtil.sLog.e(TAG, "[close] already closed " + toString());
        }
    }

    public final void open() throws IOException {
        if (opened) {
            // Reopening goes through close so doClose releases the old resource before doOpen runs
            // again.
            close();
            LogUtil.sLog.e(TAG, "[open] already opened & reopen " + toString());
        } else {
            LogUtil.sLog.d(TAG, "[open] open size=%d, this=%s", getSize(),
                    toString());
        }
        doOpen();
        opened = true;
        this.currentPosition = 0;
    }

    @Override
    public final byte read() throws IOException {
        // Fewer than one byte, 0 or -1, means end of data and is reported as EOFException rather
        // than as a byte value.
        if (readAt(currentPosition, oneByte, 0, 1) < 1) {
            throw new EOFException();
        }
        return oneByte[0];
    }

    @Override
    public void read2(byte[] buffer, int offset, int len) throws IOException {
        // A short read is only logged, not thrown, and the caller gets no count; the position
        // still advances by what was actually read.
        int realLen = readAt(currentPosition, buffer, offset, len);
        if (realLen != len) {
            LogUtil.sLog.e(TAG,
                    "[read2] read=" + realLen + " want=" + len);
        }
    }

    @Override
    public final int readAt(long currentPosition, byte[] buffer, int offset, int len) throws IOException {
        // The parameter shadows the field: this.currentPosition is where the source last stopped,
        // currentPosition is where the caller wants to read.
        int size = doReadAt(this.currentPosition, currentPosition, buffer, offset, len);
        // Advances from the requested offset, and a -1 result adds nothing: readAt(100, buf, 0,
        // 10) returning 10 gives 110, returning -1 gives 100.
        this.currentPosition = currentPosition + Math.max(size, 0);
        return size;
    }

    @Override
    public final void seek(long dest) throws IOException {
        doSeek(dest);
        this.currentPosition = dest;
    }

    @Override
    public final long skip(long n) throws IOException {
        long m = doSkip(n);
        // Adds the count the hook reports, which can be less than n.
        this.currentPosition += m;
        return m;
    }

    @Override
    public final int read(byte[] buffer, int offset, int len) throws IOException {
        return readAt(currentPosition, buffer, offset, len);
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return readAt(currentPosition, buffer, 0, buffer.length);
    }
}
