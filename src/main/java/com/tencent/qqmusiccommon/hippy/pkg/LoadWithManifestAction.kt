/*
 * Runs loadCommon when the shared needLoadCommon flag is set at call time, otherwise loadEntry.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import kotlin.jvm.internal.Ref

internal class LoadWithManifestAction(
    private val needLoadCommon: Ref.BooleanRef,
    private val loadCommon: () -> Unit,
    private val loadEntry: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (needLoadCommon.element) loadCommon() else loadEntry()
    }
}
