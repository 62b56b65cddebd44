/*
 * Hosts the app's single navigation activity: it wires the bottom navigation bar, the mini player
 * bar and a Compose overlay around one NavController, and routes incoming intents to destinations.
 * Each destination change records a token for the current screen, decides whether the mini bar
 * shows, and slides the bottom layout in or out. Intents are tried in order: the "action" extra
 * (new intents only), then the KEY_ACTION_TYPE codes in processIntent, then the raw URI through a
 * bridge session. Child mode, login-state reporting, a one-day-throttled data-transfer dialog and
 * speaker rotation hints are handled alongside.
 */
package com.tencent.qqmusiclite.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.OrientationEventListener
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import kotlinx.coroutines.launch
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.tencent.feedback.eup.CrashReport
import com.tencent.qqmusic.business.local.localsearch.LocalSearchJni
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.hippy.pkg.HippyBundleManager
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.hybrid.router.HybridRouter
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.block.LoginBlock
import com.tencent.qqmusiclite.business.url.UrlKey
import com.tencent.qqmusiclite.fragment.BaseHolderFragment
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.home.HomeFragment
import com.tencent.qqmusiclite.fragment.my.MyFragment
import com.tencent.qqmusiclite.fragment.navigateTo
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.LocalDimens as localDimens
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.manager.LoginState
import com.tencent.qqmusiclite.manager.UserDataTransManager
import com.tencent.qqmusiclite.recognize.RecognizeActivity
import com.tencent.qqmusiclite.ui.BottomNavView
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.minibar.MiniBar
import com.tencent.qqmusiclite.ui.playlist.createSongListView
import com.tencent.qqmusiclite.util.OfflineModeHelper
import app.hybrid.BridgeSession
import app.hybrid.PluginRuntime
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import app.di.UseCaseProvider
import app.exposure.ExposureTracker
import app.ui.PlaylistViewModel
import app.ui.findTopChildFragment
import app.player.ui.showMusicPlayer as openPlayer
import app.core.main.util.startup.task.StartupInitializer
import app.dialog.ButtonParam
import app.minibar.MiniBarController

/**
 * Registers itself with the combined account manager in onCreate and unregisters in onDestroy, so
 * onLoginStateChanged only fires while the activity exists.
 */
class MainActivity : BaseActivity(), CombinedAccountManager.LoginStateListener {

    companion object {
        const val TAG = "MainActivity"

        /**
         * Destination ids whose mini bar is hidden on arrival; any id not listed counts as false.
         * The destination listener can still hide the bar for other screens through the
         * KEY_HIDE_MINIBAR argument.
         */
        @JvmStatic
        val hideMinibarConfig: Map<Int, Boolean> = mapOf(
            R.id.playlistIntroFragment to true,
            R.id.albumIntroFragment to true,
            R.id.holderFragment to true,
            R.id.aboutFragment to true,
            R.id.allSoundEffectFragment to true,
            R.id.soundEffectHomeFragment to true,
            R.id.soundEffectDetailFragment to true,
            R.id.childModeFragment to true,
            R.id.songListAddFragment to true,
            R.id.operatorSongsFragment to true,
            R.id.dailyNewsFragment to true,
            R.id.autoCloseFragment to true,
        )
    }

    lateinit var bottomNavView: BottomNavView
    lateinit var composeView: ComposeView

    /**
     * Nullable because findViewById may return null; every use goes through safe calls.
     */
    var miniBar: MiniBar? = null
    var miniBarBackground: FrameLayout? = null

    /**
     * True while the bottom nav and mini bar are slid down; setShowBottomLayoutVisibility reads it
     * so each direction animates only once per change.
     */
    var isHideNavView: Boolean = false

    private var audioManager: AudioManager? = null

    /**
     * Starts at -1, which matches no rotation value, so the first rotation the listener sees is
     * always sent to the audio manager.
     */
    private var lastOrientation = -1

    private var orientationListener: OrientationEventListener? = null

    lateinit var mNavController: NavController

    lateinit var miniBarController: MiniBarController

    /**
     * Identity of the current destination as (destination id, hash), written by
     * generateFragmentHash on every destination change and read by checkBeforeJump.
     */
    var currentFragToken: Pair<Int, String> = Pair(0, "")

