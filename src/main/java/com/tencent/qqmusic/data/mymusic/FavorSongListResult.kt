/*
 * Describes the JSON body of a song-list response so that Gson can map each key named in
 * @SerializedName onto a Kotlin property. The top level holds status fields (code, subcode, msg),
 * counts, and the songs themselves as SongInfoDTO entries. dirinfo holds the list's metadata and,
 * one level further down, its creator. cmtURL_bykey holds a key and params pair. No logic runs
 * here: callers read the fields after parsing and must be ready for null in any of them.
 */
package com.tencent.qqmusic.data.mymusic

import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key that is missing from the JSON, or sent as null, leaves the
 * property null rather than failing the parse. Properties typed List<Any> receive Gson's generic
 * tree values, such as LinkedTreeMap for objects and Double for numbers, so their elements must be
 * cast or converted before use. Int properties accept only numbers within Int range; a larger
 * number makes Gson throw and the whole parse fails.
 */
data class FavorSongListResult(
    @SerializedName("accessed_byfav")
    val accessedByfav: Int?,
    @SerializedName("accessed_plaza_cache")
    val accessedPlazaCache: Int?,
    @SerializedName("ad_list")
    val adList: List<Any>?,
    @SerializedName("adTitle")
    val adTitle: String?,
    @SerializedName("adUrl")
    val adUrl: String?,
    @SerializedName("cmtURL_bykey")
    val cmtURLBykey: CmtURLBykey?,
    @SerializedName("code")
    val code: Int?,
    @SerializedName("ct")
    val ct: Int?,
    @SerializedName("cv")
    val cv: Int?,
    @SerializedName("dirinfo")
    val dirinfo: Dirinfo?,
    @SerializedName("encrypt_login")
    val encryptLogin: String?,
    @SerializedName("filter_song_num")
    val filterSongNum: Int?,
    @SerializedName("filtered_song")
    val filteredSong: List<Any>?,
    @SerializedName("from_gedan_plaza")
    val fromGedanPlaza: Int?,
    @SerializedName("invalid_song")
    val invalidSong: List<Any>?,
    @SerializedName("ip")
    val ip: String?,
    @SerializedName("isAd")
    val isAd: Int?,
    @SerializedName("login_uin")
    val loginUin: Int?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("namedflag")
    val namedflag: Int?,
    @SerializedName("optype")
    val optype: Int?,
    @SerializedName("orderlist")
    val orderlist: List<Any>?,
    @SerializedName("referer")
    val referer: String?,
    @SerializedName("songlist")
    val songlist: List<SongInfoDTO>?,
    @SerializedName("songlist_size")
    val songlistSize: Int?,
    @SerializedName("srf_ip")
    val srfIp: String?,
    @SerializedName("subcode")
    val subcode: Int?,
    @SerializedName("total_song_num")
    val totalSongNum: Int?,
) {

    // Keeps the two values from the cmtURL_bykey object as raw strings; neither is parsed into a
    // URL or a parameter map here.
    data class CmtURLBykey(
        @SerializedName("url_key")
        val urlKey: String?,
        @SerializedName("url_params")
        val urlParams: String?
    )

    // Filled from the dirinfo object. id is the only Long in this class tree, while dirid,
    // host_uin and the other numeric fields are Int, so only id can hold a value above Int range.
    // tag, vec_tagid and vec_tagname are untyped lists that are handled like those at the top
    // level.
    data class Dirinfo(
        @SerializedName("ai_uin")
        val aiUin: Int?,
        @SerializedName("creator")
        val creator: Creator?,
        @SerializedName("ctime")
        val ctime: Int?,
        @SerializedName("desc")
        val desc: String?,
        @SerializedName("dir_show")
        val dirShow: Int?,
        @SerializedName("dirid")
        val dirid: Int?,
        @SerializedName("dirtype")
        val dirtype: Int?,
        @SerializedName("disstype")
        val disstype: Int?,
        @SerializedName("dv2")
        val dv2: Int?,
        @SerializedName("edge_mark")
        val edgeMark: String?,
        @SerializedName("encrypt_ai_uin")
        val encryptAiUin: String?,
        @SerializedName("encrypt_uin")
        val encryptUin: String?,
        @SerializedName("headurl")
        val headurl: String?,
        @SerializedName("host_nick")
        val hostNick: String?,
        @SerializedName("host_uin")
        val hostUin: Int?,
        @SerializedName("id")
        val id: Long?,
        @SerializedName("listennum")
        val listennum: Int?,
        @SerializedName("mtime")
        val mtime: Int?,
        @SerializedName("ordernum")
        val ordernum: Int?,
        @SerializedName("ordertime")
        val ordertime: Int?,
        @SerializedName("owndir")
        val owndir: Int?,
        @SerializedName("picid")
        val picid: Int?,
        @SerializedName("picmid")
        val picmid: String?,
        @SerializedName("picurl")
        val picurl: String?,
        @SerializedName("picurl2")
        val picurl2: String?,
        @SerializedName("show")
        val show: Int?,
        @SerializedName("song_update_num")
        val songUpdateNum: Int?,
        @SerializedName("song_update_time")
        val songUpdateTime: Int?,
        @SerializedName("songnum")
        val songnum: Int?,
        @SerializedName("status")
        val status: Int?,
        @SerializedName("tag")
        val tag: List<Any>?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("vec_tagid")
        val vecTagid: List<Any>?,
        @SerializedName("vec_tagname")
        val vecTagname: List<Any>?
    ) {

        // Filled from dirinfo.creator. If that key is absent, Dirinfo.creator is null rather than
        // a Creator whose fields are all null. Nested classes in Kotlin are static by default, so
        // Gson can build this one without an outer Dirinfo instance.
        data class Creator(
            @SerializedName("ai_uin")
            val aiUin: Int?,
            @SerializedName("encrypt_ai_uin")
            val encryptAiUin: String?,
            @SerializedName("encrypt_uin")
            val encryptUin: String?,
            @SerializedName("headurl")
            val headurl: String?,
            @SerializedName("ifpicurl")
            val ifpicurl: String?,
            @SerializedName("isVip")
            val isVip: Int?,
            @SerializedName("musicid")
            val musicid: Int?,
            @SerializedName("nick")
            val nick: String?,
            @SerializedName("singerid")
            val singerid: Int?,
            @SerializedName("type")
            val type: Int?
        )
    }
}
