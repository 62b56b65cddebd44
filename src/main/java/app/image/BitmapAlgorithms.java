package app.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.crash.CrashHandler;

/**
 * Bitmap-returning methods give null for a null input. Most failures are logged instead of thrown,
 * and out-of-memory errors are also reported through CrashHandler.
 */
public class BitmapAlgorithms {
    private static final String TAG = "BitmapAlgorithms";

    /**
     * 对一张图进行均值模糊处理
     *
     * @param bitmap 要处理的图片
     * @param radius 模糊半径，小于1时按1处理
     * @return 处理后的图片，失败返回null
     */
    public static Bitmap blur2D(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        try {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            int[] pix = new int[width * height];
            bitmap.getPixels(pix, 0, width, 0, 0, width, height);
            int[] copy = new int[pix.length];
            // The window spans 2*repeat-1 pixels per side, centred on the pixel. Example: radius
            // 30 gives start -29 and end 29, a 59x59 window of 3481 pixels. Channel sums stay
            // below 3481*255, well inside int.
            final int repeat = radius < 1 ? 1 : radius;
            final int start = 1 - repeat;
            final int end = repeat - 1;
            // 半径为1时窗口只有一列，步长至少为1
            final int step = Math.max(1, end - start);

            for (int y = 0; y < height; y++) {
                // 窗口第一列的累计数据
                int countFirst = 0;
                int blurRFirst = 0;
                int blurGFirst = 0;
                int blurBFirst = 0;
                // 整个窗口的累计数据
                int count = 0;
                int blurRCurrent = 0;
                int blurGCurrent = 0;
                int blurBCurrent = 0;
                for (int x = 0; x < width; x++) {

                    // Each row starts with a full window sum at x = 0. Later pixels update that
                    // sum by sliding it one column right.
                    if (x == 0) {
                        blurRCurrent = 0;
                        blurGCurrent = 0;
                        blurBCurrent = 0;
                        count = 0;

                        for (int j = start; j <= end; j++) {
                            for (int i = start; i <= end; i++) {
                                final int iCurrent = y + i;
                                // Rows and columns outside the image are skipped, so count holds
                                // the number of pixels actually summed and edge pixels average
                                // over a smaller window.
                                if (iCurrent < 0 || iCurrent >= height) {
                                    continue;
                                }
                                final int jCurrent = x + j;
                                if (jCurrent < 0 || jCurrent >= width) {
                                    continue;
                                }
                                final int pixel = iCurrent * width + jCurrent;

                                final int r = Color.red(pix[pixel]);
                                final int g = Color.green(pix[pixel]);
                                final int b = Color.blue(pix[pixel]);
                                blurRCurrent += r;
                                blurGCurrent += g;
                                blurBCurrent += b;
                                ++count;

                                // 如果是第一列则放进第一列的队列
                                if (j == start) {
                                    blurRFirst += r;
                                    blurGFirst += g;
                                    blurBFirst += b;
                                    ++countFirst;
                                }
                            }
                        }
                    } else {
                        // 新进入窗口的最后一列
                        int countLast = 0;
                        int blurRLast = 0;
                        int blurGLast = 0;
                        int blurBLast = 0;
                        // 新窗口的第一列
                        int countNext = 0;
                        int blurRNext = 0;
                        int blurGNext = 0;
                        int blurBNext = 0;
                        // With step = end - start the loop touches only the first and last window
                        // columns. For radius 30 that is j = -29 and 29, so each move costs two
                        // columns instead of the whole window. For radius 1 both are j = 0.
                        for (int j = start; j <= end; j += step) {
                            for (int i = start; i <= end; i++) {
                                final int iCurrent = y + i;
                                if (iCurrent < 0 || iCurrent >= height) {
                                    continue;
                                }
                                final int jCurrent = x + j;
                                if (jCurrent < 0 || jCurrent >= width) {
                                    continue;
                                }

                                final int pixel = iCurrent * width + jCurrent;
                                final int r = Color.red(pix[pixel]);
                                final int g = Color.green(pix[pixel]);
                                final int b = Color.blue(pix[pixel]);
                                // 如果是最后一列则加到当前队列
                                if (j == end) {
                                    blurRLast += r;
                                    blurGLast += g;
                                    blurBLast += b;
                                    ++countLast;
                                }
                                // 如果是第一列的数据就要计入第一数据队列
                                if (j == start) {
                                    blurRNext += r;
                                    blurGNext += g;
                                    blurBNext += b;
                                    ++countNext;
                                }
                            }
                        }

                        // 计算得到当前数据
                        blurRCurrent = blurRLast + blurRCurrent - blurRFirst;
                        blurGCurrent = blurGLast + blurGCurrent - blurGFirst;
                        blurBCurrent = blurBLast + blurBCurrent - blurBFirst;
                        // count slides the same way as the sums, so the average stays exact where
                        // the window is clipped at the image edge.
                        count = countLast + count - countFirst;

                        // 重置第一数据队列
                        blurRFirst = blurRNext;
                        blurGFirst = blurGNext;
                        blurBFirst = blurBNext;
                        countFirst = countNext;
                    }

                    // The guard keeps the division defined if count is zero.
                    final int divisor = count == 0 ? 1 : count;
                    final int offset = y * width + x;
                    // Alpha is always written as 255, so transparency in the source is not carried
                    // over.
                    copy[offset] = Color.argb(255, clamp(blurRCurrent / divisor, 0, 255),
                            clamp(blurGCurrent / divisor, 0, 255), clamp(blurBCurrent / divisor, 0, 255));
                }
            }
            // The result is a new ARGB_8888 bitmap; the input bitmap is not modified.
            Bitmap bmpReturn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmpReturn.setPixels(copy, 0, width, 0, 0, width, height);
            return bmpReturn;
        } catch (Exception e) {
            MLog.e(TAG, e);
        } catch (OutOfMemoryError outMem) {
            MLog.e(TAG, outMem);
            // Every failure path falls through to return null.
            CrashHandler.getInstance().postCrashInfo2ServerOfCachedOOM("BitmapAlgorithms.blur2D", outMem);
        } catch (Error err) {
            MLog.e(TAG, err);
        }
        return null;
    }

