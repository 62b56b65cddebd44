/*
 * Hosts a navigation graph of detail screens and opens one of them from the extras of the intent
 * that started it. An "action" extra picks a screen and supplies its ids or bundle, while a
 * "KEY_ACTION_TYPE" extra picks search, recent songs, local music, song recognition or the player.
 * Both extras are set to -1 once read, so handling the same intent again does nothing. A
 * destination listener shows or hides the mini bar and its background on each navigation, and the
 * last action also picks the exit animation in finish().
 */
package com.tencent.qqmusiclite.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.tencent.qqmusiclite.R
import app.player.ui.showMusicPlayer
import app.di.UseCaseProvider
import app.exposure.ExposureTracker
import app.minibar.MiniBarController
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.hybrid.router.HybridRouter
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.recognize.RecognizeActivity
import com.tencent.qqmusiclite.ui.minibar.MiniBar

class DetailsActivity : BaseActivity() {
    companion object {
        const val TAG = "DetailsActivity"
    }

    lateinit var mNavController: NavController
    var miniBar: MiniBar? = null
    var miniBarBackground: FrameLayout? = null
    lateinit var childModeBtn: Button
    lateinit var miniBarController: MiniBarController

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        newBase?.resources?.configuration?.let {
            if (it.fontScale > 1f) { //只对字号大于1做特化， 统一修改为正常字号
                MLog.i(TAG, "Override fontScale: ${it.fontScale} -> 1.0f")
                // Example: a system font scale of 1.3 becomes 1.0, while 0.85 is left as is.
                // applyOverrideConfiguration must run before the activity first reads its
                // resources, which is why this happens here and not in onCreate.
                val newConfig = Configuration(it)
                newConfig.apply {
                    fontScale = 1f
                }

                applyOverrideConfiguration(newConfig)
            }
        }
    }

    /**
     * Holds the last action extra read by handleNewIntent. finish() uses it to pick the exit
     * animation: 3 slides down like its entry, and any other value slides right.
     */
    var action = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate so the right-in enter transition applies to this
        // launch.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
        super.onCreate(savedInstanceState)
        MLog.d(TAG, "[onCreate]")

        setContentView(R.layout.activity_details)

        findViewById<View>(R.id.rootView).systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        mNavController = findNavController(R.id.nav_host_fragment)

        miniBar = findViewById(R.id.main_minibar)
        miniBarBackground = findViewById(R.id.fl_mini_bar_bg)
        childModeBtn = findViewById(R.id.child_mode)

        childModeBtn.setOnClickListener {
            // Flips the mode between 0 and 1.
            handleChildMode(1 - childMode)
        }


        // The controller is released in onDestroy, so init and release are paired over the
        // activity's lifetime.
        miniBarController = MiniBarController(this, miniBar)
        miniBarController.init()


        mNavController.addOnDestinationChangedListener { controller, destination, arguments ->
            MLog.d(TAG, "Navigation!! ${destination.id}")
            // hybridFragment never takes the hide flag from hideMinibarConfig. Other destinations
            // are hidden only when the config maps their id to true, and a missing entry counts as
            // false.
            var hide = destination.id != R.id.hybridFragment &&
                (MainActivity.hideMinibarConfig[destination.id] ?: false)
            // A destination can still hide the mini bar with KEY_HIDE_MINIBAR = true in its
            // arguments, as action 7 does for the pay page.
            if (!hide && arguments != null) {
                hide = arguments.getBoolean(BaseThemeFragment.KEY_HIDE_MINIBAR, false)
            }
            miniBar?.visibility = if (hide) View.GONE else View.VISIBLE
            miniBarBackground?.visibility = if (hide) View.GONE else View.VISIBLE
        }
        // handleActionType runs first. handleNewIntent calls it again at its end, but by then
        // KEY_ACTION_TYPE is -1, so that second call does nothing.
        handleActionType(intent)
        handleNewIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        miniBarController.release()
    }

    /**
     * Reads the action extra and navigates to one screen. Each branch checks its own ids and skips
     * navigation if they are missing or not positive. Unknown actions do nothing.
     */
    fun handleNewIntent(intent: Intent) {
        MLog.i(TAG, "onNewIntent: $intent")
        if (intent.hasExtra("action")) {
            action = intent.getIntExtra("action", -1)
            // With the extra set to -1, a later call with this intent matches no branch and sets
            // action to -1.
            intent.putExtra("action", -1)
            when (action) {
                1 -> {
                    val albumId = intent.getLongExtra("id", -1)
                    if (albumId > 0) {
                        MLog.i(TAG, "open album: $albumId")
                        mNavController.navigateWithRightInAnim(R.id.albumDetailFragment,
                            bundleOf("id" to albumId)
                        )
                    }
                }
                2 -> {
                    val targetId = intent.getLongExtra("id", -1)
                    val type = intent.getIntExtra("type", -1)
                    // Both the target id and the comment type must be positive.
                    if (targetId > 0 && type > 0) {
                        MLog.i(TAG, "open album: $targetId")
                        HybridRouter.gotoCommentList(mNavController, type, targetId)
                    }
                }
                3 -> {
                    // Replaces the enter animation with a slide from the bottom. finish() plays
                    // the matching slide-down when action is 3.
                    overridePendingTransition(
                        R.anim.push_down_in,
                        R.anim.no_vertical_tanslation
                    )
                    val song: SongInfo? = intent.getParcelableExtra("song")
                    if (song != null) {
                        // The song is wrapped in a one-element list under SONG_LIST.
                        mNavController.navigateWithBottomInAnim(R.id.songListAddFragment, bundleOf("SONG_LIST" to arrayListOf(song)))
                    }
                }
                4 -> {
                    val albumId = intent.getLongExtra("id", -1)
                    if (albumId > 0) {
                        MLog.i(TAG, "open album: $albumId")
                        mNavController.navigateWithRightInAnim(R.id.mediaCollectionFragment, bundleOf("id" to albumId, "localId" to 0))
                    }
                }
                5 -> {
                    val singerId = intent.getLongExtra("id", -1)
                    val singerMid = intent.getStringExtra("mid") ?: ""
                    // Either a positive id or a non-empty mid is enough. A missing mid becomes ""
                    // and is passed along with the id.
                    if (singerId > 0 || singerMid.isNotEmpty()) {
                        mNavController.navigateWithRightInAnim(R.id.singerInfoFragment,
                            bundleOf(
                                "singerId" to singerId,
                                "singerMId" to singerMid
                            )
                        )
                    }
                }
                6 -> {
                    mNavController.navigateWithRightInAnim(R.id.autoCloseFragment,
                        bundleOf()
                    )
                }
                7 -> {
                    // Opens the pay URL in the hybrid page and sets KEY_HIDE_MINIBAR, so the
                    // destination listener hides the mini bar there.
                    mNavController.navigateWithRightInAnim(R.id.hybridFragment,
                        bundleOf(
                            "HYBRID_VIEW_ENTRY" to HybridViewEntry().webHomePage(UseCaseProvider.urlMapper.getPayUrl()),
                            BaseThemeFragment.KEY_HIDE_MINIBAR to true
                        )
                    )
                }
                8 -> {
                    //声效中心
                    mNavController.navigateWithRightInAnim(R.id.soundEffectHomeFragment
                    )
                }
                9 -> {
                    // The bundle becomes the fragment's arguments unchanged. Without it, nothing
                    // opens.
                    val args = intent.getBundleExtra("bundle")
                    if (args != null) {
                        mNavController.navigateWithRightInAnim(R.id.operatorSongsFragment,
                            args
                        )
                    }
                }
            }
        }

        handleActionType(intent)
    }


    /**
     * A null intent gives a null action type, which falls into the else branch.
     */
    fun handleActionType(intent: Intent?) {
        val actionType = intent?.getIntExtra("KEY_ACTION_TYPE", -1)
        // The extra is reset to -1 so handling the same intent again does not act a second time.
        intent?.putExtra("KEY_ACTION_TYPE", -1)
        when (actionType) {
            0 -> {
                startActivity(Intent(this, RecognizeActivity::class.java))
            }
            1 -> {
                // Unlike the other screens, this one uses plain navigate without the right-in
                // animation.
                mNavController.navigate(R.id.onlineSearchFragment)
            }
            2 -> {
                mNavController.navigateWithRightInAnim(R.id.recentSongsFragment
                )
            }
            3 -> {
                mNavController.navigateWithRightInAnim(R.id.localMusicFragment
                )
            }
            4 -> {
                showMusicPlayer(this)
            }
            else -> { /* do nothing */
            }
        }
    }


    override fun finish() {
        super.finish()
        if (action == 3) {
            // Calling overridePendingTransition after super.finish sets the exit animation.
            overridePendingTransition(R.anim.no_vertical_tanslation, R.anim.push_down_out)
        } else {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
        }
    }

    override fun onStart() {
        super.onStart()

        // Exposure tracking runs only while the activity is started, and onStop stops it.
        ExposureTracker.startTracking(this)
    }

    override fun onStop() {
        super.onStop()

        ExposureTracker.stopTracking(this)
    }

    override fun setMinibarVisibility(hide: Boolean, animate: Boolean) {
        // The mini bar and its background always share one visibility.
        val newVisibility = if (hide) View.GONE else View.VISIBLE
        miniBar?.visibility = newVisibility
        miniBarBackground?.visibility = newVisibility
    }
}
