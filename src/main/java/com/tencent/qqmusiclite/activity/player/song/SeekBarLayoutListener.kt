/*
 * Waits for the seek bar's first layout pass with a non-zero measured width. It then runs the seek
 * bar's first-layout setup, unregisters itself so this happens only once, and asks the fragment's
 * view model to reload.
 */
package com.tencent.qqmusiclite.activity.player.song

import android.view.ViewTreeObserver
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.ui.seekbar.QQMusicSeekBar

class SeekBarLayoutListener(
    private val seekBar: QQMusicSeekBar,
    private val fragment: PlayerSongFragment
) : android.view.ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Passes with zero width are ignored, and the listener stays registered until a width
        // appears.
        if (seekBar.measuredWidth > 0) {
            seekBar.onFirstLayout()
            MLog.i(PlayerSongFragment.getTagName(), "first seekBar deal and remove listener")
            seekBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val model = fragment.viewModel;
            model.requestReload()

        }
    }
}
