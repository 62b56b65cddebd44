/*
 * Builds a paged XML request by adding one named field per setter call through the inherited
 * addRequestXml, starting with the cid given to the constructor. String fields use the
 * three-argument form, and numeric fields use the two-argument overloads. The key constants are
 * public, so other code can refer to the same field names.
 */
package com.tencent.qqmusiclite.network;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

public class NetPageXmlRequest2 extends XmlRequest {
    public static final String AUTHST = "authst";
    public static final String CACHEID = "cacheid";
    public static final String EIN = "ein";
    public static final String GL = "gl";
    public static final String GT = "gt";
    public static final String ITEMID = "itemid";
    public static final String JSON = "json";
    public static final String MUSIC = "music";
    public static final String PACKAGEID = "packageid";
    public static final String PAGESIZE = "pagesize";
    public static final String QQ = "qq";
    public static final String SID = "sid";
    public static final String SIN = "sin";
    public static final String TYPEID = "typeid";
    public static final String UDID = "udid";
    public static final String UID = "uid";

    public NetPageXmlRequest2(String cid) {
        addRequestXml("cid", cid, false);
    }

    public void setAuthst(String authst) {
        addRequestXml(AUTHST, authst, false);
    }

    public void setEnd(int end) {
        addRequestXml(EIN, end);
    }

    public void setGroupListId(String groupListId) {
        addRequestXml(GL, groupListId, false);
    }

    /**
     * Both overloads of setGroupListType write the same gt key, one from an int and one from a
     * String.
     */
    public void setGroupListType(int type) {
        addRequestXml(GT, type);
    }

    public void setGroupListType(String type) {
        addRequestXml(GT, type, false);
    }

    /**
     * Takes no argument and always writes the fixed value "h" under cacheid.
     */
    public void setHot() {
        addRequestXml(CACHEID, "h", false);
    }

    public void setItemId(long itemId) {
        addRequestXml(ITEMID, itemId);
    }

    public void setJson(int json) {
        addRequestXml(JSON, json);
    }

    /**
     * The keyword is the only field added with true as the third argument; every other String
     * setter passes false.
     */
    public void setKeyWord(String keyword) {
        addRequestXml(MUSIC, keyword, true);
    }

    public void setPackageId(long packageId) {
        addRequestXml(PACKAGEID, packageId);
    }

    public void setPageSize(int pageSize) {
        addRequestXml(PAGESIZE, pageSize);
    }

    public void setQQNum(String qq) {
        addRequestXml(QQ, qq, false);
    }

    public void setStart(int start) {
        addRequestXml(SIN, start);
    }

    public void setTypeId(int typeId) {
        addRequestXml(TYPEID, typeId);
    }

    public void setUdid(String udid) {
        addRequestXml(UDID, udid, false);
    }

    public void setUid(String uid) {
        addRequestXml(UID, uid, false);
    }

    public void setsid(String sid) {
        addRequestXml(SID, sid, false);
    }

}
