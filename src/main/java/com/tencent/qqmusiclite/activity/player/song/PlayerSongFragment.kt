/*
 * Drives the song page of the player: it inflates the view binding, gets a PlayerSongViewModel,
 * and redraws title, cover, progress, lyric and panel icons whenever one of that model's LiveData
 * values changes. Taps are passed to the model or to navigation helpers, and most of those
 * handlers report a click and run inside checkOffline. A new cover is loaded by Glide into the
 * hidden songPicAnim view, and switchAlbum2 then fades it in over songPic using
 * coverAlphaAnimator. The bottom tips panel slides in and out through one shared marginAnimator.
 * onCreateView must run before onActivityCreated, and binding is null after onDestroyView, so
 * every bind method uses safe calls.
 */
package com.tencent.qqmusiclite.activity.player.song

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ConvertUtils
import com.tencent.qqmusic.urlmanager.TryPlayStrategy
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.ui
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.actionsheet.PlayerActionSheet
import com.tencent.qqmusiclite.ui.actionsheet.QualityChooseActionSheet
import com.tencent.qqmusiclite.ui.actionsheet.RadioGuideDialog
import com.tencent.qqmusiclite.ui.actionsheet.SingerSelectActionSheet
import com.tencent.qqmusiclite.util.OfflineModeHelper.Companion.checkOffline
import lyric.engine.data.LyricData
import lyric.engine.util.ColorUtils
import app.res.DimenRes
import app.res.DrawableRes
import app.res.StringRes
import app.ui.binding.PlaySongFragmentBinding
import app.ui.checkbox.util.ImageTransforms
import app.ui.checkbox.util.getWindowHeight
import app.ui.checkbox.util.getWindowWidth
import app.player.color.MagicColorHelper
import app.player.color.TimeFormatter
import app.download.SongDownloadHelper
import app.navigation.openDownloadSheet
import app.navigation.openComments
import app.navigation.openDetailsHome
import app.navigation.openSettingsPage
import app.navigation.openSinger
import app.navigation.openAutoClose
import app.ui.thread.BannerTips
import com.tencent.qqmusiclite.video.VideoUtil
import app.image.animation.SongStatsUtil
import app.event.EventBusHelper
import app.event.ProgressState
import player.lyric.getPureMusicTipLine
import player.lyric.isPureMusicLyric
import player.lyric.isSpecialSentence
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerSongFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; any callback that arrives outside that
     * window finds null and does nothing.
     */
    private var binding: PlaySongFragmentBinding? = null
    /**
     * Assigned in onActivityCreated, so no observer, click handler or event subscriber may touch
     * it before then.
     */
    lateinit var viewModel: PlayerSongViewModel
    /**
     * Holds the song whose cover was last put on screen; switchAlbum2 compares it by qqSongId to
     * decide between a fade and a direct swap.
     */
    private var lastAlbumSong: SongInfo? = null
    /**
     * Stays false until switchAlbum2 has shown the first cover without a fade; after that, a new
     * song's cover fades in.
     */
    private var isResumed = false
    /**
     * Shared by the next and previous handlers, so a tap on either button blocks both until the
     * one-second delay ends.
     */
    private var canClick = true
    /**
     * Fades songPic from 1 to 0 so the already loaded songPicAnim shows beneath it; its end
     * listener copies that drawable back onto songPic.
     */
    private lateinit var coverAlphaAnimator: ObjectAnimator

    /**
     * The bottom margin last applied to verticalMargin1. It starts at 0, which is why
     * hideBottomPanel returns at once until the panel has been shown.
     */
    private var currentBottomMargin = 0

    /**
     * A single animator counting 0 up to maxBottomMargin over 500 ms, used for both directions;
     * each show or hide call removes the old listeners and adds its own.
     */
    private val marginAnimator = ValueAnimator.ofInt(0, maxBottomMargin).setDuration(500)

    /**
     * Wired to taps on the lyric view.
     */
    private fun onClickPlayControl(view: View) {
        ClickExpoReport(1000061).report()
        checkOffline {
            viewModel.release()
        }
    }

    /**
     * Wired to taps on the bottom tips container.
     */
    private fun onClickOpenActivity(view: View) {
        activity?.openSettingsPage()
    }

    private fun onClickDownloadAction(view: View) {
        checkOffline {
            ClickExpoReport(1003218).report()
            activity?.openDetailsHome()
        }
    }

    /**
     * Opens the quality sheet for the current song with its HD album URL; with no current song,
     * only the click report is sent.
     */
    private fun onClickQualityChoose(view: View) {
        checkOffline {
            viewModel.currentSong.value?.let {
                QualityChooseActionSheet(
                    activity as BaseActivity,
                    it,
                    AlbumConfig.getAlbumPicUrlHD(it)
                ).show()
            }
            ClickExpoReport(1000084).report()
        }
    }

    /**
     * The update step for hiding: the animated value rises from 0 to max, so the margin falls from
     * max to 0. Example with max 78 px: value 30 gives margin 48, above 39, so the tips stay
     * visible; value 50 gives 28, so they are set to GONE.
     */
    private fun updateBottomMarginHide(
        params: ConstraintLayout.LayoutParams,
        valueAnimator: ValueAnimator
    ) {
        val newBottomMargin = maxBottomMargin - (valueAnimator.animatedValue as Int)
        // Skips the layout change if the margin would go negative, though it cannot when the value
        // stays within 0..max.
        if (newBottomMargin >= 0) {
            params.bottomMargin = newBottomMargin
            binding?.verticalMargin1?.layoutParams = params
            currentBottomMargin = newBottomMargin
            binding?.bottomTips?.container?.visibility =
                if (newBottomMargin > maxBottomMargin / 2) View.VISIBLE else View.GONE
        }

        MLog.i(TAG, valueAnimator.animatedValue.toString())
    }

    /**
     * Redraws everything that depends on the current song: the text, the cover load, the total
     * time, the download icon, the enabled state of the actions, and the try-play range. A null
     * song clears the text and disables the download panel.
     */
    private fun bindSongInfo(songInfo: SongInfo?) {
        binding?.songName?.text = songInfo?.name
        binding?.songSinger?.text = songInfo?.singer
        binding?.songSinger?.isSelected = true
        loadAlbumCover(songInfo)
        // The song duration is in milliseconds and is formatted as whole seconds; a null song sets
        // the text to null.
        binding?.timeTotal?.text =
            songInfo?.let { TimeFormatter.formatDuration(it.duration / 1000) } ?: null

        songInfo?.let {
            // The first branch picks the downloaded or plain download icon. For a song that is not
            // local, the next block then replaces that icon with plain or paid depending on
            // canDownloadOrVipDownload.
            val isDownload = SongDownloadHelper.isSongAvailableLocally(it)
            if (isDownload) {
                binding?.panelDownload?.setImageResource(DrawableRes.ic_player_btn_downloaded_normal)
            } else {
                binding?.panelDownload?.setImageResource(DrawableRes.ic_player_btn_download_normal)
            }
            if (!isDownload) {
                binding?.panelDownload?.setImageResource(
                    if (it.canDownloadOrVipDownload()) {
                        DrawableRes.ic_player_btn_download_normal
                    } else {
                        DrawableRes.ic_player_btn_download_pay_normal
                    }
                )
            }
        }

        // Songs without a QQ song id, or of type 21, get comment, singer and download disabled
        val isListen163 = songInfo?.qqSongId == -1L || songInfo?.type == 21
        // Disabled controls also drop to 0.16 alpha; the comment count is hidden but still takes
        // up its space.
        binding?.apply {
            panelComment.isEnabled = !isListen163
            songSinger.isEnabled = !isListen163
            // Download stays enabled only when isLongAudioRadio is exactly false, so a null song
            // also disables it.
            panelDownload.isEnabled = !isListen163 && (songInfo?.isLongAudioRadio == false)
            commentNumTv.visibility = if (isListen163) View.INVISIBLE else View.VISIBLE
            val alphaValue = if (isListen163) 0.16f else 1f
            panelComment.alpha = alphaValue
            songSinger.alpha = alphaValue
            panelDownload.alpha = alphaValue

            // Sets the download alpha a second time so that long audio radio items look disabled
            // as well, and this value wins over the one set just above.
            panelDownload.alpha =
                if (isListen163 || (songInfo?.isLongAudioRadio == true)) 0.16f else 1f
        }

        // The try-play range is given to the progress bar as fractions of the duration. Example:
        // duration 200000, try range 30000 to 60000 gives 0.15 to 0.3; songs without try-play get
        // the full range from 0 to 1.
        songInfo?.let {
            var start = 0F
            var end = 1F
            val useTry = TryPlayStrategy.shouldUseTryPlay(it)
            if (useTry) {
                start = it.tryPlayStart * 1.0f / it.duration
                end = it.tryPlayEnd * 1.0f / it.duration
            }
            // The bottom tips panel slides in only for try-play songs and slides out for all other
            // songs.
            updatePanelVisibility(useTry)
            binding?.songProgressBar?.apply {
                MLog.i(TAG, "start setTry $start-$end : ${Thread.currentThread()}")
                setTry(start, end)
            }
            // Only hides the favor button; nothing here shows it again, and that is left to
            // bindVipTipVisibility.
            if (it.isLongAudioRadio) {
                binding?.songFavor?.visibility = View.GONE
            }
        }
    }

    /**
     * Values 101, 103 and 105 each pick an icon and an accessibility text; any other value,
     * including null, leaves the button unchanged.
     */
    private fun bindPlayModeIcon(playMode: Int?) {
        val binding = binding ?: return
        when (playMode) {
            101 -> {
                binding.songControlPlayMode.setImageResource(DrawableRes.ic_player_btn_repeatone_normal)
                binding.songControlPlayMode.contentDescription =
                    getString(StringRes.content_des_mode_single_song)
            }
            103 -> {
                binding.songControlPlayMode.setImageResource(DrawableRes.ic_player_btn_repeat_normal)
                binding.songControlPlayMode.contentDescription =
                    getString(StringRes.content_des_mode_folder)
            }
            105 -> {
                binding.songControlPlayMode.setImageResource(DrawableRes.ic_player_btn_random_normal)
                binding.songControlPlayMode.contentDescription =
                    getString(StringRes.content_des_mode_shuffle)
            }
        }
    }

    /**
     * Hides the favor button only when the value equals 10000 and shows it in every other case,
     * including null.
     */
    private fun bindVipTipVisibility(songId: Int?) {
        binding?.songFavor?.apply {
            if (songId == 10000) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * State 101 shows the loading icon and starts the looping Lottie spinner. States 5, 4 and 6
     * stop and hide the spinner and set the play or pause icon. State 6 also refreshes the timer
     * state. Other values change nothing.
     */
    private fun bindPlayState(playState: Int?) {
        when (playState) {
            101 -> {
                binding?.songControlPlay?.setImageResource(DrawableRes.ic_player_btn_loading)
                binding?.songControlPlayAnimate?.visibility = View.VISIBLE
                binding?.songControlPlayAnimate?.playAnimation()
            }
            5 -> {
                binding?.songControlPlay?.setImageResource(DrawableRes.ic_player_btn_play_normal)
                binding?.songControlPlayAnimate?.visibility = View.INVISIBLE
                binding?.songControlPlayAnimate?.cancelAnimation()
                binding?.songControlPlay?.contentDescription =
                    getString(StringRes.content_des_play_control_play)
            }
            4 -> {
                binding?.songControlPlay?.setImageResource(DrawableRes.ic_pause)
                binding?.songControlPlayAnimate?.visibility = View.INVISIBLE
                binding?.songControlPlayAnimate?.cancelAnimation()
                binding?.songControlPlay?.contentDescription =
                    getString(StringRes.content_des_play_control_pause)
            }
            6 -> {
                binding?.songControlPlay?.setImageResource(DrawableRes.ic_player_btn_play_normal)
                binding?.songControlPlayAnimate?.visibility = View.INVISIBLE
                binding?.songControlPlayAnimate?.cancelAnimation()
                viewModel.refreshTimerState()
                binding?.songControlPlay?.contentDescription =
                    getString(StringRes.content_des_play_control_play)
            }
        }
    }

    /**
     * Like updates can arrive for any song; only an update for the song now shown changes the
     * heart icon, and it is matched by SongInfo equality.
     */
    private fun bindLikeState(likeState: Pair<SongInfo, Boolean>) {
        MLog.i(TAG, "${likeState.first.name}--${likeState.second}")
        val songInfo = likeState.first
        if (songInfo == viewModel.currentSong.value) {
            if (likeState.second) {
                binding?.songFavor?.setImageResource(DrawableRes.ic_player_btn_liked_normal)
                binding?.songFavor?.contentDescription =
                    getString(StringRes.popup_has_selected)
            } else {
                binding?.songFavor?.setImageResource(DrawableRes.ic_player_btn_like_normal)
                binding?.songFavor?.contentDescription =
                    getString(StringRes.popup_selection)
            }
        }
    }

    /**
     * In radio mode the playlist and play-mode buttons become invisible and untappable but keep
     * their layout space, and the songSick button is shown instead.
     */
    private fun bindRadioState(isRadio: Boolean) {
        binding?.songSick?.visibility = if (isRadio) View.VISIBLE else View.GONE
        binding?.songControlPlayList?.alpha = if (isRadio) 0f else 1f
        binding?.songControlPlayList?.isClickable = !isRadio
        binding?.songControlPlayMode?.alpha = if (isRadio) 0f else 1f
        binding?.songControlPlayMode?.isClickable = !isRadio

        // The preference is set before the dialog shows, so the guide appears at most once; if no
        // context is attached at that moment, it is not shown at all.
        if (isRadio && !MusicPreferences.getInstance().hasShownRadioGuide) {
            // Show radio guide dialog
            MusicPreferences.getInstance().setHasShownRadioGuide()
            context?.let {
                RadioGuideDialog(it).show()
            }
        }
    }

    /**
     * Ignores progress updates while playEnabled is set, which happens during a seek-bar drag and
     * for 500 ms after it, and also whenever reloadPending is false.
     */
    private fun updateProgress(progress: Pair<Long, Long>) {
        if (viewModel.playEnabled) {
            return
        }
        if (!viewModel.reloadPending) {
            return
        }
        // Both values arrive in milliseconds; the bar works in whole seconds, so its max and
        // progress are in seconds too.
        val totalTime = progress.second / 1000
        val currentTime = progress.first / 1000

        binding?.let {
            with(it.songProgressBar) {
                max = totalTime.toInt()
                this.progress = currentTime.toInt()
                MLog.d(TAG, "set progress ${currentTime.toInt()}")
            }
        }

        // Formats the total time, not the current position, and only writes it when the text
        // differs so the view is not touched again on every tick.
        val currentFormatted = TimeFormatter.formatDuration(totalTime)
        if (currentFormatted != binding?.timeTotal?.text) {
            binding?.timeTotal?.text = currentFormatted
        }
    }

    /**
     * The first item of the pair decides the mode. Pure music shows a single tip line, a special
     * sentence passes both lyric items, and all other cases call setLyric with no arguments.
     */
    private fun bindLyric(lyricData: Pair<LyricData?, LyricData?>) {
        val isPure = lyricData.first?.isPureMusicLyric()
        if (isPure == true) {
            binding?.songLyric?.setLyric(getPureMusicTipLine(), null)
        } else {
            val isSpecial = lyricData.first?.isSpecialSentence()
            if (isSpecial == true) {
                binding?.songLyric?.setLyric(lyricData.first, lyricData.second)
            } else {
                binding?.songLyric?.setLyric()
            }
        }
    }

    /**
     * Moves the lyric view to the given time; the value comes from the model's seekPosition
     * stream.
     */
    private fun updateLyricTime(time: Long) {
        binding?.songLyric?.seek(time)
    }

    /**
     * Null is ignored on purpose, so the lyric view keeps whatever run state it had.
     */
    private fun bindLyricPlayState(state: Boolean?) {
        when (state) {
            true -> binding?.songLyric?.start()
            false -> binding?.songLyric?.stop()
            null -> {}
        }
    }

    /**
     * A count of 0 hides the number and shows the plain comment icon. Any other count is formatted
     * and shown next to the short icon, and it is also added to the accessibility text.
     */
    private fun bindCommentCount(count: Int?) {
        if (count == 0) {
            binding?.commentNumTv?.visibility = View.INVISIBLE
            binding?.panelComment?.setImageResource(DrawableRes.ic_player_btn_comment_normal)
            binding?.panelComment?.contentDescription =
                getString(StringRes.content_des_play_control_button_comment)
        } else {
            binding?.commentNumTv?.visibility = View.VISIBLE
            binding?.commentNumTv?.text = VideoUtil.formatPlayCount(count!!.toLong())
            binding?.panelComment?.setImageResource(DrawableRes.player_btn_comment_short)
            binding?.panelComment?.contentDescription =
                getString(StringRes.content_des_play_control_button_comment) + VideoUtil.formatPlayCount(count!!.toLong())
        }
    }

    private fun bindSubtitle(subtitle: String?) {
        binding?.timeStamp?.text = subtitle
    }

    /**
     * Works out a foreground color from the theme color, adds a fixed alpha, and uses that one
     * translucent color for the lyric, singer, both time labels and the tips text.
     */
    private fun bindThemeColor(color: Int?) {
        val transparentColor = ColorUtils.withAlpha(0x99, MagicColorHelper.calculateForegroundColor(color))
        binding?.songLyric?.setColor(transparentColor)
        binding?.songSinger?.setTextColor(transparentColor)
        binding?.timeStamp?.setTextColor(transparentColor)
        binding?.timeTotal?.setTextColor(transparentColor)
        binding?.bottomTips?.tvFreeListenLeftContent?.setTextColor(transparentColor)
    }

    private fun bindTimingIcon(isTiming: Boolean?) {
        if (isTiming == true) {
            binding?.panelClockSet?.setImageResource(DrawableRes.ic_player_btn_timing_on_panel)
        } else {
            binding?.panelClockSet?.setImageResource(DrawableRes.ic_player_btn_timing_off_panel)
        }
    }

    /**
     * States 0, 1 and 2 map to the downloaded, download and paid icons; other values leave the
     * icon as it is.
     */
    private fun bindDownloadIcon(downloadState: Int?) {
        when (downloadState) {
            0 ->
                binding?.panelDownload?.setImageResource(DrawableRes.ic_player_btn_downloaded_normal)
            1 ->
                binding?.panelDownload?.setImageResource(DrawableRes.ic_player_btn_download_normal)
            2 ->
                binding?.panelDownload?.setImageResource(DrawableRes.ic_player_btn_download_pay_normal)
        }
    }

    private fun bindSoundEffectIcon(isOpen: Boolean) {
        if (isOpen) {
            binding?.panelSoundEffect?.setImageResource(DrawableRes.ic_sound_effect_open)
        } else {
            binding?.panelSoundEffect?.setImageResource(DrawableRes.ic_sound_effect_closed)
        }
    }

    /**
     * Wired to the main play button.
     */
    private fun onClickDownloadStatus(view: View) {
        ClickExpoReport(1000072).report()
        viewModel.clearRadio()
    }

    /**
     * Drops a repeat tap until one second after playNextSong returns. The flag is reset inside
     * MainScope, not lifecycleScope, so the reset still happens after the view is gone.
     */
    private fun onClickNextSong(view: View) {
        // Ignore repeated taps until the switch has settled
        if (!canClick) {
            return
        }
        canClick = false

        ClickExpoReport(1000073).report()
        MainScope().launch {
            viewModel.playNextSong()

            delay(1000)
            canClick = true
        }
    }

    /**
     * Uses the same guard and shared flag as the next-song handler.
     */
    private fun onClickPreviousSong(view: View) {
        if (!canClick) {
            return
        }
        canClick = false

        ClickExpoReport(1000071).report()
        MainScope().launch {
            viewModel.playPrevSong()
            delay(1000)
            canClick = true
        }
    }

    /**
     * Wired to the download panel; opens the download sheet with a one-item list holding the
     * current song.
     */
    private fun onClickShareSong(view: View) {
        ClickExpoReport(1000066).report()
        checkOffline {
            viewModel.currentSong.value?.let {
                activity?.openDownloadSheet(arrayListOf(it))
            }
        }
    }

    /**
     * Wired to the more button; requireActivity throws if the fragment is detached when the tap is
     * handled.
     */
    private fun onClickMoreActions(view: View) {
        ClickExpoReport(1000068).report()
        checkOffline {
            viewModel.currentSong.value?.let {
                PlayerActionSheet(requireActivity() as BaseActivity, it).show()
            }
        }
    }

    private fun onClickPlayMode(view: View) {
        viewModel.cyclePlayMode()
    }

    /**
     * Wired to the playlist button.
     */
    private fun onClickTopBarAction(view: View) {
        ClickExpoReport(1000074).report()
        val singleContext = requireContext()
        viewModel.showPlayList(singleContext)
    }

    private fun onClickLike(view: View) {
        checkOffline {
            viewModel.favor()
        }
    }

    /**
     * With more than one singer a picker sheet opens; otherwise the singer page opens directly by
     * id and mid.
     */
    private fun onClickSinger(view: View) {
        ClickExpoReport(1000060).report()
        checkOffline {
            viewModel.currentSong.value?.let { song ->
                if (song.singers.size > 1) {
                    SingerSelectActionSheet(activity as BaseActivity, song.singers).show()
                } else {
                    activity?.openSinger(song.singerId, song.singerMid)
                }
            }
        }
    }

    /**
     * Wired to the comment panel; opens comments using a category code derived from the song type
     * and the qqSongId.
     */
    private fun onClickShareToFriend(view: View) {
        ClickExpoReport(1000067).report()
        checkOffline {
            activity?.let { act ->
                viewModel.currentSong.value?.let {
                    act.openComments(SongStatsUtil.toCategoryCode(it.type), it.qqSongId)
                }
            }
        }
    }

    /**
     * Wired to the songSick button that appears in radio mode.
     */
    private fun onClickDownloadSong(view: View) {
        ClickExpoReport(1000064).report()
        checkOffline {
            viewModel.currentSong.value?.let {
                viewModel.skipRadioRecommend(it)
            }
        }
    }

    /**
     * Asks the music context whether cast is available each time the button is tapped, and shows a
     * banner when it is not.
     */
    private fun onClickCastDevice(view: View) {
        ClickExpoReport(1003216).report()
        checkOffline {
            if (GlobalContext.musicContext.isCastAvailable()) {
                GlobalContext.musicContext.openCast()
            } else {
                BannerTips.showBannerTyped(
                    context,
                    1,
                    getString(StringRes.tips_player_cast_warning)
                )
            }
        }
    }

    /**
     * Wired to the timer panel.
     */
    private fun onClickBack(view: View) {
        ClickExpoReport(1000065).report()
        requireActivity().openAutoClose()
    }

    /**
     * Order matters here: the viewModel must exist before observeViewModel, and the binding from
     * onCreateView must exist before the click listeners are attached. EventBus registration comes
     * last because onEventMainThread reads viewModel.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adjustLayoutForConfig()
        viewModel = ViewModelProvider(this).get(PlayerSongViewModel::class.java)
        observeViewModel()
        bindClickListeners()
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container, as fragments must, and prepares the spinner
        // animation and the cover fade before the view is returned.
        binding = PlaySongFragmentBinding.inflate(inflater, container, false)
        binding?.apply {
            // The loading spinner loops until bindPlayState cancels it.
            songControlPlayAnimate.setAnimation("lottie/player_button_loading.json")
            songControlPlayAnimate.repeatCount = LottieDrawable.INFINITE
            coverAlphaAnimator = ObjectAnimator
                .ofFloat(songPic, "alpha", 1f, 0f)
                .apply {
                    duration = 600
                    addListener(object : AnimatorListenerAdapter() {
                        // After the fade, songPic takes over the new drawable from songPicAnim and
                        // becomes opaque again; see updateCoverDrawable.
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            MLog.i(TAG, "onAnimationEnd")
                            updateCoverDrawable(viewModel.currentSong.value)
                        }

                        // Makes songPicAnim visible under the fading songPic so the new cover
                        // shows through.
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            MLog.i(TAG, "animator show animationSongCover")
                            binding?.songPicAnim?.visibility = View.VISIBLE
                        }
                    })
                }
        }
        return binding?.root
    }

    /**
     * Unregisters in onDestroy to match the registration in onActivityCreated; that means the
     * subscriber can still receive events between onDestroyView and onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Stops the lyric view, then drops the binding. The animator is cancelled after that, so its
     * end callback finds a null binding and changes nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.songLyric?.stop()
        binding = null
        coverAlphaAnimator.cancel()
    }

    /**
     * Delivered on the main thread. For index 4097 the elapsedTime field is read as a song id and
     * compared with the current song's id, and a match refreshes the download state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(progressState: ProgressState) {
        MLog.i(TAG, "receive message type ${progressState.index} songId ${progressState.elapsedTime}")

        val songId = progressState.elapsedTime.toLong()

        if (progressState.index == 4097) {
            if (viewModel.currentSong.value?.id == songId) {
                MLog.i(TAG, "updateDownloadStatus")
                viewModel.updateDownloadStatus()
            }
        }
    }

    /**
     * Relayout runs 10 ms later inside lifecycleScope, so it is cancelled if the lifecycle is
     * destroyed before then.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        MLog.e(TAG, "onMultiWindowModeChanged 10")
        lifecycleScope.launch {
            delay(10)
            adjustLayoutForConfig()
        }
    }

    /**
     * Ends a cover switch: songPic takes the drawable from songPicAnim, is made fully opaque and
     * visible, and songPicAnim is hidden again. The song argument is only logged.
     */
    fun updateCoverDrawable(songInfo: SongInfo?) {
        MLog.i(TAG, "update playSongCover drawable $songInfo ${binding?.songPicAnim?.drawable == null}")
        binding?.songPic?.setImageDrawable(binding?.songPicAnim?.drawable)
        binding?.songPic?.alpha = 1f
        binding?.songPic?.visibility = View.VISIBLE
        binding?.songPicAnim?.visibility = View.INVISIBLE
    }

    /**
     * Fits the page to the window width. The side padding is half the size from
     * computeAdjustedPicSize, and when the ratio is below 0.6 all text, the tips arrow and the
     * seek-bar height shrink in proportion.
     */
    fun adjustLayoutForConfig() {
        val adjustPicSize = computeAdjustedPicSize()
        val binding = binding ?: return
        val screenWidth = activity?.getWindowWidth() ?: 0
        // Example at 1080x1920: the adjusted size is 1080 - 998.4 = 81.6, so the ratio is about
        // 0.924, s is 25 and the side padding is 40. Without an activity, size and width are both
        // 0. The float division then gives NaN, the check below fails, and zero padding with the
        // full sizes is applied.
        val ratio = 1f - (adjustPicSize / screenWidth)
        // Example: a 2000x1200 window gives an adjusted size of 1376, a ratio of about 0.31 and s
        // of 8. The bar height is then raised to the floor of 12, the song name becomes about 7.8
        // sp, and the side padding is 688.
        val s = (28 * ratio).toInt()
        MLog.e(TAG, "onConfigurationChangedmy onCreate $ratio::$s")
        val tmp = (adjustPicSize / 2).toInt()
        binding.root.setPadding(tmp, 0, tmp, 0)
        if (ratio < 0.6) {
            binding.bottomTips.apply {
                tvFreeListenLeftContent.textSize = ratio * 12
                tvFreeListenRightContent.textSize = ratio * 12
                ivFreeListenTipsArrow.scaleX = ratio
                ivFreeListenTipsArrow.scaleY = ratio
            }
            binding.songProgressBar.layoutParams.height = if (s < 12) 12 else s
            binding.songName.textSize = 25 * ratio
            binding.timeStamp.textSize = 10 * ratio
            binding.timeTotal.textSize = 10 * ratio
            binding.commentNumTv.textSize = 9 * ratio
            binding.songSinger.textSize = 13 * ratio
            binding.songLyric.setFontSize(
                (Resource.getDimensionPixelSize(DimenRes.player_song_lyric_font_size) * ratio).toInt()
            )
        } else {
            // Back to full size, so a window that was wide once does not keep the shrunk sizes.
            binding.bottomTips.apply {
                tvFreeListenLeftContent.textSize = 12f
                tvFreeListenRightContent.textSize = 12f
                ivFreeListenTipsArrow.scaleX = 1f
                ivFreeListenTipsArrow.scaleY = 1f
            }
            binding.songProgressBar.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.songName.textSize = 25f
            binding.timeStamp.textSize = 10f
            binding.timeTotal.textSize = 10f
            binding.commentNumTv.textSize = 9f
            binding.songSinger.textSize = 13f
            binding.songLyric.setFontSize(Resource.getDimensionPixelSize(DimenRes.player_song_lyric_font_size))
        }
    }

    /**
     * Returns how much wider the window is than 52% of its height, clamped at 0. A tall portrait
     * window such as 1080x2400 gives 1080 - 1248, which is negative, so the result is 0 and
     * adjustLayoutForConfig applies full sizes.
     */
    fun computeAdjustedPicSize(): Float {
        var adjustPicSize = 0f
        activity?.apply {
            getWindowWidth()
            val width = getWindowWidth()
            val height = getWindowHeight()
            val adjustWith = height * 0.52f
            adjustPicSize = (width - adjustWith)
            MLog.i(TAG, "width " + width + "  height " + height + " adjustWith " + adjustWith +
                        " adjustPicSize " + adjustPicSize + " ratio=" + width.toFloat() / height)
            if (adjustPicSize < 0) {
                adjustPicSize = 0f
            }
        }
        return adjustPicSize
    }

    /**
     * Cancels before removing listeners, so if a hide is already running, its end callback still
     * fires and sets the container to GONE. Returns early when the margin is already 0.
     */
    fun hideBottomPanel() {
        marginAnimator.cancel()
        marginAnimator.removeAllListeners()
        marginAnimator.removeAllUpdateListeners()
        binding?.let {
            if (currentBottomMargin == 0) {
                // This returns from hideBottomPanel itself, not just from the let block.
                return
            }
            val params = it.verticalMargin1.layoutParams as ConstraintLayout.LayoutParams
            marginAnimator.addUpdateListener { valueAnimator ->
                updateBottomMarginHide(
                    params,
                    valueAnimator
                )
            }
            marginAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                // After the margin reaches 0, the tips container is made GONE for certain, even if
                // the update step never crossed the half-way mark.
                override fun onAnimationEnd(animation: Animator) {
                    binding?.bottomTips?.container?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {

                }

            })
            marginAnimator.start()
        }
    }

    /**
     * Removes listeners before cancelling, so a hide that is still running cannot fire its end
     * callback and hide the container this show is about to reveal. Returns early when the margin
     * is already at max.
     */
    fun showBottomPanel() {
        marginAnimator.removeAllUpdateListeners()
        marginAnimator.removeAllListeners()
        marginAnimator.cancel()
        if (currentBottomMargin >= maxBottomMargin) {
            return
        }
        val binding = binding ?: return
        val params = binding.verticalMargin1.layoutParams as ConstraintLayout.LayoutParams
        marginAnimator.addUpdateListener { valueAnimator ->
            updateBottomMarginShow(
                params,
                valueAnimator
            )
        }
        // The container is made visible when the animation starts, so the panel is seen while its
        // margin grows from the current value.
        marginAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@PlayerSongFragment.binding?.bottomTips?.container?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        marginAnimator.start()
    }

    /**
     * The update step for showing: the animated value from 0 to max is used directly as the
     * margin.
     */
    private fun updateBottomMarginShow(
        params: ConstraintLayout.LayoutParams,
        valueAnimator: ValueAnimator
    ) {
        val newBottomMargin = valueAnimator.animatedValue as Int
        // The animator never goes beyond max, so this check only guards against a value outside
        // its range.
        if (newBottomMargin <= maxBottomMargin) {
            params.bottomMargin = newBottomMargin
            binding?.verticalMargin1?.layoutParams = params
            currentBottomMargin = newBottomMargin
        }
        MLog.i(TAG, valueAnimator.animatedValue.toString())
    }

    /**
     * Reports the page view, and a second report while radio is playing. It then refreshes the
     * timer and sound-effect state, which may have changed while the page was not shown.
     */
    override fun onResume() {
        super.onResume()
        ClickExpoReport(5000022, 1).report()
        if (viewModel.radioPlaying.value == true) {
            ClickExpoReport(5000025, 1).report()
        }
        viewModel.refreshTimerState()
        viewModel.refreshSoundEffect()
    }

    /**
     * Uses the container's visibility as the current state: it shows only if the container is GONE
     * and hides only if it is VISIBLE. Repeat calls with the same flag therefore change nothing.
     */
    @Synchronized
    fun updatePanelVisibility(visible: Boolean) {
        val bottomTipsBinding = binding?.bottomTips ?: return
        if (visible && bottomTipsBinding.container.visibility == View.GONE) {
            showBottomPanel()
        } else if (!visible && bottomTipsBinding.container.visibility == View.VISIBLE) {
            hideBottomPanel()
        }
    }

    /**
     * Connects each view to its handler. The handler names do not match the views, so the view id
     * is what tells you which tap runs which code.
     */
    fun bindClickListeners() {
        binding?.apply {
            songControlPlay.setOnClickListener {
                onClickDownloadStatus(it)
            }
            songControlNext.setOnClickListener {
                onClickNextSong(it)
            }
            songControlPre.setOnClickListener {
                onClickPreviousSong(it)
            }
            panelDownload.setOnClickListener {
                onClickShareSong(it)
            }
            panelMore.setOnClickListener {
                onClickMoreActions(it)
            }
            songControlPlayMode.setOnClickListener {
                onClickPlayMode(it)
            }
            songControlPlayList.setOnClickListener {
                onClickTopBarAction(it)
            }
            // onProgressChanged does not check the fromUser flag, so each progress value set by
            // updateProgress is also sent back to the model as a progress and seek-position
            // update.
            songProgressBar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                    viewModel.updateProgress(i, seekBar.max)
                    viewModel.postSeekPosition(i)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    viewModel.playEnabled = true
                    ClickExpoReport(1000070).report()
                }

                // Seeks to the bar position in seconds. playEnabled is cleared 500 ms later, so
                // progress ticks that arrive just after the seek cannot pull the thumb back.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    viewModel.seekTo(seekBar.progress)
                    val handler = Handler()
                    handler.postDelayed({ viewModel.playEnabled = false }, 500)
                }
            })
            songFavor.setOnClickListener {
                onClickLike(it)
            }
            songSinger.setOnClickListener {
                onClickSinger(it)
            }
            panelComment.setOnClickListener {
                onClickShareToFriend(it)
            }

            songSick.setOnClickListener {
                onClickDownloadSong(it)
            }

            panelCast.setOnClickListener {
                onClickCastDevice(it)
            }

            panelClockSet.setOnClickListener {
                onClickBack(it)
            }

            songName.isSelected = true
            songSinger.isSelected = true
            // Removes the bar's horizontal padding and keeps its vertical padding.
            songProgressBar.setPadding(
                0,
                songProgressBar.paddingTop,
                0,
                songProgressBar.paddingBottom
            )
            songLyric.setOnClickListener {
                onClickPlayControl(it)
            }
            bottomTips.container.setOnClickListener {
                onClickOpenActivity(it)
            }
            panelSoundEffect.setOnClickListener {
                onClickDownloadAction(it)
            }
            panelGroup.setOnClickListener {
                onClickQualityChoose(it)
            }
        }
        // If the binding is gone, the `?: return` inside the argument leaves the method without
        // adding the listener.
        binding?.songProgressBar?.viewTreeObserver?.addOnGlobalLayoutListener(
            SeekBarLayoutListener(
                binding?.songProgressBar ?: return,
                this@PlayerSongFragment
            )
        )
    }

    /**
     * Each stream is observed with viewLifecycleOwner, so its observer is removed when the view is
     * destroyed and bind methods are not called on a dead binding. Some stream names do not match
     * the data they carry; the lambda target tells you which view each stream updates.
     */
    fun observeViewModel() {
        viewModel.currentSong.observe(viewLifecycleOwner) { songInfo -> bindSongInfo(songInfo) }
        viewModel.errorState.observe(viewLifecycleOwner) { playMode -> bindPlayModeIcon(playMode) }
        viewModel.loadingState.observe(viewLifecycleOwner) { songId -> bindVipTipVisibility(songId) }
        viewModel.playState.observe(viewLifecycleOwner) { playState -> bindPlayState(playState) }
        viewModel.favorStatus.observe(viewLifecycleOwner) { likeState -> bindLikeState(likeState) }
        viewModel.radioPlaying.observe(viewLifecycleOwner) { isRadio -> bindRadioState(isRadio) }
        viewModel.progress.observe(viewLifecycleOwner) { progress -> updateProgress(progress) }
        viewModel.audioQuality.observe(viewLifecycleOwner) { lyricData -> bindLyric(lyricData) }
        viewModel.seekPosition.observe(viewLifecycleOwner) { time -> updateLyricTime(time) }
        viewModel.enabled.observe(viewLifecycleOwner) { state -> bindLyricPlayState(state) }
        viewModel.commentCount.observe(viewLifecycleOwner) { count -> bindCommentCount(count) }
        viewModel.timeText.observe(viewLifecycleOwner) { subtitle -> bindSubtitle(subtitle) }
        viewModel.volumeState.observe(viewLifecycleOwner) { color -> bindThemeColor(color) }
        viewModel.timerActive.observe(viewLifecycleOwner) { isTiming -> bindTimingIcon(isTiming) }
        viewModel.downloadStatus.observe(viewLifecycleOwner) { downloadState -> bindDownloadIcon(downloadState) }
        viewModel.soundEffectEnabled.observe(viewLifecycleOwner) { isOpen -> bindSoundEffectIcon(isOpen) }
        // Cast availability is checked only once here, so the button's visibility does not change
        // later on this view.
        binding?.panelCast?.visibility =
            if (GlobalContext.musicContext.isCastAvailable()) View.VISIBLE else View.GONE
    }

    /**
     * Runs once a cover has loaded. It does nothing if another song is now current. When the cover
     * belongs to a new song and the first cover has already been shown, the fade starts; otherwise
     * the cover is swapped directly, unless a fade is still running.
     */
    fun switchAlbum2(song: SongInfo?) {
        ui {
            val currentSong = viewModel.currentSong.value
            MLog.i(TAG, "current song $currentSong album song $song")
            if (currentSong != null && currentSong.qqSongId != song?.qqSongId) {
                return@ui
            }
            MLog.i(TAG, "update album")
            // The first cover after view creation is placed directly, and this flag then turns on
            // fades for later song changes.
            if (isResumed && song?.qqSongId != lastAlbumSong?.qqSongId) {
                lastAlbumSong = song
                coverAlphaAnimator.start()
            } else {
                // The running fade's end callback will pick up the latest drawable in songPicAnim,
                // so nothing more is needed here.
                if (coverAlphaAnimator.isRunning) {
                    MLog.w(TAG, "animator.isRunning")
                } else {
                    lastAlbumSong = song
                    updateCoverDrawable(song)
                    isResumed = true
                }
            }
        }
    }

    /**
     * Loads the HD cover with rounded corners into songPicAnim, not into the visible songPic. When
     * it finishes, switchAlbum2 decides how to bring it on screen.
     */
    fun loadAlbumCover(song: SongInfo?) {
        val url = AlbumConfig.getAlbumPicUrlHD(song)
        val glideBinding = binding?.songPicAnim ?: return
        Glide.with(glideBinding).asBitmap().load(url)
            .apply(ImageTransforms.roundedCornersLarge)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Results for a song that is no longer current are thrown away, so a slow load
                    // cannot overwrite the cover of a newer song.
                    if (viewModel.currentSong.value?.qqSongId == song?.qqSongId) {
                        glideBinding.setImageBitmap(resource)
                        switchAlbum2(song)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // On failure the default album image is handed over in the same way, but only if
                // the song is still current.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (viewModel.currentSong.value?.qqSongId == song?.qqSongId) {
                        glideBinding.setImageResource(DrawableRes.song_album_default)
                        switchAlbum2(song)
                    }
                }
            })
    }
    companion object {
        private var TAG = "PlaySongFragment"
        /**
         * The full slide distance of the bottom tips panel: 26 dp in pixels, read once when the
         * class loads.
         */
        private val maxBottomMargin = ConvertUtils.dp2px(26F)
        fun getTagName() = TAG
        fun newInstance(): PlayerSongFragment = PlayerSongFragment()
    }
}
