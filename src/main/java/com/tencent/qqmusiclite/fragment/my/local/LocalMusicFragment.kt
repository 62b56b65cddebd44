/*
 * Shows the local music screen: a ViewPager2 of NativeSongFragment pages linked to a TabLayout, a
 * scan-setting button shown only on the first page, and a Compose download status line. onCreate
 * asks for storage permission; on grant it starts a local scan, and on denial it leaves the
 * screen. onCreateView inflates the views and calls initTabs, which registers the page callback,
 * sets the adapter and mediator, selects the tab saved in onDestroyView, and sets up the download
 * hint. Page changes push and pop tab ids on PathTracker, and onDestroy uses currentPage to pop
 * the last id pushed.
 */
package com.tencent.qqmusiclite.fragment.my.local

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.ui.skin.SkinManager
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.Util
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateToScanSetting
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.fragment.my.local.viewmodel.LocalMusicViewModel
import com.tencent.qqmusiclite.ui.shelfcard.downloadStatusLine
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.R
import app.res.InstanceManager
import app.ui.theme.DarkModeUtil
import app.player.state.PathTracker
import music.folder.manager.SpecialFolderManager
import ui.songlist.viewmodel.PageParams
import h.o.r.p0.localmusic.LocalMusicTabs

class LocalMusicFragment : BaseThemeFragment() {
    private val tag = "LocalMusicFragment"
    private val viewModel: LocalMusicViewModel by viewModels()

    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    lateinit var downloadHint: ComposeView
    lateinit var scanSettingImageView: ImageView

    /**
     * Set true once an enter animation loads, so onResume leaves setLoading(false) to the
     * animation end listener; cleared only when loading the animation throws.
     */
    var animating: Boolean = false

