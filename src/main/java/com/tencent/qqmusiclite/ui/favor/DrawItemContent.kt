/*
 * Draws the header above a song list. With no search key it shows the play-all line, passing the
 * song count and both search callbacks; with a search key it shows a hint text built from that
 * key.
 */
package com.tencent.qqmusiclite.ui.favor

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.tencent.qqmusic.core.song.SongInfo

import app.res.StringRes

@Composable
fun DrawItemContent(
    songs: List<SongInfo>,
    searchKey: String?,
    onClickSearchInLocal: () -> Unit,
    onClickSearchInOnline: () -> Unit,
    isOnlineSearchEnabled: Boolean,
) {
    // An empty list draws nothing, even while a search key is set.
    if (songs.isNotEmpty()) {
        // Null and empty keys both count as having no search key.
        if (searchKey.isNullOrEmpty()) {
            playAllLine(songs.size, onClickSearchInLocal, onClickSearchInOnline, isOnlineSearchEnabled)
        } else {
            HintText(
                Modifier.padding(horizontal = 15.dp).padding(top = 11.dp, bottom = 4.dp).height(17.dp),
                stringResource(StringRes.search_page_search_box_song_hint, searchKey)
            )
        }
    }
}
