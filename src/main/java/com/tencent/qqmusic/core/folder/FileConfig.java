/*
 * Keeps the app's file-system locations and file-name suffixes in one place. Most directory
 * getters build a path the first time they are called, by adding a fixed subfolder to rootPath,
 * which is set once at class load from the external storage directory, and then keep that path in
 * a static field. The song download path is different: it comes from a path= line in storage.cfg,
 * which readStorageSettingFromFile reads. updateDownloadSongPath can replace it, and resetSongPath
 * clears it. Getters built on getSongCacheRootPath are recomputed on every call, and isEncryptFile
 * sorts paths by their protected-cache suffix.
 */
package com.tencent.qqmusic.core.folder;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqmusic.core.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public final class FileConfig {
    public static final String APP_PROJECT_NAME = "qqmusiclite";
    public static final String BUFFER_NAME = "QQPlayerbuffer";
    public static final String DOWNLOAD_SONG_ENCRYPT_FILE_END = ".efe";
    public static final String DOWNLOAD_SONG_FILE_END = ".mp3";
    public static final String DOWNLOAD_SONG_FILE_END_APE = ".ape";
    public static final String DOWNLOAD_SONG_FILE_END_FLAC = ".flac";
    public static final String DOWNLOAD_SONG_FILE_END_M4A = ".m4a";
    private static final String EUP_FOLDER = "eup/";
    public static final String OFFLINE_SONG_FILE_END = ".ofl";
    public static final String PACKAGE_NAME = "com.tencent.qqmusiclite";
    public static final String PAY_CACHE_128MP3_FILE_END = ".qmc3";
    public static final String PAY_CACHE_192KAAC_FILE_END = ".qmc2";
    public static final String PAY_CACHE_24KAAC_FILE_END = ".qmc4";
    public static final String PAY_CACHE_320MP3_FILE_END = ".qmc0";
    public static final String PAY_CACHE_48KAAC_FILE_END = ".qmc8";
    public static final String PAY_CACHE_96KAAC_FILE_END = ".qmc6";
    public static final String PAY_CACHE_FLAC_FILE_END = ".qmcflac";
    private static final String TAG = "FileConfig";
    public static final String QQMUSIC_DOWNLOAD_SONG_FILE_END = ".mp3";
    public static final String QQMUSIC_DOWNLOAD_MV_FILE_END = ".mp4";
    public static final String QQMUSIC_CACHE_SONG_FILE_END = ".mqcc";
    public static final String QQMUSIC_PIC_LOADING_FILE_END = ".tmp";
    public static final String QQMUSIC_PIC_FILE_END = ".qmp";
    /**
     * 20971520 is 20 × 1024 × 1024.
     */
    public static final long SDCARD_MIN_RESERVED_CAPACITY = 20971520;
    /**
     * Each of these caches starts null and is filled by its getter. The ones built on rootPath are
     * never rebuilt after that. songPathCache and offlinePathCache_db can also be overwritten by
     * updateDownloadSongPath.
     */
    private static String apkPathString;
    private static String creenShotPath;
    private static String cgiConfigurationSavePath;
    private static String fingerPrintCache;
    private static String firstPieceSavePath;
    private static String headCache;
    private static String importSongPathCache;
    private static String importSongPathCache_db;
    private static String logPathString;
    private static String logoPathCache;
    private static String miniAlbumPathCache;
    private static String miniSingerPathCache;
    private static String offlinePathCache;
    private static String offlinePathCache_db;
    private static String onlineIconPathCache;
    private static String onlineTmpPathCache;
    private static String phoneApkPathString;
    private static String playerAlbumPathCache;
    private static String playerSingerPathCache;
    private static String ringPathString;
    private static String sessionFilePath;
    private static String skinPathCache;
    private static String songCachePathCache;
    private static String songLyricCache;
    private static String songLyricNewCache;
    private static String speedTestPathString;
    private static String songPathCache;
    private static String songTmpCache;
    private static String splashPathCache;
    /**
     * Folder names end in a separator so callers can append file names directly. importSongPath_db
     * and sessionPath have no trailing separator, so paths built from them name a single entry.
     */
    public static final String apkpath = "upgrade/";
    public static final String logpath = "log/";
    public static final String onlineTmpPath = "oltmp/";
    public static final String onlineIconPath = "icon/";
    public static final String fingerPrintPath = "fingerPrint/";
    public static final String firstPiecePath = "firstPiece/";
    public static final String downloadSongPath = "song/";
    public static final String cacheSongPath = "cache/";
    public static final String downloadMvPath = "mv/";
    public static final String headPath = "head/";
    public static final String logoPath = "logo/";
    public static final String importSongPath = "import/";
    public static final String importSongPath_db = "import";
    public static final String offlineSongPath_db = "offline";
    public static final String lyricPath = "lyric/";
    public static final String lyricNewPath = "qrc/";
    public static final String splashPath = "splash/";
    public static final String cgiConfigurationPath = "config/";
    public static final String sessionPath = "qmSfile";
    public static final String phoneApkPath = "phoneApk/";
    public static final String miniSingerPath = "miniSinger/";
    public static final String miniAlbumPath = "miniAlbum/";
    public static final String playerSingerPath = "singer/";
    public static final String playerAlbumPath = "album/";
    public static final String tmpPath = "tmp/";
    public static final String speedtestpath = "speedtest/";
    /**
     * This is computed once at class load. getSongPath does not use it; it takes its own root from
     * storage.cfg.
     */
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qqmusiclite" + File.separator;
    /**
     * With find() and a trailing $, any path whose last characters are one of these suffixes
     * matches, case-sensitively. For example, "a/b.qmcflac" matches, while "a/b.flac" and
     * "a/b.QMC0" do not.
     */
    private static Pattern localPattern = Pattern.compile(".*(qmc4|qmc8|qmc6|qmc3|qmc2|qmc0|qmcflac)$");

    public static String getApkPath() {
        if (apkPathString == null) {
            apkPathString = rootPath + "upgrade/";
        }
        return apkPathString;
    }

    public static String getCacheSongPath() {
        // This is recomputed on every call from getSongCacheRootPath. The field is written only
        // when the root is non-null, so a null root returns the last stored value.
        String songCacheRoot = getSongCacheRootPath();
        if (songCacheRoot != null) {
            songCachePathCache = songCacheRoot + "cache/";
        }
        return songCachePathCache;
    }

    public static String getCgiConfigurationPath() {
        if (cgiConfigurationSavePath == null) {
            cgiConfigurationSavePath = rootPath + "config/";
        }
        return cgiConfigurationSavePath;
    }

    public static String getDefaultSongPath() {
        // An empty cache is treated like an unset one. In that case getSongPath fills
        // songPathCache, and that value is returned.
        if (!TextUtils.isEmpty(songPathCache)) {
            return songPathCache;
        }
        getSongPath();
        return songPathCache;
    }

    public static String getEupPath() {
        // This path is not cached; the string is concatenated again on every call.
        return rootPath + EUP_FOLDER;
    }

    public static String getFingerPrintPath() {
        if (fingerPrintCache == null) {
            fingerPrintCache = rootPath + "fingerPrint/";
        }
        return fingerPrintCache;
    }

    public static String getFirstPiecePath() {
        // Uses the same recompute-and-store scheme as getCacheSongPath.
        String songCacheRoot = getSongCacheRootPath();
        if (songCacheRoot != null) {
            firstPieceSavePath = songCacheRoot + "firstPiece/";
        }
        return firstPieceSavePath;
    }

    public static String getHeadPath() {
        if (headCache == null) {
            headCache = rootPath + "head/";
        }
        return headCache;
    }

    public static String getLogPath() {
        if (logPathString == null) {
            logPathString = rootPath + "log/";
        }
        return logPathString;
    }

    public static String getLogoPath() {
        if (logoPathCache == null) {
            logoPathCache = rootPath + "logo/";
        }
        return logoPathCache;
    }

    public static String getLyricNewPath() {
        if (songLyricNewCache == null) {
            songLyricNewCache = rootPath + "qrc/";
        }
        return songLyricNewCache;
    }

    public static String getLyricPath() {
        if (songLyricCache == null) {
            songLyricCache = rootPath + "lyric/";
        }
        return songLyricCache;
    }

    public static String getMiniAlbumPath() {
        if (miniAlbumPathCache == null) {
            miniAlbumPathCache = rootPath + "miniAlbum/";
        }
        return miniAlbumPathCache;
    }

    public static String getMiniSingerPath() {
        if (miniSingerPathCache == null) {
            miniSingerPathCache = rootPath + "miniSinger/";
        }
        return miniSingerPathCache;
    }

    public static String getMvPath() {
        // Unlike the other getters built on the cache root, this result is not stored in a field,
        // and a null root is returned as null.
        String songCacheRoot = getSongCacheRootPath();
        if (songCacheRoot != null) {
            songCacheRoot = songCacheRoot + "mv/";
        }
        return songCacheRoot;
    }

    /**
     * Built only while the cache is empty, so it keeps whatever updateDownloadSongPath stored.
     * offlineSongPath_db has no trailing separator, so the result names an entry, not a directory.
     */
    public static String getOfflinePath_db() {
        if (offlinePathCache_db == null) {
            offlinePathCache_db = getSongCacheRootPath() + offlineSongPath_db;
        }
        return offlinePathCache_db;
    }

    public static String getOnlineBufferFileName() {
        return BUFFER_NAME;
    }

    public static String getOnlineIconPath() {
        if (onlineIconPathCache == null) {
            onlineIconPathCache = rootPath + "icon/";
        }
        return onlineIconPathCache;
    }

    public static String getOnlineSongFilePath(String filename) {
        // No separator goes between the buffer prefix and the file name. For example, filename
        // "42" gives getOnlineTmpPath() + "QQPlayerbuffer42.tmp".
        return getOnlineTmpPath() + BUFFER_NAME + filename + ".tmp";
    }

    public static String getOnlineTmpPath() {
        // Uses the same recompute-and-store scheme as getCacheSongPath.
        String songCacheRoot = getSongCacheRootPath();
        if (songCacheRoot != null) {
            onlineTmpPathCache = songCacheRoot + "oltmp/";
        }
        return onlineTmpPathCache;
    }

    public static String getPhoneApkPath() {
        if (phoneApkPathString == null) {
            phoneApkPathString = rootPath + "phoneApk/";
        }
        return phoneApkPathString;
    }

    public static String getPlayerAlbumPath() {
        if (playerAlbumPathCache == null) {
            playerAlbumPathCache = rootPath + "album/";
        }
        return playerAlbumPathCache;
    }

    public static String getPlayerSingerPath() {
        if (playerSingerPathCache == null) {
            playerSingerPathCache = rootPath + "singer/";
        }
        return playerSingerPathCache;
    }

    public static String getRootPath() {
        return rootPath;
    }

    public static String getSessionPath() {
        if (sessionFilePath == null) {
            sessionFilePath = rootPath + "qmSfile";
        }
        return sessionFilePath;
    }

    public static String getSongImportPath() {
        if (importSongPathCache == null) {
            importSongPathCache = rootPath + "import/";
        }
        return importSongPathCache;
    }

    public static String getSongImportPath_db() {
        if (importSongPathCache_db == null) {
            importSongPathCache_db = rootPath + "import";
        }
        return importSongPathCache_db;
    }

    public static String getSongPath() {
        // The path is built only while unset, so storage.cfg is read once until resetSongPath
        // clears the cache. A value stored by updateDownloadSongPath is kept as it is.
        if (songPathCache == null) {
            // This local rootPath shadows the class constant. The song path is therefore rooted at
            // the storage.cfg setting, or its external-storage fallback, not at the fixed
            // rootPath.
            String rootPath = EntityUtils.addPathEndSeparator(readStorageSettingFromFile());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(rootPath);
            stringBuilder.append("qqmusiclite");
            stringBuilder.append(File.separator);
            // Example: with path=/mnt/ext in storage.cfg and "/" as the separator, if
            // addPathEndSeparator yields "/mnt/ext/", the result is "/mnt/ext/qqmusiclite/song/".
            rootPath = stringBuilder.toString();
            if (rootPath != null) {
                songPathCache = rootPath + "song/";
            }
        }
        return songPathCache;
    }

    public static String getSpeedTestPath() {
        if (speedTestPathString == null) {
            speedTestPathString = rootPath + "speedtest/";
        }
        return speedTestPathString;
    }

    public static String getSplashPath() {
        if (splashPathCache == null) {
            splashPathCache = rootPath + "splash/";
        }
        return splashPathCache;
    }

    public static String getTmpPath() {
        if (songTmpCache == null) {
            songTmpCache = rootPath + "tmp/";
        }
        return songTmpCache;
    }

    public static boolean isEncryptFile(String filePath) {
        boolean isEncrypted = false;
        // isEmpty also covers null, so the matcher never sees a null path.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (localPattern.matcher(filePath).find()) {
            isEncrypted = true;
        }
        return isEncrypted;
    }

    public static String readStorageSettingFromFile() {
        String storageSettingPath = "";
        // storage.cfg sits in the config folder under the fixed rootPath, so its location does not
        // depend on the setting it holds.
        File storageFile = new File(getCgiConfigurationPath(), "storage.cfg");
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(storageFile, "r");
            // Reading stops at end of file or at the first empty line, and a later path= line
            // overwrites an earlier one. For the lines "path=/a", "path=/b", "", "path=/c", the
            // result is "/b".
            for (String line = accessFile.readLine(); line != null && line.length() > 0; line = accessFile.readLine()) {
                if (line.startsWith("path=")) {
                    // Everything after the first "=" is kept and nothing is trimmed, so
                    // "path=/x=y" gives "/x=y".
                    storageSettingPath = line.substring(line.indexOf("=") + 1);
                }
            }
        } catch (IOException e) {
            // Missing or unreadable config falls back to the external storage root
        } finally {
            // The file is closed even after a read error, and a failure to close is ignored.
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                }
            }
        }
        // A missing file, no path= line, or an empty value all lead to the external storage
        // directory.
        if (storageSettingPath != null && storageSettingPath.length() > 0) {
            return storageSettingPath;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void resetSongPath() {
        // Only the song path is cleared. offlinePathCache_db keeps any value set by
        // updateDownloadSongPath.
        songPathCache = null;
    }

    public static void updateDownloadSongPath(String newPath) {
        // newPath is used as given, with no separator added and no qqmusiclite folder. So "x/"
        // yields "x/song/" and "x/offline", while "x" yields "xsong/".
        songPathCache = newPath + "song/";
        offlinePathCache_db = newPath + offlineSongPath_db;
    }

    private static String getSongCacheRootPath() {
        // This is the shared base for the cache, firstPiece, mv, oltmp and offline db paths, so
        // any change here moves all of them.
        return "";
    }
}
