package com.tencent.qqmusiclite.network.request.xmlbody;

/**
 * Body of the push register request, written by XmlUtils one element per field (the field names
 * are the element names; unset fields are left out).
 */
public class WnsPushRegisterXmlBody {
    private String cid;
    private Integer optType;
    private Integer reqType;
    private Long wid;
    private Integer enablepush;
    private String deviceToken;
    private String uin;
    private String authst;
    private Integer tmeLoginType;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public void setWid(long wid) {
        this.wid = wid;
    }

    public void setEnablepush(int enablepush) {
        this.enablepush = enablepush;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setAuthst(String authst) {
        this.authst = authst;
    }

    public void setTmeLoginType(int tmeLoginType) {
        this.tmeLoginType = tmeLoginType;
    }
}
