/*
 * Turns an image file into a JSON object that can hold a base64 data URI, the original width and
 * height, and a dominant color. encodeToJson reads the bounds first. When the image exceeds the
 * requested box, it decodes a subsampled bitmap, scales and orients it from EXIF, and
 * re-compresses it as PNG or JPEG; otherwise encodeFileToBase64 streams the file bytes unchanged.
 * Each of the four key fields controls one JSON entry and a null or empty key leaves that entry
 * out, so callers set the keys before calling encodeToJson.
 */
package app.ui.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qqmusiccommon.util.BitmapOptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageEncoder {
    /**
     * JSON key for the data URI; the width, height and color keys below work the same way.
     */
    public String dataKey = null;
    public String widthKey = null;
    public String heightKey = null;
    public String colorKey = null;

    /**
     * Appends a data URI to base64: a MIME prefix chosen from the first two bytes, then the file
     * encoded without line breaks. Full 30720-byte chunks are a multiple of 3, so they encode
     * without padding and the chunks join into one base64 string.
     */
    public static void encodeFileToBase64(File file, StringBuilder base64) throws IOException, InterruptedException {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // The first bytes tell the image format for the data URI prefix
            int b0 = is.read();
            int b1 = is.read();
            int b2 = is.read();
            if (b0 == 0xFF && b1 == 0xD8) {
                base64.append("data:image/jpeg;base64,");
            } else if (b0 == 'B' && b1 == 'M') {
                base64.append("data:image/bmp;base64,");
            } else if (b0 == 0x89 && b1 == 'P') {
                base64.append("data:image/png;base64,");
            } else if (b0 == 'G' && b1 == 'I') {
                base64.append("data:image/gif;base64,");
            } else {
                base64.append("data:base64,");
            }
            byte[] buffer = new byte[2048 * 15];
            byte[] headBytes = new byte[3];
            headBytes[0] = (byte) b0;
            headBytes[1] = (byte) b1;
            headBytes[2] = (byte) b2;
            // The three header bytes already consumed are encoded first; three bytes give four
            // characters with no padding, which keeps later chunks aligned.
            base64.append(Base64.encodeToString(headBytes, Base64.NO_WRAP));
            int length;
            byte[] tempBuffer;
            while ((length = is.read(buffer)) != -1) {
                // Checked before each chunk so a cancelled thread stops a long encode; the finally
                // block still closes the stream.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }

                // A short read copies only the filled bytes; encoding the whole buffer would add
                // stale bytes left over from the previous chunk.
                if (length < buffer.length) {
                    tempBuffer = new byte[length];
                    System.arraycopy(buffer, 0, tempBuffer, 0, length);
                    base64.append(Base64.encodeToString(tempBuffer, Base64.NO_WRAP));
                } else {
                    base64.append(Base64.encodeToString(buffer, Base64.NO_WRAP));
                }
            }
        } finally {
            if (is != null)
                is.close();
        }
    }

    /**
     * Builds a scale matrix and applies the file's EXIF orientation on top of it so the scaled
     * bitmap comes out upright. A missing tag, an unknown value or unreadable EXIF all fall back
     * to a plain uniform scale.
     */
    public static Matrix createOrientationMatrix(String path, float scale) {
        Matrix m = new Matrix();
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_NORMAL:
                    m.setScale(scale, scale);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.setScale(scale, scale);
                    m.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.setScale(scale, scale);
                    m.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    m.setScale(scale, scale);
                    m.postRotate(270);
                    break;
                // Mirroring negates one scale axis; transpose and transverse combine such a mirror
                // with a 90-degree rotation.
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    m.setScale(-scale, scale);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    m.setScale(scale, -scale);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    m.setScale(scale, -scale);
                    m.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    m.setScale(-scale, scale);
                    m.postRotate(90);
                    break;
                default:
                    m.setScale(scale, scale);
                    break;
            }
        } catch (IOException e) {
            m.setScale(scale, scale);
        }
        return m;
    }

    /**
     * Catches Throwable, so errors such as OutOfMemoryError also yield null instead of
     * propagating.
     */
    public static Bitmap decodeBitmapSafely(String path, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Throwable t) {
            // decoding failures yield null
        }
        return bitmap;
    }

    /**
     * Throws IOException for files under three bytes or when the bounds cannot be read, and
     * returns an empty object if the subsampled decode fails. The width and height written are the
     * source dimensions, not the scaled ones.
     */
    public JSONObject encodeToJson(String path, int expectWidth, int expectHeight) throws JSONException, IOException, InterruptedException, OutOfMemoryError {
        JSONObject jObj = new JSONObject();
        File srcFile = new File(path);
        if (srcFile.length() < 3) {
            throw new IOException();
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int srcWidth = opt.outWidth;
        int srcHeight = opt.outHeight;
        if (srcWidth < 0 || srcHeight < 0) {
            throw new IOException();
        }

        StringBuilder base64 = new StringBuilder();
        Bitmap srcBitmap = null;
        Bitmap dstBitmap = null;
        // Scales only when either side exceeds the box and both expected sizes are nonzero; a zero
        // size would divide by zero in the ratio below.
        if ((srcWidth > expectWidth || srcHeight > expectHeight) && expectWidth != 0 && expectHeight != 0) {
            int validSrcWidth = srcWidth;
            int validSrcHeight = srcHeight;
            int be = Math.max(validSrcWidth / expectWidth, validSrcHeight / expectHeight);
            int n = be;

            opt.inJustDecodeBounds = false;
            // Largest power of two not above the ratio
            n |= n >>> 1;
            n |= n >>> 2;
            n |= n >>> 4;
            n |= n >>> 8;
            n |= n >>> 16;

            // The shifts copy the top bit into every lower bit, and (n + 1) >>> 1 keeps only that
            // top bit. Example: a 4000-pixel side in a 1000 box gives be = 4, so n = 7 and
            // inSampleSize = 4.
            opt.inSampleSize = (n + 1) >>> 1;
            srcBitmap = decodeBitmapSafely(path, opt);
            if (srcBitmap == null) {
                return jObj;
            }

            float scale;
            // Cross-multiplying compares aspect ratios without division and keeps the result
            // inside the box. Example: source 4000x2000 in a 1000x1000 box is relatively wider, so
            // the subsampled 1000x500 bitmap gets scale 1000/1000 = 1.0.
            if (validSrcWidth * expectHeight > validSrcHeight * expectWidth) {
                scale = expectWidth / (float) srcBitmap.getWidth();
            } else {
                scale = expectHeight / (float) srcBitmap.getHeight();
            }
            Matrix matrix = createOrientationMatrix(path, scale);
            dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
            // createBitmap can return the source object itself, and recycling it then would
            // destroy dstBitmap.
            if (dstBitmap != srcBitmap) {
                srcBitmap.recycle();
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            String mime = opt.outMimeType;

            // PNG, GIF and BMP sources are re-encoded losslessly as PNG; every other or unknown
            // type becomes JPEG at quality 80.
            if ("image/png".equalsIgnoreCase(mime) || "image/gif".equals(mime) || "image/bmp".equals(mime)) {
                base64.append("data:image/png;base64,");
                dstBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } else {
                base64.append("data:image/jpeg;base64,");
                dstBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            }
            base64.append(Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } else {
            encodeFileToBase64(srcFile, base64);
        }

        if (!TextUtils.isEmpty(colorKey)) {
            // On the unscaled path no bitmap was decoded, so the full image is decoded at sample
            // size 1 only for color extraction. If that decode fails, the color entry is skipped.
            if (dstBitmap == null) {
                opt.inSampleSize = 1;
                opt.inJustDecodeBounds = false;
                dstBitmap = decodeBitmapSafely(path, opt);
            }

            if (dstBitmap != null) {
                jObj.put(colorKey, ColorUtil.toHexColor(BitmapOptionUtil.getBgAndLyricColor(dstBitmap)[0]));
            }
        }
        // Recycled only after color extraction, because base64 already holds the encoded bytes.
        if (dstBitmap != null) {
            dstBitmap.recycle();
        }
        if (!TextUtils.isEmpty(dataKey)) {
            // The StringBuilder object itself is stored, not a String copy.
            jObj.put(dataKey, base64);
        }
        if (!TextUtils.isEmpty(widthKey)) {
            jObj.put(widthKey, srcWidth);
        }
        if (!TextUtils.isEmpty(heightKey)) {
            jObj.put(heightKey, srcHeight);
        }
        return jObj;
    }
}
