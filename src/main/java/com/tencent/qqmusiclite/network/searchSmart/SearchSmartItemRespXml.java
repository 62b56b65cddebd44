package com.tencent.qqmusiclite.network.searchSmart;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;

/**
 * One smart-box item: the suggestion text shown to the user.
 */
public class SearchSmartItemRespXml extends XmlResponse {

    private final int infoPath;

    public SearchSmartItemRespXml() {
        infoPath = reader.setParsePath("item.info");
    }

    public String getInfo() {
        return reader.getResult(infoPath);
    }
}
