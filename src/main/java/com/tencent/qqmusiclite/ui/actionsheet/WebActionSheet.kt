/*
 * Shows a selectable action sheet built from a caller-supplied list of titled entries, each
 * carrying its own click callback. The list-taking constructor copies the entries into items and
 * gives the base sheet an empty description and the localized cancel string. prepareMenuItems then
 * adds one menu item per stored entry, in list order, and hands each entry's callback on
 * unchanged. Entries whose title is exactly the literal checked there are left out. With the other
 * constructor, items starts empty, so no menu items are added unless items is filled before
 * prepareMenuItems runs.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import app.locator.PlayerPreferences
import app.res.StringRes
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.activity.BaseActivity

class WebActionSheet : QLiteSelectActionSheet {

    val items: ArrayList<SheetItem> = arrayListOf()
    var songInfo: SongInfo? = null
    var qqPlayerPreferences: PlayerPreferences = PlayerPreferences.getInstance()

    constructor(
        activity: BaseActivity,
        actionSheetDescriptionMain: String = "",
        actionSheetBottomText: String = "",
    ) : super(activity, actionSheetDescriptionMain, actionSheetBottomText)

    constructor(activity: BaseActivity, items: List<SheetItem>) : super(
        activity,
        "",
        Resource.getString(StringRes.action_sheet_bottom_cancel),
        "",
    ) {
        // addAll copies the elements, so changes the caller later makes to its own list do not
        // reach this sheet.
        this.items.addAll(items)
        this.activity = activity
    }

    /**
     * prepareMenuItems does not read index; only the title and the callback reach the menu item.
     */
    class SheetItem(
        val title: String,
        val index: Int,
        val callback: (index: Int) -> Unit,
    )

    private fun getQualityCorrect(songInfo: SongInfo): Int {
        var bestQuality = qqPlayerPreferences.wifiQuality
        // Step down until the song can actually be played at the chosen quality
        if (bestQuality == 11 && !songInfo.canPlayHiRes()) {
            bestQuality = 6
        }
        if (bestQuality == 6 && !songInfo.canPlaySQ()) {
            bestQuality = 5
        }
        if (bestQuality == 5 && !songInfo.canPlayHQ()) {
            bestQuality = 4
        }
        return bestQuality
    }

    override fun prepareMenuItems() {
        items.forEach {
            // The match is exact, so a title with extra spaces or different text is still added.
            if (it.title != "分享") {
                addMenuItem(
                    MenuItem(
                        it.title,
                        false,
                        it.callback,
                    )
                )
            }
        }
    }
}
