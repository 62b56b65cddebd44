package com.tencent.qqmusiccommon.hippy.engine

/**
 * Told once the engine of a [HippyEngineWrapper] has finished its init.
 */
interface PreloadEventListener {
    fun onContextInit(success: Boolean)
}
