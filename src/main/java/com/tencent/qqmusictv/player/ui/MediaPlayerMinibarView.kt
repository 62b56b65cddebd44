/*
 * Builds a row of player controls above a thin progress bar. The constructor reads one styled
 * flag, inflates the layout, caches each child view and routes their clicks to one handler.
 * Callers then push state through nullable setters, where null means "leave as is". seekPercent is
 * kept apart from the SeekBar, so setSeekVisible can restore the position after the bar was
 * hidden. setMagicColor either tints every icon control with one color array or restores their
 * defaults.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.media.task.LayoutRes
import app.media.tv.player.task.Styleable
import app.media.task.ViewIds
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.ui.core.svg.SVGView
import com.tencent.qqmusictv.ui.view.MagicShadowWrapper
import com.tencent.qqmusictv.ui.view.SelectedLinearLayout

class MediaPlayerMinibarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SelectedLinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var progressText: TextView? = null
    private var progressSeekBar: SeekBar? = null
    /**
     * Read from the styled attributes; it stays false when the attribute is absent.
     */
    private var seekVisible = false
    /**
     * A playback fraction, scaled by 10000 into SeekBar progress; for example, 0.25 becomes 2500.
     */
    private var seekPercent = 0f

    private var likeButton: SVGView? = null
    private var unlikeButton: SVGView? = null
    private var playMvButton: SVGView? = null
    private var resolutionButton: SVGView? = null
    private var musicOnlyButton: SVGView? = null
    private var relativeMvButton: SVGView? = null
    private var radioSubscribeWrapper: MagicShadowWrapper? = null
    private var playModeButton: SVGView? = null
    private var cycleModeButton: SVGView? = null
    private var playlistButton: SVGView? = null
    /**
     * Gets the shared click handler like the buttons, but setMagicColor never touches it.
     */
    private var newKlvGuide: ImageView? = null

    init {
        if (attrs != null) {
            val obs = context.obtainStyledAttributes(attrs, Styleable.MediaPlayerMinibarView)
            try {
                seekVisible = obs.getBoolean(Styleable.MediaPlayerDisplayView_seek_visible, seekVisible)
            } finally {
                obs.recycle()
            }
        }
        LayoutInflater.from(context).inflate(LayoutRes.media_player_minibar_view, this)
        progressText = findViewById(ViewIds.minibar_progress_text)
        progressSeekBar = findViewById(ViewIds.minibar_progress)
        // Must run after progressSeekBar is looked up; with a null bar the safe calls would skip
        // the initial visibility.
        setSeekVisible(seekVisible)
        likeButton = findViewById(ViewIds.minibar_like)
        unlikeButton = findViewById(ViewIds.minibar_unlike)
        playMvButton = findViewById(ViewIds.minibar_play_mv)
        resolutionButton = findViewById(ViewIds.minibar_resolution)
        musicOnlyButton = findViewById(ViewIds.minibar_music_only)
        relativeMvButton = findViewById(ViewIds.minibar_relative_mv)
        radioSubscribeWrapper = findViewById(ViewIds.minibar_radio_subscribe_wrapper)
        playModeButton = findViewById(ViewIds.media_minibar_playmode)
        newKlvGuide = findViewById(ViewIds.minibar_new_klv_guide)
        cycleModeButton = findViewById(ViewIds.media_minibar_cyclemode)
        playlistButton = findViewById(ViewIds.minibar_playlist)
        // Every control reports to onClick; views missing from the layout are skipped by the safe
        // calls.
        likeButton?.setOnClickListener(this@MediaPlayerMinibarView)
        unlikeButton?.setOnClickListener(this@MediaPlayerMinibarView)
        playMvButton?.setOnClickListener(this@MediaPlayerMinibarView)
        resolutionButton?.setOnClickListener(this@MediaPlayerMinibarView)
        musicOnlyButton?.setOnClickListener(this@MediaPlayerMinibarView)
        relativeMvButton?.setOnClickListener(this@MediaPlayerMinibarView)
        radioSubscribeWrapper?.setOnClickListener(this@MediaPlayerMinibarView)
        playModeButton?.setOnClickListener(this@MediaPlayerMinibarView)
        newKlvGuide?.setOnClickListener(this@MediaPlayerMinibarView)
        cycleModeButton?.setOnClickListener(this@MediaPlayerMinibarView)
        playlistButton?.setOnClickListener(this@MediaPlayerMinibarView)
        // The all -1 array takes the reset branch, so every icon starts with its default colors.
        setMagicColor(floatArrayOf(-1f,-1f,-1f))
    }

    /**
     * Only logs, whichever control was clicked.
     */
    override fun onClick(v: View?) {
        MLog.d("MediaPlayerMinibarView","onClick")
    }

    /**
     * Null is ignored. Any array other than exactly three -1 values, of any length, is handed as
     * is to every button and to the subscribe wrapper.
     */
    fun setMagicColor(magicColor: FloatArray?) {
        if(magicColor==null){
            return
        }
        // {-1, -1, -1} restores the default colors
        if(magicColor.size==3&&magicColor[0]==-1f&&magicColor[1]==-1f&&magicColor[2]==-1f){
            likeButton?.resetMagicColors()
            unlikeButton?.resetMagicColors()
            playMvButton?.resetMagicColors()
            resolutionButton?.resetMagicColors()
            musicOnlyButton?.resetMagicColors()
            relativeMvButton?.resetMagicColors()
            radioSubscribeWrapper?.clearMagicColor()
            playModeButton?.resetMagicColors()
            cycleModeButton?.resetMagicColors()
            playlistButton?.resetMagicColors()
        }else{
            likeButton?.magicColor = magicColor
            unlikeButton?.magicColor = magicColor
            playMvButton?.magicColor = magicColor
            resolutionButton?.magicColor = magicColor
            musicOnlyButton?.magicColor = magicColor
            relativeMvButton?.magicColor = magicColor
            radioSubscribeWrapper?.setMagicColor(magicColor)
            playModeButton?.magicColor = magicColor
            cycleModeButton?.magicColor = magicColor
            playlistButton?.magicColor = magicColor
        }
    }

    /**
     * Null keeps the current text, while an empty string clears it.
     */
    fun setProgressText(text:String?){
        if(text==null){
            return
        }
        progressText?.text = text
    }

    /**
     * The bar is written even while hidden, and the value is kept for setSeekVisible.
     */
    fun setSeekPercent(percent: Float?) {
        if(percent==null){
            return
        }
        this.seekPercent = percent
        // Dropping max to 0 first clamps the current progress to 0 before the range returns to
        // 10000. Values above 1 end at 10000 because SeekBar clamps progress to max; for example,
        // 1.2 gives 12000, which is clamped to 10000.
        progressSeekBar?.max = 0
        progressSeekBar?.max = 10000
        progressSeekBar?.progress = (seekPercent * 10000).toInt()
    }

    fun setSeekVisible(visible: Boolean?) {
        if(visible == null){
            return
        }
        seekVisible = visible
        // Reapplies the stored percent, so a bar shown again matches the latest setSeekPercent.
        if (seekVisible) {
            progressSeekBar?.visibility = View.VISIBLE
            progressSeekBar?.max = 0
            progressSeekBar?.max = 10000
            progressSeekBar?.progress = (seekPercent * 10000).toInt()
        } else {
            // GONE also removes the bar's space from the layout.
            progressSeekBar?.visibility = View.GONE
        }
    }

    companion object

}
