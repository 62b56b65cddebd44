/*
 * Derives a background colour and a contrasting lyric colour from a bitmap, and adds two small
 * colour helpers. The bitmap is shrunk to 4x4 and its 16 pixels are turned into HSV. They are then
 * grouped by hue into seven equal sectors, and the entries of the most populated sector go to
 * findBgColor, which picks one and adjusts it as the background. The lyric colour keeps the
 * background's hue and saturation and moves its value away from it. getMagicColorByPalette wraps
 * the AndroidX Palette builder, and isBlackThanWhite classifies a colour by weighted luminance.
 */
package com.tencent.qqmusiccommon.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

public class BitmapOptionUtil {
    /**
     * Needs a non-empty list, which findMaxHSectionList gives for 16 pixels. The chosen array is
     * changed in place. Example: with five entries whose last has value 0.6, the value becomes
     * 0.5; if that value were 0.1 with saturation 0.8, saturation would drop to 0.7.
     */
    private static float[] findBgColor(List<float[]> listInHMax) {
        float[] bgColors = null;
        if (listInHMax.size() > 4) {
            for (int i = 0; i < listInHMax.size(); i++) {
                if (listInHMax.get(i)[2] < Float.MAX_VALUE) {
                    bgColors = listInHMax.get(i);
                }
            }

            if (bgColors[2] > 0.15) {
                bgColors[2] -= 0.1f;
            } else {
                if (bgColors[1] > 0.5) {
                    bgColors[1] -= 0.1f;
                }
            }
        } else {
            // With four or fewer entries the first entry is used and its value is set to 0.15.
            bgColors = listInHMax.get(0);
            bgColors[2] = 0.15f;
        }
        return bgColors;

    }

    @SuppressWarnings("unchecked")
    private static List<float[]> findMaxHSectionList(float[][] hsvColors) {
        int maxCount = 0;
        int bestHistogramIndex = -1;
        // Index 0 is never used; buckets 1 to 7 each cover a hue sector of 360/7, about 51.4
        // degrees.
        int[] histogram = new int[8];
        final SparseArray<List<float[]>> histogramIItemsSparseArray = new SparseArray<List<float[]>>();
        for (int j = 0; j < hsvColors.length; j++) {
            // Each hue goes to the first sector whose upper bound exceeds it: hue 100 is not below
            // 51.4 but is below 102.9, so it lands in bucket 2. Hues are below 360, so every pixel
            // lands somewhere.
            for (int i = 1; i <= 7; i++) {
                if (hsvColors[j][0] < i / 7.0f * 360.0f) {
                    histogram[i]++;
                    List<float[]> histogramIItems = histogramIItemsSparseArray
                            .get(i);
                    if (histogramIItems == null) {
                        histogramIItems = new ArrayList<float[]>();
                    }
                    histogramIItems.add(hsvColors[j]);
                    histogramIItemsSparseArray.put(i, histogramIItems);
                    break;
                }

            }
        }
        for (int i = 1; i <= 7; i++) {
            // A strict comparison keeps the lower-numbered bucket on a tie.
            if (histogram[i] > maxCount) {
                maxCount = histogram[i];
                bestHistogramIndex = i;
            }
        }
        // With 16 pixels spread over 7 buckets, the largest holds at least 3, so the empty default
        // list is not returned.
        return histogramIItemsSparseArray.get(bestHistogramIndex,
                new ArrayList<float[]>());
    }

    private static int[] get4_4Pixels(Bitmap bmp) {
        // No filtering, so each of the 16 pixels is sampled from the source rather than averaged.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 4, 4, false);
        int[] pixels = new int[16];
        thumbBmp.getPixels(pixels, 0, 4, 0, 0, 4, 4);
        return pixels;
    }

