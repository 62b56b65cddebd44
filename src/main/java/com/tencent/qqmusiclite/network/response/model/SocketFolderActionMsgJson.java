package com.tencent.qqmusiclite.network.response.model;

/**
 * Content of a folder message of a long-connection push: the folder's id, playlist id and name.
 */
public class SocketFolderActionMsgJson {
    private long dirid;
    private long disstid;
    private String dirname;

    public long getDirid() {
        return dirid;
    }

    public long getDisstid() {
        return disstid;
    }

    public String getDirname() {
        return dirname;
    }
}
