/*
 * Holds one logged-in account's identity, tokens, membership flags and quota limits as a mutable
 * abstract record that Gson can serialize through the annotated field names. The constructor seeds
 * defaults and sentinels, and the setters overwrite them as login or profile data arrives. Most
 * boolean queries test an int flag for exactly 1, so any other value reads as false. The green and
 * isSVip flags feed isGreen, isGreenUser, isVip and the song-limit fallback in getMaxSongNum, so
 * setting them changes all of those results.
 */
package com.tencent.qqmusic.login.user;

import com.tencent.qqmusic.login.business.RLog;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public abstract class NewUser {
    /**
     * Codes for mUserType; the constructor stores whatever type it is given without checking it
     * against these values.
     */
    public static final int User_TYPE_NULL = 0;
    public static final int User_TYPE_QQ = 1;
    public static final int User_TYPE_WX = 2;
    /**
     * Gson reads and writes each field under its annotation value rather than the Java name, so
     * renaming a field keeps the JSON key, but editing an annotation string changes it.
     */
    @SerializedName("mMusicEncryptUin")
    private String mMusicEncryptUin;
    @SerializedName("mSkey")
    private String mSkey;
    @SerializedName("mSongListLimitUrl")
    private String mSongListLimitUrl;
    @SerializedName("mWXMusicId")
    private String mWXMusicId;
    @SerializedName("mWXOpenId")
    private String mWXOpenId;
    @SerializedName("mWXRefreshToken")
    private String mWXRefreshToken;
    @SerializedName("send")
    private String send;
    @SerializedName("sstart")
    private String sstart;
    /**
     * Read by isStar and getStar; the separate mStar field has no accessor in this class.
     */
    @SerializedName("star")
    private int star;
    @SerializedName("starend")
    private String starend;
    @SerializedName("starstart")
    private String starstart;
    @SerializedName("yearflag")
    private int yearflag;
    @SerializedName("ystar")
    private int ystar;
    @SerializedName("ystarend")
    private String ystarend;
    @SerializedName("ystarstart")
    private String ystarstart;

    @SerializedName("mAuthToken")
    private String mAuthToken = null;
    @SerializedName("nickname")
    private String nickname = null;
    @SerializedName("green")
    private int green = 0;
    @SerializedName("signature")
    private String signature = null;
    @SerializedName("A8")
    private String A8 = null;
    /**
     * Keyed by domain, with raw bytes as values; getPSKey decodes them on demand.
     */
    @SerializedName("mPSKey")
    private Map<String, byte[]> mPSKey = null;
    @SerializedName("isSVip")
    private int isSVip = 0;
    @SerializedName("mYearStar")
    private int mYearStar = 0;
    @SerializedName("mStar")
    private int mStar = 0;
    @SerializedName("mImageUrl")
    private String mImageUrl = "";
    @SerializedName("maxsongnum")
    private int maxsongnum = 0;
    /**
     * The constructor reassigns this to 200, so a constructed instance starts at 200, not 100.
     */
    @SerializedName("maxfoldernum")
    private int maxfoldernum = 100;
    @SerializedName("payLimitNum")
    private int payLimitNum = 0;
    @SerializedName("inHQExperienceTime")
    private int inHQExperienceTime = 0;
    @SerializedName("mIsYearVip")
    private int mIsYearVip = 0;
    @SerializedName("mExpireDate")
    private String mExpireDate = "";
    @SerializedName("mLevel")
    private int mLevel = 0;
    @SerializedName("mUpgradeDays")
    private int mUpgradeDays = 0;
    @SerializedName("mNextLevel")
    private int mNextLevel = 0;
    @SerializedName("mUpgradePercent")
    private float mUpgradePercent = 0.0f;
    @SerializedName("mLoginName")
    public String mLoginName;
    @SerializedName("mQQuin")
    private String mQQuin;
    @SerializedName("mUserType")
    public int mUserType;
    @SerializedName("mPayWay")
    private int mPayWay;
    @SerializedName("mPayDetail")
    private String mPayDetail;
    @SerializedName("mVendor")
    private String mVendor;
    @SerializedName("mVipIcon")
    private String mVipIcon;
    @SerializedName("mBtnFlag")
    private int mBtnFlag;
    @SerializedName("mBtnUrl")
    private String mBtnUrl;
    @SerializedName("mBtnMsg")
    private String mBtnMsg;
    @SerializedName("mLatestPlaynum")
    private int mLatestPlaynum;
    @SerializedName("mViplatestPlaynum")
    private int mViplatestPlaynum;
    @SerializedName("svip")
    private int svip;
    @SerializedName("mAutoDownloadState")
    private int mAutoDownloadState;
    @SerializedName("mCanDownloadSoSo")
    private int mCanDownloadSoSo;
    @SerializedName("mCanDownload128")
    private int mCanDownload128;
    @SerializedName("mCanDownload320")
    private int mCanDownload320;
    @SerializedName("mSongListLimitMsg")
    private String mSongListLimitMsg;
    @SerializedName("mCopyLimitMsg")
    private String mCopyLimitMsg;

    /**
     * Runs after the field initializers and overrides several of them. Play counts, svip, mPayWay
     * and mBtnFlag start at -1, while download flags start at 0. Both mLoginName and mQQuin take
     * loginName, so getCurrQQ returns the login name until setCurrQQ changes it.
     */
    public NewUser(String loginName, int type) {
        this.nickname = "";
        this.green = 0;
        this.inHQExperienceTime = 0;
        this.mIsYearVip = 0;
        this.mExpireDate = "";
        this.mLevel = 0;
        this.mUpgradeDays = 0;
        this.mNextLevel = 0;
        this.mUpgradePercent = 0.0f;
        this.maxsongnum = 0;
        this.maxfoldernum = 200;
        this.mLoginName = loginName;
        this.mQQuin = loginName;
        this.mUserType = type;
        this.mPayWay = -1;
        this.mPayDetail = "";
        this.mVendor = "";
        this.mVipIcon = "";
        this.mBtnFlag = -1;
        this.mBtnUrl = "";
        this.mBtnMsg = "";
        this.mLatestPlaynum = -1;
        this.mViplatestPlaynum = -1;
        this.svip = -1;
        this.mAutoDownloadState = 0;
        this.mCanDownloadSoSo = 0;
        this.mCanDownload128 = 0;
        this.mCanDownload320 = 0;
        this.mSongListLimitMsg = "";
        this.mCopyLimitMsg = "";
    }

    public String getMusicEncryptUin() {
        return this.mMusicEncryptUin;
    }

    public void setMusicEncryptUin(String musicEncryptUin) {
        this.mMusicEncryptUin = musicEncryptUin;
    }

    public String getSkey() {
        return this.mSkey;
    }

    public void setSkey(String skey) {
        this.mSkey = skey;
    }

    public String getAuthToken() {
        return this.mAuthToken;
    }

    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Only a stored value of exactly 1 counts; setGreen(2) makes this false.
     */
    public boolean isGreen() {
        return this.green == 1;
    }

    public boolean isSuperGreen() {
        return this.isSVip == 1;
    }

    /**
     * Same test as isVip: true when either the super or the regular flag is 1.
     */
    public boolean isGreenUser() {
        return this.isSVip == 1 || this.green == 1;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public boolean isVip() {
        return this.isSVip == 1 || this.green == 1;
    }

    public void setSuperGreen(int supergreen) {
        this.isSVip = supergreen;
    }

    /**
     * Reads mYearStar, which is separate from the ystar field behind getYstar and setYstar.
     */
    public boolean isYearStar() {
        return this.mYearStar == 1;
    }

    public void setYearStar(int isyearstar) {
        this.mYearStar = isyearstar;
    }

    /**
     * Tests the star field only, not mStar.
     */
    public boolean isStar() {
        return this.star == 1;
    }

    public boolean getYearVip() {
        return this.mIsYearVip == 1;
    }

    public void setYearVip(int yearvip) {
        this.mIsYearVip = yearvip;
    }

    public String getExpireDate() {
        return this.mExpireDate;
    }

    public void setExpireDate(String expiredate) {
        this.mExpireDate = expiredate;
    }

    public int getStar() {
        return this.star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getA8() {
        return this.A8;
    }

    public void setA8(String a8) {
        this.A8 = a8;
    }

    /**
     * pskey must be non-null, because the loop dereferences the stored map at once. The map is
     * stored by reference, so later changes by the caller show through getPSKey. Only the key
     * names are logged, never the byte values.
     */
    public void setPSKey(Map<String, byte[]> pskey) {
        this.mPSKey = pskey;
        for (String key : this.mPSKey.keySet()) {
            RLog.Companion.i("pskey", "[onLoginSDKSuccess] pskey:" + key);
        }
    }

    /**
     * Returns null when no map has been set or the domain has no entry. Otherwise the bytes are
     * decoded with the platform default charset.
     */
    public String getPSKey(String domain) {
        if (this.mPSKey == null) {
            return null;
        }
        byte[] value = this.mPSKey.get(domain);
        if (value == null) {
            return null;
        }
        return new String(value);
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    /**
     * Normalizes null to "", so getImageUrl never returns null after this call.
     */
    public void setImageUrl(String url) {
        this.mImageUrl = url;
        if (url == null) {
            this.mImageUrl = "";
        }
    }

    /**
     * A positive stored value wins. At 0 or below, the limit depends on isGreen: with maxsongnum 0
     * and green 1 the result is 20000, and with green 0 it is 1000. isSVip alone does not raise
     * the fallback.
     */
    public int getMaxSongNum() {
        if (this.maxsongnum > 0) {
            return this.maxsongnum;
        }
        return isGreen() ? 20000 : 1000;
    }

    public void setMaxSongNum(int num) {
        this.maxsongnum = num;
    }

    public int getMaxFolderNum() {
        return this.maxfoldernum;
    }

    public void setMaxFolderNum(int num) {
        this.maxfoldernum = num;
    }

    public int getPayLimitNum() {
        return this.payLimitNum;
    }

    public void setPayLimitNum(int payLimitNum) {
        this.payLimitNum = payLimitNum;
    }

    public int getLevel() {
        return this.mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public int getUpgradeDays() {
        return this.mUpgradeDays;
    }

    public void setUpgradeDays(int update) {
        this.mUpgradeDays = update;
    }

    public int getNextLevel() {
        return this.mNextLevel;
    }

    public void setNextLevel(int nextlevel) {
        this.mNextLevel = nextlevel;
    }

    public float getUpgradePercent() {
        return this.mUpgradePercent;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setUpgradePercent(Float per) {
        this.mUpgradePercent = per.floatValue();
    }

    public void setWxMusicId(String wxMusicId) {
        this.mWXMusicId = wxMusicId;
    }

    public String getWxMusicId() {
        return this.mWXMusicId;
    }

    public void setWXOpenId(String wxOpendId) {
        this.mWXOpenId = wxOpendId;
    }

    public String getWXOpenId() {
        return this.mWXOpenId;
    }

    public void setWXRefreshToken(String wxRefreshToken) {
        this.mWXRefreshToken = wxRefreshToken;
    }

    public String getWXRefreshToken() {
        return this.mWXRefreshToken;
    }

    /**
     * Returns mQQuin, which starts as the constructor's loginName.
     */
    public String getCurrQQ() {
        return this.mQQuin;
    }

    public void setCurrQQ(String uin) {
        this.mQQuin = uin;
    }

    public int getPayWay() {
        return this.mPayWay;
    }

    public void setPayWay(int payWay) {
        this.mPayWay = payWay;
    }

    public String getPayDetail() {
        return this.mPayDetail;
    }

    public void setPayDetail(String payDetail) {
        this.mPayDetail = payDetail;
    }

    public String getVendor() {
        return this.mVendor;
    }

    public void setVendor(String vendor) {
        this.mVendor = vendor;
    }

    public String getVipIcon() {
        return this.mVipIcon;
    }

    public void setVipIcon(String vipicon) {
        this.mVipIcon = vipicon;
    }

    public int getBtnFlag() {
        return this.mBtnFlag;
    }

    public void setBtnFlag(int btnFlag) {
        this.mBtnFlag = btnFlag;
    }

    public String getBtnUrl() {
        return this.mBtnUrl;
    }

    public void setBtnUrl(String btnUrl) {
        this.mBtnUrl = btnUrl;
    }

    public String getBtnMsg() {
        return this.mBtnMsg;
    }

    public void setBtnMsg(String btnMsg) {
        this.mBtnMsg = btnMsg;
    }

    /**
     * Keeps the constructor's -1 unless Gson fills the field from JSON, since the matching setter
     * stores nothing.
     */
    public int getLatestPlayNum() {
        return this.mLatestPlaynum;
    }

    // No-op: the value is not stored.
    public void setLatestPlayNum(int num) {
    }

    /**
     * Like getLatestPlayNum, this keeps -1 unless deserialization sets mViplatestPlaynum.
     */
    public int getVipLastPlayNum() {
        return this.mViplatestPlaynum;
    }

    // No-op: the value is not stored.
    public void setVipLatesPlayNum(int num) {
    }

    /**
     * Stays 0 from the constructor unless deserialization sets it.
     */
    public int getAutoDownloadState() {
        return this.mAutoDownloadState;
    }

    // No-op: the value is not stored.
    public void setAutoDownloadState(int state) {
    }

    // No-op: the value is not stored.
    public void setSoSoDownloadFlag(int flag) {
    }

    // No-op: the value is not stored.
    public void setDownload128Flag(int flag) {
    }

    // No-op: the value is not stored.
    public void setDownload320Flag(int flag) {
    }

    public int getUserType() {
        return this.mUserType;
    }

    /**
     * Overwrites the code set by the constructor; mUserType is also a public field, so it can be
     * changed directly.
     */
    public void setmUserType(int type) {
        this.mUserType = type;
    }

    public String getSongLimitMsg() {
        return this.mSongListLimitMsg;
    }

    public void setSongLimitMsg(String msg) {
        this.mSongListLimitMsg = msg;
    }

    /**
     * Unlike the message field, this one has no constructor default, so it may be null until set.
     */
    public String getSongLimitUrl() {
        return this.mSongListLimitUrl;
    }

    public void setSongLimitUrl(String url) {
        this.mSongListLimitUrl = url;
    }

    /**
     * No setter exists, so this returns the constructor's "" unless deserialization supplied a
     * value.
     */
    public String getCopyRightLimitMsg() {
        return this.mCopyLimitMsg;
    }

    public void setHQExperience(int inHQExperienceTime) {
        this.inHQExperienceTime = inHQExperienceTime;
    }

    /**
     * True only when the stored value is 0, which is its default; setHQExperience(1) makes this
     * return false.
     */
    public boolean inHQExperienceTime() {
        return this.inHQExperienceTime == 0;
    }

    /**
     * ystar and its start and end strings have no constructor default, so the int reads 0 and the
     * strings read null until they are set.
     */
    public int getYstar() {
        return this.ystar;
    }

    public void setYstar(int ystar) {
        this.ystar = ystar;
    }

    public String getYstarend() {
        return this.ystarend;
    }

    public void setYstarend(String ystarend) {
        this.ystarend = ystarend;
    }

    public String getYstarstart() {
        return this.ystarstart;
    }

    public void setYstarstart(String ystarstart) {
        this.ystarstart = ystarstart;
    }

    /**
     * Starts at -1 from the constructor and is independent of isSVip, which isSuperGreen tests.
     */
    public int getSvip() {
        return this.svip;
    }

    public void setSvip(int svip) {
        this.svip = svip;
    }

    public String getStarend() {
        return this.starend;
    }

    public void setStarend(String starend) {
        this.starend = starend;
    }

    public String getStarstart() {
        return this.starstart;
    }

    public void setStarstart(String starstart) {
        this.starstart = starstart;
    }

    /**
     * sstart and send have no constructor default and stay null until set or deserialized.
     */
    public String getSstart() {
        return this.sstart;
    }

    public void setSstart(String sstart) {
        this.sstart = sstart;
    }

    public String getSend() {
        return this.send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    /**
     * Starts as null from its field initializer, since the constructor does not assign it.
     */
    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
