package com.tencent.qqmusiclite.network.response.model;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;

/**
 * A response kept as its raw text, unparsed.
 */
public class RawDataInfo extends BaseInfo {
    private String rawData;

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
