/*
 * Holds openMvList, which receives an activity, a list of MvInfo and the current index.
 */
package com.tencent.qqmusiccommon.util.mv

import android.app.Activity
import com.tencent.qqmusictv.player.core.MvInfo

fun openMvList(activity: Activity, mvInfoList: List<MvInfo>, currentIndex: Int) {
}
