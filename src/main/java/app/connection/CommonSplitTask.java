/*
 * Writes a downloaded stream into the local file at filePath and resumes after any bytes the file
 * already holds. prepareDownload checks for free storage, creates the parent directory and the
 * file, and opens a RandomAccessFile positioned at its end. writeChunk then appends each chunk,
 * passing it through MediaFileCrypto first when the request's isCancelled() flag is set, and
 * onClose releases the file. prepareDownload has to succeed before writeChunk can write anything,
 * because outputFile stays null until then.
 */
package app.connection;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.StorageUtils;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.crypto.MediaFileCrypto;

public class CommonSplitTask
extends BaseDownloadTask {
    /**
     * Full path including the file name; the parent directory is taken as the text up to and
     * including the last '/'.
     */
    public String filePath;
    /**
     * Opened by prepareDownload and closed and nulled by onClose; while it is null, writeChunk
     * skips the write.
     */
    public RandomAccessFile outputFile = null;
    /**
     * Checked through getVersion before download and reset on close; encryption itself goes
     * through the static MediaFileCrypto.encryptBlock.
     */
    public MediaFileCrypto cryptor = new MediaFileCrypto();

    public CommonSplitTask(Context context, RequestMsg requestMsg, String filePath, SplitCallbackListener splitCallbackListener) {
        super(context, requestMsg, splitCallbackListener);
        this.filePath = filePath;
    }

    @Override
    public void onClose() {
        // The field is nulled even when close throws, so a second onClose call leaves the file
        // alone.
        if (this.outputFile != null) {
            try {
                this.outputFile.close();
            }
            catch (IOException iOException) {
                MLog.e("CommonSplitTask", iOException);
            }
            this.outputFile = null;
        }
        // Resets the cryptor only under the same isCancelled() flag that chose encryption in
        // prepareDownload and writeChunk.
        if (this.msg.isCancelled()) {
            this.cryptor.reset();
        }
    }

    @Override
    public boolean prepareDownload() {
        boolean prepared = false;
        // With the encryption flag set, a negative cryptor version fails preparation before
        // storage is touched, so prepared stays false and errorCode is left unchanged.
        if (this.msg.isCancelled()) {
            MLog.d("CommonSplitTask", "need encrypt");
            if (this.cryptor.getVersion() < 0) {
                MLog.e("CommonSplitTask", "cryptor java_init false");
                return false;
            }
        }
        String storagePath = StorageUtils.getStoragePath();
        long availableSpace = 0L;
        // An empty storage path leaves availableSpace at 0, which always falls into the
        // not-enough-space branch.
        if (!TextUtils.isEmpty(storagePath) && storagePath.length() > 0) {
            availableSpace = StorageUtils.getStorageAvailableSpace(storagePath);
        }
        // 20971520 is 20 × 1024 × 1024 bytes (20 MiB), and the comparison is strict, so exactly 20
        // MiB free is rejected.
        if (availableSpace > 20971520L) {
            try {
                // The letters trace each step reached; with the directory and file both present
                // the result is "(C<space>#<path>#acefghi)".
                this.responses = new StringBuffer("(C");
                this.responses.append(availableSpace).append("#").append(this.filePath).append("#");
                String path = this.filePath;
                // For "/a/b/c.mp3" this gives "/a/b/", which mkdirs creates when it is missing.
                String dirPath = path.substring(0, path.lastIndexOf('/') + 1);
                this.responses.append("a");
                File file = new File(dirPath);
                if (!file.exists()) {
                    this.responses.append("b");
                    file.mkdirs();
                }
                this.responses.append("c");
                File targetFile = new File(this.filePath);
                // Stays true for a file that already exists, so only a failed createNewFile sets
                // errorCode 15.
                boolean created = true;
                if (!targetFile.exists()) {
                    this.responses.append("d");
                    created = targetFile.createNewFile();
                }
                this.responses.append("e");
                if (created) {
                    this.responses.append("f");
                    // Resume point: downloadedSize starts at the bytes already on disk, and the seek
                    // below makes new writes append after them.
                    this.downloadedSize = targetFile.length();
                    this.outputFile = new RandomAccessFile(targetFile, "rw");
                    this.responses.append("g");
                    if (this.outputFile != null) {
                        this.outputFile.seek(this.downloadedSize);
                        this.responses.append("h");
                    }
                    this.responses.append("i");
                    MLog.d("CommonSplitTask", "prepareDownload");
                } else {
                    this.responses.append("j");
                    this.outputFile = null;
                    this.errorCode = 15;
                }
                this.responses.append(")");
                // Any exception skips this line, so a failure in the catches below always returns
                // false.
                prepared = created;
            }
            catch (FileNotFoundException fileNotFoundException) {
                MLog.e("CommonSplitTask", fileNotFoundException);
                this.outputFile = null;
                this.errorCode = 13;
                this.responses.append(fileNotFoundException.toString()).append(")");
            }
            catch (IOException iOException) {
                MLog.e("CommonSplitTask", iOException);
                this.outputFile = null;
                this.errorCode = 14;
                this.responses.append(iOException.toString()).append(")");
            }
            catch (Exception exception) {
                MLog.e("CommonSplitTask", exception);
                this.outputFile = null;
                this.errorCode = 13;
                this.responses.append(exception.toString()).append(")");
            }
        } else {
            // Low space records status -6 and errorCode 16, and the trace closes with no step
            // letters, e.g. "(C0#<path>#)".
            try {
                this.responses = new StringBuffer("(C");
                this.responses.append(availableSpace).append("#").append(this.filePath).append("#");
                this.setStatus(-6);
                this.errorCode = 16;
                this.responses.append(")");
            }
            catch (Exception exception) {
                this.setStatus(-6);
                this.errorCode = 16;
                this.responses.append(exception.toString()).append(")");
            }
        }
        return prepared;
    }

    @Override
    public boolean writeChunk(byte[] data, int offset, int length) throws IOException, Exception {
        if (this.outputFile != null && data != null) {
            // A failed encryption or a thrown exception returns false without reporting progress;
            // on the plain path, write errors propagate to the caller.
            if (this.msg.isCancelled()) {
                try {
                    // A negative result aborts before the chunk is written, so nothing unencrypted
                    // reaches the file.
                    int result = MediaFileCrypto.encryptBlock(offset, data, length);
                    if (result < 0) {
                        MLog.e("CommonSplitTask", "cryptor encrypt false");
                        return false;
                    }
                    this.outputFile.write(data, offset, length);
                }
                catch (Exception exception) {
                    MLog.e("CommonSplitTask", exception);
                    return false;
                }
            } else {
                this.outputFile.write(data, offset, length);
            }
        }
        // Reports downloadedSize and totalSize as they stand, since writeChunk itself changes
        // neither; a null file or buffer still reaches here and returns true.
        if (this.callback != null) {
            this.callback.onDownloading(this.bundle, this.downloadedSize, this.totalSize);
        }
        return true;
    }
}
