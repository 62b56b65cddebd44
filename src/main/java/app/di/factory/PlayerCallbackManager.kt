/*
 * Connects the player process to the notification, widget and media-action code.
 * registerPlayerCallback installs a PlayerServiceCallback on PlayerProcessHelper and attaches the
 * player service if it is already running. The callback handles intents, song preparation,
 * clearing, notification building and audio probing. Audio probing opens the song file through a
 * plain or encrypted data source and reads its format with a NativeDecoder. It frees both before
 * returning.
 */
package app.di.factory

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent

import com.tencent.config.FileConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.AudioRecognition
import com.tencent.qqmusic.mediaplayer.codec.NativeDecoder
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.business.third.ThirdManager
import com.tencent.qqmusiclite.external.MiuiPlayerActionProcessor
import com.tencent.qqmusiclite.service.listener.NotificationListener
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.protocol.SongInfomation

import app.audio.id3.EncryptedFileDataSource
import app.audio.id3.PlainFileDataSource
import app.device2.PlaybackCallback
import app.device2.PlayerProcessHelper

import java.io.File

/**
 * 音频回调管理器，负责与播放进程的回调逻辑
 */
object PlayerCallbackManager {
    /**
     * Log tag for probing, registration and notification removal; the other callback methods log
     * under "QQMusicSDK".
     */
    private const val TAG = "PlayerProcessCallbackManager"

    /**
     * Returns the file's decoded format with audioType and bitDepth filled in. It returns null
     * when the path is blank, init fails, the decoder has no information or anything throws.
     */
    private fun getAudioInformation(filePath: String?): AudioInformation? {
        if (filePath.isNullOrBlank()) {
            return null
        }
        var decoder: NativeDecoder? = null
        var source: PlainFileDataSource? = null

        try {
            val encrypted = FileConfig.isEncryptFile(filePath)

            // EncryptedFileDataSource fits the PlainFileDataSource variable, so the finally block
            // closes either kind the same way.
            source = if (encrypted) {
                EncryptedFileDataSource(File(filePath))
            } else {
                PlainFileDataSource(File(filePath))
            }

            MLog.i(TAG, "[getAudioInformation] file = $filePath encrypt = $encrypted")

            decoder = NativeDecoder()

            val ret = decoder.init(source)

            // A non-zero init result becomes an exception, so it takes the same
            // log-and-return-null path as other failures.
            if (ret != 0) {
                throw RuntimeException("init decoder fail ret = $ret")
            }

            // The result is completed here, before finally releases the decoder; audioType is
            // overwritten only when the decoder reports one.
            return decoder.audioInformation?.apply {
                decoder.audioType?.let {
                    audioType = it
                }

                bitDepth = AudioRecognition.getAudioBitDept(decoder, this)
                MLog.i(TAG, "getAudioInformation filePath = $filePath, AudioInformation = $this")
            }
        } catch (throwable: Throwable) {
            MLog.e(TAG, throwable)
        } finally {
            try {
                decoder?.release()
                source?.close()
            } catch (e: Exception) {
                MLog.e(TAG, "getAudioInformation", e)
            }
        }

        return null
    }

    /**
     * Each call installs a new callback. When the player service has no context yet, only the
     * callback is set.
     */
    fun registerPlayerCallback() {
        MLog.i(TAG, "setPlayerProcessCallback")
        PlayerProcessHelper.getInstance().setCallback(PlayerServiceCallback())
        if (QQPlayerServiceNew.getContext() != null) {
            PlayerProcessHelper.getInstance().attachService(QQPlayerServiceNew.getContext() as Service)
        }
    }

    private class PlayerServiceCallback : PlaybackCallback {

        /**
         * Any Exception from MiuiPlayerActionProcessor is logged, not rethrown.
         */
        override fun onReceiveIntent(intent: Intent) {
            try {
                MiuiPlayerActionProcessor.handleAction(intent)
            } catch (e: Exception) {
                MLog.e("QQMusicSDK", e)
            }
        }

        override fun onPrepareSong(infomation: SongInfomation?, deezer: Long) {
            try {
                // The notification, then the widget, take this song's data.
                ThirdManager.updateNotification(infomation)
                ThirdManager.updateWidget(infomation)
            } catch (e: Exception) {
                MLog.e("QQMusicSDK", e)
            }
        }

        override fun getAudioInformation(filePath: String?): AudioInformation? {
            return PlayerCallbackManager.getAudioInformation(filePath)
        }

        /**
         * Redraws the widget for the service binder's current song with the flag true; failures
         * are logged.
         */
        override fun onClearState() {
            MLog.i("QQMusicSDK", "onTaskRemoved")
            try {
                ThirdManager.updateWidget(QQPlayerServiceNew.getServiceBinder().currentSong, true)
            } catch (e: Exception) {
                MLog.e("QQMusicSDK", e)
            }
        }

        /**
         * There is no catch here, so an exception from cancelAllNotifications reaches the caller.
         */
        override fun deleteNotification() {
            MLog.d(TAG, "deleteNotification")
            ThirdManager.cancelAllNotifications()
        }

        override fun onSongChanged(infomation: SongInfomation, updatePlayer: Boolean) {

        }

        override fun onSongMetaUpdate(songId: String, metaXml: String) {

        }

        override fun onProgressUpdate(songId: String, duration: Long) {

        }

        override fun onPlayerReset() {
        }

        override fun isCached(songId: String): Boolean {
            return false
        }

        override fun isLocalSong(mid: String?): Boolean {
            return false
        }

        override fun isPlaying(): Boolean {
            return false
        }

        override fun setMuted(muted: Boolean) {
        }

        override fun setup(context: Context, cookies: String) {
        }

        override fun isSongAvailable(songId: Long): Boolean {
            return false
        }

        override fun setSongQuality(songId: String, quality: Int) {
        }

        override fun onPlayStopped() {
        }

        override fun getPlayMode(): Int {
            return 0
        }

        override fun seekTo(ms: Int, flag: Long) {

        }

        override fun onPlaySongAt(songId: String, position: Long) {

        }

        override fun getCurrentPosition(): Long {
            return 0
        }

        override fun getCurrentSongId(): String {
            return ""
        }

        /**
         * Refreshes only the notification, not the widget.
         */
        override fun onPreloadSong(infomation: SongInfomation?, delayTime: Long) {
            ThirdManager.updateNotification(infomation)
        }

        override fun getNotification(songInfo: SongInfomation?): Notification? {
            return ThirdManager.getNotification(songInfo)
        }

        /**
         * The service argument is not read; registration uses the global context, the same one
         * onDestroy unregisters with.
         */
        override fun attachService(service: Service) {
            NotificationListener.register(GlobalContext.getContext())
        }

        override fun onDestroy() {
            NotificationListener.unregister(GlobalContext.getContext())
        }
    }
}
