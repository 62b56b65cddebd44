package com.tencent.qqmusic.data.entity;

/**
 * One row of the song_folders table as read back for the local song cache: which song (id, type)
 * sits in which folder of which user, and its folder state.
 */
public class CacheFolderSongInfo {
    private long uin;
    private long folderId;
    private long songId;
    private int songType;
    private int state;

    public CacheFolderSongInfo(long uin) {
        this.uin = uin;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public int getSongType() {
        return songType;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
