package com.tencent.qqmusiccommon.hippy.pkg

/**
 * Hippy入口参数配置
 *
 */
object HippyEntryConfig {

    const val POWER_POPUP = "PowerPopup"

    const val NEW_ISSUE_ALBUM = "NewIssueAlbum"

    const val CMT_LIST = "CmtList"

    /**
     * The value differs from the constant name; the value string is what gets passed.
     */
    const val BACK_FLOW_USER = "RecurringUserDialog"

    /**
     * json 为
     * {
     *  "singer_mid":"..." //required
     * }
     */
    const val SINGER_PK = "SingerPk"

    /**
     * json 为
     * {
     *  "singer_mid":"...", //required
     *  "repupuo": 1 //repupuo=1 时，强制拉起repuo信息，不传或者传repuo=0时 拉起列表页
     * }
     */
    const val PUTOO_POWER = "PutooPower"

    const val FEED_CMT = "FeedCmt"

    /**
     * json 为
     * {
     *  "singer_mid":"...", //required
     *  "medal_mid":"003GiCBF3e6gFt" //required
     * }
     */
    const val SINGER_MEDAL = "SingerMedal"

    /**
     * Lower-case, unlike the other entry names; keep the value exactly as written.
     */
    const val YOUNG_PLAN = "youngplan"
}
