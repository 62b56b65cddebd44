/*
 * Int constants for song sort order, checked at compile time through IntDef. NONE is left out of
 * that set and makes the sortedWithOrderType helpers return the list unsorted.
 */
package com.tencent.qqmusic.business.order

import androidx.annotation.IntDef

@IntDef(SongInfoOrderType.SONG, SongInfoOrderType.SINGER, SongInfoOrderType.HISTORY)
@Retention(AnnotationRetention.SOURCE)
annotation class SongInfoOrderType {
    companion object {
        const val NONE = 1000
        const val SONG = 1001
        const val SINGER = 1002
        const val HISTORY = 1003
    }
}
