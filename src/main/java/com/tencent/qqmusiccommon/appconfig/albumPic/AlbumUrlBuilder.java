/*
 * Builds album-cover and singer-picture URLs for songs, folders and bare pmids. Each pmid-based
 * getter first asks the new-domain builder and falls back to the old-domain builder when that
 * returns an empty result. The song and folder getters add a further fallback from the album cover
 * to the singer picture. Ad songs skip all of this and use the ad's main picture. Both nested
 * builders index their tables by picSize (row) and by AlbumPicQuality's cached tier (column).
 */
package com.tencent.qqmusiccommon.appconfig.albumPic;

import android.text.TextUtils;

import com.tencent.qqmusic.ad.Pay4AdUtils;
import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.core.song.SongInfoHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;

/***
 * 专辑图片链接生成类(RULE1: 强烈建议对图片都使用此类进行处理,这样在修改图片质量时只需改动一处)
 *
 */
public class AlbumUrlBuilder {
    /**
     * 图片大小
     */
    public static final int PIC_SIZE_MINI = 0;
    /**
     * Each size value is the row index into the builders' tables, so only 0, 1 and 2 are valid.
     * Any other value throws ArrayIndexOutOfBoundsException when a URL is actually built.
     */
    public static final int PIC_SIZE_NORMAL = 1;
    public static final int PIC_SIZE_LARGE = 2;

    /**
     * 判断歌曲是否有可用的专辑图片
     */
    public static boolean checkAlbumPicExist(SongInfo song) {
        if (song == null) {
            return false;
        }
        // A song is treated as having no cover only when it is in no album and its album pmid is
        // also empty. If either of these is not the case, the method returns true.
        boolean pgc = SongInfoHelper.notInAnyAlbum(song) && TextUtils.isEmpty(song.getAlbumPMid());
        return !pgc;
    }

    /**
     * 获取专辑图片url,只使用pmid来处理
     */
    public static String getAlbumPicOnly(final SongInfo song, int picSize) {
        if (song == null) {
            return null;
        }
        // An ad song returns the ad picture as-is, with no fallback even if that value is empty.
        if (Pay4AdUtils.isAdSongInfo(song)) {
            return Pay4AdUtils.getAdMainPicUrl(song);
        } else {
            // Unlike getAlbumPic(SongInfo, int), this returns null instead of falling back to the
            // singer picture.
            if (checkAlbumPicExist(song)) {
                return getAlbumPic(song.getAlbumPMid(), picSize);
            } else {
                return null;
            }
        }
    }

    /**
     * 获取歌手图片url,只使用pmid来处理
     */
    public static String getSingerPic(final SongInfo song, int picSize) {
        if (song == null) {
            return null;
        }

        return getSingerPic(song.getSingerPMid(), picSize);
    }

    /**
     * 获取歌手图片url,只使用pmid来处理
     */
    public static String getSingerPic(final String pmid, int picSize) {

        // The new builder returns null only for a null or blank pmid, and only then is the old
        // builder tried.
        String picUrl = PhotoNewDomainUrlBuilder.buildSingerPic(pmid, picSize);
        if (TextUtils.isEmpty(picUrl)) {//如果新头像不存在就用老头像
            picUrl = PhotoDomainUrlBuilder.buildSingerPic(pmid, picSize);
        }

        return picUrl;
    }

    public static String getAlbumPic(FolderInfo folder, int picSize) {
        if (folder == null) {
            return null;
        }
        String url = null;
        // A folder with an empty pmid, or whose cover URL comes back empty, falls back to the
        // singer picture built from its singer mid.
        if (!TextUtils.isEmpty(folder.getPmid())) {
            url = getAlbumPic(folder.getPmid(), picSize);
        }
        if (TextUtils.isEmpty(url)) {
            url = getSingerPic(folder.getSingerMid(), picSize);
        }
        return url;
    }

    /**
     * 获取专辑图片url
     */
    public static String getAlbumPic(final SongInfo song, int picSize) {
        if (song == null) {
            return null;
        }
        if (Pay4AdUtils.isAdSongInfo(song)) {
            return Pay4AdUtils.getAdMainPicUrl(song);
        } else {
            String url = null;
            if (checkAlbumPicExist(song)) {
                url = getAlbumPic(song.getAlbumPMid(), picSize);
            }
            // This covers both a song judged to have no cover and a cover URL that came back
            // empty; either way the song's singer picture is used.
            if (TextUtils.isEmpty(url)) {
                url = getSingerPic(song, picSize);
            }
            return url;
        }
    }

    /**
     * 获取专辑图片url,只使用pmid来处理
     */
    public static String getAlbumPic(final String pmid, int picSize) {
        String picUrl = PhotoNewDomainUrlBuilder.buildAlbumPic(pmid, picSize);
        if (TextUtils.isEmpty(picUrl)) {//如果新头像不存在就用老头像
            picUrl = PhotoDomainUrlBuilder.buildAlbumPic(pmid, picSize);
        }
        return picUrl;
    }


    /**
     * Builds URLs on the old photo domain, laid out as size directory, then the pmid's last two
     * characters as two directory levels, then the pmid file.
     */
    public static class PhotoDomainUrlBuilder {

        private PhotoDomainUrlBuilder() {

        }


