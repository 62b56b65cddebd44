/*
 * Shows a singer's albums in a RecyclerView list. initContent installs an AlbumDataAdapter whose
 * click callback opens an album by id. observeViewModel feeds each emitted album list into that
 * adapter. loadData asks the view model for albums, with a refresh flag. The adapter must already
 * be set when a list arrives, because updateAlbums casts it to AlbumDataAdapter.
 */
package com.tencent.qqmusiclite.fragment.singer

import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.recyclerview.widget.RecyclerView
import app.res.ScreenDimens
import app.singer.list.BaseListAdapter
import app.navigation.openAlbum
import com.tencent.qqmusic.data.singer.dto.SingerAlbumInfo
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.ui.widget.albumItem

class SingerAlbumsFragment : BaseSingerFragment() {

    companion object {
        fun newInstance(bundle: Bundle?): SingerAlbumsFragment {
            val fragment = SingerAlbumsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initContent() {
        // Replaces the inherited adapter. The lambda receives the clicked album's albumId.
        adapter = AlbumDataAdapter {
            openAlbum(it)
        }
    }

    override fun observeViewModel() {
        viewModel.albumList.observe(viewLifecycleOwner) {
            updateAlbums(it)
        }
    }

    private fun updateAlbums(data: ArrayList<SingerAlbumInfo>) {
        // Throws ClassCastException if adapter is not the AlbumDataAdapter set in initContent.
        val albumAdapter = (adapter as AlbumDataAdapter)
        // hasMoreAlbums is read at the moment each list arrives, so the flag matches this batch.
        albumAdapter.submitItems(data, viewModel.hasMoreAlbums)
        // Redraws every row after each submission, not just the changed ones.
        adapter.notifyDataSetChanged()
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.loadAlbums(isRefresh)
    }

    /**
     * Declared inner so binding can reach requireContext() on the enclosing fragment.
     */
    inner class AlbumDataAdapter(private val onAlbumClick: (Long) -> Unit) :
        BaseListAdapter<SingerAlbumInfo>() {
        override fun createPlaceholderItem(): SingerAlbumInfo {
            return SingerAlbumInfo()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // Only ContentViewHolder rows get composed content; other holder types are left to the
            // base class.
            if (holder is ContentViewHolder) {
                val item = dataList[position]
                holder.composeView.setContent {
                    AppTheme {
                        // Rebuilds ScreenDimens from the current configuration on every bind.
                        CompositionLocalProvider(LocalDimens provides ScreenDimens(requireContext().resources.configuration)) {
                            val data = item
                            // The album's totalNum is passed as the item's index.
                            albumItem(
                                modifier = Modifier,
                                imageUrl = AlbumConfig.getAlbumPicUrlNormal(data.pic),
                                name = data.albumName,
                                publishDate = data.publishDate,
                                index = data.totalNum
                            ) { onAlbumClick(data.albumId) }
                        }
                    }
                }
            }
        }
    }

    private fun openAlbum(albumId: Long) {
        val activity = this.activity
        // activity is null when the fragment is not attached, and the click is then ignored.
        if (activity != null) {
            activity.openAlbum(albumId)
        }
    }
}
