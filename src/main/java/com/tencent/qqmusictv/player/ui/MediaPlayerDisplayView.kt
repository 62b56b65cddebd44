/*
 * Shows a video player's picture inside a rounded card, drawing into either a SurfaceView or a
 * TextureView that is inflated on demand from a ViewStub, with an optional seek bar. XML
 * attributes are read once in init and then pushed through the same public setters callers use
 * later, so each setter must cope with views that are not inflated yet. Whenever a drawing surface
 * appears, or setPlayer is called while one exists, it is handed to the player through
 * setVideoSurface2, and null is passed when it goes away. View size changes and the player's video
 * size reports both end in changeVideoSize2, which letterboxes the active view with margins.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.cardview.widget.CardView
import app.media.resolution.PlayerListeners
import app.media.resolution.VideoPlayer
import app.media.task.LayoutRes
import app.media.tv.core.ui.Styleable
import app.media.task.ViewIds
import app.media.theme.ColorTheme
import com.tencent.qqmusic.innovation.common.logging.MLog

class MediaPlayerDisplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var cardView: CardView? = null
    private var surfaceView: SurfaceView? = null
    private var textureView: TextureView? = null
    private var seekBar: SeekBar? = null
    private var player: VideoPlayer? = null
    private var videoListener: PlayerListeners.VideoListener? = null
    /**
     * Pixel value from getDimension, applied as the card's radius.
     */
    private var cornerRadius: Float = 0f
    private var seekVisible: Boolean = false

    /**
     * Fraction from 0 to 1, kept so that a seek bar inflated later starts at the right position on
     * its 0 to 10000 scale.
     */
    private var seekPercent: Float = 0f

    private var mvAspectRatio: Float = 16f / 9f

    /**
     * A stub whose parent is null has already been inflated, because ViewStub removes itself on
     * inflate; the setters use this to tell whether the real view exists.
     */
    private var surfaceViewStub: ViewStub? = null
    private var textureViewStub: ViewStub? = null

    private var useTextureView: Boolean = false

    /**
     * Owned by this view: it wraps the TextureView's SurfaceTexture and is released when that
     * texture is destroyed or replaced.
     */
    private var textureSurface: Surface? = null

    /**
     * SurfaceHolder callbacks accumulate with addCallback, so this stops repeated
     * setUseTextureView(false) calls from registering duplicates.
     */
    private var surfaceCallbackAdded: Boolean = false

    private var progressBarStub: ViewStub? = null

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, Styleable.MediaPlayerDisplayView)
            try {
                useTextureView = typedArray.getBoolean(Styleable.MediaPlayerDisplayView_use_texture_view, useTextureView)
                cornerRadius = typedArray.getDimension(Styleable.MediaPlayerDisplayView_mv_corner_radius, cornerRadius)
                mvAspectRatio = typedArray.getFloat(Styleable.MediaPlayerDisplayView_mv_aspect_ratio, mvAspectRatio)
                seekVisible = typedArray.getBoolean(Styleable.MediaPlayerDisplayView_seek_visible, seekVisible)
            } finally {
                typedArray.recycle()
            }
        }

        LayoutInflater.from(context).inflate(LayoutRes.media_player_display_view, this)
        cardView = findViewById(ViewIds.media_player_card)
        setCornerRadius(cornerRadius)

        surfaceViewStub = findViewById(ViewIds.surface_view_mv_view_stub)
        textureViewStub = findViewById(ViewIds.texture_view_mv_view_stub)
        // Must run before setMVAspectRatio, which sets layout params on the inflated view; at this
        // point width and height are 0, so the margin comes out 0.
        setUseTextureView(useTextureView)
        setMVAspectRatio(mvAspectRatio)

        progressBarStub = findViewById(ViewIds.media_progress_bar_view_stub)
        setSeekVisible(seekVisible)
    }

    fun setCornerRadius(value: Float?) {
        if (value != null) {
            cardView?.radius = value
        }
    }

    fun setSeekVisible(value: Boolean?) {
        if (value == null) {
            return
        }
        seekVisible = value
        if (value) {
            if (progressBarStub?.parent != null) {
                seekBar = progressBarStub?.inflate() as SeekBar
                seekBar?.visibility = View.VISIBLE
                // Setting max to 0 first makes the assignment of 10000 always a change, and
                // progress is then set on the fresh scale.
                seekBar?.max = 0
                seekBar?.max = 10000
                // For example, a seekPercent of 0.25 gives progress 2500.
                seekBar?.progress = (10000 * seekPercent).toInt()
            } else {
                seekBar?.visibility = View.VISIBLE
            }
        } else {
            // A bar that was never inflated needs no hiding, since its stub takes no space.
            if (progressBarStub?.parent == null) {
                seekBar?.visibility = View.GONE

            }
        }
    }

    fun setMVAspectRatio(value: Float?) {
        MLog.d(TAG, "setMVAspectRatio() called with: mvAspectRatio = $value")
        if (value == null) {
            return
        }
        mvAspectRatio = value
        val viewHeight = this.height
        val viewWidth = this.width
        // With a 1920x900 view and ratio 16/9, 900 * 1.777 truncates to 1600, so each side gets
        // 160; a view narrower than the ratio gives a negative value, clamped to 0 below.
        var margin = (viewWidth - (viewHeight * value).toInt()) / 2
        if (margin < 0) {
            margin = 0
        }
        MLog.d(TAG, "setMVAspectRatio: viewHeight $viewHeight, viewWidth: $viewWidth, margin: $margin")
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(margin, 0, margin, 0)
        }
        // Only the active render view receives the margins.
        if (useTextureView) {
            textureView?.layoutParams = params
        } else {
            surfaceView?.layoutParams = params
        }
    }

    fun setUseTextureView(value: Boolean?) {
        if (value == null) {
            return
        }
        useTextureView = value
        // Switching modes leaves the other view inflated but GONE, so switching back only changes
        // visibility.
        if (value) {
            if (textureViewStub?.parent != null) {
                textureView = textureViewStub?.inflate() as TextureView
                textureView?.visibility = View.VISIBLE
            } else {
                textureView?.visibility = View.VISIBLE
            }
            if (surfaceViewStub?.parent == null) {
                surfaceView?.visibility = View.GONE
            }
        } else {
            if (textureViewStub?.parent == null) {
                textureView?.visibility = View.GONE
            }
            if (surfaceViewStub?.parent != null) {
                surfaceView = surfaceViewStub?.inflate() as SurfaceView
                surfaceView?.visibility = View.VISIBLE
            } else {
                surfaceView?.visibility = View.VISIBLE
            }
        }
        // The TextureView listener is a plain setter and is simply replaced on each call, unlike
        // the SurfaceHolder callback below.
        if (useTextureView) {
            textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    MLog.d(TAG, "onSurfaceTextureUpdated")
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    MLog.d(TAG, "onSurfaceTextureDestroyed")
                    // The player is detached before the wrapping Surface is released.
                    this@MediaPlayerDisplayView.player?.setVideoSurface2(null)
                    textureSurface?.release()
                    textureSurface = null
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true
                }

                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    MLog.d(TAG, "onSurfaceTextureAvailable() called with: surface = $surface, width = $width, height = $height")
                    // A Surface left from an earlier texture is released before the new texture is
                    // wrapped.
                    textureSurface?.release()
                    textureSurface = Surface(surface)
                    this@MediaPlayerDisplayView.player?.setVideoSurface2(textureSurface)
                }

            }
        } else if (!surfaceCallbackAdded && surfaceView != null) {
            surfaceCallbackAdded = true
            surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                    MLog.d(TAG, "surfaceChanged() called with: holder = $holder, format = $format, width = $width, height = $height")
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    MLog.d(TAG, "surfaceDestroyed")
                    this@MediaPlayerDisplayView.player?.setVideoSurface2(null)
                }

                override fun surfaceCreated(holder: SurfaceHolder) {
                    MLog.d(TAG, "surfaceCreated")
                    this@MediaPlayerDisplayView.player?.setVideoSurface2(holder.surface)
                }
            })
        }
    }

    /**
     * setMVAspectRatio applies its margins at once, while changeVideoSize2 posts its params, so
     * once the video size is known the video-fit margins are applied last; with no player the
     * sizes are 0 and only the aspect-ratio margins remain.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        MLog.d(TAG, "onSizeChanged() called with: newWidth = $w, newHeight = $h, oldWidth = $oldw, oldHeight = $oldh")
        super.onSizeChanged(w, h, oldw, oldh)
        setMVAspectRatio(mvAspectRatio)

        changeVideoSize2(player?.getVideoWidth() ?: 0, player?.getVideoHeight() ?: 0, w, h)
    }

    /**
     * Listeners added to earlier players are never removed; clearing videoListener and letting the
     * new listener claim it in its init makes the old ones return early. With a null player,
     * videoListener stays null.
     */
    fun setPlayer(player: VideoPlayer?) {
        MLog.d(TAG, "setPlayer $player")
        this.player = player
        videoListener = null
        if (this.useTextureView) {
            if (textureView?.surfaceTexture != null && player != null) {
                // An existing wrapper Surface is reused; otherwise one is created from the current
                // texture and stored so it can be released later.
                player.setVideoSurface2(textureSurface ?: Surface(textureView?.surfaceTexture).also { textureSurface = it })
            }
        } else if (surfaceView?.holder?.surface != null && player != null) {
            player.setVideoSurface2(surfaceView?.holder?.surface)
        }

        player?.addVideoListener(object : PlayerListeners.VideoListener {
            init {
                videoListener = this
            }

            override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
                // Only the listener registered by the latest setPlayer call acts.
                if (videoListener !== this) return
                MLog.d(TAG, "onVideoSizeChanged() called with: width = $videoWidth, height = $videoHeight")
                changeVideoSize2(videoWidth, videoHeight, this@MediaPlayerDisplayView.width, this@MediaPlayerDisplayView.height)
            }

        })
    }

    /**
     * The value is stored even if no seek bar exists yet, so setSeekVisible(true) can use it
     * later.
     */
    fun setSeekPercent(value: Float?) {
        if (value == null) {
            return
        }
        seekPercent = value
        seekBar?.max = 0;
        seekBar?.max = 10000;
        seekBar?.progress = (10000*seekPercent).toInt()
    }

    /**
     * Three values that are all -1 select fixed white-based colours; any other array goes to the
     * HSV conversions. Layers 2 and 0 of the seek bar's LayerDrawable are tinted, and nothing
     * happens if the bar is not inflated or its drawable is not a LayerDrawable.
     */
    fun setMagicColor(magicColor: FloatArray?) {
        if (magicColor == null) {
            return
        }
        if (magicColor.size == 3 && magicColor[0] == -1f && magicColor[1] == -1f && magicColor[2] == -1f) {
            val progressDrawable = seekBar?.progressDrawable as? LayerDrawable
            progressDrawable?.getDrawable(2)?.setColorFilter(ColorTheme.TRANSLUCENT_WHITE, PorterDuff.Mode.SRC)
            progressDrawable?.getDrawable(0)?.setColorFilter(ColorTheme.withAlpha(0.1f, ColorTheme.WHITE), PorterDuff.Mode.SRC)
        } else {
            val progressDrawable = seekBar?.progressDrawable as? LayerDrawable
            progressDrawable?.getDrawable(2)?.setColorFilter(ColorTheme.hsvToColor(magicColor, 255), PorterDuff.Mode.SRC);
            progressDrawable?.getDrawable(0)?.setColorFilter(ColorTheme.hsvToGradientColor(magicColor, (0.1f*255).toInt()), PorterDuff.Mode.SRC);
        }
    }

    /**
     * Fits the video inside the view by comparing aspect ratios with integer math. A 1920x1080
     * view with 720x1280 video gives 1080*720/1280 = 607, so the horizontal margin is (1920-607)/2
     * = 656. A 1000x1000 view with 1920x1080 video gives 1000*1920/1080 = 1777, and (1000-1777)/2
     * is negative, so it switches to vertical margins: 1000*1080/1920 = 562, and (1000-562)/2 =
     * 219.
     */
    private fun changeVideoSize2(videoWidth: Int, videoHeight: Int, surfaceViewWidth: Int, surfaceViewHeight: Int) {
        MLog.d(TAG, "changeVideoSize() called with: videoWidth = $videoWidth, videoHeight = $videoHeight, surfaceWidth = $surfaceViewWidth, surfaceHeight = $surfaceViewHeight")
        if (videoWidth == 0 || videoHeight == 0) {
            MLog.e(TAG, "invalid video width($videoWidth) or height($videoHeight)")
            return
        }

        MLog.d(TAG, "onVideoSizeChanged mSurfaceViewWidth:$surfaceViewWidth mSurfaceViewHeight:$surfaceViewHeight")
        // Only bails out when both sizes are zero; a single zero dimension still produces margins.
        if (surfaceViewWidth == 0 && surfaceViewHeight == 0) {
            return
        }
        var i = (surfaceViewWidth - (surfaceViewHeight * videoWidth) / videoHeight) / 2
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        if (i < 0) {
            i = (surfaceViewHeight - (surfaceViewWidth * videoHeight) / videoWidth) / 2
            MLog.i(TAG, "onSizeChanged vertical margin:$i")
            params.setMargins(0, i, 0, i)
        } else {
            MLog.i(TAG, "onSizeChanged horizontal margin:$i")
            params.setMargins(i, 0, i, 0)
        }
        
        // Posting to the main looper lets this run from a player callback on any thread, and the
        // layout change happens on a later main-thread pass.
        Handler(Looper.getMainLooper()).post(object:Runnable{
            override fun run() {
                if (this@MediaPlayerDisplayView.useTextureView) {
                    textureView?.layoutParams = params
                } else {
                    surfaceView?.layoutParams = params
                }
            }

        })
    }

    companion object {
        private const val TAG = "MediaPlayerDisplayView"
    }
}
