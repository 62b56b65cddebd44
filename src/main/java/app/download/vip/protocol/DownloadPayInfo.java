/*
 * Gson model of the pay information for a download, with each field bound to a short JSON key
 * through SerializedName; only some fields have getters.
 */
package app.download.vip.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * 下载计费信息
 */
public class DownloadPayInfo {

    @SerializedName("pdl")
    private int payDownloadLimit;

    /**
     * The class has a no-argument constructor, so Gson keeps this -1 when the JSON lacks "code".
     * Other int fields then stay 0 and string fields stay null.
     */
    @SerializedName("code")
    private int code = -1;

    @SerializedName("msg")
    private String message;

    @SerializedName("paydowntips")
    private String payDownTips;

    @SerializedName("paylimittips")
    private String payLimitTips;

    @SerializedName("pneed")
    private int payNeed;

    @SerializedName("actionsheettips")
    private String actionSheetTips;

    @SerializedName("vipsongtips")
    private String vipSongTips;

    @SerializedName("premain")
    private int preMain;

    @SerializedName("pneedbuy")
    private int payNeedBuy;

    @SerializedName("isbuy")
    private int isBuy;

    @SerializedName("srepeat")
    private int songRepeat;

    @SerializedName("cd")
    private int cdNumber;

    @SerializedName("iHisBuy")
    private int historyBuy;

    @SerializedName("iHisDown")
    private int historyDown;

    @SerializedName("purchaseCode")
    private String purchaseCode;

    @SerializedName("ialertid")
    private int ialertId;

    @SerializedName("sqremain")
    private int sqRemain;

    @SerializedName("dopass")
    private int doPass;

    public int getCdNumber() {
        return cdNumber;
    }

    public int getCode() {
        return code;
    }

    public int getDoPass() {
        return doPass;
    }

    public String getPayLimitTips() {
        return payLimitTips;
    }

    public int getPreMain() {
        return preMain;
    }

    public int getSqRemain() {
        return sqRemain;
    }

}
