/*
 * A home-screen playlist card that shows a cover, title and play count, and whose badge starts,
 * pauses or loads the card's playlist. bindCard must run first: it loads the cover, fills the
 * texts and stores the Card whose id togglePlayback and updateActionIcon read. A successful cover
 * load triggers updateBadge, which samples the cover's colors off the main thread and tints the
 * badge. While attached, the card listens to player events and EventBus events to switch the
 * action icon between play, pause and a rotating spinner. All its coroutines share one supervisor
 * scope on the main dispatcher that logs uncaught errors.
 */
package com.tencent.qqmusiclite.fragment.home.view

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import app.res.AnimResources
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ResourceIds
import h.o.r.p0.shelf.Card
import app.event.EventBusHelper
import app.event.PayStatusCode
import app.home.banner.HomeAdapter
import app.home.banner.PlayerStateViewModel
import app.navigation.CheckboxBackgroundDrawable
import app.player.color.MagicColorHelper
import app.player.PlayStateHelper
import coil.imageLoader
import coil.request.ImageRequest
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.theme.ThemeManager
import com.tencent.qqmusiclite.ui.playlist.replaceTrailingPointZero
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistCard(
    context: Context,
    attrs: AttributeSet?,
    val playerStateViewModel: PlayerStateViewModel
) : ConstraintLayout(context, attrs), CoroutineScope {

    /**
     * Catches uncaught exceptions from coroutines launched in this card's scope and only logs
     * them.
     */
    private class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MLog.e(TAG, "", exception)
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its siblings; work starts
     * on the main thread unless a launch names another dispatcher.
     */
    override val coroutineContext = SupervisorJob() + Dispatchers.Main + ErrorHandler()

    val mBadge: RoundCornerButton
    val mCover: ImageView
    val mPlayNumber: TextView
    val mTitle: TextView
    val mActionIcon: ImageView

    private var playlistItem: Card? = null

    var mLoadingRotateAnim: Animation? = null

    init {
        val view = LayoutInflater.from(context).inflate(LayoutIds.card_playlist, this, true)

        mBadge = view.findViewById(ResourceIds.badge)
        mCover = view.findViewById(ResourceIds.cover)
        mPlayNumber = view.findViewById(ResourceIds.playNumber)
        mTitle = view.findViewById(ResourceIds.title)
        mActionIcon = view.findViewById(ResourceIds.action_icon)

        mBadge.setOnClickListener { togglePlayback() }

        // Initialize loading animation
        try {
            mLoadingRotateAnim = AnimationUtils.loadAnimation(context, AnimResources.rotate_anim)
            // Overrides the resource's duration with 2000 ms and uses a linear interpolator, so
            // the spinner turns at constant speed; if loading throws, the field stays null.
            mLoadingRotateAnim?.duration = 2000L
            val interpolator = LinearInterpolator()
            mLoadingRotateAnim?.interpolator = interpolator
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Refresh the action icon on player state events
    private val eventHandler = MusicEventHandleInterface { code ->
        when (code) {
            // Only these three player event codes refresh the icon; any other code is ignored.
            200,
            201,
            202 -> updateActionIcon()
        }
    }

    /**
     * Builds one click report with content type, id and relate_action, merges any extra values,
     * and logs any Exception so reporting cannot break the click handling.
     */
    private fun reportClick(actionId: Int, contentType: String?, contentId: String?, relateAction: String, extra: Map<String, Any>?) {
        try {
            val report: BaseReport = ClickExpoReport(actionId, 0, 0, "8", 0)
            report.addValue("content_type", contentType)
            report.addValue("content_id", contentId)
            report.addValue("relate_action", relateAction)
            extra?.let {
                report.addExtra(it)
            }
            report.report()
        } catch (e: Exception) {
            MLog.e(TAG, "report error", e)
        }
    }

    private fun togglePlayback() {
        // Card ids are strings here: a missing card yields null, but a non-numeric id makes toLong
        // throw.
        val playlistId = playlistItem?.id?.toLong()
        val currentPlaylistId = playerStateViewModel.playlistTypeId.value
        MLog.i(TAG, "play/pause: $playlistId, $currentPlaylistId")

        // Report click event
        playlistItem?.let { card ->
            val isPlaying = MusicPlayerHelper.getInstance().isPlaying
            // relate_action comes from the global playing flag read before any state change, so it
            // is "stop" whenever something plays, even if this click loads another playlist.
            reportClick(883902, "playlist", card.id, if (isPlaying) "stop" else "play", card.extras)
        }

        // Example: card 123 while 456 is current takes the loading path; card 123 while 123 is
        // current only toggles play and pause on the loaded list.
        if (currentPlaylistId != playlistId) {
            // Start Loading Spinner
            if (playlistId == null) {
                MLog.e(TAG, "Invalid playlistId: $playlistItem")
            } else {
                // The spinner stays until updateActionIcon runs on a player event or a
                // PayStatusCode event resets the icon.
                mActionIcon.setImageResource(DrawableRes.minibar_loading)
                mActionIcon.startAnimation(mLoadingRotateAnim)
                playerStateViewModel.loadPlaylistDetail(playlistId, playlistItem?.extras)
            }
        } else {
            playerStateViewModel.togglePlayPause()
        }
    }

    /**
     * The image loads asynchronously, but the title, formatted count and stored card are set at
     * once, so togglePlayback works before the cover arrives.
     */
    fun bindCard(cover: String, title: String, listen: Long, card: Card) {
        // The placeholder follows the current theme. Hardware bitmaps are disabled because
        // updateBadge converts the cover to a bitmap and samples its pixels, which a hardware
        // bitmap does not allow. On error the badge gets a fixed fallback color.
        mCover.context.imageLoader.enqueue(
            ImageRequest.Builder(mCover.context)
                .data(cover)
                .target(mCover)
                .placeholder(CheckboxBackgroundDrawable(!ThemeManager.isLightMode(this.context)))
                .allowHardware(false)
                .transformations(HomeAdapter.getDefaultInsets())
                .crossfade(true)
                .listener(
                    onStart = {},
                    onCancel = {},
                    onError = { _, _ ->
                        mBadge.setBgColor(0xFF7F7F7F.toInt())
                    },
                    onSuccess = { _, _ -> updateBadge() })
                .build()
        )

        // Example: 15_000 is above 10_000, so it becomes 1.5, is formatted as "1.5" and gets the
        // ten-thousand suffix.
        mPlayNumber.text = listen.formatCount()
        mTitle.text = title
        playlistItem = card
    }

    /**
     * On Dispatchers.Default, converts the current cover drawable to a bitmap, extracts a color
     * and turns it into a theme-aware background, then switches to Main only to apply it; with no
     * drawable nothing changes.
     */
    fun updateBadge() {
        launch(Dispatchers.Default) {
            // Derive the badge background color from the cover image
            val drawable = mCover.drawable
            if (drawable != null) {
                val isLightMode = ThemeManager.isLightMode(this@PlaylistCard.context)
                val extractColor = MagicColorHelper.extractMagicColor(drawable.toBitmap())
                val bgColor = MagicColorHelper.calculateBackgroundColor(extractColor, isLightMode)

                // Update the button background
                withContext(Dispatchers.Main) {
                    mBadge.setBgColor(bgColor)
                }
            }
        }
    }

    /**
     * Does nothing until bindCard stores a card. Pause shows only when this card's list is current
     * and MusicPlayerHelper reports playing; the spinner when that flag is false but
     * PlayStateHelper reports playing; play in every other case.
     */
    fun updateActionIcon() {
        val currentId = playlistItem?.id?.toLong()
        if (currentId != null) {
            val helper = MusicPlayerHelper.getInstance()
            if (helper.playListTypeId == currentId) {
                // This is our playlist
                if (helper.isPlaying) {
                    // Show Pause icon
                    mActionIcon.setImageResource(DrawableRes.v_pause_small)
                    mActionIcon.clearAnimation()
                } else {
                    if (PlayStateHelper.isPlaying()) {
                        mActionIcon.setImageResource(DrawableRes.minibar_loading)
                        mActionIcon.startAnimation(mLoadingRotateAnim)
                    } else {
                        mActionIcon.setImageResource(DrawableRes.ic_card_play)
                        mActionIcon.clearAnimation()
                    }
                }
            } else {
                // Different playlist playing, show Play option (to replace it)
                mActionIcon.setImageResource(DrawableRes.ic_card_play)
                mActionIcon.clearAnimation()
            }
        }
    }

    /**
     * Both listeners live only while attached and are removed on detach; the immediate
     * updateActionIcon call catches up on events missed meanwhile.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        MusicPlayerHelper.getInstance().registerEventHandleInterface(eventHandler)
        EventBusHelper.register(this)
        updateActionIcon() // Initial check
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MusicPlayerHelper.getInstance().unregisterEventHandleInterface(eventHandler)
        EventBusHelper.unregister(this)
    }

    /**
     * Any PayStatusCode event, whatever its value, restores the play icon and stops the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PayStatusCode) {
        MLog.d(TAG, "CancelLoadingEvent")
        JobDispatcher.doOnMain {
            mActionIcon.setImageResource(DrawableRes.ic_card_play)
            mActionIcon.clearAnimation()
        }
    }


    companion object {
        private const val TAG = "PlaylistCard"

        /**
         * Strictly greater comparisons: 10_000 itself prints "10000", and exactly 100_000_000
         * takes the ten-thousand branch as 10000.0 before replaceTrailingPointZero and its suffix.
         */
        fun Long.formatCount(): String =
            when {
                this > 100_000_000 -> "%.1f".format(this.toFloat() / 100_000_000).replaceTrailingPointZero() + "\u4ebf"
                this > 10_000 -> "%.1f".format(this.toFloat() / 10_000).replaceTrailingPointZero() + "\u4e07"
                else -> this.toString()
            }
    }
}
