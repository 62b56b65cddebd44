/*
 * Static helpers for file and folder work: formatting sizes, splitting paths, copying, moving,
 * deleting, reading and writing files, checksums, zip extraction, plus a bitmap reflection and a
 * native library loader. Most methods catch their own exceptions, log them through MLog and report
 * failure as false, null, "" or 0; getAnrTraces, getDirSize and getUrlType can still throw. Shared
 * state is limited to mContext, which programStart sets. It must be set before the asset branch of
 * copyFile, unzip(String, QFile) or getDataDir(String) run. Higher-level helpers such as
 * cutGeneralFile, renameToNewFile and copyToPath build on copyFile, deleteGeneralFile and
 * copyToFile.
 */
package com.tencent.qqmusiccommon.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.file.MD5;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusic.innovation.common.util.cache.CacheBytesManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 	 文件与文件夹操作的工具类
 */

public class Util4File {
	/**
	 * Paths starting with this prefix are opened from the app's assets through mContext after the
	 * prefix is stripped, so "/android_asset/a/b.zip" opens asset "a/b.zip".
	 */
	private static final String ASSET_PREFIX = "/android_asset/";
	private static final String TAG = "Util4File";
	/**
	 * 异常日志的默认路径
	 */
	public static final String ANR_FILE_PATH = "/data/anr/traces.txt";

	/**
	 * Set only by programStart; it stays null until then, and the asset-reading helpers and
	 * getDataDir(String) depend on it.
	 */
	private static Context mContext;

	/**
	 *  格式化文件大小
	 * @param filesize 文件大小
	 * @return 格式化后的字符串
	 */
	public static String FormetFileSize(long filesize) {
		// "#.00" always prints two decimals, so 1536 bytes gives 1.5, which is written "1.50KB",
		// and 3670016 bytes gives "3.50MB".
		DecimalFormat df = new DecimalFormat("#.00");
		String filesizeString = "";
		if(filesize == 0) {
			filesizeString = "0B";
		} else if (filesize < 1024) {
			// Every size from 1 to 1023 bytes reports "0 KB" rather than a byte count; for
			// example, 500 gives "0 KB".
			filesizeString = "0 KB";
		} else if (filesize < 1048576) {
			filesizeString = df.format((double) filesize / 1024) + "KB";
		} else if (filesize < 1048576 * 1024) {
			filesizeString = df.format((double) filesize / (1024 * 1024)) + "MB";
		} else {
			// 1048576 * 1024 is 2^30 and fits in an int, so 1073741824 bytes reach this branch and
			// print "1.00GB".
			filesizeString = df.format((double) filesize / (1024 * 1024 * 1024)) + "GB";
		}
		return filesizeString;
	}

	/**
	 * 在指定的路径后面添加文件路径深隔断符
	 */
	public static String addPathEndSeparator(String oldPath) {
		// Null or empty input comes back unchanged; "/a/b" becomes "/a/b/", and "/a/b/" is
		// returned as is.
		if (!Util4Common.isTextEmpty(oldPath)) {
			final String separator = File.separator;
			if (!oldPath.endsWith(separator)) {
				oldPath += separator;
			}
		}
		return oldPath;
	}

