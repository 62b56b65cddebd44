/*
 * Shows the local music screen as a ViewPager2 of song pages with a TabLayout on top, where
 * LocalMusicTabs supplies the page count, titles and tab ids. Data loading waits on a shared flag:
 * LocalMusicViewModel.loaded becomes true when the enter animation ends, or in onResume when no
 * animation ran, and the child NativeSongFragments read this same ViewModel through their parent.
 * Page changes push the new page's tracking id onto PathTracker and pop the old one. The selected
 * tab is saved to MusicPreferences when the view is destroyed and restored when the pager is next
 * built.
 */
package com.tencent.qqmusiclite.fragment.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.Util
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import h.o.r.p0.localmusic.LocalMusicTabs
import com.tencent.qqmusiclite.util.ThemeUtil
import app.player.state.PathTracker

class LocalMusicFragment : BaseThemeFragment() {
    private var animationStarted = false
    /**
     * Child pages get this same instance by asking for the parent fragment's ViewModel, so setting
     * loaded here reaches every page.
     */
    private val viewModel: LocalMusicViewModel by viewModels()

    class LocalMusicViewModel : ViewModel() {
        // Backed by Compose state so composables that read loaded recompose when it turns true.
        private val _loaded = mutableStateOf(false)

        var loaded: Boolean
            get() = _loaded.value
            set(value) {
                _loaded.value = value
            }
    }

    /**
     * Tab titles come from LocalMusicTabs by pager position, matching the pages the adapter creates.
     */
    object TabTitleSetter : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            tab.text = LocalMusicTabs.getTabName(position)
        }
    }

    /**
     * The page count and each page's tab id come from LocalMusicTabs, one NativeSongFragment per tab.
     */
    class LocalMusicPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            val tabInfo = LocalMusicTabs.getTab(position)
            return NativeSongFragment.createInstance(
                id = tabInfo.id,
                tabName = tabInfo.name
            )
        }

        override fun getItemCount(): Int {
            return LocalMusicTabs.getCount()
        }
    }

    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2

    // 页面对应的 tab id上报
    // 下标为页面position，值为页面对应的tabid
    private var currentPage = -1
    private val tabIds = listOf(
        101,
        17
    )

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // On the first selection currentPage is still -1, so nothing is popped; switching from
            // page 0 to page 1 pops "101" and then pushes "17".
            if (currentPage in tabIds.indices) {
                PathTracker.popPath(tabIds[currentPage].toString())
            }
            // tabIds储存的是对应页面的上报id 初始化没有实现时候不需要上报这里是新的页面tabid没有实现则无需上报
            if (position < tabIds.size) {
                PathTracker.pushPath(tabIds[position].toString())
            }
            // Updated even when no id was pushed, so a later pop for a page at or past tabIds.size
            // is skipped.
            currentPage = position
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            try {
                // Set before loading so that onResume, which runs while the animation plays, does
                // not load early.
                animationStarted = true
                AnimationUtils.loadAnimation(activity, nextAnim).apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            // 动画结束后再通知加载数据
                            if (!isDetached) {
                                viewModel.loaded = true
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }
                    })
                }
            } catch (e: Exception) {
                MLog.e("Favor", e)
                // No animation runs, so onResume loads the data instead.
                animationStarted = false
                super.onCreateAnimation(transit, enter, nextAnim)
            }
        } else {
            // Exit animations are left to the default and do not affect loading.
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_local_music, container, false).apply {
            // Both lateinit views are bound here, before configureTabDividers and initPager read
            // them.
            viewPager = findViewById(R.id.fragment_local_viewpager)
            tabLayout = findViewById(R.id.fragment_local_tab)
            findViewById<ImageView>(R.id.fragment_local_back).setOnClickListener {
                findNavController().navigateUp()
            }
            configureTabDividers()
            initPager()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pops the last pushed id so it does not stay on the tracker after the fragment is gone.
        if (currentPage in tabIds.indices) {
            PathTracker.popPath(tabIds[currentPage].toString())
        }
    }

    override fun onDestroyView() {
        viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        // selectedTabPosition is -1 when no tab is selected; getTabAt then returns null on restore
        // and no tab is selected.
        MusicPreferences.getInstance().localMusicTabId = tabLayout.selectedTabPosition
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // 没有调用 onCreateAnimation，则直接初始化数据
        if (!animationStarted) {
            viewModel.loaded = true
        }
    }

    private fun configureTabDividers() {
        // The TabLayout's first child holds the tab views; dividers are set only when it is a
        // LinearLayout, otherwise every call below is skipped.
        val tabHost = tabLayout.getChildAt(0)
        val layout = if (tabHost is LinearLayout) {
            tabHost
        } else {
            null
        }
        layout?.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // With no context attached, neither padding nor drawable is set.
        context?.run {
            layout?.dividerPadding = Util.dip2px(this, 17f)
            // The divider drawable follows the current theme, with a separate drawable for the
            // black theme.
            if (ThemeUtil.isBlackTheme(context)) {
                layout?.dividerDrawable = ContextCompat.getDrawable(this, R.drawable.local_music_tab_divider_black)
            } else {
                layout?.dividerDrawable = ContextCompat.getDrawable(this, R.drawable.local_music_tab_divider)
            }
        }
    }

    private fun initPager() {
        // Registered before the adapter and the restored tab are set, so page selections made
        // during setup reach the tracking listener.
        viewPager.registerOnPageChangeCallback(pageChangeListener)
        viewPager.adapter = LocalMusicPagerAdapter(this@LocalMusicFragment)
        // Keeps up to two pages on each side alive, so switching between nearby tabs does not
        // rebuild their pages.
        viewPager.offscreenPageLimit = 2
        // TabLayoutMediator needs the adapter already set on the pager when attached, and it
        // creates the tabs that the restore below selects.
        TabLayoutMediator(tabLayout, viewPager, TabTitleSetter).attach()
        MusicPreferences.getInstance().localMusicTabId.let {
            tabLayout.getTabAt(it)?.select()
        }
    }
}
