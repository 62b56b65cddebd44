/*
 * Holds a parsed JSON reply as immutable values. GetVKeyDTO carries the top-level fields, and each
 * item in the reply's midurlinfo array becomes one Midurlinfo. Each property's annotation names
 * its exact JSON key, so a Kotlin name like loginKey can differ from a key like login_key. Nothing
 * here reads or checks the values, so callers must treat every field as possibly null.
 */
package music.vkey.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every parameter is nullable with a null default, so a key missing from the JSON leaves its
 * property null, and the class also gets a no-argument constructor. sip is typed List<Any>, so
 * Gson fills it with its own generic types, such as strings, doubles or maps.
 */
data class GetVKeyDTO(
    @c_2("expiration")
    val expiration: Int? = null,
    @c_2("login_key")
    val loginKey: String? = null,
    @c_2("midurlinfo")
    val midurlinfo: List<Midurlinfo?>? = null,
    @c_2("msg")
    val msg: String? = null,
    @c_2("retcode")
    val retcode: Int? = null,
    @c_2("servercheck")
    val servercheck: String? = null,
    @c_2("sip")
    val sip: List<Any>? = null,
    @c_2("testfile2g")
    val testfile2g: String? = null,
    @c_2("testfilewifi")
    val testfilewifi: String? = null,
    @c_2("thirdip")
    val thirdip: List<String>? = null,
    @c_2("uin")
    val uin: String? = null,
    @c_2("verify_type")
    val verifyType: Int? = null
) {
    /**
     * Its element type in the outer list is nullable, so a JSON null inside the array becomes a
     * null entry rather than an empty Midurlinfo. Integer flags and URL strings are kept exactly
     * as sent, with no conversion.
     */
    data class Midurlinfo(
        @c_2("auth_switch")
        val authSwitch: Int? = null,
        @c_2("common_downfromtag")
        val commonDownfromtag: Int? = null,
        @c_2("ekey")
        val ekey: String? = null,
        @c_2("errtype")
        val errtype: String? = null,
        @c_2("filename")
        val filename: String? = null,
        @c_2("flowfromtag")
        val flowfromtag: String? = null,
        @c_2("flowurl")
        val flowurl: String? = null,
        @c_2("hisbuy")
        val hisbuy: Int? = null,
        @c_2("hisdown")
        val hisdown: Int? = null,
        @c_2("isbuy")
        val isbuy: Int? = null,
        @c_2("isonly")
        val isonly: Int? = null,
        @c_2("onecan")
        val onecan: Int? = null,
        @c_2("opi128kurl")
        val opi128kurl: String? = null,
        @c_2("opi192koggurl")
        val opi192koggurl: String? = null,
        @c_2("opi192kurl")
        val opi192kurl: String? = null,
        @c_2("opi30surl")
        val opi30surl: String? = null,
        @c_2("opi48kurl")
        val opi48kurl: String? = null,
        @c_2("opi96kurl")
        val opi96kurl: String? = null,
        @c_2("opiflackurl")
        val opiflackurl: String? = null,
        @c_2("p2pfromtag")
        val p2pfromtag: Int? = null,
        @c_2("pdl")
        val pdl: Int? = null,
        @c_2("pneed")
        val pneed: Int? = null,
        @c_2("pneedbuy")
        val pneedbuy: Int? = null,
        @c_2("premain")
        val premain: Int? = null,
        @c_2("purl")
        val purl: String? = null,
        @c_2("qmdlfromtag")
        val qmdlfromtag: Int? = null,
        @c_2("result")
        val result: Int? = null,
        @c_2("songmid")
        val songmid: String? = null,
        @c_2("tips")
        val tips: String? = null,
        @c_2("uiAlert")
        val uiAlert: Int? = null,
        @c_2("vip_downfromtag")
        val vipDownfromtag: Int? = null,
        @c_2("vkey")
        val vkey: String? = null,
        @c_2("wififromtag")
        val wififromtag: String? = null,
        @c_2("wifiurl")
        val wifiurl: String? = null
    )
}
