/*
 * Turns a SongInfo and a wanted quality into a play URL by picking a bitrate-type code for
 * SongUrlFactory.getUrlBySongInfo. Most methods first check for a positive id and that the quality
 * is available. When a check fails they return an empty string, not null, so callers must test for
 * "". The boolean parameter is passed through unchanged as the factory's third argument.
 */
package app.radio.songurl

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.core.song.SongInfoHelper
import com.tencent.qqmusic.urlmanager.SongUrlFactory

/**
 * Builds play URLs for a song at a given quality. Song types: 111 low quality, 112 ring, 113 karaoke;
 * the numeric arguments are SongUrlFactory.SONGTYPE bitrate types.
 */
object SongUrlResolver {
    /**
     * This method and the 192k OGG one always pass true as the third argument and take no flag
     * from the caller.
     */
    fun SongInfo.get192kAacUrl(): String {
        if (getId() > 0 && hasHQLink()) {
            return SongUrlFactory.getUrlBySongInfo(this, 5, true)
        }
        return ""
    }

    fun SongInfo.get192kOggUrl(): String {
        return if (getId() > 0 && hasHQLink()) {
            SongUrlFactory.getUrlBySongInfo(this, 4, true)
        } else {
            ""
        }
    }

    fun SongInfo.get320kMp3Url(isMID: Boolean): String {
        return if (getId() > 0 && hasHQLink()) {
            SongUrlFactory.getUrlBySongInfo(this, 6, isMID)
        } else {
            ""
        }
    }

    /**
     * The gate is SongInfoHelper.canFetchUrl rather than a per-quality flag. Type 111 gets code 12
     * and every other type gets 0.
     */
    fun SongInfo.get24kAacUrl(isVKeyNeed: Boolean): String {
        return if (getId() > 0 && SongInfoHelper.canFetchUrl(this)) {
            SongUrlFactory.getUrlBySongInfo(this, if (type == 111) 12 else 0, isVKeyNeed)
        } else {
            ""
        }
    }

    fun SongInfo.get48kAacUrl(isVKeyNeed: Boolean): String {
        return if (getId() > 0 && SongInfoHelper.canFetchUrl(this)) {
            SongUrlFactory.getUrlBySongInfo(
                this, when (type) {
                    111 -> 13
                    112 -> 21
                    else -> 1
                }, isVKeyNeed
            )
        } else {
            ""
        }
    }

    /**
     * The checks run in order, so a type 111, 112 or 113 song takes its own code even when size96
     * > 0. For example, type 4 with size96 = 0 falls through to 3.
     */
    fun SongInfo.get96kAacUrl(isVKeyNeed: Boolean): String {
        return if (getId() > 0 && SongInfoHelper.canFetchUrl(this)) {
            SongUrlFactory.getUrlBySongInfo(
                this, if (type == 111) 14
                else if (type == 112) 22
                else if (type == 113) 24
                else if (size96 > 0) 10
                else 3, isVKeyNeed
            )
        } else {
            ""
        }
    }

    fun SongInfo.getApeUrl(isMID: Boolean): String {
        return if (getId() > 0 && hasApe()) {
            SongUrlFactory.getUrlBySongInfo(this, 7, isMID)
        } else {
            ""
        }
    }

    /**
     * There is no id check here. Type 4 returns the stored url128KMP3 field without calling the
     * factory. A song that cannot play still gets code 3, the same as a playable one, unless its
     * type is 8, which yields "".
     */
    fun SongInfo.get128kMp3Url(isMID: Boolean): String {
        return if (type == 4) url128KMP3 else if (type == 111) SongUrlFactory.getUrlBySongInfo(
            this, 15, isMID
        ) else if (type == 112) SongUrlFactory.getUrlBySongInfo(
            this, 23, isMID
        ) else if (canPlay()) {
            SongUrlFactory.getUrlBySongInfo(this, 3, isMID)
        } else {
            if (type == 8) {
                ""
            } else {
                SongUrlFactory.getUrlBySongInfo(this, 3, isMID)
            }
        }
    }

    /**
     * FLAC and Hi-Res use the same gate as APE: a positive id plus the song's own availability
     * flag.
     */
    fun SongInfo.getFlacUrl(isMID: Boolean): String {
        return if (getId() > 0 && hasFlac()) {
            SongUrlFactory.getUrlBySongInfo(this, 8, isMID)
        } else {
            ""
        }
    }

    fun SongInfo.getHiResUrl(isMID: Boolean): String {
        return if (getId() > 0 && hasHiRes()) {
            SongUrlFactory.getUrlBySongInfo(this, 9, isMID)
        } else {
            ""
        }
    }
}
