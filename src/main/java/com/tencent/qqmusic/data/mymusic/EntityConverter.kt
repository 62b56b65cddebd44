/*
 * Maps network DTOs (song details, folder lists, recent folders, purchased albums) onto the app's
 * SongInfo, FolderInfo and DigitalAlbum models. convertSongInfo builds one SongInfo from its id
 * and type, then hands it through a fixed chain of private init helpers, each filling the fields
 * of one sub-object. Every helper returns at once when its sub-object is null, so missing sections
 * leave the SongInfo's existing values. The folder converters create fresh FolderInfo objects and
 * copy fields across, with the dir-show flag turned into a boolean.
 */
package com.tencent.qqmusic.data.mymusic

import com.tencent.qqmusic.core.find.gson.SongActionGson
import com.tencent.qqmusic.core.find.gson.SongAlbumGson
import com.tencent.qqmusic.core.find.gson.SongFileGson
import com.tencent.qqmusic.core.find.gson.SongInfoGson
import com.tencent.qqmusic.core.find.gson.SongKSongGson
import com.tencent.qqmusic.core.find.gson.SongMvGson
import com.tencent.qqmusic.core.find.gson.SongPayGson
import com.tencent.qqmusic.core.find.gson.SongSingerGson
import com.tencent.qqmusic.core.find.gson.SongVolumeGson
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo

import app.data.entity.DigitalAlbum
import app.recent.dto.RecentlyFolderInfoDto
import album.dto.AlbumPurchaseInfo

object EntityConverter {

    /**
     * 伴奏的element
     */
    private fun initAccompany(info: SongInfo, gson: SongKSongGson?) {
        if (gson == null) return
        // Only the accompaniment mid is taken from the ksong section.
        info.setKmid(gson.mid)
    }

    /**
     * 动作的element
     */
    private fun initAction(info: SongInfo, gson: SongActionGson?) {
        if (gson == null) return
        info.setSwitch(gson.switchValue)
        info.setAlert(gson.alert)
    }

    /**
     * 歌曲详情的专辑element
     */
    private fun initAlbum(info: SongInfo, gson: SongAlbumGson?) {
        if (gson == null) return
        info.setAlbumId(gson.id)
        info.setAlbumMid(gson.mid)
        info.setAlbum(gson.title)
        info.setAlbumDes(gson.subtitle)
    }

    /**
     * 这里是额外解析的element
     * @see SongInfoGson.longRadio
     * @see SongInfoGson.replaceId
     */
    private fun initExtra(info: SongInfo, gson: SongInfoGson?) {
        if (gson == null) return
        info.setLongRadio(gson.longRadio)
        info.setReplaceId(gson.replaceId)
    }

    /**
     * 文件的element
     */
    private fun initFile(info: SongInfo, gson: SongFileGson?) {
        if (gson == null) return
        // toInt() narrows each trial value to Int before it is stored.
        info.setTrySize(gson.sizeTry.toInt())
        info.setTryBegin(gson.tryBegin.toInt())
        info.setTryEnd(gson.tryEnd.toInt())
        info.setSize48(gson.size48aac)
        info.setSize96(gson.size96Ogg)
        info.setSize128(gson.size128mp3)
        info.setHQSize(gson.size320mp3)
        info.setFlacSize(gson.sizeFlac)
        info.setHiResSize(gson.sizeHiRes)
        info.setMediaMid(gson.mediaMid)
    }

    /**
     * mv的element
     */
    private fun initMv(info: SongInfo, gson: SongMvGson?) {
        if (gson == null) return
        info.setMVId(gson.vid)
    }

    /**
     * 支付的element
     */
    private fun initPay(info: SongInfo, gson: SongPayGson?) {
        if (gson == null) return
        info.setPayStatus(gson.payStatus)
        info.setPayPlay(gson.payPlay)
        info.setPayDownload(gson.payDown)
        info.setPayTrackMonth(gson.payMonth)
        info.setPayTrackPrice(gson.priceTrack)
        info.setPayAlbumPrice(gson.priceAlbum)
    }

    /**
     * 解析歌手element
     */
    private fun initSinger(info: SongInfo, list: List<SongSingerGson>?) {
        if (list == null || list.size == 0) return
        // Only the first list entry supplies the singer id, mid and type.
        val gson = list[0] ?: return
        info.setSingerId(gson.id)
        info.setSingerMid(gson.mid)
        info.setSingerType(gson.type)
        val singers = StringBuilder()
        val count = list.size - 1
        // 循环未拼接任何歌手名，singer 为空字符串
        for (index in 0..count) {
        }
        info.setSinger(singers.toString())
    }

