/*
 * Snapshot of track text, cover, play state and button flags that the notification builders render
 * into views.
 */
package app.locator

import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat

/**
 * Only trackName through mediaSession are required; the flags default to all buttons on, and the
 * lyric and ad states default to off.
 */
data class NotificationData(
        val trackName: String,
        val albumName: String,
        val singerName: String,
        val albumCover: Bitmap?,
        val isPlaying: Boolean,
        val isFavorite: Boolean,
        val mediaSession: MediaSessionCompat,
        val isFavoriteBtnEnable: Boolean = true,
        val isPreBtnEnable: Boolean = true,
        val isNextBtnEnable: Boolean = true,
        val isPlayPauseBtnEnable: Boolean = true,
        val isDeskLyricShowing: Boolean = false,
        val isDeskLyricLocked: Boolean = false,
        val isAdSong: Boolean = false,
        val isMediaAdShowing: Boolean = false,
        val tickerString: String? = null
)
