/*
 * Reads an audio source from a local file through a read-only RandomAccessFile, supplying the do*
 * hooks that IAudioStream's open, read, seek and skip call; the handle exists only between doOpen
 * and doClose.
 */
package com.tencent.qqmusic.component.id3parser.sourcereader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DefaultFileStream extends IAudioStream {
    public final File file;
    private RandomAccessFile randomAccessFile;

    public DefaultFileStream(File file) {
        this.file = file;
    }

    @Override
    public void doClose() throws IOException {
        randomAccessFile.close();
    }

    @Override
    public void doOpen() throws IOException {
        randomAccessFile = new RandomAccessFile(file, "r");

    }

    @Override
    public int doReadAt(long position, long expectOffset,
            byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // The base class passes its tracked position and the requested offset, so a seek happens
        // only when they differ; tracked 100 and requested 100 reads directly.
        if (position != expectOffset) {
            randomAccessFile.seek(expectOffset);
        }
        return randomAccessFile.read(buffer, byteOffset, byteCount);
    }

    @Override
    public void doSeek(long expectOffset) throws IOException {
        randomAccessFile.seek(expectOffset);
    }

    @Override
    public long doSkip(long byteCount) throws IOException {
        return randomAccessFile.skipBytes((int) byteCount);
    }

    @Override
    public long getSize() throws IOException {
        // Size comes from file metadata, so it is available before doOpen, when the base class
        // logs it.
        return file.length();
    }

    @Override
    public String toString() {
        return "(fis)" + file.getAbsolutePath();
    }

}
