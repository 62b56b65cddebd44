/*
 * Shows a singer's songs as a RecyclerView whose first row is a header, with one Compose song row
 * per song after it. The fragment observes the view model's song list, hands each emitted list and
 * the more-songs flag to the adapter, and then redraws every row. Song rows and the header both
 * start playback through playSongList over the adapter's items. The header reads the current sort
 * and song total from the view model on each bind, toggles sorting through showSortDialog, and its
 * plus icon navigates to another screen with the current song list.
 */
package com.tencent.qqmusiclite.fragment.singer

import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.R
import app.singer.list.BaseListAdapter
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.ui.theme.primaryText
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.widget.CommonPlusIcon

class SingerSongsFragment : BaseSingerFragment() {

    companion object {
        /**
         * A null bundle leaves the fragment with null arguments.
         */
        fun newInstance(bundle: Bundle?): SingerSongsFragment {
            val fragment = SingerSongsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun observeViewModel() {
        // Observing with viewLifecycleOwner ties the observer to the view, not the fragment. The
        // full refresh also rebinds the header, which is where the song total and sort label are
        // read.
        viewModel.songList.observe(viewLifecycleOwner) {
            (adapter as SingerSongsAdapter).submitItems(it, viewModel.hasMoreSongs)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initContent() {
        // observeViewModel casts adapter to SingerSongsAdapter, so the adapter assigned here must
        // stay of that type.
        adapter = SingerSongsAdapter()
    }

    override fun loadData(cleanData: Boolean) {
        // cleanData is passed through unchanged to the view model.
        viewModel.loadSongs(cleanData)
    }

    fun showActionSheet(songInfo: SongInfo) {
        // If the fragment has no activity, no sheet is shown.
        activity?.let {
            PlayListActionSheet(it, songInfo, this).show()
        }
    }

    inner class SingerSongsAdapter : BaseListAdapter<SongInfo>() {
        /**
         * Position 0 is the header, so song rows sit one position later than their playback index:
         * adapter position 1 is the first song, index 0.
         */
        override fun hasHeader() = true
        override fun createPlaceholderItem() = SongInfo(-1L, 0)

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            super.onBindViewHolder(holder, position)
            if (holder is BaseListAdapter.ContentViewHolder) {
                val song = dataList[position]
                // Content is reset on every bind. A row is highlighted only when its id matches
                // the current song's id. A null current song never matches, and the highlight
                // changes only when the row is rebound.
                holder.composeView.setContent {
                    QQMusicTheme {
                        songItem(
                            Modifier.height(59.dp),
                            song,
                            position - 1,
                            { event, _ ->
                                // 8: 点击歌曲播放, 9: 打开更多操作
                                when (event) {
                                    // Any other event value is ignored.
                                    8 -> playSongList(items, position - 1)
                                    9 -> showActionSheet(song)
                                }
                            },
                            selected = MusicPlayerHelper.getInstance().curSong?.id == song.id,
                        )
                    }
                }
            } else if (holder is BaseListAdapter.HeaderViewHolder) {
                holder.composeView.setContent {
                    QQMusicTheme {
                        // A sort value of 1 shows the hot label; every other value shows the
                        // newest label.
                        val orderStr = if (viewModel.getSongSort() == 1) {
                            R.string.qqmusic_singer_songs_sort_hot
                        } else {
                            R.string.qqmusic_singer_songs_sort_new
                        }
                        val text = Resource.getString(orderStr)
                        val size = viewModel.getSongTotal()
                        // Play-all always starts from the first item.
                        playAllLine(text = text, songSize = size) {
                            playSongList(items, 0)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun playAllLine(text: String, songSize: Int, onPlayAllClick: () -> Unit) {
        // Play-all has only a vertical constraint and sits at the start. The sort text is placed
        // 10dp before the plus icon, and the icon is pinned to the end.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .padding(start = 15.dp, end = 14.dp)
        ) {
            val (playAll, sortText, operatorIcon) = createRefs()

            // 播放全部
            val playAllInteractionSource = remember { MutableInteractionSource() }
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .constrainAs(playAll) {
                        centerVerticallyTo(parent)
                    }
                    .padding(horizontal = 0.dp, vertical = 0.dp)
                    .clickable(
                        interactionSource = playAllInteractionSource,
                        indication = null
                    ) {
                        onPlayAllClick()
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.play_me),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .size(24.dp)
                )
                Text(
                    text = Resource.getString(R.string.qq_music_play_all, songSize),
                    color = MaterialTheme.colors.primaryText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // 排序
            TextWithArrow(
                modifier = Modifier.constrainAs(sortText) {
                    end.linkTo(operatorIcon.start, margin = 10.dp)
                    centerVerticallyTo(parent)
                },
                text = text,
                onClick = {
                    showSortDialog(viewModel.getSongSort() == 1) {
                        viewModel.toggleSongSort()
                    }
                }
            )

            // The plus icon's click is also set up without a ripple.
            val operatorInteractionSource = remember { MutableInteractionSource() }
            CommonPlusIcon(
                Modifier
                    .constrainAs(operatorIcon) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    }
                    .clickable(
                        interactionSource = operatorInteractionSource,
                        indication = null
                    ) {
                        navigateToOperatorSongs()
                    }
                    .size(30.dp)
            )
        }
    }

    //歌手页播放歌曲
    fun playSongList(items: List<SongInfo>, index: Int) {
        // The whole list is queued and index picks the starting song. Tapping adapter position 3
        // starts playback at index 2.
        MusicUtil.initPlayListAndPlayUsePos(
            18,
            0L,
            items,
            index,
            0
        )
    }

    fun navigateToOperatorSongs() {
        // The bundle carries whatever the song list LiveData holds at the time of the click, which
        // is null if nothing has been emitted yet.
        findNavController().navigateWithBottomInAnim(
            R.id.operatorSongsFragment, bundleOf(
                "from" to 4,
                "SONG_LIST" to viewModel.songList.value
            )
        )
    }
}
