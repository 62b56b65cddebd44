/*
 * Shows new songs as a scrolling tab strip over a ViewPager2, with one page per language entry
 * from a shared view model. onCreateView sets up the pager adapter, the tab listener and the error
 * view. It starts a load if the model has no languages yet, then observes three LiveData values.
 * Page swipes and tab taps both write selectedIndex, and its observer moves the tab and the pager
 * together. When loading finishes, the error view is shown or hidden based on viewModel.hasError.
 */
package com.tencent.qqmusiclite.fragment.newsong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.res.LayoutIds
import app.res.ResourceIds
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.ui.ITabChangedListener
import com.tencent.qqmusic.ui.SimpleHorizontalScrollTab
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

class NewSongPagerFragment : Fragment() 
{
    var viewPager: ViewPager2? = null
    /**
     * Scoped to this fragment by viewModels(), so it outlives a recreated view but not the
     * fragment.
     */
    val viewModel by viewModels<NewSongPublishFragment.NewSongViewModel>()
    var errorView: ComposeView? = null
    var scrollTab: SimpleHorizontalScrollTab? = null
    var adapter: FragmentStateAdapter? = null
    
    /**
     * Ordered language entries; a position in this list is both the pager position and the tab
     * index.
     */
    val languages = ArrayList<NewPublishSongLanguage>()
    /**
     * Page fragments keyed by language type, filled by updateLanguages and looked up by
     * createFragment.
     */
    val pagerItems = HashMap<Int, NewSongPublishPagerItem>()
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View 
    {
        MLog.d("newsong", "createView")
        val root = inflater.inflate(LayoutIds.layout_new_song_pager, container, false)
        viewPager = root.findViewById<ViewPager2>(ResourceIds.new_song_publish_vp)
        adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return languages.size
            }
            
            override fun createFragment(position: Int): Fragment {
                // Looks up a prepared page by the language's type; if none exists, it builds a new
                // one with the same selectedIndex.
                var pagerItem = pagerItems?.get(languages.get(position).type)
                if (pagerItem == null) {
                    pagerItem = NewSongPublishPagerItem()
                    pagerItem.selectedIndex = languages.get(position).type
                    return pagerItem
                } else {
                    return pagerItem
                }
            }
        }
        
        viewPager?.adapter = adapter
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Stores the language type rather than the position; the selectedIndex observer
                // maps it back to a position.
                viewModel.selectedIndex.setValue(languages.get(position).type)
            }
        })
        scrollTab = root.findViewById<SimpleHorizontalScrollTab?>(ResourceIds.new_song_tab)
        scrollTab?.addListener(object : ITabChangedListener {
            override fun onTabChange(index: Int) {
                viewModel.selectedIndex.setValue(languages.get(index).type)
            }
            
            // A double tap selects the language in the same way as a single tap.
            override fun onTabDoubleClicked(index: Int) {
                viewModel.selectedIndex.setValue(languages.get(index).type)
            }
        })
        errorView = root.findViewById<ComposeView>(ResourceIds.error_view)
        errorView?.setContent {
            QQMusicTheme {
                NetworkErrorView {
                    // Retry runs the same load that first creation triggers.
                    viewModel.selectSong()
                }
            }
        }
        val list = viewModel.languages.value
        // Loads only when the model holds nothing, so a recreated view reuses languages already
        // fetched.
        if (list.isNullOrEmpty()) {
            viewModel.selectSong()
        }
        viewModel.languages.observe(viewLifecycleOwner) {
            updateLanguages(it)
        }
        viewModel.selectedIndex.observe(viewLifecycleOwner) {
            selectLanguage(it)
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            updateLoadingState(it)
        }
        return root
    }
    
    /**
     * Replaces all language state, appends one tab per entry through addTab and builds the tabs
     * once after the loop. For an empty list, buildTab and the visibility change are skipped, and
     * the adapter then reports zero pages.
     */
    private fun updateLanguages(list: List<NewPublishSongLanguage>) {
        languages.clear()
        pagerItems.clear()
        for (str in list) {
            val item = NewSongPublishPagerItem()
            item.selectedIndex = str.type
            languages.add(str)
            pagerItems.put(str.type, item)
            addTab(SimpleHorizontalScrollTab.TabItem.makeTabItem(str.language, -1), item)
        }
        if (languages.isNotEmpty()) {
            scrollTab?.buildTab()
            scrollTab?.visibility = View.VISIBLE
        }
        adapter?.notifyDataSetChanged()
    }
    
    /**
     * Adds the tab only when both arguments are non-null; the fragment is checked but not stored.
     */
    fun addTab(tab: SimpleHorizontalScrollTab.TabItem?, fragment: Fragment?) {
        if (fragment == null || tab == null) {
            // Null case, do nothing.
        } else {
            scrollTab?.addItem(tab)
        }
    }
    
    /**
     * Linear search for the first entry whose type equals the argument; for example, types [3, 1,
     * 5] with language 1 give index 1. A null or unmatched value leaves index at -1, and nothing
     * moves.
     */
    private fun selectLanguage(language: Int?) {
        var index = -1
        for (i in 0 until languages.size) {
            if (languages.get(i).type == language) {
                index = i
                break
            }
        }
        if (index >= 0) {
            scrollTab?.setSelectedTab(index)
            viewPager?.setCurrentItem(index)
        }
    }
    
    private fun updateLoadingState(loading: Boolean) {
        MLog.d("newsong", "Loading: $loading")
        // While loading is true, the error view keeps its current visibility.
        if (!loading) {
            if (viewModel.hasError) {
                errorView?.visibility = View.VISIBLE
            } else {
                errorView?.visibility = View.GONE
            }
        }
    }
    
    override fun onDestroy() {
        MLog.d("newsong", "destroy")
        super.onDestroy()
        // Both destroy callbacks detach the adapter; only this one also empties the cached pages.
        viewPager?.adapter = null
        pagerItems.clear()
    }
    
    override fun onDestroyView() {
        MLog.d("newsong", "destroyView")
        super.onDestroyView()
        viewPager?.adapter = null
    }
}
