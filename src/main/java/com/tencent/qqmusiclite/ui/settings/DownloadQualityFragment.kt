/*
 * Shows a settings screen where the user picks a song download quality from three options and
 * stores the choice in MusicPreferences. onCreateView returns a ComposeView that wraps
 * DownloadQualityPage in the app theme and supplies screen dimensions through LocalDimens. The
 * page keeps the selected value in Compose state seeded from the stored preference. Each selection
 * writes the preference first and then updates that state, so the list redraws with the new
 * choice. The title bar's back action navigates up, or removes the fragment when no navigation
 * controller is found.
 */
package com.tencent.qqmusiclite.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiclite.LocalDimens
import app.res.ScreenDimens
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.theme.titleBarBackground
import com.tencent.qqmusiclite.ui.widget.TitleBar

class DownloadQualityFragment : Fragment() {
    @Composable
    fun DownloadQualityPage() {
        // The stored preference is read only when this state is first created; remember keeps the
        // value across recompositions, so a preference changed elsewhere is not picked up until
        // the page leaves and re-enters composition.
        var downloadQuality by remember {
            mutableStateOf(MusicPreferences.getInstance().preferedDownloadType)
        }
        // Each item's value is the number saved as the preferred download type when that row is
        // chosen. The list is rebuilt on every recomposition of the page.
        val qualityItem = listOf(
            ChooseQualityFragment.SettingItem(
                title = "标准品质",
                subTitle = "3-6M/首，好音质、省流量的选择",
                value = MusicPreferences.DOWNLOAD_NORMAL_PREFERED
            ),
            ChooseQualityFragment.SettingItem(
                title = "HQ高品质",
                subTitle = "4-8M/首，非包月歌曲免费享受近CD音质体验",
                value = 5
            ),
            ChooseQualityFragment.SettingItem(
                title = "SQ无损品质",
                subTitle = "20-30M/首，享受原汁原味的CD音质体验",
                value = 6
            )
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFEFEFEF)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            TitleBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .background(MaterialTheme.colors.titleBarBackground),
                title = "歌曲下载品质",
                onBack = {
                    try {
                        // findNavController throws IllegalStateException when no NavController can
                        // be found for this fragment, which the catch below handles.
                        this@DownloadQualityFragment.findNavController().navigateUp()

                    } catch (e: IllegalStateException) {
                        // Not hosted in a navigation graph: remove the fragment directly
                        this@DownloadQualityFragment.parentFragmentManager.beginTransaction().remove(this@DownloadQualityFragment).commit()
                    }
                }
            )
            LazyColumn(
                modifier = Modifier.padding(start = 16.dp)
            ) {
                item {
                    // Arguments are positional: the heading, the options, the selection callback,
                    // then the currently selected value used to mark the chosen row.
                    QualitySettingBlock(
                        "下载品质选择",
                        qualityItem,
                        {
                            // Persisting before updating state keeps the stored preference and the
                            // shown selection in step; updating only the state would lose the
                            // choice once the page is recreated.
                            MusicPreferences.getInstance().preferedDownloadType = it
                            downloadQuality = it
                        },
                        downloadQuality
                    )
                    // A transparent divider serves only as 40dp of vertical space between the
                    // quality block and the note below it.
                    Divider(
                        modifier = Modifier
                            .height(40.dp),
                        color = Color.Transparent
                    )
                }
                item {
                    note()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // ScreenDimens is built from the ComposeView's current resources
                    // configuration, so composables under this provider read dimensions for the
                    // present screen.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(resources.configuration),
                    ) {
                        Column(
                            modifier = Modifier,
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.Top
                        ) {
                            DownloadQualityPage()
                        }
                    }
                }
            }
        }
    }

}
