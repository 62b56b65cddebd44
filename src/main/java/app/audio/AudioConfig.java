/*
 * Chooses a song's playback quality and the matching stream address, and prefixes relative
 * addresses with the CDN base. getBitrate and getPlayUrl walk largely the same ordered checks:
 * soso songs, playlist type 116 with Hi-Res, try-play, the lossless preference under the global
 * quality setting, quality setting 5, then the last folder id. getBitrate returns the rate number,
 * while getPlayUrl asks SongUrlResolver for the address of that tier. Both read PlayerPreferences
 * and MusicPlayerHelper on every call, so results follow the current settings.
 */
package app.audio;

import android.text.TextUtils;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.urlmanager.TryPlayStrategy;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import app.cdn.CdnUrlManager;
import app.locator.PlayerPreferences;
import app.radio.songurl.SongUrlResolver;

import java.util.Hashtable;

/**
 * 音质设置
 *
 */
public final class AudioConfig {
    /**
     * Model string to brand lookup, filled once in the static block below; Hashtable synchronizes
     * its puts and gets.
     */
    public static Hashtable<String, String> modelBrands = new Hashtable<>();
    public static boolean ready = false;
    public static long timestamp = 0;

    static {
        modelBrands.put("MB855", "moto");
        modelBrands.put("MT870", "moto");
        modelBrands.put("MB860", "moto");
        modelBrands.put("329T", "htc");
        modelBrands.put("t528d", "htc");
    }

