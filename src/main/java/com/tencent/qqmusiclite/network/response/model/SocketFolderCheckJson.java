package com.tencent.qqmusiclite.network.response.model;

/**
 * A long-connection push without message list: its result code and message text.
 */
public class SocketFolderCheckJson {
    private int ret;
    private String msgs;

    public int getRet() {
        return ret;
    }

    public String getMsgs() {
        return msgs;
    }
}
