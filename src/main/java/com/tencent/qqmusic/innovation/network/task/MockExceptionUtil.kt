/*
 * Injects artificial delays or failures into a response according to the engine's mock state.
 * State 1 sleeps for a random whole number of seconds, state 2 marks the response with code 1 and
 * a fixed error code, and state 3 randomly picks one of these or nothing. Any other state does
 * nothing.
 */
package com.tencent.qqmusic.innovation.network.task

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.NetworkEngineManager
import com.tencent.qqmusic.innovation.network.response.CommonResponse
import kotlin.random.Random

internal object MockExceptionUtil {

    private const val TAG = "MockExceptionUtil"
    private const val MAX_INTERNAL = 10

    fun mockNetworkException(response: CommonResponse) {
        when (NetworkEngineManager.get().getMockState()) {
            2 -> {
                response.code = 1
                response.errorCode = 1100008
                MLog.i(TAG, "mock no network")
            }
            1 -> {
                // nextInt(10) gives 0 to 9, so the delay ranges from 0 to 9000 ms in whole seconds
                // and blocks the calling thread.
                val time = Random.nextInt(MAX_INTERNAL) * 1000
                MLog.i(TAG, "mock delay $time")
                try {
                    Thread.sleep(time.toLong())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                val randomInt = Random.nextInt(MAX_INTERNAL) * 1000
                // There are ten equally likely values (0, 1000 … 9000): six of them (4000 and up)
                // cause a delay, two (2000 and 3000) set the error, and two (0 and 1000) change
                // nothing.
                when {
                    randomInt >= 4000 -> {
                        MLog.i(TAG, "random mock delay $randomInt")
                        try {
                            Thread.sleep(randomInt.toLong())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    randomInt in 2000..3999 -> {
                        response.code = 1
                        response.errorCode = 1100008
                        MLog.i(TAG, "random mock no network")
                    }
                    else -> {
                        MLog.i(TAG, "random no mock")
                    }
                }
            }
        }
    }
}