    val vm: PlaylistViewModel by viewModels()

    /**
     * Clamps an enlarged system font scale back to 1.0 before any resources are read: a scale of
     * 1.3 becomes 1.0, while scales at or below 1.0 are left untouched.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        val res = newBase?.resources
        if (res != null && res.configuration != null) {
            if (res.configuration.fontScale > 1.0F) {
                MLog.i(TAG, "Override fontScale: ${res.configuration.fontScale} -> 1.0f")
                // Copies the configuration so the base context's own configuration object is not
                // altered.
                val newConf = Configuration(res.configuration)
                newConf.fontScale = 1.0f
                applyOverrideConfiguration(newConf)
            }
        }
    }

    /**
     * Read once at construction; the mini bar rests at minibarTranslation, and when the bottom nav
     * hides, the mini bar moves to hideBottomNavTranslation + minibarTranslation.
     */
    val hideBottomNavTranslation = Resource.getDimension(R.dimen.hide_bottom_nav_translation)
    val minibarTranslation = Resource.getDimension(R.dimen.minibar_translation)

    // 该方法用来防止因重复跳转引发的错乱问题，不要在其他和跳转无关的地方使用
    fun checkBeforeJump(
        targetId: Int,
        targetHash: String = "",
        jump: () -> Unit
    ) {
        // A jump is skipped only when both id and hash match the current token. On a singer page
        // with singerId 42 the token is (singerInfoFragment, "42"), so a request for singer 42 is
        // dropped while singer 7 proceeds; callers that pass no hash only match destinations whose
        // hash is "".
        if (currentFragToken.first != targetId || currentFragToken.second != targetHash) {
            jump()
        }
    }

    fun getSystemProperty(key: String, defaultValue: String): String {
        var result: String
        try {
            // Calls the hidden android.os.SystemProperties.get(key, default) through reflection;
            // any lookup or invocation failure is logged and the default is returned.
            val propertiesClass = Class.forName("android.os.SystemProperties")
            val getMethod = propertiesClass.getDeclaredMethod("get", *arrayOf<Class<*>>(String::class.java, String::class.java))

            result = getMethod.invoke(null, *arrayOf<Any>(key, defaultValue)) as String
        } catch (e: Exception) {
            MLog.e(TAG, "getSystemProperty error", e)
            result = defaultValue
        }

        return result
    }

    // 生成栈中fragment的唯一标识
    fun generateFragmentHash(fragmentId: Int, args: Bundle) {
        // Builds the hash from the arguments that distinguish two instances of the same screen;
        // other destinations get "". A hybrid entry with homePageUrl "u", id 5 and type 2 gives
        // "u_5_2", and a holder page labelled "setting" with the back flag set gives
        // "setting_true".
        currentFragToken = if (fragmentId == R.id.singerInfoFragment) {
            val singerId = args.getLong("singerId", 0)
            Pair(fragmentId, singerId.toString())
        } else if (fragmentId == R.id.mediaCollectionFragment || fragmentId == R.id.albumDetailFragment) {
            val id = args.getLong("id", 0)
            Pair(fragmentId, id.toString())
        } else if (fragmentId == R.id.hybridFragment) {
            // The safe cast gives null when the argument is absent or of another type, and the
            // hash then falls back to "".
            val entry = args.getParcelable<Parcelable>("HYBRID_VIEW_ENTRY") as? HybridViewEntry
            val uniqueUrl = if (entry != null) {
                if (entry.hippyParams.containsKey("id")) {
                    val id = entry.hippyParams.getLong("id", 0)
                    val type = entry.hippyParams.getLong("type", 0)
                    entry.homePageUrl + "_" + id + "_" + type
                } else
                    entry.homePageUrl
            } else
                ""
            Pair(fragmentId, uniqueUrl)
        } else if (fragmentId == R.id.holderFragment) {
            val labelKey = args.getString(BaseHolderFragment.getFragmentLabelKey(), "")
            val backKey = args.getBoolean(BaseHolderFragment.getFragmentBackKey(), false)
            Pair(fragmentId, labelKey + "_" + backKey)
        } else {
            Pair(fragmentId, "")
        }
    }

