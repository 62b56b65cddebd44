/*
 * Shows extra versions of a search-result song behind a toggle, using one remembered `collapsed`
 * flag that both rows flip. While collapsed, only a "more versions" row with an icon is drawn.
 * Once expanded, each `SearchResultItemSongGson` is parsed into a `SongInfo` and drawn as a song
 * row, followed by a row that collapses the list again. Song-row events either queue that song
 * through `MusicUtil` or hand it to `showActionSheetCallback`, and the row whose id equals
 * `songId` is drawn as selected.
 */
package com.tencent.qqmusiclite.fragment.search.searchresult.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.tencent.qqmusic.business.song.parser.SearchSongInfoParser
import com.tencent.qqmusic.core.find.SearchResultItemSongGson
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.ui.songItem

import app.res.DrawableRes
import app.res.StringRes
import app.ui.style.AppTextStyles

@Composable
fun MoreSongVersion(
    songJsons: List<SearchResultItemSongGson>,
    showActionSheetCallback: (SongInfo) -> Unit,
    songId: Long
) {
    // Starts as true, so the first composition shows only the expand row; `remember` keeps the
    // value across recompositions of this call site.
    var collapsed by remember { mutableStateOf(true) }
    val isLight = MaterialTheme.colors.isLight
    // Both icons pick their variant from `isLight`, so they follow a theme change on the next
    // recomposition.
    val moreIcon = ImageVector.vectorResource(
        id = if (!isLight) DrawableRes.ic_list_more_black else DrawableRes.ic_list_more_white
    )
    val packUpIcon = ImageVector.vectorResource(
        id = if (!isLight) DrawableRes.ic_list_packup_black else DrawableRes.ic_list_packup_white
    )
    // Parsing is not wrapped in `remember`, so it runs on every composition of this function,
    // including while the list is collapsed.
    val songInfos = songJsons.map {
        SearchSongInfoParser.parse(it)
    }
    if (!collapsed) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            // Each parsed song becomes one 59 dp row; an empty `songJsons` leaves only the
            // collapse row in the column.
            songInfos.forEach {
                songItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(59.dp),
                    song = it,
                    // 8: play next, 9: open the action sheet
                    onEvent = { action, _ ->
                        when (action) {
                            // Passes a one-element list holding just this row's song, so only that
                            // version is queued.
                            8 -> MusicUtil.addToNextAndPlay(9, 0L, listOf(it), 0, 0)
                            9 -> showActionSheetCallback(it)
                        }
                    },
                    selected = songId == it.id,
                    preStartPadding = 15.dp,
                    preEndPadding = 13.dp
                )
            }

            // Setting `collapsed` back to true swaps the whole column for the expand row on the
            // next recomposition; this row keeps the default click indication.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(start = 15.dp, end = 0.dp, top = 0.dp, bottom = 10.dp)
                    .clickable {
                        collapsed = true
                    }
            ) {
                Text(
                    text = stringResource(id = StringRes.search_page_mix_collapse_more_version),
                    style = AppTextStyles.captionText()
                )
                Spacer(modifier = Modifier.width(5.dp))
                Image(
                    imageVector = packUpIcon,
                    contentDescription = ""
                )
            }
        }
    } else {
        // `indication = null` turns off the press ripple for this row, while the remembered
        // interaction source keeps one source across recompositions.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 15.dp, end = 0.dp, top = 0.dp, bottom = 10.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Expanding triggers a recomposition that takes the `!collapsed` branch and
                    // draws every parsed song.
                    collapsed = false
                }
        ) {
            Text(
                text = stringResource(id = StringRes.search_page_mix_more_version),
                style = AppTextStyles.captionText()
            )
            Spacer(modifier = Modifier.width(5.dp))
            Image(
                imageVector = moreIcon,
                contentDescription = ""
            )
        }

    }
}
