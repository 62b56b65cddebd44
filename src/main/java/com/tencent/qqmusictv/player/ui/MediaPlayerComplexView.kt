/*
 * A compound view that stacks a video display surface, a loading indicator and a playback
 * controller, configured from XML attributes at construction time. Most public methods simply
 * forward to the controller, and do nothing if that child was not found. setPlayer hands the
 * player to the display view and, in a LifecycleOwner context, registers a state listener. That
 * listener shows or hides the loading indicator and switches the play button state, always on the
 * main thread. The stateListener field is the one piece of shared state: each setPlayer call
 * replaces it, which silences listeners registered earlier.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.media.resolution.PlayerListeners
import app.media.resolution.VideoPlayer
import app.media.task.DisplayScaler
import app.media.task.LayoutRes
import app.media.task.Styleable
import app.media.task.ViewIds
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Acts as its own LifecycleOwner, exposing lifecycleRegistry through the lifecycle property.
 */
class MediaPlayerComplexView : ConstraintLayout, LifecycleOwner {

    companion object {}

    private var lifecycleRegistry = LifecycleRegistry(this)

    private var player: VideoPlayer? = null

    /**
     * Identity token for the currently active listener; listener callbacks compare themselves
     * against it with !== and return early when they are stale.
     */
    private var stateListener: PlayerListeners.PlayerStateListener? = null

    /**
     * These defaults apply when no AttributeSet is given or an attribute is absent: controller
     * hidden, no texture view, corner radius 0.
     */
    private var playControllerVisible: Boolean = false
    private var useTextureView: Boolean = false
    private var cornerRadius = 0F

    /**
     * Nullable because findViewById returns null if the inflated layout lacks the id; every call
     * on these children then silently does nothing.
     */
    private var displayView: MediaPlayerDisplayView? = null
    private var loadingView: MediaLoadingView? = null
    private var controllerView: MediaPlayerControllerView? = null

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        // adjust display metrics to the current configuration before inflating
        context.resources.let {
            // getDimension below converts the corner radius using these metrics, so the adjustment
            // must come first for the radius to match the adjusted density.
            DisplayScaler.adjustDensity(it.displayMetrics, it.configuration)
        }

        // if attr set was given, apply given attrs
        attrs?.let {
            context.obtainStyledAttributes(it, Styleable.MediaPlayerComplexView).apply {
                try {
                    // Each read passes the field's current value as its default, so a missing
                    // attribute leaves the default unchanged.
                    playControllerVisible = getBoolean(Styleable.MediaPlayerComplexView_play_controller_visible, playControllerVisible)
                    useTextureView = getBoolean(Styleable.MediaPlayerComplexView_use_texture_view, useTextureView)
                    cornerRadius = getDimension(Styleable.MediaPlayerComplexView_mv_corner_radius, cornerRadius)
                } finally {
                    // Recycling in finally returns the TypedArray even if one of the reads throws.
                    recycle()
                }
            }
        }

