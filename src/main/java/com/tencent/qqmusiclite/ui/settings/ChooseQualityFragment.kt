/*
 * Shows a settings screen where the user picks a play quality and a preferred download quality,
 * built with Compose inside a Fragment. onCreateView wraps ChooseQualityPage in the app theme and
 * screen dimensions. The page keeps each current choice in remembered state, seeded from
 * PlayerPreferences and MusicPreferences. A tap on an entry writes the chosen value to the
 * matching preference and then to the state, so the page recomposes with the new selection.
 * Higher-tier choices are routed through vipAction, which runs that write only after login and
 * account checks inside the fragment's lifecycle coroutine scope.
 */
package com.tencent.qqmusiclite.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.block.LoginBlock
import com.tencent.qqmusiclite.fragment.popBackOrFinish
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.ui.widget.TitleBar
import app.locator.PlayerPreferences
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import app.di.UseCaseProvider
import app.feedback.openVipPage
import app.ui.style.accentColor
import app.ui.style.hintColor
import app.ui.style.secondaryTextColor
import kotlinx.coroutines.launch

class ChooseQualityFragment : Fragment() {

    /**
     * Builds screen dimensions from the view's current configuration and provides them through
     * LocalDimens, so nested composables can read them without passing them down.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(resources.configuration)
                    ) {
                        Column(horizontalAlignment = Alignment.Start) {
                            // The status bar strip sits above the page in the same column, so the
                            // page's own background starts below it.
                            StatusBar(color = MaterialTheme.colors.secondaryTextColor)
                            ChooseQualityPage()
                        }
                    }
                }
            }
        }

    @Composable
    fun ChooseQualityPage() {
        // remember keeps these values across recompositions and reads the preferences only on
        // first composition. A preference changed elsewhere will not show here until this
        // composable leaves and re-enters composition.
        var quality by remember { mutableStateOf(PlayerPreferences.getInstance().wifiQuality) }
        var downloadState by remember { mutableStateOf(MusicPreferences.getInstance().preferedDownloadType) }

        // The strings and both lists are rebuilt on every recomposition and carry no state, so the
        // selection lives only in quality and downloadState.
        val normalTitle = getString(R.string.quality_fragment_normal_title)
        val hqTitle = getString(R.string.quality_fragment_hq_title)
        val sqTitle = getString(R.string.quality_fragment_sq_title)
        val hiResTitle = getString(R.string.quality_fragment_hires_title)
        val normalDesc = getString(R.string.quality_fragment_normal_desc)
        val hqDesc = getString(R.string.quality_fragment_hq_desc)
        val sqDesc = getString(R.string.quality_fragment_sq_desc)
        val hiResDesc = getString(R.string.quality_fragment_hires_desc)
        // Each entry's value is what the download click handler below receives and writes to
        // preferedDownloadType. Only the SQ entry sets isShowVipIcon.
        val mDownloadList = listOf(
            SettingItem(
                title = normalTitle,
                subTitle = normalDesc,
                value = MusicPreferences.DOWNLOAD_NORMAL_PREFERED
            ),
            SettingItem(
                title = hqTitle,
                subTitle = hqDesc,
                value = MusicPreferences.DOWNLOAD_HQ_PREFERED
            ),
            SettingItem(
                title = sqTitle,
                subTitle = sqDesc,
                value = MusicPreferences.DOWNLOAD_SQ_PREFERED,
                isShowVipIcon = true
            ),
        )
        // Play quality levels: 4 normal, 5 HQ, 6 SQ
        val mQualityList = listOf(
            SettingItem(
                title = normalTitle,
                subTitle = normalDesc,
                value = 4
            ),
            SettingItem(
                title = hqTitle,
                subTitle = hqDesc,
                value = 5
            ),
            SettingItem(
                title = sqTitle,
                subTitle = sqDesc,
                value = 6,
                isShowVipIcon = true
            ),
        )
        Column(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.accentColor),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleBar(
                modifier = Modifier.fillMaxWidth().height(45.dp),
                title = getString(R.string.quality_fragment_title),
                onBack = {
                    this@ChooseQualityFragment.popBackOrFinish()
                }
            )

            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Holds four items: play quality, download quality, an explanatory note, and
                // trailing space so the note clears the bottom edge.
                LazyColumn(modifier = Modifier.padding(start = 16.dp, top = 10.dp)) {
                    item {
                        val playQualityTitle = getString(R.string.quality_fragment_play_title)
                        // The arguments are the title, the entries, a click callback that receives
                        // the tapped entry's value, and the currently selected value.
                        QualitySettingBlock(
                            playQualityTitle,
                            mQualityList,
                            {
                                // A value of 6 or 11 is gated, so the preference and state change
                                // only inside vipAction. That runs later on a coroutine, so the
                                // previous selection stays if the checks fail. Other values are
                                // saved at once. In both paths the preference is written before
                                // the state, so the recomposed UI matches what is stored.
                                if (it == 6 || it == 11) {
                                    vipAction {
                                        PlayerPreferences.getInstance().wifiQuality = it
                                        quality = it
                                    }
                                } else {
                                    PlayerPreferences.getInstance().wifiQuality = it
                                    quality = it
                                }
                            },
                            quality
                        )
                    }

                    item {
                        val downloadQualityTitle = getString(R.string.quality_fragment_download_title)
                        QualitySettingBlock(
                            downloadQualityTitle,
                            mDownloadList,
                            {
                                // Download types get the same gating, applied to the SQ and Hi-Res
                                // constants. For example, tapping the normal entry writes
                                // DOWNLOAD_NORMAL_PREFERED immediately, while tapping SQ waits for
                                // vipAction.
                                if (it == MusicPreferences.DOWNLOAD_SQ_PREFERED ||
                                    it == MusicPreferences.DOWNLOAD_HIRES_PREFERED
                                ) {
                                    vipAction {
                                        MusicPreferences.getInstance().preferedDownloadType = it
                                        downloadState = it
                                    }
                                } else {
                                    MusicPreferences.getInstance().preferedDownloadType = it
                                    downloadState = it
                                }
                            },
                            downloadState
                        )
                    }

                    item {
                        val title = getString(R.string.quality_fragment_rule_explain)
                        // A transparent 40dp Divider acts as vertical spacing before the note.
                        Divider(modifier = Modifier.height(40.dp), color = Color.Transparent)
                        Text(
                            text = title,
                            modifier = Modifier.padding(end = 16.dp),
                            color = MaterialTheme.colors.hintColor,
                            fontSize = 11.sp
                        )
                    }

                    item {
                        Spacer(modifier = Modifier.height(32.dp))
                    }
                }
                // This is declared after the LazyColumn inside the Box, so it draws on top of the
                // list. It is a 10dp strip at the top edge, just under the title bar, fading from
                // 5% black to transparent, and the list scrolls beneath it.
                Spacer(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .height(10.dp)
                        .background(brush = Brush.verticalGradient(listOf(Color(0f, 0f, 0f, 0.05f), Color.Transparent)))
                )
            }
        }
    }

    // Requires login; runs the action if the account check passes, otherwise opens the VIP page
    fun vipAction(action: () -> Unit) {
        // The launch is tied to the fragment's lifecycle, so the action never runs if the fragment
        // is destroyed while login is still pending. A failed login returns without any change.
        lifecycleScope.launch {
            if (!LoginBlock.login()) {
                return@launch
            }
            // If checkWxLogin passes, the action runs at once. Otherwise checkQqLogin decides.
            val wxState = UseCaseProvider.wxDispatcher.combinedAccountManager
            if (wxState.checkWxLogin()) {
                action()
                return@launch
            }
            val qqState = wxState.checkQqLogin()
            // When neither check passes, the VIP page is opened and the action is dropped, so the
            // stored setting and on-screen selection stay unchanged.
            if (!qqState) {
                requireActivity().openVipPage()
            } else {
                action()
            }
        }
    }

    /**
     * Describes one selectable row. title and subTitle are display text, and value is the int
     * handed to the click handler and stored in preferences. isShowVipIcon defaults to false, so
     * only entries that set it carry the flag.
     */
    data class SettingItem(
        val title: String,
        val subTitle: String,
        val value: Int,
        val isShowVipIcon: Boolean = false
    )
}
