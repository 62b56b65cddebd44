// Stand-in for the vendor player library's tracing data source, not the real SDK: it passes every
// call through to the wrapped source.
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

import java.io.IOException;

public class TracerDataSource implements IDataSource {
    private final IDataSource source;

    public TracerDataSource(IDataSource source) {
        this.source = source;
    }

    @Override
    public void open() throws IOException {
        source.open();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        return source.readAt(position, buffer, offset, size);
    }

    @Override
    public long getSize() throws IOException {
        return source.getSize();
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        return source.getAudioType();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
