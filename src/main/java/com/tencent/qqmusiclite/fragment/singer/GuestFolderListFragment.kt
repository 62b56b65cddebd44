/*
 * Shows the user-created playlists of one singer as a Compose list inside a fragment. onCreateView
 * first calls loadArguments, which takes the list from FolderListCache and the singer name from
 * the fragment arguments, then builds a ComposeView wrapped in the app theme. folderListContent
 * stacks a status bar, a title bar built by topTitle and a lazy list of rows. Tapping a row opens
 * that playlist through the activity, and the back icon pops the navigation stack.
 */
package com.tencent.qqmusiclite.fragment.singer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.folderItem
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity
import app.di.factory.FolderListCache
import app.navigation.openPlaylist
import app.res.DrawableRes
import app.res.ScreenDimens
import app.ui.style.accentColor
import app.ui.style.dividerColor
import app.ui.style.onSurfaceColor
import app.ui.style.selectedColor
import app.ui.theme.DarkModeUtil

class GuestFolderListFragment : BaseThemeFragment() {
    /**
     * Stays unset until loadArguments runs, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var folderList: List<FolderInfo>
    /**
     * Stays empty when the argument is missing, and the title then shows only its fixed suffix.
     */
    var singerName: String = ""

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Must run before setContent, because composing folderListContent reads folderList.
        loadArguments()
        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // Both dimensions and density come from the fragment's own context, so
                    // composables below read screen-specific values.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalDensity provides requireContext().toDensity(),
                    ) {
                        folderListContent()
                    }
                }
            }
        }
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    @Composable
    private fun folderListContent() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Uses the same selectedColor as the title bar background, so the two join into one
            // band.
            StatusBar(MaterialTheme.colors.selectedColor)

            topTitle(
                title = singerName,
                onBack = { navigateUp() },
            )
            LazyColumn(
                modifier = Modifier
                    .padding(start = 15.dp, top = 10.dp, end = 14.dp, bottom = 65.dp)
                    .background(MaterialTheme.colors.accentColor),
            ) {

                // Rows are built by index from the list fixed at load time; later changes to the
                // cache are not picked up by this composition.
                items(folderList.size) { index ->
                    with(folderList.get(index)) {
                        folderItem(
                            modifier = Modifier
                                .background(MaterialTheme.colors.accentColor)
                                .clickable {
                                    // `id` is the FolderInfo's, taken from the `with` receiver; if
                                    // the fragment is detached, activity is null and the tap does
                                    // nothing.
                                    activity?.openPlaylist(id)
                                },
                            songList = this,
                            descUse = true,
                        )
                    }
                }


            }
        }
    }


    @Composable
    private fun topTitle(title: String, onBack: () -> Unit) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(43.dp)
                .background(MaterialTheme.colors.selectedColor)
        ) {
            // One reference for the back icon and one for the centred title, each placed against
            // the parent.
            val (back, titlePic) = createRefs()
            Icon(
                painter = painterResource(id = DrawableRes.local_music_back_icon),
                contentDescription = "",
                modifier = Modifier
                    .clickable {
                        onBack()
                    }
                    .size(40.dp)
                    .constrainAs(back) {
                        centerVerticallyTo(parent)
                    }
                    .padding(start = 10.dp),
                tint = MaterialTheme.colors.dividerColor
            )
            // The singer name is followed by a fixed suffix, and the text is centred in the bar
            // whatever the icon's width.
            Text(
                text = "${title}的自建歌单",
                modifier = Modifier.constrainAs(titlePic) {
                    centerVerticallyTo(parent)
                    centerHorizontallyTo(parent)
                },
                color = MaterialTheme.colors.onSurfaceColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal
            )
        }

    }


    /**
     * White status bar text only in dark mode, where the background is dark.
     */
    override fun useWhiteStatusFont() = DarkModeUtil.isDarkMode(requireContext())

    private fun loadArguments() {

        // The list comes from the shared cache, not from the arguments, so it holds whatever was
        // stored there before this screen opened.
        folderList = FolderListCache.getFolderInfos()

        // A missing arguments bundle or "singer_name" key falls back to an empty name.
        singerName = arguments?.getString("singer_name") ?: ""
    }

}
