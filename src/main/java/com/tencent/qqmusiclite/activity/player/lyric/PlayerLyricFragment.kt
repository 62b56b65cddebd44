/*
 * Shows the current song's lyrics in a scrolling lyric view, with the song name, singer and a play
 * control. A lyric loader taken from an instance manager reports load results, seeks and start or
 * stop events through lyricListener. That listener either fills the lyric view or shows a text
 * label in its place. While the user scrolls, lyricViewListener and lyricHandler show the start
 * time of the line at the view's vertical middle and hide it after a pause, and a tap that barely
 * moves seeks playback to the tapped line. onCreateView creates the binding, onActivityCreated
 * then gets the view model and wires everything, and onDestroy undoes the loader registration.
 */
package com.tencent.qqmusiclite.activity.player.lyric

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import lyric.engine.data.LyricData
import app.res.InstanceManager
import com.tencent.qqmusiclite.R
import app.player.color.MagicColorHelper
import player.lyric.PlayerLyricViewModel
import player.lyric.getWidthScale
import player.lyric.isNoLyric
import player.lyric.isPureMusicLyric
import app.lyric.current.LyricLoadManager
import app.lyric.load.listener.LyricListener
import app.ui.binding.PlayerLyricBinding

import com.bribetro.ui.LineFeedAnimationLyricView
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.urlmanager.TryPlayStrategy
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.block.BlockAlert

import kotlin.math.abs

import kotlinx.coroutines.launch

class PlayerLyricFragment : Fragment() {
    /**
     * Assigned in onCreateView; as a lateinit property, any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PlayerLyricBinding

    /**
     * Assigned in onActivityCreated; the handler's message 1 and the touch listener read it, so
     * they must not run before then.
     */
    private lateinit var viewModel: PlayerLyricViewModel

    // 17 is the instance id of the current lyric load manager
    private val lyricLoadManager = InstanceManager.getInstance(
        17
    ) as LyricLoadManager

