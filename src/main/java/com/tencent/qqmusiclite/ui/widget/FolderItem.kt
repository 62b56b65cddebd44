/*
 * Draws folder rows for a local music list in Jetpack Compose, and every row is built on one
 * shared layout: a folder icon, an optional title and subtitle, and a trailing slot that the
 * caller fills. One variant fills the slot with a more icon that opens a bottom action sheet. The
 * sheet's single block entry asks for confirmation and then passes the folder and song info to the
 * view model's filterDir. The other variant fills the slot with a circular checkbox whose checked
 * state is held by the caller. None of these functions keep state of their own.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import app.res.DrawableRes
import app.res.StringRes
import app.media.scan.scanner.SupportedTypes
import app.ui.theme.highLightAnnotatedString
import app.dialog.ButtonParam
import app.ui.style.dividerColor
import app.ui.style.highlightColor

import com.tencent.qqmusic.data.entity.FilterDirInfo
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo
import com.tencent.qqmusiclite.fragment.my.local.viewmodel.LocalSongViewModel
import com.tencent.qqmusiclite.ui.CheckBoxCircle
import com.tencent.qqmusiclite.ui.actionsheet.BottomActionSheet
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.OneLineMainTitleText
import com.tencent.qqmusiclite.ui.theme.OneLineSubtitleText

/**
 * Lays out a fixed 60dp row in this order: a 5dp spacer, the 40dp folder image, a 10dp gap, the
 * text column, a 15dp gap, and then the trailing content if there is any.
 */
@Composable
fun BaseFolderItem(
    title: String? = null,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(5.dp))
        Image(
            painter = painterResource(DrawableRes.ic_folder_item),
            contentDescription = "",
            modifier = Modifier.size(40.dp),
        )
        Spacer(Modifier.width(10.dp))
        // Weight 1f makes the text column take all width left over after the fixed pieces, so the
        // trailing slot is pushed to the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null title or subtitle adds no text line. The title is given the theme's highlight
            // color, while the subtitle uses the default of highLightAnnotatedString.
            if (title != null) {
                OneLineMainTitleText(title.highLightAnnotatedString(MaterialTheme.colors.highlightColor))
            }
            if (subtitle != null) {
                OneLineSubtitleText(subtitle.highLightAnnotatedString())
            }
        }
        Spacer(Modifier.width(15.dp))

        // With no trailing content, the 15dp spacer still ends the row.
        if (null != trailing) {
            trailing()
        }
    }
}

@Composable
fun FolderItem(
    title: String? = null,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    filterDirInfo: FilterDirInfo,
    localSongInfo: LocalSongInfo,
    vm: LocalSongViewModel
) {
    val activity = LocalActivity.current

    BaseFolderItem(
        title,
        subtitle,
        modifier
    ) {
        // These strings are resolved during composition because stringResource is composable and
        // cannot be called inside the click lambda below.
        val blok = stringResource(id = StringRes.block)
        val blockDirBlockTips = stringResource(id = StringRes.block_dir_confirm_title)
        // The more icon appears only when SupportedTypes.isSupported returns false for the song's
        // parent path. Otherwise the trailing slot draws nothing.
        if (!SupportedTypes.isSupported(localSongInfo.parentPath)) {
            Image(
                imageVector = ImageVector.vectorResource(id = DrawableRes.ic_ellipsis),
                contentDescription = stringResource(id = StringRes.music_list_more),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colors.dividerColor),
                modifier = Modifier
                    .size(30.dp)
                    .clickable {
                        // A click report is sent before the menu is built, so it is sent even if
                        // the user then dismisses the sheet without choosing anything.
                        ReportHelper.safeClickReport(1003945)
                        val songEntrance = listOf<BottomActionSheet.MenuItem>(
                            BottomActionSheet.MenuItem(
                                titleString = blok,
                                iconRes = DrawableRes.ic_block,
                                onMenuItemClick = {
                                    // The block confirmation is only offered when a subtitle is present
                                    if (subtitle != null) {
                                        // The filter only runs after the positive button is
                                        // pressed. filterDir is called before the dialog is
                                        // dismissed.
                                        val normalDialogFragment =
                                            NormalDialogFragment(content = blockDirBlockTips, positiveParam = ButtonParam { dialog ->
                                                ReportHelper.safeClickReport(1003946)
                                                vm.filterDir(filterDirInfo, localSongInfo)
                                                dialog.dismiss()
                                            })
                                        normalDialogFragment.showSafely(activity.supportFragmentManager)
                                    }
                                }
                            )
                        )
                        // The sheet title removes the em tags from the title, so "a<em>b</em>"
                        // becomes "ab". A null title gives an empty string. The one-item menu list
                        // is copied to a mutable list because the sheet takes that type.
                        val bottomActionSheet = BottomActionSheet(
                            activity = activity,
                            title = title?.replace("<em>","")?.replace("</em>","") ?: "",
                            menuItems = songEntrance.toMutableList()
                        )
                        bottomActionSheet.show()
                    }
            )
        }
    }
}

/**
 * The checkbox is stateless here. It shows the checked value the caller passes in, and each toggle
 * goes to onCheckedChange, which the caller must use to update that value.
 */
@Composable
fun SelectableFolderItem(
    checked: Boolean,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    onCheckedChange: (Boolean) -> Unit,
) {
    BaseFolderItem(
        title,
        subtitle,
        modifier
    ) {
        CheckBoxCircle(
            checked = checked, onCheckedChange = onCheckedChange,
            modifier = Modifier.padding(10.dp)
        )
    }
}
