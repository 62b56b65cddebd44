/*
 * Builds image URLs for album and singer covers from a SongInfo, a numeric id or a mid string, and
 * builds local cache file paths from album and singer names. Each URL builder indexes a
 * two-dimensional table of path fragments: the requested size (PIC_SIZE_MINI, NORMAL or LARGE)
 * picks the row, and getCurrentPicQaulity, worked out once from the screen width and then cached
 * in a static field, picks the column. The SongInfo entry points try the mid-based form first and
 * fall back to the id-based form when the mid is too short or the result is empty. Cache paths
 * join name hash codes onto directories taken from FileConfig.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.base.AbstractBase;
import app.res.InstanceManager;
import app.navigation.MusicHallLayoutConfig;

/**
 * All members are static, and the only mutable state is the lazily filled cache fields, which hold
 * -1 until first use.
 */
public class AlbumConfig {
    public static final int PIC_SIZE_LARGE = 2;
    public static final int PIC_SIZE_MINI = 0;
    public static final int PIC_SIZE_NORMAL = 1;
    private static final int SCREEN_WIDTH_360 = 360;
    /**
     * Scanned by shouldNotShowPublishDate; this array is final, while NO_ALBUM_MARK below is
     * public and can be reassigned, so the two checks can drift apart.
     */
    private static final long[] NOT_SUPPORT_ALBUM_ID = {8623, 0};
    public static long NO_ALBUM_MARK = 8623;
    /**
     * Rows are indexed by the PIC_SIZE_* constants and columns by picture quality. For example,
     * size LARGE at quality 1 gives "R500x500".
     */
    private static final String[][] ALBUM_PIC_RESOLUTION = {new String[]{"R150x150", "R150x150"}, new String[]{"R150x150", "R300x300"}, new String[]{"R300x300", "R500x500"}};
    private static final String[][] SINGER_PIC_RESOLUTION = {new String[]{"R120x120", "R150x150"}, new String[]{"R150x150", "R300x300"}, new String[]{"R300x300", "R500x500"}};
    /**
     * Each of these path tables has three rows, for size, and three columns, for quality. A size
     * index outside 0..2 throws ArrayIndexOutOfBoundsException at the lookup.
     */
    private static String[][] Pic_Tag_Album = {new String[]{"/150_albumpic_", "/150_albumpic_", "/150_albumpic_"}, new String[]{"/300_albumpic_", "/300_albumpic_", "/300_albumpic_"}, new String[]{"/300_albumpic_", "/500_albumpic_", "/500_albumpic_"}};
    private static String[][] Pic_Tag_Pre_Album_id = {new String[]{"album/", "album/", "album/"}, new String[]{"album_300/", "album_300/", "album_300/"}, new String[]{"album_300/", "album_500/", "album_500/"}};
    private static String[][] Pic_Tag_Pre_Album_mid = {new String[]{"mid_album_150/", "mid_album_150/", "mid_album_150/"}, new String[]{"mid_album_300/", "mid_album_300/", "mid_album_300/"}, new String[]{"mid_album_300/", "mid_album_500/", "mid_album_500/"}};
    private static String[][] Pic_Tag_Singer = {new String[]{"/126_singerpic_", "/150_singerpic_", "/150_singerpic_"}, new String[]{"/300_singerpic_", "/300_singerpic_", "/300_singerpic_"}, new String[]{"/300_singerpic_", "/500_singerpic_", "/500_singerpic_"}};
    private static String[][] Pic_Tag_Pre_Singer_id = {new String[]{"singer_126/", "singer/", "singer/"}, new String[]{"singer_300/", "singer_300/", "singer_300/"}, new String[]{"singer_300/", "singer_500/", "singer_500/"}};
    private static String[][] Pic_Tag_Pre_Singer_mid = {new String[]{"mid_singer_126/", "mid_singer_150/", "mid_singer_150/"}, new String[]{"mid_singer_300/", "mid_singer_300/", "mid_singer_300/"}, new String[]{"mid_singer_300/", "mid_singer_500/", "mid_singer_500/"}};
    /**
     * Holds -1 until getCurrentQualityIndex computes it from the screen width.
     */
    private static int sQualityIndex = -1;
    private static final String PREFIX_ALBUM_MULTI_RESERVED = "M000";
    private static final String PREFIX_SINGER_MULTI_RESERVED = "M000";
    private static final String PREFIX_TYPE_ALBUM_PIC = "T002";
    private static final String PREFIX_TYPE_SINGER_PIC = "T001";
    private static final String MUSIC_PHOTO_HOST = "http://y.gtimg.cn/music/photo_new/";
    private static final String DEFAULT_FORMAT = ".jpg";
    private static final String PIC_ALBUM_HOST = "http://y.gtimg.cn/music/photo/";
    private static final int PIC_QUALITY_LOW = 0;
    private static final int PIC_QUALITY_STANDARD = 1;
    private static final int PIC_QUALITY_HIGH = 2;
    private static final int LARGE_SCREEN_WIDTH = 720;
    /**
     * Holds -1 until getCurrentPicQaulity first runs; after that it keeps the value for the life
     * of the process.
     */
    private static int currentPicQuality = -1;

