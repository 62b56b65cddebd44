/*
 * Contract for initialising a hybrid view from arguments, then exposing its view, bridge and
 * runtime.
 */
package com.tencent.qqmusiccommon.hybrid

import android.os.Bundle
import android.view.View

interface HybridViewGetter<A, T : View?, Q, R> {
    fun initView(args: A, savedInstanceState: Bundle?)
    val view: T
    val bridge: Q
    val runtime: R
}
