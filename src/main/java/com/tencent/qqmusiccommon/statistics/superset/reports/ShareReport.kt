/*
 * Builds share-event reports and sends share-related ClickExpoReport events. Each companion
 * function immediately sends one fixed id, and only the action-sheet one passes a second argument
 * of 1. The constructor's init turns the numeric shareType and messageChannel into string values
 * and adds the shared content id. It also adds two identifiers made from GlobalContext.qimei36
 * followed by the current millisecond time, then logs the inputs. It does not call report()
 * itself.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport
import com.tencent.qqmusiclite.api.GlobalContext

private const val TAG = "ShareReport"

class ShareReport(shareType: Int, shareID: String, messageChannel: Int) :
    BaseReport("share", "event_xmshare") {

    companion object {
        fun reportShareSong() {
            ClickExpoReport(1000033).report()
        }

        fun reportShareSongList() {
            ClickExpoReport(1000034).report()
        }

        fun reportShareAlbum() {
            ClickExpoReport(1000035).report()
        }

        fun reportShareSinger() {
            ClickExpoReport(1000036).report()
        }

        fun reportShareWechat() {
            ClickExpoReport(1000037).report()
        }

        fun reportShareMoment() {
            ClickExpoReport(1000038).report()
        }

        fun reportShareQQ() {
            ClickExpoReport(1000039).report()
        }

        fun reportShareQZone() {
            ClickExpoReport(1000040).report()
        }

        fun reportShareWeibo() {
            ClickExpoReport(1000041).report()
        }

        /**
         * The second argument 1 matches the exposure-start type used by ReportHelper, unlike the
         * single-argument calls above.
         */
        fun reportShareActionSheetShow() {
            ClickExpoReport(5000032, 1).report()
        }

    }


    init {
        // Types 1 to 4 map to song, sheet, album and singer; any other value adds no share_type
        // key at all.
        when (shareType) {
            1 -> {
                addValue("share_type", "song")
            }
            2 -> {
                addValue("share_type", "sheet")
            }
            3 -> {
                addValue("share_type", "album")
            }
            4 -> {
                addValue("share_type", "singer")
            }
            else -> {
            }
        }
        addValue("share_content", shareID)

        // 分享渠道
        when (messageChannel) {
            1 -> {
                addValue("share_message_channel", "{wxf}")
            }
            2 -> {
                addValue("share_message_channel", "{wxc}")
            }
            3 -> {
                addValue("share_message_channel", "{weibo}")
            }
            4 -> {
                addValue("share_message_channel", "{qq}")
            }
            5 -> {
                addValue("share_message_channel", "{qzone}")
            }
            else -> {
            }
        }
        addValue("share_origin", GlobalContext.qimei36 + System.currentTimeMillis()) // 分享来源, 传GlobalContext.qimei36 + 当前时间戳
        // Reads the clock again, so share_session_id can differ from share_origin by a millisecond
        // or more.
        addValue(
            "share_session_id",
            GlobalContext.qimei36 + System.currentTimeMillis()
        ) // 分享session_id, 传GlobalContext.qimei36 + 当前时间戳
        MLog.d(
            TAG,
            "shareReport: share_type=[$shareType], share_content=[$shareID], share_message_channel=[$messageChannel]"
        )
    }

}
