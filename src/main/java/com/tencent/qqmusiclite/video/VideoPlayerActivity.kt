/*
 * Runs a video player screen whose playback and UI state live in VideoPlayerViewModel; the
 * activity mostly turns system signals and view-model events into calls on that model. A launch
 * goes through the companion builder, which packs vids and report fields into an intent. onCreate
 * binds the layout, wires the LiveData observers, broadcast receivers and an orientation sensor
 * listener, then parseIntent loads the vids into the shared SafeStringList and asks the model to
 * fetch video info. Sensor rotation, back presses and configuration changes together move the
 * player between small, vertical fullscreen and landscape layouts. Music events, headset
 * unplugging and leaving Wi-Fi pause the video; onStop and onStart use resumeVideoOnStart and
 * skipResumeOnStart to decide whether playback comes back, and onDestroy resumes music that was
 * playing when the screen opened.
 */
package com.tencent.qqmusiclite.video

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ResColor
import app.res.StringRes
import app.dialog.ButtonParam
import app.ui.thread.BannerTips
import app.player.callbacks.RelativeSongInfo
import app.player.callbacks.SafeStringList
import app.player.PlayStateHelper
import app.player.state.PathTracker
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkBroadcastReceiver
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.databinding.ActivityVideoPlayerBinding
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class VideoPlayerActivity : BaseActivity() {

    /**
     * Setter values live in the companion, so they stay set for every later start call until
     * overwritten, including calls from onJumpVid. The source type is the exception: start uses it
     * once and puts it back to 0.
     */
    companion object Builder {
        /**
         * Extra keys shared by start, parseIntent and onSaveInstanceState, so a key must match on
         * the writing and reading side.
         */
        val PLAY_URL_TAG = "PLAY_URL_TAG"
        val VIDEO_VID_TAG = "VIDEO_VID_TAG"
        /**
         * start writes sourceType under this key, and parseIntent reads it back as the index into
         * SafeStringList of the vid to fetch.
         */
        val VIDEO_PLAY_INDEX = "VIDEO_PLAY_INDEX"
        val REPORT_SONG_MID_TAG = "REPORT_SONG_MID_TAG"
        val REPORT_SEARCH_KEY_TAG = "REPORT_SEARCH_KEY_TAG"
        val REPORT_FROM_PATH_TAG = "REPORT_FROM_PATH_TAG"

        private var playUrl: String? = null
        private var vidList: ArrayList<String>? = null
        private var songMid: String? = null
        private var searchKey: String? = null
        private var fromPath: String? = null
        private var sourceType: Int = 0

        /**
         * Each setter returns the companion itself, so calls can be chained before start, as
         * onJumpVid does.
         */
        fun setSourceType(type: Int): Builder {
            sourceType = type
            return this
        }

        fun setVidList(vid: ArrayList<String>): Builder {
            vidList = vid
            return this
        }

        fun setSongMid(songMid: String): Builder {
            this.songMid = songMid
            return this
        }

        fun setSearchKey(searchKey: String): Builder {
            this.searchKey = searchKey
            return this
        }

        fun setFromPath(fromPath: String): Builder {
            this.fromPath = fromPath
            return this
        }

        /**
         * A null context launches nothing and leaves sourceType as it was, since the reset only
         * happens inside the launch branch.
         */
        fun start(context: Context?) {
            if (context != null) {
                Intent(context, VideoPlayerActivity::class.java).let {
                    val bundle = Bundle()
                    bundle.putString(PLAY_URL_TAG, playUrl)
                    bundle.putStringArrayList(VIDEO_VID_TAG, vidList)
                    bundle.putString(REPORT_SONG_MID_TAG, songMid)
                    bundle.putString(REPORT_SEARCH_KEY_TAG, searchKey)
                    // A null path is sent as an empty string, which makes parseIntent build the
                    // path from PathTracker instead.
                    bundle.putString(REPORT_FROM_PATH_TAG, fromPath ?: "")
                    bundle.putInt(VIDEO_PLAY_INDEX, sourceType)
                    // Reset right after use, so a later start without setSourceType sends index 0.
                    sourceType = 0
                    it.putExtras(bundle)
                    context.startActivity(it)
                }
            }
        }
    }
    /**
     * Tag passed to every MLog call in this class.
     */
    private val logTag = "VideoPlayerActivity"
    private lateinit var viewModel: VideoPlayerViewModel
    private lateinit var binding: ActivityVideoPlayerBinding
    private var orientationListener: OrientationEventListener? = null
    private var wifiReceiver: WifiReceiver? = null
    private var headsetReceiver: HeadsetPlugReceiver? = null
    private val networkReceiver = NetworkBroadcastReceiver()
    /**
     * Music state when the screen opened. A related song started here clears it, so onDestroy only
     * calls resume for music that was playing before and was not replaced from this screen.
     */
    private var wasMusicPlaying = false
    /**
     * Play url read from the intent; when it is null or empty, parseIntent fetches by vid instead.
     */
    private var pendingPlayUrl: String? = null
    /**
     * Set after a related song starts playing so the next onStart neither sets playWhenReady nor
     * resumes the video; onStart clears it at its end, so it covers one start only.
     */
    private var skipResumeOnStart = false


    /**
     * Kept in a field so the same instance that onCreate registers is the one onDestroy
     * unregisters.
     */
    private val musicEventHandler = MusicEventHandleInterface {
        onPlayerEvent(it)
    }

    /**
     * Written in onStop from playingState and read in onStart. onPlayerEvent clears it when music
     * starts while the video is not playing, so that start does not resume the video over the
     * music.
     */
    private var resumeVideoOnStart: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screen stays on while this window is shown; onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A window feature has to be requested before any content view is set, so this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        MLog.d(logTag, "onCreate + orientation:" + resources.configuration.orientation)
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // From API 28 on, the window is kept out of the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MLog.d(logTag, "onCreate: LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER")
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        }
        // The view model is obtained before the layout is bound, because the binding and every
        // observer below refer to it.
        viewModel = ViewModelProvider(this).get(VideoPlayerViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_video_player)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        // The adapters and the player are set up before the observers are wired and before
        // parseIntent, which may call fetchVideoInfo right away.
        viewModel.initAdapters()
        viewModel.initPlayer(this)
        // Read only once. An exception counts as not playing, so onDestroy will then not try to
        // resume music.
        wasMusicPlaying = try {
            MusicPlayerHelper.getInstance().isPlaying
        } catch (e: Exception) {
            false
        }
        // Reports connected or disconnected through onNetworkChanged; the Wi-Fi check is a
        // separate receiver below.
        registerNetworkReceiver()

        // A screen created while not in portrait gets the fullscreen layout and hidden navigation
        // bar here, because onConfigurationChanged only runs on a later change. Any non-portrait
        // value is then written as landscape, so later LANDSCAPE checks agree with it.
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            viewModel.playerLayoutParams.value = viewModel.fullscreenLayoutParams()
            viewModel.verticalFullscreen.value = false
            hideNavigationBar()
            resources.configuration.orientation = Configuration.ORIENTATION_LANDSCAPE
        }

        //Event Observers are defined here
        viewModel.openVideoEvent.observe(this, this::onJumpVid)
        viewModel.finishSelf.observe(this, this::onFinishSelfChanged)
        viewModel.refreshRequest.observe(this, this::onPlayRequested)
        viewModel.backEvent.observe(this, this::onBackArrowEvent)
        viewModel.loginFirst.observe(this, this::onLoginFirstChanged)
        viewModel.completionErrorEvent.observe(this, this::onErrorDialogChanged)
        viewModel.offShelf.observe(this, this::onOffShelfChanged)
        viewModel.fullscreenEvent.observe(this, this::onNavigationBarChanged)
        viewModel.playSongEvent.observe(this, this::onRelativeSongClicked)
        viewModel.orientationChangeEvent.observe(this, this::onExpandOrientation)
        viewModel.songMoreEvent.observe(this, this::onShowActionSheet)

        // Listens to the same connectivity broadcast as networkReceiver, but this listener gets a
        // Wi-Fi or not-Wi-Fi flag for onWifiChanged.
        val networkListener = IntentFilter()
        networkListener.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        wifiReceiver = WifiReceiver()
        wifiReceiver?.setListener { isWifi ->
            onWifiChanged(isWifi)
        }
        registerReceiver(wifiReceiver, networkListener)

        // Headset plug broadcasts go to onHeadsetPlugChanged, where only an unplug has an effect.
        val headsetListener = IntentFilter()
        headsetListener.addAction(AudioManager.ACTION_HEADSET_PLUG)
        headsetReceiver = HeadsetPlugReceiver()
        headsetReceiver?.setListener { isConnected ->
            onHeadsetPlugChanged(isConnected)
        }
        registerReceiver(headsetReceiver, headsetListener)

        // Listen to the screen orientation change
        orientationListener =
            object : OrientationEventListener(this) {
                // Starts as portrait, so a first reading in the portrait band changes nothing,
                // while a first reading in a landscape band requests landscape and fullscreen.
                private var oldOrientation = Configuration.ORIENTATION_PORTRAIT
                // Angles run 0 to 359. Each band acts only on a change from oldOrientation, so
                // repeated readings in one band do not re-request the orientation. For example, 5
                // or 355 fall in the final else and mean portrait, 175 also means portrait, 90
                // means reverse landscape, 270 means landscape, and 30 or 135 match no band and
                // leave everything as it is.
                override fun onOrientationChanged(orientation: Int) {
                    if (orientation == ORIENTATION_UNKNOWN) return
                    // Readings within 10 degrees of 0 skip this block and are handled as portrait
                    // by the else branch.
                    if (orientation <= 350 && orientation >= 10) {
                        // A device held upside down is treated like upright portrait and leaves
                        // fullscreen.
                        if (orientation in 170..190) {
                            if (oldOrientation != Configuration.ORIENTATION_PORTRAIT) {
                                MLog.d(
                                    logTag,
                                    "onOrientationChanged() oldOrientation: " +
                                            oldOrientation +
                                            " , newOrientation " + Configuration.ORIENTATION_PORTRAIT
                                )
                                // Close Fullscreen
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                viewModel.fullscreen.value = false
                            }
                            oldOrientation = Configuration.ORIENTATION_PORTRAIT
                        } else if (orientation in 80..100) {
                            if (oldOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                                MLog.d(
                                    logTag,
                                    "onOrientationChanged() oldOrientation: " +
                                            oldOrientation +
                                            " , newOrientation " +
                                            Configuration.ORIENTATION_LANDSCAPE
                                )
                                // Open Fullscreen
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                viewModel.fullscreen.value = true
                            }
                            oldOrientation = Configuration.ORIENTATION_LANDSCAPE
                        } else if (orientation in 260..280) {
                            if (oldOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                                MLog.d(
                                    logTag,
                                    "onOrientationChanged() oldOrientation: " +
                                            oldOrientation +
                                            " , newOrientation " +
                                            Configuration.ORIENTATION_LANDSCAPE
                                )
                                // Open Fullscreen
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                viewModel.fullscreen.value = true
                            }
                            oldOrientation = Configuration.ORIENTATION_LANDSCAPE
                        }
                    } else {
                        if (oldOrientation != Configuration.ORIENTATION_PORTRAIT) {
                            MLog.d(
                                logTag,
                                "onOrientationChanged() oldOrientation: " +
                                        oldOrientation +
                                        " , newOrientation " + Configuration.ORIENTATION_PORTRAIT
                            )
                            // Close Fullscreen
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            viewModel.fullscreen.value = false
                        }
                        oldOrientation = Configuration.ORIENTATION_PORTRAIT
                    }
                }
            }
        // Without an orientation sensor the listener stays off, and orientation then changes only
        // through onExpandOrientation, back presses and the system.
        if (orientationListener?.canDetectOrientation() == true) {
            orientationListener?.enable()
        } else {
            MLog.e(logTag, "this phone cannot detect orientation event!!!")
            orientationListener?.disable()
        }
        // Saved vid and position are copied into the intent so parseIntent handles restore and a
        // fresh launch the same way. The saved vid becomes the whole list, so its index is 0.
        if (savedInstanceState != null) {
            val vid = savedInstanceState.getString("TAG_VIDEO_VID_STORE")
            if (vid != null) {
                intent.putExtra("TAG_VIDEO_VID_STORE", savedInstanceState.getString("TAG_VIDEO_VID_STORE"))
                intent.putExtra(VIDEO_PLAY_INDEX, 0)
            }
            // The position is copied even when no vid was saved; getLong gives 0 when the key is
            // absent.
            intent.putExtra("TAG_PLAY_POSITION_STORE", savedInstanceState.getLong("TAG_PLAY_POSITION_STORE"))
        }

        // init value
        parseIntent(intent)

        // Registered last; onDestroy removes the same handler.
        MusicPlayerHelper.getInstance().registerEventHandleInterface(musicEventHandler)
    }

    /**
     * Turns the orientation sensor back on after onShowActionSheet turned it off; the orientation
     * stays portrait until the listener sees a change of band.
     */
    fun onSheetDismissed(di: DialogInterface?){
        orientationListener?.enable()
    }

    /**
     * Acts only when all three hold: not on Wi-Fi, on mobile data, and mobile video not allowed in
     * preferences. Even then it acts only while the player is playing. It pauses, shows the
     * no-Wi-Fi tip and sends a report; onStart reads that tip to keep playWhenReady off.
     */
    fun onWifiChanged(isWifi:Boolean){
        MLog.d(
            logTag,
            "wifi listener :isWifi $isWifi, NetworkUtils.isMobileData " +
                    "${NetworkUtils.isMobileData(true)}, " +
                    "MusicPreferences.getInstance().canUseMobileNetworkVideo()" +
                    ": ${MusicPreferences.getInstance().canUseMobileNetworkVideo()}"
        )
        if (!isWifi && NetworkUtils.isMobileData(true) &&
            !MusicPreferences.getInstance().canUseMobileNetworkVideo()) {
            MLog.d(logTag, "wifi listener :not wifi, cannot play at mobile network")
            if (viewModel.player?.isPlaying == true) {
                viewModel.pause()
                viewModel.noWifiTipVisible.value = true
                ClickExpoReport(6000076, 1).report()
            }
        }
    }

    /**
     * Only a disconnect pauses; plugging a headset in does not resume playback.
     */
    fun onHeadsetPlugChanged(isConnected:Boolean){
        if (!isConnected) {
            MLog.d(logTag, "headset is not connected")
            viewModel.pause()
        }
    }

    /**
     * Only true finishes; null and false are ignored.
     */
    fun onFinishSelfChanged(finishSelf:Boolean?){
        MLog.d(logTag, "observe finishSelf $finishSelf")
        if (finishSelf == true) {
            finish()
        }
    }

    /**
     * The pair holds a vid and a start position, passed to the same fetchVideoInfo call that
     * parseIntent uses.
     */
    fun onPlayRequested(pair: Pair<String,Long>?){
        if(pair != null){
            viewModel.fetchVideoInfo(pair.first, pair.second)
        }
    }

    /**
     * The back arrow goes through onBackPressed, so it steps through the layouts the same way the
     * system back key does.
     */
    fun onBackArrowEvent(b1: Boolean?) {
        MLog.d(logTag, "observe backArrowEvent $b1")
        if(b1 == true){
            onBackPressed()
        }
    }

    fun onLoginFirstChanged(b1: Boolean?) {
        MLog.d(logTag, "observe loginFirst $b1")
        if(b1 == true){
            viewModel.login(this)
        }
    }

    /**
     * The coroutine waits until the alert is dismissed and only then finishes. lifecycleScope
     * cancels it if the activity is destroyed first, and then finish is not reached.
     */
    fun onErrorDialogChanged(b1: Boolean?) {
        MLog.d(logTag, "observe showErrorDialog $b1")
        if(b1 == true){
            lifecycleScope.launch {
                showIKnowAlert(
                    this@VideoPlayerActivity,
                    getString(StringRes.video_error_play_exception)
                )
                finish()
            }
        }
    }

    /**
     * Same flow as the error alert, with the off-shelf text.
     */
    fun onOffShelfChanged(b1: Boolean?){
        MLog.d(logTag, "observe offShelfDialog $b1")
        if(b1 == true){
            lifecycleScope.launch {
                showIKnowAlert(this@VideoPlayerActivity, getString(StringRes.mv_off_shelf))
                finish()
            }
        }
    }

    /**
     * A null value falls into the else branch and shows the navigation bar.
     */
    fun onNavigationBarChanged(b1: Boolean?){
        MLog.d(logTag, "observe hideNavigationBar $b1")
        if(b1 == true){
            hideNavigationBar()
        }else{
            showNavigationBar()
        }
    }

    /**
     * A song that cannot be played or tried is ignored. Otherwise music starts with a one-song
     * list at position 0, and the last argument is the same path id that getPathID would return
     * for the current orientation.
     */
    fun onRelativeSongClicked(info: SongInfo?) {
        MLog.d(logTag, "observe jumpSongInfo $info")
        info?.run {
            viewModel.viewModelScope.launch {
                val songInList = listOf<SongInfo>(info)
                if (info.canPlayOrTry()) {
                    MLog.d(logTag, "on relative song click, can play")
                    MusicUtil.initPlayListAndPlayUsePos(
                        115, 0, songInList, 0,
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                            42800055
                        else
                            42800054
                    )
                    // The video pauses for the music. Clearing wasMusicPlaying keeps onDestroy
                    // from calling resume on top of it, and skipResumeOnStart stops the next
                    // onStart from starting the video again.
                    viewModel.player?.pause()
                    wasMusicPlaying = false
                    skipResumeOnStart = true
                    // Rebuilds every item so that only the one whose songId equals info.id shows
                    // the pause icon and highlight colours. For example, with three songs where
                    // the second matches, index 1 is highlighted and indexes 0 and 2 get the play
                    // icon and normal colours. Indexes are renumbered from list position, and a
                    // null list stays null.
                    viewModel.relativeSongs.value = viewModel.relativeSongs.value?.mapIndexed {
                            index, relativeSongInfo ->
                        val isPlaying = info.id == relativeSongInfo.songId
                        RelativeSongInfo(
                            index,
                            relativeSongInfo.songName,
                            relativeSongInfo.singerName,
                            relativeSongInfo.isVipIconVisible,
                            if(isPlaying)DrawableRes.video_player_pause
                            else DrawableRes.video_player_play,
                            if(isPlaying)ResColor.skin_highlight_selected_color_ivory
                            else ResColor.skin_text_main_color_ivory,
                            if(isPlaying)ResColor.skin_highlight_selected_color_ivory
                            else ResColor.skin_text_sub_color_ivory,
                            relativeSongInfo.picUrl,
                            relativeSongInfo.songId
                        )
                    }
                }
            }
        }
    }


    /**
     * onPlayerEvent
     * pauses the video when music starts playing
     * @param event
     */
    fun onPlayerEvent(event: Int) {
        MLog.d(logTag, "player event: $event")

        // Reacts only to event code 200 while PlayStateHelper reports a song active; other events
        // are only logged.
        if (event == 200 && PlayStateHelper.isSongActive()) {
            MLog.d(logTag, "Music start play, pause video")
            // A playing video is paused. Otherwise the resume flag is cleared, so the next onStart
            // does not restart the video over the music.
            if (viewModel.playingState.value == true) {
                viewModel.pause()
            } else {
                resumeVideoOnStart = false
            }
        }
    }

    fun onJumpVid(vid: String) {
        MLog.d(logTag, "observe jumpVid $vid")
        // The path gets this page's id for the current orientation unless the string already
        // contains it. For example, in portrait "a,b" becomes "a,b,42800054", while "a,42800054"
        // is left unchanged.
        var fromPath = PathTracker.buildPath()
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(!fromPath.contains("42800055"))
                fromPath += ",42800055"
        }else{
            if(!fromPath.contains("42800054"))
                fromPath += ",42800054"
        }
        // Other Builder fields keep the values from the last start call; the index starts at 0.
        Builder.setFromPath(fromPath)
            .setVidList(arrayListOf(vid))
            .start(this)
    }

    /**
     * Flips the requested orientation against the current configuration: landscape asks for
     * portrait, and anything else asks for landscape.
     */
    fun onExpandOrientation(b1: Boolean?) {
        MLog.d(logTag, "observe expandOrientation $b1")
        if(b1 == true){
            if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                MLog.d(logTag, "current orientation is landscape")
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    fun onShowActionSheet(info: SongInfo?) {
        MLog.d(logTag, "observe showActionSheetSongInfo $info")
        info?.run {
            // The sensor is turned off and portrait is forced while the sheet is shown, so
            // rotating the device cannot change orientation under it; dismissal turns the sensor
            // back on.
            orientationListener?.disable()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            val actionSheet = PlayListActionSheet(this@VideoPlayerActivity, info, this@VideoPlayerActivity)

            //re-enable orientation listening when the sheet is dismissed
            actionSheet.setOnDismissListener { di ->
                onSheetDismissed(di)
            }
            actionSheet.show()
        }
    }

    /**
     * parse intent, store video vid
     * @param intent
     */
    private fun parseIntent(intent: Intent) {
        // Also called from onNewIntent. SafeStringList is shared state, so it is cleared first to
        // drop vids left from an earlier intent.
        MLog.d(logTag, "parseIntent")

        pendingPlayUrl = intent.getStringExtra(PLAY_URL_TAG)
        SafeStringList.items.clear()

        val vidList = intent.getStringArrayListExtra(VIDEO_VID_TAG)
        if (vidList != null) {
            SafeStringList.items.addAll(vidList)
        }

        // A restored vid replaces the whole list, which is why onCreate stores index 0 with it.
        intent.getStringExtra("TAG_VIDEO_VID_STORE")?.let {
            SafeStringList.items.clear()
            SafeStringList.items.add(it)
        }

        var index: Int = intent.getIntExtra(VIDEO_PLAY_INDEX, 0)
        val lastPos = intent.getLongExtra("TAG_PLAY_POSITION_STORE", 0)

        viewModel.reportFrom = intent.getStringExtra(REPORT_SONG_MID_TAG)
        viewModel.reportSource = intent.getStringExtra(REPORT_SEARCH_KEY_TAG)
        // Both branches append this page's id for the current orientation unless the path already
        // contains it; an empty path is first rebuilt from PathTracker. The check is a plain
        // substring match. For example, "x,42800054" stays as it is in portrait and becomes
        // "x,42800054,42800055" in landscape.
        var reportFromPath = intent.getStringExtra(REPORT_FROM_PATH_TAG) ?: ""
        if(reportFromPath.isEmpty()){
            reportFromPath = PathTracker.buildPath()
            if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                if(!reportFromPath.contains("42800055"))
                    reportFromPath += ",42800055"
            }else{
                if(!reportFromPath.contains("42800054"))
                    reportFromPath += ",42800054"
            }
        } else {
            if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                if(!reportFromPath.contains("42800055"))
                    reportFromPath += ",42800055"
            }else{
                if(!reportFromPath.contains("42800054"))
                    reportFromPath += ",42800054"
            }
        }
        viewModel.reportTrace = reportFromPath

        // With neither a play url nor any vid there is nothing to play, so a tip is shown and the
        // screen closes.
        if(pendingPlayUrl.isNullOrEmpty() && SafeStringList.items.isEmpty()){
            MLog.e(logTag, "parseIntent, we cannot play nothing!!!")
            BannerTips.showMainResource(StringRes.video_error_no_data)
            finish()
        } else {
            // Fetch video info if there's only video vid
            if (pendingPlayUrl.isNullOrEmpty()) {
                MLog.d(logTag, "parseIntent: play url is empty")
                // An index outside the list gives null from getItem, and an empty vid is then
                // fetched.
                viewModel.fetchVideoInfo(SafeStringList.getItem(index) ?: "", lastPos)
            } else {
                MLog.d(logTag, "parseIntent: play url")
            }
        }
    }

    /**
     * show system nav bar to the current page when exiting full screen
     */
    private fun showNavigationBar() {
        MLog.d(logTag, "showNavigationBar")
        // Assigning the flags replaces all earlier ones, which drops HIDE_NAVIGATION and brings
        // the navigation bar back.
        window.decorView.systemUiVisibility =
            (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    )
    }

    /**
     * hide system nav bar to the current page and display it as a full screen page
     */
    private fun hideNavigationBar() {
        MLog.d(logTag, "hideNavigationBar")
        // Sticky immersive mode means a swipe shows the bar for a moment, and it then hides again
        // without any callback here.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /**
     * register network receiver
     */
    private fun registerNetworkReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkReceiver, filter)
        // The listener is set after registering, and every change is routed to onNetworkChanged.
        networkReceiver.setNetworkChangeListener {
            onNetworkChanged()
        }
    }

    /**
     * onNetworkChanged
     * called when network state changed
     */
    fun onNetworkChanged() {
        // networkConnected follows NetworkUtils.isConnected on every broadcast, whether or not the
        // value changed.
        if (!NetworkUtils.isConnected()) {
            viewModel.networkConnected.value = false
        } else {
            viewModel.networkConnected.value = true
        }
    }

    // path id of the landscape or portrait player page
    override fun getPathID(): String {
        return if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            "42800055"
        else
            "42800054"
    }

    /**
     * Steps back one level at a time. An open resolution panel is closed first. Landscape or
     * fullscreen returns to the portrait small layout. A vertical video in vertical fullscreen
     * shrinks to the small layout. Only after that does the activity finish.
     */
    override fun onBackPressed() {
        MLog.d(logTag, "onBackPressed")
        if(viewModel.resolutionViewVisible.value == true) {
            MLog.d(logTag, "onBackPressed hide resolution view")
            viewModel.resolutionTextVisible.value = true
            viewModel.resolutionViewVisible.value = false
        }
        else
        // if the current orientation is landscape, return to the portrait small screen
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ||
            viewModel.fullscreen.value == true
        ) {
            MLog.d(logTag, "onBackPressed on landscape")
            // Close Fullscreen
            if(viewModel.fullscreen.value == false){
                finish()
            }
            viewModel.verticalFullscreen.value = false
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            viewModel.playerLayoutParams.value = viewModel.smallLayoutParams()
            viewModel.fullscreen.value = false
            viewModel.playControlVisible.value = false
            showNavigationBar()
        } else {
            MLog.d(logTag, "onBackPressed on portrait")
            // A vertical video in vertical fullscreen needs one more back press, which shrinks it
            // to the small layout before any later press can finish.
            if(viewModel.verticalVideo.value == true) {
                if(viewModel.verticalFullscreen.value == true) {
                    MLog.d(logTag, "onBackPressed on portrait, vertical video. change to small screen")
                    viewModel.playerLayoutParams.value = viewModel.smallLayoutParams()
                    viewModel.verticalFullscreen.value = false
                    viewModel.playControlVisible.value = false
                    showNavigationBar()
                    return
                }
            }
            MLog.d(logTag, "onBackPressed finish")
            finish()
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        MLog.d(logTag,"onConfigurationChanged")
        // Landscape gets the fullscreen layout with the navigation bar hidden. Every other
        // orientation gets the small layout with the bar shown. Both clear vertical fullscreen and
        // hide the play controls.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MLog.d(logTag,"onConfigurationChanged to landscape")
            viewModel.playerLayoutParams.value = viewModel.fullscreenLayoutParams()
            viewModel.verticalFullscreen.value = false
            hideNavigationBar()
        } else {
            MLog.d(logTag,"onConfigurationChanged to landscape")
            viewModel.playerLayoutParams.value = viewModel.smallLayoutParams()
            viewModel.verticalFullscreen.value = false
            showNavigationBar()
        }
        viewModel.playControlVisible.value = false
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        MLog.d(logTag, "onDestroy")
        // Everything registered in onCreate is released here: both receivers, the network
        // receiver, the orientation listener, the player and the music event handler.
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        unregisterReceiver(headsetReceiver)
        unregisterReceiver(wifiReceiver)

        networkReceiver.let {
            unregisterReceiver(it)
        }
        orientationListener?.disable()
        orientationListener = null
        viewModel.destroyVideoPlayer()

        // Music is resumed only if it was playing when the screen opened and no related song was
        // started here; a failure from the player is ignored.
        if (wasMusicPlaying) {
            MLog.d(logTag, "onDestroy: resume music play")
            try {
                MusicPlayerHelper.getInstance().resume()
            } catch (e: Exception) {
            }
        }
        MusicPlayerHelper.getInstance().unregisterEventHandleInterface(musicEventHandler)
    }

    override fun onNewIntent(intent: Intent) {
        MLog.d(logTag, "onNewIntent")
        super.onNewIntent(intent)
        // Reparses the new intent, so SafeStringList and the report fields are replaced for the
        // new video.
        intent?.let {
            parseIntent(it)
        }
    }

    override fun onResume() {
        MLog.d(logTag, "onResume + orientation:" + resources.configuration.orientation)
        super.onResume()
        // Sends an exposure report chosen by the current orientation each time the screen resumes.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ClickExpoReport(6000074, 1).report()
        } else {
            ClickExpoReport(6000075, 1).report()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        MLog.d(logTag, "onSaveInstanceState")
        // Only the vid played from the list is saved; on restore it becomes the whole list.
        outState.putString("TAG_VIDEO_VID_STORE", SafeStringList.getItem(intent.getIntExtra(VIDEO_PLAY_INDEX, 0)))
        // The position comes from the player, or 0 when there is no player.
        outState.putLong("TAG_PLAY_POSITION_STORE",viewModel.player?.currentPosition ?: 0)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        MLog.d(logTag, "onStart + orientation:" + resources.configuration.orientation)
        super.onStart()
        // playWhenReady is turned on only when the no-Wi-Fi tip is exactly false and no related
        // song was just started. A null tip value also keeps it off.
        if (viewModel.noWifiTipVisible.value == false) {
            viewModel.player?.playWhenReady = !skipResumeOnStart
        } else {
            viewModel.player?.playWhenReady = false
        }
        // The video is resumed only if it was playing at the last onStop, under the same tip and
        // skip conditions. Clearing skipResumeOnStart afterwards limits its effect to this one
        // start.
        if (resumeVideoOnStart) {
            if (viewModel.noWifiTipVisible.value == false && !skipResumeOnStart) {
                MLog.d(logTag, "onStart: to resume")
                viewModel.resume()
            }
        }
        skipResumeOnStart = false
    }

    override fun onStop() {
        MLog.d(logTag, "onStop")
        // Read before pausing, so it holds the playing state from before this stop rather than the
        // state after the pause.
        resumeVideoOnStart = (viewModel.playingState.value == true)
        super.onStop()
        // Pausing and turning off playWhenReady keeps the video silent while the screen is not
        // visible; onStart decides whether it comes back.
        viewModel.pause()
        viewModel.player?.playWhenReady = false
    }

    /**
     * Suspends until the dialog is dismissed and then resumes with true. The button only
     * dismisses, and the dismiss listener resumes the coroutine. The isActive check stops a resume
     * after cancellation or a second dismiss. With a null activity no dialog is shown, and the
     * call waits until its coroutine is cancelled.
     */
    suspend fun showIKnowAlert(
        activity: BaseActivity?,
        text: String
    ): Boolean =
        suspendCancellableCoroutine { continuation ->
            activity?.let { act ->
                val dialog = NormalDialogFragment(
                    text,
                    null,
                    null,
                    ButtonParam(
                        StringRes.dialog_button_unicom_connect_fail,
                        null,
                        { it.dismiss() }
                    ),
                    onDismissListener = {
                        if (continuation.isActive) {
                            continuation.resume(true)
                        }
                    }
                )
                dialog.showSafely(act.supportFragmentManager)
            }
        }
}
