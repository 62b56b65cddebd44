/*
 * Shows a favorites screen as a ViewPager2 whose tabs are bound by TabLayoutMediator, labelled
 * with a catalog title plus, for the user's own favorites, a count from FavorManager.
 * viewModel.isFavor is set to true either when the enter animation ends or in onResume when no
 * animation started. A page-change callback keeps PathTracker in step with the selected tab by
 * popping the previous tab's type and pushing the new one, and onDestroy pops the last one. A
 * coroutine collecting FavorManager.favorChangedFlow refreshes the adapter on every emission.
 */
package com.tencent.qqmusiclite.fragment.favor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.player.state.PathTracker
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.StringRes
import h.o.r.j0.favor.FavorPagerAdapter
import h.o.r.j0.favor.FavorViewModel
import h.o.r.p0.tag.TagCatalog
import app.navigation.applyImmersiveWindow
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.manager.FavorManager
import kotlinx.coroutines.launch

class FavorFragment : BaseThemeFragment() {

    companion object {
        private const val TAG = "Favor"
    }

    private lateinit var viewPager: ViewPager2
    private lateinit var tab: TabLayout
    private lateinit var title: TextView
    /**
     * True once an enter animation has been loaded; onResume reads it to decide whether it must
     * set isFavor itself.
     */
    private var animationStarted = false
    var adapter: FavorPagerAdapter? = null
        private set
    private var isSelf = true
    private var encryptedUin = ""
    private var singerName = ""
    private val viewModel: FavorViewModel by viewModels()
    /**
     * -1 means no tab has been pushed to PathTracker yet; every pop checks that this is a valid
     * index into tabTypes first.
     */
    private var currentPosition = -1
    /**
     * One entry per pager position; its string form is the path segment pushed to and popped from
     * PathTracker.
     */
    private var tabTypes = listOf(13, 131, 132, 42800056, 306)

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        MLog.d("PlaylistDetail", "[onCreateAnimation]")
        // Only enter transitions get a listener; exit transitions fall through to the default.
        return if (enter) {
            MLog.d("PlaylistDetail", "[setAnimationListener]")
            try {
                animationStarted = true
                AnimationUtils.loadAnimation(activity, nextAnim).apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            viewModel.isFavor = true
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    }
                    )
                }
            } catch (e: Exception) {
                MLog.e(TAG, e)
                // No animation runs, so onResume loads the favor data instead.
                animationStarted = false
                super.onCreateAnimation(transit, enter, nextAnim)
            }
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.fragment_favor, container, false)
        // Top padding equal to the status bar height keeps content below the status bar once the
        // immersive window is applied.
        view.setPadding(0, NotchScreenAdapter.getStatusBarHeight(), 0, 0)
        viewPager = view.findViewById(ResourceIds.pager)
        tab = view.findViewById(ResourceIds.tab)
        title = view.findViewById(ResourceIds.favor_fragment_title)
        view.findViewById<ImageView>(ResourceIds.back).setOnClickListener {
            findNavController().navigateUp()
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.i("FavorManagerobserveD", "onDestroy")
        // viewPager is lateinit, so if onCreateView never ran, reading it throws and the exception
        // is logged here.
        try {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        } catch (e: Exception) {
            MLog.w(TAG, "Fragment.onDestroy called before onCreateView!", e)
        }
        // Pops the path of the tab still selected so the tracker does not keep it after the
        // fragment is gone.
        if (currentPosition in 0 until tabTypes.size) {
            PathTracker.popPath(tabTypes[currentPosition].toString())
        }
    }

    override fun onResume() {
        super.onResume()
        applyImmersiveWindow()
        // No enter animation ran, so load the favor data here
        if (!animationStarted) {
            viewModel.isFavor = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the title is set, since isSelf and singerName come from the arguments.
        readArguments()
        title.text = if (isSelf) {
            resources.getString(StringRes.item_name_my_fav_folder)
        } else {
            resources.getString(StringRes.qq_music_singer_fav, singerName)
        }
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        adapter = FavorPagerAdapter(this, arguments)
        viewPager.adapter = adapter
        // Keeps up to four pages on each side of the current one attached.
        viewPager.offscreenPageLimit = 4
        // The label is the title with the count appended and no separator, so tab 0 with 12 songs
        // shows its title followed directly by "12".
        TabLayoutMediator(tab, viewPager) { tabItem, position ->
            tabItem.text = TagCatalog.getTab(position).title + getTabSubtitle(position)
        }.attach()
        viewLifecycleOwner.lifecycleScope.launch {
            observeFavorChanges()
        }
    }

    /**
     * Returns "" when viewing someone else's favorites, so labels show only the title. Position 3
     * uses the favorMvInfo id instead of a size and "0" when it is null; unknown positions give
     * "0".
     */
    fun getTabSubtitle(tab: Int): String {
        if (!isSelf) {
            return ""
        }
        return when (tab) {
            0 -> FavorManager.songs.size.toString()
            1 -> FavorManager.albums.size.toString()
            2 -> FavorManager.folders.size.toString()
            3 -> FavorManager.favorMvInfo?.id?.toString() ?: "0"
            4 -> FavorManager.favorCount.toString()
            else -> "0"
        }
    }

    fun readArguments() {
        // With no arguments, the screen defaults to the user's own favorites with an empty uin and
        // singer name.
        isSelf = arguments?.getBoolean("is_self", true) ?: true
        encryptedUin = arguments?.getString("encrypted_uin") ?: ""
        singerName = arguments?.getString("singer_name") ?: ""
    }

    private suspend fun observeFavorChanges() {
        // Suspends until the view lifecycle scope is cancelled; each emission rebinds every page
        // through notifyDataSetChanged.
        FavorManager.favorChangedFlow.collect { flags ->
            MLog.i("FavorManagerobserveD", flags.toString())
            adapter?.notifyDataSetChanged()
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        // Switching from position 0 to 2 pops "13", pushes "132" and stores 2. A position past
        // tabTypes is stored without a push, so the next pop is skipped.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (currentPosition in 0 until tabTypes.size) {
                PathTracker.popPath(tabTypes[currentPosition].toString())
            }
            if (position < tabTypes.size) {
                PathTracker.pushPath(tabTypes[position].toString())
            }
            currentPosition = position
        }
    }

}
