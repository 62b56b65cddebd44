/*
 * Gathers the song download flow: checking whether a song may be downloaded, building quality rows
 * for the download action sheet, adding songs to the download list through the manager from
 * InstanceManager.getInstance(15), and showing the matching tip. Single-song callers run
 * canDownload before downloadSong, while batch callers build rows with buildOptionsForSongs and
 * pass the chosen quality to downloadSongs. Availability comes from each song's HQ, SQ and Hi-Res
 * flags, and the lookups fall back one level at a time through 11, 6, 5 and 4.
 */
package app.download

import com.tencent.qqmusic.core.EntityUtils
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.Util
import com.tencent.qqmusiclite.manager.NativeManager
import com.tencent.qqmusiclite.ui.actionsheet.DownloadActionSheet

import app.bitrate.util.DownloadManager as DownloadManager_Songs
import app.res.InstanceManager
import app.res.StringRes
import app.ui.thread.BannerTips

/**
 * 下载辅助工具
 *
 * 封装下载相关的业务逻辑：条件校验、音质选项构建、加入下载列表及提示。
 * 音质取值：4=标准，5=HQ，6=SQ，11=Hi-Res。
 */
object SongDownloadHelper {

    /** The one helper, as the action sheets and the player page name it. */
    val shared: SongDownloadHelper get() = this

    // ==================== 单曲下载 ====================

    /**
     * 单曲下载前置校验（已下载、下载中、已在下载列表）
     *
     * @return true 表示可以继续下载流程，false 已由内部弹出提示
     */
    fun canDownload(song: SongInfo): Boolean {
        // 1. 已下载 → toast
        if (isSongAvailableLocally(song)) {
            // Checks run in this order and the first match wins, so a local song gets the
            // downloaded tip even if the manager also has a task for it.
            showDownloadedToast()
            return false
        }

        // 2. 下载中 → toast
        if ((InstanceManager.getInstance(15) as DownloadManager_Songs).getTaskState(song) != 0) {
            // Any task state other than 0 stops the flow with the downloading tip.
            showDownloadingToast()
            return false
        }

        // 3. 已在下载列表中 → toast
        if ((InstanceManager.getInstance(15) as DownloadManager_Songs).isInDownloadList(song)) {
            // Reached only with task state 0; a song already in the list gets the same tip as a
            // fresh add, and the caller is told to stop.
            showAddSuccessToast()
            return false
        }

        return true
    }

    /**
     * 按指定音质单曲下载，添加下载后弹出 toast。
     */
    fun downloadSong(songInfo: SongInfo, quality: Int) {
        (InstanceManager.getInstance(15) as DownloadManager_Songs).addSongToDownloadList(songInfo, true, quality)
        showAddSuccessToast()
    }

    // ==================== 品质 ====================

    /**
     * 返回歌曲在指定音质下实际可下载的音质，不可用时逐级降级。
     */
    fun getAvailableQuality(song: SongInfo, quality: Int): Int {
        // Each recursive call walks down one level until a link exists, and 4 is the floor.
        // Example: a song with only an HQ link asked for 11 goes 11 → 6 → 5 and returns 5. Unknown
        // codes also return 4.
        return when (quality) {
            5 -> if (song.hasHQLink()) 5 else 4
            6 -> if (song.hasSQLink()) 6 else getAvailableQuality(song, 5)
            11 -> if (song.hasHiRes()) 11 else getAvailableQuality(song, 6)
            else -> 4
        }
    }

