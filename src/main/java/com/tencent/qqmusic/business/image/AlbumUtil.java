package com.tencent.qqmusic.business.image;

import com.tencent.qqmusiccommon.appconfig.AlbumConfig;

/**
 * Album id helpers for song comparison.
 */
public class AlbumUtil {

    /**
     * The album id a song gets when it belongs to no album. Like 0, it means "no album". It is
     * taken from AlbumConfig when this class loads.
     */
    public static final long NO_ALBUM_MARK = AlbumConfig.NO_ALBUM_MARK;

    private AlbumUtil() {
    }
}
