/*
 * Reads a song tag stored at the end of an M4A source. The last four bytes must be 'q', 'm', 'i'
 * and a size byte, and the text just before them holds comma-separated fields. A wrong marker, a
 * bad size, a number parse failure or a read error gives null.
 */
package app.sysaza;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

public class M4aSysaZaParser {
    private static final String TAG = "SongIdTagModifyUtilForM4a";

    public static SysaZa parseTag(IDataSource input, String fileName) {

        try {
            int fileSize = (int) input.getSize();
            byte[] dataAtEnd = new byte[4];
            input.readAt(fileSize - 4, dataAtEnd, 0, 4);
            if (!(dataAtEnd[0] == 'q' && dataAtEnd[1] == 'm' && dataAtEnd[2] == 'i')) {
                return null;
            }
            // The size byte is signed, so values above 127 read as negative and fail the <= 12
            // check.
            int tagSize = dataAtEnd[3];
            if (tagSize <= 12) {
                return null;
            }
            // Example: tagSize 30 gives songIdSize 22, so 18 bytes are read from 22 bytes before
            // the end, ending right at the marker.
            int songIdSize = tagSize - 8;
            byte[] id = new byte[songIdSize - 4];
            input.readAt(fileSize - songIdSize, id, 0, id.length);
            MLog.d(TAG, "[getTag] tag:" + new String(id));
            String tagStr = new String(id);
            String[] splitId = tagStr.split(",");

            if (splitId.length == 2 || splitId.length == 3) { //兼容老版本两个字段的，新版本有三个字段的。
                SysaZa sysaZa = new SysaZa();
                sysaZa.songId = Long.parseLong(splitId[0]);
                sysaZa.songType = Integer.parseInt(splitId[1]);
                if (splitId.length == 3) {
                    sysaZa.mediaMid = splitId[2];
                }
                sysaZa.fileName = fileName;
                MLog.d(TAG, "[getTag] " + sysaZa.toString());
                return sysaZa;
            }

        } catch (Exception e) {
            MLog.e(TAG, "[getTag] ", e);
        }
        return null;
    }
}
