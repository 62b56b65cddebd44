/*
 * Shows a Compose list of sound effects for one tab and turns its clicks into navigation or
 * view-model actions. onCreate sets up the view model from the arguments made by newInstance:
 * tabId picks the mode and category_name picks the first tag. It also starts loading before any
 * view exists. The Compose page renders from that same view model and reports clicks through
 * onClick as a numeric code plus an optional payload.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.res.ResourceIds
import app.soundeffect.viewmodel.SoundEffectListViewModel
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.fragment.navigateTo
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusicplayerprocess.audio.ralderix.DownloadableEffect

class SoundEffectListFragment : BaseSoundEffectFragment() {
    val viewModel by viewModels<SoundEffectListViewModel>()
    /**
     * This is recomputed from isAepMode on every read, so it gives the right id only after
     * onCreate has set the mode.
     */
    override val exposureIds: List<Int>
        get() {
            val listReportId =
                if (viewModel.isAepMode) 5001927
                else 5001928
            return listOf(listReportId)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so a bundle without "tabId" still selects AEP
        // mode. Only null arguments give false.
        viewModel.isAepMode = arguments?.getInt("tabId") == 0
        viewModel.loadData()
        // A missing key and null arguments both pass an empty string to selectTagByName.
        val tagName = arguments?.getString("category_name", "") ?: ""
        viewModel.selectTagByName(tagName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                SoundEffectListPage(viewModel, this@SoundEffectListFragment::onClick)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any positive value opens the VIP dialog, while zero or negative values do nothing. The
        // observer is bound to viewLifecycleOwner, so it is removed together with the view.
        viewModel.getCurrentPage().observe(viewLifecycleOwner) { count ->
            if (count > 0) {
                showNeedVipDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the pages opened in onClick, so the
        // last selection is reloaded each time.
        viewModel.loadLastSelection()
    }

    /**
     * For codes 39 and 41, a payload that is not a DownloadableEffect is silently ignored, and
     * unknown codes do nothing.
     */
    private fun onClick(code: Int, info: Any?) {
        when (code) {
            // open the detail page of the effect
            39 -> {
                (info as? DownloadableEffect)?.let {
                    ClickExpoReport(1003227).report()
                    findNavController().navigateWithRightInAnim(
                        ResourceIds.soundEffectDetailFragment, Bundle().apply {
                            putSerializable("EFFECT_INFO", it)
                        }
                    )
                }
            }
            // show all effects
            40 -> {
                findNavController().navigateTo(
                    ResourceIds.allSoundEffectFragment
                )
            }
            // click on the effect itself
            41 -> {
                (info as? DownloadableEffect)?.let {
                    ClickExpoReport(1003226).report()
                    viewModel.onEffectClick(it)
                }
            }

            else -> {}
        }
    }

    companion object {
        /**
         * These keys must match the ones read in onCreate.
         */
        fun newInstance(tabId: Int, tabName: String, categoryName: String) =
            SoundEffectListFragment().apply {
                arguments = bundleOf(
                    "tabId" to tabId,
                    "category_name" to categoryName,
                    "tabName" to tabName
                )
            }
    }

}
