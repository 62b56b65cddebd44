/*
 * Shows the local-music scan settings screen in Jetpack Compose. Two switch rows turn the song
 * size and duration filters on or off through a fragment-scoped view model, and a third row opens
 * the directory filter batch-select screen. Each tap sends a click report before acting, and an
 * exposure report is sent while the screen composes. Toggles go to the view model right away, and
 * confirmScanFilterSetting is called on every onStop, so changes are confirmed once the screen is
 * no longer visible.
 */
package com.tencent.qqmusiclite.fragment.my.local.scansetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateToScanFilterBatchSelect
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.widget.TitleBarWithShadow
import com.tencent.qqmusiclite.ui.widget.LocalFragment
import com.tencent.qqmusiclite.R
import app.ui.style.backgroundColor
import com.tencent.qqmusiclite.ui.theme.statusBarBackground

class ScanSettingFragment : BaseThemeFragment() {

    /**
     * Scoped to this fragment, so the Compose callbacks and onStop work on the same view model
     * instance.
     */
    private val viewModel by viewModels<ScanSettingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                QQMusicTheme {
                    // Provides this fragment to descendant composables through LocalFragment.
                    CompositionLocalProvider(
                        LocalFragment provides this@ScanSettingFragment,
                    ) {
                        // Because this call sits in the composable body, it runs again each time
                        // this scope recomposes, not only once per screen.
                        ReportHelper.expoReport(5002643)
                        Column(modifier = Modifier.background(MaterialTheme.colors.backgroundColor)) {
                            StatusBar(MaterialTheme.colors.statusBarBackground)
                            TitleBarWithShadow(title = stringResource(R.string.scan_setting))
                            LazyColumn(contentPadding = PaddingValues(top = 20.dp)) {
                                item {
                                    // The switch takes its starting value from the view model when
                                    // it composes.
                                    SettingItemWithSwitch(
                                        stringResource(R.string.filter_by_size),
                                        stringResource(R.string.filter_by_size_description),
                                        viewModel.isFilterSongSize(),
                                    ) { checked ->
                                        ReportHelper.safeClickReport(if (checked) 1003947 else 1003948)
                                        viewModel.changeIsFilterSongSize(checked)
                                    }
                                }
                                item {
                                    SettingItemWithSwitch(
                                        stringResource(R.string.filter_by_duration),
                                        stringResource(R.string.filter_by_duration_description),
                                        viewModel.isFilterSongDuration(),
                                    ) { checked ->
                                        ReportHelper.safeClickReport(if (checked) 1003949 else 1003950)
                                        viewModel.changeIsFilterSongDuration(checked)
                                    }
                                }
                                item {
                                    SettingItem(
                                        stringResource(R.string.filter_by_dir),
                                        stringResource(R.string.filter_by_dir_description),
                                    ) {
                                        ReportHelper.safeClickReport(1003951)
                                        // The qualified this is needed because inside
                                        // ComposeView.apply a bare this would be the ComposeView,
                                        // not the fragment.
                                        this@ScanSettingFragment.navigateToScanFilterBatchSelect()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onStop() {
        // Runs before super.onStop on every stop, including backgrounding and navigating to the
        // directory screen, so toggled filters are confirmed whenever this screen leaves view.
        viewModel.confirmScanFilterSetting()
        super.onStop()
    }

    companion object
}
