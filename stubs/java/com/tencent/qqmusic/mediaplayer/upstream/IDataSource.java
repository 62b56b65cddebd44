// Stand-in for the vendor player library's random-access input.
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

import java.io.Closeable;
import java.io.IOException;

public interface IDataSource extends Closeable {
    void open() throws IOException;

    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    AudioFormat.AudioType getAudioType() throws IOException;
}
