/*
 * Splits a file into consecutive pieces of a set number of megabytes inside a destination folder,
 * then passes the piece files to a callback. split works out the piece count up front and reads
 * the source once through a 1 MB buffer. It opens a new output file for each piece and moves on
 * once that piece has reached the target size. Errors are logged, and the callback is then not
 * called.
 */
package com.tencent.qqmusiccommon.upload.feedback;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志文件相关的工具类
 */
public class LogsFileUtil {
    public static final String TAG = "LogsFileUtil";

    /**
     * 分割文件成功后的回调接口
     */
    public interface SplitFileResult {
        void onSuccess(List<QFile> splitedFile);
    }

    /**
     * 读取指定路径的文件，分割成大小为targetSize的多个文件，并存到desFolder目录下
     *
     * @param filePath   文件路径
     * @param targetSize 分割大小，单位为Mb
     * @param desFolder  分割后目标文件位置
     * @param result     分割回调接口
     */
    public static void split(String filePath, int targetSize, String desFolder, SplitFileResult result) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        long fileSize = file.length();
        // The piece count rounds up: a 5 MB file with targetSize 2 gives 5242880 % 2097152 != 0,
        // so 2 + 1 = 3 pieces. An empty file gives 0 pieces, and the callback receives an empty
        // list. A targetSize of 0 makes the modulo throw ArithmeticException, which is not caught
        // here.
        long targetSizeInBytes = targetSize * 1024 * 1024;
        int splitNum;
        if (fileSize % targetSizeInBytes == 0) {
            splitNum = (int) (fileSize / targetSizeInBytes);
        } else {
            splitNum = (int) (fileSize / targetSizeInBytes) + 1;
        }
        List<QFile> newFiles = new ArrayList<>();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(file);
            is = new BufferedInputStream(is);
            byte[] buffer = new byte[1024 * 1024];
            for (int i = 0; i < splitNum; i++) {
                // Pieces are named after the source file with "-0", "-1" and so on appended, in
                // the destination folder, and listed in that order.
                String newFilePath = desFolder + File.separator + file.getName() + "-" + i;
                newFiles.add(new QFile(newFilePath));
                os = new FileOutputStream(newFilePath);
                os = new BufferedOutputStream(os);
                int transferSize = 0;
                while (true) {
                    int readNum = is.read(buffer);
                    if (readNum == -1) {
                        break;
                    }
                    os.write(buffer, 0, readNum);
                    os.flush();
                    transferSize += readNum;
                    // A piece closes once at least targetSizeInBytes has been copied. A short read
                    // can make a piece exceed the target by up to one buffer, and later pieces
                    // then get less, with end of input ending the last one.
                    if (transferSize >= targetSizeInBytes) {
                        break;
                    }
                }
                os.close();
            }
            // The callback runs only after every piece has been written and closed; an IOException
            // earlier skips it.
            if (result != null) {
                result.onSuccess(newFiles);
            }
            is.close();
            is = null;
        } catch (FileNotFoundException e) {
            MLog.e(TAG, "[split]file not found, e[%s]", e);
        } catch (IOException e) {
            MLog.e(TAG, "[split]catch io e[%s]", e);
        } finally {
            // Closes the streams left open when an exception interrupts the loop; on success the
            // input was already closed and set to null.
            Util4File.closeDataObject(is);
            Util4File.closeDataObject(os);
        }
    }
}
