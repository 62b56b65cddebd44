package com.tencent.qqmusiclite.fragment.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.res.ScreenDimens
import app.music.lite.video.shelf.ShelfCard
import app.player.event.PlayEvent2
import app.music.video.Tag
import app.music.video.TagCatalog
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusictv.player.core.MvInfo

class VideoTabFragment : Fragment() {
    var tabSource: Tag? = null
    companion object {
        /**
         * tag is a TagCatalog index, not a Tag object.
         */
        fun newInstance(tag: Int)= VideoTabFragment().also {
            it.arguments = bundleOf("tag" to tag)
        }
    }

    fun handleEvent(card: ShelfCard) {
        MLog.i("VideoTab", "Video: ${card.data}")
        // Only SongDetailsEvent cards go past the log line. Any other data returns here.
        val evt = card.data as? PlayEvent2.SongDetailsEvent ?: return
        val source =  ArrayList<MvInfo>().also {
            it.add(MvInfo(evt.vid,evt.title,evt.singer))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt gives 0 for a missing key, so a bundle without "tag" falls back to the
            // index-0 tag.
            it.getInt("tag").let {
                tabSource = TagCatalog.getTag(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        MLog.i("VideoTab", "onCreateView")

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // tabSource stays null only when there are no arguments, which shows the "NO
                    // TAG" text.
                    tabSource?.let {
                        // Dimensions come from the configuration current at composition time.
                        val value = requireContext().resources.configuration
                        CompositionLocalProvider(LocalDimens provides ScreenDimens(value)) {
                            showTab(it) { card -> handleEvent(card) }
                        }
                    } ?: Text("NO TAG")
                }
            }
        }
    }
}
