package com.tencent.qqmusiclite.network.searchSmart;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;

import java.util.Vector;

/**
 * The smart-box answer: each item element comes back as one string, later parsed on its own by
 * SearchSmartItemRespXml.
 */
public class SearchSmartResultRespXml extends XmlResponse {

    private final int itemPath;

    public SearchSmartResultRespXml() {
        itemPath = reader.setParsePath("root.body.item");
    }

    public Vector<String> getItems() {
        return reader.getMultiResult(itemPath);
    }
}
