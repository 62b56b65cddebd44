/*
 * Reads a song's duration from its audio file through the player service. It returns -1 for an
 * empty path, a closed service, a thrown exception or missing audio information.
 */
package app.request.xml2;

import android.text.TextUtils;

import app.player.ipc.PlayerServiceHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioInformation;

public class MediaDurationHelper {
    public static long getSongDuration(final String path) {
        MLog.d("MediaMetadataManager", "calculateSongDuration(), path : " + path);
        long transDuration = TextUtils.isEmpty(path) ? -1L : -1L;
        if (!TextUtils.isEmpty(path)) {
            AudioInformation audioInformation = getAudioInformation(path);
            // The duration comes back unchanged from AudioInformation; only a null result keeps
            // -1.
            transDuration = audioInformation != null ? audioInformation
                    .getDuration() : transDuration;
        }

        return transDuration;
    }

    /**
     * Exceptions are logged and swallowed, so a caller only has to handle a null result.
     */
    public static AudioInformation getAudioInformation(String path) {
        AudioInformation information = null;
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                information = PlayerServiceHelper.service.getAudioInformation(path);
            } else {
                MLog.e("MediaMetadataManager", "QQMusicServiceHelperNew is not open!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("MediaMetadataManager", "Exception on getAudioInformation: " + e.getMessage());
        }

        return information;
    }
}
