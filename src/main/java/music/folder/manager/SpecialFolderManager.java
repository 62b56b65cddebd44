/*
 * Keeps the special folders (download, local and import) and the song file paths stored for them
 * in line with the files on disk. The three folder getters cache each folder in a static field; on
 * first use they load it from the database or create and write a preset. Import, download and
 * removal methods add songs to or drop them from these folders and rewrite the "file",
 * "parentPath" and "interval" columns. resolveFilePath and ensureSongFilePath check a song's
 * stored path against the disk and repair the record when it has moved or gone. programStart must
 * set the static context before getInstance() first builds the manager, because the constructor
 * opens the database with it.
 */
package music.folder.manager;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.NewUser;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.appconfig.FileSongUtils;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.res.InstanceManager;
import app.bitrate.util.DownloadManager;
import app.player.ipc.PlayerServiceHelper;
import app.audio.firstpiece.SongCacheManager;
import app.audio.AudioConfig;
import app.db.LocalDBAdapter;
import app.db.write.UserDataDbManager;
import app.folder.presets.FolderPresets;
import app.media.scan.MediaScanController;
import app.media.scan.MediaScannerManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 特殊歌单(下载歌单,本地歌单,导入歌单)管理
 */
public class SpecialFolderManager extends InstanceManager {
	public final String tag = "SpecialFolderMagager";
	/**
	 * Shared by every instance and set only by programStart; the database and the broadcast and
	 * scan methods read it.
	 */
	public static Context context;
	/**
	 * Static caches filled lazily by the folder getters below and never reset in this class, so a
	 * folder is loaded or created at most once per process.
	 */
	public static FolderInfo downloadFolder;
	public static FolderInfo localFolder;
	public static FolderInfo importFolder;
	public LocalDBAdapter database = null;
	public final Object lock = new Object();

	/**
	 * Opens the database at once, then reads the stored play count; a stored value of 0 or less
	 * becomes 60.
	 */
	public SpecialFolderManager() {
		database = new LocalDBAdapter(context);
		database.open();

		setLatestPlayNum(MusicPreferences.getInstance().getLatestPlayNum());
		if (latestPlayNum <= 0) {
			latestPlayNum = 60;
		}
	}

	public static SpecialFolderManager instance;

	/**
	 * Builds the singleton on first call and registers it under key 39, which is the key the
	 * static getters and hasLocalFile use to get it back.
	 */
	public synchronized static void getInstance() {
		if (instance == null) {
			instance = new SpecialFolderManager();
		}
		setInstance(instance, 39);
	}

	public synchronized void notifySongsChanged() {

	}

	public void onSongChanged(SongInfo result) {

	}

	public void onSongUpdated(SongInfo song, boolean playing) {

	}

	/**
	 * 获取下载歌单
	 */
	public static FolderInfo getDownloadFolder() {
		// On first call the default folder comes from the database; if there is none, a preset is
		// created and written through the manager under key 38, so later calls return the cached
		// object.
		if (downloadFolder == null) {
			FolderInfo destFolder = ((SpecialFolderManager) getInstance(39))
					.getDatabase().getDefaultFolder();
			if (destFolder != null) {
				downloadFolder = destFolder;
			} else {
				downloadFolder = FolderPresets.createDownloadFolder();
				UserDataDbManager instance = (UserDataDbManager) getInstance(38);
				instance.writeFolder(downloadFolder, null, 0);
			}
		}
		return downloadFolder;
	}

	/**
	 * Must run before the first getInstance(), or the constructor opens the database with a null
	 * context.
	 */
	public static void programStart(Context context) {
		SpecialFolderManager.context = null;
		SpecialFolderManager.context = context;
	}

	/**
	 * 获取导入歌单，没有则创建一个
	 */
	public static FolderInfo getImportFolder() {
		if (importFolder == null) {
			// Looked up with the arguments -4L, -4L; if no row is found, a new preset is created
			// and saved once.
			FolderInfo imFolder = ((SpecialFolderManager) getInstance(39))
					.getDatabase().getFolder(-4L, -4L);
			if (imFolder != null) {
				importFolder = imFolder;
			} else {
				importFolder = FolderPresets.createImportFolder();
				UserDataDbManager instance = (UserDataDbManager) getInstance(38);
				instance.writeFolder(importFolder, null, 0);
			}
		}
		return importFolder;
	}