    // message 1 shows the time of the line in the middle of the view, message 2 hides it again
    private val lyricHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so it may touch views directly.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // The time label is shown only when isCurrentLyricSpecial() returns true;
                    // otherwise message 1 does nothing.
                    if (!viewModel.isCurrentLyricSpecial()) {
                        return
                    }
                    // The line under the vertical middle is looked up, e.g. a measured height of
                    // 800 gives y 400f; if no sentence lies there, nothing is shown.
                    val halfHeight = binding.lyricView.measuredHeight / 2f
                    val current = binding.lyricView.getLineIndexAt(halfHeight)
                    val sentence = binding.lyricView.getSentence(current)
                    sentence?.startTime?.run {
                        showHighlightLine(formatTime(this), halfHeight)
                    }
                }
                2 -> resetLyricView()
                else -> {
                }
            }
        }
    }
    private val lyricViewListener = object : LineFeedAnimationLyricView.LyricScrollListener {
        override fun onScrollChanged() {
            // Dropping the pending hide before reposting it restarts the 3000 ms timer on every
            // scroll event, so scrolls at 0 ms and 2000 ms hide the label at about 5000 ms.
            lyricHandler.removeMessages(2)
            lyricHandler.sendEmptyMessage(1)
            lyricHandler.sendEmptyMessageDelayed(2, 3000)
        }

        // Hides the time label at once, without waiting for the delayed message 2.
        override fun onAutoScrollResume() {
            resetLyricView()
        }
    }
    private val touchListener = object : View.OnTouchListener {
        private var startX = 0
        private var startY = 0
        private var endX = 0
        private var endY = 0
        // A press counts as a tap only if both axes move strictly less than this, so a move of 9
        // is a tap and a move of 10 is not.
        private val touchSlop = 10

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x.toInt()
                    startY = event.y.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    endX = event.x.toInt()
                    endY = event.y.toInt()
                    MLog.i(TAG, "startX:$startX startY:$startY endX:$endX endY$endY")
                    // Only ACTION_UP checks the distance; ACTION_DOWN just records the start
                    // point.
                    if (abs(startX - endX) < touchSlop && abs(startY - endY) < touchSlop) {
                        val line = binding.lyricView.getSentence(
                            binding.lyricView.getLineIndexAt(event.y)
                        )
                        line?.let {
                            val time = it.startTime
                            val songInfo = MusicPlayerHelper.getInstance().curSong
                            // For songs under the try-play strategy, a line starting before
                            // tryPlayStart or after tryPlayEnd is not sought; a block alert is
                            // shown instead, on the top activity, and only if that is a
                            // BaseActivity.
                            if (TryPlayStrategy.shouldUseTryPlay(songInfo) && (time > songInfo.tryPlayEnd || time < songInfo.tryPlayStart)) {
                                viewModel.viewModelScope.launch {
                                    (ActivityUtils.getTopActivity() as? BaseActivity)?.let {
                                        BlockAlert.showBlockAlert(songInfo, it, 0)
                                    }
                                }
                                // Returning false leaves the event unconsumed, so the view's own
                                // touch handling still gets it.
                                return false
                            }
                            MusicPlayerHelper.getInstance().seek(time, 0)
                        }
                        // The tap is consumed even when no sentence lies under the finger.
                        return true
                    }
                }
            }
            // Moves, cancels and any press that moved too far are passed on to the lyric view's
            // own handling.
            return false
        }
    }

    private val lyricListener: LyricListener = object : LyricListener {
        override fun onLyricSeek(time: Long) {
            MLog.i(TAG, "onLyricSeek $time")
            // The loader's current offset is subtracted before seeking, e.g. time 60000 with an
            // offset of 500 seeks the view to 59500.
            binding.lyricView.resetAndSeek(time - lyricLoadManager.getCurrentOffset())
            resetLyricView()
        }

        override fun onSearchSuccess(list: ArrayList<LyricLoadManager.ListLyricLoader>?) {
            MLog.i(TAG, "onSearchSuc")
        }

        override fun onLyricStart(start: Boolean) {
            MLog.i(TAG, "onLyricStart $start")
            // A true start resumes the lyric view, and false pauses it.
            if (start) {
                binding.lyricView.resume()
            } else {
                binding.lyricView.pause()
            }
        }

        override fun onLoadSuccess(lyric: LyricData?, trans: LyricData?, from: Int) {
            MLog.i(TAG, "onLoadSuc")
            // A null lyric changes nothing, so the view keeps what it showed before.
            if (lyric == null) {
                return
            }
            if (lyric.isNoLyric()) {
                binding.lyricSpecial.visibility = View.VISIBLE
                binding.lyricSpecial.text = context?.getString(R.string.player_lyric_none).orEmpty()
            } else if (lyric.isPureMusicLyric()) {
                binding.lyricSpecial.visibility = View.VISIBLE
                binding.lyricSpecial.text =
                    context?.getString(R.string.player_lyric_pure_music_tip).orEmpty()
                // The cast gives the null literal the type LyricData? so the call resolves to the
                // one-argument setLyric; this clears the view behind the pure-music tip.
                binding.lyricView.setLyric(null as LyricData?)
            } else {
                binding.lyricSpecial.visibility = View.GONE
                // Passes the translation along with the lyric; trans may be null.
                binding.lyricView.setLyric(lyric, trans)
            }
        }

        override fun onLoadOther(msg: String?, code: Int) {
            MLog.i(TAG, "onLoadOther $msg--$code")
            // these codes mean that there is no lyric to show
            if (code == 40 ||
                code == 80 ||
                code == 0 ||
                code == 30
            ) {
                binding.lyricSpecial.visibility = View.VISIBLE
                binding.lyricSpecial.text = context?.getString(R.string.player_lyric_none).orEmpty()
                binding.lyricView.setLyric(
                    null as LyricData?,
                    null as LyricData?,
                )
            } else {
                // Any other code only hides the label and leaves the lyric view's content as it
                // is.
                binding.lyricSpecial.visibility = View.GONE
            }
        }
    }

    /**
     * Called from onActivityCreated. The hashCode used to register is the same one passed to
     * unregister in onDestroy, which also removes this listener and the scroll listener. Margins
     * are applied before text sizes.
     */
    fun setupLyric() {
        lyricLoadManager.addCurrentListener(lyricListener)
        lyricLoadManager.registerEvents()
        lyricLoadManager.register(hashCode())
        binding.lyricView.addScrollListener(lyricViewListener)
        binding.lyricView.setOnTouchListener(touchListener)
        applyLayoutMargins()
        applyTextSizes()
    }

    fun setupPlayButton() {
        binding.playControl.setOnClickListener {
            onPlayButtonClick(it)
        }
    }

    /**
     * The three leading spaces pad the time inside the label. The lyric view gets the y of the
     * highlighted position and is then redrawn.
     */
    fun showHighlightLine(time: String, lyricPosition: Float) {
        binding.lyricTimeLabel?.visibility = View.VISIBLE
        binding.lyricTimeLabel?.text = "   $time"
        binding.lyricView.setLastTouchY(lyricPosition)
        binding.lyricView.invalidateLyric()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the fragment's view is
     * destroyed.
     */
    fun observeViewModel() {
        viewModel.songInfoLiveData.observe(viewLifecycleOwner) {
            onSongInfoChanged(it)
        }

        viewModel.statusLiveData.observe(viewLifecycleOwner) {
            onPlayStateChanged(it)
        }

        viewModel.modeLiveData.observe(viewLifecycleOwner) {
            onColorChanged(it)
        }
    }

    /**
     * A null song leaves the previous name and singer on screen.
     */
    fun onSongInfoChanged(songInfo: SongInfo?) {
        songInfo?.let {
            binding.songName.text = it.name
            binding.singerName.text = it.singer
        }
    }

    /**
     * Codes 101 and 4 show the pause icon, codes 5 and 6 show the play icon, and any other code,
     * including null, leaves the button as it was.
     */
    fun onPlayStateChanged(playStateCode: Int?) {
        when (playStateCode) {
            101,
            4 -> {
                binding.playControl?.setImageResource(R.drawable.ic_pause)
                binding.playControl?.contentDescription =
                    getString(R.string.content_des_play_control_pause)
            }
            5 -> {
                binding.playControl?.setImageResource(R.drawable.ic_player_btn_play_normal)
                binding.playControl?.contentDescription =
                    getString(R.string.content_des_play_control_play)
            }
            6 -> {
                binding.playControl?.setImageResource(R.drawable.ic_player_btn_play_normal)
                binding.playControl?.contentDescription =
                    getString(R.string.content_des_play_control_play)
            }
        }
    }

    /**
     * The same color feeds two helpers: one for the lyric view's H color, and one for the time
     * label's background tint, drawn with SRC_ATOP.
     */
    fun onColorChanged(color: Int?) {
        binding.lyricView.setHColor(MagicColorHelper.calculateQrcColor(color))
        binding.lyricTimeLabel.background?.colorFilter =
            PorterDuffColorFilter(
                MagicColorHelper.calculateAccentBackgroundColor(color),
                PorterDuff.Mode.SRC_ATOP,
            )
    }

    /**
     * Asks the view model to refresh and sends a click report; the clicked view is not used.
     */
    fun onPlayButtonClick(view: View) {
        viewModel.requestRefresh()
        ClickExpoReport(1000078).report()
    }

    /**
     * Drops milliseconds by integer division, pads minutes and seconds to two digits and adds an
     * unpadded hour part only when it is non-zero. For example, 3725000 gives stamp 3725, hours 1,
     * seconds 125, minutes 2, remainder 5, so "1:02:05"; 65000 gives "01:05", and 999 gives
     * "00:00".
     */
    fun formatTime(time: Long): String {
        val sb = StringBuffer()
        var minutes: Int
        var seconds: Int
        val stamp: Long = time / 1000
        val hours = (stamp / 60 / 60).toInt()
        if (hours != 0) {
            sb.append(hours).append(":")
        }
        seconds = (stamp - hours * 3600).toInt()
        minutes = seconds / 60
        if (minutes < 10) {
            sb.append(0)
        }
        sb.append(minutes).append(":")
        seconds -= minutes * 60
        if (seconds < 10) {
            sb.append(0)
        }
        sb.append(seconds)
        return sb.toString()
    }

    /**
     * Undoes showHighlightLine: hides the label and replaces the highlighted y with
     * Float.MAX_VALUE before redrawing.
     */
    fun resetLyricView() {
        binding.lyricTimeLabel?.visibility = View.GONE
        binding.lyricView.setLastTouchY(Float.MAX_VALUE)
        binding.lyricView.invalidateLyric()
    }

    /**
     * Each dimension is multiplied by the width scale and kept as a float, so text sizes are not
     * rounded, unlike the margins below.
     */
    fun applyTextSizes() {
        val scale = getWidthScale()
        val hSize = (
            Resource.getDimensionPixelSize(R.dimen.player_right_lyric_font_size_h) *
                scale
            )
        val nSize = (
            Resource.getDimensionPixelSize(R.dimen.player_right_lyric_font_size_n) *
                scale
            )
        val trSize = (
            Resource.getDimensionPixelSize(R.dimen.player_right_lyric_font_size_tr) *
                scale
            )
        binding.lyricView.setHTextSize(hSize)
        binding.lyricView.setTextSize(nSize)
        binding.lyricView.setTrTextSize(trSize)
        MLog.i(TAG, "scale $scale")
    }

    /**
     * Scaled dimensions are truncated toward zero by toInt. The fading-edge value is used for the
     * fading edge and for both the top and bottom margin.
     */
    fun applyLayoutMargins() {
        val scale = getWidthScale()
        val fadeEdge =
            (
                scale *
                    Resource.getDimensionPixelSize(
                        R.dimen.player_right_lyric_fading_edge_length,
                    )
                ).toInt()
        val sentenceMargin =
            (
                scale *
                    Resource.getDimensionPixelSize(
                        R.dimen.player_right_lyric_sentence_margin,
                    )
                ).toInt()
        val trMargin =
            (
                scale *
                    Resource.getDimensionPixelSize(
                        R.dimen.player_right_lyric_tr_margin,
                    )
                ).toInt()
        binding.lyricView.setFadingEdgeLength(fadeEdge)
        binding.lyricView.setTopMargin(fadeEdge)
        binding.lyricView.setBottomMargin(fadeEdge)
        binding.lyricView.setSentenceMargin(sentenceMargin)
        binding.lyricView.setTrMargin(trMargin)
    }

    /**
     * The view model must be assigned before observeViewModel and setupLyric use it; by this point
     * onCreateView has already created the binding.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(PlayerLyricViewModel::class.java)
        observeViewModel()
        setupPlayButton()
        setupLyric()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = PlayerLyricBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Reverses the loader registration from setupLyric and resumes the lyric view so it is not
     * left paused.
     */
    override fun onDestroy() {
        super.onDestroy()
        lyricLoadManager.removeCurrentListener(lyricListener)
        lyricLoadManager.unregister(hashCode())
        lyricLoadManager.unregisterEvents()
        binding.lyricView.removeScrollListener(lyricViewListener)
        binding.lyricView.resume()
    }

    /**
     * Sends an exposure report each time the fragment resumes and asks the lyric view's first
     * child, if any, to lay out again.
     */
    override fun onResume() {
        super.onResume()
        ClickExpoReport(5000023, 1).report()
        binding.lyricView?.let {
            (it.getChildAt(0))?.requestLayout()
        }
    }

    companion object {
        private const val TAG = "PlayerLyricFragment"

        fun getTag(): String {
            return TAG
        }

        /**
         * Creates the fragment with no arguments; all of its state comes from the view model and
         * the lyric loader.
         */
        fun newInstance(): PlayerLyricFragment {
            return PlayerLyricFragment()
        }
    }
}
