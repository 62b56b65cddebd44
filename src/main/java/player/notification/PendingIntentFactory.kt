/*
 * Creates the PendingIntents the notification uses for favorite and playback actions, and for
 * opening the app when the notification body is tapped. Favorite actions target the player service
 * directly, playback and lyric actions are broadcasts, and the content intent opens an activity.
 */
package player.notification

import android.app.PendingIntent
import android.content.Intent
import android.os.RemoteException
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.activity.player.MusicPlayerActivity
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew

object PendingIntentFactory {

    // 创建PendingIntent
    fun createAction(actionType: Int): PendingIntent? {
        val context = Global.getContext()
        var pendingIntent: PendingIntent? = null
        // Type 0 adds and 1 removes the current favorite through the player service. Type 2 is
        // previous, 3 and 4 are toggle pause, 5 is next, 6 and 7 are the desktop lyric broadcast
        // and 8 is lock lyric. Any other value returns null.
        when (actionType) {
            0 -> {
                pendingIntent = PendingIntent.getService(context, 0,
                        Intent(context, QQPlayerServiceNew::class.java).apply {
                            action = BroadcastAction.ACTION_SERVICE_ADD_FAVORITE_SONG
                        }, 0)
            }
            1 -> {
                pendingIntent = PendingIntent.getService(context, 0,
                        Intent(context, QQPlayerServiceNew::class.java).apply {
                            action = BroadcastAction.ACTION_SERVICE_DEL_FAVORITE_SONG
                        }, 0)
            }
            2 -> {
                pendingIntent = PendingIntent.getBroadcast(context, 0,
                        Intent(BroadcastAction.ACTION_SERVICE_PREVIOUS_TASKBAR), 0)
            }
            3, 4 -> {
                pendingIntent = PendingIntent.getBroadcast(context, 0,
                        Intent(BroadcastAction.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR), 0)
            }
            5 -> {
                pendingIntent = PendingIntent.getBroadcast(context, 0,
                        Intent(BroadcastAction.ACTION_SERVICE_NEXT_TASKBAR), 0)
            }
            6, 7 -> {
                pendingIntent = PendingIntent.getBroadcast(context, 0,
                        Intent(BroadcastAction.ACTION_SERVICE_DESKLYRIC_TASKBAR), 0)
            }
            8 -> {
                val intent = Intent(BroadcastAction.ACTION_SERVICE_LOCK_DESKLYRIC)
                intent.putExtra("isSingleNotification", 16)
                // Request code 2 with FLAG_UPDATE_CURRENT keeps a single PendingIntent for this
                // action and refreshes its extras on each call.
                pendingIntent = PendingIntent.getBroadcast(QQPlayerServiceNew.getContext(), 2,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }
        return pendingIntent
    }

    @Throws(RemoteException::class)
    fun createContentIntent(): PendingIntent {
        val context = Global.getContext()
        val servicePlayer = QQPlayerServiceNew.getServiceBinder()
        val intent = Intent()
        // MainActivity opens only when the service binder exists and its playlist is empty; a null
        // binder falls through to the player activity. getPlayListSize may throw RemoteException,
        // which passes on to the caller.
        if (servicePlayer != null && servicePlayer.getPlayListSize() == 0) {
            intent.setClass(UtilContext.getApp(), MainActivity::class.java)
        } else {
            intent.setClass(UtilContext.getApp(), MusicPlayerActivity::class.java)
        }
        intent.putExtra("adtag", "hz_ss_mifasttzl")
        // Request code 1000 with flags 0 reuses any matching existing PendingIntent without
        // replacing its extras.
        return PendingIntent.getActivity(context, 1000, intent, 0)
    }

}
