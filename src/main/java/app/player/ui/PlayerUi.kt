/*
 * Two UI helpers: one styles a TabLayout by drawing dividers between its tabs, and the other opens
 * the player activity unless it is already the most recently tracked one.
 */
package app.player.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout
import app.event.EventBusHelper
import app.event.ProgressState
import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.activity.player.MusicPlayerActivity

internal fun TabLayout.applyTabStyle() {
    this.setTabDividers()
}

/**
 * 设置间隔线
 */
internal fun TabLayout.setTabDividers() {
    // Works on the tab strip, which is the TabLayout's first child; if that child is not a
    // LinearLayout, nothing changes.
    if (this.getChildAt(0) is LinearLayout) {
        val layout = this.getChildAt(0) as LinearLayout
        layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        layout.dividerPadding = 36
        layout.dividerDrawable = ColorDrawable(Color.parseColor("#aaf0f0f0"))
    }
}

fun showMusicPlayer(context: Context, finishCurrent: Boolean = false) {
    if (BaseActivity.getLastRef().get() is MusicPlayerActivity) {
        MLog.i("showMusicPlayer", "duplicated call")
        return
    }
    // The ProgressState event is posted before any activity is finished or started. With
    // finishCurrent, the last tracked activity is finished first.
    EventBusHelper.post(ProgressState(4096))
    if (finishCurrent) {
        val lastActivity = BaseActivity.getLastRef().get()
        lastActivity?.finish()
    }
    val intent = Intent(context, MusicPlayerActivity::class.java)
    context.startActivity(intent)
}
