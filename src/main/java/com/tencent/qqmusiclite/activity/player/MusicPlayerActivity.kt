/*
 * Runs the full-screen player: a three-page ViewPager2 with tabs opens on the middle page, and the
 * screen reacts to MusicPlayerViewModel's album color, current song, empty-playlist and
 * display-mode streams. Color changes animate a tinted backdrop, and each new song's cover is
 * blurred and cross-faded into a second backdrop. Reflection swaps the pager's inner RecyclerView
 * nested-scrolling helper so that horizontal swipes are swallowed in offline mode. A
 * PlayerFrameLayout gives slide-to-dismiss only on the middle page. The navigation bar style
 * follows a Settings.Global value through a ContentObserver that posts to a main-looper Handler.
 */
package com.tencent.qqmusiclite.activity.player

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusic.ui.anim.AlphaEvaluator
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.activity.player.lyric.PlayerLyricFragment
import com.tencent.qqmusiclite.activity.player.recommend.PlayerRecommendFragment
import com.tencent.qqmusiclite.activity.player.song.PlayerSongFragment
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.manager.AppModeManager
import com.tencent.qqmusiclite.ui.actionsheet.ShareActionSheet
import com.tencent.qqmusiclite.util.OfflineModeHelper
import com.tencent.qqmusiclite.util.OfflineModeHelper.Companion.checkOfflineInActivity
import app.image.BitmapAlgorithms
import app.res.AnimResources
import app.res.ResourceIds
import app.res.StringRes
import app.ui.binding.PlayerActivityBinding
import app.player.ui.FragmentListAdapter
import app.player.ui.MusicPlayerViewModel
import app.player.ui.applyTabStyle
import app.player.color.MagicColorHelper
import app.di.UseCaseProvider
import app.event.ProgressState
import app.image.animation.OrientationUtil
import app.ui.thread.BannerTips
import app.core.main.widget.window.ScreenModeUtil
import java.lang.reflect.Field
import kotlin.collections.listOf

/**
 * Every path that closes the screen ends in finish(), so the exit animation pair is set in one
 * place.
 */
class MusicPlayerActivity : BaseActivity() {

    private lateinit var musicPlayPagerAdapter: FragmentListAdapter

    /**
     * The order must match fragments, because configureTab looks titles up by tab position.
     */
    private val tabTitles = listOf(
        Resource.getString(StringRes.music_player_tab_recommend),
        Resource.getString(StringRes.music_player_tab_song),
        Resource.getString(StringRes.music_player_tab_lyric),
    )

    /**
     * Index 1 is the song page. setCurrentItem(1), the slide-enable check, the fling check and the
     * offline tab lock all treat position 1 as the home page.
     */
    private val fragments = listOf(
        PlayerRecommendFragment.newInstance(),
        PlayerSongFragment.newInstance(),
        PlayerLyricFragment.newInstance()
    )

    private lateinit var binding: PlayerActivityBinding

    /**
     * Holds the MusicPlayerViewModel object itself, not a new instance per activity, which is why
     * onDestroy detaches and resets it.
     */
    private var playerViewModel = MusicPlayerViewModel

    private val appModeManager: AppModeManager = UseCaseProvider.wxDispatcher.appModeManager

    /**
     * Stays false until the first color arrives. That first color is set directly, so
     * createColorAnimator can later read a ColorDrawable as its start value.
     */
    private var hasBackgroundColor = false

    /**
     * The first blurred cover is set directly and later ones cross-fade through
     * switchBlurBackground.
     */
    private var hasBlurBackground = false

    /**
     * Kept so a new color can cancel an animation still in flight.
     */
    private var colorAnimator: ValueAnimator? = null

    override fun getPathID(): String {
        return "4"
    }

