/*
 * Holds the three text fields that ID3Parser fills from a file's tags; each setter simply replaces
 * the value.
 */
package com.tencent.qqmusic.component.id3parser;

/**
 * Title, artist and album read from a file's tags; fields not found stay null.
 */
public class MetaData {
    private String title;
    private String artist;
    private String album;

    public String getTitle() {
        return title;
    }

    /**
     * ID3Parser calls this once per title frame or title comment, so the last one read wins; the
     * ID3v1 fallback sets it too.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    @Override
    public String toString() {
        return "MetaData{title=" + title + ", artist=" + artist + ", album=" + album + "}";
    }
}
