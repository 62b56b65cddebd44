/*
 * Converts a network SongInfoDTO into the core SongInfo model, putting defaults in place of absent
 * DTO fields. toSongInfo first maps the raw format code through mapFormatType, because the mapped
 * code both constructs the SongInfo and decides how the url field is read. It then copies trace
 * and the extra JSON into the song's extras, and fills album, pay, file and singer details from
 * nested DTOs when they are present. Nothing here holds state, so calls need no order.
 */
package com.tencent.qqmusiclite.data.mapper

import android.text.TextUtils
import app.di.UseCaseProvider
import com.tencent.qqmusic.core.song.Singer
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.parser.Response2
import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO

object SongInfoMapper {
    fun toSongInfo(dto: SongInfoDTO): SongInfo {
        // Later checks against 0 and 21 test this mapped code, not the raw one; a missing raw code
        // counts as 0, which maps to 2.
        val formatType = mapFormatType(dto.formatType ?: 0)
        val info = SongInfo(dto.id ?: 0L, formatType)
        info.mid = dto.mid
        info.orderName = dto.orderName
        info.name = dto.name
        info.subtitle = dto.subtitle ?: ""
        // Scaled by 1000, so a DTO duration of 215 becomes 215000.
        info.setDuration((dto.duration ?: 0L) * 1000)
        info.setBelongCD(dto.cd ?: 0)
        // The CD index reuses the cd number as text, or is empty when cd is absent.
        info.setCDIndex((dto.cd)?.toString() ?: "")
        info.setNewStatus((dto.newStatus ?: 0))
        // Only the exact value 1 marks the song as dujia.
        info.setDujia(dto.dujia == 1)
        info.setVersion(dto.version ?: -1)

        val itUrl = dto.url
        // A non-empty url is Base64-decoded into filePath when it lacks an "http" prefix, or
        // always for mapped format 21 (raw 5). In that branch other formats set neither filePath
        // nor the 128K url. A null, empty or http url with another format goes to set128KMP3Url
        // unchanged.
        if (!itUrl.isNullOrEmpty() && (!itUrl.startsWith("http") || formatType == 21)) {
            if (formatType == 0 || formatType == 21) {
                info.filePath = Response2.decodeBase64(dto.url)
            }
        } else {
            info.set128KMP3Url(dto.url)
        }
        // A malformed extra string only logs here and mapping goes on, and any extras added before
        // the failure stay on the song.
        try {
            val traceString = dto.trace
            if (!TextUtils.isEmpty(traceString)) {
                info.addExtra("trace", traceString)
                MLog.i("SongInfoMapper", "addExtra: trace:  $traceString")
            }

            val extraString = dto.extra
            if (!TextUtils.isEmpty(extraString)) {
                // Gson parses into an untyped map, so values keep Gson's default types, with JSON
                // numbers arriving as Double.
                val extraJson: Map<*, *> = UseCaseProvider.gson.fromJson(extraString, Map::class.java)
                for (key in extraJson.keys) {
                    info.addExtra(key.toString(), extraJson[key])
                    MLog.i("SongInfoMapper", "addExtra: $key:  ${extraJson[key]}")
                }
            }
        } catch (e: Exception) {
            MLog.e("SongInfoMapper", "", e)
        }

        val itUrl2 = dto.url
        // Runs the same url rule again with the same inputs, so the result matches the first pass.
        if (!itUrl2.isNullOrEmpty() && (!itUrl2.startsWith("http") || formatType == 21)) {
            if (formatType == 0 || formatType == 21) {
                info.filePath = Response2.decodeBase64(dto.url)
            }
        } else {
            info.set128KMP3Url(dto.url)
        }
        // Album
        dto.album?.let { albumDTO ->
            info.albumId = albumDTO.id ?: 0L
            info.albumMid = albumDTO.mid
            info.album = albumDTO.name
            info.albumDes = albumDTO.des

            // The cover URL is built only when a suffix exists, with the suffix placed between a
            // fixed prefix and ".jpg".
            albumDTO.url?.let { albumUrlSuffix ->
                info.setAlbumUrl("http://images.example/music/photo_new/T002R500x500M000$albumUrlSuffix.jpg?max_age=2592000")
            }
        }

        // Ksong
        info.setKmid(dto.ksong?.kmid)

        // Action
        dto.action?.let { actionDTO ->
            info.setSwitch(actionDTO.switch ?: 0)
            info.setAlert(actionDTO.alert ?: 0)
            info.action = (actionDTO.action ?: 0)
        }

        // MV
        info.setMVId(dto.mv?.id)

        // Pay
        dto.pay?.let { payDTO ->
            info.payStatus = (payDTO.status ?: 0)
            info.payPlay = (payDTO.play ?: 0)
            info.payDownload = (payDTO.download ?: 0)
            info.payTrackMonth = (payDTO.trackMonth ?: 0)
            info.payTrackPrice = (payDTO.trackPrice ?: 0)
            info.payAlbumPrice = (payDTO.albumPrice ?: 0)
        }

        // File
        dto.file?.let { fileDTO ->
            info.trySize = (fileDTO.trySize ?: 0)
            info.tryBegin = (fileDTO.tryBegin ?: 0)
            info.tryEnd = (fileDTO.tryEnd ?: 0)
            info.setSize48((fileDTO.size48 ?: 0L))
            info.setSize96((fileDTO.size96 ?: 0L))
            info.setSize128((fileDTO.size128 ?: 0L))
            info.hqSize = (fileDTO.hqSize ?: 0L)
            info.flacSize = (fileDTO.flacSize ?: 0L)
            info.hiResSize = (fileDTO.hiResSize ?: 0L)
            info.mediaMid = (fileDTO.mediaMid ?: "")
            info.tryPlayStart = (fileDTO.tryPlayStart ?: 0)
            info.tryPlayEnd = (fileDTO.tryPlayEnd ?: 0)
        }

        // Vs
        dto.vs?.let { vs ->
            info.setVs(vs)
        }

        // TimePublic
        dto.timePublic?.let { timePublic ->
            info.setTimePublic(timePublic)
        }

        // Singers
        dto.singers?.let { singerDTOs ->
            if (singerDTOs.isNotEmpty()) {
                // Set first singer's info (primary singer)
                val firstSinger = singerDTOs[0]
                // The primary-singer fields come from the first entry alone, and an empty list
                // leaves every singer field untouched.
                info.setSingerId(firstSinger.id ?: 0L)
                info.setSingerMid(firstSinger.mid)
                info.setSingerType(firstSinger.type ?: 0)
                info.setSingerUIN(firstSinger.uin ?: 0L)

                // Build concatenated singer names with /
                val singerNames = singerDTOs.joinToString("/") { it.name ?: "" }
                // Null names become empty segments, so names "A", null, "B" join to "A//B".
                info.setSinger(singerNames)

                // Fill the singers list
                val singersList = ArrayList<Singer>()
                for (singerDTO in singerDTOs) {
                    // The id is passed through even when null, while a missing mid becomes empty.
                    val singer = Singer(
                        singerDTO.id,
                        singerDTO.mid ?: "",
                        singerDTO.name
                    )
                    singer.title = singerDTO.title
                    singersList.add(singer)
                }
                info.singers = singersList
            }
        }

        return info
    }

    /**
     * Map source type code
     */
    fun mapSourceType(sourceType: Int): Int {
        // 2 becomes 1, 111 to 113 pass through, and any other code becomes 0, so 5 gives 0.
        return when (sourceType) {
            2 -> 1
            111, 112, 113 -> sourceType
            else -> 0
        }
    }

    /**
     * Map format type code
     */
    fun mapFormatType(formatType: Int): Int {
        // 0 and 1 give 2, 5 gives 21, 111 to 113 are kept, and every other value, negatives
        // included, gives 4.
        return when (formatType) {
            0, 1 -> 2
            5 -> 21
            111, 112, 113 -> formatType
            else -> 4
        }
    }
}
