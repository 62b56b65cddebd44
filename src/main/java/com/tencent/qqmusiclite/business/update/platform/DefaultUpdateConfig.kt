/*
 * Supplies the default UpdateUi. It shows Chinese-text dialogs for the update prompt and for
 * failures, and keeps downloads in an inner-storage "update" directory under a lazily built
 * StoragePaths. It also shows a low-importance progress notification. getNotificationBuilder calls
 * createNotificationChannel for the channel id, and createNotifier wraps that builder in a
 * NotificationUpdateNotifier. The class is open, so subclasses can replace any of these pieces.
 */
package com.tencent.qqmusiclite.business.update.platform

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.tencent.qqmusiclite.api.GlobalContext
import app.update.notification.NotificationUpdateNotifier
import app.update.notification.UpdateNotifier
import app.update.notification.UpdateUi
import app.update.storage.StorageDirectory
import app.update.storage.StoragePaths
import com.tencent.qqmusiclite.business.update.platform.storage.StoreMode
import com.tencent.qqmusiclite.common.download.platform.ui.UI
import java.io.File

open class DefaultUpdateConfig : UpdateUi {

    /**
     * Built on first use from the global context, so getStorageDir ignores the context passed to
     * it.
     */
    val storageContext by lazy { StoragePaths(GlobalContext.getContext(), "qqmusiclite") }

    /**
     * retry runs only from the positive button; touching outside the dialog does not close it.
     */
    override fun showUpdateError(context: Context, e: Exception, file: File, retry: () -> Unit) {
        UI.buildDialog(context) {
            setTitle("更新失败")
            setMessage("无法创建下载文件，请手动删除以下文件后重试更新：\n$file")

            setPositiveButton("重试") { retry() }
            setNegativeButton("关闭")

            setCancelOnTouchOutside(false)
        }
    }

    override fun getStorageDir(context: Context): StorageDirectory {
        return storageContext.createDir(StoreMode.INNER, "update")
    }

    /**
     * The three buttons start the update, skip this version, or close the dialog with no callback.
     */
    override fun showUpdateDialog(context: Context, info: UpdateManager.UpdateInfo, startUpdate: () -> Unit, ignoreThisVersion: () -> Unit) {
        UI.buildDialog(context) {
            setTitle(info.title)
            setMessage(info.description)

            setPositiveButton("更新") { startUpdate() }
            setNegativeButton("不再提醒") { ignoreThisVersion() }
            setNeutralButton("关闭", null)

            setCancelOnTouchOutside(false)
        }
    }

    override fun getNotificationBuilder(context: Context): NotificationCompat.Builder {
        // The title includes the label from getAppName; setOnlyAlertOnce keeps repeated progress
        // updates from alerting again.
        val notificationBuilder = NotificationCompat.Builder(context, createNotificationChannel(context))
            .setContentTitle("正在更新${context.getAppName()}")
            .setSmallIcon(context.applicationInfo.icon)
            .setOnlyAlertOnce(true)
        return notificationBuilder
    }

    override fun createNotifier(context: Context, notificationBuilder: NotificationCompat.Builder): UpdateNotifier = NotificationUpdateNotifier(context, notificationBuilder)

    /**
     * 创建通知渠道
     *
     * @param context 上下文
     * @return 通知渠道id
     */
    fun createNotificationChannel(context: Context): String {
        // Left unchanged below API 26, where channels don't exist and the builder's channel id
        // goes unused.
        var notificationChannelId = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建 NotificationChannel
            notificationChannelId = "update"
            val name = "应用更新"
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(notificationChannelId, name, importance)
            // 设置锁屏可见
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Repeated calls with the same id do not add a second channel.
            notificationManager.createNotificationChannel(mChannel)
        }
        return notificationChannelId
    }

    /**
     * 获取app名称
     */
    fun Context.getAppName(): CharSequence {
        val labelRes = applicationInfo.labelRes
        // A labelRes of 0 means the label is a literal string, read from nonLocalizedLabel;
        // otherwise it is resolved as a resource.
        return if (labelRes == 0) {
            applicationInfo.nonLocalizedLabel
        } else {
            resources.getString(labelRes)
        }
    }
}
