/*
 * Builds the About page as a Compose tree each time the view is created. The version name is read
 * from the package manager before composition. Below a header come the app name, the version line
 * and a tappable row whose text and upload action both belong to a fragment-scoped
 * FeedbackViewModel. The layout matches the music-radio page: a padded accent-coloured column
 * under a transparent header.
 */
package com.tencent.qqmusiclite.fragment.settings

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
import app.feedback.FeedbackViewModel
import app.res.ScreenDimens
import app.ui.style.accentColor
import app.ui.style.primaryTextColor
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.fragment.popBackOrFinish
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme

// Settings → About: the app name, its version from the package info, and the log upload of
// FeedbackViewModel.
class AboutFragment : Fragment() {

    companion object

    /**
     * Created by viewModels() for this fragment, so it outlives a view rebuilt after a
     * configuration change.
     */
    val feedbackViewModel: FeedbackViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            fitsSystemWindows = true
            val context = requireContext()
            // Read once per view creation rather than on every recomposition. A null versionName
            // becomes an empty string, so the formatted version line still renders.
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            setContent {
                QQMusicTheme {
                    // Gives child composables reading LocalDimens the sizes for this view's
                    // configuration.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(resources.configuration)
                    ) {
                        // The background is applied after the padding, so the 10dp side strips are
                        // not painted with the accent colour.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(start = 10.dp, end = 10.dp)
                                .background(MaterialTheme.colors.accentColor)
                        ) {
                            // The header is transparent over the column's accent colour, and its
                            // back action calls popBackOrFinish().
                            Header(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(45.dp),
                                onBack = { popBackOrFinish() },
                                title = getString(R.string.qq_settings_about),
                                background = Color.Transparent
                            )
                            // With the column's 10dp inset plus this 10dp start padding, the text
                            // sits 20dp from the view's edge.
                            Text(
                                text = getString(R.string.app_name),
                                modifier = Modifier.padding(start = 10.dp, top = 20.dp),
                                color = MaterialTheme.colors.primaryTextColor,
                                fontSize = 18.sp,
                            )
                            // about_version is formatted with the version name as its argument.
                            // With an empty version, only the string's fixed text shows.
                            Text(
                                text = getString(R.string.about_version, version),
                                modifier = Modifier.padding(start = 10.dp, top = 8.dp),
                                color = MaterialTheme.colors.primaryTextColor,
                                fontSize = 13.sp,
                            )
                            // The 20dp top padding comes before height and clickable, so only the
                            // 42dp-high box below that gap takes taps, each of which calls
                            // uploadLog(). What the row shows is whatever logText the view model
                            // returns.
                            Text(
                                text = feedbackViewModel.logText,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 10.dp, top = 20.dp, end = 10.dp)
                                    .height(42.dp)
                                    .clickable { feedbackViewModel.uploadLog() },
                                color = MaterialTheme.colors.primaryTextColor,
                                fontSize = 15.sp,
                            )
                        }
                    }
                }
            }
        }
}