    /**
     * Resizes, then blurs with radius 30 (a 59x59 window). The resized copy is recycled unless it
     * is the caller's source or already recycled. If resizing fails, blur2D receives null and null
     * is returned.
     */
    public static Bitmap resizeAndBlur(Bitmap bmpSource, int dstWidth, int dstHeight) {
        if (bmpSource == null) {
            return null;
        }
        try {
            Bitmap bmpResized = resizeBitmap(bmpSource, dstWidth, dstHeight);
            Bitmap bmpBlur = blur2D(bmpResized, 30);
            if (bmpResized != bmpSource && bmpResized != null && bmpResized.isRecycled() != true) {
                bmpResized.recycle();
            }
            return bmpBlur;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 缩放并模糊图片，然后裁掉四周各3%的边缘
     *
     * @param bmpSource 原始图片
     * @param dstWidth  缩放后的宽度
     * @param dstHeight 缩放后的高度
     * @param radiusX   水平模糊半径
     * @param radiusY   垂直模糊半径
     * @return 处理后的图片，失败返回null
     */
    public static Bitmap blurAndCrop(Bitmap bmpSource, int dstWidth, int dstHeight, int radiusX, int radiusY) {
        if (bmpSource == null) {
            return null;
        }
        try {
            // Example: a 200x100 blur loses 6 columns on each side and 3 rows at the top and
            // bottom, giving 188x94.
            final float CUT_HALO_RATIO = 0.03f;
            Bitmap bmpResized = resizeBitmap(bmpSource, dstWidth, dstHeight);
            // Runs three box-blur rounds per direction. The radii are ints, so the fractional
            // passes inside boxBlurFilter add no extra blur.
            Bitmap bmpBlur = boxBlurFilter(bmpResized, 3, radiusX, radiusY);
            if (bmpResized != bmpSource && bmpResized != null && bmpResized.isRecycled() != true) {
                bmpResized.recycle();
            }

            // 清除两边的无效区域，这样在显示跟旋转动画的时候的渐变效果才会好看。
            Bitmap bmpCutHalo = null;
            if (bmpBlur != null) {
                int widthCutHalo = (int) (bmpBlur.getWidth() * CUT_HALO_RATIO);
                int heightCutHalo = (int) (bmpBlur.getHeight() * CUT_HALO_RATIO);
                // Only the height cut is tested. Below 34 pixels high the 3% rounds to 0 and the
                // blurred bitmap is returned uncropped. A width under 34 gives a zero column cut,
                // but rows are still trimmed.
                if (heightCutHalo > 0) {
                    bmpCutHalo = Bitmap.createBitmap(bmpBlur, widthCutHalo, heightCutHalo, bmpBlur.getWidth() - (widthCutHalo << 1),
                            bmpBlur.getHeight() - (heightCutHalo << 1));
                    // The cropped bitmap is smaller than bmpBlur, so the full blurred one is no
                    // longer needed.
                    if (bmpBlur.isRecycled() != true) {
                        bmpBlur.recycle();
                    }
                } else {
                    bmpCutHalo = bmpBlur;
                }
            }

            return bmpCutHalo;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Method for copying an image to a new size
     *
     * @param input     Bitmap to be resized
     * @param newWidth  Width to which the Bitmap will be resized
     * @param newHeight Height to which the Bitmap will be resized
     *
     * @return resizedBitmap if successful, null if out of memory or error
     */
    public static Bitmap resizeBitmap(Bitmap input, int newWidth, int newHeight) {
        if (input == null) {
            return null;
        }
        try {
            int width = input.getWidth();
            int height = input.getHeight();
            // Width and height scale independently, so the aspect ratio follows the requested
            // size. Example: 400x300 to 100x100 gives ratios 0.25 and 0.333.
            float widthRatio = (float) newWidth / width;
            float heightRatio = (float) newHeight / height;

            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(widthRatio, heightRatio);

            // filter = true smooths the scaled pixels instead of picking the nearest one.
            return Bitmap.createBitmap(input, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            MLog.e(TAG, e);
        } catch (OutOfMemoryError outMem) {
            MLog.e(TAG, outMem);
            CrashHandler.getInstance().postCrashInfo2ServerOfCachedOOM("BitmapAlgorithms.resizedBitmap", outMem);
        } catch (Error err) {
            MLog.e(TAG, err);
        }
        return null;

    }

    /**
     * Blurs an image with repeated horizontal and vertical box blur passes, followed by one fractional blur pass
     * in each direction.
     *
     * @param input      - Image to be Blurred. A Bitmap instance.
     * @param iterations - Number of iterations. Passed to boxBlurFilter.
     * @param radiusX    - X radius to blur over. Passed to boxBlurFilter.
     * @param radiusY    - Y radius to blur over. Passed to boxBlurFilter.
     *
     * @return A blurred Bitmap image; if an error occurs after it was created, the partly filled Bitmap.
     */
    public static Bitmap boxBlurFilter(Bitmap input, int iterations, int radiusX, int radiusY) {
        Bitmap outputBitmap = null;
        if (input == null) {
            return null;
        }
        try {
            int w = input.getWidth();
            int h = input.getHeight();

            // The two w*h buffers alternate as source and target between passes.
            int[] inputPix = new int[w * h];
            int[] outputPix = new int[w * h];

            outputBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            input.getPixels(inputPix, 0, w, 0, 0, w, h);

            // Each pass writes its result transposed. The first pass blurs rows into an h-by-w
            // layout; the second blurs the original columns and transposes back, so every pair
            // leaves the image in inputPix in row order.
            for (int i = 0; i < iterations; i++) {
                boxBlurPass(inputPix, outputPix, w, h, radiusX);
                boxBlurPass(outputPix, inputPix, h, w, radiusY);
            }

            // This pair uses only the fractional part of each radius. Because radiusX and radiusY
            // are ints, radiusFract is 0 and mult is 1, and the pair just transposes twice.
            gaussianBlurPass(inputPix, outputPix, w, h, radiusX);
            gaussianBlurPass(outputPix, inputPix, h, w, radiusY);

            // After an even number of passes the final image is in inputPix, which is why
            // inputPix, not outputPix, is written out.
            outputBitmap.setPixels(inputPix, 0, w, 0, 0, w, h);

        } catch (Exception e) {
            MLog.e(TAG, e);
        } catch (OutOfMemoryError outMem) {
            MLog.e(TAG, outMem);
            CrashHandler.getInstance().postCrashInfo2ServerOfCachedOOM("BitmapAlgorithms.BoxBlurFilter", outMem);
        } catch (Error err) {
            MLog.e(TAG, err);
        }
        return outputBitmap;

    }

    /**
     * A single fractional blur pass over each row. The result is written transposed, so the next call with
     * swapped width and height blurs the other direction.
     *
     * @param inputPix  A Bitmap's input pixel array. Retrieved with Bitmap.getPixels().
     * @param outputPix An integer array to store blurred pixel data, read back into Bitmap with Bitmap.setPixels().
     * @param w         Width of original Bitmap.
     * @param h         Height of original Bitmap.
     * @param radius    Blur radius; only its fractional part is used.
     */
    public static void gaussianBlurPass(final int[] inputPix, final int[] outputPix,
                                 final int w, final int h, float radius) {
        // The centre pixel weighs 1 and each neighbour weighs radiusFract, normalised by mult.
        // Example: radius 2.5 gives radiusFract 0.5 and mult 0.5, so out = (c + (l + r) * 0.5) *
        // 0.5.
        float radiusFract = radius - (int) radius;
        float mult = 1.0f / (2.0f * radiusFract + 1.0f);

        int index = 0;

        for (int y = 0; y < h; y++) {
            // The first and last pixel of each row lack two neighbours and are copied unchanged.
            outputPix[y] = inputPix[index];
            // Output index is x*h + y. Example: with w 4 and h 3, input (x 2, y 1) at index 6
            // lands at 2*3+1 = 7.
            int outIndex = y + h;

            for (int x = 1; x < w - 1; x++) {
                int pos = index + x;
                int left = inputPix[pos - 1];
                int center = inputPix[pos];
                int right = inputPix[pos + 1];

                // Weights sum to 1 and results are truncated, so each channel stays within 0..255
                // and packs back without masking.
                int a = (int) (((center >> 24 & 0xff) + (int) (((left >> 24 & 0xff) + (right >> 24 & 0xff)) * radiusFract)) * mult);
                int r = (int) (((center >> 16 & 0xff) + (int) (((left >> 16 & 0xff) + (right >> 16 & 0xff)) * radiusFract)) * mult);
                int g = (int) (((center >> 8 & 0xff) + (int) (((left >> 8 & 0xff) + (right >> 8 & 0xff)) * radiusFract)) * mult);
                int b = (int) (((center & 0xff) + (int) (((left & 0xff) + (right & 0xff)) * radiusFract)) * mult);

                outputPix[outIndex] = a << 24 | r << 16 | g << 8 | b;

                outIndex += h;
            }
            if (w > 1) {
                outputPix[outIndex] = inputPix[index + w - 1];
            }
            index += w;
        }
    }

    /**
     * A single box blur pass over each row. The result is written transposed, so the next call with swapped
     * width and height blurs the other direction.
     *
     * @param inputPix    Bitmap input pixel array. Retrieved from Bitmap.getPixels().
     * @param outputPix   Integer array for holding the blurred pixel data, read back into Bitmap with Bitmap.setPixels().
     * @param w           Width of original Bitmap.
     * @param h           Height of original Bitmap.
     * @param radiusInput Radius to blur over. The fractional part is dropped.
     */
    public static void boxBlurPass(final int[] inputPix, final int[] outputPix,
                            final int w, final int h, final float radiusInput) {

        int radius = (int) radiusInput;
        // The window covers radius pixels on either side plus the centre. Example: radius 2 gives
        // div 5.
        int div = radius + radius + 1;

        // 预先计算除法结果
        final int[] divide = new int[256 * div];
        // A channel sum is at most 255*div, so 256*div entries cover every index. Example: div 5
        // gives 1280 entries, and divide[1000] = 200.
        for (int i = 0; i < 256 * div; ++i) {
            divide[i] = i / div;
        }

        int outIndex;
        int a, r, g, b;
        int addIndex;
        int subIndex;

        int pri;
        int ri;
        for (int y = 0; y < h; y++) {
            a = r = g = b = 0;

            pri = y * w;

            // This builds the sum for x = 0. Indices left of the row clamp to 0, so the edge pixel
            // counts radius+1 times.
            for (int i = -radius; i <= radius; i++) {
                ri = pri + clamp(i, 0, w - 1);
                a += (inputPix[ri] >> 24) & 0xff;
                r += (inputPix[ri] >> 16) & 0xff;
                g += (inputPix[ri] >> 8) & 0xff;
                b += inputPix[ri] & 0xff;
            }

            outIndex = y;

            for (int x = 0; x < w; x++) {
                // Output is written transposed at x*h + y, as in gaussianBlurPass.
                outputPix[outIndex] = divide[a] << 24 | divide[r] << 16 | divide[g] << 8 | divide[b];
                // After writing x, the sum moves to the window of x+1: it adds pixel x+radius+1
                // and drops pixel x-radius. Both are clamped like the initial sum, so sums stay
                // within 0..255*div.
                addIndex = pri + ((addIndex = x + radius + 1) < w - 1 ? addIndex : w - 1);
                subIndex = pri + ((subIndex = x - radius) > 0 ? subIndex : 0);

                a = a + ((inputPix[addIndex] >> 24) & 0xff) - ((inputPix[subIndex] >> 24) & 0xff);
                r = r + ((inputPix[addIndex] >> 16) & 0xff) - ((inputPix[subIndex] >> 16) & 0xff);
                g = g + ((inputPix[addIndex] >> 8 & 0xff)) - ((inputPix[subIndex] >> 8) & 0xff);
                b = b + (inputPix[addIndex] & 0xff) - (inputPix[subIndex] & 0xff);
                outIndex += h;
            }
        }
    }

    /**
     * Both bounds are inclusive, and idxMin is tested first.
     */
    public static int clamp(int index, int idxMin, int idxMax) {
        if (index < idxMin) {
            return idxMin;
        }
        if (index > idxMax) {
            return idxMax;
        }
        return index;
    }


    /**
     * 截取需要范围的图片
     * <p>
     * 开启一个新的内存来存储需要的图片
     *
     * @param bitmap 待截取图片
     * @param x      开始位置的x坐标
     * @param y      开始位置的y坐标
     * @param width  图片的宽度
     * @param height 图片的高度
     * @return 已经截取的图片，截取失败则返回null
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        if (bitmap == null) {
            return null;
        }

        final int srcWidth = bitmap.getWidth();
        final int srcHeight = bitmap.getHeight();
        // Rectangles with no area, or partly outside the source, return null before any
        // allocation. Example: x 60 with width 50 on a 100-wide bitmap ends at 110 and is
        // rejected.
        if (x < 0 || y < 0 || width <= 0 || height <= 0 || x + width > srcWidth || y + height > srcHeight) {
            return null;
        }

        try {
            // The source is not recycled here; it stays with the caller.
            return Bitmap.createBitmap(bitmap, x, y, width, height);
        } catch (Exception e) {
            MLog.e(TAG, e);
        } catch (OutOfMemoryError outMem) {
            MLog.e(TAG, outMem);
            CrashHandler.getInstance().postCrashInfo2ServerOfCachedOOM("getResizedBitmap", outMem);
        } catch (Error err) {
            MLog.e(TAG, err);
        }
        return null;
    }
}
