/*
 * Renders one song row and, after the last row, a footer chosen by type. The row counts as playing
 * when its id equals selectedId, and as selected when keySet holds its id. Footers appear only
 * when index equals songs.size - 1, so an empty list never gets one. Type 0 shows a delete tip.
 * Type 1 with a non-empty deleteTip shows an online search button for that text. Any non-zero type
 * with an empty deleteTip adds a 70 dp tall LightGray Divider.
 */
package com.tencent.qqmusiclite.ui.favor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.ui.songItem

import app.res.StringRes

@Composable
fun SongRowContent(
    songInfo: SongInfo,
    playSong: (Int) -> Unit,
    index: Int,
    removeFromList: (Int) -> Unit,
    selectedId: Long,
    keySet: List<Long>,
    type: Int,
    deleteTip: String,
    songs: List<SongInfo>,
    openDeleteTip: () -> Unit,
    onClickSearchInOnline: (String) -> Unit,
) {
    // The handler is keyed on these three inputs, so it is rebuilt only when one of them changes,
    // not on every recomposition.
    val itemAction = remember(playSong, index, removeFromList) { ItemActionHandler(playSong, index, removeFromList) }
    val playing = selectedId == songInfo.id
    val isSelected = keySet.contains(songInfo.id)
    songItem(
        Modifier.fillMaxWidth().height(59.dp),
        songInfo,
        0,
        itemAction,
        false,
        false,
        false,
        false,
        playing,
        isSelected,
        15.dp,
        15.dp,
    )
    if (type != 0 && deleteTip.isEmpty() && index == songs.size - 1) {
        Divider(Modifier.height(70.dp), Color.LightGray, 0.dp, 0.dp)
    }
    if (index == songs.size - 1) {
        if (type == 0) {
            val tipText = stringResource(StringRes.recent_playlist_tip2)
            val tipAction = remember(openDeleteTip) { DeleteTipsAction(openDeleteTip) }
            deleteTips(tipText, tipAction)
        } else if (type == 1 && deleteTip.isNotEmpty()) {
            // Clicking the button searches online for deleteTip.
            val hintAction = remember(onClickSearchInOnline, deleteTip) { SearchHintAction(onClickSearchInOnline, deleteTip) }
            OnlineSearchButton(hintAction)
        }
    }
}
