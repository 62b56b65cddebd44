/*
 * Turns playback event messages into on-screen banner text or app broadcasts on the thread of the
 * looper it is built with. Senders post a Message whose what picks the family, whose arg1 picks
 * the event, and whose arg2 or obj (a numeric String) narrows an error down further. Each branch
 * either picks a localized string through Resource.getString, builds a literal text, or sends an
 * Intent through the stored Context. A non-null text is shown last with BannerTips.showTextBanner,
 * so a branch that leaves the text null shows nothing.
 */
package com.tencent.qqmusiccommon.util.music;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import app.res.StringRes;
import app.ui.thread.BannerTips;

public class MusicToastHandler extends Handler {
    private static final String TAG = "MusicToastHandler";
    /**
     * Values for msg.what; messages with any other what match no case in handleMessage and are
     * only logged.
     */
    public static final int WHAT_PLAY_EVENT = 1;
    public static final int WHAT_PLAY_EVENT_BACK = 2;
    public static final int WHAT_ACTION_PLAYSTATE_CHANGED = 3;
    /**
     * Held for sending broadcasts and for the QQMusicUtil.isDebuggable check; it is used on the
     * handler's looper thread.
     */
    private final Context mContext;

    /**
     * Binding to a given Looper means handleMessage, and so every banner and broadcast below, runs
     * on that looper's thread rather than the caller's.
     */
    public MusicToastHandler(Context context, Looper looper) {
        super(looper);
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every incoming message is logged with what, arg1 and arg2 before dispatch, including
        // ones that lead to no banner.
        MLog.e(TAG, "msg.what : " + msg.what + " msg.arg1 : " + msg.arg1 + " msg.arg2 : " + msg.arg2);
        switch (msg.what) {
            case WHAT_PLAY_EVENT: {
                // Stays null unless a branch picks a text; null at the end means no banner.
                String toastshow = null;
                boolean ifuselabel = false;
                switch (msg.arg1) {
                    // arg1 2 is a playback error; arg2 then holds the error subtype that picks the
                    // message.
                    case 2:
                        // play error, sub type in arg2
                        MLog.e(TAG, "error type = " + msg.arg2);
                        switch (msg.arg2) {
                            // Subtypes 1 and 3 share the same connection message.
                            case 1:
                            case 3:
                                toastshow = Resource.getString(StringRes.player_toast_conn_fake_url_error);
                                break;
                            case 2:
                                toastshow = Resource.getString(StringRes.toast_message_full_storage);
                                break;
                            case 4:
                                // obj must be a String or null here, since the cast sits outside
                                // the try; null or text that is not an integer leaves the code at
                                // -1.
                                String errorPlay = (String) msg.obj;
                                int errorPlayCode = -1;
                                if (errorPlay != null) {
                                    try {
                                        errorPlayCode = Integer.parseInt(errorPlay);
                                    } catch (NumberFormatException e) {
                                        MLog.e(TAG, "error when parse errorCode");
                                    }
                                }
                                MLog.e(TAG, "error type = PLAY_EVENT_ERROR_SUB_EVENT_PLAY and error code = "
                                        + errorPlayCode);
                                // Any code not listed, including the -1 fallback, leaves toastshow
                                // null, so unknown play errors show no banner.
                                switch (errorPlayCode) {
                                    case 5:
                                        toastshow = Resource
                                                .getString(StringRes.toast_no_network_when_play);
                                        break;
                                    case 3:
                                        toastshow = Resource.getString(StringRes.toast_play_error_nofile);
                                        break;
                                    case 10:
                                        toastshow = Resource.getString(StringRes.toast_message_fake_wifi);
                                        break;
                                    case 32: // system error
                                    case 33: // system error
                                    case 1: // system error
                                        toastshow = Resource.getString(StringRes.toast_play_error_sysexp);
                                        break;
                                    case 2: // 手机内存空间不足
                                        toastshow = Resource.getString(StringRes.toast_message_full_storage);
                                        break;
                                    case 4: // 不支持的文件类型
                                        toastshow = Resource
                                                .getString(StringRes.toast_play_error_unsupported_message);
                                        break;
                                    case 12:
                                        toastshow = Resource.getString(StringRes.toast_play_error_message);
                                        break;
                                    case 123:
                                        // 这首只是vip的用户能够听
                                        toastshow = Resource
                                                .getString(StringRes.common_pop_menu_subtitle_vip_song_not_play);
                                        break;
                                    case 122:
                                        // 这首版权已被删除
                                        toastshow = Resource
                                                .getString(
                                                        StringRes.common_pop_menu_subtitle_gososo_no_copyright_music);
                                        break;
                                }
                                break;
                            case 5:
                                // 针对特定的failed返回进行提示
                                Object errorType = msg.obj;
                                int errorTypeCode = -1;
                                if (errorType != null) {
                                    try {
                                        errorTypeCode = Integer.parseInt((String) errorType);
                                        MLog.e(TAG,
                                                "error type = PLAY_EVENT_ERROR_SUB_EVENT_MEDIA and error code = "
                                                        + errorTypeCode);
                                    } catch (Exception e) {
                                        MLog.e(TAG, e);
                                    }
                                }
                                // Negative codes are grouped into messages; for example obj "-110"
                                // parses to -110 and selects the timeout text, while -1 or an
                                // unlisted code picks nothing.
                                if (errorTypeCode == -1010 || errorTypeCode == -4 || errorTypeCode == -19) {
                                    toastshow = Resource.getString(StringRes.toast_play_error_unsupported_message);
                                } else if (errorTypeCode == -38) {
                                    toastshow = Resource.getString(StringRes.toast_play_error_illegal_state_message);
                                } else if (errorTypeCode == -110) {
                                    toastshow = Resource.getString(StringRes.toast_play_error_timeout_message);
                                } else if (errorTypeCode == -10040) {
                                    toastshow = Resource.getString(StringRes.toast_play_error_IO_online_message);
                                } else if (errorTypeCode == -10041) {
                                    toastshow = Resource.getString(StringRes.toast_play_error_IO_local_message);
                                } else if (errorTypeCode == -1007) {
                                    toastshow = Resource.getString(StringRes.toast_play_error_malformed_message);
                                }
                                break;
                            // Subtypes 6, 7, 8 and 10 carry no extra data and map straight to one
                            // message each; subtype 9 and any other value fall to default and show
                            // nothing.
                            case 6:
                                // show illegal_state toast
                                toastshow = Resource.getString(StringRes.toast_play_error_illegal_state_message);
                                break;
                            case 7:
                                // show unknown_error toast
                                toastshow = Resource.getString(StringRes.toast_play_unknown_error);
                                break;
                            case 8:
                                // show oom_error toast
                                toastshow = Resource.getString(StringRes.toast_play_oom_error);
                                break;
                            case 10:
                                // show list_null toast
                                toastshow = Resource.getString(StringRes.toast_play_error_null_list);
                                break;
                            default:
                                break;
                        }
                        break;
                    // A bit-rate change sends ACTION_BIT_RATE_CHANGED through the context and sets
                    // no text, so no banner follows.
                    case 5: {
                        // bit rate changed
                        Intent intent = new Intent(BroadcastAction.ACTION_BIT_RATE_CHANGED);
                        mContext.sendBroadcast(intent);
                        break;
                    }
                    case 8:
                        // debug builds only: player switched
                        if (QQMusicUtil.isDebuggable(mContext)) {
                            int argFrom = msg.arg2;
                            // arg2 0 and 1 pick one of two literal texts; any other arg2 leaves no
                            // text even in debuggable builds.
                            if (argFrom == 0) {
                                toastshow = "切换到硬解";
                            } else if (argFrom == 1) {
                                toastshow = "切换到硬解url player";
                            }
                        }
                        break;
                    case 9:
                        // Like event 8, this text is shown only when the app is debuggable.
                        if (QQMusicUtil.isDebuggable(mContext)) {
                            toastshow = Resource.getString(StringRes.toast_play_lowdown_quality);
                        }
                        break;
                    // A seek change, like a bit-rate change, only broadcasts ACTION_SEEK_CHANGED
                    // and shows nothing.
                    case 10: {
                        // seek changed
                        Intent intent = new Intent(BroadcastAction.ACTION_SEEK_CHANGED);
                        mContext.sendBroadcast(intent);
                        break;
                    }
                    case 12:
                        // show play_mode_is_changed toast
                        toastshow = Resource.getString(StringRes.toast_play_mode_change);
                        break;
                    // Event codes not listed here, including 3, 4, 6, 7 and 11, produce neither a
                    // banner nor a broadcast.
                    default:
                        break;
                }
                // One banner at most per message; ifuselabel does not change the call made.
                if (toastshow != null) {
                    if (ifuselabel) {
                        BannerTips.showTextBanner(toastshow);
                    } else {
                        BannerTips.showTextBanner(toastshow);
                    }
                }
                break;
            }
            // Second event family; unlike the first, its default branch always produces a text, so
            // unknown arg1 values are still shown.
            case WHAT_PLAY_EVENT_BACK: {
                String toastshow = null;
                boolean ifuselabel = false;
                switch (msg.arg1) {
                    case 5:
                        toastshow = Resource.getString(StringRes.player_toast_conn_fake_url_error);
                        break;
                    // These codes are recognized and deliberately silent; without this list they
                    // would fall into default and show the generic error text.
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 34:
                        // no toast for these events
                        break;
                    case 7:
                        toastshow = Resource.getString(StringRes.player_toast_list_null);
                        break;
                    case 16:
                        // Code 16 shows no banner; it asks JobDispatcher to send
                        // ACTION_PLAY_FOR_CHECK_2G_ALLOW_SHOW_DIALOG after a 500 ms delay and logs
                        // when it is sent.
                        JobDispatcher.doOnMainDelay(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(
                                        BroadcastAction.ACTION_PLAY_FOR_CHECK_2G_ALLOW_SHOW_DIALOG);
                                mContext.sendBroadcast(intent);
                                MLog.i(TAG, "SEND ACTION PLAY_ERR_CHECK_2G_DIALOG");
                            }
                        }, 500);

                        break;
                    // Code 15 is the only branch that sets ifuselabel, which is read only in the
                    // display step below.
                    case 15:
                        toastshow = Resource.getString(StringRes.toast_check_2g_allow_show);
                        ifuselabel = true;
                        break;
                    case 17:
                        toastshow = Resource.getString(StringRes.toast_check_2g_not_allow_show);
                        break;
                    case 14:
                        toastshow = Resource.getString(StringRes.unicom_data_usage_free_on_fire_show_toast);
                        break;
                    case 29:
                        toastshow = Resource.getString(StringRes.toast_radio_no_next);
                        break;
                    case 30:
                        toastshow = Resource.getString(StringRes.toast_no_sdcard_when_play);
                        break;
                    case 28:
                        toastshow = Resource.getString(StringRes.player_toast_fast_play_error);
                        break;
                    case 31:
                        toastshow = Resource.getString(StringRes.net_error);
                        break;
                    default:
                        // The fallback text is the literal prefix followed by arg1, with a String
                        // obj put in front; for example arg1 40 and obj "x" give "x错误:40", and a
                        // null or non-String obj gives "错误:40".
                        toastshow = "错误:" + msg.arg1;
                        Object errorMsg = msg.obj;
                        // The instanceof test already rejects null, so a non-String obj is ignored
                        // rather than cast.
                        if (errorMsg != null && errorMsg instanceof String) {
                            toastshow = (String) errorMsg + toastshow;
                        }
                        break;
                }
                // Same display step as the first family, reached for every case that set a text.
                if (toastshow != null) {
                    if (ifuselabel) {
                        BannerTips.showTextBanner(toastshow);
                    } else {
                        BannerTips.showTextBanner(toastshow);
                    }
                }
                break;
            }

            // Accepted as a known what value but handled with no action, so such messages only
            // produce the log line above.
            case WHAT_ACTION_PLAYSTATE_CHANGED:
                break;

        }
    }
}
