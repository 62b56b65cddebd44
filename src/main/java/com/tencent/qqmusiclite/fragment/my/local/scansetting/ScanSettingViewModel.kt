/*
 * Holds the scan-settings screen's two filter switches (short duration, small file size) as
 * Compose state seeded from ScanPreferences, and applies them to the local song library. Each
 * change method updates that state, persists the same value to ScanPreferences and marks the
 * filter condition as changed, so the screen and the stored setting stay in step.
 * confirmScanFilterSetting then runs on the IO dispatcher. It first erases already-stored songs
 * that match any enabled filter, sending a REFRESH_LOCAL_MUSIC event only when something was
 * erased. It then starts a local music scan unless both filters are on.
 */
package com.tencent.qqmusiclite.fragment.my.local.scansetting

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import app.res.InstanceManager
import app.media.scan.ScanPreferences
import music.folder.manager.SpecialFolderManager
import app.di.UseCaseProvider
import com.tencent.qqmusiclite.manager.NativeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanSettingViewModel : ViewModel() {

    // 是否筛选时长
    private val songDurationFilter = mutableStateOf(
        ScanPreferences.obtain().isFilterDurationEnabled()
    )

    // 是否筛选大小
    private val songSizeFilter = mutableStateOf(
        ScanPreferences.obtain().isFilterSizeEnabled()
    )

    fun isFilterSongDuration() = songDurationFilter.value

    fun setFilterSongDuration(state: Boolean) {
        songDurationFilter.value = state
    }

    fun isFilterSongSize() = songSizeFilter.value

    fun setFilterSongSize(state: Boolean) {
        songSizeFilter.value = state
    }


    /**
     * 修改是否过滤时长
     */
    fun changeIsFilterSongDuration(isChecked: Boolean) {
        MLog.d(TAG, "[changeIsFilterSongDuration] isChecked:$isChecked")

        setFilterSongDuration(isChecked)

        ScanPreferences.obtain().setFilterDurationEnabled(isChecked)

        // Set on every toggle, including one that only restores the earlier value.
        ScanPreferences.obtain().setFilterConditionChanged(true)
    }

    /**
     * 修改是否过滤大小
     */
    fun changeIsFilterSongSize(isChecked: Boolean) {
        MLog.d(TAG, "[changeIsFilterSongSize] isChecked:$isChecked")

        setFilterSongSize(isChecked)

        ScanPreferences.obtain().setFilterSizeEnabled(isChecked)

        ScanPreferences.obtain().setFilterConditionChanged(true)
    }


    /**
     * Erasing finishes before the scan starts, because eraseFilteredSongsInDb is a suspend call in
     * the same coroutine; both checks read the switch state at the time the coroutine runs.
     */
    fun confirmScanFilterSetting() = viewModelScope.launch(Dispatchers.IO) {

        // 首先删除此前入库的数据
        if (isFilterSongDuration() || isFilterSongSize()) {
            eraseFilteredSongsInDb()
        }

        // 重新扫描（39 对应 SpecialFolderManager 实例）
        if (!isFilterSongDuration() || !isFilterSongSize()) {
            (InstanceManager.getInstance(39) as SpecialFolderManager).scanLocalMusic()
        }
    }


    /*
    异常歌曲处理
     */
    companion object {
        private const val TAG = "ScanSettingViewModel"

        private const val KIB = 1024

        private const val FILTER_DURATION_MINUTE = 1

        private const val ONE_MINUTE = 60 * 1000

        private const val ONE_THIRD_KIB = 100
    }

    /*
     删除异常时长歌曲&删除特小文件（<100KB）歌曲入库
     */
    private suspend fun eraseFilteredSongsInDb() {
        try {
            MLog.d(TAG, "[eraseDurationFilteredSongsInDb] ")

            // This blocking fetch of the whole local list runs on the IO dispatcher launched by
            // confirmScanFilterSetting.
            val allLocalSongs = NativeManager.getLocalSongsRunBlocking()

            val filterSongs = mutableSetOf<SongInfo>()


            if (isFilterSongSize()) {
                // 删除异常大小（<100KB）歌曲
                val filterSizeSongs = allLocalSongs.filter {
                    // The range is 1..102399 bytes (100 * 1024 - 1), so a song with filesize 0 is
                    // not matched, and one of exactly 102400 bytes is kept.
                    it.filesize in 1..(ONE_THIRD_KIB * KIB - 1)
                }

                filterSongs.addAll(filterSizeSongs)
            }

            MLog.d(TAG, "[eraseDurationFilteredSongsInDb] blockSongs.size:${filterSongs.size}")

            if (isFilterSongDuration()) {
                // 删除异常时长歌曲
                val filterDurationSongs = allLocalSongs.filter {
                    // The threshold is 1 * 60000 = 60000 and there is no lower bound, so a
                    // duration of 0 also matches.
                    it.duration < FILTER_DURATION_MINUTE * ONE_MINUTE
                }

                filterSongs.addAll(filterDurationSongs)
            }

            MLog.d(TAG, "[eraseDurationFilteredSongsInDb] blockSongs.size:${filterSongs.size}")

            if (filterSongs.isNotEmpty()) {
                UseCaseProvider.eraseLocalSongs(filterSongs.toList())
            } else {
                // With nothing to erase, no refresh event is sent.
                return
            }
        } catch (e: Exception) {
            MLog.d(TAG, "[eraseDurationFilteredSongsInDb] e:${e.message} ")
            // A failure while fetching, filtering or erasing also skips the refresh event.
            return
        }


        // Reached only after eraseLocalSongs returned without throwing.
        try {
            MLog.d(TAG, "[eraseDurationFilteredSongsInDb] send REFRESH_LOCAL_MUSIC")

            ChannelBus.instance.send(Event(ChannelBus.REFRESH_LOCAL_MUSIC))
        } catch (e: Exception) {
            MLog.d(TAG, "[eraseDurationFilteredSongsInDb] e:${e.message} ")
        }
    }
}
