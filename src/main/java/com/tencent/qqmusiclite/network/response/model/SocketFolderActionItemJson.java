package com.tencent.qqmusiclite.network.response.model;

/**
 * One message of a long-connection push: its id and type, and its content (itself JSON text).
 */
public class SocketFolderActionItemJson {
    private String msgs;
    private int type;
    private long seqId;
    private int msgId;

    public String getMsgs() {
        return msgs;
    }

    public int getType() {
        return type;
    }

    public long getSeqId() {
        return seqId;
    }

    public int getMsgId() {
        return msgId;
    }
}
