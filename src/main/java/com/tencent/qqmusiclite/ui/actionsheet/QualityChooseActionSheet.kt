/*
 * Fills the quality selection sheet for one song with one row per available playback quality, each
 * showing the quality name and its formatted size. The normal row is always added; the HQ, SQ and
 * Hi-Res rows are added only when the song reports them. Tapping a row asks QualitySwitch to apply
 * that row's quality code and dismisses the sheet. The check mark moves to that row once the
 * switch reports success.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import com.tencent.qqmusiclite.R
import app.ui.checkbox.util.getPlayQuality
import app.locator.PlayerPreferences
import com.tencent.qqmusic.core.song.SongActionIcon
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.activity.BaseActivity

class QualityChooseActionSheet : QLiteSelectActionSheet {

    private constructor(activity: BaseActivity, s: String = "", s1: String = "") : super(activity, s, s1)

    var qqPlayerPreferences: PlayerPreferences = PlayerPreferences.getInstance()

    /**
     * The header is the quality-choose string and the bottom text is empty, so the base sheet
     * hides its bottom bar. The third argument becomes picUrl.
     */
    constructor(activity: BaseActivity, songInfo: SongInfo, s: String?) : super(activity, Resource.getString(R.string.action_sheet_quality_choose_title), "", s) {
        this.songInfo = songInfo
        this.activity = activity
    }

    var songInfo: SongInfo? = null

    override fun prepareMenuItems() {
        // If songInfo is null, nothing is added and the sheet shows an empty list.
        songInfo?.also { songInfo ->
            val currentQuality = songInfo.getPlayQuality()
            val sizeOf128QString = "${context.getString(R.string.action_sheet_item_quality_normal)} (${QQMusicUtil.getStringByM(songInfo.size128, 1)})"
            // A row starts selected when its code equals the song's current play quality. If no
            // code matches, no row is checked.
            addMenuItem(
                MenuItem(
                    title = sizeOf128QString,
                    highlighted = false,
                    onMenuItemClick = {
                        QualitySwitch.setSongQuality(activity, 4) { success ->
                            if (success) {
                                // Here it is the tapped row's position, not the quality code.
                                // Optional rows may be skipped, so a code can sit at different
                                // positions: without an HQ link, the SQ row is position 1.
                                setSelected(it)
                            }
                        }
                        dismiss()
                    },
                    selected = currentQuality == 4
                )
            )
            // The HQ row is highlighted only when SongActionIcon.isHQGreen holds for the song,
            // while the Hi-Res row below is always highlighted.
            if (songInfo.hasHQLink()) {
                addMenuItem(
                    MenuItem(
                        title = "${context.getString(R.string.action_sheet_item_quality_hq)} (${QQMusicUtil.getStringByM(songInfo.hqSize, 1)})",
                        highlighted = SongActionIcon.isHQGreen(songInfo),
                        onMenuItemClick = {
                            QualitySwitch.setSongQuality(activity, 5) { success ->
                                if (success) {
                                    setSelected(it)
                                }
                            }
                            dismiss()
                        },
                        selected = currentQuality == 5
                    )
                )
            }
            if (songInfo.hasSQLink()) {
                addMenuItem(
                    MenuItem(
                        title = "${context.getString(R.string.action_sheet_item_quality_sq)} (${QQMusicUtil.getStringByM(songInfo.flacSize, 1)})",
                        highlighted = SongActionIcon.isSQGreen(songInfo),
                        onMenuItemClick = {
                            QualitySwitch.setSongQuality(activity, 6) { success ->
                                if (success) {
                                    setSelected(it)
                                }
                            }
                            dismiss()
                        },
                        selected = currentQuality == 6
                    )
                )
            }
            // Hi-Res is added last, so when present it is always the final row.
            if (songInfo.hasHiRes()) {
                addMenuItem(
                    MenuItem(
                        title = "${context.getString(R.string.action_sheet_item_quality_hr)} (${QQMusicUtil.getStringByM(songInfo.hiResSize, 1)})",
                        highlighted = true,
                        onMenuItemClick = {
                            QualitySwitch.setSongQuality(activity, 11) { success ->
                                if (success) {
                                    setSelected(it)
                                }
                            }
                            dismiss()
                        },
                        selected = currentQuality == 11
                    )
                )
            }
        }
    }
}
