/*
 * Maps a playlist-detail JSON response onto immutable Kotlin data classes through Gson's
 * SerializedName keys, so property names can differ from the JSON keys. The outer type carries
 * status codes, counts and the song list as SongInfoDTO entries. Its dirinfo object describes the
 * playlist and nests a Creator and a list of Tag entries. Every property is nullable with a null
 * default, which gives each class a no-argument constructor, so keys absent from the JSON stay
 * null and readers must handle null at every level.
 */
package com.tencent.qqmusiclite.data.dto.playlist

import androidx.annotation.Keep

import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO

import com.google.gson.annotations.SerializedName

/**
 * Keep stops R8 or ProGuard from renaming or stripping these properties, which Gson finds by
 * reflection. Without it a shrunk build would deserialize everything to null. The List<Any> fields
 * have no element type, so Gson fills them with its generic maps, lists, strings and Double
 * numbers.
 */
@Keep
data class PlaylistDetailDTO(
    @SerializedName("accessed_byfav") val accessedByfav: Int? = null,
    @SerializedName("code") val code: Int? = null,
    @SerializedName("dirinfo") val dirinfo: Dirinfo? = null,
    @SerializedName("filter_song_num") val filterSongNum: Int? = null,
    @SerializedName("filtered_song") val filteredSong: List<Any>? = null,
    @SerializedName("invalid_song") val invalidSong: List<Any>? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("namedflag") val namedflag: Int? = null,
    @SerializedName("optype") val optype: Int? = null,
    @SerializedName("orderlist") val orderlist: List<Any>? = null,
    @SerializedName("referer") val referer: String? = null,
    @SerializedName("songlist") val songlist: List<SongInfoDTO>? = null,
    @SerializedName("songlist_size") val songlistSize: Int? = null,
    @SerializedName("srf_ip") val srfIp: String? = null,
    @SerializedName("subcode") val subcode: Int? = null,
    @SerializedName("total_song_num") val totalSongNum: Int? = null
) {
    /**
     * Int fields accept only 32-bit values, so a larger number in, say, ctime or dirid makes Gson
     * fail the whole parse. The host_uin, id, listennum and ordernum fields are Long and take
     * 64-bit values.
     */
    @Keep
    data class Dirinfo(
        @SerializedName("ai_uin") val aiUin: Int? = null,
        @SerializedName("creator") val creator: Creator? = null,
        @SerializedName("ctime") val ctime: Int? = null,
        @SerializedName("desc") val desc: String? = null,
        @SerializedName("dir_show") val dirShow: Int? = null,
        @SerializedName("dirid") val dirid: Int? = null,
        @SerializedName("dirtype") val dirtype: Int? = null,
        @SerializedName("disstype") val disstype: Int? = null,
        @SerializedName("dv2") val dv2: Int? = null,
        @SerializedName("edge_mark") val edgeMark: String? = null,
        @SerializedName("encrypt_ai_uin") val encryptAiUin: String? = null,
        @SerializedName("encrypt_uin") val encryptUin: String? = null,
        @SerializedName("headurl") val headurl: String? = null,
        @SerializedName("host_nick") val hostNick: String? = null,
        @SerializedName("host_uin") val hostUin: Long? = null,
        @SerializedName("id") val id: Long? = null,
        @SerializedName("listennum") val listennum: Long? = null,
        @SerializedName("mtime") val mtime: Int? = null,
        @SerializedName("ordernum") val ordernum: Long? = null,
        @SerializedName("ordertime") val ordertime: Int? = null,
        @SerializedName("owndir") val owndir: Int? = null,
        @SerializedName("picid") val picid: Int? = null,
        @SerializedName("picmid") val picmid: String? = null,
        @SerializedName("picurl") val picurl: String? = null,
        @SerializedName("picurl2") val picurl2: String? = null,
        @SerializedName("show") val show: Int? = null,
        @SerializedName("song_update_num") val songUpdateNum: Int? = null,
        @SerializedName("song_update_time") val songUpdateTime: Int? = null,
        @SerializedName("songnum") val songnum: Int? = null,
        @SerializedName("status") val status: Int? = null,
        @SerializedName("tag") val tag: List<Tag>? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("vec_tagid") val vecTagid: List<Int>? = null,
        @SerializedName("vec_tagname") val vecTagname: List<Any>? = null
    ) {
        // Creator shares several key names with Dirinfo, such as ai_uin, encrypt_uin and headurl,
        // but each is decoded from its own JSON object.
        @Keep
        data class Creator(
            @SerializedName("ai_uin") val aiUin: Int? = null,
            @SerializedName("encrypt_ai_uin") val encryptAiUin: String? = null,
            @SerializedName("encrypt_uin") val encryptUin: String? = null,
            @SerializedName("headurl") val headurl: String? = null,
            @SerializedName("ifpicurl") val ifpicurl: String? = null,
            @SerializedName("isVip") val isVip: Int? = null,
            @SerializedName("musicid") val musicid: Int? = null,
            @SerializedName("nick") val nick: String? = null,
            @SerializedName("singerid") val singerid: Int? = null,
            @SerializedName("type") val type: Int? = null
        )

        // Tag pairs a numeric id with a name, and either stays null when a tag object omits that
        // key.
        @Keep
        data class Tag(
            @SerializedName("id") val id: Int? = null,
            @SerializedName("name") val name: String? = null
        )
    }
}
