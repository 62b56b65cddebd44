/*
 * Declares a seekable byte source with its size, cursor-based reads moved by seek and skip, and
 * positional reads.
 */
package com.tencent.qqmusic.component.id3parser.sourcereader;

import java.io.IOException;

/**
 * Seekable byte source the tag parser reads from.
 */
public interface IStream {
    long getSize() throws IOException;

    byte read() throws IOException;

    void read2(byte[] buffer, int offset, int len) throws IOException;

    /**
     * Reads at an explicit position and returns the byte count, unlike read2, which returns
     * nothing.
     */
    int readAt(long position, byte[] buffer, int offset, int len) throws IOException;

    void seek(long dest) throws IOException;

    long skip(long n) throws IOException;

    int read(byte[] buffer, int offset, int len) throws IOException;

    int read(byte[] buffer) throws IOException;
}
