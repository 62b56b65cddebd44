/*
 * A DisposableEffect body that ignores its scope and gives back a new ExposureDisposable holding
 * startTime, so leaving the effect sends the exposure report.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class ExposureEffectLambda(private val startTime: Long) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        return ExposureDisposable(
            startTime = startTime,
        )
    }
}
