/*
 * Turns video-detail server responses into MvInfo objects and formats counts and durations for
 * display. parseVideoInfoBatchItem builds one MvInfo per entry of a JSON map. fillUrlToMvInfo then
 * picks one VideoUrlEntity from a VideoUrlResp and writes its URL list and m3u8 text into an
 * MvInfo. Picking drops entries with a non-zero code, then matches filetype against a rank taken
 * from qualityRankMap. It tries the list chosen by StatsManager status first and the other list
 * second. The companion object holds all state, including two CDN settings read while building
 * URLs.
 */
package com.tencent.qqmusiclite.video

import app.media.cache.StatsManager
import app.video.detail.VideoInfoItemResp
import app.video.detail.VideoUrlEntity
import app.video.detail.VideoUrlResp
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusictv.player.core.MvInfo
import com.google.gson.JsonObject
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.floor
import kotlin.math.max

class VideoUtil {

    companion object {

        /**
         * Read only through getCdnAddress; a null or blank value makes both CDN branches of
         * fillUrlToMvInfo add nothing.
         */
        private var cdnAddress: String? = null

        /**
         * Read only through isTestCdn; when true, fillUrlToMvInfo tries to put a vkey/cn URL at
         * the front of the list.
         */
        private var testCdn = false

        private const val fileTypeMp4 = "mp4"

        private const val fileTypeMsd = "msd"

        private const val qualitySd = "sd"

        private const val qualityHd = "hd"

        private const val qualityShd = "shd"

        private const val qualityFhd = "fhd"

        private const val fhdRank = 40

        private const val shdRank = 30

        private const val hdRank = 20

        private const val sdRank = 10

        /**
         * Maps a resolution string to the filetype rank that searchTargetFileType compares
         * against; a higher rank means a higher quality.
         */
        private val qualityRankMap = mapOf(
            "fhd" to fhdRank,
            "shd" to shdRank,
            "hd" to hdRank,
            "sd" to sdRank
        )

        /**
         * The JSON object is read as a map whose keys become the MvInfo constructor argument, so
         * an empty object gives an empty list, and output order follows the map's iteration order.
         */
        fun parseVideoInfoBatchItem(data: JsonObject): List<MvInfo> {
            val parseVideoUrlResp: Map<String, VideoInfoItemResp> =
                GsonUtils.fromJson(data.toString(), object : TypeToken<Map<String, VideoInfoItemResp>>() {}.type)

            val videoInfoList = mutableListOf<MvInfo>()

            for ((key, value) in parseVideoUrlResp) {
                MvInfo(key).apply {
                    resolution = value.videoSwitch
                    format = value.externId
                    setFormatSizes(value.filesize.hls)
                    setVipFormatSizes(value.filesize.mp4)
                    paidType = value.definitionGrade
                    coverUrl = value.coverPic
                    shareUrl = value.desc
                    duration = value.duration
                    tag = value.gmid
                    title = value.name
                    lastPlayTime = value.playcnt
                    // pubdate is in seconds, so it is scaled to milliseconds for Date and printed
                    // in the device's default time zone; for example, 0 gives 1970-01-01 in UTC.
                    publishTime = SimpleDateFormat("yyyy-MM-dd").format(Date(value.pubdate * 1000))
                    // joinToString uses its default ", " separator, so the three singer fields
                    // keep matching positions across the same singers.
                    artistName = value.singers.joinToString { it.id.toString() }
                    albumName = value.singers.joinToString { it.mid }
                    album = value.singers.joinToString { it.name }
                    isDownloaded = value.isStar == 1
                    isFavorite = value.isfav == 1
                    fileLength = value.starCnt
                    lyric = value.uploader_nick
                    playCount = value.type
                    sourceUrl = value.sid.toString()
                    playIndex = value.videoPay.playIndex
                    expireTime = value.newSwitch
                    fileSizes = value.relatedSongs
                    mvType = value.videoPay.mvType
                    extraInfo = value.fileid
                }.also { videoInfoList.add(it) }
            }
            return videoInfoList
        }

        /**
         * Negative input is clamped to 0. From 10^8 the unit is 亿, and from 10^4 it is 万. For
         * example, 123456 becomes 12.3456, which is at least 10, so it floors to "12万".
         */
        fun formatPlayCount(number: Long): String {
            var num = max(0L, number).toDouble()
            var numStr = ""
            var unit = ""
            when {
                // The literal equals 100,000,000; the underscores group it in Chinese four-digit
                // units.
                num >= 1_00_0000_00 -> {
                    num /= 1_00_0000_00
                    unit = "亿"
                }

                num >= 1_0000 -> {
                    num /= 1_0000
                    unit = "万"
                }

                else -> {}
            }
            // Scaled values of 10 or more are floored and grouped. For example, 9999 has no unit
            // and gives "9,999". Below 10 with a unit, two decimals are kept, so 56789 gives
            // "5.68万".
            numStr = if (num >= 10) {
                val formatter = DecimalFormat("#,###")
                val floor = floor(num).toLong()
                formatter.format(floor) + unit
            } else {
                if (unit.isEmpty()) {
                    String.format("%.0f", num)
                } else {
                    // Rounding happens here, so 99,999,999 scales to 9.9999999 and prints
                    // "10.00万". It formats with the default locale.
                    String.format("%.2f", num) + unit
                }
            }
            return numStr
        }

        /**
         * Null gives "00:00"; otherwise the value is cut to whole seconds by integer division.
         */
        fun formatDurationMillis(duration: Long?): String {
            duration ?: return "00:00"
            return formatSeconds(duration / 1000)
        }

        fun formatSeconds(seconds: Long?): String {
            if (seconds == null) return "00:00"
            if (seconds == 0L) return "00:00"
            val secs = seconds % 60
            val mins = (seconds / 60) % 60
            // Hours are not wrapped, so 3725 gives 1 h, 2 m, 5 s, printed as "01:02:05", and 45
            // gives "00:45".
            val hours = (seconds / 60) / 60
            val retSecs = if (secs <= 9) "0$secs" else "$secs"
            val retMins = if (mins <= 9) "0$mins" else "$mins"
            val retHours = if (hours <= 9) "0$hours" else "$hours"

            return when {
                hours > 0 -> "$retHours:$retMins:$retSecs"
                mins > 0 -> "$retMins:$retSecs"
                else -> "00:$retSecs"
            }
        }

        /**
         * Returns the chosen entity, or null when neither list has a usable one. In that case
         * mvInfo is left unchanged.
         */
        fun fillUrlToMvInfo(getVideoUrlsItemGson: VideoUrlResp, mvInfo: MvInfo, resolution: String): VideoUrlEntity? {
            // playCount 1 or 2 forces the mp4 list and skips the status-based choice; the fallback
            // below still runs if mp4 yields nothing.
            var hlsUrlEntity = if (mvInfo.playCount == 1 || mvInfo.playCount == 2) {
                searchForBestFileType(getVideoUrlsItemGson.mp4, getQualityRank(resolution))
            } else {
                searchForBestFileType(getPreferredUrlList(getVideoUrlsItemGson), getQualityRank(resolution))
            }

            if (hlsUrlEntity == null) {
                MLog.i("VideoUtil", "hlsUrlEntity is null, get backup url list.")
                hlsUrlEntity = searchForBestFileType(getFallbackUrlList(getVideoUrlsItemGson), getQualityRank(resolution))
            }
            if (hlsUrlEntity == null) {
                MLog.i("VideoUtil", "hlsUrlEntity is null.")
                return null
            } else {
                MLog.i("VideoUtil", "[fillUrlToMvInfo] onSuccess(): vid:${mvInfo.vid} , name:${mvInfo.title}")
            }
            // Normal URLs come before free-flow URLs, and either list may be absent.
            val urls = mutableListOf<String>()
            hlsUrlEntity.commUrl?.let {
                urls.addAll(it)
            }
            hlsUrlEntity.freeflowUrl?.let {
                urls.addAll(it)
            }
            // An entity flagged testCdn=1 with a urlPath gets cdnAddress/urlPath put in front.
            if (hlsUrlEntity.testCdn == 1 && !hlsUrlEntity.urlPath.isNullOrEmpty()) {
                getCdnAddress()?.takeIf { it.isNotBlank() }?.let {
                    val url = "$it/${hlsUrlEntity.urlPath}"
                    urls.add(0, url)
                    MLog.i("VideoUtil", "testCdn=1 add cdnAddress:$url")
                }
            }
            // This runs after the block above, so its URL, if built, lands at index 0, ahead of
            // the urlPath one. Any blank or missing piece leaves the run block without adding
            // anything.
            if (isTestCdn()) run {
                val cdnUrl = getCdnAddress()?.takeIf { it.isNotBlank() } ?: return@run
                val vkey = hlsUrlEntity.vkey?.takeIf { it.isNotBlank() } ?: return@run
                val cn = hlsUrlEntity.cn?.takeIf { it.isNotBlank() } ?: return@run
                // cn is checked for m3u8 before mp4, so a name containing both is treated as m3u8.
                // Other names add no URL.
                val url = when {
                    cn.contains("m3u8") -> String.format("%s%s/%s", cdnUrl, vkey, cn)
                    cn.contains("mp4") -> String.format("%s%s/%s?fname=%s", cdnUrl, vkey, cn, cn)
                    else -> null
                }
                url?.let {
                    urls.add(0, it)
                    MLog.i("VideoUtil", "add cdnAddress:${it}")
                }
            }
            mvInfo.urls = urls
            // let returns Unit, which is non-null, so the run branch runs only when m3u8 is null
            // or blank. It clears any older token.
            hlsUrlEntity.m3u8?.takeIf { it.isNotBlank() }?.let { mvInfo.token = hlsUrlEntity.m3u8 }
                ?: run {
                    MLog.e("VideoUtil", "[MvPlayTimeStatistics] no m3u8Content!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
                    mvInfo.token = null
                }
            return hlsUrlEntity
        }

        /**
         * Both fields use -1 to mean no candidate has been recorded yet.
         */
        private data class IndexValue(var index: Int = -1, var value: Int = -1)

        /**
         * A null list gives null, and an empty list or one with only failed codes also gives null,
         * because searchTargetFileType then finds nothing.
         */
        private fun searchForBestFileType(urlList: List<VideoUrlEntity>?, targetFileType: Int): VideoUrlEntity? {
            if (urlList == null) {
                return null
            }
            MLog.i("VideoUtil", "[searchForBestFileType] urlList.size:${urlList.size} , targetFileType:$targetFileType")

            val filterList = filterInvalid(urlList)
            val realTargetFileType = getRealFileType(targetFileType)
            val result = searchTargetFileType(filterList, realTargetFileType)

            return result
        }

        /**
         * Unknown or unlisted strings fall back to sdRank (10).
         */
        private fun getQualityRank(quality: String): Int {
            return try {
                qualityRankMap[quality] ?: getDefaultQualityRank()
            } catch (e: Exception) {
                getDefaultQualityRank()
            }
        }

        private fun getDefaultQualityRank() = sdRank

        private fun getRealFileType(targetFileType: Int): Int {
            return targetFileType
        }

        /**
         * Only entities whose code is 0 pass; the rest are logged and dropped, and the order is
         * kept.
         */
        private fun filterInvalid(entityList: List<VideoUrlEntity>): ArrayList<VideoUrlEntity> {
            val filterList = ArrayList<VideoUrlEntity>()
            for (entity in entityList) {
                if (!isSuccessCode(entity.code)) {
                    MLog.i("VideoUtil", "[filterInvalid] code:${entity.code}")
                    continue
                }
                filterList.add(entity)
            }
            return filterList
        }

        private fun isSuccessCode(code: Int): Boolean {
            return code == 0
        }

        /**
         * Status 1 prefers mp4 and any other status prefers hls. getFallbackUrlList swaps this
         * only for status 0, so for a status other than 0 or 1 both calls return hls and the retry
         * searches the same list again.
         */
        fun getPreferredUrlList(getVideoUrlsItemGson: VideoUrlResp): List<VideoUrlEntity> {
            val status = StatsManager.getInstance().status
            val urlList = if (status == 1) {
                getVideoUrlsItemGson.mp4
            } else {
                getVideoUrlsItemGson.hls
            }
            return urlList
        }

        fun getFallbackUrlList(getVideoUrlsItemGson: VideoUrlResp): List<VideoUrlEntity> {
            val status = StatsManager.getInstance().status

            val urlList = if (status == 0) {
                getVideoUrlsItemGson.mp4
            } else {
                getVideoUrlsItemGson.hls
            }
            return urlList
        }

        /**
         * Priority is an exact filetype match, then the highest type below the target, then the
         * lowest type above it. For example, with target 30, [10, 20, 40, 50] gives the entry for
         * 20, and [40, 50] gives 40.
         */
        private fun searchTargetFileType(filterList: ArrayList<VideoUrlEntity>, targetFileType: Int): VideoUrlEntity? {
            MLog.i("VideoUtil", "[searchTargetFileType] filterList.size:${filterList.size} , targetFileType:$targetFileType")

            val smallIndex = IndexValue()
            val bigIndex = IndexValue()
            val equalIndex = IndexValue()

            for ((index, entity) in filterList.withIndex()) {
                when {
                    entity.filetype < targetFileType -> {
                        // 寻找小于目标中比较大的
                        recordLowerCandidate(smallIndex, index, entity.filetype)
                    }

                    entity.filetype > targetFileType -> {
                        // 寻找大于目标中比较小的
                        recordHigherCandidate(bigIndex, index, entity.filetype)
                    }

                    else -> {
                        // 完全一样
                        recordExactMatch(equalIndex, index, entity.filetype)
                        // The first exact match wins, and later entries are not examined.
                        break
                    }
                }
            }

            return when {
                isValidSlot(equalIndex) -> filterList[equalIndex.index]
                isValidSlot(smallIndex) -> filterList[smallIndex.index]
                isValidSlot(bigIndex) -> filterList[bigIndex.index]
                else -> null
            }
        }

        private fun recordExactMatch(equalIndex: IndexValue, index: Int, fileType: Int) {
            equalIndex.index = index
            equalIndex.value = fileType
        }

        /**
         * The strict < keeps the earliest entry when several share the lowest higher filetype.
         */
        private fun recordHigherCandidate(bigIndex: IndexValue, index: Int, fileType: Int) {
            if (!isValidSlot(bigIndex) || fileType < bigIndex.value) {
                bigIndex.index = index
                bigIndex.value = fileType
            }
        }

        /**
         * smallIndex starts at -1, so the first filetype above -1 is taken. The strict > keeps the
         * earliest entry among equal types.
         */
        private fun recordLowerCandidate(smallIndex: IndexValue, index: Int, fileType: Int) {
            if (fileType > smallIndex.value) {
                smallIndex.index = index
                smallIndex.value = fileType
            }
        }

        /**
         * A slot counts as filled only after one of the record functions has written both fields.
         */
        private fun isValidSlot(indexValue: IndexValue): Boolean {
            return indexValue.value != -1 && indexValue.index != -1
        }

        private fun getCdnAddress(): String? {
            return cdnAddress
        }

        private fun isTestCdn(): Boolean {
            return testCdn
        }
    }
}
