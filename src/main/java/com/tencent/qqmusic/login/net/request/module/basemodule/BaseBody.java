/*
 * Holds one Comm per body, created with the body and reachable only through getComm, so callers
 * fill the common login parameters on that object rather than replacing it.
 */
package com.tencent.qqmusic.login.net.request.module.basemodule;

/**
 * Body of a login CGI request: the common parameters under "comm"; subclasses add their module
 * items as further fields.
 */
public class BaseBody {

    private final Comm comm = new Comm();

    public Comm getComm() {
        return comm;
    }

    /**
     * The common parameters of a login request.
     */
    public static class Comm {
        private String qq;
        private String authst;
        private String appid;
        private String wxopenid;
        private String wxrefresh_token;
        /**
         * ct and cv stay 0, and every string field stays null, until its setter is called.
         */
        private int ct;
        private int cv;
        private String tmeAppID;
        private String tmeLoginType;

        public void setQQ(String qq) {
            this.qq = qq;
        }

        public void setAuthst(String authst) {
            this.authst = authst;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setWxopenid(String wxopenid) {
            this.wxopenid = wxopenid;
        }

        /**
         * The setter name differs from the field it writes, wxrefresh_token; setQQ likewise writes
         * the field qq.
         */
        public void setWxrefreshToken(String wxrefreshToken) {
            this.wxrefresh_token = wxrefreshToken;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }

        public void setCv(int cv) {
            this.cv = cv;
        }

        public void setTmeAppID(String tmeAppID) {
            this.tmeAppID = tmeAppID;
        }

        public void setTmeLoginType(String tmeLoginType) {
            this.tmeLoginType = tmeLoginType;
        }
    }
}
