package com.tencent.qqmusiclite.network.response.model;

import java.util.ArrayList;

/**
 * A long-connection push carrying messages (read by Gson; the field names are the JSON keys).
 */
public class SocketFolderActionJson {
    private int ret;
    private ArrayList<SocketFolderActionItemJson> msgs;

    public int getRet() {
        return ret;
    }

    public ArrayList<SocketFolderActionItemJson> getMsgs() {
        return msgs;
    }
}
