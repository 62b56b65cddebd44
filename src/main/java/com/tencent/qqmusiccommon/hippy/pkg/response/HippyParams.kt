/*
 * Groups the parameter key names and integer values for PutooPower Hippy pages: keys such as uin,
 * fromtag, isMulti, entryType, showId, keyId and sourceId, plus the values that entryType and
 * isMulti may take.
 */
package com.tencent.qqmusiccommon.hippy.pkg.response

object HippyParams {
    object PutooPower {
            const val UIN = "uin"
            const val FROM_TAG = "fromtag"
            const val IS_MULTI = "isMulti"
            const val ENTRY_TYPE = "entryType"

            const val ENTRY_TYPE_BUY_POWER = 1
            const val ENTRY_TYPE_SOURCE_UNLOCK = 2

            const val SHOW_ID = "showId"
            const val KEY_ID = "keyId"
            const val KEY_ID_PAGE_POWER = "PagePower"
            const val KEY_ID_PAGE_CARD = "PageCard"
            const val KEY_ID_GAIN_POWER = "powerGain"

            const val SOURCE_ID = "sourceId"
            const val MULTI_YES = 1
            const val MULTI_NO = 0
            const val ENTRY_TYPE_FANS_WALL = 3
    }
}