        /**
         * Rows are mini, normal and large; columns are quality tiers. A large picture on a
         * low-tier screen gets 300, otherwise 500.
         */
        private static String[][] Pic_Tag_Pre_Album_mid = new String[][]{
                {"mid_album_150/", "mid_album_150/", "mid_album_150/"},//mini
                {"mid_album_300/", "mid_album_300/", "mid_album_300/"},//normal
                {"mid_album_300/", "mid_album_500/", "mid_album_500/"},//large
        };


        private static String[][] Pic_Tag_Pre_Singer_mid = new String[][]{
                {"mid_singer_150/", "mid_singer_150/", "mid_singer_150/"},//mini
                {"mid_singer_300/", "mid_singer_300/", "mid_singer_300/"},//normal
                {"mid_singer_300/", "mid_singer_500/", "mid_singer_500/"},//large
        };


        /**
         * 构建专辑图片
         *
         * @param pmid    获取以后的识别符
         * @param picSize 图片大小
         */
        private static String buildAlbumPic(final String pmid, int picSize) {
            // The pmid needs at least three characters, because its last two characters become
            // directory names.
            if (TextUtils.isEmpty(pmid) || pmid.length() <= 2) {
                return null;
            }

            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append("http://img.example/audio/photo/");
            urlBuffer.append(Pic_Tag_Pre_Album_mid[picSize][AlbumPicQuality.getCurrentPicQuality()]);

            urlBuffer.append(pmid.charAt(pmid.length() - 2));
            urlBuffer.append("/");
            urlBuffer.append(pmid.charAt(pmid.length() - 1));
            urlBuffer.append("/");
            urlBuffer.append(pmid);
            urlBuffer.append(".jpg");

            String url = urlBuffer.toString();

            MLog.d("PhotoDomainUrlBuilder", "buildAlbumPic " + url);
            return url;

        }

        /**
         * 构建歌手图片
         *
         * @param pmid    获取以后的识别符
         * @param picSize 图片大小
         */
        private static String buildSingerPic(String pmid, int picSize) {
            if (TextUtils.isEmpty(pmid) || pmid.length() <= 2) {
                return null;
            }
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append("http://img.example/audio/photo/");
            urlBuffer.append(Pic_Tag_Pre_Singer_mid[picSize][AlbumPicQuality.getCurrentPicQuality()]);
            urlBuffer.append(pmid.charAt(pmid.length() - 2));
            urlBuffer.append("/");
            urlBuffer.append(pmid.charAt(pmid.length() - 1));
            urlBuffer.append("/");
            urlBuffer.append(pmid);
            urlBuffer.append(".jpg");

            String url = urlBuffer.toString();
            MLog.d("PhotoDomainUrlBuilder", "buildSingerPic " + url);
            return url;
        }
    }


    /**
     * Builds URLs on the new photo domain as one flat file name: type tag, resolution tag,
     * reserved tag, then the pmid.
     */
    public static class PhotoNewDomainUrlBuilder {
        private PhotoNewDomainUrlBuilder() {
        }

        private static final String PREFIX_TYPE_SINGER_PIC = "T001";
        private static final String PREFIX_TYPE_ALBUM_PIC = "T002";
        private static final String PREFIX_SINGER_MULTI_RESERVED = "M000";
        private static final String PREFIX_ALBUM_MULTI_RESERVED = "M000";
        // 第一维为图片大小(mini,normal,large)，第二维为图片质量
        private static final String[][] ALBUM_PIC_RESOLUTION = new String[][]{
                {"R150x150", "R150x150", "R150x150"}, {"R150x150", "R300x300", "R500x500"}, {"R300x300", "R500x500", "R800x800"}};

        /**
         * Holds the same values as ALBUM_PIC_RESOLUTION. For example, normal size on a high-tier
         * screen gives R500x500.
         */
        private static final String[][] SINGER_PIC_RESOLUTION = new String[][]{
                {"R150x150", "R150x150", "R150x150"}, {"R150x150", "R300x300", "R500x500"}, {"R300x300", "R500x500", "R800x800"}};

        private static String buildAlbumPic(final String pmid, int picSize) {
            // A whitespace-only pmid is rejected here; any other length is accepted.
            if (pmid == null || TextUtils.isEmpty(pmid.trim())) {
                return null;
            }
            StringBuilder sb = new StringBuilder("http://img.example/audio/photo_new/");
            sb.append(PREFIX_TYPE_ALBUM_PIC);
            sb.append(ALBUM_PIC_RESOLUTION[picSize][AlbumPicQuality.getCurrentPicQuality()]);
            sb.append(PREFIX_ALBUM_MULTI_RESERVED);
            sb.append(pmid);
            sb.append(".jpg");
            return sb.toString();
        }

        private static String buildSingerPic(final String pmid, int picSize) {
            if (pmid == null || TextUtils.isEmpty(pmid.trim())) {
                return null;
            }
            StringBuilder sb = new StringBuilder("http://img.example/audio/photo_new/");
            sb.append(PREFIX_TYPE_SINGER_PIC);
            sb.append(SINGER_PIC_RESOLUTION[picSize][AlbumPicQuality.getCurrentPicQuality()]);
            sb.append(PREFIX_SINGER_MULTI_RESERVED);
            sb.append(pmid);
            sb.append(".jpg");
            return sb.toString();
        }
    }
}