    /**
     * -1 means no page has been selected yet, so the first onPageSelected has nothing to pop.
     */
    private var currentPage = -1
    /**
     * Path ids for page 0 and page 1 in that order; pages at index 2 or above push no id.
     */
    private val tabIds = listOf(101, 17)
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Pops the previous page's id before pushing the new one, so this screen keeps at most
            // one id on PathTracker. For example, moving from page 0 to page 1 pops "101" and then
            // pushes "17".
            if (currentPage in tabIds.indices) {
                PathTracker.popPath(tabIds[currentPage].toString())
            }
            if (position < tabIds.size) {
                PathTracker.pushPath(tabIds[position].toString())
            }
            currentPage = position
            // True only on page 0; the observer set in onViewCreated turns this into the scan
            // button's visibility.
            viewModel.getViewByState().value = position == 0
        }
    }

    /**
     * Kept in a field so the same instance can be handed to clearBlockRef in onDestroy.
     */
    private val permissionCallback: (Boolean) -> Unit = { result ->
        MLog.d(tag, "requestStoragePermissions, result: $result")
        if (result) {
            // The returned instance is cast to SpecialFolderManager, and a local music scan starts
            // right after permission is granted.
            val specialFolderManager = InstanceManager.getInstance(39) as SpecialFolderManager
            specialFolderManager.scanLocalMusic()
        } else {
            // On denial the screen closes by popping the back stack, and a report event is sent.
            findNavController().popBackStack()
            ClickExpoReport(1003715, 0).report()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取存储权限
        if (!QQMusicPermissionUtil.checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            (BaseActivity.getLastRef().get() as BaseActivity?)?.let {
                // A request is made only on API 23+ when the write permission is missing and a
                // last activity is still referenced; otherwise nothing is asked.
                QQMusicPermissionUtil.requestStoragePermissions(it, true, permissionCallback)
            }
        }
    }

    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int,
    ): Animation? {
        // Exit transitions keep the default behaviour and never touch animating or loading.
        if (!enter) {
            return super.onCreateAnimation(transit, enter, nextAnim)
        }

        return try {
            animating = true
            // If nextAnim is 0 or not a valid animation, loadAnimation throws, and the catch
            // resets animating so that onResume calls setLoading(false) instead.
            AnimationUtils.loadAnimation(activity, nextAnim).apply {
                setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationEnd(animation: Animation) {
                            // Skips the view model call if the fragment was detached before the
                            // animation finished.
                            if (!isDetached) {
                                viewModel.setLoading(false)
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation) = Unit

                        override fun onAnimationStart(animation: Animation) = Unit
                    }
                )
            }
        } catch (e: Exception) {
            MLog.e(tag, e)
            animating = false
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_local_music, container, false)
        viewPager = view.findViewById(R.id.fragment_local_viewpager)
        tabLayout = view.findViewById(R.id.fragment_local_tab)
        downloadHint = view.findViewById(R.id.downloadHint)
        scanSettingImageView = view.findViewById(R.id.iv_scan_setting)
        SkinManager.imgDyeByColor(scanSettingImageView, R.color.skin_text_main_color)

        val backImageView = view.findViewById<ImageView>(R.id.fragment_local_back)
        backImageView.setOnClickListener {
            onBackClick(it)
        }

        // The dividers are styled on the tab strip before initTabs fills it with tabs.
        initTabDividers()
        initTabs()
        scanSettingImageView.setOnClickListener {
            onScanSettingClick(it)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pops the id of the page still showing, so PathTracker is not left holding this screen's
        // path.
        if (currentPage in tabIds.indices) {
            PathTracker.popPath(tabIds[currentPage].toString())
        }
        QQMusicPermissionUtil.clearBlockRef(permissionCallback)
    }

    override fun onDestroyView() {
        // initTabs registers the callback again on each onCreateView, so it is removed here to
        // prevent duplicate callbacks after the view is recreated.
        viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        view?.findViewById<ViewPager2>(R.id.viewpager)?.adapter = null
        ChannelBus.instance.remove(tag)
        // 记录 LocalMusicFragment 选中的 Tab
        MusicPreferences.getInstance().localMusicTabId = tabLayout.selectedTabPosition
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // 没有入场动画时在此开始加载
        if (!animating) {
            viewModel.setLoading(false)
        }
        viewModel.onDownloadChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the observer stops when the view is destroyed even
        // though the fragment lives on.
        viewModel.getViewByState().observe(viewLifecycleOwner) { value ->
            updateScanSettingVisibility(value)
        }
    }

    private fun onBackClick(view: View) {
        findNavController().popBackStack()
    }

    private fun onScanSettingClick(view: View) {
        navigateToScanSetting()
    }

    private fun updateScanSettingVisibility(visibility: Boolean) {
        if (visibility) {
            scanSettingImageView.visibility = View.VISIBLE
        } else {
            scanSettingImageView.visibility = View.GONE
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Each tab's label comes from LocalMusicTabs for the same position the adapter uses.
        val info = LocalMusicTabs.getTabName(position)
        tab.setText(info)
    }

    private fun updateDownloadHint(executing: PageParams) {
        // The hint shows only for a positive index; for example, index 0 hides it and index 3
        // shows it.
        if (executing.index > 0) {
            downloadHint.visibility = View.VISIBLE
        } else {
            downloadHint.visibility = View.GONE
        }
    }

    private fun initTabDividers() {
        // The strip is assumed to be the TabLayout's first child; if the safe cast fails, the
        // null-safe calls below leave the dividers unchanged.
        val slidingTabStrip = tabLayout.getChildAt(0) as? LinearLayout
        slidingTabStrip?.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        val ctx = context
        if (ctx != null) {
            // 17 dp is converted to pixels for the current screen density.
            slidingTabStrip?.dividerPadding = Util.dip2px(ctx, 17f)
            // The divider drawable is chosen once, from the dark mode state when the view is
            // created.
            if (DarkModeUtil.isDarkMode(ctx)) {
                slidingTabStrip?.dividerDrawable = ContextCompat.getDrawable(
                    ctx,
                    R.drawable.local_music_tab_divider_black
                )
            } else {
                slidingTabStrip?.dividerDrawable = ContextCompat.getDrawable(
                    ctx,
                    R.drawable.local_music_tab_divider
                )
            }
        }
    }

    private fun initTabs() {
        viewPager.registerOnPageChangeCallback(pageChangeListener)
        viewPager.adapter = LocalMusicPagerAdapter(this)
        // Keeps up to two pages on each side of the current one alive, so nearby tabs do not
        // rebuild when swiped.
        viewPager.offscreenPageLimit = 2
        // The mediator must attach before getTabAt runs so the tabs exist; a saved index with no
        // tab gives null and the selection is skipped.
        TabLayoutMediator(
            tabLayout,
            viewPager,
        ) { tab, position -> configureTab(tab, position) }.attach()

        // 自动选择上次进入的Tab
        tabLayout.getTabAt(MusicPreferences.getInstance().localMusicTabId)?.select()

        initDownloadStatusView()
    }

    private fun initDownloadStatusView() {
        downloadHint.setContent {
            QQMusicTheme {
                // Recomposes whenever the view model's downloading state changes; before the first
                // value arrives, a default PageParams is used.
                val executing by viewModel.getDownloadingState().observeAsState(initial = PageParams())
                if (executing.index > 0) {
                    downloadStatusLine(
                        executing.index,
                        executing.refresh
                    ) {
                        // Tapping the status line opens the download page with a right-in
                        // animation.
                        findNavController().navigateWithRightInAnim(R.id.downLoadFragment)
                    }
                }
            }
        }
        // Observes the same state a second time to toggle the ComposeView itself, since the
        // Compose content only decides what is drawn inside it.
        viewModel.getDownloadingState().observe(viewLifecycleOwner) { executing ->
            updateDownloadHint(executing)
        }
    }

    /**
     * Page count and page content both come from LocalMusicTabs, and each page is a
     * NativeSongFragment built from that tab's id and name.
     */
    class LocalMusicPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            val tab = LocalMusicTabs.getTab(position)
            return NativeSongFragment.newInstance(tab.id, tab.name)
        }

        override fun getItemCount(): Int {
            return LocalMusicTabs.getCount()
        }
    }
}
