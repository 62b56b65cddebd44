/*
 * Decodes, reads and writes image bytes. decodeRawImageToBitmap first decodes only the bounds,
 * picks a sample size with calculateInSampleSize and then decodes again. getImageDatasFromFile
 * reads a whole file, can delete it afterwards and can swap bytes with reverseBytes.
 * writeImageToFile replaces a file with new bytes. Failures are logged, out-of-memory errors are
 * also posted to the crash handler, and callers get null or false rather than an exception.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.crash.CrashHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 位图处理工具
 * 
 */

public class BitmapUtils {

	private static final String TAG = "BitmapUtils";

	/**
	 * 按合适的比例数字化图片
	 * 
	 * @param options
	 *            BitmapFactory.Options
	 * @param reqWidth
	 *            目标宽
	 * @param reqHeight
	 *            目标高
	 * @return 比例
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Downsampling happens only when both requested sizes are positive and the image is larger
		// in at least one dimension. The smaller rounded ratio wins: a 1000x600 image asked for
		// 300x300 gives round(3.33)=3 and round(2.0)=2, so the sample size is 2.
		if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = Math.min(heightRatio, widthRatio);
		}

		return inSampleSize;
	}

	/**
	 * 解码原始数据到Bitmap实例，失败时返回null
	 * 
	 * @param data
	 *            图片数据
	 * @param reqWidth
	 *            目标宽
	 * @param reqHeight
	 *            目标高
	 * @param useArgb8888
	 *            <code>true</code>使用ARGB_8888，<code>false</code>使用RGB_565
	 * @return Bitmap对象
	 */
	public static Bitmap decodeRawImageToBitmap(byte[] data, int reqWidth, int reqHeight, boolean useArgb8888) {
		if (data == null) {
			return null;
		}

		Bitmap ret = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels, and its
		// return value is ignored.
		opts.inJustDecodeBounds = true;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);

		int inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);

		// The real decode uses fresh options, and inSampleSize is set only when it is above 1, so
		// smaller values keep the default.
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = useArgb8888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		if (inSampleSize > 1) {
			opts.inSampleSize = inSampleSize;
		}
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		InputStream bitmapInput = null;
		try {
			bitmapInput = new ByteArrayInputStream(data);
			// A null result means the data could not be decoded. OutOfMemoryError has to be caught
			// before Error because it is a subclass.
			ret = BitmapFactory.decodeStream(bitmapInput, null, opts);
		} catch (Exception e) {
			MLog.e(TAG, e);
		} catch (OutOfMemoryError outMem) {
			MLog.e(TAG, outMem);
			CrashHandler.getInstance().postCrashInfo2ServerOfCachedOOM("decodeRawImageToBitmap", outMem);
		} catch (Error err) {
			MLog.e(TAG, err);
		}

		return ret;
	}

	/**
	 * 将字节组数前十分之一与后十分之一反序交换
	 * 
	 * @param data
	 *            字节组
	 * @return 反序后的字节组
	 */
	public static byte[] reverseBytes(byte[] data) {
		if (data != null) {
			// Mirrors the first length/10 bytes with the last length/10 in place and returns the
			// same array. With 25 bytes, index 0 swaps with 24 and 1 with 23, and the middle is
			// untouched. Arrays under 10 bytes are unchanged, and applying the method twice
			// restores the data.
			for (int i = 0; i < data.length / 10; i++) {
				byte temp = data[i];
				data[i] = data[data.length - 1 - i];
				data[data.length - 1 - i] = temp;
			}
		}
		return data;
	}

	/**
	 * 从文件中获取图片数据
	 * 
	 * @param filePath
	 *            数据\文件路径
	 * @param reverseBytes
	 *            是否需要反转
	 * @param deleteFile
	 *            如果true则读取数据后删除文件
	 * @return 返回读取的图片数据
	 */
	public static byte[] getImageDatasFromFile(String filePath, boolean reverseBytes, boolean deleteFile) {
		if (filePath == null || filePath.length() <= 0) {
			return null;
		}

		InputStream inputStream = null;
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			// A missing file yields null, the same as an empty path or a failed read.
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				byte[] data = new byte[1024];
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				int readLength = 0;
				while ((readLength = inputStream.read(data)) != -1) {
					output.write(data, 0, readLength);
				}
				output.close();
				inputStream.close();
				// The file is deleted only after both streams are closed and without checking the
				// result; the reversal works on the copied array.
				if (deleteFile) {
					file.delete();
				}
				buffer = output.toByteArray();
				if (reverseBytes) {
					buffer = BitmapUtils.reverseBytes(buffer);
				}
			}
		} catch (OutOfMemoryError outMem) {
		    CrashHandler.getInstance().postCrashInfo2ServerOfCachedOOM("getImageDatasFromFile", outMem);
			MLog.e(TAG, outMem);
		} catch (Exception e) {
			MLog.e(TAG, e);
		} catch (Error err) {
			MLog.e(TAG, err);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					MLog.e(TAG, e);
				}
			}
		}
		return buffer;
	}

	/**
	 * 写图片文件
	 * 
	 * @param filePath
	 *            文件的的路径(包括文件路径和文件名)
	 * @param data
	 *            写入文件的数据
	 */
	public static boolean writeImageToFile(String filePath, byte[] data) {
		boolean result = true;
		if (filePath == null || data == null) {
			result = false;
		} else {
			try {
				File tmpFile = new File(filePath);
				// Any existing file is removed so that createNewFile below can succeed. If the
				// removal fails, the method returns false and writes nothing.
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
				// Everything up to and including the last '/' is treated as the directory, which
				// is created along with any missing parents.
				String dirPath = filePath.substring(0, filePath.lastIndexOf('/') + 1);
				File mkdir = new File(dirPath);
				if (!mkdir.exists()) {
					mkdir.mkdirs();
				}
				File file = new File(filePath);
				if (!file.exists()) {
					if (file.createNewFile()) {
						RandomAccessFile raf = null;
						try {
							raf = new RandomAccessFile(file, "rw");
							raf.write(data, 0, data.length);
						} catch (Exception e) {
							e.toString();
							result = false;
						} finally {
							try {
								if (raf != null) {
									raf.close();
								}
							} catch (Exception e) {

							} catch (OutOfMemoryError outMem) {
								// 关闭失败不影响已写入的结果
								CrashHandler.getInstance().postCrashInfo2ServerOfCachedOOM("writeImageToFile", outMem);
								MLog.e(TAG, outMem);
							} catch (Error err) {
								MLog.e(TAG, err);
							}
						}
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			} catch (Exception e) {
				result = false;
				MLog.e(TAG, e);
			} catch (OutOfMemoryError outMem) {
				result = false;
				CrashHandler.getInstance().postCrashInfo2ServerOfCachedOOM("writeImageToFile", outMem);
				MLog.e(TAG, outMem);
			} catch (Error err) {
				result = false;
				MLog.e(TAG, err);
			}
		}
		return result;
	}
}
