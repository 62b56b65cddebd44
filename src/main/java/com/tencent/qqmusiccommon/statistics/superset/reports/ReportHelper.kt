/*
 * Maps a view-by type index (0 to 3) to click, list-item and page-exposure ids, and sends
 * ClickExpoReport events for them. The second constructor argument is 0 for clicks, 1 for exposure
 * start and 2 for exposure end. Every send path first drops INVALID_ID, so an unknown view type
 * produces no report. The composable expoReport sends an exposure start on entering composition.
 * It sends an exposure end, with the elapsed time, on leaving composition or when expoId changes.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport

object ReportHelper {

    /**
     * Returned by the three mapping functions for any view type outside 0..3, and checked by every
     * safe* sender, which then builds nothing.
     */
    private const val INVALID_ID = -1
    const val FILTER_BY_SIZE_ON_CLICK = 1003947
    const val FILTER_BY_SIZE_OFF_CLICK = 1003948
    const val FILTER_BY_DURATION_ON_CLICK = 1003949
    const val FILTER_BY_DURATION_OFF_CLICK = 1003950
    const val FILTER_BY_DIR_CLICK = 1003951
    const val FILTER_BY_DIR_SELECT_CLICK = 1003952
    const val FILTER_BY_DIR_UNSELECT_CLICK = 1003953
    const val LISTEN_ALBUM_OTHER_SONGS_CLICK = 1003943
    const val LISTEN_SINGER_OTHER_SONGS_CLICK = 1003944
    const val BLOCK_DIR_CLICK = 1003945
    const val BLOCK_DIR_CONFIRM_CLICK = 1003946
    const val VIEW_BY_SONG_PAGE_EXPO = 5002635
    const val VIEW_BY_SINGER_PAGE_EXPO = 5002636
    const val VIEW_BY_ALBUM_PAGE_EXPO = 5002637
    const val VIEW_BY_DIR_PAGE_EXPO = 5002638
    const val CHANGE_VIEW_BY_CLICK = 1003934
    const val CHANGE_VIEW_BY_SONG_CLICK = 1003935
    const val CHANGE_VIEW_BY_SINGER_CLICK = 1003936
    const val CHANGE_VIEW_BY_ALBUM_CLICK = 1003937
    const val CHANGE_VIEW_BY_DIR_CLICK = 1003938
    const val LOCAL_PAGE_SONG_ITEM_CLICK = 1003939
    const val LOCAL_PAGE_SINGER_ITEM_CLICK = 1003940
    const val LOCAL_PAGE_ALBUM_ITEM_CLICK = 1003941
    const val LOCAL_PAGE_DIR_ITEM_CLICK = 1003942
    const val SCAN_SETTING_PAGE_EXPO = 5002643

    /**
     * All three mappers use the same index order: 0 song, 1 singer, 2 album, 3 dir. For example, 2
     * gives CHANGE_VIEW_BY_ALBUM_CLICK and 7 gives INVALID_ID.
     */
    fun viewByTypeToChangeViewByClickId(viewByType: Int): Int {
        return when (viewByType) {
            0 -> ReportHelper.CHANGE_VIEW_BY_SONG_CLICK
            1 -> ReportHelper.CHANGE_VIEW_BY_SINGER_CLICK
            2 -> ReportHelper.CHANGE_VIEW_BY_ALBUM_CLICK
            3 -> ReportHelper.CHANGE_VIEW_BY_DIR_CLICK
            else -> ReportHelper.INVALID_ID
        }
    }

    fun viewByTypeToListItemByClickId(viewByType: Int): Int {
        return when (viewByType) {
            0 -> ReportHelper.LOCAL_PAGE_SONG_ITEM_CLICK
            1 -> ReportHelper.LOCAL_PAGE_SINGER_ITEM_CLICK
            2 -> ReportHelper.LOCAL_PAGE_ALBUM_ITEM_CLICK
            3 -> ReportHelper.LOCAL_PAGE_DIR_ITEM_CLICK
            else -> ReportHelper.INVALID_ID
        }
    }

    fun viewByTypeToViewByPageExpoId(viewByType: Int): Int {
        return when (viewByType) {
            0 -> ReportHelper.VIEW_BY_SONG_PAGE_EXPO
            1 -> ReportHelper.VIEW_BY_SINGER_PAGE_EXPO
            2 -> ReportHelper.VIEW_BY_ALBUM_PAGE_EXPO
            3 -> ReportHelper.VIEW_BY_DIR_PAGE_EXPO
            else -> ReportHelper.INVALID_ID
        }
    }

    // report type 1: exposure start
    private fun safeStartExpoReport(expoId: Int) {
        if (expoId != ReportHelper.INVALID_ID) {
            ClickExpoReport(expoId, 1).report()
        }
    }

    // report type 2: exposure end
    private fun safeEndExpoReport(expoId: Int, startTime: Long? = null) {
        if (expoId != ReportHelper.INVALID_ID) {
            ClickExpoReport(expoId, 2).apply {
                if (startTime != null) {
                    // Elapsed wall-clock milliseconds since startTime; when no startTime is given,
                    // the end report carries no duration.
                    addValue("exposure_duration", System.currentTimeMillis() - startTime)
                }
            }.report()

        }
    }

    // report type 0: click
    fun safeClickReport(clickId: Int) {
        if (clickId != ReportHelper.INVALID_ID) {
            ClickExpoReport(clickId, 0).report()
        }
    }

    /**
     * Reports exposure start when entering composition and exposure end with its duration when leaving it.
     */
    @Composable
    fun expoReport(expoId: Int) {
        // The launched effect writes this value and onDispose reads it, so exposure_duration is
        // the dispose time minus the launch time. For example, launched at 1000 and disposed at
        // 4000 gives 3000.
        var expoStart = remember {
            0L
        }

        LaunchedEffect(key1 = expoId) {
            expoStart = System.currentTimeMillis()
            safeStartExpoReport(expoId)
        }

        // Keyed on the same expoId as the launched effect. When the id changes, onDispose sends
        // the end report for the old id and the LaunchedEffect restarts for the new one.
        DisposableEffect(key1 = expoId) {
            onDispose {
                safeEndExpoReport(expoId, expoStart)
            }
        }
    }
}