        LayoutInflater.from(context)
            .inflate(LayoutRes.media_player_complex_view, this)
        displayView = findViewById(ViewIds.media_player_display_view)
        // Radius and texture flag are applied only after inflation, because the display view does
        // not exist before then.
        displayView?.apply {
            setCornerRadius(cornerRadius)
        }
        displayView?.setUseTextureView(useTextureView)
        loadingView = findViewById(ViewIds.loading_view)
        controllerView = findViewById(ViewIds.player_controller)
        if (playControllerVisible) {
            controllerView?.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so a hidden controller takes no space in the
            // ConstraintLayout.
            controllerView?.visibility = View.GONE
        }
    }

    fun hidePlayController() {
        MLog.d("MediaPlayerView", "hidePlayController: ")
        controllerView?.hidePlayController()
    }

    fun showPlayController() {
        MLog.d("MediaPlayerView", "showPlayController: ")
        controllerView?.showPlayController()
    }

    fun runOnMainThread(block: () -> Unit) {
        // Compares the calling thread with the main looper's thread. Off the main thread, the
        // block is posted and runs later, asynchronously; on the main thread it runs at once,
        // before this method returns.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            Handler(Looper.getMainLooper()).post(
                block
            )
        } else {
            block()
        }
    }

    fun setCornerRadius(f: Float) {
        displayView?.setCornerRadius(f)
    }

    fun setMagicColor(colors: FloatArray?) {
        // A null array is ignored, so the controller keeps whatever colors it had before.
        if (colors == null) return
        controllerView?.setMagicColor(colors)
    }

    fun setNextButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        controllerView?.setNextButtonOnFocusListener(onFocusChangeListener)
    }

    fun setNextButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        controllerView?.setNextButtonOnUnFocusListener(onFocusChangeListener)
    }

    fun setOnNextClick(onClickListener: OnClickListener?) {
        controllerView?.setOnNextClick(onClickListener)
    }

    fun setOnPlayClick(onClickListener: OnClickListener?) {
        controllerView?.setOnPlayClick(onClickListener)
    }

    fun setOnPrevClick(onClickListener: OnClickListener?) {
        controllerView?.setOnPrevClick(onClickListener)
    }

    fun setPlayButtonFocused(focused: Boolean) {
        // Logs the controller's current visibility alongside the request, since focusing a button
        // on a hidden controller may not be visible to the user.
        MLog.d("MediaPlayerView", "setPlayButtonFocused() called with: focused = $focused, playButton.visible = ${controllerView?.visibility}")
        controllerView?.setPlayButtonFocused(focused)
    }

    fun setPlayButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        controllerView?.setPlayButtonOnFocusListener(onFocusChangeListener)
    }

    fun setPlayButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        controllerView?.setPlayButtonOnUnFocusListener(onFocusChangeListener)
    }

    fun setPlayButtonVisible(visible: Boolean) {
        // Forwards to the controller's own setPlayControllerVisible, not to this class's method of
        // that name, which goes through show/hide instead.
        controllerView?.setPlayControllerVisible(visible)
    }

    fun setPlayControllerLocation(gravity: Int) {
        controllerView?.setPlayControllerGravity(gravity)
    }

    /**
     * 设置播放控制信息条显示与隐藏
     * @param visible 是否显示播放控制信息条
     */
    fun setPlayControllerVisible(visible: Boolean) {
        MLog.d("MediaPlayerView", "setPlayControllerVisible() called with: visible = $visible")
        // Goes through the show/hide wrappers, so each change is logged twice: here and in the
        // wrapper.
        if (visible) {
            showPlayController()
        } else {
            hidePlayController()
        }
    }

    fun setPlayNextButtonVisible(visible: Boolean) {
        controllerView?.setPlayNextButtonVisible(visible)
    }

    fun setPlayPrevButtonVisible(visible: Boolean) {
        controllerView?.setPlayPrevButtonVisible(visible)
    }

    fun setPlayer(player: VideoPlayer?) {
        this.player = player
        // Cleared before anything else, so listeners from earlier calls stop acting even when no
        // new one is registered (null player or non-LifecycleOwner context).
        stateListener = null
        displayView?.setPlayer(player)
        // state updates are only observed when hosted by a lifecycle owner
        val context = context
        if (context is LifecycleOwner) {
            // Each call adds a new listener to the given player; only the latest one acts. With a
            // null player nothing is added.
            this.player?.addStateListener(object : PlayerListeners.PlayerStateListener {
                init {
                    // Assigned in init, before addStateListener receives the object, so the
                    // listener is already current when the first callback arrives.
                    stateListener = this
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                    if (stateListener !== this) return
                    MLog.d("MediaPlayerView", "player isLoading $isLoading")
                    // The player may call back on any thread; view changes are marshalled to the
                    // main thread.
                    runOnMainThread {
                        if (isLoading) {
                            loadingView?.showLoading()
                        } else {
                            loadingView?.hideLoading()
                        }
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (stateListener !== this) return
                    MLog.d("MediaPlayerView", "player isPlaying $isPlaying")
                    runOnMainThread {
                        // Maps true to state 1 and false to state 0 on the controller's play
                        // button.
                        if (isPlaying) {
                            controllerView?.setPlayButtonState(1)
                        } else {
                            controllerView?.setPlayButtonState(0)
                        }
                    }
                }
            })
        }
    }

    fun setPrevButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        controllerView?.setPrevButtonOnFocusListener(onFocusChangeListener)
    }

    fun setPrevButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
        controllerView?.setPrevButtonOnUnFocusListener(onFocusChangeListener)
    }
}