    /**
     * 构建单曲下载的音质选项，默认选中项为偏好音质，但不超过歌曲可用的最高音质。
     */
    fun buildQualityOptions(song: SongInfo): List<DownloadActionSheet.QualityItem> {
        val options = mutableListOf<DownloadActionSheet.QualityItem>()
        // The stored preference is only a starting point; effectiveDownloadType caps it to what
        // this song offers by comparing the preference constants numerically.
        val downloadType = MusicPreferences.getInstance().getPreferedDownloadType()

        // 判断默认品质是否已超出歌曲实际可用品质
        var effectiveDownloadType = downloadType
        // With a Hi-Res link nothing is capped. Otherwise the highest link present sets the cap:
        // with SQ, a preference above SQ drops to SQ; with only HQ, one above HQ drops to HQ; with
        // neither, the normal preference is used whatever was stored.
        if (!song.hasHiRes()) {
            if (song.hasSQLink()) {
                if (downloadType > MusicPreferences.DOWNLOAD_SQ_PREFERED) effectiveDownloadType = MusicPreferences.DOWNLOAD_SQ_PREFERED
            } else if (song.hasHQLink()) {
                if (downloadType > MusicPreferences.DOWNLOAD_HQ_PREFERED) effectiveDownloadType = MusicPreferences.DOWNLOAD_HQ_PREFERED
            } else {
                effectiveDownloadType = MusicPreferences.DOWNLOAD_NORMAL_PREFERED
            }
        }

        // 标准音质（始终可用）
        options.add(
            DownloadActionSheet.QualityItem(
                qualityText = Resource.getString(StringRes.download_quality_standard) + formatSize(song.getSize128()),
                quality = 4,
                selected = effectiveDownloadType == MusicPreferences.DOWNLOAD_NORMAL_PREFERED,
                showVipTag = SongQualityIconHelper.hasSongTypeIcon(song, 20170331)
            )
        )

        // HQ 音质
        if (song.hasHQLink()) {
            // Further rows follow in ascending quality, each only when its link exists.
            val size = formatSize(song.getHQSize())
            options.add(
                DownloadActionSheet.QualityItem(
                    qualityText = Resource.getString(StringRes.download_quality_hq) + size,
                    quality = 5,
                    selected = effectiveDownloadType == MusicPreferences.DOWNLOAD_HQ_PREFERED,
                    showVipTag = SongQualityIconHelper.hasSongTypeIcon(song, 20170332)
                )
            )
        }

        // SQ 音质
        if (song.hasSQLink()) {
            val size = formatSize(song.getFlacSize())
            options.add(
                DownloadActionSheet.QualityItem(
                    qualityText = Resource.getString(StringRes.download_quality_sq) + size,
                    quality = 6,
                    selected = effectiveDownloadType == MusicPreferences.DOWNLOAD_SQ_PREFERED,
                    showVipTag = SongQualityIconHelper.hasSongTypeIcon(song, 20170333)
                )
            )
        }

        // Hi-Res 音质
        if (song.hasHiRes()) {
            val size = formatSize(song.getHiResSize())
            options.add(
                DownloadActionSheet.QualityItem(
                    qualityText = Resource.getString(StringRes.download_quality_hires) + size,
                    quality = 11,
                    selected = effectiveDownloadType == MusicPreferences.DOWNLOAD_HIRES_PREFERED,
                    showVipTag = SongQualityIconHelper.hasSongTypeIcon(song, 20170334)
                )
            )
        }

        return options
    }

    // ==================== 批量下载 ====================

    /**
     * 批量下载：全部已下载或全部在下载列表中时只提示；
     * 没有任何可下载的歌曲时提示无版权；否则按指定音质加入下载列表。
     */
    fun downloadSongs(songList: List<SongInfo>, quality: Int) {
        // Order matters: an empty list counts as all downloaded and shows the downloaded tip, and
        // a fully local list never reaches the downloading check.
        if (isAllDownloaded(songList)) {
            showDownloadedToast()
        } else if (isAllDownloading(songList)) {
            showDownloadingToast()
        } else {
            // 判断是否有可下载的歌曲
            songList.firstOrNull { it.canPayDownload() || it.canDownloadOrVipDownload() } ?: run {
                BannerTips.showResourceBanner(StringRes.batch_download_no_copyright)
                return
            }
            // 加入下载列表
            (InstanceManager.getInstance(15) as DownloadManager_Songs).addSongsToDownloadList(songList as ArrayList<SongInfo>, quality)
            showAddSuccessToast()
        }
    }

    fun isAllDownloaded(songList: List<SongInfo>): Boolean {
        for (song in songList) {
            // A song counts through either flag or a task state of 40 in the manager; the loop
            // stops at the first song that fails, and an empty list returns true.
            val isDownloaded = song.isDownloaded || song.isLocalMusic || ((InstanceManager.getInstance(15) as DownloadManager_Songs).getTaskState(song) == 40)
            if (!isDownloaded) {
                return false
            }
        }
        return true
    }

    fun isAllDownloading(songList: List<SongInfo>): Boolean {
        for (song in songList) {
            // Only membership in the download list is tested, not the task state; an empty list
            // returns true.
            if (!(InstanceManager.getInstance(15) as DownloadManager_Songs).isInDownloadList(song)) return false
        }
        return true
    }