    private fun initView() {
        // Content is laid out under the status bar, and the padding set on mainLayout below adds
        // the space back.
        binding.frameLayout.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        musicPlayPagerAdapter = FragmentListAdapter(this, fragments)
        binding.viewPager.adapter = musicPlayPagerAdapter
        // Without smooth scrolling, the pager opens straight on the song page instead of animating
        // from page 0.
        binding.viewPager.setCurrentItem(1, false)

        val tabLayout: TabLayout = binding.tabLayout
        TabLayoutMediator(tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // This looks up the same TabLayout by id, so it only works after setContentView has run.
        val tab: TabLayout = findViewById(ResourceIds.tabLayout)
        tab.applyTabStyle()

        // The top padding equals the status bar height and the bottom padding equals the
        // navigation bar height, which offsets the full-screen layout flags.
        binding.mainLayout.setPadding(0, NotchScreenAdapter.getStatusBarHeight(), 0, ImmersionBar.getNavigationBarHeight(this))

        // Runs after the adapter is attached, because the offline tab lock and the helper swap act
        // on the live pager.
        setupViewPager()
    }

    private fun observeViewModel() {
        // Method references tie each LiveData to a handler, and all of them stop with this
        // activity's lifecycle.
        playerViewModel.albumColor.observe(this, ::onColorChanged)
        playerViewModel.currentSong.observe(this, ::onSongChanged)
        playerViewModel.emptyPlaylist.observe(this, ::onFinishRequested)
        playerViewModel.displayMode.observe(this, ::onPageSelected)
    }

    /**
     * The accent color comes from MagicColorHelper, then is either set at once (the first time) or
     * animated from the current backdrop color.
     */
    private fun onColorChanged(color: Int) {
        val accentColor = MagicColorHelper.calculateAccentBackgroundColor(color)
        if (!hasBackgroundColor) {
            binding.magicColorBackground.setBackgroundColor(accentColor)
            hasBackgroundColor = true
        } else {
            animateBackgroundColor(accentColor)
        }
    }

    /**
     * Loads the HD album cover as a bitmap, blurs it, and updates the share button for the same
     * song.
     */
    private fun onSongChanged(song: SongInfo?) {
        val url = AlbumConfig.getAlbumPicUrlHD(song)
        Glide.with(this)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    binding.playerBlurAlbumBackground.setImageDrawable(null)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The blur may return null, and then the backdrop is cleared rather than left
                    // showing the previous song.
                    val blurBitmap = BitmapAlgorithms.blurAndCrop(resource, resource.width, resource.height, 10, 10)
                    if (blurBitmap != null) {
                        if (!hasBlurBackground) {
                            binding.playerBlurAlbumBackground.setImageBitmap(blurBitmap)
                            hasBlurBackground = true
                        } else {
                            switchBlurBackground(BitmapDrawable(blurBitmap))
                        }
                    } else {
                        binding.playerBlurAlbumBackground.setImageDrawable(null)
                    }
                }

                // Left empty, so whatever drawable the backdrop already shows stays in place when
                // Glide clears the target.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        // A null song makes both comparisons false, so sharing stays enabled; the click handler
        // then does nothing because songInfo?.let skips null.
        val disableShare = song?.qqSongId == -1L || song?.type == 21
        binding.shareButton.isEnabled = !disableShare
        // A disabled button is also dimmed to 0.16 alpha, and an enabled one is fully opaque.
        binding.shareButton.alpha = if (disableShare) 0.16f else 1f
    }

    private fun onFinishRequested(shouldFinish: Boolean) {
        if (shouldFinish) {
            finish()
        }
    }

    /**
     * Display-mode values are used directly as page indexes with a smooth scroll, so they must lie
     * in 0..2.
     */
    private fun onPageSelected(pageIndex: Int) {
        binding.viewPager.setCurrentItem(pageIndex)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitles[position]
    }

