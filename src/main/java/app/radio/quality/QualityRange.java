/*
 * Estimates the bitrate of a local song file and maps it to a quality level through
 * BitrateUtils.getBitrateLevel. The constructor reads the file size and derives a kbps estimate
 * from the size and the song duration. It then picks the bitrate in priority order: the extension
 * table, the size tiers recorded in SongInfo, a lossless extension, the size-based estimate, and
 * finally 128. If songInfo is null, the path is empty or the file is missing, the defaults stay:
 * quality 4, bitRate -1 and fileSize Long.MAX_VALUE.
 */
package app.radio.quality;

import android.text.TextUtils;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.QFile;

import app.bitrate.util.BitrateUtils;

public class QualityRange {
    public final SongInfo songInfo;
    public  QualityRange(SongInfo songInfo)  {
        this(songInfo, songInfo.getFilePath());
    }

    public QualityRange(SongInfo songInfo, String path) {
        this.songInfo = songInfo;
        if (songInfo == null) {
            MLog.w("QualityRange", "[QualityRange] songInfo is null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            MLog.w("QualityRange", "[QualityRange] empty path");
            return;
        }

        QFile file = new QFile(path);
        if (!file.exists()) {
            MLog.w("QualityRange", "[QualityRange] file not exists");
            return;
        }
        fileSize = file.length();
        float bitRateFloat = 0.0f; //通过文件大小和duration估计的码率，单位kbps
        // Bytes times 8 divided by milliseconds gives kbps, using long division before widening;
        // for example, 4,000,000 bytes over 200,000 ms gives 160.
        if (songInfo.getDuration() > 0) {
            // fileSize: byte, duration: ms
            bitRateFloat = fileSize * 8 / songInfo.getDuration();
        }

        String extension = getExtension(path);
        int bitRateFromExt = getBitRateByExtension(extension, bitRateFloat);
        int bitRateBySize = getBitRateForSize(songInfo, fileSize);


        // A size tier result of 128 means no tier matched, so the chain falls through; an .mp3 of
        // 160 kbps with no tiers goes to estimateBitRate, where 160/0.9 is about 178, giving 128.
        if (bitRateFromExt != -1) {
            bitRate = bitRateFromExt;
        } else if (bitRateBySize != 128) {
            bitRate = bitRateBySize;
        } else if (matchesAny(extension, ".flac", ".qmcflac", ".wav", ".ape")) {
            bitRate = getFlacBitRate(bitRateFloat);
        } else if (bitRateFloat > 0){
            bitRate = estimateBitRate(bitRateFloat);
        } else {
            bitRate = bitRateBySize;
        }

        quality = BitrateUtils.getBitrateLevel(bitRate);
        MLog.d("QualityRange",  songInfo.getName() + " bitRate:" + bitRate + " quality:" + quality);
    }

    /**
     * Field initializers run before the constructor body despite their position, so these defaults
     * hold when the constructor returns early.
     */
    public long fileSize = DEFAULT_FILE_SIZE;

    private static final long DEFAULT_FILE_SIZE = Long.MAX_VALUE;

    public int quality = 4;

    public int bitRate = -1;

    public int getQuality() {
        return quality;
    }

    /**
     * input must not be null; matching ignores case and includes the dot, as getExtension returns
     * it.
     */
    public static boolean matchesAny(String input, String... values) {
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (input.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据文件大小确定码率
     *
     * @param songInfo 歌曲详情
     * @param fileSize 文件大小byte
     * @return 范围内的码率
     */
    public static int getBitRateForSize(SongInfo songInfo, long fileSize) {
        // A missing tier becomes Long.MAX_VALUE so its comparison never matches; the tiers are
        // checked from largest down, so a 30 MB file with a 25 MB flac size and no hi-res gives
        // 700.
        long size24 = songInfo.hasHiRes() ? songInfo.getHiResSize() : Long.MAX_VALUE;
        long sizeFlac = songInfo.hasFlac() ? songInfo.getFlacSize(): Long.MAX_VALUE;
        long size320 = songInfo.hasHQLink() ? songInfo.getHQSize(): Long.MAX_VALUE;

        if (fileSize >= size24) {
            return 2400;
        }else if (fileSize >= sizeFlac) {
            return 700;
        } else if (fileSize >= size320) {
            return 320;
        } else {
            return 128;
        }
    }

    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // lastIndexOf takes the last dot, so "a.b.qmc0" yields ".qmc0", and the index must be
        // above 0, so a path that starts with its only dot yields "".
        int extensionIndex = path.lastIndexOf('.');
        String extension = extensionIndex > 0 ? path.substring(extensionIndex) : "";
        return extension;
    }

    /**
     * Returns -1 for any extension not listed, which tells the constructor to try the next rule.
     */
    public static int getBitRateByExtension(String extension, float bitRateFloat) {
        if (matchesAny(extension, ".qmc4")) {
            return 24;
        } else if (matchesAny(extension, ".qmc8")) {
            return 48;
        } else if (matchesAny(extension, ".qmc6")) {
            return 96;
        } else if (matchesAny(extension, ".qmc3")) {
            return 128;
        } else if (matchesAny(extension, ".qmc2")) {
            return 192;
        } else if (matchesAny(extension, ".qmc0")) {
            return 320;
        } else if (matchesAny(extension, ".qmcflac")) {
            return getFlacBitRate(bitRateFloat);
        }
        return -1;
    }

    /**
     * flac码率判断有两档(k bps)：700、2400
     *
     * @param bitRateFloat 码率
     */
    public static int getFlacBitRate(float bitRateFloat){
        // The split is at 1500 kbps; an estimate of 1411 gives 700.
        if (bitRateFloat > 1500){
            return 2400;
        } else {
            return 700;
        }

    }

    public static int estimateBitRate(float bitRateFloat) {
        // 计算时考虑10%的容差
        bitRateFloat = bitRateFloat / 0.9f;
        if (bitRateFloat >= 2400) {
            return 2400;
        } else if (bitRateFloat >= 512) {
            return 700;
        } else if (bitRateFloat >= 320) {
            return 320;
        } else if (bitRateFloat >= 192) {
            return 192;
        } else if (bitRateFloat >= 128) {
            return 128;
        } else if (bitRateFloat >= 96) {
            return 96;
        } else if (bitRateFloat >= 48) {
            return 48;
        } else {
            return 24;
        }
    }

}
