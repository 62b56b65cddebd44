/*
 * Shows purchased content in two tabs that are paged by a ViewPager2, with a back button that
 * navigates up. When the view is created, it reloads PurchaseStore, installs the pager adapter and
 * a TabLayoutMediator, and then collects PurchaseStore.purchaseStateFlow to refresh the adapter. A
 * page-change callback keeps the selected tab's id from songIds pushed on PathTracker. onDestroy
 * unregisters that callback and pops whatever id is still pushed, so the push and pop calls stay
 * balanced.
 */
package com.tencent.qqmusiclite.fragment.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.di.factory.PurchaseStore
import app.navigation.applyImmersiveWindow
import app.player.state.PathTracker
import com.tencent.qqmusiclite.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import h.o.r.p0.digitalalbum.DigitalAlbumTabs
import kotlinx.coroutines.launch
import ui.purchase.adapter.PurchasePagerAdapter

class PurchaseFragment : BaseThemeFragment() {

    companion object {
    }

    private lateinit var viewPager: ViewPager2
    private lateinit var tab: TabLayout
    var pagerAdapter: PurchasePagerAdapter? = null

    // Path ids reported to PathTracker, one per tab
    private val songIds = listOf(1002, 1003)
    /**
     * A value of -1 means no tab id has been pushed yet, so the first onPageSelected pops nothing;
     * the bounds checks use the same value.
     */
    private var currentPosition = -1

    /**
     * Swaps the tracked path on each selection: it pops the old tab's id before pushing the new
     * one. For example, moving from position 0 to 1 pops "1002" and then pushes "1003". Positions
     * outside songIds are skipped on both sides.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (currentPosition >= 0 && currentPosition < songIds.size) {
                PathTracker.popPath(songIds[currentPosition].toString())
            }
            if (position < songIds.size) {
                PathTracker.pushPath(songIds[position].toString())
            }
            currentPosition = position
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_purchase, container, false)
        // Top padding equal to the status bar height keeps the header below the status bar,
        // because the window is made immersive in onResume.
        view.setPadding(0, NotchScreenAdapter.getStatusBarHeight(), 0, 0)
        viewPager = view.findViewById(R.id.pager)
        tab = view.findViewById(R.id.tab)
        view.findViewById<ImageView>(R.id.back).setOnClickListener {
            findNavController().navigateUp()
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        // Pops the last pushed id so it does not stay on PathTracker after the fragment is gone;
        // currentPosition still holds the last selected tab.
        if (currentPosition >= 0 && currentPosition < songIds.size) {
            PathTracker.popPath(songIds[currentPosition].toString())
        }
    }

    override fun onResume() {
        super.onResume()
        applyImmersiveWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The store is reloaded before the adapter and the tab titles are built, so the counts
        // come from the refreshed data.
        PurchaseStore.reload()
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        pagerAdapter = PurchasePagerAdapter(this)
        viewPager.adapter = pagerAdapter
        // Each tab label is the tab title with its count appended and no separator, built from
        // getCount. The mediator rebuilds the tabs when the adapter reports a data change, which
        // is how the counts follow the notifyDataSetChanged calls.
        TabLayoutMediator(tab, viewPager) { t, position ->
            t.text = DigitalAlbumTabs.getTab(position).title + getCount(position)
        }.attach()
        // This scope follows the view's lifecycle, so collection lasts until the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            collectPurchaseState()
        }

    }

    /**
     * Position 0 counts purchased albums and position 1 counts purchased songs; any other position
     * shows 0.
     */
    private fun getCount(position: Int):Int{
        return when(position){
            0 -> {
                PurchaseStore.purchasedAlbums.size
            }
            1 -> {
                PurchaseStore.purchasedSongs.size
            }
            else -> {
                0
            }
        }
    }

    private suspend fun collectPurchaseState() {
        // Every emission refreshes the whole adapter, whatever value it carries. The collect call
        // suspends until the view-lifecycle scope is cancelled.
        PurchaseStore.purchaseStateFlow.collect {
            pagerAdapter?.notifyDataSetChanged()
        }
    }
}
