package com.tencent.qqmusiclite.ui.favor

import androidx.compose.foundation.layout.m
import androidx.compose.foundation.layout.o
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.tencent.qqmusic.core.song.SongInfo

import app.res.StringRes

/**
 * Draws a play-all line or a search hint for the list, and nothing when songs is empty.
 */
class DrawItemContent(
    private val songs: List<SongInfo>,
    private val searchKey: String?,
    private val onClickSearchInLocal: () -> Unit,
    private val changed: Int,
    private val onClickSearchInOnline: () -> Unit,
    private val isOnlineSearchEnabled: Boolean,
    private val changed1: Int
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(lazyItemScope: LazyItemScope, composer: Composer, i: Int) {
        // Only skip when nothing changed and the composer allows skipping
        if ((i and 81 xor 16 != 0) || !composer.skipping) {
            // Each branch closes every group it opened before returning, because an unbalanced
            // start/end pair corrupts the composition.
            if (songs.isNotEmpty()) {
                composer.startReplaceableGroup(2062911506)
                val str = searchKey
                // A null key and an empty key both mean no active search, so the play-all line is
                // shown with songs.size as its count.
                if (str == null || str.length == 0) {
                    composer.startReplaceableGroup(2062911558)
                    val size = songs.size
                    composer.startReplaceableGroup(-3686930)
                    val localChanged = composer.changed(onClickSearchInLocal)
                    var localAction = composer.rememberedValue()
                    // The lambda is rebuilt only when the callback changed or nothing is stored
                    // yet, so later passes reuse the same instance.
                    if (localChanged || localAction == Composer.Empty) {
                        localAction = { onClickSearchInLocal() }
                        composer.updateRememberedValue(localAction)
                    }
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(-3686930)
                    val onlineChanged = composer.changed(onClickSearchInOnline)
                    var onlineAction = composer.rememberedValue()
                    if (onlineChanged || onlineAction == Composer.Empty) {
                        onlineAction = { onClickSearchInOnline() }
                        composer.updateRememberedValue(onlineAction)
                    }
                    composer.endReplaceableGroup()
                    showPlayAllLine(size, localAction as () -> Unit, onlineAction as () -> Unit,
                        isOnlineSearchEnabled, composer, changed1 shr 12 and 7168, 0)
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(2062911930)
                    // searchKey is passed as the single format argument of the hint string.
                    hintText(Modifier.padding(horizontal = 15.dp).m(0.dp, 11.dp, 0.dp, 4.dp, 5, null).o(17.dp),
                        stringResource(StringRes.search_page_search_box_song_hint,
                            arrayOf<Any?>(searchKey), composer, 64), composer, 6)
                    composer.endReplaceableGroup()
                }
                composer.endReplaceableGroup()
                return
            }
            // An empty group still marks the empty-list state, so going from songs to none
            // replaces the earlier content.
            composer.startReplaceableGroup(2062912363)
            composer.endReplaceableGroup()
            return
        }
        composer.skipToGroupEnd()
    }
}
