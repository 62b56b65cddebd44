/*
 * Hosts the video surface and a loading indicator. The constructor adjusts display density, reads
 * four styled attributes and pushes them into the inflated display view. setPlayer hands the
 * player to the display view and subscribes to loading changes. runOnMainThread moves those
 * callbacks onto the UI thread before the loading view is shown or hidden. The view is also a
 * LifecycleOwner backed by its own registry.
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
import app.media.tv.player.task.Styleable
import app.media.task.ViewIds
import com.tencent.qqmusic.innovation.common.logging.MLog

class MediaPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?= null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner {
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    private var lifecycleRegistry =  LifecycleRegistry(this)
    private var displayView: MediaPlayerDisplayView? = null
    private var mvVisible = true
    /**
     * Width over height, with a default of 16/9.
     */
    private var mvAspectRatio = 1.7777778f
    private var useTextureView = false
    /**
     * Held in pixels, as returned by getDimension.
     */
    private var cornerRadius = 0f

    private var loadingView:MediaLoadingView?=null

    private var player:VideoPlayer?=null

    private var stateListener:PlayerListeners.PlayerStateListener?=null

    init{
        DisplayScaler.adjustDensity(context.resources.displayMetrics, context.resources.configuration)

        if (attrs != null) {
            val obs = context.obtainStyledAttributes(attrs, Styleable.MediaPlayerView)
            try {
                mvVisible = obs.getBoolean(Styleable.MediaPlayerView_mv_visible, mvVisible)
                mvAspectRatio = obs.getFloat(Styleable.MediaPlayerView_mv_aspect_ratio, mvAspectRatio)
                useTextureView = obs.getBoolean(Styleable.MediaPlayerView_use_texture_view, useTextureView)
                cornerRadius = obs.getDimension(Styleable.MediaPlayerView_mv_corner_radius, cornerRadius)
            } finally {
                obs.recycle()
            }
        }
        LayoutInflater.from(context).inflate(LayoutRes.media_player_view, this)
        displayView = findViewById(ViewIds.media_player_display_view)
        displayView?.setCornerRadius(cornerRadius)
        if (mvVisible) {
            displayView?.visibility = View.VISIBLE
        } else {
            displayView?.visibility = View.GONE
        }
        displayView?.setUseTextureView(useTextureView)
        displayView?.setMVAspectRatio(mvAspectRatio)
        loadingView = findViewById<MediaLoadingView?>(ViewIds.loading_view)
    }

    /**
     * From a background thread, the block is posted to the main looper and runs later, after this
     * call returns. On the main thread it runs at once, inside the call.
     */
    fun runOnMainThread(block:()->Unit){
        if(Thread.currentThread()!=Looper.getMainLooper().thread){
            Handler(Looper.getMainLooper()).post(block)
        }else{
            block.invoke()
        }

    }

    fun setCornerRadius(cornerRadius: Float?) {
        displayView?.setCornerRadius(cornerRadius)
    }

    fun setMVAspectRatio(mvAspectRatio: Float?) {
        displayView?.setMVAspectRatio(mvAspectRatio)
    }

    /**
     * Null leaves the current visibility. False uses GONE, so the surface takes no layout space.
     */
    fun setMVVisible(mvVisible: Boolean?) {
        if(mvVisible==null){
            return
        }
        if (mvVisible!!) {
            displayView?.visibility = View.VISIBLE
        } else {
            displayView?.visibility = View.GONE
        }
    }

    fun setPlayer(player: VideoPlayer?) {
        this.player = player
        // Clearing first silences any listener from an earlier call. This holds even when no new
        // listener is added, because the player is null or the context is not a LifecycleOwner.
        stateListener = null
        displayView?.setPlayer(player)
        // The loading listener is added only when the hosting context is a LifecycleOwner. Each
        // call adds another listener to the given player; only the latest one acts.
        val owner = context
        if(owner is LifecycleOwner){
            player?.addStateListener(object:PlayerListeners.PlayerStateListener{
                init {
                    // Registers itself as current while it is constructed, before addStateListener
                    // receives it.
                    stateListener = this
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                    if (stateListener !== this) return
                    MLog.d("MediaPlayerView","player isLoading $isLoading")
                    // The player may report from any thread, so the show or hide call is moved to
                    // the main thread.
                    runOnMainThread{
                        if(isLoading){
                            loadingView?.showLoading()
                        }else{
                            loadingView?.hideLoading()
                        }
                    }
                }

            })
        }
    }

    companion object

}
