/*
 * Shared alpha constants for the player recommendation list's background, divider, text, title,
 * subtitle, song detail icon and ad tag. Title text has the highest value, 229.
 */
package com.tencent.qqmusic.business.playernew.view.playerrecommend.recyclerviewrelated

class RecommendConstants {

    companion object {

        const val ALPHA_BACKGROUND = 30

        const val ALPHA_DIVIDER = 20

        const val ALPHA_ITEM_TEXT_TITLE = 229

        const val ALPHA_TEXT = 153

        const val ALPHA_ITEM_TEXT_SUBTITLE = 153

        const val ALPHA_ITEM_SONG_DETAIL_ICON = 76
        const val ALPHA_ITEM_AD_TAG = 76
    }

}
