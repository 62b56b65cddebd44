/*
 * Handles two settings-screen clicks, each taking the calling Fragment as an argument instead of
 * holding one. The song-effect click hands its report and its opening of the details home to a
 * checkOffline callback. The import click reports at once. It then works in the fragment's
 * coroutine scope and either opens the import playlist page in the hybrid fragment or starts
 * login.
 */
package com.tencent.qqmusiclite.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.business.url.UrlKey
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.util.OfflineModeHelper.Companion.checkOffline
import app.di.UseCaseProvider
import app.navigation.openDetailsHome
import kotlinx.coroutines.launch

class QQMusicSettingsViewModel : ViewModel() {

    fun onClickSongEffect(f: Fragment) {
        // Reporting and navigation happen only inside the callback passed to checkOffline,
        // never directly in this method.
        f.checkOffline {
            ClickExpoReport(1003218).report()
            f.activity?.let {
                it.openDetailsHome()
            }
        }
    }

    fun onClickImportSongList(f: Fragment) {
        ClickExpoReport(100000397).report()
        // Launching in the fragment's lifecycleScope means the login check and the navigation are
        // cancelled if the fragment's lifecycle is destroyed before they finish.
        f.lifecycleScope.launch {
            val iWXAccountDispatcher = UseCaseProvider.wxDispatcher
            val loginManager = iWXAccountDispatcher.combinedAccountManager
            // When the background check fails, only login() runs and this call ends without
            // navigating, so the import page does not open after that login.
            if (loginManager.checkLoginInBackground()) {
                val navController = f.findNavController()
                val bundle = Bundle()
                val hybridViewEntry = HybridViewEntry()
                val tidyRaiseUrl = UseCaseProvider.urlMapper.urlMap[UrlKey.IMPORT_PLAYLIST]!!
                bundle.putParcelable("HYBRID_VIEW_ENTRY", hybridViewEntry.webHomePage(tidyRaiseUrl))
                bundle.putBoolean(BaseThemeFragment.KEY_HIDE_MINIBAR, true)

                navController.navigateWithRightInAnim(R.id.hybridFragment, bundle)
            } else {
                loginManager.login()
            }
        }
    }
}
