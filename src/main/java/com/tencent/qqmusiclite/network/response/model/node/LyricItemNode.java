package com.tencent.qqmusiclite.network.response.model.node;

/**
 * One lyric of the lyric response: qrc (the word-timed lyric, or a "1" flag from old servers),
 * txt and lrc (Base64 text lyrics) and trans (the translation).
 */
public class LyricItemNode {
    private String qrc;
    private String txt;
    private String lrc;
    private String trans;

    public String getQrc() {
        return qrc;
    }

    public String getTxt() {
        return txt;
    }

    public String getLrc() {
        return lrc;
    }

    public String getTrans() {
        return trans;
    }
}
