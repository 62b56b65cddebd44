/*
 * Opens a file as a data source, using the encrypted variant when FileConfig flags the name. It
 * detects the audio type and sends MP3 to Mp3SysaZaParser.parseId3Tag and M4A to
 * M4aSysaZaParser.parseTag. Any other type, or any exception, gives null. The source is closed in
 * every case, and close errors are only logged.
 */
package app.sysaza;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;

import app.audio.id3.EncryptedFileDataSource;
import app.audio.id3.PlainFileDataSource;

import java.io.File;

public class SysaZaUtil {
    private static final String TAG = "SysaZaModifyUtil";

    public static SysaZa getSysaZa(String fileName) {
        PlainFileDataSource input;
        if (FileConfig.isEncryptFile(fileName)) {
            input = new EncryptedFileDataSource(new File(fileName));
        } else {
            input = new PlainFileDataSource(new File(fileName));
        }
        try {
            // The source must open before detection and parsing; a failure here goes to the catch
            // and returns null.
            input.open();
            AudioFormat.AudioType audioType = FormatDetector.getAudioType(input);
            if (AudioFormat.AudioType.MP3.equals(audioType)) {
                return Mp3SysaZaParser.parseId3Tag(input, fileName);
            } else if (AudioFormat.AudioType.M4A.equals(audioType)) {
                return M4aSysaZaParser.parseTag(input, fileName);
            }
            return null;
        } catch (Exception e) {
            MLog.e(TAG, "getSysaZa", e);
        } finally {
            try {
                input.close();
            } catch (Exception e) {
                MLog.e(TAG, "getSysaZa", e);
            }
        }
        return null;
    }
}
