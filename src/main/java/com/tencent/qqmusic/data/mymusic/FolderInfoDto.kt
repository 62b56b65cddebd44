/*
 * Gson-mapped data classes describe one response made of status codes, counts and folder lists.
 * Each element of orderDirs and selfDirs is parsed into the nested DirInfo. Each SerializedName
 * annotation binds a property to its exact JSON key, so a Kotlin property can be renamed without
 * changing the JSON it reads.
 */
package com.tencent.qqmusic.data.mymusic

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each property from the key named in its annotation. Int properties reject numbers
 * outside the Int range, while uin, as a Long, accepts larger values. orderAlbums is List<Any>, so
 * its elements arrive as Gson's generic maps, strings or doubles rather than typed objects.
 * orderDirs and selfDirs are nullable and need a null check before iterating.
 */
data class FolderInfoDto(
    @SerializedName("albumOrder")
    val albumOrder: String,
    @SerializedName("asset_light")
    val assetLight: Int,
    @SerializedName("code")
    val code: Int,
    @SerializedName("code_orderAlbums")
    val codeOrderAlbums: Int,
    @SerializedName("code_orderDirs")
    val codeOrderDirs: Int,
    @SerializedName("code_selfDirs")
    val codeSelfDirs: Int,
    @SerializedName("ct")
    val ct: Int,
    @SerializedName("cv")
    val cv: Int,
    @SerializedName("encrypt_uin")
    val encryptUin: String,
    @SerializedName("favalbumnum")
    val favalbumnum: Int,
    @SerializedName("favdirnum")
    val favdirnum: Int,
    @SerializedName("favsongnum")
    val favsongnum: Int,
    @SerializedName("min_normal_order_time")
    val minNormalOrderTime: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("order")
    val order: String,
    @SerializedName("orderAlbums")
    val orderAlbums: List<Any>,
    @SerializedName("orderDirs")
    val orderDirs: List<DirInfo>?,
    @SerializedName("selfDirs")
    val selfDirs: List<DirInfo>?,
    @SerializedName("selfdirnum")
    val selfdirnum: Int,
    @SerializedName("seq")
    val seq: Int,
    @SerializedName("srf_ip")
    val srfIp: String,
    @SerializedName("subcode")
    val subcode: Int,
    @SerializedName("uin")
    val uin: Long
) {
    /**
     * One entry of orderDirs or selfDirs. As a data class, its equality compares every field, so
     * two entries with the same dirid but a different songnum are not equal. disstid and hostUin
     * are Long; every other numeric field, the time fields included, is Int.
     */
    data class DirInfo(
        @SerializedName("ai_uin")
        val aiUin: Int,
        @SerializedName("bigpic")
        val bigpic: String,
        @SerializedName("ctime")
        val ctime: Int,
        @SerializedName("dir_show")
        val dirShow: Int,
        @SerializedName("dirid")
        val dirid: Int,
        @SerializedName("dirtype")
        val dirtype: Int,
        @SerializedName("disstid")
        val disstid: Long,
        @SerializedName("disstype")
        val disstype: Int,
        @SerializedName("dv2")
        val dv2: Int,
        @SerializedName("edge_mark")
        val edgeMark: String,
        @SerializedName("encrypt_uin")
        val encryptUin: String,
        @SerializedName("host_nick")
        val hostNick: String,
        @SerializedName("host_uin")
        val hostUin: Long,
        @SerializedName("is_pin")
        val isPin: Int,
        @SerializedName("mtime")
        val mtime: Int,
        @SerializedName("optype")
        val optype: Int,
        @SerializedName("ordertime")
        val ordertime: Int,
        @SerializedName("picid")
        val picid: Int,
        @SerializedName("picurl")
        val picurl: String,
        @SerializedName("rtime")
        val rtime: Int,
        @SerializedName("songnum")
        val songnum: Int,
        @SerializedName("sort")
        val sort: Int,
        @SerializedName("sorttime")
        val sorttime: Int,
        @SerializedName("status")
        val status: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("top_time")
        val topTime: Int
    )
}
