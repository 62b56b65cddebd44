/*
 * Builds a PlaylistInfo from the fragment's argument bundle and renders it with IntroductionScreen
 * in a ComposeView. Clicks from the screen come back through onClick, where only code 1 acts, by
 * navigating up.
 */
package com.tencent.qqmusiclite.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.detail.vm.PlaylistInfo

class PlaylistIntroFragment : Fragment() {

    /**
     * Stays null when no arguments bundle was supplied, and IntroductionScreen then receives null.
     */
    private var introData: PlaylistInfo? = null

    /**
     * args is ignored, and any topId other than 1 does nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onClick(topId: Int, args: Any?) {
        when(topId){
            // Back action from the intro screen
            1 -> findNavController().navigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Each missing string key defaults to an empty string.
            val title = getString("title", "")
            val description = getString("description", "")
            val cover = getString("cover", "")
            val nickname = getString("nickname", "")
            val avatar = getString("avatar", "")
            // Yields an empty list when "tag" is absent or maps to null.
            val tag = buildList {
                if (containsKey("tag")) {
                    getStringArrayList("tag")?.forEach {
                        add(it)
                    }
                }
            }
            introData = PlaylistInfo(title, description, cover, nickname, avatar, tag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onCreate runs before onCreateView, so introData is already filled when the content
        // composes.
        return ComposeView(requireContext()).apply {
            setContent {
                IntroductionScreen(introData, this@PlaylistIntroFragment::onClick)
            }
        }
    }

    companion object
}
