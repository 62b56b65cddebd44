/*
 * Places a media file at a destination path, encrypting it when FileConfig says the destination
 * name is an encrypted file. In that case the source is streamed in 8192-byte chunks through
 * PayProcessor.encrypt, with each chunk's running file offset. Otherwise the file is renamed when
 * the source should be removed, or copied when it should be kept. The caller's forceEncrypt is
 * overridden by the destination check in both directions.
 */
package app.crypto;

import app.log.AppLog;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.business.musicdownload.vipdownload.PayProcessor;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MediaFileCrypto {
    public static String LOG_TAG = "MediaCrypto";

    /**
     * Returns false when desFile is null, the source does not exist, encryption fails, or an
     * exception is caught. Any existing destination is deleted before the source is checked.
     */
    public static boolean renameFile(QFile scrFile, String desFile, boolean forceEncrypt, boolean needDeleteSrc) {
        boolean flag = false;
        if (desFile != null) {
            QFile dest = new QFile(desFile);
            AppLog.info(LOG_TAG, "renameFile scrFile: " + scrFile.getName() + ", desFile:" + desFile + ", needEncrypt:" + forceEncrypt);
            try {
                QFile desFilePath = dest.getParentFile();
                // Creates missing parent directories so the later FileOutputStream, rename, or
                // copy has a folder to write into.
                if (desFilePath != null && !desFilePath.exists()) {
                    desFilePath.mkdirs();
                }

                // Removes a stale destination first, so that neither the rename nor the copy finds
                // an existing file.
                if (dest.exists()) {
                    dest.delete();
                }

                if (scrFile.exists()) {
                    // The destination name alone decides encryption: an encrypted-file name forces
                    // it on even when forceEncrypt was false, and any other name forces it off.
                    if (FileConfig.isEncryptFile(desFile)) {
                        AppLog.info(LOG_TAG, "renameFile needEncrypt:" + forceEncrypt);
                        forceEncrypt = true;
                    } else {
                        if (forceEncrypt) {
                            AppLog.info(LOG_TAG, "renameFile needEncrypt 2 false");
                            forceEncrypt = false;
                        }
                    }

                    if (forceEncrypt) {
                        FileOutputStream fos = null;
                        BufferedInputStream bis = null;

                        try {
                            byte[] buffer = new byte[8192];
                            // Each chunk is encrypted with its absolute position in the file. For
                            // example, reads of 8192, 8192 and 100 bytes get offsets 0, 8192 and
                            // 16384.
                            int currentOffset = 0;
                            fos = new FileOutputStream(desFile);
                            bis = new BufferedInputStream(new FileInputStream(scrFile.getFile()));

                            int bytesRead;
                            while ((bytesRead = bis.read(buffer)) > 0) {
                                int result = encryptBlock(currentOffset, buffer, bytesRead);
                                // A negative result returns false after the finally block closes
                                // both streams; the source is left in place.
                                if (result < 0) {
                                    AppLog.error(LOG_TAG, "cryptor encrypt false");
                                    return false;
                                }

                                fos.write(buffer, 0, bytesRead);
                                currentOffset += bytesRead;
                            }
                            fos.flush();
                        } catch (Exception e) {
                            AppLog.exception(LOG_TAG, e);
                            return false;
                        } finally {
                            Util4File.safeClose(bis);
                            Util4File.safeClose(fos);
                        }

                        // The source is deleted only after every chunk was written and flushed.
                        if (needDeleteSrc) {
                            scrFile.delete();
                        }
                        flag = true;
                    } else if (needDeleteSrc) {
                        // A plain move is used when the source need not survive, and a copy when
                        // it must.
                        flag = FileUtils.renameTo(scrFile, dest);
                    } else {
                        flag = FileUtils.copyFiles(scrFile, dest);
                    }
                }
            } catch (Exception e) {
                AppLog.exception(LOG_TAG, e);
            }
        }

        return flag;
    }

    /**
     * Passes the first dataSize bytes of data to PayProcessor.encrypt and returns its int result;
     * renameFile writes those bytes after a non-negative result and treats a negative one as
     * failure.
     */
    public static int encryptBlock(int offset, byte[] data, int dataSize) {
        return PayProcessor.encrypt(offset, data, dataSize);
    }

    /**
     * Passes the same offset, buffer, and size arguments as encryptBlock, but to
     * PayProcessor.decrypt.
     */
    public static int decryptBlock(int offset, byte[] data, int dataSize) {
        return PayProcessor.decrypt(offset, data, dataSize);
    }

    public int getVersion() {
        return 1;
    }

    public void reset() {
    }
}
