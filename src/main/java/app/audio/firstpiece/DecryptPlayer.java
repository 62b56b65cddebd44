/*
 * Plays a locally stored encrypted song by first decrypting it into a buffer file on a background
 * thread and reporting progress and the outcome to the inherited progress listener. startDownload,
 * which releaseSource also calls, creates and starts a DecryptThread when none is alive. That
 * thread reads customPath in chunks, decrypts each chunk in place with MediaFileCrypto and writes
 * it to the path from createBufferPath. stopDownload clears the thread's decrypting flag, which
 * the copy loop checks before each chunk, and then joins the thread. The constructor marks the
 * player local-only and not to be saved, with its piece already saved.
 */
package app.audio.firstpiece;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.StorageHelper;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.crypto.MediaFileCrypto;
import app.log.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DecryptPlayer extends OnlinePlayer {
    private static String TAG = "DecryptPlayer";
    /**
     * The current worker. It is replaced when null or no longer alive, and set to null after a
     * successful join in stopDownload.
     */
    public DecryptThread decryptThread;
    /**
     * Size of the encrypted source, read once at construction and passed as the total to every
     * onProgress call.
     */
    public long fileSize = 0;
    /**
     * Created anew by each decryptFile call; a negative getVersion result stops the work before
     * any file is written.
     */
    public MediaFileCrypto decryptor;

    public class DecryptThread extends Thread {
        /**
         * Set true by start before run begins. Clearing it from another thread ends the copy loop
         * before the next chunk and makes decryptFile return -3.
         */
        public boolean decrypting = false;

        public DecryptThread() {
        }

        // Returns 0 on success, -1 for a bad source, -2 when the decryptor is unavailable,
        // -3 when stopped and -4 on an I/O failure.
        public final int decryptFile(String oldPath, String newPath) throws IOException {
            // A null path on either side, or an empty source path, gives -1 before any file is
            // touched.
            if (oldPath == null || newPath == null || TextUtils.isEmpty(oldPath)) {
                return -1;
            }

            QFile raf = new QFile(oldPath);
            if (!(raf.exists() && raf.isFile())) {
                return -1;
            }
            AppLog.info(DecryptPlayer.TAG, "decryptFile old path:" + oldPath + "\r\nnew path:" + newPath + "\r\n");
            // A source path containing both markers switches to decrypting every chunk at offset 0
            // with a 64 KiB buffer. decryptRetried is inherited, and nothing in this class resets
            // it.
            if (oldPath.contains("mqms") && oldPath.contains("qqmusicpad")) {
                AppLog.info(DecryptPlayer.TAG, "Downloaded encrypted song in apad need decrypt use offset 0");
                decryptRetried = true;
            }
            decryptor = new MediaFileCrypto();
            int decryptVesion = decryptor.getVersion();
            // At this point the destination file has not been touched yet.
            if (decryptVesion < 0) {
                return -2;
            }
            QFile nf = new QFile(newPath);
            // The destination is deleted and recreated, so no bytes from an earlier run remain
            // past the new end. An IOException here escapes to run's catch.
            if (nf.exists()) {
                nf.delete();
            }
            nf.createNewFile();

            // The chunk size is 65536 bytes in offset-0 mode and 8192 otherwise. The same array is
            // read into, decrypted in place and written out.
            byte[] aes_key = decryptRetried ? new byte[65536] : new byte[8192];
            long start = System.currentTimeMillis();

            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;

            try {
                bis = new BufferedInputStream(new FileInputStream(raf.getFile()));
                bos = new BufferedOutputStream(new FileOutputStream(nf.getFile()));
                int processed = 0;
                // A decryptor error or a missing native library breaks the loop with decrypting
                // still true, so the method returns 0 with the bytes written so far.
                while (decrypting) {
                    int buffer = bis.read(aes_key);
                    if (buffer == -1) {
                        break;
                    }
                    int block;
                    try {
                        if (DecryptPlayer.this.decryptRetried) {
                            AppLog.error(DecryptPlayer.TAG, "Use offset 0");
                            block = decryptor.decryptBlock(0, aes_key, buffer);
                        } else {
                            // The running byte count is the offset, so the second 8192-byte chunk
                            // is decrypted at offset 8192 and each chunk at its own position in
                            // the file.
                            block = decryptor.decryptBlock(processed, aes_key, buffer);
                        }
                    } catch (UnsatisfiedLinkError e2) {
                        AppLog.exception(DecryptPlayer.TAG, e2);
                        break;
                    }
                    if (block < 0) {
                        AppLog.warn(DecryptPlayer.TAG, "File decrypt error -> " + block);
                        break;
                    }
                    // Only the first buffer bytes are valid, because a read may fill less than the
                    // array.
                    bos.write(aes_key, 0, buffer);
                    processed += buffer;
                    try {
                        // Listener failures are logged and do not stop the decryption.
                        DecryptPlayer.this.progressListener.onProgress(null, processed, DecryptPlayer.this.fileSize);
                    } catch (Exception e) {
                        AppLog.exception(DecryptPlayer.TAG, e);
                    }
                }
                AppLog.info(DecryptPlayer.TAG, "decryptFile BYTE over:" + (System.currentTimeMillis() - start));
            } catch (Exception e3) {
                AppLog.exception(DecryptPlayer.TAG, e3);
                // Any exception inside the loop, including one from opening a stream, gives -4.
                // The finally block closes both streams either way.
                return -4;
            } finally {
                Util4File.safeClose(bis);
                Util4File.safeClose(bos);
            }
            // This is checked after the streams close, so a stop that arrives after the last chunk
            // still reports -3.
            if (!this.decrypting) {
                return -3;
            }
            return 0;
        }

        public boolean isDecrypting() {
            return this.decrypting;
        }

        public void stopDecrypting() {
            this.decrypting = false;
        }

        @Override
        public void run() {
            try {
                // A null buffer path makes decryptFile return -1.
                int ret = decryptFile(DecryptPlayer.this.customPath, createBufferPath());
                // Results map to callbacks: 0 goes to onSuccess, -3 (stopped) to onFailure, and
                // every other code, or a thrown exception, to onStatusChanged with -1000.
                if (ret == 0) {
                    DecryptPlayer.this.progressListener.onSuccess(null);
                } else if (ret == -3) {
                    DecryptPlayer.this.progressListener.onFailure(null);
                } else {
                    DecryptPlayer.this.progressListener.onStatusChanged(null, -1000, 0, 0);
                }
            } catch (Exception e) {
                AppLog.exception(DecryptPlayer.TAG, e);
                try {
                    DecryptPlayer.this.progressListener.onStatusChanged(null, -1000, 0, 0);
                } catch (Exception e2) {
                    AppLog.exception(DecryptPlayer.TAG, e2);
                }
            }
            // Reset whatever the outcome, so isDecrypting reads false once the worker ends.
            this.decrypting = false;
        }

        @Override
        public synchronized void start() {
            // Set before super.start, so the loop condition is already true when run begins.
            this.decrypting = true;
            super.start();
        }
    }

    public DecryptPlayer(Context context, SongInfomation songInfo, int quality, String path, boolean playFlag,
            AudioPlayerManager.LowdownQualityListener qualityListener, BasePlayer.PlayerCallback callback) {
        super(context, songInfo, quality, path, playFlag, qualityListener, callback, null);
        // customPath is the encrypted source that DecryptThread later reads.
        this.fileSize = Util4File.getFileSize(this.customPath);
        this.localOnly = true;
        this.noSaveFlag = true;
        this.pieceSaved = true;
    }

    @Override
    public boolean isEncryptedSource(String source) {
        try {
            // Any exception counts as an encrypted source.
            if (getBufferFileName().startsWith(source)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean isLocalSource() {
        return super.isLocalSource();
    }

    @Override
    public void deleteBufferFile() {
        super.deleteBufferFile();
    }

    @Override
    public String createBufferPath() {
        String bufferPath = null;
        try {
            // Special storage puts the buffer in the app-private "encrypt" directory. Otherwise
            // the shared directory is created if it is missing.
            if (QQPlayerServiceNew.getSpecialNeedInterface().isSpecialStorage()) {
                bufferPath = this.context.getDir("encrypt", 0).getAbsolutePath() + File.separator + buildTempFileName(this.songInfo, false, this.sourceType);
            } else {
                if (!new QFile(StorageHelper.getFilePath(30)).exists()) {
                    Util4File.mkDirs(StorageHelper.getFilePath(30));
                    AppLog.info(TAG, "dir is not exists,create it:" + StorageHelper.getFilePath(30));
                }
                bufferPath = StorageHelper.getFilePath(30) + buildTempFileName(this.songInfo, false, this.sourceType);
            }
        } catch (Exception e) {
            AppLog.exception(TAG, e);
        }
        // Null when the lookup threw; decryptFile then returns -1 and run reports status -1000.
        if (bufferPath == null) {
            return null;
        }
        // When this song's buffer is not present yet, the shared directory is cleared first. This
        // happens even when the buffer lives in the private directory.
        if (!new QFile(bufferPath).exists()) {
            Util4File.clearFolderFile(StorageHelper.getFilePath(30));
        }
        return bufferPath;
    }

    @Override
    public void releaseSource() {
        // Releasing the source starts decryption, exactly as startDownload(0, 0) does.
        startDownload(0, 0);
    }

    @Override
    public boolean startDownload(long freq, long index) {
        // Both arguments are ignored. A thread can be started only once, so an absent or finished
        // worker is replaced. A live one is left running, and no second worker starts.
        if (this.decryptThread == null || !this.decryptThread.isAlive()) {
            this.decryptThread = new DecryptThread();
        }
        if (!this.decryptThread.isDecrypting() && !this.decryptThread.isAlive()) {
            this.decryptThread.start();
        }
        return true;
    }

    @Override
    public void stopDownload(long freq, long index) {
        if (this.decryptThread == null) {
            AppLog.error(TAG, "mDecryptThread is null");
            return;
        }
        this.decryptThread.stopDecrypting();
        try {
            // join waits until run has made its final callback. If interrupted, the reference is
            // kept and the thread may still be running.
            this.decryptThread.join();
            this.decryptThread = null;
        } catch (InterruptedException e) {
            AppLog.exception(TAG, e);
        }
    }

    /**
     * Names the buffer after the song id. For example, quality 700 or 2400 gives id + ".flac.tmp",
     * 800 gives ".ape.tmp", and anything else gives ".tmp". With fromCache true the result is
     * null. Callers pass sourceType as quality.
     */
    public String buildTempFileName(SongInfomation info, boolean fromCache, int quality) {
        String suffix = null;
        if (!fromCache) {
            if (quality == 700 || quality == 2400) {
                suffix = ".flac.tmp";
            } else if (quality == 800) {
                suffix = ".ape.tmp";
            } else {
                suffix = ".tmp";
            }
            return info.getId() + suffix;
        }
        return null;
    }
}
