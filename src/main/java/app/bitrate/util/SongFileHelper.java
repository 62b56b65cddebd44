/*
 * Turns a finished song download's temp file into its final file in the download directory.
 * processDownloadFile looks for getFullPath() plus ".tmp" and takes the task's wanted name (with a
 * bit-rate extension when encryption is needed). It then deletes the song's old file when quality
 * or path changed and finds a non-clashing name. Finally it encrypts or moves the temp file and
 * records the result on the task through completeDownload. Any exception is logged and reported as
 * false rather than thrown.
 */
package app.bitrate.util;

import android.text.TextUtils;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.StorageHelper;
import com.tencent.qqmusiccommon.storage.Util4File;

import app.res.InstanceManager;
import app.download.vip.crypto.VipFileCrypto;
import music.folder.manager.SpecialFolderManager;

public final class SongFileHelper {

    /**
     * 删除可能存在的旧文件
     * @param newFilePath 等于 getDownloadDir() + getWantedFileName();
     */
    public static void removeStaleFile(SongDownloadTask task, String newFilePath) {
        deleteSongFile(task, task.songInfo, newFilePath);
    }
    /**
     * _1: id 不变，品质变了，需要删除旧文件
     */
    public static void deleteSongFile(SongDownloadTask task, SongInfo songInfo, String newFilePath) {

        // A null song or an empty old path means there is nothing to delete.
        if (songInfo == null) return;

        String oldFilePath = songInfo.getFilePath();
        if (TextUtils.isEmpty(oldFilePath)) return;

        // Either condition alone makes the old file stale. Example: same quality, old path
        // ".../a.mp3", new path ".../a.flac" means the old file is deleted.
        boolean qualityChanged = task.getQuality() != songInfo.getQuality();
        boolean oldFilePathSameAsNew = newFilePath.equals(oldFilePath);
        boolean isStale = qualityChanged || !oldFilePathSameAsNew;

        if (isStale) {
            boolean success = Util4File.deleteGeneralFile(oldFilePath);
            // The song leaves the special folder when the delete worked or the file is already
            // gone. If the delete failed and the file remains, the folder entry is kept.
            if (success || !new QFile(oldFilePath).exists()) {
                MLog.i("SongStrategy", task + "deleteSongFile : " + oldFilePath);
                ((SpecialFolderManager) InstanceManager.getInstance(39)).removeSong(songInfo);
            }
        }
    }

    public static String getDownloadDir() {
        return StorageHelper.getFilePath(23);
    }

    public static boolean processDownloadFile(SongDownloadTask task) {
        boolean songDownloadSuccess = false;

        try {
            // tempFilePath = getFullPath() + ".tmp"
            String tempFilePath = task.getFullPath() + ".tmp";
            QFile qFile = new QFile(tempFilePath);
            // A missing temp file throws, so the catch below reports failure.
            if (qFile.exists()) {
                // 下载目录
                String dir = getDownloadDir();

                String newFileName = task.getWantedFileName();
                if (TextUtils.isEmpty(newFileName)) {
                    // An empty name would make the target just the directory, so it is treated as
                    // a failure.
                    throw new RuntimeException("wantedFileName is empty");
                }

                String filePath = dir + newFileName;
                // a. temp 文件和新生成的filename一样
                if(filePath.equals(tempFilePath)){
                    // When the temp file already sits at the target path, nothing is moved or
                    // deleted, and the task is completed with that name.
                    task.completeDownload(dir, newFileName);
                    return true;
                }

                // b. 删除旧文件
                removeStaleFile(task, filePath);


                // 把 newFileName 修正为 可用的名字
                String filename = Util4File.getUnRepeatingNameInFile(dir, newFileName);
                // filename can differ from newFileName when that name is still taken in the
                // directory, and the task records the adjusted name.
                String file = dir + filename;
                boolean needEncrypt = task.needsEncryption();
                MLog.i("SongStrategy", task.songInfo.getName() + ", [processDownloadFile] needEncrypt = "
                        + needEncrypt + " file = " + file + " tempFile = " + tempFilePath);
                long startTs = System.currentTimeMillis();


                // Encryption writes a separate file, so the temp copy is deleted afterwards.
                if (needEncrypt) {
                    VipFileCrypto.encryptFile(tempFilePath, file);
                    Util4File.deleteGeneralFile(tempFilePath);
                } else {
                    if (task.isPlainFile(tempFilePath)) {
                        VipFileCrypto.decryptFile(tempFilePath, file);
                        Util4File.deleteGeneralFile(tempFilePath);
                    } else {
                        VipFileCrypto.renameOrCopyFile(tempFilePath, file);
                    }
                }

                long endTs = System.currentTimeMillis();
                MLog.i("SongStrategy", task.songInfo.getName() + ", [processDownloadFile] "
                        + (needEncrypt ? "encryptFile" : "moveFile") + " spend " + (endTs - startTs));

                task.completeDownload(dir, filename);

                // Set only after completeDownload returns, so a failure anywhere above leaves the
                // result false.
                songDownloadSuccess = true;
            } else {
                throw new RuntimeException("tempFilePath not exist = " + tempFilePath);
            }

        } catch (Exception e) {//由于各种原因，进行加密或重命名失败，都不能算作下载成功
            MLog.i("SongStrategy", "[handleFinish] ", e);
        }

        return songDownloadSuccess;
    }
}
