package com.tencent.qqmusiclite.fragment.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import app.res.ScreenDimens
import app.player.color.TimeFormatter
import app.feature.radio.RadioDetailViewModel
import app.music.base.ui.color.backgroundColor
import app.music.base.ui.color.highlightColor
import app.music.base.ui.color.primaryTextColor
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.widget.NavigationBarShadow
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

class RadioDetailFragment : BaseDetailFragment() {

    private val viewModel by viewModels<RadioDetailViewModel>()

    companion object {

        fun newInstance(tabId: Int): RadioDetailFragment {
            return RadioDetailFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read in onCreate.
                    putInt("tabID", tabId)
                }
            }
        }
    }

    @Composable
    fun ItemSubText(text: String?, selected: Boolean = false) {
        Text(
            text = text ?: "", color = if (selected) {
                MaterialTheme.colors.highlightColor()
            } else {
                MaterialTheme.colors.primaryTextColor().copy(alpha = 0.5f)
            }, fontSize = 11.sp, maxLines = 1
        )
    }

    @Composable
    fun NewsItem(modifier: Modifier, info: SongInfo, selected: Boolean) {
        Box {
            // vertical bar marking the selected item
            if (selected) {
                // The bar aligns to the Box's start, inside the Column's 16dp start padding, so it
                // does not overlap the text.
                Divider(
                    modifier = Modifier.height(25.dp).width(3.dp).clip(RoundedCornerShape(2.dp))
                        .align(Alignment.CenterStart),
                    color = MaterialTheme.colors.highlightColor()
                )
            }
            Column(modifier) {
                Text(
                    text = info.name ?: "",
                    color = if (selected) MaterialTheme.colors.highlightColor() else MaterialTheme.colors.primaryTextColor().copy(
                        alpha = 0.9f
                    ),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(Modifier.height(7.dp))

                Row {
                    // Integer division truncates to whole seconds, so 185999 becomes 185.
                    ItemSubText(TimeFormatter.formatDuration(info.duration / 1000), selected)
                    Spacer(Modifier.width(8.dp))
                    ItemSubText(text = info.album, selected)
                    Spacer(Modifier.width(8.dp))
                    ItemSubText(text = info.timePublic, selected)
                }

            }
        }
    }

    @Composable
    fun RadioContent(viewModel: RadioDetailViewModel) {
        Box(
            modifier = Modifier.background(MaterialTheme.colors.backgroundColor()).fillMaxHeight()
                .fillMaxWidth()
        ) {
            // The navigation bar shadow is drawn only in the light theme.
            if (MaterialTheme.colors.isLight) NavigationBarShadow()
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // leading item above the news list
                item {
                    Spacer(Modifier.height(8.dp))
                }
                // With no list yet, the column holds only the leading spacer.
                val newsList = viewModel.getNewsList() ?: return@LazyColumn
                items(newsList.size) { index ->
                    val info = newsList[index]
                    NewsItem(
                        modifier = Modifier.height(72.dp).fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp).clickable {
                                // Playback is addressed by list position, so the index must refer
                                // to the same newsList being shown.
                                viewModel.playNewsAt(index)
                            },
                        info = info,
                        selected = viewModel.getCurSongId() == info.id
                    )
                }
            }
        }
    }

    @Composable
    fun RadioDetailScreen(viewModel: RadioDetailViewModel) {
        // The error state wins over both loading and content. Retry reloads through the same call
        // that onCreate uses.
        if (viewModel.getHasError()) {
            Scaffold(content = { contentPadding ->
                NetworkErrorView(
                    modifier = Modifier.fillMaxSize(), onRetry = {
                        viewModel.loadDailyNews()
                    }
                )
            })
            return
        }
        // While newsList is null, Loading is shown and composition stops here, so RadioContent
        // only runs once a list exists. This check comes after the error branch, so an error
        // replaces the spinner.
        this.viewModel.getNewsList() ?: Loading().let {
            return
        }
        RadioContent(viewModel)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 applies only when there is no arguments bundle. A bundle without "tabID" gives 0 from
        // getInt.
        viewModel.setChannelId(arguments?.getInt("tabID") ?: -1)
        // Loading here rather than in onCreateView keeps a recreated view from fetching again.
        viewModel.loadDailyNews()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        composeView.setContent {
            QQMusicTheme {
                // Dimensions are derived from the current configuration each time this content
                // composes.
                CompositionLocalProvider(LocalDimens provides ScreenDimens(requireContext().resources.configuration)) {
                    RadioDetailScreen(viewModel)
                }
            }
        }
        return composeView
    }
}
