/*
 * Shows recent items in a ViewPager2 paired with a TabLayout whose labels join a tab title to a
 * count read from RecentPlayStore. The store is reloaded when the view is created, and then the
 * adapter and the tab mediator are attached. A coroutine tied to the view lifecycle collects the
 * store's state flow and notifies the adapter on each emission, which re-labels the tabs.
 */
package com.tencent.qqmusiclite.fragment.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.res.LayoutIds
import app.res.ResourceIds
import h.o.r.p0.songtab.SongTabs
import app.di.factory.RecentPlayStore
import recent.ui.RecentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter
import kotlinx.coroutines.launch

class RecentFragment : Fragment() {
    private lateinit var viewPager: ViewPager2
    private lateinit var tab: TabLayout
    private var adapter: RecentPagerAdapter? = null

    /**
     * Maps a tab position to a store list: 0 is songs, 1 albums, 2 folders and 3 MVs. A null list
     * or any other position gives 0, so position 2 with five stored folders gives 5.
     */
    private fun getItemCount(position: Int): Int {
        return when (position) {
            0 -> RecentPlayStore.recentSongs?.size ?: 0
            1 -> RecentPlayStore.recentAlbums?.size ?: 0
            2 -> RecentPlayStore.recentFolders?.size ?: 0
            3 -> RecentPlayStore.recentMvs?.size ?: 0
            else -> 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragment_recent, container, false)

        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        view.setPadding(0, NotchScreenAdapter.getStatusBarHeight(), 0, 0)
        viewPager = view.findViewById(ResourceIds.pager)
        tab = view.findViewById(ResourceIds.tab)

        view.findViewById<ImageView>(ResourceIds.back).setOnClickListener {
            onBackClick(it)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The store is reloaded each time the view is created, before the tabs read their counts
        // from it.
        RecentPlayStore.reload()

        adapter = RecentPagerAdapter(this)
        viewPager.adapter = adapter

        // The mediator calls onConfigureTab for each page position. Because it also re-runs that
        // call when the adapter reports changed data, the counts in the labels stay current.
        TabLayoutMediator(tab, viewPager){ tab, position ->
            onConfigureTab(tab, position)
        }.attach()

        // Collection runs in the view's lifecycle scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            observeRecentChanges()
        }
    }

    private fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The count is appended with no separator, so a title followed by 12 items shows the title
        // directly followed by "12".
        tab.text = SongTabs.getTab(position).title + getItemCount(position)
    }

    private suspend fun observeRecentChanges() {
        // collect suspends for as long as the flow is active, and every emission rebinds all
        // pages.
        RecentPlayStore.recentStateFlow.collect {
            viewPager.adapter?.notifyDataSetChanged()
        }
    }

    private fun onBackClick(view: View) {
        findNavController().popBackStack()
    }

    companion object
}
