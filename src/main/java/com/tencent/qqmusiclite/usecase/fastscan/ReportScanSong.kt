/*
 * Uploads a fast-scan song report in encrypted form: invoke launches a coroutine, turns the report
 * into a Base64 string of TEA ciphertext on the IO dispatcher, passes that string to
 * FastScanRepo.reportSongInfo, and then signals completion through onSuccess.
 */
package com.tencent.qqmusiclite.usecase.fastscan

import com.tencent.qqmusic.innovation.common.util.Base64
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.fastscan.FastScanReport
import com.tencent.qqmusiclite.data.repo.fastscan.FastScanRepo
import com.tencent.qqmusic.innovation.common.util.TeaCryptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportScanSong(private val repo: FastScanRepo) : CoroutineSupportUseCase<ReportScanSong.ReportScanSongParam, ReportScanSong.ReportScanSongCallback>() {

    override var callback: ReportScanSongCallback? = null

    override fun invoke(param: ReportScanSongParam) {
        launch {
            // Serialize the report, TEA-encrypt it with the given key and Base64-encode the result
            val encryptString = withContext(Dispatchers.IO) {
                val reportString = GsonUtils.toJson(param.reportGson)
                // The JSON and the key are both turned into bytes with Kotlin's default UTF-8
                // charset, so the cipher receives the key's encoded bytes rather than its
                // characters.
                val encrypted = TeaCryptor().encrypt(reportString.toByteArray(), param.key.toByteArray())
                val encryptBase64 = Base64.encode(encrypted)
                String(encryptBase64)
            }
            repo.reportSongInfo(encryptString)
            // Runs only when reportSongInfo returns without throwing, and the callback receives no
            // result value.
            callback?.onSuccess()
        }
    }

    class ReportScanSongParam(val reportGson: FastScanReport.FastScanReportGson, val key: String) : UseCaseParam

    interface ReportScanSongCallback : UseCaseCallback {
        fun onSuccess()
    }
}