    /**
     * 不含 "http://" 的地址拼接上基础地址
     *
     * @param baseUrl 待处理的地址
     * @return 处理后的地址
     */
    public static String resolveUrl(String baseUrl) {
        // Null or empty input is returned as is, without touching the CDN manager.
        if (TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        try {
            String cdnUrl = CdnUrlManager.getInstance().getCdnUrl();
            if (baseUrl.indexOf("http://") == -1 && !TextUtils.isEmpty(cdnUrl)) {
                return cdnUrl + "/" + baseUrl;
            }
            return baseUrl;
        } catch (Exception e) {
            MLog.e("AudioConfig", e.getMessage());
        }

        return baseUrl;
    }

    /**
     * 获取选择的音质
     *
     * @param songInfo 歌曲
     * @param needTry  试听时是否使用较高的试听音质
     * @param preferHQ 是否尝试无损音质
     * @return 比特率，-1表示无法获取，否则表示对应音质
     */
    public static int getBitrate(SongInfo songInfo, boolean needTry, boolean preferHQ) {

        // Checks run in priority order and the first match wins; a null song yields -1.
        if (songInfo == null)
            return -1;

        // 如果是搜搜音乐，直接播放128
        if (songInfo.isSosoMusic()) {
            return 128;
        }
        // 特定歌单类型下优先使用 Hi-Res
        try {
            // A failure reading the playlist type is printed and ignored, so the remaining checks
            // still decide.
            if (MusicPlayerHelper.getInstance().getPlaylistType() == 116 && songInfo.hasHiRes()) {
                return 2400;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 需要试听时使用试听音质
        if (songInfo.needPlayTry()) {
            // Try-play songs never reach the quality settings: 96 when needTry is set, otherwise
            // 48.
            if (needTry)
                return 96;
            else
                return 48;
        }

        // 音质设定(全局设置)
        int conf = PlayerPreferences.getInstance().getWifiQuality();

        // 优先使用无损音质
        if (preferHQ) {
            // Under setting 11 the order is Hi-Res 2400, FLAC 700, HQ 192; e.g. a song with FLAC
            // but no Hi-Res returns 700, and a song with none of them falls through to the checks
            // below.
            if (conf == 11) {
                if (songInfo.hasHiRes())
                    return 2400;
                if (songInfo.hasFlac())
                    return 700;
                if (songInfo.hasHQLink())
                    return 192;
            }
            // Setting 6 prefers APE 800 over FLAC 700, then HQ 192.
            if (conf == 6) {
                if (songInfo.hasApe())
                    return 800;
                if (songInfo.hasFlac())
                    return 700;
                if (songInfo.hasHQLink())
                    return 192;
            }
        }
        // Setting 5 needs both an HQ link and canPlayHQ, and applies whether or not preferHQ is
        // set.
        if (conf == 5 && songInfo.hasHQLink() && songInfo.canPlayHQ())
            return 192;

        // 音质遵循文件夹设定
        int playMode = PlayerPreferences.getInstance().getLastFolderId();

        // Folder id 7 gives 128, 9 gives 48, and every other id gives 96, matching the address
        // tiers chosen in getPlayUrl.
        switch (playMode) {
            case 7:
                return 128;
            case 9:
                return 48;
            default:
                return 96;
        }

    }

    /**
     * 重新获取当前选择音质的正式音乐链接
     *
     * @param songInfo 歌曲
     * @param needTry  未使用
     * @param preferHQ 尝试用最高品质的文件
     * @return 播放链接
     */
    public static String getPlayUrl(SongInfo songInfo, boolean needTry, boolean preferHQ) {
        // Try-play is decided here by TryPlayStrategy rather than by needPlayTry as in getBitrate,
        // and needTry is not read in this method.
        TryPlayStrategy tryPlayStrategy = TryPlayStrategy.INSTANCE;

        if (tryPlayStrategy.shouldUseTryPlay(songInfo)) {
            return tryPlayStrategy.getTryPlayUrl(songInfo);
        }
        // 是否需要vkey
        boolean needVkey = songInfo.isPlayNeedVkey();

        // needVkey is passed to every resolver call except the 192k OGG ones.
        if (songInfo.isSosoMusic()) {
            return SongUrlResolver.INSTANCE.get128kMp3Url(songInfo, needVkey);
        }

        try {
            if (MusicPlayerHelper.getInstance().getPlaylistType() == 116 && songInfo.hasHiRes()) {
                return SongUrlResolver.INSTANCE.getHiResUrl(songInfo, needVkey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 音质设定(全局设置)
        int conf = PlayerPreferences.getInstance().getWifiQuality();

        // 优先使用无损音质

        if (preferHQ) {
            // Lossless tiers follow the same order as in getBitrate; keep both methods in step
            // when changing either.
            if (conf == 11) {
                if (songInfo.hasHiRes())
                    return SongUrlResolver.INSTANCE.getHiResUrl(songInfo, needVkey);
                if (songInfo.hasFlac())
                    return SongUrlResolver.INSTANCE.getFlacUrl(songInfo, needVkey);
                if (songInfo.hasHQLink())
                    return SongUrlResolver.INSTANCE.get192kOggUrl(songInfo);
            }
            if (conf == 6) {
                if (songInfo.hasApe())
                    return SongUrlResolver.INSTANCE.getApeUrl(songInfo, needVkey);
                if (songInfo.hasFlac())
                    return SongUrlResolver.INSTANCE.getFlacUrl(songInfo, needVkey);
                if (songInfo.hasHQLink())
                    return SongUrlResolver.INSTANCE.get192kOggUrl(songInfo);
            }
        }
        if (conf == 5 && songInfo.hasHQLink() && songInfo.canPlayHQ())
            return SongUrlResolver.INSTANCE.get192kOggUrl(songInfo);

        // 音质遵循文件夹设定
        int playMode = PlayerPreferences.getInstance().getLastFolderId();

        switch (playMode) {
            case 7:
                return SongUrlResolver.INSTANCE.get128kMp3Url(songInfo, needVkey);
            case 8:
                return SongUrlResolver.INSTANCE.get96kAacUrl(songInfo, needVkey);
            case 9:
                return SongUrlResolver.INSTANCE.get48kAacUrl(songInfo, needVkey);
            default:
                return SongUrlResolver.INSTANCE.get96kAacUrl(songInfo, needVkey);
        }
    }

}