    /**
     * The share action sits inside checkOfflineInActivity. Without a network it only shows a
     * banner; otherwise it reports the click and opens a share sheet for the song the view model
     * currently holds.
     */
    private fun setListener() {
        binding.shareButton.setOnClickListener {
            checkOfflineInActivity {
                if (!ApnManager.isNetworkAvailable()) {
                    BannerTips.showBannerTyped(GlobalContext.getContext(), 1,
                        getString(StringRes.network_tips_not_available))
                } else {
                    ClickExpoReport(1000069).report()
                    val songInfo = playerViewModel.currentSong.value
                    MLog.d(TAG, "share songInfo: $songInfo")
                    songInfo?.let {
                        ShareActionSheet(
                            this,
                            it.name,
                            AlbumConfig.getAlbumPicUrlHD(it),
                            1,
                            it,
                        ).show()
                    }
                }
            }
        }

        binding.backButton.setOnClickListener {
            finish()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Re-evaluated before every touch, so vertical slide-to-dismiss works only while the song
        // page is showing.
        binding.frameLayout.setSlideEnable(binding.viewPager.currentItem == 1)

        return super.dispatchTouchEvent(ev)
    }

    /**
     * The back button, the back key, slide-finish, fling, the empty playlist and the progress
     * event all arrive here, so they all get this exit animation.
     */
    override fun finish() {
        overridePendingTransition(
            AnimResources.no_vertical_tanslation,
            AnimResources.player_activity_out
        )
        super.finish()
    }

    override fun onBackPressed() {
        finish()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter transition and orientation fix run before super.onCreate, and the portrait
        // lock runs after it. On API 26 the portrait lock is skipped entirely.
        overridePendingTransition(
            AnimResources.player_activity_in,
            AnimResources.no_vertical_tanslation
        )

        // 设置保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        OrientationUtil.fixOrientationIfNeeded(this)

        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = PlayerActivityBinding.inflate(layoutInflater)

        binding.childModeButton.setOnClickListener {
            onChildModeClick(it)
        }

        // A finished slide always closes the screen, but a fling closes it only on the song page.
        binding.frameLayout.setOnScrollChangeListener(object : PlayerFrameLayout.OnScrollChangeListener {
            override fun onReturnToOriginal() {
            }

            override fun onFinishScroll() {
                finish()
            }

            override fun onFling() {
                if (binding.viewPager.currentItem == 1) {
                    finish()
                }
            }

            override fun onScrollPosition(positionOffset: Int) {
            }
        })

        // Must come before initView, because initView and setupViewPager use findViewById.
        setContentView(binding.root)

        initView()

        observeViewModel()

        setListener()

        // The view model is initialized and refreshed only after the observers are registered.
        playerViewModel.init()
        playerViewModel.refreshAll()
        forThirdDauReport()

        ImmersionBar.with(this).transparentNavigationBar().init()
    }

    override fun onResume() {
        super.onResume()

        // Re-syncs the tab strip with the pager each time the screen comes back to the foreground.
        checkTabSelection()
    }

    override fun onPause() {
        // The exit animation pair is set again here, so it applies however the activity leaves the
        // foreground.
        overridePendingTransition(
            AnimResources.no_vertical_tanslation,
            AnimResources.player_activity_out
        )

        super.onPause()
    }

    /**
     * On API 26 only, a fixed-orientation request is dropped when the theme is translucent. Every
     * other request reaches the framework.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            val isDialogTheme = OrientationUtil.isTranslucentTheme(theme)
            if (isDialogTheme && OrientationUtil.isFixedOrientation(requestedOrientation)) {
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Because the view model is a shared object, it is detached and reset here so the next player
     * screen starts fresh. The settings observer is unregistered too.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerViewModel.detach()
        playerViewModel.reset()

        unregisterNavBarStyleListener()
        navBarObserver = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        forThirdDauReport()
    }

    /**
     * Only an event with index 4096 closes the screen; any other index is just logged.
     */
    fun onEventMainThread(messageEvent: ProgressState) {
        MLog.i(TAG, "receive message type " + messageEvent.index)
        if (messageEvent.index == 4096) {
            finish()
        }
    }

    companion object {
        const val TAG = "MusicPlayerActivity"
        /**
         * The key of the Settings.Global value read by onNavBarStyleChanged and watched by the
         * observer.
         */
        const val FORCE_FSG_NAV_BAR = "force_fsg_nav_bar"
        /**
         * The message code the settings observer posts to navBarHandler.
         */
        const val MSG_NAV_BAR_STYLE_CHANGE = 10001
        /**
         * Shared by the color animator and the blur cross-fade, so both transitions last 750 ms.
         */
        const val ANIMATOR_DURATION = 750L
    }

    /**
     * Adds the offline tab lock and then replaces the nested-scrolling helper of every
     * RecyclerView-typed field found in ViewPager2.
     */
    private fun setupViewPager() {
        val tabLayout: TabLayout = findViewById(ResourceIds.tabLayout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                MLog.i(TAG, "onTabReselected: $tab")
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                MLog.i(TAG, "onTabSelected: ${tab.text}, ${tab.position}")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // In offline mode, leaving tab 1 is undone with a posted reselect, which runs
                // after the current selection change finishes, and the offline prompt is shown.
                if (appModeManager.isOffline() && tab.position == 1) {
                    val tabLayout: TabLayout = findViewById(ResourceIds.tabLayout)
                    tabLayout.post {
                        tabLayout.selectTab(tabLayout.getTabAt(1))
                    }
                    checkOfflineInActivity {}
                }
                MLog.i(TAG, "onTabUnselected: $tab")
            }
        })
        // 使用反射设置 customNestedScrollingChildHelper
        val fields: Array<Field> = ViewPager2::class.java.declaredFields
        // Matching uses isAssignableFrom on the field type, so every declared field whose type is
        // RecyclerView or a supertype of it is read and handled.
        for (index in fields.indices) {
            if (RecyclerView::class.java.isAssignableFrom(fields[index].type)) {
                MLog.i(TAG, "Found mRecyclerView")
                val field: Field = fields[index]
                field.isAccessible = true
                val recyclerView = field.get(binding.viewPager) as RecyclerView

                replaceNestedScrollingHelper(recyclerView)
            }
        }
    }

    /**
     * Only declared fields whose type is exactly NestedScrollingChildHelper are replaced. Each one
     * gets a fresh CustomNestedScrollingChildHelper bound to this RecyclerView.
     */
    private fun replaceNestedScrollingHelper(recyclerView: RecyclerView) {
        // 获取RecyclerView的类
        val recyclerViewClass = RecyclerView::class.java

        // 获取所有字段
        val fields = recyclerViewClass.declaredFields

        // 遍历所有字段，找到类型为NestedScrollingChildHelper的字段
        for (field in fields) {
            if (field.type == androidx.core.view.NestedScrollingChildHelper::class.java) {
                MLog.i(TAG, "Found NestedScrollingChildHelper")
                // 设置字段可访问
                field.isAccessible = true

                // 创建一个新的NestedScrollingChildHelper实例
                val newHelper = CustomNestedScrollingChildHelper(recyclerView)

                // 替换原有的NestedScrollingChildHelper
                field.set(recyclerView, newHelper)
            }
        }
    }

    /**
     * In offline mode, every pre-scroll claims the whole horizontal delta and returns true, so the
     * RecyclerView has nothing left to scroll. For example, dx=30 sets consumed[0]=30 and leaves
     * consumed[1] unchanged. The offline dialog opens only if it is not already showing. Online,
     * the call falls through to the stock behaviour.
     */
    inner class CustomNestedScrollingChildHelper(view: View) : NestedScrollingChildHelper(view) {
        override fun dispatchNestedPreScroll(
            dx: Int,
            dy: Int,
            consumed: IntArray?,
            offsetInWindow: IntArray?,
            type: Int,
        ): Boolean {
            if (appModeManager.isOffline()) {
                MLog.i(TAG, "dispatchNestedPreScroll: $dx")
                if (!OfflineModeHelper.isDialogShown()) {
                    checkOfflineInActivity {}
                }
                consumed?.let { it[0] = dx }
                return true
            }
            return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
        }
    }

    /**
     * If the selected tab and the pager index differ, the tab at the pager index is selected. Any
     * exception is swallowed, leaving the tabs as they were.
     */
    private fun checkTabSelection() {
        try {
            MLog.i(TAG, "selectedTabPosition:${binding.tabLayout.selectedTabPosition} viewpager index: ${binding.viewPager.currentItem}")
            if (binding.tabLayout.selectedTabPosition != binding.viewPager.currentItem) {
                MLog.i(TAG, "index not equal ready to fix")
                val tabLayout: TabLayout = binding.tabLayout
                tabLayout.selectTab(tabLayout.getTabAt(binding.viewPager.currentItem))
                return
            }
        } catch (e: Exception) {
            return
        }
    }

    private fun onChildModeClick(view: View?) {
        // 1 - childMode swaps 0 and 1, so a click moves from 0 to 1 or from 1 to 0.
        handleChildMode(1 - BaseActivity.childMode)
    }

    /**
     * Re-applies the navigation bar style and passes the multi-window flag, which drops the bottom
     * padding to 0.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        MLog.e(TAG, "onMultiWindowModeChanged")
        onNavBarStyleChanged(isInMultiWindowMode)
    }

    private var navBarObserver: ContentObserver? = null

    /**
     * Below API 29 this does nothing. It sets the layout flags, registers the settings observer,
     * and calls onChange once at once, so a style message is posted even before the setting
     * changes.
     */
    fun fitNavigationBar() {
        if (Build.VERSION.SDK_INT < 29) {
            return
        }
        val background = window.decorView
        val pos = background.systemUiVisibility
            .or(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            .or(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            .or(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            .or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        background.systemUiVisibility = pos

        val observer = object : ContentObserver(navBarHandler) {
            override fun onChange(selfChange: Boolean) {
                navBarHandler.sendEmptyMessage(MSG_NAV_BAR_STYLE_CHANGE)
            }
        }
        contentResolver.registerContentObserver(
            Settings.Global.getUriFor(FORCE_FSG_NAV_BAR),
            false,
            observer
        )
        observer.onChange(false)

        navBarObserver = observer
    }

    /**
     * Mirrors fitNavigationBar's API 29 gate, so nothing is unregistered on older devices.
     */
    fun unregisterNavBarStyleListener() {
        if (Build.VERSION.SDK_INT < 29) {
            return
        }
        navBarObserver?.let {
            contentResolver.unregisterContentObserver(it)
        }
    }

    /**
     * A missing setting reads as 0. Then the container gets bottom padding equal to the navigation
     * bar height (0 in multi-window) over a white, non-translucent bar. Any other value makes the
     * bar translucent and transparent from the next inset pass.
     */
    fun onNavBarStyleChanged(isInMultiWindowMode: Boolean = false) {
        val forceStatus = Settings.Global.getInt(contentResolver, FORCE_FSG_NAV_BAR, 0)
        if (forceStatus == 0) {
            val container = findViewById<ViewGroup>(ResourceIds.container)
            container.setPadding(container.paddingLeft, 0, container.paddingRight, if (isInMultiWindowMode) 0 else getNavigationBarHeight())
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.navigationBarColor = Color.WHITE
        } else {
            val container = findViewById<ViewGroup>(ResourceIds.container)
            container.fitsSystemWindows = false
            // The listener clears itself after its first call, so it acts once for each
            // requestApplyInsets issued below.
            container.setOnApplyWindowInsetsListener { view, insets ->
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                container.setPadding(
                    container.paddingLeft,
                    0,
                    container.paddingRight,
                    if (isInMultiWindowMode) 0 else container.paddingBottom
                )
                window.navigationBarColor = Color.TRANSPARENT
                insets.consumeSystemWindowInsets()
                container.setOnApplyWindowInsetsListener(null)
                insets
            }
            container.requestApplyInsets()
        }
    }

    /**
     * On API 24 and up, messages are ignored while the activity is in split-screen multi-window.
     * Every other message re-applies the style with the default multi-window flag of false.
     */
    private val navBarHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                MLog.e(TAG, "isInSplitScreenMode ::" + isInMultiWindowMode + "::" + ScreenModeUtil.isInSplitScreenMode(this@MusicPlayerActivity))
                if (isInMultiWindowMode) {
                    if (ScreenModeUtil.isInSplitScreenMode(this@MusicPlayerActivity)) {
                        return
                    }
                }
            }
            onNavBarStyleChanged()
        }
    }

    /**
     * Cancelling leaves the backdrop at whatever intermediate color it had, and the next animator
     * starts from there.
     */
    private fun animateBackgroundColor(newColor: Int) {
        if (colorAnimator?.isRunning == true) {
            colorAnimator?.cancel()
        }
        colorAnimator = createColorAnimator(newColor)
        colorAnimator?.start()
    }

    /**
     * Reads the platform's navigation_bar_height dimension and falls back to 0 when the resource
     * id is not found.
     */
    private fun getNavigationBarHeight(): Int {
        val resources = this.resources
        val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun createColorAnimator(newColor: Int): ValueAnimator {
        // The start color is cast from the view's current background, so this needs the direct set
        // done in onColorChanged first. Each frame calls setBackgroundColor on the view.
        val animator: ValueAnimator = ObjectAnimator.ofInt(binding.magicColorBackground, "backgroundColor", (binding.magicColorBackground.background as ColorDrawable).color, newColor)
        animator.duration = ANIMATOR_DURATION
        // The path curve's control points (0.32, 0.94) and (0.6, 1) give a fast start and a gentle
        // settle over the 750 ms.
        animator.setEvaluator(
            AlphaEvaluator(false).withInterpolator(
                PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f)
            )
        )
        return animator
    }

    /**
     * If a cross-fade already exists, only its last layer is kept as the old image. So A then B
     * gives [A,B], and adding C gives [B,C], never a nested transition.
     */
    private fun switchBlurBackground(newDrawable: Drawable?) {
        val backgroundView: ImageView = binding.playerBlurAlbumBackground
        val currentDrawable = backgroundView.drawable
        if (currentDrawable != null && newDrawable != null) {
            MLog.i(TAG, "[startBlurSwitchOption], start transition")
            val previousDrawable = if (currentDrawable is TransitionDrawable) currentDrawable.getDrawable(currentDrawable.numberOfLayers - 1) else currentDrawable
            val transitionDrawable = TransitionDrawable(arrayOf(previousDrawable, newDrawable))
            transitionDrawable.isCrossFadeEnabled = true
            transitionDrawable.startTransition(ANIMATOR_DURATION.toInt())
            backgroundView.setImageDrawable(transitionDrawable)
        } else {
            MLog.i(TAG, "[startBlurSwitchOption], ${newDrawable == null} set drawable directly")
            backgroundView.setImageDrawable(newDrawable)
        }
    }

    /**
     * Font scale is capped at 1.0, so a 1.3 system setting renders at 1.0 and scales at or below
     * 1.0 stay unchanged. applyOverrideConfiguration has to be called before resources are first
     * used, which is why it runs in attachBaseContext.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)

        // 如果系统字体缩放大于1.0f，则强制设置为1.0f，防止字体过大
        val configuration = newBase?.resources?.configuration
        if (configuration != null && configuration.fontScale > 1.0f) {
            MLog.i("MainActivity", "Override fontScale: ${configuration.fontScale} -> 1.0f")
            val newConfig = Configuration(configuration)
            newConfig.fontScale = 1.0f

            applyOverrideConfiguration(newConfig)
        }
    }
}
