package com.tencent.qqmusic.common.id3;

import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSourceFactory;

import java.io.File;

import app.audio.id3.PlainFileDataSource;

/**
 * Gives the player a plain (unencrypted) local file as its data source.
 */
public class FileDataSourceFactory implements IDataSourceFactory {
    private final String filePath;

    public FileDataSourceFactory(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public IDataSource createDataSource() {
        return new PlainFileDataSource(new File(filePath));
    }
}
