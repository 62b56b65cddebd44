/*
 * File helpers for paid downloads: copying a file through PayProcessor's encrypt or decrypt in 8
 * KB chunks, moving a file with a copy fallback, and swapping a file name's extension for one
 * chosen by bitrate.
 */
package app.download.vip.crypto;

import com.tencent.qqmusic.business.musicdownload.vipdownload.PayProcessor;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class VipFileCrypto {

    /**
     * For example "song.mp3" at 320 becomes "song.qmc0".
     */
    public static String replaceExtensionByBitrate(String fileName, int bitrate) {
        return replaceExtension(fileName, extensionForBitrate(bitrate));
    }

    public static String replaceExtension(String fileName, String newExt) {
        int dotIndex = fileName.lastIndexOf(".");
        // Names without a dot, or with a dot only at index 0, come back unchanged. An unlisted
        // bitrate gives an empty extension, so "song.mp3" at 64 becomes "song".
        if (dotIndex > 0) {
            return fileName.substring(0, dotIndex) + newExt;
        }
        return fileName;
    }

    public static void decryptFile(String str, String str2) throws Exception {
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            QFile qFile = new QFile(str2);
            // The destination is created if missing, and an existing file is overwritten from the
            // start because FileOutputStream truncates it.
            if (!qFile.exists()) {
                qFile.createNewFile();
                MLog.i("VipDownloadHelper", "decryptFile create dest = " + str2);
            }
            fileOutputStream = new FileOutputStream(qFile.getFile());
            bufferedInputStream = new BufferedInputStream(new FileInputStream(str));
            byte[] bArr = new byte[8192];
            int i = 0;
            while (true) {
                int read = bufferedInputStream.read(bArr, 0, 8192);
                if (-1 != read) {
                    // i is the number of bytes already processed, so the processor gets each
                    // chunk's stream position, for example 8192 for the second full chunk. The
                    // buffer is changed in place and then written as is.
                    int decrypt = PayProcessor.decrypt(i, bArr, read);
                    if (decrypt >= 0) {
                        fileOutputStream.write(bArr, 0, read);
                        i += read;
                    } else {
                        // A negative result stops the copy with an exception; bytes already
                        // written stay in the destination, and the finally block closes both
                        // streams.
                        throw new RuntimeException("decrypt error = " + str + " to " + str2 + " decryptResult:" + decrypt + " readOffSet:" + i);
                    }
                } else {
                    return;
                }
            }
        } finally {
            Util4File.safeClose(bufferedInputStream);
            Util4File.safeClose(fileOutputStream);
        }
    }

    public static void encryptFile(String str, String str2) throws Exception {
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream creates the destination or truncates an existing one, so no
            // separate create step is needed here.
            fileOutputStream = new FileOutputStream(str2);
            bufferedInputStream = new BufferedInputStream(new FileInputStream(str));
            byte[] bArr = new byte[8192];
            int i = 0;
            while (true) {
                int read = bufferedInputStream.read(bArr, 0, 8192);
                if (-1 != read) {
                    int encrypt = PayProcessor.encrypt(i, bArr, read);
                    if (encrypt >= 0) {
                        fileOutputStream.write(bArr, 0, read);
                        i += read;
                    } else {
                        throw new RuntimeException("encrypt error = " + str + " to " + str2 + " encryptResult:" + encrypt + " readOffSet:" + i);
                    }
                } else {
                    return;
                }
            }
        } finally {
            Util4File.safeClose(bufferedInputStream);
            Util4File.safeClose(fileOutputStream);
        }
    }

    public static void renameOrCopyFile(String src, String dst) throws RuntimeException {
        // Renaming is tried first; only when it fails is the file copied and the source deleted. A
        // failed copy throws and leaves the source in place.
        boolean success = new QFile(src).renameTo(new QFile(dst));
        if (!success) {
            success = Util4File.copyFile(src, dst);
            if (!success) {
                throw new RuntimeException("copyFile fail = " + src + " to " + dst);
            }
            Util4File.deleteGeneralFile(src);
        }
    }

    public static String extensionForBitrate(int bitrate) {
        // Five cases are mapped (96, 128, 192, 320, and 700 or 2400 together); any other bitrate
        // returns an empty string.
        if (bitrate == 128) {
            return ".qmc3";
        }
        if (bitrate == 192) {
            return ".qmc2";
        }
        if (bitrate == 320) {
            return ".qmc0";
        }
        if (bitrate == 2400 || bitrate == 700) {
            return ".qmcflac";
        }
        if (bitrate != 96) {
            return "";
        }
        return ".qmc6";
    }

}