	public static FolderInfo getLocalFolder() {
		if (localFolder == null) {
			// Looked up with the arguments 0L, 0L, and created and saved on the same pattern as
			// the other two folders.
			FolderInfo gotFolder = ((SpecialFolderManager) getInstance(39))
					.getDatabase().getFolder(0L, 0L);
			if (gotFolder != null) {
				localFolder = gotFolder;
			} else {
				localFolder = FolderPresets.createLocalFolder();
				UserDataDbManager instance = (UserDataDbManager) getInstance(38);
				instance.writeFolder(localFolder, null, 0);
			}
		}

		return localFolder;
	}

	public void sendSyncFinishBroadcast() {
		Intent intent = new Intent(BroadcastAction.ACTION_SYNC_FINISH);
		// Needs the context from programStart.
		context.sendBroadcast(intent);
	}

	/**
	 * 用source的本地文件信息更新数据库中已有的target，并将target加入导入歌单
	 */
	public final void mergeSongInfo(final SongInfo source, final SongInfo target) {
		if (source == null || target == null) {
			return;
		}
		try {
			// Fetching the folder may create and write it even when the song is not added.
			FolderInfo importFolder = null;
			importFolder = getImportFolder();
			// Source data replaces target data if the target has no file, or if the source
			// has a higher download file type (for example 320 against 128). Otherwise the source
			// file is deleted, unless both paths match ignoring case. The target is added to the
			// import folder in every case.
			if (!hasLocalFile(target)) {
				// hasLocalFile goes through resolveFilePath, so this check can itself rewrite the
				// target's stored path.
				updateSongFilePath(source, target);
			} else if (source.getDownloadFileType() > target
					.getDownloadFileType()) {
				updateSongFilePath(source, target);
			} else if (!target.getFilePath().equalsIgnoreCase(
					source.getFilePath())) {
				File file = new File(source.getFilePath());
				if (file.exists()) {
					file.delete();
				}
			}
			if (importFolder != null) {
				// 将歌曲加入到导入歌单中
				getDatabase().insertOrUpdateFolderSong(importFolder, target);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, so the caller cannot tell whether the merge
			// took place.
			MLog.e(tag, e);
		}
	}

	/**
	 * The source path must be non-null, since lastIndexOf is called on it.
	 */
	public final void updateSongFilePath(SongInfo source, SongInfo target) {
		if (source != null && target != null) {
			ContentValues values = new ContentValues();
			String filePath = source.getFilePath();
			values.put("file", source.getFilePath());
			int endIndex = filePath.lastIndexOf('/');
			// The parent is everything before the last slash: "/d/x/a.mp3" gives "/d/x". Both
			// "a.mp3" (index -1) and "/a.mp3" (index 0) give "".
			if (endIndex > 0) {
				filePath = filePath.substring(0, endIndex);
				values.put("parentPath", filePath);
			} else {
				values.put("parentPath", "");// 设置为空字符串
			}
			values.put("interval",
					source.getDownloadFileType());
			UserDataDbManager dbManager = (UserDataDbManager) getInstance(38);
			dbManager.updateSongValues(target.getId(), target.getType(), values);
			// 如果文件不是在库中, 则删除
			if (!((DownloadManager) getInstance(15)).isInDatabase(target)) {
				if (target.getFilePath() != null && !target.getFilePath().equalsIgnoreCase(source.getFilePath())) {
					File file = new File(target.getFilePath());
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * 从文件夹中删除歌曲, 并从当前播放列表里删除该歌曲
	 *
	 */
	public boolean addSong(final FolderInfo folder, final SongInfo song) {
		// Passes true, so the song is also dropped from the playing list when that list matches.
		return addSongToFolder(folder, song, true);
	}

	/**
	 * 从文件夹中删除歌曲, deleteFromPlaylist为true时同时从当前播放列表里删除
	 *
	 */
	public boolean addSongToFolder(final FolderInfo folder,
			final SongInfo song, final boolean deleteFromPlaylist) {
		if (folder == null || song == null) {
			return false;
		}
		// The database removal runs now, but the playlist check is posted to the main looper and
		// runs after this returns. The result is false if the removal threw.
		try {
			UserDataDbManager dbManager = (UserDataDbManager) getInstance(38);
			// 从文件夹中删除该歌曲
			dbManager.deleteSongFromFolder(folder.getUin(), folder.getId(),
					song.getId(), song.getType());
			// Posting to the main looper means the playlist is checked after this method has
			// already returned true.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					// 该文件夹的列表跟当前播放列表一致时，从当前播放列表里删除该歌曲
					MusicPlayList musicPlayList = new MusicPlayList(
							17, folder.getId());
					musicPlayList.setPlayList(song);
					// Nothing is done when the player service is not open.
					if (PlayerServiceHelper.isPlayerServiceOpen()) {
						try {
							MusicPlayList playingList = MusicPlayerHelper
									.getInstance().getPlaylist();
							if (deleteFromPlaylist
									&& musicPlayList.equals(playingList)) {
								MusicPlayerHelper.getInstance().deleteSong(
										musicPlayList.getPlayList().get(0));
							}
						} catch (Exception e) {
							MLog.e(tag, e);
						}
					}
				}
			});
		} catch (Exception e) {
			MLog.e(tag, e);
			return false;
		}
		return true;
	}

	/**
	 * 保存歌曲完整信息到数据库
	 */
	public void saveSongInfo(SongInfo song) {
		database.upsertSong(song);
	}

	/**
	 * 导入歌曲到导入歌单
	 */
	public boolean importSongs(ArrayList<SongInfo> newly_added_songs) {

		// Stays false for a null or empty list; otherwise true unless an exception breaks the
		// loop.
		boolean isAddSongSuccess = false;
		if (newly_added_songs != null && !newly_added_songs.isEmpty()) {
			isAddSongSuccess = true;
			try {
				// Enabling and the transaction are undone in the finally block whether or not the
				// loop completes.
				getDatabase().setEnabled(true);
				getDatabase().startTransaction();
				for (SongInfo song : newly_added_songs) {
					MLog.d(tag, "addSongs2QQMusicImport:songInfo:" + song.getName() + "---" + song.getDownloadFileType());
					SongInfo newSong = song;
					// A song is matched by id and type first and by file path second; a match
					// found either way is merged rather than inserted.
					SongInfo songInfo = findSongInfo(newSong.getId(), newSong.getType());
					if (null == songInfo) {
						songInfo = getDatabase().getSongByPath(newSong.getFilePath());
					}
					if (null == songInfo) {
						// 数据库中不存在该歌曲，则将其加入导入歌单
						FolderInfo importFolder = getImportFolder();
						insertSongIntoFolder(importFolder, newSong);
					} else {
						// 数据库中已有该歌曲，将新歌曲的信息合并到旧歌曲中
						this.mergeSongInfo(newSong, songInfo);
					}
				}
				// Reached only if every song was handled; an exception skips it, and the
				// transaction then ends without being marked successful.
				getDatabase().markTransactionSuccessful();
			} catch (Exception e) {
				// 导入异常时结果为false
				MLog.e(tag, e);
				isAddSongSuccess = false;
			} finally {
				getDatabase().endTransaction();
				getDatabase().setEnabled(false);
			}
		}
		return isAddSongSuccess;
	}

	/**
	 * 下载完成的回调。用于数据库添加新下载的歌曲到下载歌单中。
	 * oldFileDeleted 为false时，删除数据库中与新路径不同的旧文件
	 */
	public void onSongDownloaded(SongInfo song, boolean oldFileDeleted) {
		// Called outside the try, so a failure while loading or creating the folder reaches the
		// caller.
		FolderInfo downloadFolder = getDownloadFolder();
		try {
			if (!oldFileDeleted) {
				// The stored record still holds the previous path, so comparing it to the new one
				// finds the file to delete.
				SongInfo songinfo = findSongInfo(song.getId(), song.getType());
				if (songinfo != null) {
					String oldpath = songinfo.getFilePath();
					if (oldpath != null  && !oldpath.equalsIgnoreCase(song.getFilePath())) {
						File file = new File(oldpath);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			}
			MLog.d("DownloadManager",
					"begin download or download finish, begin update songs and song_folders database, song: "
							+ song.getName());
			// A song already in the folder, or no folder at all, only gets its file and interval
			// updated; otherwise it is inserted into the folder.
			if (downloadFolder == null
					|| getDatabase().existsSongInFolder(song.getId(),
					downloadFolder.getId())) {
				ContentValues values = new ContentValues();
				values.put("file", song.getFilePath());
				values.put("interval",
						song.getDownloadFileType());
				getDatabase().updateSong(song.getId(), song.getType(), values);
			} else {
				getDatabase().setEnabled(true);
				getDatabase().insertFolderSong2(downloadFolder, song);
				getDatabase().setEnabled(false);
			}
		} catch (Exception e) {
			MLog.e(tag, e);
		}
	}

	/**
	 * @名称: insertSongIntoFolder
	 * @描述: 将歌曲插入到文件夹中
	 * @参数: folder 文件夹
	 * @参数: song 插入的歌曲
	 */
	public final void insertSongIntoFolder(FolderInfo folder, SongInfo song) {
		if (folder == null || song == null) {
			return;
		}
		// Skips songs already in the folder, so calling this twice does not add a duplicate.
		if (!getDatabase().existsSongInFolder(song.getId(), folder.getId())) {
			getDatabase().insertFolderSong2(folder, song);
		}

	}

	public String getSongFilePath(SongInfo song, boolean needConvertPfids) {

		if (song == null) {
			return null;
		}

		String path = resolveFilePath(song, needConvertPfids);

		return path;
	}

	/**
	 * Tries the stored path, then the downloaded song name, and, when needConvertPfids is set, the
	 * play cache. The record is rewritten when a download file is found or the stored path no
	 * longer exists. For example, stored "/x/a.mp3" is missing and the download name is
	 * "/d/a.mp3": the database gets file "/d/a.mp3", parentPath "/d" and interval 128.
	 */
	public final String resolveFilePath(SongInfo song, boolean needConvertPfids) {
		String retPath = null;
		String songPath = song.getFilePath();
		try {

			boolean filePathIsInvalid = false;
			boolean needUpdate = false;
			if (!TextUtils.isEmpty(songPath)) {
				if (Util4File.isExists(songPath)) {
					needUpdate = false;
					retPath = songPath;
				} else {
					filePathIsInvalid = true;
				}
			}

			if (retPath == null) {
				// 尝试从SDCard获取下载的文件
				retPath = FileSongUtils.getDownloadSongName(song);
				// 找到下载文件或原路径已失效时需要更新数据库
				if (retPath != null || filePathIsInvalid) {
					needUpdate = true;
				}
			}
			/**
			 * 数据库和实际缓存文件名不一致时，修改数据库
			 */
			if (needUpdate) {
				song.setFilePath(retPath);
				ContentValues values = new ContentValues();
				if (retPath == null) {
					values.put("file", "");
					values.put("parentPath", "");
					values.put("interval", -1);
				} else {
					// A file found this way is always recorded as 128, whatever the file really
					// holds.
					int quality = 128;
					values.put("file", retPath);
					int index = retPath.lastIndexOf('/');
					if (index > 0) {
						values.put("parentPath",
								retPath.substring(0, index));
					} else {
						values.put("parentPath", "");// 设置为空字符串
					}
					values.put("interval", quality);
					song.setDownloadFileType(quality);
				}
				UserDataDbManager dbManager = (UserDataDbManager) getInstance(38);
				dbManager.updateSongValues(song.getId(), song.getType(), values);

				// Listeners are notified only for songs whose type is not 0 and whose new path
				// passes checkFilePath against the local folder.
				if (song.getType() != 0 &&
						getDatabase().checkFilePath(song.getFilePath(),
								SpecialFolderManager.getLocalFolder().getId())) {
					notifySongsChanged();
				}
			}

			// This fallback is never written back to the database; it only supplies a path to
			// return.
			if (retPath == null && needConvertPfids) {
				// 尝试使用已缓存的音质文件
				SongInfomation convertedSong = MusicPlayerHelper.getInstance()
						.transSongInfo(song);

				convertedSong.setFavorite(song.needEncrypt());
				int bitrate = SongCacheManager.findExistingQuality(
						convertedSong);

				boolean wifiNetWork = ApnManager.isWifiNetWork();
				NewUser user = UserManager.Companion.getInstance(Global.getContext()).getUser();
				int quality = AudioConfig.getBitrate(song,
						wifiNetWork, user != null && user.isGreen());
				// The higher of the cached and the configured bitrate wins: 320 cached against 128
				// configured gives 320. A result of -1 from both skips the cache lookup.
				if (bitrate > quality) {
					quality = bitrate;
				}
				if (quality != -1) {
					retPath = SongCacheManager.buildCacheFilePath(
							convertedSong, quality);
					if (!Util4File.isExists(retPath)) {
						// give up
						retPath = null;
					}
				}
			}
		} catch (Exception e) {
			// On error, whatever retPath held at that point is returned.
			MLog.e("SongInfo", "getFilePathFromDisk Error:" + e.getMessage());
		}
		return retPath;
	}

	public SongInfo findSongInfo(long songID, int type) {
		return getDatabase().getSongInfo(songID, type);
	}

	public LocalDBAdapter getDatabase() {
		// The constructor already opens the database, so this only runs if the field has been set
		// back to null.
		if (database == null) {
			database = new LocalDBAdapter(context);
			database.open();
		}
		return database;
	}

	public void removeSong(SongInfo song) {
		if (song == null) {
			return;
		}
		// Clears the stored path and sets the quality to -1, then removes the song from the
		// download folder; getDownloadFolder may create that folder first.
		getDatabase().clearSongFilePath(song);

		song.setQuality(-1);
		getDatabase().deleteFolderSongById(getDownloadFolder().getUin(),
				getDownloadFolder().getId(), song.getId(), song.getType());
	}

	/**
	 * This differs from resolveFilePath: there is no cache fallback. It returns true only if an
	 * existing file was found.
	 */
	public boolean ensureSongFilePath(SongInfo song) {
		String songPath = song.getFilePath();
		try {
			boolean needUpdate = false;
			if (!TextUtils.isEmpty(songPath)) {
				if (Util4File.isExists(songPath)) {
					needUpdate = false;
				} else {
					songPath = null;
					needUpdate = true;
				}
			} else {
				songPath = null;
				needUpdate = false;
			}
			if (songPath == null) {
				// 尝试从SDCard获取下载的文件
				songPath = FileSongUtils.getDownloadSongName(song);
				// Unlike resolveFilePath, the download file must exist here to be used.
				if (Util4File.isExists(songPath)) {
					needUpdate = true;
				} else {
					songPath = null;
				}
			}
			/**
			 * 数据库和实际缓存文件名不一致时，修改数据库
			 */
			if (needUpdate) {
				song.setFilePath(songPath);
				ContentValues values = new ContentValues();
				if (songPath == null) {
					values.put("file", "");
					values.put("parentPath", "");
					values.put("interval", -1);
				} else {
					int quality = 128;
					values.put("file", songPath);
					int index = songPath.lastIndexOf('/');
					if (index > 0) {
						// songPath is cut down to its parent directory here; the final check tests
						// only for emptiness, so this still returns true.
						songPath = songPath.substring(0, index);
						values.put("parentPath",
								songPath);
					} else {
						values.put("parentPath", "");// 设置为空字符串
					}
					values.put("interval", quality);
					song.setDownloadFileType(quality);
				}
				UserDataDbManager dbManager = (UserDataDbManager) getInstance(38);
				dbManager.updateSongValues(song.getId(), song.getType(), values);

			}
		} catch (Exception e) {
			MLog.e("SongInfo", "getFilePathFromDisk Error:" + e.getMessage());
		}
		// True only when an existing file was found, at the stored path or as a download.
		if (TextUtils.isEmpty(songPath)) {
			return false;
		}
		return true;
	}

	public boolean hasLocalFile(SongInfo song) {
		// Uses the registered instance, not this, and skips the cache fallback.
		boolean hasFile = !TextUtils
				.isEmpty(((SpecialFolderManager) getInstance(39))
						.getSongFilePath(song, false));
		return hasFile;

	}

	/**
	 * The constructor sets it from preferences with 60 as the default.
	 */
	public int latestPlayNum;

	public void setLatestPlayNum(int latestPlayNum) {
		this.latestPlayNum = latestPlayNum;
	}

	public void scanLocalMusic() {
		// Without write storage permission the scan is skipped and only logged.
		if (!QQMusicPermissionUtil.INSTANCE.checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			MLog.d("LocalMusicDataManager", "startScanActionAuto(), WRITE_EXTERNAL_STORAGE is not granted!");
			return;
		}
		MediaScanController scanController = new MediaScanController(context);
		((MediaScannerManager) getInstance(11)).setController(scanController);

		scanController.startScan(getDatabase(), true);
	}
}
