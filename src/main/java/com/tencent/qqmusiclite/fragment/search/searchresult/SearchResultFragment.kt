/*
 * Shows search results for the shared keyword as tabbed pages in a ViewPager2 linked to a
 * TabLayout. Keyword, forced-refresh and scroll events come from a SearchViewModel owned by the
 * parent fragment. Each new keyword or forced refresh rebuilds the adapter and the tab mediator,
 * then restores the saved page. Page selections are written back to the view model and mirrored
 * into PathTracker by popping the previous page id and pushing the new one, with a final pop in
 * onDestroy. A login transition sets the view model's loading state, which causes a forced
 * refresh.
 */
package com.tencent.qqmusiclite.fragment.search.searchresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.search.model.SearchViewModel
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.manager.LoginState
import app.ui.binding.FragmentSearchResultBinding
import app.ui.tabs.TabTitleConfig
import app.compose.util.LazyValue
import app.di.UseCaseProvider
import app.player.state.PathTracker

class SearchResultFragment : BaseThemeFragment() {
    private var _binding: FragmentSearchResultBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the parent fragment, so the keyword, page and events are shared with it rather
     * than owned here.
     */
    private val viewModel: SearchViewModel by viewModels({ requireParentFragment() })

    /**
     * Kept so the previous mediator can be detached before a new one is attached on each rebuild.
     */
    private var tabMediator: TabLayoutMediator? = null

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            MLog.d("SearchResultFragment", "[onPageSelected] position$position")
            // Stored so that setupViewPager reopens the same tab when it rebuilds the pager.
            viewModel.page = position
        }
    }

    private val loginStateListener = object : CombinedAccountManager.LoginStateListener {
        override fun onLoginStateChanged(oldState: LoginState, newState: LoginState) {
            MLog.d("SearchResultFragment", "onLoginStateChanged oldState:$oldState, newState: $newState")
            when (newState) {
                LoginState.Login -> {
                    // Posting here reaches onForceSearch, which rebuilds the pager with the
                    // current keyword; other login states are ignored.
                    viewModel.loadingState.value = LazyValue(true)
                }
                else -> {}
            }
        }
    }

    class SearchResultViewPagerAdapter(fragment: Fragment, val keyword: String) : FragmentStateAdapter(fragment) {
        /**
         * Keyed by tab id, not by result type. For example, id 2 builds a typed result with 4, and
         * id 4 builds one with 2.
         */
        private val fragmentCreators: Map<Int, () -> Fragment> = mapOf(
            0 to { MixSearchResultFragment.newInstance(keyword, 100) },
            1 to { SearchByTypeResultFragment.newInstance(keyword, 0) },
            3 to { SearchByTypeResultFragment.newInstance(keyword, 3) },
            4 to { SearchByTypeResultFragment.newInstance(keyword, 2) },
            5 to { SearchByTypeResultFragment.newInstance(keyword, 1) },
            2 to { SearchByTypeResultFragment.newInstance(keyword, 4) },
        )

        override fun getItemCount(): Int = tabs.size

        override fun createFragment(position: Int): Fragment {
            MLog.d("SearchResultFragment", "[createFragment]position:$position")
            // The position maps to an id through tabs, and ids equal indices, so position 3 gives
            // id 3 and a typed fragment built with 3. A position whose id has no creator, such as
            // 6 if tabs had seven entries, throws.
            return fragmentCreators[tabs[position].id]?.invoke() ?: throw  java.lang.IndexOutOfBoundsException()
        }
    }

    data class Tab(val id: Int, val name: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // add listener for login state
        UseCaseProvider.wxDispatcher.combinedAccountManager.addListener(loginStateListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSearchResultBinding.inflate(inflater, container, false)
        val view = binding.root

        // These observers are bound to the view lifecycle, so binding is set whenever they run.
        viewModel.keyword.observe(viewLifecycleOwner, ::onKeywordChanged)
        viewModel.pageCount.observe(viewLifecycleOwner, ::onViewPagerScroll)
        viewModel.loadingState.observe(viewLifecycleOwner, ::onForceSearch)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.d("SearchResultFragment", "[onDestroy]")
        // Pops the path that was last pushed, so PathTracker is left balanced. This is skipped if
        // no page was ever selected.
        if (selectedPosition in pageIds.indices) {
            PathTracker.popPath(pageIds[selectedPosition].toString())
        }
        // remove listener for login state
        UseCaseProvider.wxDispatcher.combinedAccountManager.removeListener(loginStateListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.viewPagerSearchResult.unregisterOnPageChangeCallback(pageChangeListener)
        binding.viewPagerSearchResult.unregisterOnPageChangeCallback(pageReportCallback)
        _binding = null
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        MLog.d("SearchResultFragment", "[TabLayoutMediator] position" + position)
        tab.text = tabs[position].name
    }

    private fun onKeywordChanged(keyword: String) {
        // An empty keyword leaves the current pages in place.
        if (keyword.isNotEmpty()) setupViewPager(keyword)
    }

    private fun onViewPagerScroll(event: LazyValue<Int>) {
        // Acts only when take() yields a position; the scroll is animated.
        event.take()?.let { position ->
            MLog.d("SearchResultFragment", "[viewPagerScrollEvent.observe]position:$event")
            binding.viewPagerSearchResult.setCurrentItem(position, true)
        }
    }

    private fun onForceSearch(event: LazyValue<Boolean>) {
        event.take()?.let {
            MLog.d("SearchResultFragment", "[forceSearchEvent.observe]")
            val keyword = viewModel.keyword.value
            // A keyword that was never set leaves nothing to rebuild.
            if (keyword != null) {
                setupViewPager(keyword)
            }
        }
    }

    private fun setupViewPager(keyword: String) {
        MLog.d("SearchResultFragment", "[setupViewPager]")
        // A new adapter is created per call, so every page fragment is recreated for the keyword.
        val adapter = SearchResultViewPagerAdapter(this, keyword)
        try {
            binding.viewPagerSearchResult.adapter = adapter
        } catch (e: Exception) {
            MLog.e("SearchResultFragment", "[setupViewPager] e:$e")
            val field = ViewPager2::class.java.getDeclaredField("k")
            field.isAccessible = true
            field.set(binding.viewPagerSearchResult, null) // reset the pending adapter state, then retry
            binding.viewPagerSearchResult.adapter = adapter
        }
        // Keeps four pages on each side of the current one alive.
        binding.viewPagerSearchResult.offscreenPageLimit = 4
        // Unregistering first keeps each callback registered once, since this runs on every
        // keyword change and forced refresh.
        binding.viewPagerSearchResult.unregisterOnPageChangeCallback(pageChangeListener)
        binding.viewPagerSearchResult.unregisterOnPageChangeCallback(pageReportCallback)
        binding.viewPagerSearchResult.registerOnPageChangeCallback(pageChangeListener)
        binding.viewPagerSearchResult.registerOnPageChangeCallback(pageReportCallback)
        // Restores the page saved by pageChangeListener, without animation.
        binding.viewPagerSearchResult.setCurrentItem(viewModel.page, false)
        // Detaching the old mediator leaves only the new adapter driving the tab titles.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tabLayoutSearchResult, binding.viewPagerSearchResult) { tab, position ->
            configureTab(tab, position)
        }
        tabMediator?.attach()
    }

    companion object {
        /**
         * Each tab's id is its index in tabTitleIds, so a position and its id are equal. Names
         * are read once, when the companion object loads.
         */
        val tabs: List<Tab> = TabTitleConfig.tabTitleIds.mapIndexed { index, id ->
            Tab(index, Resource.getString(id))
        }
    }

    /**
     * The value -1 means no page has been selected yet.
     */
    private var selectedPosition = -1

    /**
     * Indexed by pager position; the id at a position is what gets pushed to PathTracker.
     */
    private val pageIds = listOf(330, 321, 42800059, 324, 323, 327)

    private val pageReportCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // 页面弹出
            if (selectedPosition >= 0 && selectedPosition < pageIds.size) {
                // Pops the previous page's id before the new one is pushed, keeping one entry for
                // this fragment on the path. The first selection skips this because
                // selectedPosition is still -1.
                PathTracker.popPath(pageIds[selectedPosition].toString())
            }
            // 页面压入
            if (position < pageIds.size) {
                // A position past the list pushes nothing, yet selectedPosition is still updated,
                // so the next pop is skipped as well.
                PathTracker.pushPath(pageIds[position].toString())
            }

            selectedPosition = position
        }
    }

    override fun getPathID(): String {
        return "30"
    }
}
