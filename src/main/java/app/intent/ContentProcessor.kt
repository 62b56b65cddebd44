/*
 * Plays a local audio file that another app hands over as a content or file URI. handleAction
 * first opens the main activity. It then grants read access on URIs from other providers, resolves
 * the URI to a file path and checks the format. If the file passes, it queues and plays the file
 * and opens the player screen. buildSongInfo turns the resolved path into a SongInfo, preferring
 * media scanner data over ID3 read from the URI. Any false result lets IntentProcessor try its
 * next processor, and any exception ends in a banner and false.
 */
package app.intent

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.res.StringRes
import app.audio.id3.Id3Utils
import app.media.scan.MediaScannerManager
import app.media.scan.SongScanInfo
import app.localmusic.scan.LocalMusicDataManager
import app.ui.thread.BannerTips
import app.player.state.PathTracker
import com.tencent.config.FileConfig
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.AudioFormat
import com.tencent.qqmusic.mediaplayer.AudioRecognition
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.DauReport
import com.tencent.qqmusiccommon.util.FileUtil
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil
import com.tencent.qqmusiclite.activity.player.MusicPlayerActivity
import com.tencent.qqmusiclite.api.GlobalContext

object ContentProcessor {
    fun getContext() = GlobalContext.context
    /**
     * True only for content URIs whose authority resolves to a provider declared by this same
     * package; handleAction skips the permission grants for those.
     */
    private fun isOwnProviderUri(uri: Uri): Boolean {
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return false
        val authority = uri.authority ?: return false
        val provider = getContext().packageManager.resolveContentProvider(authority, 0) ?: return false
        return provider.packageName == getContext().packageName
    }
    /**
     * Each call advances the stored counter: with a stored value of 5 the song gets id 6 and 6 is
     * saved.
     */
    fun buildSongInfo(context: Context?, uri: Uri): SongInfo {
        // External files take the next id of the local file id counter
        val nextSongId = LocalMusicDataManager.getInstance().loadMinFileId() + 1
        LocalMusicDataManager.getInstance().updateMinFileId(nextSongId)
        // The scanner is queried by the URI's path; handleAction passes a scheme-less URI built
        // from the absolute file path, so this is the file path.
        val tag: SongScanInfo? = MediaScannerManager.querySongByPath(context, uri.path)
        if (tag == null) {
            return SongInfo(nextSongId, 0).apply {
                // No scanner record: ID3 is read from the URI itself and the full URI string
                // becomes the file path.
                setID3(Id3Utils.getID3ByUri(context, uri))
                setFilePath(uri.toString())
            }
        }
        return SongInfo(nextSongId, 0).apply {
            setID3(tag.tag)
            setDuration(tag.duration)
            setFilePath(tag.filePath)
        }
    }
    fun handleAction(intent: Intent): Boolean {
        val uri = intent.data ?: return false
        MLog.d("ContentProcessor", "[handleAction] $uri")
        MLog.d("ContentProcessor", "[handleAction] path ${uri.path}")
        // Other schemes return false before anything is launched, so later processors see the
        // intent untouched.
        if (uri.scheme != ContentResolver.SCHEME_CONTENT && uri.scheme != ContentResolver.SCHEME_FILE)
            return false
        // The main activity starts before the file is checked, so it is opened even when the
        // checks below reject the file.
        IntentProcessor.startMainActivity(null)
        // 2 when the app was already running, 1 otherwise
        DauReport(if (IntentProcessor.isRunning()) 2 else 1, "hz_ss_mifastbdgq").report()
        val segments = uri.pathSegments
        if (!segments.isNullOrEmpty()) {
            // Only used for the .mid check: a decoded segment such as primary:Music/a.mid becomes
            // primaryMusic/a.mid.
            val fileName = segments[segments.size - 1].replace(":", "")
            // URIs from other providers get a read grant for the package of each activity that
            // resolves the intent; URIs from this app's own provider are skipped.
            if (!isOwnProviderUri(uri)) {
                getContext().packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)?.forEach {
                        if (null != it) {
                            getContext().grantUriPermission(it.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    }
            }
            try {
                val filePath = FileUtil.getFilePathFromUri(uri, getContext())?.absolutePath
                MLog.d("ContentProcessor", "filepath = $filePath")
                val audioType = AudioRecognition.recognitionAudioFormatExactly(filePath)
                MLog.d("ContentProcessor", "[handleAction] audioType $audioType")
                // A file passes if any one of three tests holds: a recognized audio format, a .mid
                // name, or an encrypted file.
                if (!AudioFormat.isAudioType(audioType) && !fileName.endsWith(".mid") && !FileConfig.isEncryptFile(filePath)) {
                    BannerTips.showBannerTyped(
                        getContext(), 2,
                        Resource.getString(StringRes.for_third_not_support_file_format)
                    )
                    return false
                }
                // The absolute path is parsed back into a scheme-less Uri so buildSongInfo can
                // look it up in the scanner by path.
                val songInfo = Uri.parse(filePath)?.let { buildSongInfo(getContext(), it) }
                MLog.d("ContentProcessor", "[handleAction] songInfo $songInfo")
                IntentProcessor.fromExternal = true
                PathTracker.setSpecialPath("42800004")
                MusicUtil.addToNextAndPlay(13, 0L, listOf(songInfo!!), 0, 100)
                // The player screen opens after queueing, on top of the main activity started
                // earlier.
                Intent(getContext(), MusicPlayerActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    getContext().startActivity(this)
                }
            } catch (e: Exception) {
                MLog.e("ContentProcessor", e)
                // A missing base permission gets the permission banner, and every other failure
                // gets the unsupported-format banner; both paths return false.
                if (!QQMusicPermissionUtil.checkBasePermissionGranted()) {
                    BannerTips.showBannerTyped(
                        getContext(), 2,
                        Resource.getString(StringRes.apply_for_permission_lite)
                    )
                } else {
                    BannerTips.showBannerTyped(
                        getContext(), 2,
                        Resource.getString(StringRes.for_third_not_support_file_format)
                    )
                }
                return false
            }
        }
        // Also reached when the URI has no path segments, in which case only the main activity was
        // opened.
        return true
    }
}
