// Stand-in for the phone maker's payment SDK (com.xiaomi.mipay), not the real SDK.
package com.xiaomi.mipay.core;

public class AppInfo {
    private String wxAppId;

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }
}
