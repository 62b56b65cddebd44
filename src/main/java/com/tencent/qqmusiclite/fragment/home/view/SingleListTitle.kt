/*
 * Shows a home shelf's title with a play/pause control that follows the music player. bindShelf
 * stores the shelf and takes the playlist key from its first card's PlaylistEvent. While the view
 * is attached, it is registered with MusicPlayerHelper, and player events 200 and 201 trigger
 * refreshPlayState, which compares the player's playlist type id with that key. A click runs on
 * the main-thread coroutine scope and either hands a play action to cardHandler or pauses the
 * player.
 */
package com.tencent.qqmusiclite.fragment.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ResourceIds
import h.o.r.p0.shelf.Card
import h.o.r.p0.shelf.Shelf
import app.player.event.PlayEvent2
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * @Description: 展示播放全部标题
 */
class SingleListTitle(
    context: Context,
    attrs: AttributeSet?,
    val cardHandler: (Card) -> Unit
) : LinearLayout(context, attrs), MusicEventHandleInterface, CoroutineScope {

    // 当前状态：0=播放，1=暂停
    private var playState: Int = 0

    /**
     * Taken from the first card's PlaylistEvent position; it keeps its old value when a newly
     * bound shelf's first action is not a PlaylistEvent.
     */
    private var playListId = 0L

    /**
     * Null until bindShelf runs; until then refreshPlayState forces the play state and onClick
     * does nothing.
     */
    private var currentShelf : Shelf? = null

    private val titleView: TextView
    private val actionIcon: ImageView
    private val playAllButton: RoundCornerButton
    private val actionText: TextView

    init {
        val root = LayoutInflater.from(context).inflate(LayoutIds.home_singles_title, this, true)

        titleView = root.findViewById(ResourceIds.title)

        actionIcon = root.findViewById(ResourceIds.action_icon)
        playAllButton = root.findViewById(ResourceIds.play_all)
        actionText = root.findViewById(ResourceIds.action_text)
        playAllButton.setOnClickListener { onClick() }

    }

    override fun onAttachedToWindow() {
        MLog.i("SingleListTitle", "onAttachedToWindow")
        super.onAttachedToWindow()
        // Refreshing right after registering catches up on player changes that happened while the
        // view was detached.
        MusicPlayerHelper.getInstance().registerEventHandleInterface(this)
        refreshPlayState()
    }

    override fun onDetachedFromWindow() {
        MLog.i("SingleListTitle", "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Unregistering stops player events from reaching a view that is no longer shown.
        MusicPlayerHelper.getInstance().unregisterEventHandleInterface(this)
    }

    /**
     * Binding does not refresh the button, so it syncs only on the next attach or player event
     * 200/201.
     */
    fun bindShelf(shelf: Shelf) {
        currentShelf = shelf
        val actionEvent = shelf.getFirstCard()?.action

        if (actionEvent is PlayEvent2.PlaylistEvent) {
            playListId = actionEvent.position
        }

        titleView.text = shelf.title
    }


    /**
     * SupervisorJob keeps one failing click coroutine from cancelling the scope, Dispatchers.Main
     * allows view access, and ExceptionHandler logs failures instead of rethrowing them.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.Main + ExceptionHandler(CoroutineExceptionHandler)

    fun onClick() {
        launch {
            // The choice follows the displayed state, not a fresh query of the player.
            if (playState == 0) {
                val actionEvent = currentShelf?.getFirstCard()?.action ?: return@launch

                if (actionEvent is PlayEvent2.PlaylistEvent) {
                    // The click is passed on as a new PlaylistEvent with -1 as its start index (play
                    // the whole list), keeping songs and list key, wrapped in a bare Card for
                    // cardHandler.
                    val playAction = PlayEvent2.PlaylistEvent(-1, actionEvent.songs, actionEvent.position)
                    cardHandler(Card(action = playAction))
                }
            } else {
                MusicPlayerHelper.getInstance().pause()
            }
        }
    }

    /**
     * Example: with playListId 5, a player id of 5 while playing gives state 1 (pause shown), and
     * an id of 7 gives state 0 whether or not anything plays.
     */
    fun refreshPlayState() {
        if (currentShelf == null) {
            updateButtonState(0)
            return
        }

        val currentPlayId = MusicPlayerHelper.getInstance().getPlayListTypeId()
        MLog.i("SingleListTitle", "update: $currentPlayId, $playListId")

        if (currentPlayId != playListId) {
            updateButtonState(0)
            return
        }

        val newPlayState = if (MusicPlayerHelper.getInstance().isPlaying) 1 else 0
        updateButtonState(newPlayState)
    }

    override fun updateMusicPlayEvent(i: Int) {
        // All other event codes are ignored.
        if (i == 200 || i == 201) {
            refreshPlayState()
        }
    }

    fun updateButtonState(state: Int) {
        // Because playState starts at 0, a first call with 0 changes nothing and the inflated
        // layout's own icon and text stay in place.
        if (playState == state) {
            return
        }
        playState = state

        if (state == 0) {
            actionIcon.setImageResource(DrawableRes.v_title_play)
            actionText.text = "播放"
        } else {
            actionIcon.setImageResource(DrawableRes.v_title_pause)
            actionText.text = "暂停"
        }
    }
    /**
     * Registered under the CoroutineExceptionHandler key so uncaught exceptions from launch reach
     * it.
     */
    private class ExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MLog.e("SingleListTitle", "", exception)
        }
    }

    companion object
}
