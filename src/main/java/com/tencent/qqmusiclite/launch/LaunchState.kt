package com.tencent.qqmusiclite.launch

import com.tencent.qqmusiclite.activity.BaseActivity

/**
 * Whether the app had already shown a page before: true once any BaseActivity has been resumed
 * in this process.
 */
object LaunchState {

    @JvmStatic
    fun isAppLaunched(): Boolean = BaseActivity.getLastRef().get() != null
}