	/**
	 * Appends strContent, encoded in the platform default charset, to the end of strPath and
	 * creates the file first when it is missing. Returns true only after the write; a failed
	 * create or any exception gives false. The RandomAccessFile is closed on every path.
	 */
	public static boolean bytes2FileAppend(String strPath, String strContent) {

		boolean result = false;

		RandomAccessFile raf = null;
		try {
			QFile file = new QFile(strPath);

			if (!file.exists()) {
				result = file.createNewFile();
				MLog.d("QStatisticsSaveModule", "Create file:" + strPath);
			} else {
				result = true;
			}

			if (result) {

				long lFileSize = file.length();
				MLog.d("QStatisticsSaveModule", "write file size:" + lFileSize);
				raf = new RandomAccessFile(file.getFile(), "rw");
				// "rw" mode opens at offset 0, so without this seek the new bytes would overwrite
				// the start of the existing content instead of following it.
				if (lFileSize > 0) {
					raf.seek(lFileSize);
				}
				raf.write(strContent.getBytes());

				return true;
			}

		} catch (Exception e) {
			MLog.e(TAG, e);
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e) {
					MLog.e(TAG, e);
				}
			}
		}

		return false;
	}

	/**
	 * 清空某文件夹
	 *
	 *            文件夹路径
	 */
	public static void clearFolderFile(String filePath) {
		// A null or empty path is a no-op.
		if (filePath == null)
			return;
		if (filePath.length() == 0)
			return;
		try {
			// Deletes each child of the folder, recursing into subfolders through deleteDirectory,
			// but keeps the folder itself. A missing path or a plain file is left untouched.
			QFile folderFile = new QFile(filePath);

			if (folderFile.exists()) {
				if (folderFile.isDirectory()) {
					QFile[] listFiles = folderFile.listFiles();
					if (listFiles != null && listFiles.length > 0) {
						for (int i = 0; i < listFiles.length; i++) {
							if (listFiles[i] != null && listFiles[i].exists()) {
								if (listFiles[i].isDirectory()) {
									deleteDirectory(listFiles[i]);
								} else {
									listFiles[i].delete();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}

	/**
	 * Closes the object only if it is one of the five stream, reader, writer or RandomAccessFile
	 * types. Returns true only when that close succeeded. Null, other types and a failed close
	 * give false without logging.
	 */
	public static boolean closeDataObject(Object object) {
		if (object == null)
			return false;

		try {
			if (object instanceof InputStream) {
				((InputStream) object).close();
			} else if (object instanceof OutputStream) {
				((OutputStream) object).close();
			} else if (object instanceof Reader) {
				((Reader) object).close();
			} else if (object instanceof Writer) {
				((Writer) object).close();
			} else if (object instanceof RandomAccessFile) {
				((RandomAccessFile) object).close();
			} else {
				return false;
			}
			return true;
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * 复制文件 不支持目录复制
	 *
	 *            源文件路径
	 *            目标文件夹路径
	 * @param newFileName
	 *            新文件名（路径）如果为null,则用原文件名
	 * @return
	 */
	public static boolean copyFile(String oldFilePath, String newFilePath,
			String newFileName) {
		boolean ret = false;
		String copyFile = null;
		try {
			// With no new name, the old name is kept together with its leading "/": old "/x/a.mp3"
			// and folder "/y" give "/y/a.mp3". A given name is concatenated directly, so "/y/"
			// plus "b.mp3" is needed to get "/y/b.mp3". An old path without "/" makes
			// substring(-1) throw, and the catch returns false.
			if (null == newFileName)
				copyFile = newFilePath
						+ oldFilePath.substring(oldFilePath.lastIndexOf("/"));//文件路径
			else
				copyFile = newFilePath + newFileName;
			// Copying a file onto itself is refused before any folder is created.
			if (copyFile.equals(oldFilePath)) {
				MLog.e(TAG, "源文件路径和目标文件路径重复!");
				return false;
			}

			QFile tmpQFile = new QFile(newFilePath);
			if (!tmpQFile.exists()) {
				tmpQFile.mkdirs();
			}// 如果文件夹不存在 则建立新文件夹
			// The two-argument copyFile returns true without copying when the target already
			// exists as a non-empty file.
			ret = copyFile(oldFilePath, copyFile);

		} catch (Exception e) {
			MLog.e(TAG, e);
			ret = false;
		}

		return ret;
	}

	/**
	 * <b>方法说明</b>： 复制文件（源路径为文件夹时不复制） <br>
	 *
	 *            源文件或源文件夹路径
	 *            目标文件夹路径
	 * @return
	 */
	public static boolean copyGeneralFile(String oldFilePath, String newFilePath) {
		boolean ret = false;

		try {
			QFile tmpQFile = new QFile(oldFilePath);
			if (!tmpQFile.exists()) {
				MLog.e(TAG, "源文件或源文件夹不存在!");
				return false;
			}
			// A directory source passes the existence check but is not copied, so ret stays false.
			if (tmpQFile.isFile()) {
				MLog.e(TAG, "下面进行文件复制!");
				// 是文件则复制咯
				ret = copyFile(oldFilePath, newFilePath, null);
			}

		} catch (Exception e) {
			MLog.e(TAG, e);
			ret = false;
		}

		return ret;
	}

    /**
     * Copies one file to the exact path destPath; with deleteFromFlag it becomes a move. Empty
     * paths, identical paths, a missing or directory source, and a destination ending in "/" all
     * give false before any I/O happens.
     */
    public static boolean copyToFile(String srcPath, String destPath, boolean deleteFromFlag, boolean overWriteToFlag) {
        if (Util4Common.isTextEmpty(srcPath)) {
            return false;
        }

        if (Util4Common.isTextEmpty(destPath)) {
            return false;
        }

        if (destPath.equals(srcPath)) {
            return false;
        }
        File fSource = new File(srcPath);
        if (!fSource.exists()) {
            return false;
        }

        if (fSource.isDirectory()) {
            return false;
        }
        if (destPath.endsWith("/")) {
            return false;
        }
        QFile fDest = new QFile(destPath);
        // An existing directory at the destination is never replaced. An existing file is deleted
        // first only when overWriteToFlag is set, and a failed delete aborts the copy.
        if (fDest.exists()) {
            if (fDest.isDirectory()) {
                return false;
            } else if (!overWriteToFlag) {
                return false;
            } else {
                if (!fDest.delete()) {
                    return false;
                }
            }
        } else {
            // Missing parent folders are created so that the FileOutputStream below can open the
            // file.
            QFile fDestParent = fDest.getParentFile();
            fDestParent.mkdirs();
        }

        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            inStream = new FileInputStream(srcPath);
            fs = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            int byteread = 0;
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            // The source is deleted only after the whole copy loop has finished, so a failed copy
            // never loses the source; the result of the delete does not affect the returned true.
            if (deleteFromFlag) {
                fSource.delete();
            }
            return true;
        } catch (Throwable e) {
            MLog.e(TAG, e);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Throwable e) {
                    MLog.e(TAG, e);
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (Throwable e) {
                    MLog.e(TAG, e);
                }
            }
        }
        return false;
    }

    /**
     * 复制或移动文件到Path 不支持目录复制
     *
     * @param srcPath	源文件路径
     * @param destPath	目标文件夹路径
     * @param deleteFromFlag true移动 false复制
     * @param overWrite true 覆盖
     * @return true 成功  false 失败
     */
    public static boolean copyToPath(String srcPath, String destPath, boolean deleteFromFlag, boolean overWrite) {
        if (Util4Common.isTextEmpty(srcPath)) {
            return false;
        }
        if (Util4Common.isTextEmpty(destPath)) {
            return false;
        }
        if (srcPath.endsWith("/")) {
            return false;
        }
        // Takes the part after the last "/" as the file name: "/x/a.mp3" with destPath "/y" goes
        // to "/y/a.mp3". A source with no "/" is used whole as the name.
        String fileName = srcPath;
        int lastDirTag = srcPath.lastIndexOf("/");

        if (lastDirTag >= 0) {
            fileName = srcPath.substring(lastDirTag + 1, srcPath.length());
        }
        return copyToFile(srcPath, addPathEndSeparator(destPath) + fileName, deleteFromFlag, overWrite);
    }


	/**
	 * 剪切文件或文件夹
	 *
	 *            源文件或源文件夹路径
	 *            目标文件夹路径
	 * @param newFileName
	 *            新文件名（路径）
	 * @return
	 */
	public static boolean cutGeneralFile(String oldFilePath,
			String newFilePath, String newFileName) {
		// The copy must succeed before the source is deleted, so a failed copy leaves the source
		// in place. A failed delete returns false even though the copy already exists.
		boolean ret = false;
		try {
			ret = Util4File.copyFile(oldFilePath, newFilePath, newFileName);
			if (false == ret) {
				MLog.e(TAG, "复制失败导致剪切失败!");
				return false;
			}
			ret = Util4File.deleteGeneralFile(oldFilePath);
			if (false == ret) {
				MLog.e(TAG, "删除源文件(文件夹)失败导致剪切失败!");
				return false;
			}
			MLog.e(TAG, "剪切成功!");
		} catch (Exception e) {
			MLog.e(TAG, e);
			ret = false;
		}
		return ret;
	}

	public static void delFolder(String folderPath) {
		try {
			// Empties the folder first, because the delete below only works on an empty directory.
			// A null path returns from clearFolderFile, then the toString call throws, and the
			// catch logs it.
			clearFolderFile(folderPath); // 删除完里面所有内容
			String filePath = folderPath.toString();
			QFile myFilePath = new QFile(filePath);
			myFilePath.delete(); // 删除空文件夹
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}

	/**
	 * 如果指定的路径后面有文件路径深隔断符，则去掉
	 */
	public static String delPathEndSeparator(String oldPath) {
		// Removes at most one trailing separator: "/a/b//" becomes "/a/b/".
		if (!Util4Common.isTextEmpty(oldPath)) {
			final String separator = File.separator;
			if (oldPath.endsWith(separator)) {
				oldPath = oldPath.substring(0, oldPath.length()
						- separator.length());
			}
		}
		return oldPath;
	}

	/**
	 * 删除指定目录
	 *
	 * @param dir
	 *            目录文件
	 * @return 是否删除成功
	 */
	public static boolean deleteDirectory(QFile dir) {
		// Depth-first: each subfolder is emptied and removed before its parent is deleted.
		if (dir.exists()) {
			QFile[] textStr = dir.listFiles();
			// When the listing is null, the method returns true without deleting dir.
			if (textStr == null) {
				return true;
			}
			for (int i = 0; i < textStr.length; i++) {
				if (textStr[i].isDirectory()) {
					deleteDirectory(textStr[i]);
				} else {
					textStr[i].delete();
				}
			}
		}
		// Only the deletion of dir itself decides the result. A child that failed to delete leaves
		// dir non-empty, so this delete fails. A dir that did not exist also yields false here.
		return dir.delete();
	}

	/**
	 *  删除文件,只适用于文件,不要传文件夹路径
	 * @param file 文件File对象
	 * @return true 删除成功;false 删除失败;
	 */
	private static boolean deleteFile(QFile file) {
		return file.delete();
	}

	/**
	 *  删除文件（文件夹不会被删除）
	 * @param deleteFilePath 要删除的文件路径
	 * @return true 删除成功;false 删除失败	;
	 */

	public static boolean deleteGeneralFile(String deleteFilePath) {
		boolean ret = false;
		try {
			QFile tmpQFile = new QFile(deleteFilePath);
			// A missing path is only logged. isFile() is then false, so ret stays false.
			if (!tmpQFile.exists()) {
				MLog.e(TAG, "要删除的文件不存在！");
			}
			if (tmpQFile.isFile()) {
				ret = deleteFile(tmpQFile);
			}
			if (ret) {
				MLog.e(TAG, "删除文件或文件夹成功!");
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
			ret = false;
		}

		return ret;

	}

	/**
	 * 仅将文件包装为QFile数组，不执行发送
	 *
	 *            文件
	 * @param attachFileName
	 *            附件文件名（未使用）
	 */

	public static void feedbackFileToEMail(File[] file, String attachFileName) {
		// A null or empty array returns at once. Otherwise each File is wrapped in a QFile array
		// that is local to this call, and nothing is returned.
		if (file == null || 0 == file.length) {
			return;
		}

		QFile[] fileForSend = new QFile[file.length];
		for (int i = 0; i < file.length; i++) {
			fileForSend[i] = new QFile(file[i]);
		}
	}

	/**
	 * Returns null when the traces file is absent. Otherwise it returns the text from the top of
	 * the file up to and including the second line that starts with a double quote, each line
	 * ending in "\n". The whole file is returned if fewer than two such lines exist. The reader is
	 * closed even when reading throws.
	 */
	public static String getAnrTraces() throws Exception {
		StringBuilder sb = new StringBuilder(2000);
		// Matches lines whose first non-blank character is a double quote.
		Pattern p = Pattern.compile("^\\s*\"");
		QFile file = new QFile(ANR_FILE_PATH, "");
		if (!file.exists())
			return null;
		BufferedReader mBufferedReader = null;
		try {
			mBufferedReader = new BufferedReader(new FileReader(file.getFile()));
			boolean flag = false;
			while (true) {
				String s = mBufferedReader.readLine();
				if (s == null)
					break;
				sb.append(s);
				sb.append("\n");
				// The first matching line sets flag and is kept. The second matching line is
				// appended before the break, so the result holds the first such block plus the
				// header line of the next.
				if (p.matcher(s).find() && !flag) {
					flag = true;
				} else if (p.matcher(s).find() && flag) {
					break;
				}

			}
		} finally {
			if (mBufferedReader != null)
				mBufferedReader.close();
		}
		return sb.toString();
	}

	public static byte[] file2Bytes(String fileName) {
		// A null or empty name returns null without touching the file system.
		if (!Util4Common.isTextEmpty(fileName))
			return file2Bytes(new QFile(fileName));
		return null;
	}

	/**
	 * Streams the file through CRC32 using an 8 KB buffer borrowed from the shared byte pool.
	 * Returns the checksum as a decimal string, or null if opening or reading fails.
	 */
	public static String getCRC32(File file) {
		String crc32 = null;
		CRC32 mCRC32 = new CRC32();
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			byte[] buff = CacheBytesManager.getInstance().getMbytePool()
					.getBuf(1024 * 8);
			int l = -1;
			while ((l = bis.read(buff)) != -1) {
				mCRC32.update(buff, 0, l);
			}
			// getValue() is the unsigned 32-bit checksum held in a long, so the string ranges from
			// "0" to "4294967295".
			crc32 = mCRC32.getValue() + "";
			CacheBytesManager.getInstance().getMbytePool().returnBuf(buff);
		} catch (Throwable e) {
			MLog.e(TAG, e);
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					MLog.e(TAG, e);
				}
			}
		}
		return crc32;
	}

	/**
	 * Recursively sums the lengths of every plain file under f. Folder entries themselves add
	 * nothing. Errors inside the walk are logged, and the sum gathered so far is returned.
	 */
	public static long getDirSize(File f) throws Exception {
		if(null == f){
			return 0;
		}
		long size = 0;
		try {
			File flist[] = f.listFiles();
			// A null f, a plain file (whose listing is null) and an empty folder all give 0.
			if(null == flist || flist.length <= 0){
				return 0;
			}
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getDirSize(flist[i]);
				} else {
					size = size + flist[i].length();

				}
			}
		}
		catch (Exception e) {
			MLog.e("ClearCacheFragment", e.getMessage());
		}
		return size;
	}

	public static String getFileNameForUrl(String strUrl) {
		if (strUrl != null) {
			return strUrl.substring(strUrl.lastIndexOf("/") + 1);
		}
		return null;
	}

	/**
	 * Returns the path up to and including its last "/": "/a/b.mp3" gives "/a/".
	 */
	public static String getFileParentPath(String path) {
		String parentPath = "";

		if (path != null) {
			try {
				int idx = path.lastIndexOf("/");

				// idx > 0 excludes both a path without "/" and a path whose only "/" is at index
				// 0, so "/b.mp3" gives "".
				if (idx > 0) {
					parentPath = path.substring(0, idx + 1);
				}
			} catch (Exception e) {
				MLog.e(TAG, e.getMessage());
			}

		}

		return parentPath;
	}

	/**
	 * Returns the last path segment without its extension: "/a/song.mp3" gives "song". A path
	 * ending in "/" gives "".
	 */
	public static String getFilePathName(String path) {
		String fileName = "";

		if (path != null) {
			int nIndex = path.lastIndexOf("/");
			if (nIndex < path.length() - 1) {
				fileName = path.substring(nIndex + 1);

				nIndex = fileName.lastIndexOf(".");

				// nIndex > 0 keeps names that only start with a dot, so ".nomedia" stays
				// ".nomedia".
				if (nIndex > 0) {
					fileName = fileName.substring(0, nIndex);
				}
			}
		}

		return fileName;
	}

	/**
	 * 获得指定文件的大小
	 */
	public static long getFileSize(String path) {
		// Returns 0 for null, empty, missing or directory paths, and when an exception is caught.
		if (path == null)
			return 0;
		if (path.length() == 0)
			return 0;
		try {
			QFile file = new QFile(path);
			if (file.exists() && file.isFile()) {
				return file.length();
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
		return 0;
	}

	/**
	 * 获取文件的MD5
	 *
	 *            文件
	 * @return 如果返回null,则说明文件不存在或发生IO异常
	 */
	public static String getMD5EncryptedString(File file) {
		// Maps the whole file read-only into memory and feeds it to an MD5 digest in one update.
		// Returns the digest as hex via MD5.convertByteArrayToHexString, or null on any exception.
		MappedByteBuffer buffer = null;
		FileInputStream in = null;
		byte[] digest = null;
		String result = null;
		try {
			in = new FileInputStream(file);
			buffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
					file.length());
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(buffer);
			digest = messageDigest.digest();
			result = MD5.convertByteArrayToHexString(digest);
		} catch (Exception e) {
			MLog.e(TAG, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					MLog.e(TAG, e);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the path up to and including its last "/": "/a/b.mp3" gives "/a/". It returns ""
	 * when the path ends in "/", as in "/a/", or has no "/" at all.
	 */
	public static String getParentPathName(String path) {
		String parentPath = "";

		if (path != null) {
			int nIndex = path.lastIndexOf("/");
			if (nIndex < path.length() - 1) {
				parentPath = path.substring(0, nIndex + 1);
			}

		}

		return parentPath;
	}

	/**
	 *  如果重复,通过(增加下标)得到一个在文件夹不存在的文件名
	 * strFileName1.ppt=>strFileName1（1）.ppt
	 * @param strFolder 文件夹
	 * @param strFileName 文件名（含扩展名）
	 * @return 返回不重复文件名
	 */

	public static String getUnRepeatingNameInFile(String strFolder,
			String strFileName) {
		// strFolder and strFileName are joined with no separator added, so strFolder must already
		// end in one. Empty or null input returns strFileName unchanged.
		if (strFolder == null || strFolder.length() == 0 || strFileName == null
				|| strFileName.length() == 0) {
			return strFileName;
		}
		boolean ret = false;
		String strNewName = strFileName;
		try {
			QFile f = new QFile(strFolder + strFileName);
			ret = f.exists();
			if (!ret) {
				return strFileName;
			}

			int iSpot = 0;
			String strOnlyName;
			String strFormat;
			iSpot = strFileName.lastIndexOf(".");
			if (iSpot == -1) {
				strOnlyName = strFileName;
			} else {
				strOnlyName = strFileName.substring(0, iSpot);
			}
			if (iSpot == -1) {
				strFormat = "";
			} else {
				strFormat = strFileName.substring(iSpot);
			}
			int i = 0;
			// Tries (1), (2) and so on before the extension until a name is free: if "a.ppt" and
			// "a(1).ppt" exist, the result is "a(2).ppt". A name without a dot gets the suffix at
			// its end, as in "a(1)".
			while (ret) {
				i++;
				strNewName = strOnlyName + "(" + i + ")" + strFormat;
				f = new QFile(strFolder + strNewName);
				ret = f.exists();
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
			return strFileName;
		}

		return strNewName;
	}

	/**
	 * Returns the text from the last "." onward, cut at a "?": "x/b.mp3?v=1" gives ".mp3". A null
	 * url throws NullPointerException, because nothing here catches it.
	 */
	public static String getUrlType(String strUrl) {

		int nPos = strUrl.lastIndexOf(".");
		if (nPos > 0) {
			String type = strUrl.substring(nPos);
			int nIndex = type.indexOf("?");
			// nIndex > 1 means a "?" directly after the dot (".?x") is not cut off.
			if (nIndex > 1) {
				type = type.substring(0, nIndex);
			}

			return type;
		}

		return "";
	}

	public static boolean isExists(final String path) {
		if (TextUtils.isEmpty(path))
			return false;
		QFile file = new QFile(path);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * 建立多层文件夹
	 *
	 *            文件夹绝对路径
	 * @return true 成功  false 失败
	 */
	public static boolean mkDirs(String curPath) {

		// Returns true only when it creates the directories now. An already existing path, a blank
		// path, a failed mkdirs and a caught exception all give false.
		if (curPath == null)
			return false;

		if (curPath.trim().length() == 0)
			return false;

		try {
			File curFile = new File(curPath);
			if (!curFile.exists()) {
				return curFile.mkdirs();
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}

		return false;
	}

	/**
	 * Must run before any asset copy, asset unzip or getDataDir(String) call. Those calls read
	 * mContext, so a null context makes them fail or return "".
	 */
	public static void programStart(Context context) {
		mContext = context;
	}

	/**
	 * Renames the file so that the text after its last "." becomes "mp3": "/x/a.tmp" becomes
	 * "/x/a.mp3". Returns the new path on success. It returns null for a null name, a missing
	 * file, a failed rename, or a name with no "." (substring(0, -1) throws, and the catch
	 * swallows it).
	 */
	public static String reNameOfflineFile2MP3(String fn) {
		MLog.w("UpdateUserData", "reNameOfflineFile :src:" + fn);
		if (fn == null)
			return null;
		try {
			QFile file = new QFile(fn);
			String fns = fn.substring(0, fn.lastIndexOf("."));
			if (file.exists()) {
				boolean ret = file.renameTo(new QFile(fns + ".mp3"));
				MLog.w("UpdateUserData", "reNameOfflineFile ret:" + ret);
				return ret ? fns + ".mp3" : null;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 将一个文件的内容读入到内存
	 *
	 *            文件路径
	 * @return
	 */
	public static String readContentFromFile(String str_file) {

		// Returns only the first line of the file, decoded with the platform default charset. An
		// existing empty file gives null from readLine. A missing file or an error gives "". The
		// reader is closed in finally.
		QFile file = new QFile(str_file);
		BufferedReader bufferedReader = null;
		try {
			if (file.exists()) {

				FileInputStream inStream = new FileInputStream(file.getFile());
				InputStreamReader isReader = new InputStreamReader(inStream);
				bufferedReader = new BufferedReader(isReader);
				return bufferedReader.readLine();
			}
		} catch (Throwable e) {
			MLog.e(TAG, "[writeContentToFile] ensuring file Exception:"
					+ e.getMessage());
		} finally {
			safeClose(bufferedReader);
		}
		return "";
	}

	public static String readString(InputStream is) {
		if (is == null)
			return null;

		byte[] buf = null;
		try {
			// available() is taken as the full length, and a single read fills the buffer. The
			// content is only complete when the stream reports its whole size up front and read
			// returns it in one call.
			buf = new byte[is.available()];
			is.read(buf);
		} catch (OutOfMemoryError e) {
			MLog.e(TAG, "1st" + e.toString());
		} catch (IOException e) {
			MLog.e(TAG, "1st:" + e.toString());
		}

		// buf[0] is widened to int, so a first byte of 0xFF equals 0xFFFFFFFF (-1) and is treated
		// as a failed read, just like an empty buffer.
		if (buf == null || buf.length == 0 || buf[0] == 0xFFFFFFFF) {
			MLog.w(TAG, "文件读取失败");
			return null;
		}

		String ret = null;
		try {
			// Bytes are decoded with the platform default charset.
			ret = new String(buf);
		} catch (OutOfMemoryError e) {
			MLog.e(TAG, "readString:OutOfMemoryError", e);
		}
		return ret;
	}

	/**
	 * 从默认assets目录下读取字符串
	 *
	 *            文件名（如：abc.txt）
	 */

	public static String readStringFromAsset(String path) {
		// Opens the asset through Resource.getAssets() and decodes it with readString. Returns
		// null on IOException, for example when the asset does not exist. The finally block closes
		// the stream on every path.
		InputStream is = null;
		try {
			is = Resource.getAssets().open(path);
			String ret = readString(is);
			is.close();
			return ret;
		} catch (IOException e) {
			MLog.e(TAG, "1st try:", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					MLog.e(TAG, "2nd:", e);
				}
			}
		}
		return null;
	}

	/**
	 * 移动文件（先复制，再删除原文件）
	 *
	 * @param oldFilePath
	 *            原文件路径
	 * @param newFilePath
	 *            新文件路径
	 * @return
	 */
	public static boolean renameToNewFile(String oldFilePath, String newFilePath) {
		// Moves a file by copying it and then deleting the source.
		boolean ret = false;
		try {
			QFile newFile = new QFile(newFilePath);
			// A non-empty destination file blocks the move. The two-argument copyFile would
			// otherwise report success without copying, and the source would then be deleted.
			if (newFile.exists() && newFile.isFile() && newFile.length() != 0) {
				MLog.e(TAG, "目标文件已存在导致剪切失败!");
				return false;
			}
			ret = Util4File.copyFile(oldFilePath, newFilePath);
			if (false == ret) {
				MLog.e(TAG, "复制失败导致剪切失败!");
				return false;
			}
			ret = Util4File.deleteGeneralFile(oldFilePath);
			if (false == ret) {
				MLog.e(TAG, "删除源文件(文件夹)失败导致剪切失败!");
				return false;
			}
			MLog.e(TAG, "剪切成功!");
		} catch (Exception e) {
			MLog.e(TAG, e);
			ret = false;
		}
		return ret;
	}

	/**
	 * Null is ignored. An IOException from close is logged and not rethrown.
	 */
	public static void safeClose(final Closeable c) {
		if (c == null)
			return;

		try {
			c.close();
		} catch (IOException e) {
			MLog.e("Util4File", "[safeClose] failed!", e);
		}
	}

	/**
	 * 保存到指定的文件
	 *
	 * @param fullPath
	 *            文件全路径名
	 * @param strContent
	 *            保存的内容
	 * @return true如果保存成功，否则为false
	 */
	/**
	 * A new bitmap: the original on top, then gap transparent rows, then reflectionHeight rows of
	 * its mirror image (the original's bottom rows, flipped). The reflection is faded by a vertical
	 * mask that runs from startMaskColor at its top to endMaskColor at its bottom; only the mask
	 * colours' alpha counts, so -1 (opaque white) for both leaves it unfaded. A reflection taller
	 * than the original shows the whole flipped original and leaves the rows below it transparent.
	 * Returns null for a null or recycled bitmap.
	 */
	public static Bitmap createReflectionImageWithOrigin(Bitmap origin, int reflectionHeight,
			int startMaskColor, int endMaskColor, int gap) {
		// A null or recycled bitmap cannot be drawn, so null is returned instead of a bitmap.
		if (origin == null || origin.isRecycled()) {
			return null;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();
		// Negative heights and gaps are clamped to 0, so the result is never shorter than the
		// original.
		int reflection = Math.max(0, reflectionHeight);
		int space = Math.max(0, gap);
		// A 100x200 original with reflectionHeight 50 and gap 4 gives a 100x254 bitmap; ARGB_8888
		// keeps the gap and the faded rows transparent.
		Bitmap result = Bitmap.createBitmap(width, height + space + reflection, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(origin, 0, 0, null);
		// With reflection 0, only the original is drawn and returned.
		int rows = Math.min(reflection, height);
		if (rows <= 0) {
			return result;
		}
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		// Takes the bottom rows of the original (rows 150 to 199 in the example) and flips them
		// with a y scale of -1, so the row nearest the original's bottom edge ends up at the top
		// of the reflection.
		Bitmap mirror = Bitmap.createBitmap(origin, 0, height - rows, width, rows, flip, false);
		int top = height + space;
		canvas.drawBitmap(mirror, 0, top, null);
		// Bitmap.createBitmap can return the source itself, and recycling that would break the
		// caller's bitmap.
		if (mirror != origin) {
			mirror.recycle();
		}
		Paint mask = new Paint();
		// The gradient spans the full reflection height, not just the drawn rows, so the mask
		// colours line up with the reflection area even when rows < reflection.
		mask.setShader(new LinearGradient(0, top, 0, top + reflection, startMaskColor, endMaskColor,
				Shader.TileMode.CLAMP));
		// DST_IN keeps the pixels already drawn and scales their alpha by the mask's alpha; the
		// mask's RGB is ignored.
		mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, top, width, top + reflection, mask);
		return result;
	}

	/**
	 * Encodes the text with the platform default charset and writes it through saveFile(String,
	 * byte[]). An empty path or null content gives false.
	 */
	public static boolean saveFile(String fullPath, String strContent) {
		if (Util4Common.isTextEmpty(fullPath) || (strContent == null)) {
			return false;
		}

		return saveFile(fullPath, strContent.getBytes());
	}

	/**
	 * Copies the whole stream into localFile, appending when append is true and replacing the file
	 * otherwise. Returns true only if the copy loop finished without an exception.
	 */
	public static boolean saveInputStream2File(InputStream is, String localFile, boolean append) {
		if (is == null || TextUtils.isEmpty(localFile)) return false;
		BufferedOutputStream bufferedOutputStream = null;
		boolean result = false;
		try {
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile, append));
			byte buffer[] = new byte[4 * 1024];
			int read;
			// The loop stops at the first read that returns 0 or -1.
			while ((read = is.read(buffer)) > 0) {
				bufferedOutputStream.write(buffer, 0, read);
			}
			result = true;
		} catch (Exception e) {
			MLog.e(TAG, e);
		} finally {
			try {
				// This method closes the caller's stream in all cases, so callers must not reuse
				// is afterwards.
				is.close();
				if (bufferedOutputStream != null) {
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
		return result;
	}

	/**
	 * 保存到指定的文件
	 *
	 * @param fullPath
	 *            文件全路径名
	 * @param arrayBuffer
	 *            保存的内容
	 * @return true如果保存成功，否则为false
	 */
	public static boolean saveFile(String fullPath, byte[] arrayBuffer) {
		// Replaces any existing file. A failed delete or create is logged but does not stop the
		// write. Returns the result of the private saveFile.
		if (Util4Common.isTextEmpty(fullPath) || (arrayBuffer == null)) {
			return false;
		}

		QFile f = new QFile(fullPath);

		try {
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			MLog.e(TAG, e);

		}
		try {
			f.createNewFile();
		} catch (Exception e) {
			MLog.e(TAG, e);
		}

		// FileOutputStream creates the file if the earlier createNewFile failed, as long as the
		// parent folder exists.
		return saveFile(f, arrayBuffer);
	}

	/**
	 * Repeats skip until n bytes are skipped or a call skips nothing. Returns the total skipped,
	 * or 0 on an exception or when n <= 0.
	 */
	public static long skip(final InputStream is, long n) {
		if (is == null || n <= 0) {
			return 0;
		}

		long ret = n;
		long diff = 0;
		// Trace for n = 100: a skip of 40 continues the loop with n = 60. A skip of 60 then ends
		// it and 100 is returned. If the second call skipped 0 instead, 100 - 60 = 40 is returned.
		do {
			n -= diff;
			try {
				diff = is.skip(n);
			} catch (Exception e) {
				MLog.e(TAG, "skip", e);
				return 0;
			}
		} while (diff > 0 && diff < n);
		if (diff > 0) {
			return ret;
		}

		ret -= n;
		return ret;
	}

	/**
	 * Same loop and return rules as skip; only the log tag differs.
	 */
	public static long skipForBufferStream(final InputStream is, long n) {
		if (is == null || n <= 0) {
			return 0;
		}

		long ret = n;
		long diff = 0;
		do {
			n -= diff;
			try {
				diff = is.skip(n);
			} catch (Exception e) {
				MLog.e(TAG, "skipForBufferStream", e);
				return 0;
			}
		} while (diff > 0 && diff < n);
		if (diff > 0) {
			return ret;
		}

		ret -= n;
		return ret;
	}

	/**
	 * 解压缩(zip格式)
	 *
	 * @param zipFile
	 *            待解压的zip文件
	 * @param toPath
	 *            解压到的路径
	 * @return
	 */
	public static boolean unzip(QFile zipFile, QFile toPath) {
		// A null, empty or unreadable zip gives false. The target folder is created if it is
		// missing. Returns true only after every entry has been read without an IOException.
		if (zipFile == null || zipFile.length() < 1 || !zipFile.canRead()) {
			return false;
		}
		if (!toPath.exists()) {
			toPath.mkdirs();
		}

		boolean ret = false;
		byte[] buffer = new byte[8192];
		ZipInputStream zis = null;
		BufferedOutputStream bos = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipFile.getFile()));
			for (ZipEntry zipEntry; (zipEntry = zis.getNextEntry()) != null;) {
				// Any entry name containing "../", such as "a/../../x", is skipped, so extraction
				// stays inside toPath.
				if (zipEntry.getName() == null || zipEntry.getName().contains("../")) {
					continue; // 做格式校验，防止ZIP文件跳出限定路径
				}
				if (zipEntry.isDirectory()) {
					// Directory entries only create folders. File entries create their parent
					// folders first, because zips need not list directories before their files.
					new QFile(toPath, zipEntry.getName()).mkdirs();
				} else {
					QFile exFile = new QFile(toPath, zipEntry.getName());
					QFile exParentFile = exFile.getParentFile();
					exParentFile.mkdirs();
					// A new output stream is opened for each file entry and closed once that
					// entry's bytes are copied. The finally block closes whichever stream is still
					// open if an error occurs.
					bos = new BufferedOutputStream(new FileOutputStream(exFile.getFile()));
					for (int numbtyes; -1 !=  (numbtyes = zis.read(buffer, 0, 8192));) { // 缓冲区读取数据，写到目标文件输出流
						bos.write(buffer, 0, numbtyes);
					}
					bos.flush();
					bos.close();
				}
			}
			// A normal finish closes the stream here, and the later closeDataObject calls then
			// find it already closed.
			zis.closeEntry();
			zis.close();

			ret = true;
		} catch (IOException e) {
			MLog.e(TAG, e);
		} finally {
			closeDataObject(bos);
			closeDataObject(zis);
		}

		return ret;
	}

	/**
	 * If the file cannot be opened, null is passed on. ZipInputStream then throws
	 * NullPointerException, and the stream overload's catch returns false.
	 */
	public static boolean unzip(String filePath, String toPath) {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
		} catch (IOException e) {
			MLog.e(TAG, e);
		}

		return unzip(inputStream, new QFile(toPath));
	}
	/**
	 * Needs mContext from programStart. The asset prefix is stripped, so "/android_asset/x.zip"
	 * and "x.zip" open the same asset.
	 */
	public static boolean unzip(String assets, QFile toQFile) {
		InputStream inputStream = null;
		try {
			inputStream = mContext.getAssets().open(assets.replace(ASSET_PREFIX, ""));
		} catch (IOException e) {
			MLog.e(TAG, e);
		}

		return unzip(inputStream, toQFile);
	}

	/**
	 * 解压缩(zip格式)
	 *
	 * @param inputStream
	 *            待解压的zip文件的输入流
	 * @param toPath
	 *            解压到的路径
	 * @return
	 */


	public static boolean unzip(InputStream inputStream, QFile toPath) {
		// Same extraction rules as unzip(QFile, QFile), except that it catches any Exception, not
		// just IOException. It also closes the given stream through ZipInputStream on both success
		// and failure.
		if (!toPath.exists()) {
			toPath.mkdirs();
		}

		boolean ret = false;
		byte[] buffer = new byte[8192];
		ZipInputStream zis = null;
		BufferedOutputStream bos = null;
		try {
			zis = new ZipInputStream(inputStream);
			for (ZipEntry zipEntry; (zipEntry = zis.getNextEntry()) != null;) {
				if (zipEntry.getName() == null || zipEntry.getName().contains("../")) {
					continue; // 做格式校验，防止ZIP文件跳出限定路径
				}
				if (zipEntry.isDirectory()) {
					new QFile(toPath, zipEntry.getName()).mkdirs();
				} else {
					QFile exFile = new QFile(toPath, zipEntry.getName());
					QFile exParentFile = exFile.getParentFile();
					exParentFile.mkdirs();
					bos = new BufferedOutputStream(new FileOutputStream(exFile.getFile()));
					for (int numbtyes; -1 !=  (numbtyes = zis.read(buffer, 0, 8192));) { // 缓冲区读取数据，写到目标文件输出流
						bos.write(buffer, 0, numbtyes);
					}
					bos.flush();
					bos.close();
				}
			}
			zis.closeEntry();
			zis.close();

			ret = true;
		} catch (Exception e) {
			MLog.e(TAG, e);
		} finally {
			closeDataObject(bos);
			closeDataObject(zis);
		}

		return ret;
	}

	/**
	 * 向指定文件内容写东西
	 *
	 *            文件路径
	 * @param str_content
	 *            向指定文件内写入得内容
	 */
	public static void writeContentToFile(String str_file, String str_content) {
		// Appends str_content to the file, creating the file if it is missing, and writes nothing
		// when that creation fails. Errors are logged, and no result is returned.
		boolean b_write = false;
		QFile file = new QFile(str_file);
		try {
			b_write = file.exists();
			if (!b_write) {
				b_write = file.createNewFile();
				MLog.i(TAG, "[writeContentToFile]createNewFile:"
						+ file.getPath());
			}
		} catch (Throwable e) {
			MLog.e(TAG, "[writeContentToFile] ensuring file Exception:"
					+ e.getMessage());

		}
		if (b_write) {
			BufferedWriter bufferWriter = null;
			try {
				// The true flag opens in append mode, so earlier content is kept. Text is encoded
				// with the platform default charset.
				FileWriter fWriter = new FileWriter(file.getFile(), true);
				bufferWriter = new BufferedWriter(fWriter, 1024);
				bufferWriter.write(str_content);
				bufferWriter.flush();
				MLog.i(TAG, "[writeContentToFile] to file suc");

			} catch (Exception e) {
				MLog.e(TAG,
						"[writeContentToFile] Exception:" + e.getMessage());
			} finally {
				safeClose(bufferWriter);
			}

		}
	}

	/**
	 * Truncates and writes the whole array in one call. Returns false for null input or any
	 * exception.
	 */
	private static boolean saveFile(QFile destFile, byte[] arrayBuffer) {
		if (((destFile == null) || (arrayBuffer == null))) {
			return false;
		}

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(destFile.getFile());
			fos.write(arrayBuffer);

			return true;
		} catch (final FileNotFoundException e) {
			MLog.e("SaveFile", e);
		} catch (final Error e) {
			MLog.e("SaveFile", e);
		} catch (final Exception e) {
			MLog.e("SaveFile", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (final Exception e) {
					MLog.e("SaveFile", e);
				}
			}
		}

		return false;
	}



	/**
	 * Uses the context stored by programStart, and returns "" while that is still null.
	 */
	public static String getDataDir(String subPath) {
		return getDataDir(mContext, subPath);
	}

	public static String getDataDir(Context context, String subPath) {
		// Strips a trailing "files" from the app's files directory and appends subPath and "/":
		// "/a/b/files" with subPath "lib" gives "/a/b/lib/". A null context, null or empty
		// subPath, or null files directory gives "".
		return (context == null) || (subPath == null) || "".equals(subPath) || (context.getFilesDir() == null) ? "" : context.getFilesDir().getPath().replaceAll("files$", "") + subPath + "/";
	}

	/**
	 * Quietly attempts to close a {@link Closeable} object.
	 *
	 *            - an object to close, may be null.
	 */
	public static void safeClose(Closeable... closables) {
		// Closes each non-null entry in order. A failure is logged, and the rest are still closed.
		for (Closeable closeable : closables) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (Throwable ex) {
					MLog.e("Util4File", "[safeClose] failed.", ex);
				}
			}
		}
	}

	/**
	 * 获得指定文件的byte数组
	 *
	 */
	public static byte[] file2Bytes(QFile f) {
		// Reads the whole file into a new array. Returns null for a null or missing file and on
		// any failure, including OutOfMemoryError.
		byte[] buffer = null;
		InputStream iStream = null;

		if (f != null && f.exists()) {
			try {
				iStream = new FileInputStream(f.getFile());
				// Sizes the buffer from available() and fills it with one read call; the stream is
				// closed in finally.
				buffer = new byte[iStream.available()];
				iStream.read(buffer);
				return buffer;
			} catch (FileNotFoundException e) {
				MLog.e("file2Bytes", e);
			} catch (Error e) {
				MLog.e("file2Bytes", e);
			} catch (Exception e) {
				MLog.e("file2Bytes", e);
			} finally {
				if (iStream != null) {
					try {
						iStream.close();
					} catch (Exception e) {
						MLog.e("file2Bytes", e);
					}
				}
			}
		}
		return null;
	}

	/**
	 *  复制文件 不支持目录复制
	 */
	public static boolean copyFile(String oldFilePath, String newFilePath) {
		// Copies a file, or an asset when the path starts with ASSET_PREFIX, to newFilePath.
		// Returns true if the copy loop finished.
		boolean ret = false;
		QFile oldFile = new QFile(oldFilePath);
		// 判断是否是assets/android_asset文件
		// 如果是则只用判断新文件是否存在和不为0
		// 否则则用判断原文件和新文件是否都存在
		if (!oldFilePath.startsWith(ASSET_PREFIX) && !oldFile.exists()) {
			return false;
		}

		QFile newFile = new QFile(newFilePath);
		// An existing non-empty destination file counts as already copied and is left untouched,
		// even if its content differs.
		if (newFile.exists() && newFile.isFile() && newFile.length() != 0) {
			return true;
		}

		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			if (oldFilePath.startsWith(ASSET_PREFIX)) {
				// This branch reads mContext, so programStart must have been called first;
				// otherwise the call throws, and the catch returns false.
				inBuff = new BufferedInputStream(mContext.getAssets().open(oldFilePath.replace(ASSET_PREFIX, "")));
			} else {
				inBuff = new BufferedInputStream(new FileInputStream(oldFilePath));
			}
			// 新建文件输出流并对它进行缓冲
			outBuff = new BufferedOutputStream(new FileOutputStream(newFile.getFile()));

			byte[] b = new byte[4 * 1024];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			ret = true;
		} catch (Exception e) {
			MLog.e(TAG, e);
		} finally {
			try {
				if (inBuff != null) {
					inBuff.close();
				}
				if (outBuff != null) {
					outBuff.close();
				}
			} catch (IOException e) {
				MLog.e(TAG, e);
			}
		}
		return ret;
	}



	/**
	 * Loads the native library name; false when it isn't there (or can't be loaded), instead of
	 * throwing.
	 */
	public static boolean loadLibrary(String name) {
		try {
			System.loadLibrary(name);
			return true;
		} catch (Throwable e) {
			MLog.e(TAG, "[loadLibrary] " + name + ": " + e);
			return false;
		}
	}
}
