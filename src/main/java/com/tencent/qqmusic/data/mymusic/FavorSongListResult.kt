package com.tencent.qqmusic.data.mymusic

import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so each reader must handle null, songlist and the counts included. A
 * null songlist is not the same as an empty one. songlistSize and totalSongNum are stored apart
 * from songlist, and nothing here ties either of them to its length. The List<Any> fields carry
 * untyped elements.
 */
data class FavorSongListResult(
    @c_2("accessed_byfav")
    val accessedByfav: Int?,
    @c_2("accessed_plaza_cache")
    val accessedPlazaCache: Int?,
    @c_2("ad_list")
    val adList: List<Any>?,
    @c_2("adTitle")
    val adTitle: String?,
    @c_2("adUrl")
    val adUrl: String?,
    @c_2("cmtURL_bykey")
    val cmtURLBykey: CmtURLBykey?,
    @c_2("code")
    val code: Int?,
    @c_2("ct")
    val ct: Int?,
    @c_2("cv")
    val cv: Int?,
    @c_2("dirinfo")
    val dirinfo: Dirinfo?,
    @c_2("encrypt_login")
    val encryptLogin: String?,
    @c_2("filter_song_num")
    val filterSongNum: Int?,
    @c_2("filtered_song")
    val filteredSong: List<Any>?,
    @c_2("from_gedan_plaza")
    val fromGedanPlaza: Int?,
    @c_2("invalid_song")
    val invalidSong: List<Any>?,
    @c_2("ip")
    val ip: String?,
    @c_2("isAd")
    val isAd: Int?,
    @c_2("login_uin")
    val loginUin: Int?,
    @c_2("msg")
    val msg: String?,
    @c_2("namedflag")
    val namedflag: Int?,
    @c_2("optype")
    val optype: Int?,
    @c_2("orderlist")
    val orderlist: List<Any>?,
    @c_2("referer")
    val referer: String?,
    @c_2("songlist")
    val songlist: List<SongInfoDTO>?,
    @c_2("songlist_size")
    val songlistSize: Int?,
    @c_2("srf_ip")
    val srfIp: String?,
    @c_2("subcode")
    val subcode: Int?,
    @c_2("total_song_num")
    val totalSongNum: Int?,
) {

    data class CmtURLBykey(
        @c_2("url_key")
        val urlKey: String?,
        @c_2("url_params")
        val urlParams: String?
    )

    /**
     * id is a Long, while dirid and the uin fields are Int. They are separate values, and nothing
     * here keeps them in step. Data class equality compares every field, lists included.
     */
    data class Dirinfo(
        @c_2("ai_uin")
        val aiUin: Int?,
        @c_2("creator")
        val creator: Creator?,
        @c_2("ctime")
        val ctime: Int?,
        @c_2("desc")
        val desc: String?,
        @c_2("dir_show")
        val dirShow: Int?,
        @c_2("dirid")
        val dirid: Int?,
        @c_2("dirtype")
        val dirtype: Int?,
        @c_2("disstype")
        val disstype: Int?,
        @c_2("dv2")
        val dv2: Int?,
        @c_2("edge_mark")
        val edgeMark: String?,
        @c_2("encrypt_ai_uin")
        val encryptAiUin: String?,
        @c_2("encrypt_uin")
        val encryptUin: String?,
        @c_2("headurl")
        val headurl: String?,
        @c_2("host_nick")
        val hostNick: String?,
        @c_2("host_uin")
        val hostUin: Int?,
        @c_2("id")
        val id: Long?,
        @c_2("listennum")
        val listennum: Int?,
        @c_2("mtime")
        val mtime: Int?,
        @c_2("ordernum")
        val ordernum: Int?,
        @c_2("ordertime")
        val ordertime: Int?,
        @c_2("owndir")
        val owndir: Int?,
        @c_2("picid")
        val picid: Int?,
        @c_2("picmid")
        val picmid: String?,
        @c_2("picurl")
        val picurl: String?,
        @c_2("picurl2")
        val picurl2: String?,
        @c_2("show")
        val show: Int?,
        @c_2("song_update_num")
        val songUpdateNum: Int?,
        @c_2("song_update_time")
        val songUpdateTime: Int?,
        @c_2("songnum")
        val songnum: Int?,
        @c_2("status")
        val status: Int?,
        @c_2("tag")
        val tag: List<Any>?,
        @c_2("title")
        val title: String?,
        @c_2("vec_tagid")
        val vecTagid: List<Any>?,
        @c_2("vec_tagname")
        val vecTagname: List<Any>?
    ) {

        // Creator repeats the ai_uin, encrypt_uin and headurl keys found in Dirinfo. The two
        // copies are held separately and are never checked against each other, so they may differ.
        data class Creator(
            @c_2("ai_uin")
            val aiUin: Int?,
            @c_2("encrypt_ai_uin")
            val encryptAiUin: String?,
            @c_2("encrypt_uin")
            val encryptUin: String?,
            @c_2("headurl")
            val headurl: String?,
            @c_2("ifpicurl")
            val ifpicurl: String?,
            @c_2("isVip")
            val isVip: Int?,
            @c_2("musicid")
            val musicid: Int?,
            @c_2("nick")
            val nick: String?,
            @c_2("singerid")
            val singerid: Int?,
            @c_2("type")
            val type: Int?
        )
    }
}
