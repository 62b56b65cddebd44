/*
 * Album metadata, with every field mutable and defaulted so a blank instance can be filled in
 * place. The cover link is derived from pmid. copyFrom overwrites an existing instance from
 * another one but leaves songs as they are. The two singer helpers turn the singers list into
 * display data.
 */
package com.tencent.qqmusiclite.entity

import com.tencent.qqmusic.core.song.SongInfo
import app.data.entity.ItemRef

/**
 * Detailed of album
 *
 */
data class Album(
    var id: Long = 0, // album id
    var mid: String = "", // album Mid
    var name: String = "", // album title
    var publishDate: String = "", // date of publish
    var description: String = "", // description
    var genre: String = "", // genre
    var language: String = "", // language
    var type: Int = 0, // type
    var albumType: String = "", // type details
    var company: String = "", // record company
    var publishTime: Long = 0, // time of publish
    var pmid: String = "",
    var logo: String = "",
    var songNum: Int = 0, // num of song
    var singers: List<ItemRef>? = null, // List<singer>
    var songs: List<SongInfo> = emptyList(), // List<song>
    var subTitle: String = "",
    var showHightLightSubTitle: Boolean = false
) {
    /**
     * Rebuilt on every read, so it follows any later change to pmid, including one made through
     * copyFrom.
     */
    val coverUrl: String // URL of album cover
        get() = "http://y.gtimg.cn/music/photo_new/T002R500x500M000$pmid.jpg?max_age=2592000"

    fun copyFrom(album: Album) {
        this.id = album.id
        this.mid = album.mid
        this.name = album.name
        this.publishDate = album.publishDate
        this.description = album.description
        this.genre = album.genre
        this.language = album.language
        this.type = album.type
        this.albumType = album.albumType
        this.company = album.company
        this.publishTime = album.publishTime
        this.pmid = album.pmid
        this.logo = album.logo
        this.songNum = album.songNum
        this.singers = album.singers
        this.subTitle = album.subTitle
        this.showHightLightSubTitle = album.showHightLightSubTitle
    }

    fun getSingerImageUrls(): List<String> {
        val list = ArrayList<String>()
        // A null singers list yields an empty result.
        singers?.forEach {
            // Singers without a mid are skipped, so the result can be shorter than singers.
            if (it.mid.isNotEmpty()) {
                list.add("http://y.gtimg.cn/music/photo_new/T001R180x180M000" + it.mid + ".jpg")
            }
        }
        return list
    }

    fun getSingerNames(): String {
        // The highlight flag wins over singers, even when singers is present.
        if (showHightLightSubTitle) return subTitle
        // Singers named A and B give "A/B". A null list falls back to subTitle, but an empty list
        // gives an empty string.
        return singers?.joinToString("/") { it.name } ?: subTitle
    }
}
