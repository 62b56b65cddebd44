/*
 * Models a JSON payload as nested Kotlin data classes that Gson fills by reflection. The top-level
 * VipInfoDTO holds flat numbers and text plus three nested objects, Identity, UserDtsconfig and
 * Userinfo, and Userinfo in turn holds a list of VecIcon entries. The same mapping rules apply at
 * every level. Each class is read-only once built, so callers derive changed values with copy. No
 * code here reads, checks or converts the values.
 */
package app.account.dto

import com.google.gson.annotations.SerializedName

data class VipInfoDTO(
    @SerializedName("autodown")
    val autodown: Int? = null,
    @SerializedName("canRenew")
    val canRenew: Int? = null,
    @SerializedName("cmax")
    val cmax: Int? = null,
    @SerializedName("gmax")
    val gmax: Int? = null,
    @SerializedName("grayuin")
    val grayuin: Int? = null,
    @SerializedName("highdown")
    val highdown: Int? = null,
    @SerializedName("identity")
    val identity: Identity? = null,
    @SerializedName("maxdirnum")
    val maxdirnum: Int? = null,
    @SerializedName("maxsongnum")
    val maxsongnum: Int? = null,
    @SerializedName("music_lev_hq")
    val musicLevHq: Int? = null,
    @SerializedName("music_lev_sq")
    val musicLevSq: Int? = null,
    @SerializedName("mygreen")
    val mygreen: String? = null,
    @SerializedName("offeridflag")
    val offeridflag: Int? = null,
    @SerializedName("paydown")
    val paydown: Int? = null,
    @SerializedName("pdl")
    val pdl: Int? = null,
    @SerializedName("pneed")
    val pneed: Int? = null,
    @SerializedName("pneedbuy")
    val pneedbuy: Int? = null,
    @SerializedName("premain")
    val premain: Int? = null,
    @SerializedName("send")
    val send: String? = null,
    @SerializedName("showLimitUrl")
    val showLimitUrl: String? = null,
    @SerializedName("showlimit")
    val showlimit: Int? = null,
    @SerializedName("smax")
    val smax: Int? = null,
    @SerializedName("song_limit_msg")
    val songLimitMsg: String? = null,
    @SerializedName("song_limit_url")
    val songLimitUrl: String? = null,
    @SerializedName("sstart")
    val sstart: String? = null,
    @SerializedName("star")
    val star: Int? = null,
    @SerializedName("starend")
    val starend: String? = null,
    @SerializedName("starstart")
    val starstart: String? = null,
    @SerializedName("svip")
    val svip: Int? = null,
    @SerializedName("user_dtsconfig")
    val userDtsconfig: UserDtsconfig? = null,
    @SerializedName("userinfo")
    val userinfo: Userinfo? = null,
    @SerializedName("ystar")
    val ystar: Int? = null,
    @SerializedName("ystarend")
    val ystarend: String? = null,
    @SerializedName("ystarstart")
    val ystarstart: String? = null
) {
    // Gson matches keys by case, so "LMEnd", "LMFlag" and "LMStart" are mapped explicitly onto
    // lMEnd, lMFlag and lMStart. upgradepct is a Double and keeps a fractional value such as 0.5,
    // while the many Int fields hold only whole numbers. Fields with matching names, such as eight
    // with eightStart and eightEnd, are stored independently, and nothing keeps them consistent.
    data class Identity(
        @SerializedName("androidurl")
        val androidurl: String? = null,
        @SerializedName("btn_flag")
        val btnFlag: Int? = null,
        @SerializedName("btn_msg")
        val btnMsg: String? = null,
        @SerializedName("btn_url")
        val btnUrl: String? = null,
        @SerializedName("cuifei")
        val cuifei: Int? = null,
        @SerializedName("debugmsg")
        val debugmsg: String? = null,
        @SerializedName("eight")
        val eight: Int? = null,
        @SerializedName("eightEnd")
        val eightEnd: String? = null,
        @SerializedName("eightStart")
        val eightStart: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("LMEnd")
        val lMEnd: String? = null,
        @SerializedName("LMFlag")
        val lMFlag: Int? = null,
        @SerializedName("LMStart")
        val lMStart: String? = null,
        @SerializedName("level")
        val level: Int? = null,
        @SerializedName("nextlevel")
        val nextlevel: Int? = null,
        @SerializedName("overdate")
        val overdate: String? = null,
        @SerializedName("payType")
        val payType: Int? = null,
        @SerializedName("payway")
        val payway: Int? = null,
        @SerializedName("paywaydetail")
        val paywaydetail: String? = null,
        @SerializedName("punlimit")
        val punlimit: Int? = null,
        @SerializedName("purchaseCode")
        val purchaseCode: String? = null,
        @SerializedName("purchaseMonth")
        val purchaseMonth: String? = null,
        @SerializedName("purchaseType")
        val purchaseType: String? = null,
        @SerializedName("purchaseUrl")
        val purchaseUrl: String? = null,
        @SerializedName("strEightIapUrl")
        val strEightIapUrl: String? = null,
        @SerializedName("strTwelveIapUrl")
        val strTwelveIapUrl: String? = null,
        @SerializedName("twelve")
        val twelve: Int? = null,
        @SerializedName("twelveEnd")
        val twelveEnd: String? = null,
        @SerializedName("twelveStart")
        val twelveStart: String? = null,
        @SerializedName("upgradeday")
        val upgradeday: Int? = null,
        @SerializedName("upgradepct")
        val upgradepct: Double? = null,
        @SerializedName("vendor")
        val vendor: String? = null,
        @SerializedName("vip")
        val vip: Int? = null,
        @SerializedName("weixinflag")
        val weixinflag: Int? = null,
        @SerializedName("yearffb")
        val yearffb: Int? = null,
        @SerializedName("yearflag")
        val yearflag: Int? = null
    )

    // A missing "user_dtsconfig" object leaves the parent's userDtsconfig null rather than holding
    // an instance with null fields. Callers therefore check two levels, for example
    // `userDtsconfig?.canTrial`.
    data class UserDtsconfig(
        @SerializedName("can_trial")
        val canTrial: Int? = null,
        @SerializedName("expiration")
        val expiration: Int? = null
    )

    // This is a nested class, not an inner one, so Gson can build it without an outer VipInfoDTO
    // instance. vecIcon keeps the difference between a missing key, which gives null, and an empty
    // JSON array, which gives an empty list. Gson reads the element type from the declared
    // List<VecIcon>.
    data class Userinfo(
        @SerializedName("buyurl")
        val buyurl: String? = null,
        @SerializedName("context")
        val context: String? = null,
        @SerializedName("expire")
        val expire: Int? = null,
        @SerializedName("expireid")
        val expireid: Int? = null,
        @SerializedName("music_level")
        val musicLevel: Int? = null,
        @SerializedName("music_level_url")
        val musicLevelUrl: String? = null,
        @SerializedName("myvipurl")
        val myvipurl: String? = null,
        @SerializedName("radio")
        val radio: Int? = null,
        @SerializedName("score")
        val score: Int? = null,
        @SerializedName("tipsicon")
        val tipsicon: String? = null,
        @SerializedName("vecIcon")
        val vecIcon: List<VecIcon>? = null
    ) {
        // The list keeps the JSON array's order and any duplicates. Because this is a data class,
        // two entries with the same five values compare equal. size is stored as a String, so
        // whatever text the payload sends is kept unchanged.
        data class VecIcon(
            @SerializedName("aidid")
            val aidid: Int? = null,
            @SerializedName("id")
            val id: Int? = null,
            @SerializedName("jumpurl")
            val jumpurl: String? = null,
            @SerializedName("pic")
            val pic: String? = null,
            @SerializedName("size")
            val size: String? = null
        )
    }
}
