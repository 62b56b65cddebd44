package com.tencent.qqmusic.business.viewby

import androidx.annotation.IntDef

/**
 * @see VIEW_BY_SONG
 * @see VIEW_BY_SINGER
 * @see VIEW_BY_ALBUM
 * @see VIEW_BY_DIR
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [VIEW_BY_SONG, VIEW_BY_SINGER, VIEW_BY_ALBUM, VIEW_BY_DIR])
annotation class LocalSongViewByType
