/*
 * Turns the callback-based song info use case into a suspend call. fetchSongInfos suspends, puts a
 * callback wrapping its continuation on the shared use case from UseCaseProvider, and then invokes
 * it. The callback resumes the caller with the returned songs. After an error it logs and resumes
 * with an empty list, so an error the use case reports reaches the caller as an empty result
 * rather than as an exception.
 */
package app.songinfo

import app.di.UseCaseProvider
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object SongInfoRefresher {
    const val TAG = "RefreshSongInfo"
    suspend fun fetchSongInfos(ids: List<Long>,isSongId:Boolean=false) = suspendCancellableCoroutine<List<SongInfo>>{
        // Every id is sent with type 1, and needDetail is true only when isSongId is.
        UseCaseProvider.songInfo.apply {
            // The callback is set before invoke so that the result of this call resumes this
            // continuation.
            callback = SongInfoCallback(it)
        }.invoke(GetSongInfo.SongInfoParam(ids, types = List(ids.size) { 1 }, needDetail = isSongId))
    }

    /**
     * A continuation can be resumed only once, so for each fetch exactly one of onError or
     * onSuccess may run.
     */
    class SongInfoCallback(private val cont: CancellableContinuation<List<SongInfo>>) : GetSongInfo.SongInfoCallback {
        override fun onError(error: Throwable) {
            MLog.e(TAG, "", error)
            // Callers get the same empty list for a failure as for a request that matched no
            // songs.
            cont.resume(listOf())
        }

        override fun onSuccess(songInfos: List<SongInfo>) {
            MLog.d(TAG, "onSuccess songInfo.alertID = ${songInfos.map { it.alert }}")
            cont.resume(songInfos)
        }
    }
}