    /**
     * 批量下载时构建音质选项。
     *
     * 以所有歌曲中可用的最高品质作为选项上限；默认选中偏好音质，
     * 偏好音质高于上限时选中上限那一项。
     */
    fun buildOptionsForSongs(songList: List<SongInfo>): List<DownloadActionSheet.QualityItem> {
        val downloadType = MusicPreferences.getInstance().getPreferedDownloadType()

        // 找到最高品质（用于确定显示哪些品质选项）
        var highestQuality = 4
        // Starts from 4 and keeps the best quality any song offers, stopping early at 11 since
        // nothing ranks higher. Example: songs whose best qualities are 5, 4 and 6 give 6.
        for (song in songList) {
            val songQuality = getBestQuality(song)
            if (songQuality > highestQuality) {
                highestQuality = songQuality
                if (highestQuality == 11) break
            }
        }

        val options = mutableListOf<DownloadActionSheet.QualityItem>()

        // Rows run from 4 up to the highest quality found. In the 6 and 5 branches the top row
        // uses >=, so a preference that compares above it still selects that row, while the 11
        // branch needs exact matches. A list with no HQ, SQ or Hi-Res link, including an empty
        // one, gets a single selected standard row.
        when (highestQuality) {
            11 -> {
                options.add(buildOption(songList, 4, downloadType == MusicPreferences.DOWNLOAD_NORMAL_PREFERED))
                options.add(buildOption(songList, 5, downloadType == MusicPreferences.DOWNLOAD_HQ_PREFERED))
                options.add(buildOption(songList, 6, downloadType == MusicPreferences.DOWNLOAD_SQ_PREFERED))
                options.add(buildOption(songList, 11, downloadType == MusicPreferences.DOWNLOAD_HIRES_PREFERED))
            }
            6 -> {
                options.add(buildOption(songList, 4, downloadType == MusicPreferences.DOWNLOAD_NORMAL_PREFERED))
                options.add(buildOption(songList, 5, downloadType == MusicPreferences.DOWNLOAD_HQ_PREFERED))
                options.add(buildOption(songList, 6, downloadType >= MusicPreferences.DOWNLOAD_SQ_PREFERED))
            }
            5 -> {
                options.add(buildOption(songList, 4, downloadType == MusicPreferences.DOWNLOAD_NORMAL_PREFERED))
                options.add(buildOption(songList, 5, downloadType >= MusicPreferences.DOWNLOAD_HQ_PREFERED))
            }
            else -> {
                options.add(buildOption(songList, 4, true))
            }
        }

        return options
    }

    /**
     * 批量下载的单个音质选项，汇总所有歌曲在该音质下的文件大小。
     */
    fun buildOption(songList: List<SongInfo>, quality: Int, isDefault: Boolean): DownloadActionSheet.QualityItem {
        // The label shows the whole list's summed size at this quality, where songs lacking it add
        // a lower quality's size; the VIP tag is set if any song carries that quality's icon.
        val formattedTotal = formatTotalSize(songList, quality)
        return when (quality) {
            5 -> DownloadActionSheet.QualityItem(
                qualityText = Resource.getString(StringRes.download_quality_hq) + formattedTotal,
                quality = 5,
                selected = isDefault,
                showVipTag = hasQuality(songList, 5)
            )
            6 -> DownloadActionSheet.QualityItem(
                qualityText = Resource.getString(StringRes.download_quality_sq) + formattedTotal,
                quality = 6,
                selected = isDefault,
                showVipTag = hasQuality(songList, 6)
            )
            11 -> DownloadActionSheet.QualityItem(
                qualityText = Resource.getString(StringRes.download_quality_hires) + formattedTotal,
                quality = 11,
                selected = isDefault,
                showVipTag = hasQuality(songList, 11)
            )
            else -> DownloadActionSheet.QualityItem(
                qualityText = Resource.getString(StringRes.download_quality_standard) + formattedTotal,
                quality = 4,
                selected = isDefault,
                showVipTag = hasQuality(songList, 4)
            )
        }
    }

