package com.tencent.qqmusic.data.entity;

/**
 * What the media scan learnt about one local file: its path and its play length in ms.
 */
public class MediaInfo {
    private String filePath;
    private long duration;

    public MediaInfo(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
