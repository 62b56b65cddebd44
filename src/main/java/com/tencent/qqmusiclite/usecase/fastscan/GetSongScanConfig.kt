/*
 * Loads the fast-scan configuration from FastScanRepo and passes it to the callback: invoke
 * launches a coroutine, waits for getScanConfig and then calls onSuccess with the result.
 */
package com.tencent.qqmusiclite.usecase.fastscan

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.fastscan.FastScanner
import com.tencent.qqmusiclite.data.repo.fastscan.FastScanRepo

class GetSongScanConfig(private val repo: FastScanRepo) : CoroutineSupportUseCase<GetSongScanConfig.GetSongScanConfigParam, GetSongScanConfig.GetSongScanConfigCallback>() {

    /**
     * Stays null until a caller assigns it, and while it is null the loaded config is discarded.
     */
    override var callback: GetSongScanConfigCallback? = null

    override fun invoke(param: GetSongScanConfigParam) {
        launch {
            val config = repo.getScanConfig()
            callback?.onSuccess(config)
        }
    }

    class GetSongScanConfigParam : UseCaseParam

    interface GetSongScanConfigCallback : UseCaseCallback {
        fun onSuccess(config: FastScanner.ScanConfigGson)
    }
}