    /**
     * A null song counts as having no album, and so does an album id equal to NO_ALBUM_MARK or 0.
     */
    public static boolean notInAnyAlbum(SongInfo songInfo) {
        if (songInfo == null) {
            return true;
        }
        return songInfo.getAlbumId() == NO_ALBUM_MARK || songInfo.getAlbumId() == 0;
    }

    /**
     * Builds host + id directory + (albumId % 100) + tag + albumId + "_0.jpg". For albumId 12345
     * at NORMAL size with quality 1, this gives host + "album_300/45/300_albumpic_12345_0.jpg".
     * Ids of zero or below return null.
     */
    public static String getAlbumUrlById(long albumId, int resolutionIndex) {
        if (albumId <= 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer(PIC_ALBUM_HOST);
        sb.append(Pic_Tag_Pre_Album_id[resolutionIndex][getCurrentPicQaulity()])
            .append(albumId % 100)
            .append(Pic_Tag_Album[resolutionIndex][getCurrentPicQaulity()])
            .append(albumId)
            .append("_0.jpg");

        MLog.d("ALBUMCONFI_YCL", "get getAlbumUrlById url :" + sb.toString());

        return sb.toString();
    }

    /**
     * Requires a mid longer than two characters; otherwise it falls back to getAlbumUrlById with
     * the song's album id.
     */
    public static String getAlbumUrlByMid(SongInfo songInfo, int resolutionIndex) {
        if (songInfo == null) {
            return null;
        }
        String mid = songInfo.getAlbumMid();
        if (TextUtils.isEmpty(mid) || mid.length() <= 2) {
            return getAlbumUrlById(songInfo.getAlbumId(), resolutionIndex);
        }

        StringBuffer sb = new StringBuffer(PIC_ALBUM_HOST);

        // Uses the last two characters of the mid as two nested directories. For mid "abcXY" at
        // NORMAL size with quality 1, this gives "mid_album_300/X/Y/abcXY.jpg".
        sb.append(Pic_Tag_Pre_Album_mid[resolutionIndex][getCurrentPicQaulity()])
            .append(mid.charAt(mid.length() - 2)).append("/")
            .append(mid.charAt(mid.length() - 1)).append("/")
            .append(mid).append(".jpg");

        MLog.d("ALBUMCONFI_YCL", "get getAlbumUrlByMID url :" + sb.toString());

        return sb.toString();
    }

    /**
     * Every URL builder reads its quality column from here.
     */
    public static int getCurrentPicQaulity() {
        if (currentPicQuality >= 0) {
            return currentPicQuality;
        }

        // On first use this needs the instance registered under key 51 to be a
        // MusicHallLayoutConfig; the cast fails otherwise.
        MusicHallLayoutConfig unit = (MusicHallLayoutConfig) InstanceManager.getInstance(51);

        // A width of 720 or more selects column 1; anything narrower selects column 0. The HIGH
        // constant is never assigned here.
        if (unit.getScreenWidth() >= AlbumConfig.LARGE_SCREEN_WIDTH) {
            currentPicQuality = AlbumConfig.PIC_QUALITY_STANDARD;
        } else {
            currentPicQuality = AlbumConfig.PIC_QUALITY_LOW;
        }

        return currentPicQuality;
    }

    /**
     * Divides the width into steps of 360 and caps the result at 3. For example, width 1080 gives
     * 3 and width 719 gives 1.
     */
    private static int getCurrentQualityIndex() {
        if (sQualityIndex < 0) {
            sQualityIndex = QQMusicUIConfig.getWidth() / SCREEN_WIDTH_360;
            sQualityIndex = sQualityIndex > 3 ? 3 : sQualityIndex;
        }
        return sQualityIndex;
    }

    /**
     * Same layout as getAlbumUrlById but uses the singer tables. For singerId 12345 at MINI size
     * with quality 0, this gives "singer_126/45/126_singerpic_12345_0.jpg".
     */
    public static String getSingerUrlById(long SingerId, int resolutionIndex) {
        if (SingerId <= 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer(PIC_ALBUM_HOST);
        sb.append(Pic_Tag_Pre_Singer_id[resolutionIndex][getCurrentPicQaulity()])
            .append(SingerId % 100)
            .append(Pic_Tag_Singer[resolutionIndex][getCurrentPicQaulity()])
            .append(SingerId)
            .append("_0.jpg");

        MLog.d("ALBUMCONFI_YCL", "get getSingerUrlById url :" + sb.toString());

        return sb.toString();
    }

    /**
     * Falls back to getSingerUrlById when the singer mid is empty or two characters or fewer;
     * otherwise it nests the mid under its last two characters.
     */
    public static String getSingerUrlByMid(SongInfo info, int resolutionIndex) {
        if (info == null) {
            return null;
        }
        String smid = info.getSingerMid();
        if (TextUtils.isEmpty(smid) || smid.length() <= 2) {
            return getSingerUrlById(info.getSingerId(), resolutionIndex);
        }

        StringBuffer sb = new StringBuffer(PIC_ALBUM_HOST);
        sb.append(Pic_Tag_Pre_Singer_mid[resolutionIndex][getCurrentPicQaulity()])
            .append(smid.charAt(smid.length() - 2)).append("/")
            .append(smid.charAt(smid.length() - 1)).append("/")
            .append(smid).append(".jpg");
        MLog.d("ALBUMCONFI_YCL", "get getSingerUrlById url :" + sb.toString());
        return sb.toString();
    }

    /**
     * Returns the mid or id form directly, unlike the Mini variant, which prefers the
     * buildAlbumPicUrlByMid form.
     */
    public static String getAlbumUrlHD(SongInfo info) {
        if (info == null) {
            return null;
        }
        return getAlbumUrlByMid(info, PIC_SIZE_LARGE);
    }

    public static String getAlbumPicUrlHD(SongInfo info) {
        return getAlbumUrlHD(info);
    }

    public static String getAlbumUrlMini(SongInfo info) {
        if (info == null) {
            return null;
        }
        return getAlbumUrlByMid(info, PIC_SIZE_MINI);
    }

    /**
     * Songs with no album are shown with the singer's mini picture instead.
     */
    public static String getAlbumPicUrlMini(SongInfo info) {
        if (info == null) {
            return null;
        }

        if (notInAnyAlbum(info)) {
            return getSingerPicUrlMini(info);
        }

        // Tries the newer mid-based URL first; a null or empty album mid makes it return null,
        // which drops to the older mid or id scheme.
        String url = getAlbumPicUrlMini(info.getAlbumMid());
        return url == null || TextUtils.isEmpty(url) ? getAlbumUrlMini(info) : url;
    }

    public static String getAlbumUrlNormal(SongInfo info) {
        if (info == null) {
            return null;
        }
        return getAlbumUrlByMid(info, PIC_SIZE_NORMAL);
    }

    public static String getAlbumPicUrlNormal(SongInfo info) {
        return getAlbumUrlNormal(info);
    }

    public static String getSingerUrlHD(SongInfo info) {
        if (info == null) {
            return null;
        }

        return getSingerUrlByMid(info, PIC_SIZE_LARGE);
    }

    /**
     * Same preference order as getAlbumPicUrlMini: the new-style singer URL from the mid, then the
     * older mid or id scheme.
     */
    public static String getSingerPicUrlHD(SongInfo info) {
        if (info == null) {
            return null;
        }
        String url = getSingerPicUrlHD(info.getSingerMid());
        return url == null || TextUtils.isEmpty(url) ? getSingerUrlHD(info) : url;
    }

    public static String getSingerUrlMini(SongInfo info) {
        if (info == null) {
            return null;
        }
        return getSingerUrlByMid(info, PIC_SIZE_MINI);
    }

    public static String getSingerPicUrlMini(SongInfo info) {
        if (info == null) {
            return null;
        }
        String url = getSingerPicUrlMini(info.getSingerMid());
        return url == null || TextUtils.isEmpty(url) ? getSingerUrlMini(info) : url;
    }

    public static String getSingerPicUrlNormal(SongInfo info) {
        if (info == null) {
            return null;
        }
        String url = getSingerPicUrlNormal(info.getSingerMid());
        return url == null || TextUtils.isEmpty(url) ? getSingerUrlByMid(info, PIC_SIZE_NORMAL) : url;
    }

    public static String getSingerUrlNormal(long singerId) {
        if (singerId <= 0) {
            return null;
        }
        return getSingerUrlById(singerId, PIC_SIZE_NORMAL);
    }

    /**
     * An id of 0 passes this check but still yields null, because getAlbumUrlById rejects ids of
     * zero or below.
     */
    public static String getAlbumUrlHD(long albumId) {
        if (albumId < 0) {
            return null;
        }
        return getAlbumUrlById(albumId, PIC_SIZE_LARGE);
    }

    public static String getAlbumUrlMini(long albumId) {
        if (albumId < 0) {
            return null;
        }
        return getAlbumUrlById(albumId, PIC_SIZE_MINI);
    }

    public static String getAlbumUrlNormal(long albumId) {
        if (albumId < 0) {
            return null;
        }
        return getAlbumUrlById(albumId, PIC_SIZE_NORMAL);
    }

    public static String getSingerUrlHD(long singerId) {
        if (singerId <= 0) {
            return null;
        }
        return getSingerUrlById(singerId, PIC_SIZE_LARGE);
    }

    public static String getSingerUrlMini(long singerId) {
        if (singerId <= 0) {
            return null;
        }
        return getSingerUrlById(singerId, PIC_SIZE_MINI);
    }

    /**
     * Linear scan over NOT_SUPPORT_ALBUM_ID; it returns true on the first match.
     */
    public static boolean shouldNotShowPublishDate(long albumid) {
        for (int i = 0; i < NOT_SUPPORT_ALBUM_ID.length; ++i) {
            if (albumid == NOT_SUPPORT_ALBUM_ID[i]) {
                return true;
            }
        }
        return false;
    }

    public static String getAlbumPathHD(String albumName, String singerName) {
        return getAlbumPathHD(albumName, singerName, null);
    }

    public static String getAlbumPathMini(String albumName, String singerName) {
        return getAlbumPathMini(albumName, singerName, null);
    }

    /**
     * Omits the singer hash, so these paths never match those built by getAlbumPathHD for the same
     * album.
     */
    public static String getOldAlbumPathHD(String albumName) {
        if (albumName == null || albumName.length() == 0) {
            return "";
        }
        // Names are reduced to String.hashCode values, so two different album names with equal
        // hashes map to the same file.
        return new StringBuffer(FileConfig.getPlayerAlbumPath()).append(albumName.hashCode()).append("[AbHd]").append(".qmp").toString();
    }

    public static String getOldAlbumPathMini(String albumName) {
        if (albumName == null || albumName.length() == 0) {
            return "";
        }
        return new StringBuffer(FileConfig.getMiniAlbumPath()).append(albumName.hashCode()).append("[AbMn]").append(".qmp").toString();
    }

    public static String getSingerPathHD(String singerName) {
        return getSingerPathHD(singerName, null);
    }

    public static String getSingerPathMini(String singerName) {
        return getSingerPathMini(singerName, null);
    }

    public static String getAlbumPathHD(SongInfo song) {
        if (song == null) {
            return "";
        }
        return getAlbumPathHD(song.getAlbum(), song.getSinger(), null);
    }

    public static String getAlbumPathMini(SongInfo song) {
        if (song == null) {
            return "";
        }
        return getAlbumPathMini(song.getAlbum(), song.getSinger(), null);
    }

    public static String getAlbumPathHD(SongInfo song, AbstractBase activity) {
        if (song == null) {
            return "";
        }
        return getAlbumPathHD(song.getAlbum(), song.getSinger(), activity);
    }

    public static String getAlbumPathMini(SongInfo song, AbstractBase activity) {
        if (song == null) {
            return "";
        }
        return getAlbumPathMini(song.getAlbum(), song.getSinger(), activity);
    }

    public static String getOldAlbumPathHD(SongInfo song) {
        if (song == null) {
            return "";
        }
        return getOldAlbumPathHD(song.getAlbum());
    }

    public static String getOldAlbumPathMini(SongInfo song) {
        if (song == null) {
            return "";
        }
        return getOldAlbumPathMini(song.getAlbum());
    }

    public static String getSingerPathHD(SongInfo song) {
        return getSingerPathHD(song, null);
    }

    public static String getSingerPathMini(SongInfo song) {
        return getSingerPathMini(song, null);
    }

    public static String getSingerPathHD(SongInfo song, AbstractBase activity) {
        if (song == null) {
            return "";
        }
        return getSingerPathHD(song.getSinger(), activity);
    }

    public static String getSingerPathMini(SongInfo song, AbstractBase activity) {
        if (song == null) {
            return "";
        }
        return getSingerPathMini(song.getSinger(), activity);
    }

    /**
     * An empty or null album name yields "" rather than a path. A null singer name is treated as
     * an empty one, so both cases produce the same file name.
     */
    public static String getAlbumPathHD(String albumName, String singerName, AbstractBase activity) {
        if (albumName == null || albumName.length() == 0) {
            return "";
        }
        if (singerName == null) {
            singerName = "";
        }
        // Produces the player album directory + albumHash + "_" + singerHash, then the
        // "[AbHd].qmp" suffix is appended below.
        StringBuffer strBuffer = new StringBuffer(FileConfig.getPlayerAlbumPath()).append(albumName.hashCode()).append("_").append(singerName.hashCode());
        // a non-null argument is not supported and fails
        if (activity != null) {
            throw null;
        }
        strBuffer.append("[AbHd]").append(".qmp");
        return strBuffer.toString();

    }

    /**
     * Mirrors getAlbumPathHD but uses the mini album directory and the "[AbMn]" marker.
     */
    public static String getAlbumPathMini(String albumName, String singerName, AbstractBase activity) {
        if (albumName == null || albumName.length() == 0) {
            return "";
        }
        if (singerName == null) {
            singerName = "";
        }
        StringBuffer strBuffer = new StringBuffer(FileConfig.getMiniAlbumPath()).append(albumName.hashCode()).append("_").append(singerName.hashCode());
        if (activity != null) {
            throw null;
        }
        strBuffer.append("[AbMn]").append(".qmp");
        return strBuffer.toString();
    }

    /**
     * Singer paths use only the singer name's hash. An empty or null name returns "".
     */
    public static String getSingerPathHD(String singerName, AbstractBase activity) {
        if (singerName == null || singerName.length() == 0) {
            return "";
        }
        StringBuffer strBuffer = new StringBuffer(FileConfig.getPlayerSingerPath()).append(singerName.hashCode());
        if (activity != null) {
            throw null;
        }
        strBuffer.append("[SiHd]").append(".qmp");
        return strBuffer.toString();
    }

    /**
     * Mirrors getSingerPathHD with the mini singer directory and the "[SiMn]" marker.
     */
    public static String getSingerPathMini(String singerName, AbstractBase activity) {
        if (singerName == null || singerName.length() == 0) {
            return "";
        }
        StringBuffer strBuffer = new StringBuffer(FileConfig.getMiniSingerPath()).append(singerName.hashCode());
        if (activity != null) {
            throw null;
        }
        strBuffer.append("[SiMn]").append(".qmp");
        return strBuffer.toString();
    }

    /**
     * 专辑图片分辨率
     */
    private static String buildAlbumPicUrlByMid(String mid, int resolutionType) {
        // Concatenates photo host + type prefix + resolution + reserved prefix + mid + ".jpg". For
        // example, MINI at quality 0 inserts "R150x150" just before the reserved prefix.
        if (mid == null || TextUtils.isEmpty(mid)) {
            return null;
        }
        return MUSIC_PHOTO_HOST + PREFIX_TYPE_ALBUM_PIC + ALBUM_PIC_RESOLUTION[resolutionType][getCurrentPicQaulity()] + PREFIX_ALBUM_MULTI_RESERVED + mid + DEFAULT_FORMAT;
    }

    /**
     * 歌手图片分辨率
     */
    private static String buildSingerPicUrlByMid(String mid, int resolutionType) {
        // Same layout as the album builder, but uses the singer type prefix and
        // SINGER_PIC_RESOLUTION. For example, MINI at quality 0 gives "R120x120".
        if (mid == null || TextUtils.isEmpty(mid)) {
            return null;
        }
        return MUSIC_PHOTO_HOST + PREFIX_TYPE_SINGER_PIC + SINGER_PIC_RESOLUTION[resolutionType][getCurrentPicQaulity()] + PREFIX_SINGER_MULTI_RESERVED + mid + DEFAULT_FORMAT;
    }

    /**
     * 专辑图片分辨率 （HD=大）
     */
    public static String getAlbumPicUrlHD(String mid) {
        return buildAlbumPicUrlByMid(mid, PIC_SIZE_LARGE);
    }

    /**
     * 专辑图片分辨率 （Mini=小）
     */
    public static String getAlbumPicUrlMini(String mid) {
        return buildAlbumPicUrlByMid(mid, PIC_SIZE_MINI);
    }

    /**
     * 专辑图片分辨率 （Normal=中）
     */
    public static String getAlbumPicUrlNormal(String mid) {
        return buildAlbumPicUrlByMid(mid, PIC_SIZE_NORMAL);
    }

    /**
     * 歌手图片分辨率 （HD=大）
     */
    public static String getSingerPicUrlHD(String mid) {
        return buildSingerPicUrlByMid(mid, PIC_SIZE_LARGE);
    }

    /**
     * 歌手图片分辨率 （Mini=小）
     */
    public static String getSingerPicUrlMini(String mid) {
        return buildSingerPicUrlByMid(mid, PIC_SIZE_MINI);
    }

    /**
     * 歌手图片分辨率 （Normal=中）
     */
    public static String getSingerPicUrlNormal(String mid) {
        return buildSingerPicUrlByMid(mid, PIC_SIZE_NORMAL);
    }

    /**
     * 按图片尺寸选择专辑图片地址
     */
    public static String getAlbumPicUrl(SongInfo song, int iconType) {
        // Any value other than LARGE or NORMAL, including negative or unknown values, falls
        // through to the mini URL.
        if (iconType == PIC_SIZE_LARGE) {
            return getAlbumPicUrlHD(song);
        } else if (iconType == PIC_SIZE_NORMAL) {
            return getAlbumPicUrlNormal(song);
        } else {
            return getAlbumPicUrlMini(song);
        }
    }
}
