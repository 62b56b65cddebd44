/*
 * Runs a video player overlay: it inflates one layout and starts with every child hidden. The
 * host's public setters then show one group at a time: playback bar, drag-seek overlay, no-Wi-Fi
 * prompt or next-up countdown. Child clicks are forwarded to registered listeners, and horizontal
 * drags on the view itself become seek fractions reported through SeekPercentListener. The groups
 * share two flags: controlsEnabled, which the prompt and countdown groups clear to stop drag
 * seeking, and seekViewVisible, which gates tap detection and the non-Ignore seek setters. A
 * main-looper runnable hides the bar after five seconds, and a java.util.Timer fills the countdown
 * bar and then fires its completion listener.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.task.DrawableIds
import app.media.task.LayoutRes
import app.media.task.ViewIds
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.ui.view.MiLitePlayerLoadingView
import java.util.Timer
import java.util.TimerTask

/**
 * 这个View分开横屏和竖屏用不同的控制栏逻辑
 */
class MiLitePLayerControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Child views are looked up once in init and stay null if the layout lacks an id, so every
     * access below goes through a safe call.
     */
    private var playIcon: ImageView? = null
    private var pauseIcon: ImageView? = null
    private var currentText: TextView? = null
    private var playSeekBar: SeekBar? = null
    private var durationText: TextView? = null
    private var expandIcon: ImageView? = null
    private var noNetworkText: TextView? = null
    private var bgAllowPlay: ImageView? = null
    private var allowPlayGreen: ImageView? = null
    private var allowText: TextView? = null
    private var bgSeek: ImageView? = null
    private var seekPositionText: TextView? = null
    private var seekDurationText: TextView? = null
    private var seekPositionSeek: SeekBar? = null
    private var ctrlBg: View? = null

    /**
     * Host callbacks are stored here and called from inside the internal click handlers, so the
     * view can change its own visibility before or after the host reacts.
     */
    private var controllerViewClickListener: OnClickListener? = null
    private var playIconClickListener: OnClickListener? = null
    private var pauseIconClickListener: OnClickListener? = null
    private var expandIconClickListener: OnClickListener? = null
    private var allowPlayClickListener: OnClickListener? = null
    private var playSeekbarChangeListener: SeekBar.OnSeekBarChangeListener? = null
    /**
     * True while the drag-seek overlay is shown. setSeekViewVisible acts only when this changes,
     * and while it is true touch-up is never treated as a tap and the non-Ignore seek setters do
     * nothing.
     */
    private var seekViewVisible = false

    private var seekPercentListener: SeekPercentListener? = null

    /**
     * Touch-down coordinates in view pixels. Both axes are used for tap detection, but only X
     * drives seeking.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Seek overlay position at touch-down as a fraction: the bar's progress out of 1000 divided by
     * 1000, so progress 250 gives 0.25.
     */
    private var touchDownProgress = 0f

    /**
     * Read only when the bar is shown, to choose between the pause icon (playing) and the play
     * icon (not playing).
     */
    private var isPlaying = false
    /**
     * Picks the expand icon drawable when the bar is shown.
     */
    private var isVerticalVideo = false
    /**
     * Together with landscape orientation, decides whether the title, favourite, resolution and
     * repeat-mode views appear with the bar.
     */
    private var isVerticalFullScreen = false
    // 是否响应滑动seek操作
    private var controlsEnabled = true

    // 自动进入下一首的相关ui
    private var nextText: TextView? = null
    private var nextName: TextView? = null
    private var nextPlayProgress: ProgressBar? = null
    private var nextPlayIcon: ImageView? = null
    private var bgCancel: ImageView? = null
    private var cancelText: TextView? = null
    private var restartPlay: ImageView? = null
    private var restartText: TextView? = null
    private var backArrow: ImageView? = null

    /**
     * Stored callbacks for the next-up countdown group and the back arrow.
     */
    private var nextPlayClickListener: OnClickListener? = null
    private var nextCancelClickListener: OnClickListener? = null
    private var restartClickListener: OnClickListener? = null
    private var backIconClickListener: OnClickListener? = null

    // 标题，横屏时使用
    private var landTitle: TextView? = null
    /**
     * Only selects which favourite drawable favIcon shows.
     */
    private var isFav = false
    // 喜欢按钮，横屏时使用
    private var favIcon: ImageView? = null
    /**
     * Checked only by setNoWifiTipVisible, where it stops the prompt from being shown but not from
     * being hidden.
     */
    private var isDisablePlayCtrView = false
    // 当前分辨率
    private var currentResolutionText: TextView? = null
    // 当前缓存失败
    private var bufferFailedText: TextView? = null
    // 当前用户需要购买才能播放歌曲
    private var needPayText: TextView? = null
    // 循环模式
    private var repeatModeIcon: ImageView? = null
    // 播放缓冲中
    private var playerBufferingView: MiLitePlayerLoadingView? = null
    // 喜欢按钮监听器
    private var favIconClickListener: OnClickListener? = null
    // 分辨率按钮监听器
    private var resolutionTextClickListener: OnClickListener? = null
    // 循环模式按钮监听器
    private var repeatModeClickListener: OnClickListener? = null

    companion object {
        private const val TAG = "MiLitePLayerCtlView"
        /**
         * Delay in milliseconds before hideBarRunnable hides the playback bar.
         */
        private const val DELAY_HIDE_BAR_TIME = 5000L
        // 进度刷新间隔时间, 单位ms
        private const val PROGRESS_TIME = 10L
        /**
         * Length of the next-up countdown in milliseconds; with ticks every PROGRESS_TIME this
         * gives 5000 / 10 = 500 ticks.
         */
        private const val PROGRESS_TOTAL = 5000L
    }

    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread even when posted
     * from the timer thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as a single instance so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private val hideBarRunnable = object : Runnable {
        override fun run() {
            setPlayControllerVisible(false)
        }
    }
    /**
     * Replaced rather than reused on each countdown start, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private var progressTimer = Timer()

    fun setOnControllerViewClick(l: OnClickListener?) {
        controllerViewClickListener = l
    }

    fun setOnPlayIconClickListener(l: OnClickListener?) {
        playIconClickListener = l
    }

    fun setOnPauseIconClickListener(l: OnClickListener?) {
        pauseIconClickListener = l
    }

    fun setOnExpandIconClickListener(l: OnClickListener?) {
        expandIconClickListener = l
    }

    fun setOnAllowPlayClickListener(l: OnClickListener?) {
        allowPlayClickListener = l
    }

    fun setOnNextPlayClickListener(l: OnClickListener?) {
        nextPlayClickListener = l
    }

    fun setOnNextCancelClickListener(l: OnClickListener?) {
        nextCancelClickListener = l
    }

    /**
     * The listener is invoked on the main thread with nextPlayProgress as its view argument once
     * the countdown finishes.
     */
    fun setOnNextProgressCompleteListener(l: OnClickListener?) {
        nextProgressCompleteListener = l
    }

    fun setOnRestartClickListener(l: OnClickListener?) {
        restartClickListener = l
    }

    /**
     * Receives every callback of the playback seek bar unchanged, including programmatic progress
     * changes with fromUser false.
     */
    fun setOnPlaySeebarChangeListener(l: SeekBar.OnSeekBarChangeListener?) {
        playSeekbarChangeListener = l
    }

    fun setOnBackIconClickListener(l: OnClickListener?) {
        backIconClickListener = l
    }

    fun setOnFavIconClickListener(l: OnClickListener?) {
        favIconClickListener = l
    }

    fun setOnResolutionTextClickListener(l: OnClickListener?) {
        resolutionTextClickListener = l
    }

    fun setOnRepeatModeClickListener(l: OnClickListener?) {
        repeatModeClickListener = l
    }

    /**
     * Receives live fractions while dragging and a final fraction on release; see onTouchEvent.
     */
    fun setonSeekPercentListener(l: SeekPercentListener?) {
        seekPercentListener = l
    }

    /**
     * Order matters: the layout must be inflated before the lookups, and hideAllViews runs last so
     * the view starts with nothing shown and no hide pending.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutRes.milite_player_controller, this)

        playIcon = findViewById(ViewIds.play_icon)
        pauseIcon = findViewById(ViewIds.pause_icon)
        currentText = findViewById(ViewIds.current_time_text)
        playSeekBar = findViewById(ViewIds.play_seekbar)
        durationText = findViewById(ViewIds.duration_text)
        expandIcon = findViewById(ViewIds.expand_icon)
        noNetworkText = findViewById(ViewIds.no_network)
        bgAllowPlay = findViewById(ViewIds.bg_allow_play)
        allowPlayGreen = findViewById(ViewIds.allow_play_green)
        allowText = findViewById(ViewIds.allow_text)
        bgSeek = findViewById(ViewIds.bg_seek)
        seekPositionText = findViewById(ViewIds.seek_position)
        seekDurationText = findViewById(ViewIds.seek_duration)
        seekPositionSeek = findViewById(ViewIds.seek_position_seek)
        ctrlBg = findViewById(ViewIds.ctrl_bg)

        nextText = findViewById(ViewIds.next_text)
        nextName = findViewById(ViewIds.next_name)
        nextPlayProgress = findViewById(ViewIds.next_play_progress)
        nextPlayIcon = findViewById(ViewIds.next_play_icon)
        bgCancel = findViewById(ViewIds.bg_cancel)
        cancelText = findViewById(ViewIds.cancel_text)
        restartPlay = findViewById(ViewIds.restart_play)
        restartText = findViewById(ViewIds.restart_text)
        backArrow = findViewById(ViewIds.back_arrow)
        landTitle = findViewById(ViewIds.land_title)
        favIcon = findViewById(ViewIds.fav_icon)
        currentResolutionText = findViewById(ViewIds.current_resolution_text)
        bufferFailedText = findViewById(ViewIds.buffer_failed)
        needPayText = findViewById(ViewIds.need_pay)
        repeatModeIcon = findViewById(ViewIds.repeat_mode_icon)
        playerBufferingView = findViewById(ViewIds.player_buffering_view)
        // Reached through performClick when onTouchEvent classifies a touch as a tap.
        setOnClickListener {
            controllerViewClickListener?.onClick(it)
        }

        // Pressing play or pause restarts the five-second hide delay so the bar stays up after the
        // press.
        playIcon?.setOnClickListener {
            refreshBarHideTime()
            playIconClickListener?.onClick(it)
        }
        pauseIcon?.setOnClickListener {
            refreshBarHideTime()
            pauseIconClickListener?.onClick(it)
        }
        expandIcon?.setOnClickListener {
            expandIconClickListener?.onClick(it)
        }

        // The prompt is hidden first, which also sets controlsEnabled back to true, before the
        // host is told playback was allowed.
        bgAllowPlay?.setOnClickListener {
            setNoWifiTipVisible(false)
            allowPlayClickListener?.onClick(it)
        }

        // Hiding the countdown group also cancels progressTimer, so the completion listener does
        // not fire after the user picked the next item.
        nextPlayIcon?.setOnClickListener {
            setNextPlayVisible(false)
            nextPlayClickListener?.onClick(it)
        }
        bgCancel?.setOnClickListener {
            setNextPlayVisible(false)
            progressTimer.cancel()
            nextCancelClickListener?.onClick(it)
        }
        // The restart icon and its label share the same behaviour and the same listener.
        restartPlay?.setOnClickListener {
            setNextPlayVisible(false)
            progressTimer.cancel()
            restartClickListener?.onClick(it)
        }
        restartText?.setOnClickListener {
            setNextPlayVisible(false)
            progressTimer.cancel()
            restartClickListener?.onClick(it)
        }
        backArrow?.setOnClickListener {
            backIconClickListener?.onClick(it)
        }
        // 喜欢
        favIcon?.setOnClickListener {
            favIconClickListener?.onClick(it)
        }
        // 当前分辨率
        currentResolutionText?.setOnClickListener {
            resolutionTextClickListener?.onClick(it)
        }
        // 循环模式
        repeatModeIcon?.setOnClickListener {
            repeatModeClickListener?.onClick(it)
        }

        // Wraps the host listener so a listener set after init is still reached, because the field
        // is read on each callback.
        playSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                playSeekbarChangeListener?.onProgressChanged(bar, progress, fromUser)
            }
            override fun onStartTrackingTouch(bar: SeekBar) {
                playSeekbarChangeListener?.onStartTrackingTouch(bar)
            }
            override fun onStopTrackingTouch(bar: SeekBar) {
                playSeekbarChangeListener?.onStopTrackingTouch(bar)
            }
        })

        hideAllViews()
    }

    /**
     * Sets every child to GONE, drops any pending auto-hide, and turns drag seeking back on.
     * Callers that need controlsEnabled false must clear it after calling this, as
     * setNoWifiTipVisible and setNextPlayVisible do.
     */
    private fun hideAllViews() {
        playIcon?.visibility = View.GONE
        pauseIcon?.visibility = View.GONE
        currentText?.visibility = View.GONE
        playSeekBar?.visibility = View.GONE
        durationText?.visibility = View.GONE
        expandIcon?.visibility = View.GONE
        noNetworkText?.visibility = View.GONE
        bgAllowPlay?.visibility = View.GONE
        allowPlayGreen?.visibility = View.GONE
        allowText?.visibility = View.GONE
        bgSeek?.visibility = View.GONE
        seekPositionText?.visibility = View.GONE
        seekDurationText?.visibility = View.GONE
        seekPositionSeek?.visibility = View.GONE
        ctrlBg?.visibility = View.GONE

        nextText?.visibility = View.GONE
        nextName?.visibility = View.GONE
        nextPlayProgress?.visibility = View.GONE
        nextPlayIcon?.visibility = View.GONE
        bgCancel?.visibility = View.GONE
        cancelText?.visibility = View.GONE
        restartPlay?.visibility = View.GONE
        restartText?.visibility = View.GONE
        backArrow?.visibility = View.GONE
        landTitle?.visibility = View.GONE
        favIcon?.visibility = View.GONE
        currentResolutionText?.visibility = View.GONE
        bufferFailedText?.visibility = View.GONE
        needPayText?.visibility = View.GONE
        repeatModeIcon?.visibility = View.GONE
        playerBufferingView?.visibility = View.GONE
        mainHandler.removeCallbacks(hideBarRunnable)
        controlsEnabled = true
    }

    /**
     * Removing before posting keeps at most one hide pending, so each call restarts the full 5000
     * ms wait.
     */
    private fun refreshBarHideTime() {
        MLog.d(TAG, "refreshBarHideTime")
        mainHandler.removeCallbacks(hideBarRunnable)
        mainHandler.postDelayed(hideBarRunnable, DELAY_HIDE_BAR_TIME)
    }

    /**
     * Declared here but set through setOnNextProgressCompleteListener above; member order does not
     * matter for class properties.
     */
    private var nextProgressCompleteListener: OnClickListener? = null

    /** 刷新进度 TimerTask */
    private fun startProgressTimer() {
        // Stops any countdown already running so two tasks never advance the bar at once.
        progressTimer.cancel()
        val timer = Timer()
        progressTimer = timer
        // Tick counter captured by the task; it grows on the timer thread and its value is read
        // when the posted update runs.
        var count = 0
        progressTimer.schedule(object : TimerTask() {
            override fun run() {
                // 记录刷新进度次数
                count++
                if (count <= PROGRESS_TOTAL / PROGRESS_TIME) {
                    // TimerTask runs on the Timer's own thread, so view updates are posted to the
                    // main looper. The completion callback below is posted there as well.
                    Handler(Looper.getMainLooper()).post {
                        // Setting max to 0 first clamps progress to 0 before the real range of
                        // 1000 is applied. Tick 250 of 500 gives 250 / 500 * 1000 = 500.
                        nextPlayProgress?.max = 0

                        nextPlayProgress?.max = 1000
                        nextPlayProgress?.progress = (count.toFloat() / (PROGRESS_TOTAL / PROGRESS_TIME) * 1000).toInt()
                    }
                } else {
                    // Cancels the local timer the task belongs to, which stays correct even if
                    // progressTimer has since been replaced by a newer countdown.
                    timer.cancel()
                    // Runs on tick 501, about 5010 ms after start, and hands the completion to the
                    // main thread.
                    mainHandler.post { nextProgressCompleteListener?.onClick(nextPlayProgress) }
                }
            }
        }, PROGRESS_TIME, PROGRESS_TIME)
    }

    /**
     * Hiding uses GONE, so hidden children take no space in the ConstraintLayout.
     */
    private fun setViewVisible(view: View, status: Boolean) {
        view.visibility = if (status) View.VISIBLE else View.GONE
    }

    /**
     * Every DOWN, UP and MOVE is consumed by returning true, so this view keeps receiving the
     * whole gesture. Other actions go to the default handling.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                MLog.d(TAG, "touch down")
                touchDownX = ev.x
                touchDownY = ev.y
                // Reads the seek overlay bar, not the playback bar, so a drag continues from the
                // overlay's last set position.
                touchDownProgress = (seekPositionSeek?.progress?.toFloat() ?: 0f) / 1000f
                true
            }
            MotionEvent.ACTION_UP -> {
                MLog.d(TAG, "touch up")
                val x = ev.x
                val y = ev.y
                // Movement under 20 px on both axes, with no seek overlay shown, counts as a tap.
                // It goes to performClick, which reaches controllerViewClickListener, and no seek
                // is reported.
                if (!seekViewVisible && Math.abs(x - touchDownX) < 20 && Math.abs(y - touchDownY) < 20) {
                    // 移动距离很小时当作点击处理
                    performClick()
                    return true
                }
                // With controls disabled, a drag that is not a tap ends silently: no overlay
                // change and no final report.
                if (controlsEnabled) {
                    setSeekViewVisible(false)
                    // Each pixel of horizontal travel moves 0.003 of the track. From 0.4, a 100 px
                    // drag right reports 0.4 + 0.3 = 0.7. This sum is passed without clamping.
                    seekPercentListener?.onSeekPercentFinished(touchDownProgress + (x - touchDownX) * 0.003f)
                }
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                // Only horizontal travel over 20 px starts seeking, so vertical movement never
                // shows the overlay.
                if (controlsEnabled && Math.abs(touchDownX - x) > 20) {
                    setSeekViewVisible(true)
                    // Same mapping as on release. The displayed bar is clamped to 0..1 by the next
                    // call, but this value reaches the listener as computed.
                    val progress = touchDownProgress + (x - touchDownX) * 0.003f
                    setSeekPositionPercentIgnoreSeekViewVisible(progress)
                    seekPercentListener?.onSeekPercentChanged(progress)
                }
                true
            }
            else -> {
                super.onTouchEvent(ev)
            }
        }
    }

    /**
     * onSeekPercentChanged is called once per qualifying MOVE, and onSeekPercentFinished once on
     * UP when controls are enabled and the touch was not a tap.
     */
    interface SeekPercentListener {
        fun onSeekPercentChanged(percent: Float?)
        fun onSeekPercentFinished(percent: Float)
    }

    // 下面是设置各个View的显示内容的函数
    fun setBackIconVisible(status: Boolean?) {
        // A null argument leaves the view unchanged; the other nullable setters below follow the
        // same rule.
        if (status == null) return
        if (status) {
            backArrow?.let { setViewVisible(it, true) }
        } else {
            backArrow?.let { setViewVisible(it, false) }
        }
    }

    /**
     * Only stored here; icons change the next time the bar is shown, or through the icon setters.
     */
    fun setIsPlaying(status: Boolean?) {
        if (status == null) return
        isPlaying = status
    }

    /**
     * Showing first resets every group through hideAllViews. If the loading view was visible, it
     * stays visible and both play icons stay hidden. Otherwise the icon matching isPlaying
     * appears. Hiding touches only the bar's views and leaves the loading view and other groups as
     * they are.
     */
    fun setPlayControllerVisible(status: Boolean?) {
        if (status == null) return

        if (status) {
            if (playerBufferingView != null && playerBufferingView?.visibility == View.VISIBLE) {
                hideAllViews()
                playerBufferingView?.let { setViewVisible(it, true) }
            } else {
                hideAllViews()
                if (isPlaying) {
                    pauseIcon?.let { setViewVisible(it, true) }
                    playIcon?.let { setViewVisible(it, false) }
                } else {
                    pauseIcon?.let { setViewVisible(it, false) }
                    playIcon?.let { setViewVisible(it, true) }
                }
            }
            currentText?.let { setViewVisible(it, true) }
            playSeekBar?.let { setViewVisible(it, true) }
            durationText?.let { setViewVisible(it, true) }
            expandIcon?.let { setViewVisible(it, true) }
            // Chooses the expand drawable from isVerticalVideo each time the bar is shown.
            if (isVerticalVideo) {
                expandIcon?.setImageResource(DrawableIds.milite_vertical_expand)
            } else {
                expandIcon?.setImageResource(DrawableIds.milite_expand)
            }
            backArrow?.let { setViewVisible(it, true) }
            ctrlBg?.let { setViewVisible(it, true) }
            // Orientation is read from the current configuration at show time, so a rotation takes
            // effect on the next show.
            val configuration: Configuration = context.resources.configuration
            // 横屏或竖屏全屏时显示功能图标
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || isVerticalFullScreen) {
                landTitle?.let { setViewVisible(it, true) }
                favIcon?.let { setViewVisible(it, true) }
                currentResolutionText?.let { setViewVisible(it, true) }
                repeatModeIcon?.let { setViewVisible(it, true) }
            } else {
                landTitle?.let { setViewVisible(it, false) }
                favIcon?.let { setViewVisible(it, false) }
                currentResolutionText?.let { setViewVisible(it, false) }
                repeatModeIcon?.let { setViewVisible(it, false) }
            }
            refreshBarHideTime()
        } else {
            // Hiding does not remove the pending hideBarRunnable, so a hide already scheduled will
            // still run.
            pauseIcon?.let { setViewVisible(it, false) }
            playIcon?.let { setViewVisible(it, false) }
            currentText?.let { setViewVisible(it, false) }
            playSeekBar?.let { setViewVisible(it, false) }
            durationText?.let { setViewVisible(it, false) }
            expandIcon?.let { setViewVisible(it, false) }
            backArrow?.let { setViewVisible(it, false) }
            landTitle?.let { setViewVisible(it, false) }
            favIcon?.let { setViewVisible(it, false) }
            ctrlBg?.let { setViewVisible(it, false) }
            currentResolutionText?.let { setViewVisible(it, false) }
            repeatModeIcon?.let { setViewVisible(it, false) }
        }
    }

    /**
     * Updates only the drawable; favIcon's visibility is handled by setPlayControllerVisible.
     */
    fun setIsFav(status: Boolean?) {
        if (status == null) return
        isFav = status
        if (isFav) {
            favIcon?.setImageResource(DrawableIds.fav_selected_icon)
        } else {
            favIcon?.setImageResource(DrawableIds.fav_icon)
        }
    }

    fun setPauseIconVisible(status: Boolean?) {
        if (status == null) return

        if (status) {
            pauseIcon?.let { setViewVisible(it, true) }
        } else {
            pauseIcon?.let { setViewVisible(it, false) }
        }
    }

    fun setPlayIconVisible(status: Boolean?) {
        if (status == null) return

        if (status) {
            playIcon?.let { setViewVisible(it, true) }
        } else {
            playIcon?.let { setViewVisible(it, false) }
        }
    }

    fun setCurrentText(text: String?) {
        if (text == null) return
        currentText?.text = text
    }

    /**
     * Maps a 0..1 fraction onto a 0..1000 track: 0.25 gives 250. Resetting max and then progress
     * to 0 first means the final value is set starting from 0.
     */
    fun setCurrentPercent(percent: Float?) {
        if (percent == null) return
        playSeekBar?.max = 0
        playSeekBar?.max = 1000
        playSeekBar?.progress = 0
        playSeekBar?.progress = (1000 * percent).toInt()
    }

    fun setDurationText(text: String?) {
        if (text == null) return
        durationText?.text = text
        // The seek overlay shows the duration with a slash prefix, so "03:20" becomes "/03:20".
        seekDurationText?.text = "/$text"
    }

    fun setNoWifiTipVisible(status: Boolean?) {
        if (status == null) return
        // When the prompt is shown it replaces every other group and turns drag seeking off.
        // Hiding restores seeking but does not bring the bar back.
        if (isDisablePlayCtrView && status) { // 当disable播放控制栏时，不显示提示
            return
        }
        if (status) {
            hideAllViews()
            noNetworkText?.let { setViewVisible(it, true) }
            bgAllowPlay?.let { setViewVisible(it, true) }
            allowPlayGreen?.let { setViewVisible(it, true) }
            allowText?.let { setViewVisible(it, true) }
            backArrow?.let { setViewVisible(it, true) }
            ctrlBg?.let { setViewVisible(it, true) }
            controlsEnabled = false
        } else {
            noNetworkText?.let { setViewVisible(it, false) }
            bgAllowPlay?.let { setViewVisible(it, false) }
            allowPlayGreen?.let { setViewVisible(it, false) }
            allowText?.let { setViewVisible(it, false) }
            backArrow?.let { setViewVisible(it, false) }
            ctrlBg?.let { setViewVisible(it, false) }
            controlsEnabled = true
        }
    }

    /**
     * Showing the overlay clears all other groups, which also re-enables drag seeking. Hiding
     * removes only the overlay's own views.
     */
    fun setSeekViewVisible(status: Boolean?) {
        if (status == null) return
        if (seekViewVisible != status) {
            seekViewVisible = status
            if (seekViewVisible) {
                hideAllViews()
                bgSeek?.let { setViewVisible(it, true) }
                seekPositionText?.let { setViewVisible(it, true) }
                seekDurationText?.let { setViewVisible(it, true) }
                seekPositionSeek?.let { setViewVisible(it, true) }
            } else {
                bgSeek?.let { setViewVisible(it, false) }
                seekPositionText?.let { setViewVisible(it, false) }
                seekDurationText?.let { setViewVisible(it, false) }
                seekPositionSeek?.let { setViewVisible(it, false) }
            }
        }
    }

    fun setSeekPositionText(text: String?) {
        if (text == null) return
        // Ignored while the overlay is visible, so playback updates cannot overwrite the position
        // the user is dragging to.
        if (!seekViewVisible) {
            seekPositionText?.text = text
        }
    }

    /**
     * Bypasses the overlay check, for updates made during a drag.
     */
    fun setSeekPositionTextIgnoreSeekViewVisible(text: String?) {
        if (text == null) return
        seekPositionText?.text = text
    }

    /**
     * Same overlay gating as setSeekPositionText, with the same 0..1000 mapping as
     * setCurrentPercent.
     */
    fun setSeekPositionPercent(percent: Float?) {
        if (percent == null) return
        if (!seekViewVisible) {
            seekPositionSeek?.max = 0
            seekPositionSeek?.max = 1000
            seekPositionSeek?.progress = 0
            seekPositionSeek?.progress = (1000 * percent).toInt()
        }
    }

    /**
     * Clamps into 0..1 before mapping: -0.2 shows as 0, 1.3 shows as 1000, and 0.55 shows as 550.
     */
    fun setSeekPositionPercentIgnoreSeekViewVisible(percent: Float?) {
        if (percent == null) return
        val n = if (percent < 0) {
            0f
        } else {
            percent
        }
        val p = if (percent > 1) {
            1f
        } else {
            n
        }
        seekPositionSeek?.max = 0
        seekPositionSeek?.max = 1000
        seekPositionSeek?.progress = 0
        seekPositionSeek?.progress = (1000 * p).toInt()
    }

    /**
     * Only stored; read when the bar is next shown.
     */
    fun setIsVerticalVideo(status: Boolean?) {
        if (status == null) return
        isVerticalVideo = status
    }

    fun setIsVerticalFullScreen(status: Boolean?) {
        if (status == null) return
        isVerticalFullScreen = status
    }

    fun setLandTitle(title: String?) {
        if (title == null) return
        landTitle?.text = title
    }

    /**
     * Showing clears all other groups, starts a new countdown, and only then disables drag
     * seeking, because hideAllViews would otherwise turn it back on. Hiding cancels the countdown
     * so its completion listener is not called.
     */
    fun setNextPlayVisible(status: Boolean?) {
        if (status == null) return
        if (status) {
            hideAllViews()
            nextText?.let { setViewVisible(it, true) }
            nextName?.let { setViewVisible(it, true) }
            nextPlayProgress?.let { setViewVisible(it, true) }
            nextPlayIcon?.let { setViewVisible(it, true) }
            bgCancel?.let { setViewVisible(it, true) }
            cancelText?.let { setViewVisible(it, true) }
            restartPlay?.let { setViewVisible(it, true) }
            restartText?.let { setViewVisible(it, true) }
            backArrow?.let { setViewVisible(it, true) }
            ctrlBg?.let { setViewVisible(it, true) }
            startProgressTimer()
            controlsEnabled = false
        } else {
            nextText?.let { setViewVisible(it, false) }
            nextName?.let { setViewVisible(it, false) }
            nextPlayProgress?.let { setViewVisible(it, false) }
            nextPlayIcon?.let { setViewVisible(it, false) }
            bgCancel?.let { setViewVisible(it, false) }
            cancelText?.let { setViewVisible(it, false) }
            restartPlay?.let { setViewVisible(it, false) }
            restartText?.let { setViewVisible(it, false) }
            backArrow?.let { setViewVisible(it, false) }
            ctrlBg?.let { setViewVisible(it, false) }
            progressTimer.cancel()
            controlsEnabled = true
        }
    }

    fun setNextName(next: String?) {
        MLog.d(TAG, "setNextName() called with: next = $next")
        if (next == null) return
        nextName?.text = next
    }

    /**
     * Affects only whether setNoWifiTipVisible(true) has any effect.
     */
    fun setIsDisablePlayCtrView(status: Boolean?) {
        if (status == null) return
        isDisablePlayCtrView = status
    }

    /**
     * Sets only this view's visibility; the next show or hide of the bar overrides it.
     */
    fun setCurrentResolutionTextVisible(status: Boolean?) {
        if (status == null) return
        currentResolutionText?.let { currentResolutionText ->
            setViewVisible(currentResolutionText, status)
        }
    }

    fun setCurrentResolution(resolution: String?) {
        MLog.d(TAG, "setCurrentResolution() called with: resolution = $resolution")
        if (resolution == null) return
        currentResolutionText?.let { currentResolutionText ->
            currentResolutionText.text = resolution
        }
    }

    fun setBufferFailedVisible(status: Boolean?) {
        if (status == null) return
        if (status) {
            bufferFailedText?.let { bufferFailedText -> setViewVisible(bufferFailedText, true) }
        } else {
            bufferFailedText?.let { bufferFailedText -> setViewVisible(bufferFailedText, false) }
        }
    }

    /**
     * Unlike the other overlays, this leaves the other views as they are and only toggles the text
     * and drag seeking.
     */
    fun setNeedPayVisible(status: Boolean?) {
        if (status == null) return
        if (status) {
            needPayText?.let { needPayText -> setViewVisible(needPayText, true) }
            controlsEnabled = false
        } else {
            needPayText?.let { needPayText -> setViewVisible(needPayText, false) }
            controlsEnabled = true
        }
    }

    fun setRepeatModeIconVisible(status: Boolean?) {
        if (status == null) return
        repeatModeIcon?.let { repeatModeIcon -> setViewVisible(repeatModeIcon, status) }
    }

    /**
     * Chooses the drawable only; visibility follows the bar or setRepeatModeIconVisible.
     */
    fun setRepeatOneSelected(isRepeatOne: Boolean?) {
        if (isRepeatOne == null) return
        if (isRepeatOne) {
            repeatModeIcon?.setImageResource(DrawableIds.repeat_one_selected)
        } else {
            repeatModeIcon?.setImageResource(DrawableIds.repeat_one_unselected)
        }
    }

    /**
     * Its state decides which icons setPlayControllerVisible(true) shows, so set it before showing
     * the bar.
     */
    fun setLoadingViewVisible(status: Boolean?) {
        if (status == null) return

        playerBufferingView?.let { playerBufferingView -> setViewVisible(playerBufferingView, status) }
    }
}
