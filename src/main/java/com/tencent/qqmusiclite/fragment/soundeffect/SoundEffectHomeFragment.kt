/*
 * Entry screen for sound effects, backed by AepSoundEffectViewModel. Data loads once in onCreate,
 * and the last selection reloads on every onResume, so returning from the detail or all-effects
 * screens refreshes it. The Compose page reports every user action through onClick as an integer
 * code plus an untyped parameter. onClick turns each code into a click report, a view-model call
 * or a navigation. Detail navigation passes the effect as a serializable argument that
 * SoundEffectDetailFragment reads back.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.res.ResourceIds
import app.soundeffect.viewmodel.AepSoundEffectViewModel
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusicplayerprocess.audio.ralderix.DownloadableEffect

class SoundEffectHomeFragment : BaseSoundEffectFragment() {

    override val exposureIds: List<Int>
        get() = listOf(5001919)
    private val viewModel by viewModels<AepSoundEffectViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as? DetailsActivity)?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        )

        viewModel.loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SoundEffectHomePage(viewModel, ::onClick)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadLastSelection()
    }

    // Handles the click action codes sent by the home page
    private fun onClick(type: Int, params: Any?) {
        when (type) {
            1 -> {
                // Goes through the activity's back dispatch, so inside DetailsActivity it reaches
                // the callback above and finishes the activity.
                activity?.onBackPressed()
            }

            // Reporting and navigation happen only when params is a DownloadableEffect; any other
            // value makes this a no-op.
            39 -> {
                (params as? DownloadableEffect)?.let {
                    ClickExpoReport(1003227).report()
                    navigateToDetail(it)
                }
            }

            // Navigation happens even when params is not a Boolean. Only the report is skipped
            // then: true reports one id, false the other.
            40 -> {
                (params as? Boolean)?.let {
                    val value = if (it) 1003225 else 1003224
                    ClickExpoReport(value).report()
                }
                navigateToAllEffects()
            }

            // Unlike code 39, this keeps the user on the home screen and hands the effect to the
            // view model.
            41 -> {
                (params as? DownloadableEffect)?.let {
                    ClickExpoReport(1003226).report()
                    viewModel.onEffectClick(it)
                }
            }

            // With an empty effect name this navigates without reporting. Otherwise it only
            // reports through the view model and never navigates.
            42 -> {
                if (SoundEffectManager.isEffectNameEmpty()) {
                    navigateToAllEffects()
                } else {
                    (params as? Boolean)?.let {
                        viewModel.reportClickExpo(it)
                    }
                }
            }

            43 -> {
                ClickExpoReport(1003222).report()
                // The report above is sent first. If getCurrentEffect returns null, the click ends
                // after that report.
                if (SoundEffectManager.isEffectNameEmpty()) {
                    navigateToAllEffects()
                } else {
                    viewModel.getCurrentEffect()?.let { navigateToDetail(it) }
                }
            }
        }
    }

    private fun navigateToDetail(it: DownloadableEffect) {
        findNavController().navigateWithRightInAnim(
            ResourceIds.soundEffectDetailFragment,
            args = Bundle().apply {
                // The key must match the one SoundEffectDetailFragment reads, or the detail page
                // renders empty.
                putSerializable("EFFECT_INFO", it)
            }
        )
    }

    private fun navigateToAllEffects() {
        // No arguments are passed here, unlike the detail screen's route to the same destination,
        // which adds a type and a category.
        findNavController().navigateWithRightInAnim(ResourceIds.allSoundEffectFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the VIP dialog once the observed count becomes positive
        viewModel.getCurrentPage().observe(viewLifecycleOwner) { count ->
            if (count > 0) {
                showNeedVipDialog()
            }
        }
    }

    override fun useWhiteStatusFont(): Boolean {
        return true
    }
}
