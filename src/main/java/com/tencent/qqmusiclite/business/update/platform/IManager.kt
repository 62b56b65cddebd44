/*
 * Lifecycle contract with create and destroy hooks, each given a Context.
 */
package com.tencent.qqmusiclite.business.update.platform

import android.content.Context
import androidx.annotation.Keep

@Keep
interface IManager {

    fun onCreate(context: Context)

    fun onDestroy(context: Context)
}
