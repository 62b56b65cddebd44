/*
 * Maps a play type to a bit position and returns an icon resource when that bit is set in the
 * song's action flags. getSongTypeIcons finds the entry in qualityMap and passes the action value
 * and bitOffset to resolveIconFlag, which masks the bit and turns a set bit into the vip quality
 * icon id.
 */
package app.download;

import android.util.SparseArray;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.res.DrawableRes;

public class SongQualityIconHelper {
    private static final String TAG = "SongQualityIconHelper";
    /**
     * Keyed by play type; the last two keys share offset 6, so both test the same bit.
     */
    public static SparseArray<IconQuality> qualityMap = new SparseArray<>();

    static {
        qualityMap.put(20170328, new IconQuality(1, 7));
        qualityMap.put(20170329, new IconQuality(2, 8));
        qualityMap.put(20170330, new IconQuality(3, 9));
        qualityMap.put(20170331, new IconQuality(4, 10));
        qualityMap.put(20170332, new IconQuality(5, 11));
        qualityMap.put(20170333, new IconQuality(6, 12));
        qualityMap.put(20170334, new IconQuality(6, 12));
    }

    public static class IconQuality {
        public int bitOffset;
        public int maxBit;

        public IconQuality(int bitOffset, int maxBit) {
            this.bitOffset = bitOffset;
            this.maxBit = maxBit;
        }
    }

    /**
     * Returns -1 for a null song, 0 for an unmapped play type or a clear bit, otherwise the icon;
     * e.g. 20170330 gives offset 3, so action 8 yields the icon and action 4 yields 0.
     */
    public static int getSongTypeIcons(SongInfo song, int playType) {
        if (song == null) {
            MLog.e(TAG, "getSongTypeIconList: songinfo is null ,set defval");
            return -1;
        }
        MLog.i(TAG, "getSongTypeIconList: actionIcons:" + song.getAction() + " ,songPlayType:" + playType + " ,id3:" + song.getID3() + ",songid:" + song.getId());
        // get returns null for an unmapped playType, which gives 0 (no icon).
        IconQuality quality = qualityMap.get(playType);
        if (quality == null) {
            return 0;
        }
        return resolveIconFlag(song.getAction(), quality.bitOffset, DrawableRes.song_quality_vip);
    }

    // returns iconId when the bit at bitOffset is set in flag, otherwise 0
    public static int resolveIconFlag(int flag, int bitOffset, int iconId) {
        return pickNonZero(maskBit(flag, bitOffset), iconId);
    }

    /**
     * Keeps 0 as 0 and maps any other value, including the negative result of masking bit 31, to
     * iconId.
     */
    public static int pickNonZero(int value, int iconId) {
        return value == 0 ? value : iconId;
    }

    public static int maskBit(int flag, int bitOffset) {
        return flag & (1 << bitOffset);
    }

    /**
     * True only when getSongTypeIcons returns a positive value, so -1 and 0 both give false.
     */
    public static boolean hasSongTypeIcon(SongInfo song, int playType) {
        return getSongTypeIcons(song, playType) > 0;
    }
}
