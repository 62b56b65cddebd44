/*
 * Builds and caches the absolute directory paths the app uses for logs, lyrics, pictures, songs,
 * configuration and other data, and classifies audio file names by their ending. Most getters join
 * a relative folder name ending in '/' to getRootPath, then keep the result in a static field on
 * the first call. getRootPath is the StoragePaths storage root, a slash,
 * FilePathConfig.MainDirPath and a slash. The song download path instead comes from
 * readStorageSettingFromFile, which reads a 'path=' line from storage.cfg inside the configuration
 * folder. updateDownloadSongPath overwrites that cache, and resetSongPath clears it so the file is
 * read again.
 */
package com.tencent.config;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.BaseStorageHelper;
import com.tencent.qqmusiccommon.storage.Util4File;

import helper.os.common.app.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public final class FileConfig {
    private static final String TAG = "FileConfig";
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    public static final long SDCARD_MIN_RESERVED_CAPACITY = 20 * 1024 * 1024L;//20M
    public static final String PACKAGE_NAME = "com.tencent.qqmusiclite";
    public static final String APP_PROJECT_NAME = "qqmusiclite";
    public static final String QQMUSIC_CACHE_SONG_FILE_END = ".mqcc";
    public static final String OFFLINE_SONG_FILE_END = ".ofl";
    public static final String DOWNLOAD_SONG_FILE_END = ".mp3";
    public static final String DOWNLOAD_SONG_FILE_END_M4A = ".m4a";
    public static final String DOWNLOAD_SONG_FILE_END_FLAC = ".flac";
    public static final String DOWNLOAD_SONG_FILE_END_APE = ".ape";
    public static final String DOWNLOAD_SONG_ENCRYPT_FILE_END = ".efe";
    /**
     * These paid-cache suffixes are the same set that encryptLocalPattern matches, written there
     * without the dot.
     */
    public static final String PAY_CACHE_320MP3_FILE_END = ".qmc0";
    public static final String PAY_CACHE_192KAAC_FILE_END = ".qmc2";
    public static final String PAY_CACHE_128MP3_FILE_END = ".qmc3";
    public static final String PAY_CACHE_96KAAC_FILE_END = ".qmc6";
    public static final String PAY_CACHE_48KAAC_FILE_END = ".qmc8";
    public static final String PAY_CACHE_24KAAC_FILE_END = ".qmc4";
    public static final String PAY_CACHE_FLAC_FILE_END = ".qmcflac";
    public static final String QQMUSIC_DOWNLOAD_MV_FILE_END = ".mp4";
    public static final String QQMUSIC_DOWNLOAD_SONG_FILE_END = ".mp3";
    public static final String QQMUSIC_PIC_FILE_END = ".qmp";
    public static final String QQMUSIC_PIC_LOADING_FILE_END = ".tmp";
    /**
     * Folder names end in '/' so they can be appended straight to a root that also ends in '/'.
     * The two _db names further down have no trailing slash.
     */
    public static final String importSongPath = "import/";
    public static final String downloadSongPath = "song/";
    public static final String downloadMvPath = "mv/";
    public static final String playerAlbumPath = "album/";
    public static final String playerSingerPath = "singer/";
    public static final String miniAlbumPath = "miniAlbum/";
    public static final String miniSingerPath = "miniSinger/";
    public static final String splashPath = "splash/";
    public static final String lyricPath = "lyric/";
    public static final String lyricNewPath = "qrc/";
    public static final String logoPath = "logo/";
    public static final String headPath = "head/";
    public static final String logpath = "log/";
    public static final String apkpath = "upgrade/";
    public static final String phoneApkPath = "phoneApk/";
    public static final String tmpPath = "tmp/";
    public static final String onlineIconPath = "icon/";
    public static final String onlineTmpPath = "oltmp/";
    public static final String cacheSongPath = "cache/";
    public static final String firstPiecePath = "firstPiece/";
    public static final String speedtestpath = "speedtest/";
    public static final String fingerPrintPath = "fingerPrint/";//存放指纹数据的文件路径
    public static final String cgiConfigurationPath = "config/";//存配置文件的路径
    public static final String importSongPath_db = "import";
    public static final String offlineSongPath_db = "offline";

    private static final String EUP_FOLDER = "eup/";
    public static final String sessionPath = "qmSfile";
    public static final String BUFFER_NAME = "QQPlayerbuffer";
    /**
     * Path caches: null means not yet built. Once set, a path stays fixed for the process even if
     * the storage root changes, unless updateDownloadSongPath or resetSongPath replaces it.
     */
    private static String songPathCache = null;
    private static String songLyricCache = null;
    private static String songLyricNewCache = null;
    private static String songTmpCache = null;
    private static String playerSingerPathCache = null;
    private static String playerAlbumPathCache = null;
    private static String miniSingerPathCache = null;
    private static String miniAlbumPathCache = null;
    private static String splashPathCache = null;
    private static String logoPathCache = null;
    private static String headCache = null;
    private static String fingerPrintCache = null;
    private static String onlineTmpPathCache = null;
    private static String songCachePathCache = null;
    private static String firstPieceSavePath = null;
    private static String offlinePathCache = null;
    private static String offlinePathCache_db = null;
    private static String importSongPathCache = null;
    private static String importSongPathCache_db = null;
    private static String skinPathCache = null;
    private static String creenShotPath;
    private static String cgiConfigurationSavePath = null;
    private static String onlineIconPathCache;
    private static String logPathString;
    private static String apkPathString;
    private static String speedTestPathString;
    /**
     * find() with a leading '.*' and a '$' anchor matches any name ending in one of the listed
     * letters, with or without a dot. 'a.qmc0' and 'aqmc0' match, but 'a.qmc0.bak' does not. A
     * name ending in 'qmcflac' also ends in 'flac', so it matches normalLocalPattern as well.
     */
    private static Pattern encryptLocalPattern = Pattern.compile(".*(qmc4|qmc8|qmc6|qmc3|qmc2|qmc0|qmcflac)$");
    private static Pattern normalLocalPattern = Pattern.compile(".*(mp3|m4a|flac|ape|wav)$");

    /**
     * Each getter of this kind builds its path on the first call and returns the cached string
     * afterwards. Unlike getAvaliablePath, these getters do not create the folder.
     */
    public static String getLogPath() {
        if (logPathString == null) {
            logPathString = getRootPath() + logpath;
        }
        return logPathString;
    }

    public static String getApkPath() {
        if (apkPathString == null) {
            apkPathString = getRootPath() + apkpath;
        }
        return apkPathString;
    }

    public static String getSpeedTestPath() {
        if (speedTestPathString == null) {
            speedTestPathString = getRootPath() + speedtestpath;
        }
        return speedTestPathString;
    }

    /**
     * 获取存储路径下的可用路径，如果目录不存在则新建目录
     *
     * @param relativePath 相对路径
     * @return 可用路径
     */
    private static String getAvaliablePath(String relativePath) {
        // Falls back to the external storage directory when the storage manager has no path.
        // Example: storage path '/sdcard' with relativePath 'log/' becomes
        // '/sdcard/qqmusiclite/log/'.
        String rootPath = BaseStorageHelper.getStorageManager().getStoragePath();
        if (rootPath == null) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if (rootPath != null && !rootPath.endsWith("/") && relativePath != null && (!relativePath.startsWith("/"))) {
            rootPath = rootPath + "/";
        }

        if (rootPath != null && relativePath != null && relativePath.startsWith("/")) {
            rootPath = tmpPath.substring(0, 3);
        }

        if (rootPath != null) {
            rootPath = rootPath + "qqmusiclite/";
        }
        rootPath = rootPath + relativePath;

        File f = new File(rootPath);
        // mkdirs also creates every missing parent folder. The path string is returned either way.
        if (!f.exists()) {
            f.mkdirs();
        }
        return rootPath;
    }

    /**
     * Not cached, but cheap once getRootPath has cached the root.
     */
    public static String getEupPath() {
        return getRootPath() + EUP_FOLDER;
    }

    public static String getFingerPrintPath() {
        if (fingerPrintCache == null) {
            fingerPrintCache = getRootPath() + fingerPrintPath;
        }
        return fingerPrintCache;
    }

    public static String getOfflinePath_db() {
        // Like the other getters, this is built only while the cache is empty. It therefore keeps
        // any value set by updateDownloadSongPath.
        if (offlinePathCache_db == null) {
            offlinePathCache_db = getSongCacheRootPath() + offlineSongPath_db;
        }
        // Logs on every call, including cache hits.
        MLog.d("UpdateUserData", "offlinePathCache_db path:" + offlinePathCache_db);
        return offlinePathCache_db;
    }

    /**
     * 返回导入歌曲路径
     */
    public static String getSongImportPath() {
        if (importSongPathCache == null) {
            importSongPathCache = getRootPath() + importSongPath;
        }
        return importSongPathCache;
    }

    /**
     * Same folder as getSongImportPath but without the trailing '/', so a file name cannot be
     * appended to it directly.
     */
    public static String getSongImportPath_db() {
        if (importSongPathCache_db == null) {
            importSongPathCache_db = getRootPath() + importSongPath_db;
        }
        return importSongPathCache_db;
    }

    public static String getSplashPath() {
        if (splashPathCache == null) {
            splashPathCache = getRootPath() + splashPath;
        }
        return splashPathCache;
    }

    public static String getLyricPath() {
        if (songLyricCache == null) {
            songLyricCache = getRootPath() + lyricPath;
        }
        return songLyricCache;
    }

    /**
     * Unlike getLyricPath, this path sits under StoragePaths.getNativeRootPath and not
     * getRootPath. nativeRootPath starts empty and is filled once here.
     */
    public static String getLyricNewPath() {
        if (songLyricNewCache == null) {
            if (TextUtils.isEmpty(nativeRootPath)) {
                nativeRootPath = StoragePaths.getNativeRootPath()+"/";
            }
            songLyricNewCache = nativeRootPath + lyricNewPath;
        }
        return songLyricNewCache;
    }

    public static String getPlayerSingerPath() {
        if (playerSingerPathCache == null) {
            playerSingerPathCache = getRootPath() + playerSingerPath;
        }
        return playerSingerPathCache;
    }

    public static String getPlayerAlbumPath() {
        if (playerAlbumPathCache == null) {
            playerAlbumPathCache = getRootPath() + playerAlbumPath;
        }
        return playerAlbumPathCache;
    }

    public static String getMiniSingerPath() {
        if (miniSingerPathCache == null) {
            miniSingerPathCache = getRootPath() + miniSingerPath;
        }
        return miniSingerPathCache;
    }

    public static String getMiniAlbumPath() {
        if (miniAlbumPathCache == null) {
            miniAlbumPathCache = getRootPath() + miniAlbumPath;
        }
        return miniAlbumPathCache;
    }

    public static String getLogoPath() {
        if (logoPathCache == null) {
            logoPathCache = getRootPath() + logoPath;
        }
        return logoPathCache;
    }

    public static String getHeadPath() {
        if (headCache == null) {
            headCache = getRootPath() + headPath;
        }
        return headCache;
    }

    public static String getOnlineIconPath() {
        if (onlineIconPathCache == null) {
            onlineIconPathCache = getRootPath() + onlineIconPath;
        }
        return onlineIconPathCache;
    }

    public static String getOnlineTmpPath() {
        // getSongCacheRootPath never returns null, so this check always passes and the path is
        // rebuilt and re-cached on each call. The same holds for getCacheSongPath,
        // getFirstPiecePath and getMvPath.
        String songCacheRootPath = FileConfig.getSongCacheRootPath();
        if (songCacheRootPath != null) {
            onlineTmpPathCache = songCacheRootPath + onlineTmpPath;
        }
        return onlineTmpPathCache;
    }

    public static String getOnlineBufferFileName() {
        return BUFFER_NAME;
    }

    /**
     * Joins the online temp folder, 'QQPlayerbuffer', the id and '.tmp'. For example, id '123'
     * gives getOnlineTmpPath() + 'QQPlayerbuffer123.tmp'. A null id is written as 'null'.
     */
    public static String getOnlineSongFilePath(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append(FileConfig.getOnlineTmpPath());
        sb.append(FileConfig.BUFFER_NAME);
        sb.append("" + id);
        sb.append(FileConfig.QQMUSIC_PIC_LOADING_FILE_END);
        return sb.toString();
    }

    public static String getTmpPath() {
        if (songTmpCache == null) {
            songTmpCache = getRootPath() + tmpPath;
        }
        return songTmpCache;
    }

    public static String getCacheSongPath() {
        String songCacheRootPath = getSongCacheRootPath();
        if (songCacheRootPath != null) {
            songCachePathCache = songCacheRootPath + cacheSongPath;
        }
        return songCachePathCache;
    }

    /**
     * 获取首段缓存文件夹
     */
    public static String getFirstPiecePath() {
        String songCacheRootPath = getSongCacheRootPath();
        if (songCacheRootPath != null) {
            firstPieceSavePath = songCacheRootPath + firstPiecePath;
        }
        return firstPieceSavePath;
    }

    public static String getCgiConfigurationPath() {
        if (cgiConfigurationSavePath == null) {
            cgiConfigurationSavePath = getRootPath() + cgiConfigurationPath;
        }
        return cgiConfigurationSavePath;
    }

    /**
     * Matches on the whole name, not just an extension after a dot; see encryptLocalPattern.
     */
    public static boolean isEncryptFile(String name) {

        //文件名为空，直接返回false
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        return encryptLocalPattern.matcher(name).find();
    }

    /**
     * Same rules as isEncryptFile, but with the plain audio suffixes. A null or empty name gives
     * false.
     */
    public static boolean isNormalFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return normalLocalPattern.matcher(name).find();
    }

    /**
     * 重置song path cache
     */
    public static void resetSongPath() {
        // Only the download song path is cleared, so the next getSongPath call reads storage.cfg
        // again. offlinePathCache_db keeps whatever updateDownloadSongPath set.
        songPathCache = null;
    }

    /**
     * 更新歌曲路径缓存
     */
    public static void updateDownloadSongPath(String rootPath) {
        // rootPath is concatenated directly, so it must end with a separator: "/sdcard/x/" gives
        // "/sdcard/x/song/". The offline path set here is returned by later getOfflinePath_db
        // calls.
        songPathCache = rootPath + downloadSongPath;
        offlinePathCache_db = rootPath + offlineSongPath_db;
    }

    /**
     * 获取下载歌曲路径
     */
    public static String getSongPath() {
        // On a cache miss, the song folder is built from the storage.cfg path, or the storage root
        // when none is set. That value is passed through Util4File.addPathEndSeparator, then
        // followed by FilePathConfig.MainDirPath, a separator and 'song/'. The cached value is
        // reused until resetSongPath or updateDownloadSongPath runs.
        if (songPathCache == null) {
            String songCacheRootPath = readStorageSettingFromFile();
            songCacheRootPath = Util4File.addPathEndSeparator(songCacheRootPath) + FilePathConfig.MainDirPath + File.separator;
            if (songCacheRootPath != null) {
                songPathCache = songCacheRootPath + downloadSongPath;
            }
        }
        MLog.d("FileManager", "songPathCache:" + songPathCache);
        return songPathCache;
    }

    /**
     * 获取默认的下载歌曲路径
     */
    public static String getDefaultSongPath() {
        // A path set by updateDownloadSongPath is returned as is. Otherwise getSongPath fills the
        // cache from storage.cfg.
        if (!TextUtils.isEmpty(songPathCache)) {
            return songPathCache;
        }
        getSongPath();
        return songPathCache;
    }

    /**
     * Returns a fixed value that is never null. Callers such as getOnlineTmpPath and getMvPath
     * append their folder name to it.
     */
    private static String getSongCacheRootPath() {
        return "";
    }

    public static String getMvPath() {
        String songCacheRootPath = getSongCacheRootPath();
        if (songCacheRootPath != null) {
            return songCacheRootPath + downloadMvPath;
        }
        return null;
    }

    /**
     * Both roots start empty rather than null. The getters test them with TextUtils.isEmpty, so an
     * empty value means not yet resolved.
     */
    private static String nativeRootPath = "";
    private static String rootPath = "";

    /**
     * Resolved once. For a storage root of '/storage/emulated/0', the result is
     * '/storage/emulated/0/' + FilePathConfig.MainDirPath + '/'. Most cached paths above are built
     * from it.
     */
    public static String getRootPath() {
        if (TextUtils.isEmpty(rootPath)) {
        rootPath = StoragePaths.getStorageRootPath() + "/" + FilePathConfig.MainDirPath + "/";
        }
        return rootPath;
    }

    private static String sessionFilePath;

    public static String getSessionPath() {
        if (sessionFilePath == null) {
            sessionFilePath = getRootPath() + sessionPath;
        }
        return sessionFilePath;
    }

    public static String getPhoneApkPath() {
        if (phoneApkPathString == null) {
            phoneApkPathString = getRootPath() + phoneApkPath;
        }
        return phoneApkPathString;
    }

    private static String phoneApkPathString;

    /**
     * Returns the value of the last 'path=' line in storage.cfg. Reading stops at end of file or
     * at the first empty line, so lines after a blank one are ignored. The value is everything
     * after the first '=': 'path=/mnt/sd' gives '/mnt/sd'. A missing file or a read error is
     * logged, and the outer finally then falls back to StoragePaths.getStorageRootPath.
     */
    public static String readStorageSettingFromFile() {
        String storagePath = null;
        RandomAccessFile file = null;
        try {
            // getCgiConfigurationPath builds on getRootPath, so this read also resolves and caches
            // the main root.
            File f = new File(getCgiConfigurationPath(), "storage.cfg");
            try {
                file = new RandomAccessFile(f, "r");

                String line = file.readLine();
                while (line != null && line.length() > 0) {
                    if (line.startsWith("path=")) {
                        storagePath = line.substring(line.indexOf("=") + 1);
                    }
                    line = file.readLine();
                }
            } catch (FileNotFoundException e) {
                MLog.e("FileConfig", e);
            } catch (IOException e) {
                MLog.e("FileConfig", e);
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        MLog.e("FileConfig", e);
                    }
                }
            }
        } finally {
            // 未配置存储路径时使用默认存储根目录
            if (storagePath == null || storagePath.length() <= 0) {
                storagePath = StoragePaths.getStorageRootPath();
            }
        }
        return storagePath;
    }
}
