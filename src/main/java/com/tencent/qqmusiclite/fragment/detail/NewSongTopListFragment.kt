/*
 * Shows two top lists in a tabbed pager beneath a collapsing header. onCreate asks the
 * fragment-scoped view model to load the pair once. onViewCreated keeps the app bar hidden behind
 * a loading view until that LiveData delivers, then builds the pager and fills the header. Page
 * selection and getTabData both map position 0 to the pair's second entry and other positions to
 * its first, so the header text matches the tab shown. The toolbar becomes the activity's action
 * bar and gets the collapse listener in onCreateView and again in onStart; onStop detaches the
 * listener, the navigation click and the action bar.
 */
package com.tencent.qqmusiclite.fragment.detail

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toolbar

import androidx.activity.ComponentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2

import coil.load

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter
import com.tencent.qqmusiclite.fragment.BaseDetailFragment

import com.tencent.qqmusiclite.R
import app.data.entity.TopListInfo
import app.home.banner.PlayerStateViewModel
import app.detail.vm.TopListViewModel
import app.detail.vm.ToplistPagerAdapter
import app.navigation.clearImmersiveWindow

import kotlin.math.abs
import kotlin.math.roundToInt

class NewSongTopListFragment : BaseDetailFragment() {

    /**
     * Bound in onCreateView; touching any of these before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var toolbar: Toolbar
    private lateinit var appbar: AppBarLayout
    private lateinit var backgroundImage: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var blurBg: ImageView
    private lateinit var loadingView: LinearLayout
    private lateinit var updateTimeTextView: TextView

    val viewModel: TopListViewModel by viewModels()

    // Fades in the blurred background and cross-fades the title and update time colors as the app bar collapses.
    private val appBarOffsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val scrollRange = appBarLayout.totalScrollRange
        // The collapse fraction is the offset's magnitude over the scroll range, e.g. range 400
        // and offset -100 give 0.25, so the blurred image gets alpha 64.
        val absVerticalOffset = abs(verticalOffset * 1.0f)
        val alpha = absVerticalOffset / scrollRange
        blurBg.imageAlpha = (255 * alpha).roundToInt()
        // With white and 0.25 the title gets alpha 63 and the update time 192, so the title fades
        // in as the subtitle fades out.
        val (titleColor, subtitleColor) = calculateTitleColors(Color.WHITE, alpha)
        titleTextView.setTextColor(titleColor)
        updateTimeTextView.setTextColor(subtitleColor)
    }

    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity.
     */
    val playerStateViewModel: PlayerStateViewModel by activityViewModels()


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once per fragment instance, not on each view recreation.
        viewModel.loadTopLists()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_newsong_toplist, container, false)
        tabLayout = view.findViewById(R.id.fragment_singer_info_tab)
        viewPager = view.findViewById(R.id.fragment_singer_info_viewpager)
        toolbar = view.findViewById(R.id.fragment_singer_info_toolbar)
        appbar = view.findViewById(R.id.fragment_singer_info_appbar)
        backgroundImage = view.findViewById(R.id.singer_info_image)
        titleTextView = view.findViewById(R.id.toolbar_title)
        updateTimeTextView = view.findViewById(R.id.updateTime)
        blurBg = view.findViewById(R.id.fragment_singer_info_blur_bg)
        loadingView = view.findViewById(R.id.fragment_singer_info_loading)
        setupToolbar()
        return view
    }

    override fun onStart() {
        super.onStart()
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        clearImmersiveWindow()
    }

    override fun onStop() {
        super.onStop()
        // Clearing the click listener and action bar here releases the activity's hold on this
        // fragment's toolbar while it is stopped; any failure in setActionBar is only logged.
        clearToolbarNavigation()
        appbar.removeOnOffsetChangedListener(appBarOffsetListener)
        try {
            activity?.setActionBar(null)
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading state until the first topLists value arrives.
        loadingView.visibility = View.VISIBLE
        appbar.visibility = View.GONE
        // Observed with the view as owner, so each new view receives the current value once
        // started, after onCreateView has bound the lateinit views.
        viewModel.topLists.observe(viewLifecycleOwner) { tops ->
            loadingView.visibility = View.GONE
            appbar.visibility = View.VISIBLE
            // The pager is built only after data exists, because its page callback reads
            // topLists.value.
            setupViewPager()
            // The header starts with the second entry, since page 0 is selected first.
            backgroundImage.load(tops.second.coverImageUrl)
            titleTextView.text = tops.second.titleDetail
            updateTimeTextView.text = "${tops.second.updateTime}更新"
        }
    }

    fun setupToolbar() {
        (activity as? ComponentActivity)?.apply {
            toolbar.setNavigationIcon(R.drawable.ic_back_white)
            setActionBar(toolbar)
            actionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(false)
                setHomeButtonEnabled(true)
            }
            toolbar.setNavigationOnClickListener { navigateBack() }
        }
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        // The top margin equal to the status bar height keeps the transparent toolbar below the
        // status bar; the cast requires the parent to supply MarginLayoutParams.
        toolbar.layoutParams = (toolbar.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, NotchScreenAdapter.getStatusBarHeight(), 0, 0)
        }
        appbar.addOnOffsetChangedListener(appBarOffsetListener)
    }

    fun clearToolbarNavigation() {
        toolbar.setNavigationOnClickListener(null)
    }

    fun setupViewPager() {
        viewPager.adapter = ToplistPagerAdapter(this)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Leaves the header untouched if the pair has not loaded yet.
                val tops = viewModel.topLists.value ?: return
                titleTextView.text =
                    if (position == 0) tops.second.titleDetail
                    else tops.first.titleDetail
                updateTimeTextView.text =
                    if (position == 0) "${tops.second.updateTime}更新"
                    else "${tops.first.updateTime}更新"
            }
        })

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    /**
     * Keeps the base RGB and returns two colors whose alphas are the scaled base alpha and its
     * complement from 255, e.g. a fraction of 1 gives 255 and 0.
     */
    fun calculateTitleColors(baseColor: Int, alpha: Float): Pair<Int, Int> {
        val red = Color.red(baseColor)
        val green = Color.green(baseColor)
        val blue = Color.blue(baseColor)
        // toInt truncates, so 255 × 0.25 = 63.75 becomes 63.
        val changeAlpha = (Color.alpha(baseColor) * alpha).toInt()
        MLog.i(TAG, "changeAlpha: $changeAlpha")
        return Color.argb(changeAlpha, red, green, blue) to
                Color.argb(255 - changeAlpha, red, green, blue)
    }

    /**
     * Returns null until topLists has a value. Position 0 maps to second, and any other position
     * maps to first.
     */
    fun getTabData(position: Int): TopListInfo? {
        val topLists = viewModel.topLists.value ?: return null
        return if (position == 0) topLists.second else topLists.first
    }

    companion object {
        private const val TAG = "NewSongTopListFragment"
        private val tabTitles = listOf("实时榜", "日榜")
    }

    override fun getPathID(): String {
        // A fixed value returned to the BaseDetailFragment contract.
        return "296"
    }
}
