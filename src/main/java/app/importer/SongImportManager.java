/*
 * Imports songs described by XML files in the import folder into a special folder. importSongs
 * lists the .xml files and reads each into one string. parseRecords turns that string into
 * SongInfo objects, and each batch goes to the folder manager held in instance slot 39. Every
 * listed file is then deleted. For each record, parseRecords picks a file type and a song id,
 * builds the SongInfo through the provider in slot 53, fills in metadata and sizes, and keeps the
 * record only if its file exists under the import path. Made-up ids come from a counter stored in
 * ScanPreferences, slot 59.
 */
package app.importer;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.data.db.DBStaticDef;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Encode;
import com.tencent.qqmusiccommon.storage.Util4File;

import app.res.InstanceManager;
import music.folder.manager.SpecialFolderManager;
import app.media.scan.ScanPreferences;
import app.radio.songurl.SongUrlProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Vector;

public class SongImportManager extends InstanceManager implements
		DBStaticDef {
	public static SongImportManager instance;
	public static String tag = "MusicImportManager";

	// 编码位标志
	public static int mask128 = 1;
	public static int mask320 = 4;

	/**
	 * Creates the singleton lazily and registers it under slot 9 on every call. Because the method
	 * is synchronized, concurrent first calls create only one instance.
	 */
	public static synchronized void getInstance() {
		if (instance == null) {
			instance = new SongImportManager();
		}
		setInstance(instance, 9);
	}

	/**
	 * Examples: type 1 with "a.mp3" gives 2, type 2 gives 4, and type 3, -1 or 0 gives 0. "a.flac"
	 * gives 0 for any type, because indexOf matches ".flac" or ".ape" anywhere in the name.
	 */
	public final int getFileType(int aTypeValue, String aFileName) {
		// flac/ape文件以及类型值为-1或0的记录都返回0
		if (aFileName.indexOf(".flac") < 0 && aFileName.indexOf(".ape") < 0
				&& aTypeValue != -1 && aTypeValue != 0) {
			if (aTypeValue == 1) {
				return 2;
			}
			if (aTypeValue == 2) {
				return 4;
			}
		}
		return 0;
	}

	public void importSongs(boolean aGotoHome) {
		File[] files = listXmlFiles(FileConfig.getSongImportPath());
		ArrayList<SongInfo> list = null;
		if (files != null && files.length > 0) {
			String record = null;
			// Each file is parsed and imported on its own, so a file whose records yield nothing
			// still passes an empty or null list to the folder manager.
			for (File f : files) {
				record = readFileText(f);
				list = parseRecords(record);
				((SpecialFolderManager)getInstance(39)).importSongs(list);
			}
		}

		// 下面代码是将xml删除
		if (files != null && files.length > 0) {
			// Files are deleted only after every file has been imported, whether or not any of
			// their records became songs; failures to delete are ignored.
			for (File file : files) {
				if (file != null) {
					try {
						if (file.exists()) {
							file.delete();
						}
					} catch (Exception e) {
					}
				}
			}
		}
		if (list != null) {
			list.clear();
		}
		if (aGotoHome) {
			onImportFinished();
		}
	}

	/**
	 * Each call stores and returns one more than getMinFileId, so ids rise by one per imported
	 * song.
	 */
	public final long nextSongId() {
		// 生成一个导入音乐的假的songid，递增
		long minId = ((ScanPreferences)getInstance(59)).getMinFileId() + 1;
		((ScanPreferences)getInstance(59)).setMinFileId(minId);
		return minId;
	}

	public final ArrayList<SongInfo> parseRecords(String records) {
		if (records == null) {
			return null;
		}
		// A non-null input always yields a list, which may be empty; only a null input yields
		// null.
		ArrayList<SongInfo> list = new ArrayList<SongInfo>();
		list.clear();
		ImportRecordsParser recordsXml = new ImportRecordsParser();
		recordsXml.parse(records);
		Vector<String> recordStrs = recordsXml.getItems();
		String record = null;
		if (recordStrs != null) {
			for (int i = 0; i < recordStrs.size(); i++) {
				record = recordStrs.get(i);
				ImportRecordParser recordXml = new ImportRecordParser();
				recordXml.parse(record);
				String fileName = recordXml.getFileName();
				int fileType = getFileType(
						recordXml.getSongTypeValue(), fileName);
				long songId = recordXml.getSongId();
				// Cases: type 0 with songId 0 gets a made-up id; a .flac or .ape file gets a
				// made-up id even when the XML has one; type 0 with songId 12345 and an .mp3 keeps
				// 12345 and becomes type 2.
				if (fileType == 0
						&& (songId == 0 || fileName.indexOf(".flac") >= 0 || fileName
								.indexOf(".ape") >= 0)) {
					songId = nextSongId();
				} else if (fileType == 0 && songId > 0) {
					// 靠songId有值而已，songtype未给出有效类型。
					fileType = 2;
				}

				SongInfo songInfo = ((SongUrlProvider)getInstance(53))
						.createSongInfo(songId, fileType);
				// The existence check uses this raw joined path, and only setFilePath receives the
				// URL-decoded form.
				String localFilePath = FileConfig.getSongImportPath()
						+ fileName;
				songInfo.setAlbum(Encode.decodeURL2UTF8(recordXml.getAlbum()));
				songInfo.setDuration(recordXml.getDuration());
				songInfo.setSinger(Encode.decodeURL2UTF8(recordXml.getAuthor()));
				songInfo.setName(Encode.decodeURL2UTF8(recordXml.getTitle()));
				int rate = recordXml.getRate();
				// Only the low 8 bits are kept. Bit 0 (mask128) and bit 2 (mask320) are tested
				// below, so a value of 5 sets both sizes.
				byte songFmtRate = (byte) recordXml.getSongFmtRate();
				// Rates 192 and 320 map to 320; any other value, such as 256 or 0, maps to 128.
				if (rate == 192 || rate == 320) {
					songInfo.setDownloadFileType(320);
				} else {
					// 其他位率都归为128
					songInfo.setDownloadFileType(128);
				}

				// bit0代表128，bit2代表320
				if ((songFmtRate & mask128) == mask128) {
					// 有些情况下，128文件大小为0，我们只好用时长、128位率估算
					long size = 0;
					if (rate == 128) {
						// The real file size is read only when the rate is 128; otherwise, or when
						// the size is 0 or less, the estimate is used.
						size = Util4File.getFileSize(localFilePath);
					}
					if (size <= 0) {
						// Estimate example: a duration of 200 gives 200 * 128 / 8 = 3200.
						size = (recordXml.getDuration() * 128 / 8);
					}
					songInfo.setSize128(size);
				}

				if ((songFmtRate & mask320) == mask320) {
					// 有些情况下，320文件大小为0，我们只好用时长、320位率估算
					long size = 0;
					if (rate == 320) {
						size = Util4File.getFileSize(localFilePath);
					}
					if (size <= 0) {
						// Estimate example: a duration of 200 gives 200 * 320 / 8 = 8000.
						size = (recordXml.getDuration() * 320 / 8);
					}
					songInfo.setHQSize(size);
				}

				if (localFilePath != null && localFilePath.length() > 0) {
					File localFile = new File(localFilePath);
					// A record whose file is missing is dropped, but a made-up id drawn for it has
					// already advanced the stored counter.
					if (localFile.exists()) {
						songInfo.setFilePath(Encode
								.decodeURL2UTF8(localFilePath));
						list.add(songInfo);
					}
				}
			}

		}
		return list;
	}

	/**
	 * 得到一个路径下的xml文件列表
	 * 
	 * @return 返回File数组
	 */
	public final File[] listXmlFiles(String path) {
		File[] files = null;
		try {
			File file = new File(path);
			if (file.exists()) {
				// Returns null when the path does not exist or listing throws; the ".xml" suffix
				// match is case sensitive.
				files = file.listFiles(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String name) {
						if (name.endsWith(".xml")) {
							return true;
						}
						return false;
					}
				});
			}
		} catch (Exception e) {
			MLog.e(tag, e);
		}
		return files;
	}

	/**
	 * Joins lines with no separator, so line breaks are lost. It returns null when the file is
	 * missing or when opening or reading throws, even partway through.
	 */
	public final String readFileText(File file) {
		String record = null;
		if (file != null && file.exists()) {
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(file, "r");
				String line;
				StringBuffer buf = new StringBuffer();
				int count = 0;
				// RandomAccessFile.readLine turns each byte into one char, so multi-byte text is
				// not decoded as UTF-8 here.
				while ((line = raf.readLine()) != null) {
					count++;
					try {
						buf.append(line);
					} catch (Exception re) {
						MLog.i(tag, String.valueOf(count) + "|" + buf.toString());
						break;
					}
				}
				MLog.i(tag, String.valueOf(count) + "|" + buf.toString());
				record = buf.toString();
			} catch (FileNotFoundException e) {
				MLog.e(tag, e);
			} catch (IOException e) {
				MLog.e(tag, e);
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (FileNotFoundException e) {
						MLog.e(tag, e);
					} catch (IOException e) {
						MLog.e(tag, e);
					}
				}
			}
		}
		return record;
	}

	public final void onImportFinished() { }
}
