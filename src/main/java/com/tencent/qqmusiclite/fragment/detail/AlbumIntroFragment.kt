/*
 * Builds an album introduction screen in Jetpack Compose from string arguments that are read once
 * in onCreate. onCreate copies the bundle into an AlbumInfo held by the fragment, and onCreateView
 * passes it to AlbumIntroScreen. The screen then reports events back through onClick with an
 * integer id.
 */
package com.tencent.qqmusiclite.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

class AlbumIntroFragment : Fragment() {
    data class AlbumInfo(
        val name: String,
        val description: String,
        val coverUrl: String,
        val date: String,
        val company: String,
        val type: String,
        val genre: String,
        val language: String
    )

    /**
     * Stays null when the fragment is created without arguments, in which case AlbumIntroScreen
     * receives null.
     */
    private var albumInfo: AlbumInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each missing key falls back to an empty string, so a partial bundle still yields a
        // complete AlbumInfo; the "cover" key feeds coverUrl.
        arguments?.let { bundle ->
            albumInfo = AlbumInfo(
                name = bundle.getString("name", ""),
                description = bundle.getString("description", ""),
                coverUrl = bundle.getString("cover", ""),
                date = bundle.getString("date", ""),
                type = bundle.getString("type", ""),
                language = bundle.getString("language", ""),
                genre = bundle.getString("genre", ""),
                company = bundle.getString("company", "")
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AlbumIntroScreen(
                    albumInfo = albumInfo,
                    handler = ::onClick
                )
            }
        }
    }

    /**
     * Any id other than 1 falls through the when and does nothing.
     */
    private fun onClick(id: Int, metadata: Any?) {
        when (id) {
            // Event id 1 navigates back
            1 -> {
                findNavController().navigateUp()
            }
        }
    }

    companion object
}
