package com.tencent.qqmusiclite.network.request.xmlbody;

/**
 * Body of the lyric request, written by XmlUtils one element per field (the field names are the
 * element names; unset fields are left out). A song with an online id is asked for by gl and type,
 * a local one by file name, folder and duration; names are sent Base64-encoded.
 */
public class LyricLoadObjectXmlBody {
    private String gl;
    private Integer type;
    private String filename;
    private String filepath;
    private String duration;
    private String music;
    private String singer;
    private String album;
    private String qrc;

    public void setGl(String gl) {
        this.gl = gl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setQrc(String qrc) {
        this.qrc = qrc;
    }
}
