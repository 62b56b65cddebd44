package com.tencent.qqmusiclite.ui.actionsheet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * A shown activity for the sheets, on the offline base plus the contexts the sheets read. Its
 * picture loads (covers, singer photos from the picture host) are held, so no outside host is
 * called.
 */
fun startSheetHost(): BaseActivity {
    startOfflineProgramBase()
    Global.setContext(RuntimeEnvironment.getApplication())
    QQMusicUIConfig.programStart(RuntimeEnvironment.getApplication())
    return Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        .also { Glide.with(it).pauseRequests() }
}

/** The rows of a shown sheet: title and whether it is live. */
fun QLiteActionSheet.rows(): List<Pair<String, Boolean>> =
    (binding.actionSheetList.adapter as QLiteActionSheet.MenuAdapter).items.map { it.title to it.enabled }

/** Taps the row of [list] (laid out first) whose text view [textId] shows [title]. */
fun tapRow(list: RecyclerView, textId: Int, title: String) {
    list.measure(0, 0); list.layout(0, 0, 500, 2000)
    (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(textId).text == title }.performClick()
    ShadowLooper.idleMainLooper()
}

fun QLiteActionSheet.tap(title: Int) = tapRow(binding.actionSheetList, R.id.menu_item_name, context.getString(title))
