/*
 * Orders songs by song name, singer name or listen count. Name orders compare case-insensitively,
 * except that values which Util4Common.getAlpha2 maps to "#" go after all others.
 */
package com.tencent.qqmusic.business.order

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiclite.data.repo.playhistory.PlayHistoryRepo

/**
 * A comparator to compare [SongInfo]s.
 * @param orderType the order type.
 * @see SongInfoOrderType.SONG
 * @see SongInfoOrderType.SINGER
 * @see SongInfoOrderType.HISTORY
 */
class SongInfoComparator(@SongInfoOrderType val orderType: Int = SongInfoOrderType.SONG) :
    Comparator<SongInfo> {

    /**
     * Songs absent from PlayHistoryRepo's listen-count cache count as 0.
     */
    private fun getListenCount(info: SongInfo): Int {
        return PlayHistoryRepo.listenCountCache[info.id] ?: 0
    }

    /**
     * For HISTORY the result is song2's count minus song1's, so higher counts sort first: counts 5
     * and 2 give -3, which puts song1 ahead.
     */
    override fun compare(song1: SongInfo, song2: SongInfo): Int {
        var value1: String
        var value2: String
        // NONE and any other value throw UnsupportedOperationException; the sortedWithOrderType
        // helpers skip the comparator for NONE.
        when (orderType) {
            SongInfoOrderType.SONG -> {
                value1 = song1.orderName
                value2 = song2.orderName
            }

            SongInfoOrderType.SINGER -> {
                value1 = song1.orderSingerName
                value2 = song2.orderSingerName
            }
            // 最近收听
            SongInfoOrderType.HISTORY -> return getListenCount(song2) - getListenCount(song1)

            else -> throw UnsupportedOperationException()
        }

        val lastc1 = Util4Common.getAlpha2(value1)
        val lastc2 = Util4Common.getAlpha2(value2)
        var comp = 1
        // Example: if value1 maps to "#" and value2 to "A", the result is 1, so song1 sorts after
        // song2.
        if (lastc1.equals("#", ignoreCase = true) && lastc2.equals("#", ignoreCase = true)) {
            comp = value1.compareTo(value2, ignoreCase = true)
        } else if (lastc1.equals("#", ignoreCase = true) && !lastc2.equals(
                "#",
                ignoreCase = true
            )
        ) {
            comp = 1
        } else if (!lastc1.equals("#", ignoreCase = true) && lastc2.equals("#", ignoreCase = true)) {
            comp = -1
        } else {
            comp = value1.compareTo(value2, ignoreCase = true)
        }
        return comp
    }
}
