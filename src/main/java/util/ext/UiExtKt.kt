/*
 * The night check masks uiMode with 0x30 and requires exactly 32; the string helper reads from the
 * Activity.
 */
package util.ext

import android.app.Activity
import android.content.Context

fun isNightMode(context: Context): Boolean {
    return (context.resources.configuration.uiMode and 0x30) == 32
}

fun getActivityString(activity: Activity, resId: Int): String {
    return activity.getString(resId)
}
