/*
 * Builds a Compose settings screen with one switch for personalization and saves the user's choice
 * to the view model and player preferences. onCreateView returns a ComposeView in which the
 * switch's checked position is the negation of the view model's visible state, and each toggle is
 * passed to onClickPersonality. That method reports the click, then either shows a confirmation
 * dialog (switch turned off) or applies the change at once (switch turned on). Both applying paths
 * set the visible state, request a home data refresh and store the close-personality flag, in that
 * order.
 */
package com.tencent.qqmusiclite.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.popBackOrFinish
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.util.PersonalityHelper
import app.locator.PlayerPreferences
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import app.search.state.SearchStateViewModel
import androidx.compose.ui.graphics.Color
import app.ui.style.accentColor
import app.ui.style.highlightColor
import app.ui.style.primaryTextColor

class OtherSettingsFragment : Fragment() {

    companion object

    /**
     * Scoped to this fragment through viewModels(). Its visible state alone decides the switch
     * position, and onClickPersonality is where it gets changed.
     */
    val viewModel: SearchStateViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Lets the view apply system window insets as padding, so the content sits clear of
            // the system bars.
            fitsSystemWindows = true
            setContent {
                QQMusicTheme {
                    // Gives any descendant that reads LocalDimens screen dimensions built from the
                    // current configuration.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(resources.configuration)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(start = 10.dp, end = 10.dp)
                                .background(MaterialTheme.colors.accentColor)
                        ) {
                            // The transparent background lets the Column's accentColor show
                            // through behind the title bar, and the back action calls
                            // popBackOrFinish.
                            Header(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(45.dp),
                                onBack = { popBackOrFinish() },
                                title = getString(R.string.settings_other_title),
                                background = Color.Transparent
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 10.dp, top = 20.dp, end = 10.dp)
                                    .height(42.dp)
                            ) {
                                // weight(1f) gives the label all the width left over after the
                                // fixed 46 dp switch, so the switch stays at the row's end.
                                Text(
                                    text = getString(R.string.settings_close_personality),
                                    modifier = Modifier.weight(1f).fillMaxHeight(),
                                    color = MaterialTheme.colors.primaryTextColor,
                                    fontSize = 15.sp,
                                )
                                // No local toggle state is kept: for example, visible false
                                // renders the switch on. If the dialog is declined, the switch
                                // keeps following the unchanged view model.
                                Switch(
                                    checked = !viewModel.getVisibleState(),
                                    onCheckedChange = {
                                        MLog.i("OtherSettings", "onSwitchChanged: $it")
                                        onClickPersonality(parentFragmentManager, it)
                                    },
                                    modifier = Modifier
                                        .size(width = 46.dp, height = 27.dp),
                                    colors = SwitchDefaults.colors(
                                        checkedThumbColor = Color.White,
                                        checkedTrackColor = MaterialTheme.colors.highlightColor,
                                        checkedTrackAlpha = 1f,
                                        uncheckedThumbColor = Color.White
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

    // Turning personalization off needs confirmation; turning it back on applies at once.
    fun onClickPersonality(fragmentManager: FragmentManager, checked: Boolean) {
        // Sent on every toggle before branching, so a confirmed or direct change sends this report
        // plus its own.
        ClickExpoReport(1004301).report()

        // checked is the switch's new value. False means the user turned it off, and that path
        // waits for the dialog's answer.
        if (!checked) {
            PersonalityHelper.showPersonalityDialog(fragmentManager) {
                // Only a true result applies the change. Any other result leaves the view model
                // and preferences as they were.
                if (it) {
                    ClickExpoReport(1004302).report()
                    // Visible true makes the switch render unchecked, matching the position the
                    // user just chose.
                    viewModel.setVisibleState(true)
                    // The forced home refresh is requested in the same step as the flag change, on
                    // both paths.
                    PlayerPreferences.getInstance().setForceRefreshHomeData(true)
                    PlayerPreferences.getInstance().setClosePersonality(true)
                }
            }
        } else {
            ClickExpoReport(1004537).report()
            // Applied with no dialog. Visible false renders the switch checked, and
            // closePersonality is stored as false.
            viewModel.setVisibleState(false)
            PlayerPreferences.getInstance().setForceRefreshHomeData(true)
            PlayerPreferences.getInstance().setClosePersonality(false)
        }
    }
}
