/*
 * Shows a singer's home page: a collapsing header with cover image, blurred backdrop, name, fan
 * count and follow button, above a tab strip whose pages are child fragments. onCreate builds the
 * SingerInfoViewModel from the fragment arguments and starts the header load, and onViewCreated
 * observes its LiveData. Each header emission binds the views and builds the pager. Header ids and
 * the name are written into this fragment's arguments before the pager is built, so tab fragments
 * created afterwards receive them. Toolbar and app-bar listeners are installed in onCreateView and
 * removed again in onDestroyView.
 */
package com.tencent.qqmusiclite.fragment.singer

import android.graphics.Color
import android.graphics.Outline
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toolbar
import androidx.activity.ComponentActivity
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import coil.imageLoader
import coil.request.ImageRequest
import app.image.BlurTransformation
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusic.data.singer.HomepageHeaderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.ui.actionsheet.ShareActionSheet
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView
import com.tencent.qqmusiclite.viewmodel.singer.LOAD_STATUS
import com.tencent.qqmusiclite.R
import app.exposure.ExposureProvider
import com.tencent.qqmusiclite.di.Components
import app.feature.singer.SingerInfoViewModel
import app.feature.singer.SingerInfoViewModelFactory
import app.navigation.clearImmersiveWindow
import app.player.state.PathTracker
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class SingerInfoFragment :
    BaseDetailFragment(),
    ExposureProvider {

    /**
     * A custom getter, so a new one-element list is built on every read.
     */
    override val exposureIds: List<Int>
        get() = listOf(5000031)

    /**
     * 创建 PagerAdapter 并绑定位置（Tab视图根据位置获取对应的fragment实例并进行展示）
     */
    inner class SingerInfoPagerAdapter(
        fragment: Fragment,
        private val tabCount: Int,
    ) : FragmentStateAdapter(fragment) {
        // Maps the view model's tab id for a position to a child page, and any unrecognised id
        // falls back to the songs page. Each child gets this fragment's arguments bundle, so it
        // sees whatever bindHeaderInfo stored there before the adapter was attached.
        override fun createFragment(position: Int): Fragment = when (viewModel.getTabId(position)) {
            "song" -> SingerSongsFragment.newInstance(arguments)
            "album" -> SingerAlbumsFragment.newInstance(arguments)
            "video" -> SingerVideosFragment.newInstance(arguments)
            "about" -> AboutSingerFragment.newInstance(arguments)
            else -> SingerSongsFragment.newInstance(arguments)
        }
        // Clamps a negative count to zero, so a count of -1 yields no pages instead of an invalid
        // item count.
        override fun getItemCount() = if (tabCount < 0) 0 else tabCount
    }

    // constant
    companion object {
        // 自定义 tag, 方便找 log
        private const val TAG = "SingerInfoFragment"
    }

    /**
     * Assigned in initViewModel during onCreate. Any access before that throws
     * UninitializedPropertyAccessException, which is why onCreate calls initViewModel before
     * loadHeader.
     */
    private lateinit var viewModel: SingerInfoViewModel

    // views
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var toolbar: Toolbar
    private lateinit var appBar: AppBarLayout
    private lateinit var backgroundImage: ImageView
    private lateinit var nameText: TextView
    private lateinit var fansCount: TextView
    private lateinit var addFocus: ImageButton
    private lateinit var titleTextView: TextView
    private lateinit var blurBg: ImageView
    private lateinit var loadingView: LinearLayout
    private lateinit var errorView: ComposeView
    private lateinit var maskImage: ImageView

    // Tab 进出统一
    private var currentTabIndex: Int = -1

    // Tab Key
    private val tabKeys = listOf<Any>(
        "",
        "",
        "",
        42800058,
    )

    /**
     * Kept as a field so that releaseListeners can remove this exact instance, since
     * removeOnOffsetChangedListener matches by reference.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        onAppBarOffsetChanged(appBarLayout, verticalOffset)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MLog.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
        initViewModel()
        // Loading starts before any view exists. LiveData hands its latest value to observers
        // registered later in onViewCreated, so a header that arrives early is still bound.
        viewModel.loadHeader()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops any items already in the menu, so only the singer menu's items remain.
        menu.clear()
        inflater.inflate(R.menu.menu_singer_info, menu)
        menu.findItem(R.id.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        MLog.d(TAG, "onCreateView")
        // Any exception during inflation or view lookup is logged and the fragment ends up with a
        // null view. The fragment then has no view to set up, so onViewCreated is not called and
        // no observers are attached.
        return try {
            inflater.inflate(R.layout.fragment_singer_info, container, false).also { view ->
                with(view) {
                    tabLayout = findViewById(R.id.fragment_singer_info_tab)
                    viewPager = findViewById(R.id.fragment_singer_info_viewpager)
                    toolbar = findViewById(R.id.fragment_singer_info_toolbar)
                    appBar = findViewById(R.id.fragment_singer_info_appbar)
                    backgroundImage = findViewById(R.id.singer_info_image)
                    nameText = findViewById(R.id.singer_info_name)
                    fansCount = findViewById(R.id.singer_info_fans)
                    addFocus = findViewById(R.id.singer_info_follow)
                    titleTextView = findViewById(R.id.toolbar_title)
                    blurBg = findViewById(R.id.fragment_singer_info_blur_bg)
                    loadingView = findViewById(R.id.fragment_singer_info_loading)
                    errorView = findViewById(R.id.fragment_singer_info_error)
                    maskImage = findViewById(R.id.singer_info_mask_image)

                    // 初始化错误视图
                    errorView.setContent {
                        AppTheme {
                            // The retry button reruns loadHeader, the same request that onCreate
                            // makes.
                            NetworkErrorView(
                                onClick = {
                                    viewModel.loadHeader()
                                },
                            )
                        }
                    }
                }
                // Runs after the findViewById block because it needs toolbar and appBar, and it
                // registers offsetListener on the app bar.
                setupToolbar()
                setClickListener()
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
            null
        }
    }

    override fun onDestroyView() {
        MLog.d(TAG, "onDestroyView")
        super.onDestroyView()
        // Undoes what setupToolbar installed, so the activity no longer holds this fragment's
        // toolbar after the view is gone.
        releaseListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            // Reads the current header value. Before any header arrives, the name falls back to an
            // empty string and the image and mid are null.
            ShareActionSheet(
                this.requireActivity(),
                viewModel.headerLive.value?.name ?: "",
                viewModel.headerLive.value?.backgroundImage,
                shareScene = 4,
                id = viewModel.headerLive.value?.singerId.toString(),
                contentId = viewModel.headerLive.value?.singerMid,
                singer = viewModel.headerLive.value?.name,
            )
                .apply { type = 0 }.show()
        } else if (item.itemId == android.R.id.home) {
            // The up action navigates back but still falls through to super, so the method returns
            // the base class's result for both items.
            findNavController().navigateUp()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        clearImmersiveWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MLog.d(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        // Only one of loader, app bar and error view is visible at a time. Any status other than
        // LOADING or ERROR shows the app bar.
        viewModel.loadStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                LOAD_STATUS.LOADING -> {
                    loadingView.visibility = View.VISIBLE
                    appBar.visibility = View.GONE
                    errorView.visibility = View.GONE
                }

                LOAD_STATUS.ERROR -> {
                    loadingView.visibility = View.GONE
                    appBar.visibility = View.GONE
                    errorView.visibility = View.VISIBLE
                }

                else -> {
                    loadingView.visibility = View.GONE
                    appBar.visibility = View.VISIBLE
                    errorView.visibility = View.GONE
                }
            }
        }

        viewModel.headerLive.observe(viewLifecycleOwner) { info ->
            bindHeaderInfo(info)
        }

        viewModel.fansNum.observe(viewLifecycleOwner) { count ->
            bindFansCount(count)
        }

        viewModel.followedLive.observe(viewLifecycleOwner) { followed ->
            bindFollowState(followed)
        }
    }

    /**
     * Runs on every headerLive emission, rebinding the texts and images and rebuilding the pager
     * from the tab list size.
     */
    private fun bindHeaderInfo(info: HomepageHeaderInfo) {
        // 保存encrypted_uin到arguments以便后续Fragment使用
        arguments?.putString("encrypted_uin", info.encryptedUin)
        // 保存歌手名称到arguments以便后续Fragment使用
        arguments?.putString("singer_name", info.name)
        arguments?.putString("singerMId", info.singerMid) // the tab pages' requests need it (a link may give only the id)
        // The toolbar's own title is blanked because titleTextView shows the name, with its alpha
        // driven by scrolling in onAppBarOffsetChanged.
        toolbar.title = ""
        titleTextView.text = info.name
        nameText.text = info.name
        // Coil loads the image asynchronously into the view, so the text bindings below do not
        // wait for it.
        backgroundImage.context.imageLoader.enqueue(
            ImageRequest.Builder(backgroundImage.context)
                .data(info.backgroundImage)
                .target(backgroundImage)
               .build()
        )

        maskImage.context.imageLoader.enqueue(
            ImageRequest.Builder(maskImage.context)
                .data(R.drawable.singer_info_top_mask)
                .target(maskImage)
                .build()
        )

        // Both the cover and the mask share this outline provider, so they are clipped to the same
        // shape.
        val roundOutlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The rect starts 60px above the view with a 60px radius, so the top corners fall
                // outside the view and only the bottom corners show as rounded.
                outline.setRoundRect(0, -60, view.width, view.height, 60f)
            }
        }
        backgroundImage.outlineProvider = roundOutlineProvider
        backgroundImage.clipToOutline = true
        maskImage.outlineProvider = roundOutlineProvider
        maskImage.clipToOutline = true

        // 模糊背景
        blurBg.context.imageLoader.enqueue(
            ImageRequest.Builder(blurBg.context)
                .data(info.backgroundImage)
                .target(blurBg)
                .transformations(BlurTransformation(requireContext(), 25f, 20f))
                .build()
        )
        // A null or empty tab list gives a count of 0, and setupViewPager then returns without
        // attaching an adapter or tabs.
        setupViewPager(info.tabList?.size ?: 0)
        // 设置当前选中的tab
        viewPager.setCurrentItem(viewModel.tabIndex.value ?: 0, false)
    }

    private fun bindFansCount(count: Long) {
        // formatCount returns a number and a unit. These are joined with the label, with no
        // separator between number and unit.
        val formatData = viewModel.formatCount(count)
        // 使用 formatCount 格式化粉丝数
        fansCount.text = formatData.number + formatData.unit + " 粉丝"
    }

    /**
     * Swaps both the accessibility text and the background drawable, so screen readers report the
     * same state the icon shows.
     */
    private fun bindFollowState(followed: Boolean) {
        if (followed) {
            addFocus.contentDescription  = "已关注"
            // 使用 ResourcesCompat 兼容加载 drawable
            addFocus.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.icon_focused,
                null,
            )
        } else {
            addFocus.contentDescription  = "+关注"
            addFocus.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.add_focus,
                null,
            )
        }
    }

    /**
     * Mirrors setupToolbar step for step: the nav click listener, the offset listener and the
     * activity's action bar.
     */
    private fun releaseListeners() {
        toolbar.setNavigationOnClickListener(null)
        appBar.removeOnOffsetChangedListener(offsetListener)
        // Detaching the action bar can throw during teardown, and any such exception is only
        // logged so that onDestroyView completes.
        try {
            (activity as? ComponentActivity)?.setActionBar(null)
        } catch (e: Exception) {
            MLog.d(TAG, "error when setActionBar(null): $e")
        }
    }

    /**
     * The toolbar becomes the action bar only when the host is a ComponentActivity. The
     * background, margin and offset listener are applied regardless.
     */
    private fun setupToolbar() {
        (activity as? ComponentActivity)?.let {
            toolbar.setNavigationIcon(R.drawable.ic_back_white)
            it.setActionBar(toolbar)
            val actionBar = it.actionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setDisplayShowTitleEnabled(false)
                actionBar.setHomeButtonEnabled(true)
            }
            toolbar.setNavigationOnClickListener { onBackClick(it) }
        }
        toolbar.setBackgroundColor(
            resources.getColor(R.color.transparent, null),
        )

        val layoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // A top margin equal to the status bar height keeps the transparent toolbar below the
        // status bar.
        layoutParams.setMargins(0, NotchScreenAdapter.getStatusBarHeight(), 0, 0)
        toolbar.layoutParams = layoutParams
        appBar.addOnOffsetChangedListener(offsetListener)
    }

    /**
     * Tab 配置统一处理
     * 设置统一的 pageLimit
     */
    private fun setupViewPager(totalTabs: Int) {
        // With zero tabs, no adapter, mediator or page callback is set up.
        if (totalTabs == 0) {
            return
        }
        // The adapter is created only after bindHeaderInfo has written the header values into
        // arguments, which the child pages then read.
        viewPager.adapter = SingerInfoPagerAdapter(this, totalTabs)

        // Tab 配置统一
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // 设置统一的 pageLimit
        viewPager.offscreenPageLimit = totalTabs

        // Every page switch is recorded in the view model, and the tracked path is swapped from
        // the previous tab's key to the new one.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.setTabIndex(position)

                // 页面跳转统一
                if (currentTabIndex >= 0 && currentTabIndex < tabKeys.size) {
                    // currentTabIndex starts at -1, so on the first selection nothing is popped
                    // and only the new key is pushed. For example, moving from tab 0 to tab 3 pops
                    // key 0 and pushes key 3.
                    PathTracker.popPath(tabKeys[currentTabIndex].toString())
                }
                // Positions beyond tabKeys' four entries push nothing. They are still stored in
                // currentTabIndex, and the pop guard above skips them on the next change.
                if (position < tabKeys.size) {
                    PathTracker.pushPath(tabKeys[position].toString())
                }
                currentTabIndex = position
            }
        })
    }

    /**
     * 配置 Tab 项统一处理
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // 设置通用文本
        tab.text = viewModel.getTabTitle(position)
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is 0 when the bar is expanded and -totalScrollRange when fully collapsed.
        // For example, with a range of 400 and an offset of -200 the ratio is 0.5.
        val offsetAlpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange
        // A ratio of 0.5 gives 127.5, which rounds to 128, so the blurred backdrop fades in as the
        // header collapses.
        blurBg.imageAlpha = (255 * offsetAlpha).roundToInt()
        // The title is white with alpha scaled by the same ratio, so it is invisible when expanded
        // and opaque when collapsed.
        titleTextView.setTextColor(blendColor(resources.getColor(R.color.white, null), offsetAlpha))
    }

    private fun setClickListener() {
        addFocus.setOnClickListener { view -> handleFocusClick(view) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClick(view: View) {
        navigateBack()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleFocusClick(view: View) {
        // The coroutine runs in the fragment's lifecycle scope, so it is cancelled when the
        // fragment is destroyed. If the user is not logged in, the login flow is started and no
        // follow is sent.
        lifecycleScope.launch {
            val isLoggedIn = Components.getInstance().getCombinedAccountManager().checkLoginInBackground()
            if (isLoggedIn) {
                viewModel.follow()
            } else {
                Components.getInstance().getCombinedAccountManager().login()
            }
        }
    }

    /**
     * Keeps the colour's RGB and multiplies only its alpha by ratio, truncating the result. White
     * (alpha 255) at 0.5 gives 127.
     */
    @ColorInt
    private fun blendColor(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) ratio: Float): Int {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)

        return Color.argb((Color.alpha(color) * ratio).toInt(), r, g, b)
    }

    private fun initViewModel() {
        // With no arguments the id falls back to 0L and the mid to an empty string.
        // ViewModelProvider scopes the view model to this fragment, so the factory's values only
        // matter when it is first created.
        val singerId = arguments?.getLong("singerId") ?: 0L
        val singerMId = arguments?.getString("singerMId") ?: ""
        val factory = SingerInfoViewModelFactory(singerId, singerMId)
        viewModel = ViewModelProvider(this, factory)[SingerInfoViewModel::class.java]
    }
}
