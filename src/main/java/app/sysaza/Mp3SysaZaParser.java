/*
 * Extracts the song tag from an MP3. parseId3Tag reads the ID3v2 header, finds the last "UFID"
 * frame in the tag body and passes the text after its header to parseTextTag. parseTextTag splits
 * that text on commas and fills a SysaZa according to the field count. Both methods return null on
 * missing data, an unexpected field count or any exception.
 */
package app.sysaza;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

public class Mp3SysaZaParser {
    private static final String TAG = "SongIdTagModifyUtilForMp3";

    /**
     * Field order is songId, quality, then songType and mediaMid: "123,4,1,abc" gives songId 123,
     * quality 4, songType 1 and mediaMid "abc". A count outside two to four returns null, and a
     * non-numeric field throws and returns null.
     */
    public static SysaZa parseTextTag(String content, String fileName) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            MLog.d(TAG, "[get] content:" + content);
            String[] arrays = content.split(",");
            SysaZa result = new SysaZa();
            result.fileName = fileName;
            if (arrays.length == 2) {
                MLog.d(TAG, "[get] old ver:" + content);
                result.songId = Long.parseLong(arrays[0]);
                result.quality = Integer.parseInt(arrays[1]);
                result.songType = 2; // 老版本没有songType信息，取2
            } else if (arrays.length == 3 || arrays.length == 4) {  //新版本三个字段，带mediaMid的为四个字段
                MLog.d(TAG, "[get] new ver:" + content);
                result.songId = Long.parseLong(arrays[0]);
                result.quality = Integer.parseInt(arrays[1]);
                result.songType = Integer.parseInt(arrays[2]);
                if (arrays.length == 4) {
                    result.mediaMid = arrays[3];
                }
            } else {
                return null;
            }
            MLog.i(TAG, "[get] " + result.toString());
            return result;
        } catch (Exception e) {
            MLog.e(TAG, "get", e);
            return null;
        }
    }

    /**
     * Size in bytes of the window at the end of the tag body that is searched for UFID when the
     * body is at least this long.
     */
    private static final int MAX_UFID_SIZE = 25;

    public static SysaZa parseId3Tag(IDataSource input, String fileName) {
        try {
            byte[] baseByte = new byte[10];//用于存放文件头10个字节的数据
            input.readAt(0, baseByte, 0, baseByte.length);
            byte[] headByte = new byte[3];
            System.arraycopy(baseByte, 0, headByte, 0, headByte.length);//取baseByte的前3个字节存入headByte中
            String tagId = new String(headByte);
            if (TextUtils.isEmpty(tagId) || !tagId.equals("ID3")) { //此mp3文件不包含id3 tag，故无记录songId
                return null;
            }
            //开始取出ID3长度
            int v1 = baseByte[6];
            int v2 = baseByte[7];
            int v3 = baseByte[8];
            int v4 = baseByte[9];
            // Each byte adds 7 bits (ID3 syncsafe form): size bytes 0, 0, 2, 1 give 2*128 + 1 =
            // 257.
            int v2size = (v1 << 21) + (v2 << 14) + (v3 << 7) + v4;//获取ID3v2标签的尺寸

            if (v2size <= 0) {
                MLog.e(TAG, "ID3 Wrong Length!");
                return null;
            }
            // Sizes of 200000 or more return null without being read into memory.
            if (v2size >= 200000) {
                return null;
            }
            byte[] v2Byte = new byte[v2size];
            // The tag body starts right after the 10-byte header.
            input.readAt(10, v2Byte, 0, v2Byte.length);
            // With a body of at least 25 bytes, only its last 25 bytes are searched, so a UFID
            // frame earlier in the tag is not found.
            if (v2size >= MAX_UFID_SIZE) {
                byte[] tag = new byte[MAX_UFID_SIZE];
                System.arraycopy(v2Byte, v2size - MAX_UFID_SIZE, tag, 0, MAX_UFID_SIZE);
                String sTag = new String(tag);
                if (sTag.lastIndexOf("UFID") == -1) {
                    return null;
                }
                int pos = sTag.lastIndexOf("UFID");
                // Skips the 10-byte ID3 frame header (4-byte id, 4-byte size, 2 flag bytes) that
                // begins at "UFID".
                String data = sTag.substring(pos + 10);
                MLog.d(TAG, "文件" + fileName + "的UFID数据为：" + data);
                return parseTextTag(data, fileName);
            } else {
                // 从整个V2数据中查找UFID字段
                String v2String = new String(v2Byte);
                if (v2String.lastIndexOf("UFID") == -1) {
                    return null;
                }

                int pos = v2String.lastIndexOf("UFID");
                String data = v2String.substring(pos + 10);
                MLog.d(TAG, "文件" + fileName + "v2size < MAX_UFID_SIZE,UFID数据为：" + data);
                return parseTextTag(data, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, fileName);
            MLog.e(TAG, e);
            return null;
        }
    }
}
