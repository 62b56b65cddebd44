// Stand-in for the analytics SDK's device-id holder (com.tencent.identity.qimei); no id is issued here.
package com.tencent.identity.qimei;

public class Qimei {
    private final String qimei;
    private final String qimei36;

    public Qimei(String qimei, String qimei36) {
        this.qimei = qimei;
        this.qimei36 = qimei36;
    }

    public String getQimei() {
        return qimei;
    }

    public String getQimei36() {
        return qimei36;
    }
}
