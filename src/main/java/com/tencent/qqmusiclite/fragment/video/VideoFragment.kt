/*
 * Hosts a tabbed video screen made of a ViewPager2, filled by VideoTabAdapter, and a TabLayout
 * whose labels come from TagCatalog. onCreateView looks up both views, and onViewCreated wires the
 * adapter and the mediator, which relies on both lateinit fields already being set.
 */
package com.tencent.qqmusiclite.fragment.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.res.LayoutIds
import app.res.ResourceIds
import video.tabs.VideoTabAdapter
import app.music.video.TagCatalog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class VideoFragment : Fragment() {
    companion object {
        /**
         * The page position is used directly as the TagCatalog index, so the adapter's page order
         * must match the catalog order.
         */
        private fun configureTab(tab: TabLayout.Tab, position: Int) {
            val tag = TagCatalog.getTag(position)
            tab.text = tag.title
        }
    }
    lateinit var viewPager: ViewPager2
    lateinit var tab: TabLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            LayoutIds.fragment_video2,
            container,
            false)
        viewPager = view.findViewById(ResourceIds.pager)
        // Swiping is disabled, so pages change only when a tab is selected.
        viewPager.isUserInputEnabled = false
        tab = view.findViewById(ResourceIds.tab)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = VideoTabAdapter(this)
        viewPager.adapter = adapter
        // attach() creates one tab per adapter page and keeps tab and page selection in sync.
        TabLayoutMediator(tab, viewPager) { tab, pos ->
            configureTab(tab, pos)
        }.attach()
    }
}