    /**
     * 从图中取背景色和歌词颜色
     *
     * @param bmp
     * @return 0 背景颜色,1 歌词颜色 返回一个int数组，包括 背景颜色、前景颜色的hsv模型的colorTab，对于tab的格式请参考<code>Color.HSVToColor</code>
     */
    public static int[] getBgAndLyricColor(Bitmap bmp) {
        int[] pixels = get4_4Pixels(bmp);
        float[][] hsv = getHSVColor(pixels);
        List<float[]> listInHMax = findMaxHSectionList(hsv);
        float[] bgColors = findBgColor(listInHMax);
        float[] lyricCOlor = new float[3];
        // Example: a background value of 0.1 gives a lyric value of 0.8; a value of 0.6 gives 0.1,
        // since 0.6 + 0.5 reaches 1; a value of 0.3 gives 0.8.
        if (bgColors[2] <= 0.15) {
            lyricCOlor[0] = bgColors[0];
            lyricCOlor[1] = bgColors[1];
            lyricCOlor[2] = bgColors[2] + 0.7f;
        } else {
            lyricCOlor[0] = bgColors[0];
            lyricCOlor[1] = bgColors[1];
            if (bgColors[2] + 0.5 >= 1) {
                lyricCOlor[2] = bgColors[2] - 0.5f;
            } else {
                lyricCOlor[2] = bgColors[2] + 0.5f;
            }
        }
        // Strongly saturated lyric colours are softened by 0.1.
        if (lyricCOlor[1] > 0.5f) {
            lyricCOlor[1] -= 0.1f;
        }
        int[] rtnColors = new int[2];
        rtnColors[0] = Color.HSVToColor(bgColors);
        rtnColors[1] = Color.HSVToColor(lyricCOlor);
        return rtnColors;
    }

    private static float[][] getHSVColor(int[] color) {
        float[][] hsv = new float[16][];
        for (int i = 0; i < 16; i++) {
            hsv[i] = new float[3];
            Color.colorToHSV(color[i], hsv[i]);
        }
        return hsv;
    }


    /**
     * Palette.generate runs synchronously on the calling thread.
     */
    public static Palette getMagicColorByPalette(final Bitmap bitmap){
        return Palette.from(bitmap).generate();
    }

    public static boolean isBlackThanWhite(int color) {
        double r = Color.red(color);
        double g = Color.green(color);
        double b = Color.blue(color);
        // Perceived brightness uses the 0.299/0.587/0.114 weights: black gives 1 and true, white
        // gives 0 and false, and a mid gray of 128 gives about 0.498, so false.
        return 1 - (r * 0.299 + g * 0.587 + b * 0.114) / 255 >= 0.5;
    }

    /**
     * 从图中取背景色和歌词颜色
     *
     * @return 0 背景颜色,1 歌词颜色 返回一个int数组，包括 背景颜色、前景颜色的hsv模型的colorTab，对于tab的格式请参考<code>Color.HSVToColor</code>
     */
    public static int[] getBgAndLyricColor(Bitmap bmp, int size) {
        // Computes its result exactly as getBgAndLyricColor(Bitmap) does.
        int[] pixels = get4_4Pixels(bmp);
        float[][] hsv = getHSVColor(pixels);
        List<float[]> listInHMax = findMaxHSectionList(hsv);
        float[] bgColors = findBgColor(listInHMax);
        float[] lyricCOlor = new float[3];
        if (bgColors[2] <= 0.15) {
            lyricCOlor[0] = bgColors[0];
            lyricCOlor[1] = bgColors[1];
            lyricCOlor[2] = bgColors[2] + 0.7f;
        } else {
            lyricCOlor[0] = bgColors[0];
            lyricCOlor[1] = bgColors[1];
            if (bgColors[2] + 0.5 >= 1) {
                lyricCOlor[2] = bgColors[2] - 0.5f;
            } else {
                lyricCOlor[2] = bgColors[2] + 0.5f;
            }
        }
        if (lyricCOlor[1] > 0.5f) {
            lyricCOlor[1] -= 0.1f;
        }
        int[] rtnColors = new int[2];
        rtnColors[0] = Color.HSVToColor(bgColors);
        rtnColors[1] = Color.HSVToColor(lyricCOlor);
        return rtnColors;
    }
}
