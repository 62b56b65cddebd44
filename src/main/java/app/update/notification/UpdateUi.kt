/*
 * A host app implements this contract to give the update flow its storage folder, notification
 * builder and notifier, and its dialogs. The error and update dialogs receive callbacks, so the
 * user's choice decides whether a download or re-download runs.
 */
package app.update.notification

import android.content.Context
import androidx.core.app.NotificationCompat
import app.update.storage.StorageDirectory
import com.tencent.qqmusiclite.business.update.platform.UpdateManager
import java.io.File

interface UpdateUi {

    fun getStorageDir(mContext: Context): StorageDirectory

    fun getNotificationBuilder(mContext: Context): NotificationCompat.Builder

    fun showUpdateError(mContext: Context, exception: Exception, apkFile: File, reDownloadAction: () -> Unit)

    fun createNotifier(mContext: Context, notificationBuilder: NotificationCompat.Builder): UpdateNotifier

    fun showUpdateDialog(mContext: Context, updateInfo: UpdateManager.UpdateInfo, doDownloadAction: () -> Unit,
                         doNotDownloadAction: () -> Unit)
}
