/*
 * Collects the fields of a group-list request for XmlRequest to turn into request text: the
 * constructor adds cid, and each setter adds one named field such as gl or gt. Every field except
 * json is added with false as the third argument, while json uses the two-argument form with an
 * int.
 */
package app.request.xml;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

public class GroupListXmlRequest extends XmlRequest {
    private static final String CID = "cid";
    private static final String AUTHST = "authst";
    private static final String UDID = "udid";
    private static final String GROUPLISTID = "gl";
    private static final String GROUPLISTTYPE = "gt";
    private static final String JSON = "json";
    private static final String QQNUM = "qq";

    public GroupListXmlRequest(String cid) {
        addRequestXml(CID, cid, false);
    }

    public void setAuthst(String authst) {
        addRequestXml(AUTHST, authst, false);
    }

    public void setUdid(String udid) {
        addRequestXml(UDID, udid, false);
    }

    public void setGroupListId(String listid) {
        addRequestXml(GROUPLISTID, listid, false);
    }

    public void setGroupListType(String type) {
        addRequestXml(GROUPLISTTYPE, type, false);
    }

    public void setJson(int json) {
        addRequestXml(JSON, json);
    }

    public void setQQNum(String qq) {
        addRequestXml(QQNUM, qq, false);
    }
}