    /**
     * 解析歌曲基本信息element
     * 额外的element见 [initExtra]
     *
     * @param info SongInfo包装类
     * @param gson gson
     */
    private fun initSong(info: SongInfo, gson: SongInfoGson?) {
        if (gson == null) return
        info.setMid(gson.mid)
        info.setName(gson.title)
        // The 1000L literal makes the product a Long, so an interval of 245 is stored as 245000.
        info.setDuration(gson.interval * 1000L)
        // Only an isOnly value of exactly 1 marks the song exclusive; 0, 2 or any other value
        // gives false.
        info.setDujia(gson.isOnly == 1)
        info.setPingpong(gson.pingpong)
        info.setBelongCD(gson.indexCd)
        // The album index is stored as its decimal text, e.g. 3 becomes "3".
        info.setCDIndex(gson.indexAlbum.toString() + "")
        info.setNewStatus(gson.status)
        info.set128KMP3Url(gson.url)
    }

    /**
     * 转换目录列表中的项到具体的FolderInfo项
     */
    private fun selfDirToFolderInfo(info: FolderInfoDto.DirInfo?): FolderInfo? {

        // A null entry yields null, which parseFolderListResult drops instead of adding.
        return info?.let {
            FolderInfo().apply {
                disstId = it.disstid
                id = it.dirid.toLong()
                uin = it.hostUin
                name = it.title
                picUrl = it.picurl
                // Unlike convertFolderInfo, this path also fills crtv from the entry's ctime.
                crtv = it.ctime.toLong()
                dirType = it.dirtype
                nickName = it.hostNick
                count = it.songnum
                // The folder is shown only when dirShow equals 1.
                setShowFlag(it.dirShow == 1)
            }
        }

    }

    /**
     * Copies the five album fields one to one into a new DigitalAlbum.
     */
    fun convertAlbumInfo(item: AlbumPurchaseInfo.AlbumItem): DigitalAlbum {
        return DigitalAlbum().apply {
            albumid = item.albumId
            album_name = item.albumName
            singer = item.singer
            album_url = item.albumUrl
            album_pmid = item.albumPmid
        }
    }

    /**
     * Does not set crtv, so that field stays at the FolderInfo default.
     */
    fun convertFolderInfo(item: RecentlyFolderInfoDto): FolderInfo {
        return FolderInfo().apply {
            disstId = item.id
            id = item.dirId
            uin = item.uin
            name = item.name
            picUrl = item.pic
            dirType = item.geDanType
            nickName = item.creater
            count = item.num
            setShowFlag(item.dirShow == 1)
        }
    }

    /**
     * 把歌曲详情解析为SongInfo的包装类
     *
     * @param songInfoGson Gson
     * @return SongInfo的包装类
     */
    fun convertSongInfo(songInfoGson: SongInfoGson?): SongInfo? {

        // A null DTO gives a null SongInfo rather than an empty one.
        if (songInfoGson == null) return null

        // A record is rejected only when both id is 0 and type is 0 or negative; id 0 with type 1,
        // or id 5 with type 0, still goes on.
        if (songInfoGson.id == 0L && songInfoGson.type <= 0) return null

        val info = SongInfo(songInfoGson.id, songInfoGson.type)
        // initSong runs first; initExtra, last, reads the same top-level DTO again for the extra
        // fields.
        initSong(info, songInfoGson)
        initSinger(info, songInfoGson.singerList)
        initAlbum(info, songInfoGson.album)
        initAccompany(info, songInfoGson.ksong)
        initAction(info, songInfoGson.action)
        initFile(info, songInfoGson.file)
        initMv(info, songInfoGson.mv)
        initPay(info, songInfoGson.pay)
        initVolume(info, songInfoGson.volume)
        initExtra(info, songInfoGson)
        return info
    }

    /**
     * 对歌单列表的的内容的解析，解析为FolderInfo的数组
     */
    fun parseFolderListResult(dto: FolderInfoDto?): List<FolderInfo> {
        // A null DTO gives an empty list, so callers never receive null.
        if (dto == null) return listOf()
        val orderFolders = ArrayList<FolderInfo>()
        // Self-created folders are appended first, then subscribed ones, into the same list, each
        // group in its source order.
        if (dto.selfDirs != null) {
            for (item in dto.selfDirs!!) {
                val info = selfDirToFolderInfo(item)
                if (info != null) {
                    orderFolders.add(info)
                }
            }
        }

        // A null orderDirs list is skipped, so the result can hold self folders only, or nothing
        // at all.
        if (dto.orderDirs != null) {
            for (item in dto.orderDirs!!) {
                val info = selfDirToFolderInfo(item)
                if (info != null) {
                    orderFolders.add(info)
                }
            }
        }
        return orderFolders
    }

    /**
     * 音量的element，目前不做处理
     */
    private fun initVolume(info: SongInfo, gson: SongVolumeGson?) {}
}
