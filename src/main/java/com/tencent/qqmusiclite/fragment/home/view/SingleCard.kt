/*
 * A song card with a cover image, title and subtitle. bind stores the song id and loads the cover.
 * While attached, the card listens to player events and marks the title and subtitle as activated
 * when the player's current song has the bound id.
 */
package com.tencent.qqmusiclite.fragment.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.LayoutIds
import app.res.ResourceIds
import app.navigation.CheckboxBackgroundDrawable
import app.home.banner.HomeAdapter
import coil.load
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.theme.ThemeManager

class SingleCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        private fun onPlayEvent(card: SingleCard, event: Int) {
            // Only events 201 and 202 refresh the card.
            if (event == 201 || event == 202) {
                // 监听播放状态改变
                card.updateActivatedState()
            }
        }
    }

    private val coverImage: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private var songId: Long = 0L

    /**
     * Kept as one instance so the same listener object is registered on attach and unregistered on
     * detach.
     */
    private val playbackListener = MusicEventHandleInterface { event ->
        onPlayEvent(this, event)
    }

    init {
        // Inflated straight into this layout, and the child views are looked up from it.
        LayoutInflater.from(context).inflate(LayoutIds.card_single, this, true).run {
            coverImage = findViewById(ResourceIds.image)
            titleView = findViewById(ResourceIds.title)
            subtitleView = findViewById(ResourceIds.subtitle)
        }
    }

    /**
     * Does not recompute the activated state; that happens on attach or on a matching player
     * event.
     */
    fun bind(songId: Long, image: String, title: String, subtitle: String) {
        this.songId = songId

        coverImage.load(image) {
            // The same drawable is used for placeholder and error, with true passed outside light
            // mode.
            placeholder(CheckboxBackgroundDrawable(!ThemeManager.isLightMode(this@SingleCard.context)))
            error(CheckboxBackgroundDrawable(!ThemeManager.isLightMode(this@SingleCard.context)))
            transformations(HomeAdapter.getDefaultInsets())
        }
        titleView.text = title
        subtitleView.text = subtitle
    }

    fun updateActivatedState() {
        val curSong = MusicPlayerHelper.getInstance().curSong
        // With no current song the comparison is false, so the card shows as not activated.
        val isPlaying = curSong?.id == songId
        titleView.isActivated = isPlaying
        subtitleView.isActivated = isPlaying
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        MusicPlayerHelper.getInstance().registerEventHandleInterface(playbackListener)
        // Refreshes right after registering, so the state is correct before any player event
        // arrives.
        updateActivatedState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playbackListener)
    }
}