    /**
     * Does nothing unless the new mode differs from the stored childMode; on any change, playback
     * is paused first.
     */
    override fun handleChildMode(localChildMode: Int) {
        val currentChildMode = childMode
        MLog.d("childMode", "childMode: $currentChildMode, newValue: $localChildMode")
        if (localChildMode != currentChildMode) {
            MusicPlayerHelper.getInstance().pause()
            // Read before updateChildMode so the report below fires only when the cached scene
            // differs from the mode just entered.
            var previousChildMode = MusicPreferences.getInstance().getSceneCache()
            updateChildMode(localChildMode)
            if (childMode == 1) {
                try {
                    val mamaboyUrl = UseCaseProvider.urlMapper.urlMap[UrlKey.MAMABOY]
                    MLog.d("test_child", mamaboyUrl as String? ?: "")
                    if (previousChildMode != childMode) {
                        MLog.d("test_child", "Child Mode Open: Report")
                        ClickExpoReport(1003213, 0).report()
                    } else {
                        MLog.d("test_child", "Child Mode Open: Not Report")
                    }

                    // Posted to the main thread; it removes home_fragment and everything above it
                    // from the back stack, then opens the child-mode page with web back disabled
                    // and the mini bar hidden. A missing URL becomes an empty home page string.
                    JobDispatcher.doOnMain(Runnable {
                        mNavController.popBackStack(R.id.home_fragment, true)
                        mNavController.navigate(
                            R.id.childModeFragment,
                            Bundle().apply {
                                putParcelable(
                                    "HYBRID_VIEW_ENTRY",
                                    HybridViewEntry().webHomePage((UseCaseProvider.urlMapper.urlMap[UrlKey.MAMABOY]) as String? ?: "")
                                )
                                putBoolean("HYBRID_VIEW_WEB_BACK", false)
                                putBoolean(BaseThemeFragment.KEY_HIDE_MINIBAR, true)
                            }
                        )
                    })
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Leaving child mode removes the child-mode page from the back stack and reopens
                // home.
                this.mNavController.popBackStack(R.id.childModeFragment, true)
                this.mNavController.navigate(R.id.home_fragment)
            }
        }
    }

    /**
     * 处理来自三方应用的 Uri
     */
    fun handleIntentFromThird(intent: Intent?) {
        // Returns quietly when the intent or its data is null.
        val data = intent?.data
        if (data != null) {
            val uriString = data.toString()
            MLog.i(TAG, "from third start, url: $uriString")
            val hostPath = data.host ?: ""
            if (hostPath.startsWith("from=webPlayer&data=")) {
                MLog.d(TAG, "end branch 1")
                val songmid = hostPath.substring(20)
            }else{ // 拉起engine 运行代码
                //1.首先初始engine
                val runtime = PluginRuntime(null, null, this@MainActivity, null, null)
                val bridge = BridgeSession(runtime)
                bridge.start()
                //2.然后处理brige
                val runnable = UriHandlerRunnable(uriString, bridge, this@MainActivity)
                MLog.d(TAG, "handle engine running")
                runnable.run()
            }
        }
    }

    /**
     * True only when the intent's data string contains "from=push"; a missing URI counts as false.
     */
    fun Intent.isFromPush(): Boolean = data?.toString()?.contains("from=push") ?: false

    /**
     * Returns true when KEY_ACTION_TYPE named a known action, even if its bundle or URL was
     * missing and nothing opened. Returns false for a null intent, a missing code (-1) or any
     * unknown code, which lets callers fall back to handleIntentFromThird.
     */
    fun processIntent(intent: Intent?): Boolean {
        val actionType = intent?.getIntExtra("KEY_ACTION_TYPE", -1)
        MLog.d(TAG, "[processIntent] ${intent?.data} ${intent?.extras}")
        if (intent == null) {
            return false
        }
        val handled = when (actionType) {
            0 -> {
                startActivity(Intent(this, RecognizeActivity::class.java))
                true
            }
            1 -> {
                checkBeforeJump(R.id.onlineSearchFragment) {
                    mNavController.navigate(R.id.onlineSearchFragment)
                }
                true
            }
            2 -> {
                checkBeforeJump(R.id.recentFragment) {
                    mNavController.navigateTo(R.id.recentFragment)
                }
                true
            }
            3 -> {
                mNavController.navigateTo(R.id.localMusicFragment)
                true
            }
            4 -> {
                openPlayer(this)
                true
            }
            5 -> {
                // Codes 5, 6, 7 and 13 need the KEY_DATA bundle; without it they return true
                // early, so the intent counts as consumed and no URI fallback runs.
                val extra = intent.getBundleExtra("KEY_DATA") ?: return true
                mNavController.navigateWithRightInAnim(
                    R.id.singerInfoFragment,
                    bundleOf(
                        "singerId" to extra.getLong("singerid"),
                        "singerMId" to extra.getString("singermid")
                    )
                )
                true
            }
            6 -> {
                val extra = intent.getBundleExtra("KEY_DATA") ?: return true
                mNavController.navigateWithRightInAnim(
                    R.id.mediaCollectionFragment,
                    bundleOf(
                        "id" to extra.getLong("dissid")
                    )
                )
                true
            }
            7 -> {
                val extra = intent.getBundleExtra("KEY_DATA") ?: return true
                mNavController.navigateWithRightInAnim(
                    R.id.albumDetailFragment,
                    bundleOf(
                        "id" to extra.getLong("albumid")
                    )
                )
                true
            }
            8 -> {
                mNavController.navigateWithRightInAnim(
                    R.id.holderFragment,
                    Bundle().apply {
                        putString(BaseHolderFragment.getFragmentLabelKey(), "setting")
                        putBoolean(BaseHolderFragment.getFragmentBackKey(), true)
                    })
                true
            }
            9 -> {
                mNavController.navigateTo(R.id.recentSongsFragment)
                true
            }
            10 -> {
                // Codes 10 and 11 return true at once; the favourites page or radio starts later,
                // only if the suspended login call succeeds while the lifecycle scope is still
                // active.
                lifecycleScope.launch {
                    if (LoginBlock.instance.login()) {
                        MLog.d(TAG, "[processIntent] VALUE_ACTION_TYPE_MY_FAV")
                        checkBeforeJump(R.id.favor_fragment) {
                            mNavController.navigateTo(R.id.favor_fragment)
                        }
                    }
                }
                true
            }
            11 -> {
                lifecycleScope.launch {
                    if (LoginBlock.instance.login()) {
                        MLog.d(TAG, "[processIntent] VALUE_ACTION_TYPE_PERSONAL_RADIO")
                        MusicUtil.playRadioSpecial(99, "个性电台")
                    }
                }
                true
            }
            12 -> {
                mNavController.navigateTo(R.id.dailyNewsFragment)
                true
            }
            13 -> {
                val bundle = intent.getBundleExtra("KEY_DATA") ?: return true
                val url = bundle.getString("url") ?: return true
                MLog.d(TAG, "[processIntent] VALUE_ACTION_TYPE_WEB_VIEW url:$url")
                mNavController.navigateWithRightInAnim(
                    R.id.hybridFragment,
                    bundle.also { it.putParcelable("HYBRID_VIEW_ENTRY", HybridViewEntry().webHomePage(url)) }
                )
                true
            }
            else -> {
                false
            }
        }
        return handled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLog.d(TAG, "[onCreate] ${intent.data} ${intent.extras}")
        setContentView(R.layout.activity_main)
        composeView = findViewById(R.id.composeView)
        // The overlay is composed only while the view model reports playlist creation. Both
        // callbacks hide the view before updating the view model, and the back key in onKeyDown
        // gives the same cancel path.
        composeView.setContent {
            val configuration = baseContext.resources.configuration
            CompositionLocalProvider(localDimens provides ScreenDimens(configuration)) {
                if (vm.getCreating()) {
                    composeView.visibility = View.VISIBLE
                    createSongListView(
                        createSongList = {
                            composeView.visibility = View.GONE
                            vm.createPlaylistFrom(it)
                        },
                        cancel = {
                            composeView.visibility = View.GONE
                            vm.updateState(false)
                        },
                        songListItems = vm.getFolders()
                    )
                }
            }
        }
        // Lets content draw under the system bars while keeping a stable layout.
        findViewById<View>(R.id.rootView).systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Heavy startup work runs off the main thread so the first frame is not blocked.
        JobDispatcher.doOnBackground(Runnable {
            startBackgroundInit()
        })

        bottomNavView = findViewById<BottomNavView>(R.id.bottom_nav)


        bottomNavView.itemRippleColor = null
        bottomNavView.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // The interceptor is installed before the bar is bound to the NavController, so item
        // selections pass through it.
        bottomNavView.setNavigationInterceptor(mNavInterceptor)
        mNavController = Navigation.findNavController(this, R.id.nav_host_fragment)
        NavigationUI.setupWithNavController(bottomNavView, mNavController)

        bottomNavView.setOnNavigationItemReselectedListener { menuItem -> onBottomNavReselected(menuItem) }

        miniBar = findViewById(R.id.main_minibar)
        miniBarBackground = findViewById(R.id.fl_mini_bar_bg)

        // Runs on every destination change: it updates the current token first, so later
        // checkBeforeJump calls see it, and then sets mini bar and bottom layout visibility.
        mNavController.addOnDestinationChangedListener { _, destination, args ->
            MLog.d("Navigation!!", destination.id.toString())
            generateFragmentHash(destination.id, args ?: Bundle())

            var shouldHideMiniBar = hideMinibarConfig[destination.id] ?: false

            // The hybrid page ignores the config table; only its KEY_HIDE_MINIBAR argument can
            // hide the bar.
            if (destination.id == R.id.hybridFragment) {
                shouldHideMiniBar = false
            }
            if (!shouldHideMiniBar && args != null) {
                // 处理背景透明情况
                shouldHideMiniBar = args.getBoolean(BaseThemeFragment.KEY_HIDE_MINIBAR, false)
            }

            miniBar?.visibility = if (shouldHideMiniBar) View.GONE else View.VISIBLE
            miniBarBackground?.visibility = if (shouldHideMiniBar) View.GONE else View.VISIBLE

            // Only the home and "my" tabs keep the bottom navigation; every other destination
            // slides it away.
            val showBottomLayout = (destination.id == R.id.home_fragment) || (destination.id == R.id.my_fragment)
            setShowBottomLayoutVisibility(showBottomLayout)
        }

        miniBarController = MiniBarController(this, miniBar)
        miniBarController.init()
        UseCaseProvider.wxDispatcher.combinedAccountManager.also {
            MLog.d(TAG, "addListener")
            it.addListener(this)
        }

        UserDataTransManager.needTransLiveData.observe(this, { thirdUserTransViewVisibility ->
            MLog.d(TAG, "thirdUserTransViewVisibility = $thirdUserTransViewVisibility")
            val keyLastUserDataTransDialogTimes = MusicPreferences.getInstance().keyLastUserDataTransDialogTimes
            val keyLastUserDataTransDialogDate = MusicPreferences.getInstance().keyLastUserDataTransDialogDate
            // Both "now" and the stored date are in nanoseconds (milliseconds times 10^6), and the
            // difference is turned into seconds. For example, 25 hours after the last show gives
            // 90000 seconds, which exceeds 86400, so the dialog may appear again.
            val now = System.currentTimeMillis() * 1000 * 1000
            // 纳秒差值换算为秒
            val dayPassed = (now - keyLastUserDataTransDialogDate) / 1000 / 1000 / 1000

            MLog.d(TAG, "day passed  = $dayPassed")
            if (dayPassed > 24 * 60 * 60) {
                // The dialog appears only when transfer is needed and it has been shown fewer than
                // three times; each show raises the counter and stores the new time.
                if (thirdUserTransViewVisibility!! && keyLastUserDataTransDialogTimes < 3) {
                    val bottomSpace = resources.getString(R.string.third_user_trans_dialog_title)
                    NormalDialogFragment(
                        title = bottomSpace,
                        content = resources.getString(R.string.third_user_trans_dialog_subtitle),
                        iconResId = R.drawable.asset_import_succeed,
                        solidParam = ButtonParam(
                            text = resources.getString(R.string.third_user_trans_dialog_button),
                            click = {
                                ClickExpoReport(1003436, 0).report()
                                mNavController.navigateWithRightInAnim(
                                    R.id.hybridFragment,
                                    Bundle().apply {
                                        this.putParcelable("HYBRID_VIEW_ENTRY", HybridViewEntry().webHomePage((UseCaseProvider.urlMapper.urlMap[UrlKey.ASSET_TRANSFER]) as String))
                                        this.putBoolean(BaseThemeFragment.KEY_HIDE_MINIBAR, true)
                                    }
                                )
                                it.dismiss()
                            }
                        ),
                        onDismissListener = {
                            ClickExpoReport(1003437, 0).report()
                        }
                    ).showSafely(supportFragmentManager)
                    ClickExpoReport(5000049, 1).report()
                    MusicPreferences.getInstance().setKeyLastUserDataTransDialogTimes(keyLastUserDataTransDialogTimes + 1)
                    MusicPreferences.getInstance().keyLastUserDataTransDialogDate = now
                }
            }

        })
        // Triggers the check whose result reaches the observer above.
        UserDataTransManager.checkNeedTransUserData()

        MLog.d("testDark", "intent extra: ${intent?.extras} data: ${intent?.data}")
        // The action-code routing takes precedence; the raw URI is handled only when processIntent
        // returns false.
        if (!processIntent(intent)) {
            handleIntentFromThird(intent)
        }

        val fromPush = intent?.isFromPush() ?: false
        var dataString = intent?.data?.toString() ?: ""
        forThirdDauReport(fromPush, dataString)
        // Resets the action code to -1 and clears the data on the stored intent, so processing
        // this same intent again (for example through processIntent) finds nothing to do.
        intent.apply {
            this.putExtra("KEY_ACTION_TYPE", -1)
            this.data = null
        }

        // The orientation listener is set up only when the system property
        // ro.vendor.audio.spk.stereo reads "true"; onDestroy uses the same check before disabling
        // it.
        if (TextUtils.equals(getSystemProperty("ro.vendor.audio.spk.stereo", ""), "true")) {
            MLog.i(TAG, "support dxo test")
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

            orientationListener = object : OrientationEventListener(this) {

                private fun applyRotation(rotation: Int) {
                    if (audioManager == null) {
                        return
                    }

                    // Sends the "rotation=<value>" parameter to the audio manager only when the
                    // value differs from the last one sent.
                    if (rotation != lastOrientation) {
                        lastOrientation = rotation
                        MLog.i(TAG, "setOrientation:$rotation")
                        val parameter = String.format("rotation=%d", rotation)
                        audioManager!!.setParameters(parameter)
                    }
                }

                override fun onOrientationChanged(orientation: Int) {
                    // Unknown orientation readings are ignored, and so are all readings while the
                    // system auto-rotation setting is off (a missing setting counts as off).
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
                        return

                    val autoRotationOn = Settings.System.getInt(
                        contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION, 0
                    ) == 1

                    if (!autoRotationOn)
                        return

                    // Angles below 10 or above 350 map to 0, and 81–99, 171–189 and 261–279 map to
                    // 270, 180 and 90. Angles in the gaps between these bands leave the last
                    // rotation in place, so 95 sends 270 while 120 changes nothing.
                    if (orientation <= 350 && orientation >= 10) {
                        if (orientation <= 99 && orientation >= 81) {
                            applyRotation(270)
                        } else if (orientation <= 189 && orientation >= 171) {
                            applyRotation(180)
                        } else if (orientation <= 279 && orientation >= 261) {
                            applyRotation(90)
                        }
                    } else {
                        applyRotation(0)
                    }
                }
            }

            // Enabling is wrapped so a failure only gets logged and does not stop onCreate.
            try {
                orientationListener!!.enable()
            } catch (e: Exception) {
                MLog.e(TAG, e)
            }
        }

        vm.checkUpdate(this)
    }

    /**
     * Runs on a background thread from onCreate; local search is set up only if its native library
     * loaded.
     */
    private fun startBackgroundInit() {
        Resource.programStart(UtilContext.getApp())
        StartupInitializer.initialize(UtilContext.getApp())
        HippyBundleManager.applicationStart()

        if (LocalSearchJni.isLoadJNISuccess()) {
            MLog.e(TAG, "safeInitLocalSearch${LocalSearchJni.safeInitLocalSearch(assets)}")
        }

    }

    /**
     * In offline mode, the decision goes to OfflineModeHelper, whose callback opens home.
     * Otherwise, selecting the home item pops the back stack and returns true; other items, or a
     * failed pop, return false.
     */
    val mNavInterceptor: BottomNavView.NavigationInterceptor = BottomNavView.NavigationInterceptor { itemId ->
        if (UseCaseProvider.wxDispatcher.appModeManager.isOffline()) {
            OfflineModeHelper.checkOfflineMode(this@MainActivity) { mNavController.navigate(R.id.home_fragment) }
        } else {
            try {
                if (itemId == R.id.home_fragment) {
                    mNavController.popBackStack()
                    true
                } else false
            } catch (e: Exception) {
                MLog.e(TAG, "navigation error, $itemId", e)
                false
            }
        }
    }

    /**
     * 二次reselect按钮点击
     */
    private fun onBottomNavReselected(menuItem: MenuItem) {
        // Acts on the topmost child fragment: home scrolls to the top and refreshes, "my"
        // refreshes, and any other fragment is left as is.
        val fragment = supportFragmentManager.findTopChildFragment()
        if (fragment is HomeFragment) {
            MLog.d(TAG, "[reselect] HomeFragment")
            fragment.scrollToTopAndRefresh()
        } else if (fragment is MyFragment) {
            MLog.d(TAG, "[reselect] MyFragment")
            fragment.refresh()
        }
    }

    private fun showBottomNavView() {
        bottomNavView.visibility = View.VISIBLE
    }

    private fun hideBottomNavView(){
        // INVISIBLE rather than GONE, so the bar keeps its layout space while hidden.
        bottomNavView.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what onCreate set up; the orientation listener is disabled only under the same
        // property check that created it.
        miniBarController.release()
        UseCaseProvider.wxDispatcher.combinedAccountManager.removeListener(this)

        if (TextUtils.equals(getSystemProperty("ro.vendor.audio.spk.stereo", ""), "true")) {
            try {
                orientationListener?.disable()
            } catch (e: Exception) {
                MLog.e(TAG, e)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first cancels the playlist-creation overlay if it is showing.
            if (vm.getCreating()) {
                composeView.visibility = View.GONE
                vm.updateState(false)
                return true
            }
            val curFragmentId = mNavController.currentDestination?.id
            MLog.d(TAG, "handle back curFragmentId = $curFragmentId")
            // On the home or "my" tab, back sends the task to the background instead of finishing
            // the activity.
            if (curFragmentId != null && curFragmentId == R.id.my_fragment) {
                MLog.d(TAG, "moveTaskToBack")
                moveTaskToBack(true)
                return true
            }
            if (curFragmentId != null && curFragmentId == R.id.home_fragment) {
                MLog.d(TAG, "moveTaskToBack")
                moveTaskToBack(true)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onLoginStateChanged(oldState: LoginState, newState: LoginState) {
        MLog.d(TAG, "newState = $newState")
        // Tags crash reports with the current access token under "QQMUSIC_UIN" whenever login
        // state changes.
        CrashReport.putUserData(this, "QQMUSIC_UIN", UseCaseProvider.wxDispatcher.combinedAccountManager.getAccessToken())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        MLog.i(TAG, "[onNewIntent] " + intent.data + " " + intent.extras)
        // The "action" extra is handled first; each branch opens its page only for a positive id
        // (comments also need a positive type), and anything else leaves handled false.
        var handled = if (intent.hasExtra("action")) {
            when (intent.getIntExtra("action", -1)) {
                1 -> {
                    val albumId = intent.getLongExtra("id", -1)
                    if (albumId > 0) {
                        MLog.i(TAG, "open album: $albumId")
                        mNavController.navigateWithRightInAnim(
                            R.id.albumDetailFragment,
                            bundleOf("id" to albumId)
                        )
                        true
                    } else {
                        false
                    }
                }
                2 -> {
                    val songId = intent.getLongExtra("id", -1)
                    val songType = intent.getIntExtra("type", -1)
                    if (songId > 0 && songType > 0) {
                        MLog.i(TAG, "open comment: $songId")
                        HybridRouter.gotoCommentList(mNavController, songType, songId)
                        true
                    } else {
                        false
                    }
                }
                3 -> {
                    val songId = intent.getLongExtra("id", -1)
                    // The type is read as a Long and narrowed to Int for the song record.
                    val songType = intent.getLongExtra("type", -1)
                    if (songId > 0) {
                        MLog.i(TAG, "open songAdd: $songId")

                        mNavController.navigateWithBottomInAnim(R.id.songListAddFragment, bundleOf("SONG_LIST" to arrayListOf(com.tencent.qqmusic.core.song.SongInfo(songId, songType.toInt()))))
                        true
                    } else {
                        false
                    }
                }
                4 -> {
                    val dirId = intent.getLongExtra("id", -1)
                    if (dirId > 0) {
                        MLog.i(TAG, "open album: $dirId")
                        mNavController.navigateWithRightInAnim(
                            R.id.mediaCollectionFragment,
                            bundleOf(
                                "id" to dirId,
                                "localId" to 0
                            )
                        )
                        true
                    } else {
                        false
                    }
                }
                5 -> {
                    val singerId = intent.getLongExtra("id", -1)
                    val singerMid = intent.getStringExtra("mid") ?: ""
                    if (singerId > 0) {
                        mNavController.navigateWithRightInAnim(
                            R.id.singerInfoFragment,
                            bundleOf(
                                "singerId" to singerId,
                                "singerMId" to singerMid
                            )
                        )
                        true
                    } else false
                }
                else -> false
            }
        } else false
        // The remaining fallbacks run inside the offline check's callback: processIntent first,
        // then the raw URI handler, each only if nothing earlier handled the intent.
        OfflineModeHelper.checkOfflineMode(this@MainActivity) {
            if (!handled) {
                handled = processIntent(intent)
            }
            if (!handled) {
                handleIntentFromThird(intent)
            }
        }

        // Unlike onCreate, the new intent is not cleared after the report.
        val fromPush = intent.isFromPush()
        var dataString = intent.data?.toString() ?: ""
        forThirdDauReport(fromPush, dataString)
    }

    override fun onPause() {
        super.onPause()
        UseCaseProvider.wxDispatcher.getActivityTracker().onActivityPaused()
    }

    override fun onResume() {
        super.onResume()
        // Runs the no-argument handleChildMode on every resume.
        handleChildMode()
    }

    override fun onStart() {
        super.onStart()
        // Exposure tracking is started and stopped in pairs with onStart and onStop.
        ExposureTracker.startTracking(this)
    }

    override fun onStop() {
        super.onStop()
        ExposureTracker.stopTracking(this)
    }

    override fun setMinibarVisibility(visibility: Boolean, hideBottomNav: Boolean) {
        // A true visibility argument hides both the mini bar and its background; hideBottomNav is
        // not read.
        miniBar?.visibility = if (visibility) View.GONE else View.VISIBLE
        miniBarBackground?.visibility = if (visibility) View.GONE else View.VISIBLE
    }

    fun setShowBottomLayoutVisibility(visibility: Boolean) {
        MLog.d(TAG, "[setShowBottomLayoutVisibility] $visibility")
        // Animates only when the requested state differs from isHideNavView. Showing makes the nav
        // visible at the start of its slide back to 0; hiding moves the mini bar by the extra
        // hideBottomNavTranslation and makes the nav invisible at the end of its slide.
        if (visibility) {
            if (isHideNavView) {
                MLog.d(TAG, "[setShowBottomLayoutVisibility] showBottomLayout")
                miniBar?.animate()?.translationY(minibarTranslation)
                miniBarBackground?.animate()?.translationY(0f)
                bottomNavView.animate().translationY(0f).withStartAction { showBottomNavView() }
                isHideNavView = false
            }
        } else {
            if (!isHideNavView) {
                MLog.d(TAG, "[setShowBottomLayoutVisibility] hideBottomLayout")
                miniBar?.animate()?.translationY(hideBottomNavTranslation + minibarTranslation)
                miniBarBackground?.animate()?.translationY(hideBottomNavTranslation)
                bottomNavView.animate().translationY(hideBottomNavTranslation).withEndAction { hideBottomNavView() }
                isHideNavView = true
            }
        }
    }
}