    /**
     * 获取指定品质下歌曲的文件大小，不可用时逐级降级。
     */
    fun getSizeForQuality(song: SongInfo, quality: Int): Long {
        // Falls back the same way as getAvailableQuality but returns a size. Example: quality 11
        // for a song with only an HQ link returns hqSize via 11 → 6 → 5. Code 4 and any unknown
        // code read the 128 size.
        return when (quality) {
            5 -> if (song.hasHQLink()) song.hqSize
                else getSizeForQuality(song, 4)
            6 -> if (song.hasSQLink()) song.flacSize
                else getSizeForQuality(song, 5)
            11 -> if (song.hasHiRes()) song.hiResSize
                else getSizeForQuality(song, 6)
            4 -> song.getSize128()
                else -> song.getSize128()
        }
    }

    // ==================== 共用工具 ====================

    /**
     * 计算多首歌曲在给定品质下的总文件大小
     */
    fun formatTotalSize(songList: List<SongInfo>, quality: Int): String {
        // Totals mix qualities: for SQ, one song with a 30 MB flac file and one with only a 4 MB
        // standard file total 34 MB.
        var totalSize = 0L
        for (song in songList) {
            totalSize += getSizeForQuality(song, quality)
        }
        return formatSize(totalSize)
    }

    fun getBestQuality(song: SongInfo): Int = when {
        song.hasHiRes() -> 11
        song.hasSQLink() -> 6
        song.hasHQLink() -> 5
        else -> 4
    }

    /**
     * 歌曲的默认下载品质。
     * 规则：128k 可用 → 4；否则有 HQ → 5；否则 → 6
     */
    fun getDefaultQuality(song: SongInfo): Int {
        // Decided by whether the 128 size is positive, not by a link flag; a song without it and
        // without HQ returns 6 without hasSQLink being checked.
        return when {
            song.getSize128() > 0 -> 4
            song.hasHQLink() -> 5
            else -> 6
        }
    }

    /**
     * 计算某首歌可用品质的数量（≥2 时表示可以选品质）
     */
    fun countAvailableQualities(song: SongInfo): Int {
        // Counts only the standard, HQ and SQ levels, so the result is 0 to 3 and Hi-Res never
        // adds to it.
        var count = 0
        if (song.getSize128() > 0) count++
        if (song.hasHQLink()) count++
        if (song.hasSQLink()) count++
        return count
    }

    /**
     * 检查歌曲是否已在本地可用（不分品质）
     */
    fun isSongAvailableLocally(song: SongInfo): Boolean {
        // A set isDownloaded flag settles the answer by task state 40 alone; the local-music flag,
        // the file path and the native lookup below are then not consulted.
        if (song.isDownloaded) {
            return ((InstanceManager.getInstance(15) as DownloadManager_Songs).getTaskState(song) == 40)
        }
        if (song.isLocalMusic) return true
        if (!song.filePath.isNullOrEmpty() && EntityUtils.isExists(song.filePath)) return true
        return NativeManager.isSongLocallyAvailable(song)
    }

    fun hasQuality(songList: List<SongInfo>, quality: Int): Boolean {
        return when (quality) {
            // Each quality maps to the same type code that buildQualityOptions uses for its VIP
            // tag, so batch and single-song rows tag alike; unknown qualities and an empty list
            // give false.
            4 -> songList.any { SongQualityIconHelper.hasSongTypeIcon(it, 20170331) }
            5 -> songList.any { SongQualityIconHelper.hasSongTypeIcon(it, 20170332) }
            6 -> songList.any { SongQualityIconHelper.hasSongTypeIcon(it, 20170333) }
            11 -> songList.any { SongQualityIconHelper.hasSongTypeIcon(it, 20170334) }
            else -> false
        }
    }

    fun showAddSuccessToast() {
        // The no-Wi-Fi text appears only when a network is up and it is not Wi-Fi; with Wi-Fi or
        // no network at all the plain success text is used.
        if (!ApnManager.isWifiNetWork() && ApnManager.isNetworkAvailable()) {
            BannerTips.showShortResource(StringRes.download_add_success_no_wifi)
        } else {
            BannerTips.showShortResource(StringRes.download_add_success)
        }
    }

    fun showDownloadedToast() {
        BannerTips.showShortResource(StringRes.download_song_downloaded)
    }

    fun showDownloadingToast() {
        BannerTips.showResourceBanner(StringRes.download_song_downloading)
    }

    fun formatSize(size: Long): String {
        // Wraps the formatted size in parentheses so it can be appended straight to a quality
        // label.
        return "(" + Util.formatSize(size, 1) + ")"
    }
}
