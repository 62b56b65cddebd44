/*
 * Downloads zipped user sound effects into a cache folder named by each effect's sid, unpacks
 * them, and hands the chosen one to SoundEffectManager. applyEffect records the request in
 * currentEffect first. If the folder already exists, it applies the effect at once; otherwise it
 * starts a download whose listener unzips the file and applies the effect only if it is still
 * current. Callers follow progress through Listener: onStart, onDownloaded, then onApplied,
 * onNotCurrent or onError. currentEffect is the shared state, read and written through
 * synchronized accessors.
 */
package app.ralderix.ugc

import com.tencent.qqmusic.qzdownloader.QZDownloader
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusicplayerprocess.audio.ralderix.UGCEffect
import java.io.File

object UgcEffectManager {

    interface Listener {
        fun onStart(id: Int)
        fun onNotCurrent(id: Int)
        fun onDownloaded(id: Int)
        fun onApplied(id: Int)
        fun onError(id: Int, msg: String?)
    }

    private val downloader = QZDownloader(GlobalContext.getContext())
    private val ugcDir = GlobalContext.getContext().cacheDir.path + "/ss3_ugcEffects"
    private var effectPackageName = "AudioEffectPackage"
    /**
     * The latest request wins: a download that finishes later compares its effect against this
     * value and stays inactive if a newer effect was chosen meanwhile.
     */
    @get:Synchronized @set:Synchronized var currentEffect: UGCEffect? = null

    /**
     * Only the folder's presence counts, so any failure path must delete the folder or a broken
     * effect would later be treated as ready.
     */
    fun isDownloaded(effect: UGCEffect): Boolean {
        return File("$ugcDir/${effect.sid}").exists()
    }

    private class EffectDownloadListener(
        private val listener: Listener,
        private val effect: UGCEffect
    ) : Downloader.DownloadListener {
        override fun onDownloadFailed(s: String?, downloadResult: DownloadResult?) {
            // The whole sid folder is removed so isDownloaded does not report a partial download
            // as present.
            File("$ugcDir/${effect.sid}").deleteRecursively()
            listener.onError(effect.sid, s)
        }

        override fun onDownloadProgress(
            s: String?,
            current: Long,
            total: Long,
            speed: Long
        ) {
        }

        override fun onDownloadSucceed(s: String?, downloadResult: DownloadResult?) {
            listener.onDownloaded(effect.sid)
            // unzip reports failure by returning false; it does not throw.
            if (!Util4File.unzip("$ugcDir/${effect.sid}/tmp.zip", "$ugcDir/${effect.sid}")) {
                // A folder left by a failed unzip would pass isDownloaded, so it is deleted before
                // the error is reported.
                File("$ugcDir/${effect.sid}").deleteRecursively()
                listener.onError(effect.sid, s)
                return
            }
            // Compares against whatever applyEffect stored last, so a superseded download ends
            // with onNotCurrent and leaves its files cached for later use.
            if (effect == currentEffect) {
                SoundEffectManager.instance.setCurrentEffect(
                    32768,
                    effect.sid,
                    effect.name
                )
                listener.onApplied(effect.sid)
            } else listener.onNotCurrent(effect.sid)
        }
    }

    fun applyEffect(ugcEffect: UGCEffect, listener: Listener) {
        currentEffect = ugcEffect
        // Already cached effects skip onStart and onDownloaded and go straight to onApplied.
        if (!isDownloaded(ugcEffect)) download(ugcEffect, listener)
        else {
            SoundEffectManager.instance.setCurrentEffect(
                32768,
                ugcEffect.sid,
                ugcEffect.name
            )
            listener.onApplied(ugcEffect.sid)
        }
    }

    fun download(effect: UGCEffect, listener: Listener) {
        listener.onStart(effect.sid)
        downloader.download(
            effect.downloadLink,
            "$ugcDir/${effect.sid}/tmp.zip",
            EffectDownloadListener(listener, effect)
        )
    }
}
