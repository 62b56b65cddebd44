/*
 * Builds the XML body of a session request. The constructor fixes cid at 100, and each setter adds
 * one named field through the parent's addRequestXml.
 */
package app.device;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

/**
 * 封装XML2
 */

public class SessionXmlRequest extends XmlRequest {
    public SessionXmlRequest() {
        addRequestXml("cid", 100);
    }

    /**
     * The int is turned into a decimal string before it is added.
     */
    public void addIntParam(String key, int value) {
        addRequestXml(key, value + "", false);
    }

    public void addStringParam(String key, String value) {
        addRequestXml(key, value, false);
    }

    public void setCaller(int caller) {
        addRequestXml("caller", caller + "", false);
    }

    public void setEncii(String encii) {
        addRequestXml("encii", encii, false);
    }

    public void setImsi(String imsi) {
        addRequestXml("imsi", imsi, false);
    }

    public void setMac(String mac) {
        addRequestXml("mac", mac, false);
    }

    public void setMcc(String mcc) {
        addRequestXml("mcc", mcc, false);
    }

    public void setMnc(String mnc) {
        addRequestXml("mnc", mnc, false);
    }

    public void setMt(String model) {
        // Only the model field passes true as the third argument to addRequestXml; every other
        // setter here passes false.
        addRequestXml("mt", model, true);
    }

    public void setOrigId(String origId) {
        addRequestXml("origid", origId, false);
    }


}
