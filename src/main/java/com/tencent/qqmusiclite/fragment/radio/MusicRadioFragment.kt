/*
 * Loads one radio's tracks and draws them as a Compose page. The load is started once, in
 * onCreate. The page has a header with a back action, then a lazy list with one "name - singer"
 * row per song. Until the view model has songs, the list is simply empty.
 */
package com.tencent.qqmusiclite.fragment.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.res.ScreenDimens
import app.ui.style.accentColor
import app.ui.style.primaryTextColor
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.fragment.popBackOrFinish
import com.tencent.qqmusiclite.fragment.settings.Header
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme

// Home radio card → the radio's tracks (argument "id"); tapping a track plays the radio.
class MusicRadioFragment : Fragment() {

    companion object

    /**
     * Scoped to this fragment by viewModels(), so the model and its loaded songs survive a
     * configuration change that rebuilds the view.
     */
    val viewModel: MusicRadioViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A model that kept its songs, for example after a rotation, is not loaded again. A load
        // that failed or is still pending leaves songs null, so a recreated fragment asks for it
        // again.
        if (viewModel.songs == null) {
            // Falls back to 99 when the arguments bundle is missing, and also when it has no "id"
            // key.
            viewModel.load(arguments?.getLong("id", 99L) ?: 99L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            fitsSystemWindows = true
            setContent {
                QQMusicTheme {
                    // Children that read LocalDimens get sizes computed from this view's current
                    // configuration.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(resources.configuration)
                    ) {
                        // The padding comes before background, so the accent colour fills only the
                        // area inside the 10dp side insets.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(start = 10.dp, end = 10.dp)
                                .background(MaterialTheme.colors.accentColor)
                        ) {
                            // The header is transparent, so the column's accent colour shows
                            // behind it. Its back action calls popBackOrFinish().
                            Header(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(45.dp),
                                onBack = { popBackOrFinish() },
                                title = getString(R.string.music_radio_title),
                                background = Color.Transparent
                            )
                            LazyColumn(modifier = Modifier.fillMaxSize()) {
                                // songs reads Compose state, so this list recomposes when the load
                                // callback sets it. In each row, height(48dp) comes before the
                                // padding and clickable comes last, so only the inner 36dp-high
                                // area takes taps. The click ignores which song was tapped: every
                                // row calls the same play().
                                items(viewModel.songs ?: emptyList()) { song ->
                                    Text(
                                        text = song.name + " - " + song.singer,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(48.dp)
                                            .padding(start = 10.dp, top = 12.dp, end = 10.dp)
                                            .clickable { viewModel.play() },
                                        color = MaterialTheme.colors.primaryTextColor,
                                        fontSize = 15.sp,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
}
