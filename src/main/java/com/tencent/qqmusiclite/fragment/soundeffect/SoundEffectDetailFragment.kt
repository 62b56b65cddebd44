/*
 * Hosts the detail screen for one downloadable sound effect, received through the fragment
 * arguments under "EFFECT_INFO" (the key SoundEffectHomeFragment writes). onCreate reads that
 * effect and loads the last selection before any view exists. onCreateView then renders a Compose
 * page that shares the effect and the fragment-scoped view model. Category clicks report a click
 * and move to the all-effects screen, carrying the effect type and the category. onViewCreated
 * watches the view model's page count to raise the VIP dialog.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.res.ResourceIds
import app.soundeffect.viewmodel.DefaultSoundEffectViewModel
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnimAndPopUpUpId
import com.tencent.qqmusicplayerprocess.audio.ralderix.DownloadableEffect

class SoundEffectDetailFragment : BaseSoundEffectFragment() {

    companion object {}

    override val exposureIds: List<Int>
        get() = listOf(5001924)
    /**
     * Scoped to this fragment, so this screen keeps its own selection state, separate from the
     * home screen's AepSoundEffectViewModel.
     */
    private val viewModel by viewModels<DefaultSoundEffectViewModel>()
    private var effect: DownloadableEffect? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { bundle ->
            bundle.getSerializable("EFFECT_INFO")?.takeIf { it is DownloadableEffect }?.let {
                // A missing key, or a value of another type, leaves effect null, and the page then
                // renders nothing.
                effect = it as DownloadableEffect
            }
        }

        // Runs in onCreate, so it runs once per fragment instance and is not repeated when only
        // the view is recreated.
        viewModel.loadLastSelection()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // With a null effect the ComposeView stays blank, and leaving the screen relies on the
            // system back action.
            effect?.let {
                SoundEffectDetailPage(
                    effect = it,
                    viewModel = viewModel,
                    onCategoryClick = { category ->
                        openCategory(category)
                    },
                    onBackClick = {
                        findNavController().navigateUp()
                    }
                )
            }
        }
    }

    private fun openCategory(category: String) {
        ClickExpoReport(1003230).report()
        // popUpTo names the home fragment, so the all-effects screen is reached with the home
        // fragment as the pop-up target.
        findNavController().navigateWithRightInAnimAndPopUpUpId(
            resId = ResourceIds.allSoundEffectFragment,
            popUpTo = ResourceIds.soundEffectHomeFragment,
            args = Bundle().apply {
                // getEffectType receives the possibly-null effect. Its result becomes the type
                // filter for the all-effects screen, together with the clicked category.
                putInt("SOUND_EFFECT_TYPE", SoundEffectManager.getEffectType(effect))
                putString("category_name", category)
            }
        )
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
}
