package com.tencent.qqmusiclite.ui.favor

import androidx.compose.foundation.layout.n
import androidx.compose.foundation.layout.o
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.ui.songItem

import app.res.StringRes

/**
 * Row for the song at index in songs. Only the last row also draws a footer, and type decides
 * which one.
 */
class SongRowContent(
    private val songInfo: SongInfo,
    private val playSong: Function1<Int, Unit>,
    private val index: Int,
    private val removeFromList: Function1<Int, Unit>,
    private val changed: Int,
    private val selectedId: Long,
    private val keySet: List<Long>,
    private val type: Int,
    private val deleteTip: String,
    private val songs: List<SongInfo>,
    private val openDeleteTip: Function0<Unit>,
    private val onClickSearchInOnline: Function1<String, Unit>,
    private val changed1: Int
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(lazyItemScope: LazyItemScope, composer: Composer, i: Int) {
        // Only skip when nothing changed and the composer allows skipping
        if ((i and 81 xor 16 != 0) || !composer.skipping) {
            val modifier = Modifier.n(0f, 1, null).o(59.dp)
            composer.startReplaceableGroup(-3686095)
            // index is one of the keys, so a row that moves to another position gets a new handler
            // instead of reporting a stale index.
            val actionChanged = composer.changed(playSong) or composer.changed(index as Any?) or composer.changed(removeFromList)
            var itemAction = composer.rememberedValue()
            if (actionChanged || itemAction == Composer.Empty) {
                itemAction = ItemActionHandler(playSong, index, removeFromList)
                composer.updateRememberedValue(itemAction)
            }
            composer.endReplaceableGroup()
            // playing compares ids. isSelected scans keySet linearly, so its cost grows with the
            // size of keySet.
            val playing = selectedId == songInfo.id
            val isSelected = keySet.contains(songInfo.id)
            songItem(
                modifier,
                songInfo,
                0,
                itemAction as (Int, Any?) -> Unit,
                false,
                false,
                false,
                false,
                playing,
                isSelected,
                15.dp,
                15.dp,
                null,
                false,
                composer,
                70,
                54,
                12532
            )
            // A divider is drawn only under the last row, and only when type is nonzero and
            // deleteTip is empty.
            if (type != 0) {
                if (deleteTip.isNullOrEmpty() && index == songs.size - 1) {
                    composer.startReplaceableGroup(-945991745)
                    Divider(Modifier.o(70.dp), Color.LightGray, 0.dp, 0.dp, composer, 6, 12)
                    composer.endReplaceableGroup()
                } else {
                    // Empty groups in the else branches keep each branch its own group, so
                    // switching branches replaces content instead of reusing mismatched slots.
                    composer.startReplaceableGroup(-945991621)
                    composer.endReplaceableGroup()
                }
            } else {
                composer.startReplaceableGroup(-945991621)
                composer.endReplaceableGroup()
            }
            // When songs is empty, songs.size - 1 is -1, so no index matches and no footer is
            // drawn.
            if (index == songs.size - 1) {
                composer.startReplaceableGroup(-945991568)
                // Type 0 shows the delete tips text, type 1 shows the online search button, and
                // any other type shows no footer.
                if (type != 0) {
                    if (type != 1) {
                        composer.startReplaceableGroup(-945990909)
                        composer.endReplaceableGroup()
                    } else {
                        composer.startReplaceableGroup(-945991149)
                        // The button appears only when deleteTip is non-empty. Clicking it
                        // searches online for deleteTip.
                        if (deleteTip.length > 0) {
                            composer.startReplaceableGroup(-945991088)
                            composer.startReplaceableGroup(-3686552)
                            val hintChanged = composer.changed(onClickSearchInOnline) or composer.changed(deleteTip)
                            var hintAction = composer.rememberedValue()
                            if (hintChanged || hintAction == Composer.Empty) {
                                hintAction = SearchHintAction(onClickSearchInOnline, deleteTip)
                                composer.updateRememberedValue(hintAction)
                            }
                            composer.endReplaceableGroup()
                            OnlineSearchButton(hintAction as () -> Unit, composer, 0)
                            composer.endReplaceableGroup()
                        } else {
                            composer.startReplaceableGroup(-945990973)
                            composer.endReplaceableGroup()
                        }
                        composer.endReplaceableGroup()
                    }
                } else {
                    composer.startReplaceableGroup(-945991481)
                    val tipText = stringResource(StringRes.recent_playlist_tip2, composer, 0)
                    composer.startReplaceableGroup(-3686930)
                    val tipChanged = composer.changed(openDeleteTip)
                    var tipAction = composer.rememberedValue()
                    if (tipChanged || tipAction == Composer.Empty) {
                        tipAction = DeleteTipsAction(openDeleteTip)
                        composer.updateRememberedValue(tipAction)
                    }
                    composer.endReplaceableGroup()
                    deleteTips(tipText, tipAction as () -> Unit, composer, 0)
                    composer.endReplaceableGroup()
                }
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-945990882)
                composer.endReplaceableGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
