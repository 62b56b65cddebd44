/*
 * Tracks songs cached for playback as a list of file paths, oldest first. The list is guarded by
 * lock and persisted to shared preferences as one "@;"-joined string. Saving a song renames the
 * downloaded file to a path built from quality, song key and a favorite-dependent suffix,
 * broadcasts the addition and appends the path. addCacheFile then evicts from the front until a
 * count limit and a megabyte limit both hold, and those limits shrink when free disk space is low.
 * removeUntrackedFiles reconciles in the other direction, deleting untracked files and dropping
 * entries whose files are gone. A receiver collects song keys from the delete-cache broadcast into
 * a synchronized set that isCopyrightSong reads. The static context set by init decides which
 * directories are used.
 */
package app.audio.firstpiece;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.StatFs;

import com.tencent.config.BroadcastAction;
import com.tencent.config.ProcessUtil;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.StorageHelper;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.FileUtils;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.crypto.MediaFileCrypto;
import app.music.player.config.CacheLimits;
import app.log.AppLog;
import app.player.ipc.PlayerServiceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SongCacheManager {
    /**
     * Set by init. When it is null, the constructor skips limits, preferences, list restore and
     * receiver registration, and the directory getters use shared storage only.
     */
    public static Context context;
    public static final int lowSpaceMaxCount = CacheLimits.getLowSpaceMaxCount(10);
    public static final int highSpaceMaxCount = CacheLimits.getHighSpaceMaxCount(50);
    /**
     * Oldest first, with each path present at most once through addCacheFile. clearAllCache
     * replaces it, and persistCacheList stores it in this order.
     */
    public ArrayList<String> cachedPaths = new ArrayList();
    public final Object lock = new Object();
    /**
     * Starts at the high-space values and is switched by updateLimits before each addition.
     */
    public int maxCacheCount;
    public long maxCacheSpaceMb;
    public SharedPreferences preferences;
    public final Set<Long> copyrightSongIds;
    /**
     * When true, saveSong first copies the source into a cacheOrigin folder under the main path.
     */
    public boolean saveOriginCopy = false;
    public static int highSpaceLimitMb = CacheLimits.getHighSpaceLimitMb(500);
    public static final int lowSpaceLimitMb = CacheLimits.getLowSpaceLimitMb(50);
    /**
     * Qualities in lookup order, highest first; both lookups return the first match.
     */
    public static final int[] qualityBitrates = {2400, 800, 700, 192, 128, 96, 48, 24};
    public final BroadcastReceiver cacheReceiver;
    /**
     * Boxed flag that keeps cacheReceiver from being registered or unregistered twice.
     */
    public Boolean receiverRegistered;
    /**
     * Uses the shared path, creating it if missing, unless running in the player process with
     * special storage, where the app-private "cache" directory is used. Any exception returns the
     * shared path.
     */
    public static String getCacheDirPath() {
        String originPath = StorageHelper.getFilePath(26);
        String filePath = originPath;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (context != null && ProcessUtil.inPlayerProcess(context) && QQPlayerServiceNew.getSpecialNeedInterface().isSpecialStorage()) {
                filePath = context.getDir("cache", 0).getAbsolutePath() + File.separator;
            }
        } catch (Exception e) {
            filePath = originPath;
            AppLog.exception("CacheSongManager", e);
        }
        return filePath;
    }

    /**
     * Builds dir + prefix + quality + key + suffix. Favorites take the quality's encrypted suffix,
     * others take ".mqcc", and 800 or 700/2400 prepend ".ape" or ".flac". Qualities of 100 or less
     * get a leading "0". For example, quality 96 with key K, not a favorite, gives dir +
     * "096K.mqcc". Quality 320 as a favorite gives dir + "320K.qmc0". A null song gives null.
     */
    public static String buildCacheFilePath(SongInfomation songInfomation, int quality) {
        String encryptedSuffix;
        String path = null;
        if (songInfomation != null) {
            if (songInfomation.isFavorite()) {
                encryptedSuffix = getEncryptedSuffix(quality);
            } else {
                encryptedSuffix = ".mqcc";
            }
            if (quality == 800) {
                encryptedSuffix = ".ape" + encryptedSuffix;
            } else if (quality == 700 || quality == 2400) {
                encryptedSuffix = ".flac" + encryptedSuffix;
            }
            String remainedPrefix = "0";
            if (quality > 100) {
                remainedPrefix = "";
            }
            path = getCacheDirPath() + remainedPrefix + quality + songInfomation.getKey() + encryptedSuffix;
        }
        return path;
    }

    /**
     * Checks the disk rather than the tracked list, trying each quality from highest to lowest.
     * Returns -1 when none exists or the song is null.
     */
    public static int findExistingQuality(SongInfomation songInfomation) {
        if (songInfomation != null) {
            for (int i = 0; i < qualityBitrates.length; i++) {
                if (Util4File.isExists(buildCacheFilePath(songInfomation, qualityBitrates[i]))) {
                    return qualityBitrates[i];
                }
            }
        }
        return -1;
    }

    /**
     * True for a file of the user's own (a path outside the play cache directory), false for a
     * cached or downloaded-for-play file and for an empty path.
     */
    public static boolean isLocalPath(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        // A prefix test against the current cache directory, which depends on the process and the
        // storage mode.
        return !path.startsWith(getCacheDirPath());
    }

    /**
     * Like getCacheDirPath, but it also switches to the private "oltmp" directory when the shared
     * one is missing, not a directory or not writable. This applies in any process.
     */
    public static String getTempDirPath() {
        String originPath = StorageHelper.getFilePath(8);
        String filePath = originPath;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (context != null && (!file.exists() || !file.isDirectory() || !file.canWrite() || QQPlayerServiceNew.getSpecialNeedInterface().isSpecialStorage())) {
                filePath = context.getDir("oltmp", 0).getAbsolutePath() + File.separator;
            }
        } catch (Exception e) {
            filePath = originPath;
            AppLog.exception("CacheSongManager", e);
        }
        return filePath;
    }

    /**
     * A substring test rather than a prefix test, so the cache path appearing anywhere in the
     * string counts.
     */
    public static boolean isInCacheDir(String path) {
        return path != null && path.indexOf(getCacheDirPath()) != -1;
    }

    /**
     * Clears the held instance before storing the context. After a call from outside the
     * constructor, getInstance returns null until InstanceHolder.set stores one.
     */
    public static void init(Context context) {
        InstanceHolder.set(null);
        SongCacheManager.context = context;
    }

    public static SongCacheManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The instance is created when the holder class is first used.
     */
    public static class InstanceHolder {
        public static SongCacheManager instance = new SongCacheManager();

        public static SongCacheManager get() {
            return instance;
        }

        public static SongCacheManager set(SongCacheManager songCacheManager) {
            instance = songCacheManager;
            return songCacheManager;
        }
    }

    /**
     * init replaces the static context shared by every user of the class. When this runs inside
     * InstanceHolder's initializer, the null that init stores is overwritten once the constructor
     * returns. With a context, the saved list is loaded first, then reconciled against the
     * directory.
     */
    public SongCacheManager() {
        this.saveOriginCopy = false;
        this.receiverRegistered = Boolean.FALSE;
        init(PlayerServiceHelper.getBindContext());
        if (!(context == null)) {
            this.maxCacheCount = highSpaceMaxCount;
            this.maxCacheSpaceMb = highSpaceLimitMb;
            this.preferences = context.getSharedPreferences("lastplaysong", 0);
            restoreCacheList();
            removeUntrackedFiles();
        }
        this.copyrightSongIds = Collections.synchronizedSet(new HashSet());
        this.cacheReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    try {
                        // Each int key is widened to a long, so isCopyrightSong must be given Long
                        // values. Keys are only ever added to the set.
                        ArrayList<Integer> songKeyList = intent.getIntegerArrayListExtra("KEY_SONGKEY_LIST");
                        if (songKeyList == null) {
                            return;
                        }
                        for (Integer songKey : songKeyList) {
                            SongCacheManager.this.copyrightSongIds.add(Long.valueOf((long) songKey.intValue()));
                        }
                    } catch (Throwable throwable) {
                        AppLog.errorWithCause("CacheSongManager", "[onReceive] failed to parse keys from intent!", throwable);
                        return;
                    }
                    AppLog.debug("CacheSongManager", "[SongCopyright] ids: " + SongCacheManager.this.copyrightSongIds.toString());
                }
            }
        };
        if (context != null && !this.receiverRegistered.booleanValue()) {
            context.registerReceiver(this.cacheReceiver, new IntentFilter(BroadcastAction.getDeleteSongCacheAction()));
            AppLog.info("CacheSongManager", "[SongCopyright] registerReceiver success.");
            this.receiverRegistered = Boolean.valueOf(true);
        }
    }

    /**
     * Unlike findExistingQuality, this consults only the tracked list, so an untracked file on
     * disk is not reported; 0 means none. The lock is taken once per candidate.
     */
    public int getCachedQuality(SongInfomation songInfomation) {
        if (songInfomation == null) {
            return 0;
        }
        for (int i : qualityBitrates) {
            String cacheFilePath = buildCacheFilePath(songInfomation, i);
            if (cacheFilePath != null) {
                synchronized (this.lock) {
                    if (this.cachedPaths.contains(cacheFilePath)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Clears the whole cache, not just the oldest songs, once the directory's total exceeds the
     * current megabyte limit.
     */
    public void clearCacheIfFull() {
        long space = getCacheSizeMb();
        AppLog.info("CacheSongManager", "When forceClearCache space : " + space + " mCacheSongOccupySpace : " + this.maxCacheSpaceMb + " caches." + "size() : " + this.cachedPaths.size());
        if (space > this.maxCacheSpaceMb) {
            AppLog.info("CacheSongManager", "forceClearCache");
            clearAllCache();
        }
    }

    /**
     * Empties the list, then deletes every entry of the cache and temp directories, and persists
     * the empty list after the lock is released. An exception stops deletion at that point, but
     * the list stays empty.
     */
    public void clearAllCache() {
        synchronized (this.lock) {
            this.cachedPaths = new ArrayList();
            try {
                QFile tempFile = new QFile(getCacheDirPath());
                int i;
                if (tempFile.exists() && tempFile.isDirectory()) {
                    QFile[] tempFileList = tempFile.listFiles();
                    if (tempFileList != null) {
                        for (i = 0; i < tempFileList.length; i++) {
                            if (tempFileList[i] != null && tempFileList[i].exists() && !"".equals(tempFileList[i].getPath())) {
                                tempFileList[i].delete();
                            }
                        }
                    }
                }
                tempFile = new QFile(getTempDirPath());
                if (tempFile.exists() && tempFile.isDirectory()) {
                    QFile[] tempFileList = tempFile.listFiles();
                    if (tempFileList != null) {
                        for (i = 0; i < tempFileList.length; i++) {
                            if (tempFileList[i] != null && tempFileList[i].exists() && !"".equals(tempFileList[i].getPath())) {
                                tempFileList[i].delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.error("CacheSongManager", e.getMessage());
            }
        }
        persistCacheList();
    }

    public final String readSavedPlayList() {
        if (this.preferences != null) {
            return this.preferences.getString("lastplaysongdatas", "");
        }
        return "";
    }

    /**
     * Each path is followed by "@;", so [a, b] is stored as "a@;b@;". Paths must not contain "@;",
     * or they split on reload.
     */
    public final void persistCacheList() {
        synchronized (this.lock) {
            StringBuffer joined = new StringBuffer("");
            for (int i = 0; i < this.cachedPaths.size(); i++) {
                joined.append(this.cachedPaths.get(i)).append("@;");
            }
            saveLastPlayList(joined.toString());
        }
    }

    /**
     * Skips empty pieces and keeps any text after the last separator, so "a@;b@;" gives [a, b] and
     * "a@;b" does too. The pieces are appended to the current list rather than replacing it.
     */
    public final void restoreCacheList() {
        synchronized (this.lock) {
            String remaining = readSavedPlayList();
            int pos = remaining.indexOf("@;");
            while (pos != -1) {
                String path = remaining.substring(0, pos);
                if (path.length() > 0) {
                    this.cachedPaths.add(path);
                }
                remaining = remaining.substring(pos + 2);
                pos = remaining.indexOf("@;");
            }
            if (remaining.length() > 0) {
                this.cachedPaths.add(remaining);
            }
        }
    }

    public final void saveLastPlayList(String strlist) {
        if (this.preferences != null && strlist != null) {
            SharedPreferences.Editor mEditor = this.preferences.edit();
            mEditor.putString("lastplaysongdatas", strlist);
            mEditor.commit();
        }
    }

    /**
     * Sums every entry of the cache directory, tracked or not, and truncates to whole megabytes.
     * For example, 1,999,999 bytes gives 1953 KB and then 1 MB.
     */
    public final long getCacheSizeMb() {
        long space = 0;
        File[] files = new File(getCacheDirPath()).listFiles();
        if (!(files == null || files.length == 0)) {
            for (File file : files) {
                space += file.length();
            }
            space = ((space / 1024) / 1024);
        }
        return space;
    }

    /**
     * Block size times available blocks, in whole megabytes.
     */
    public final long getAvailableSpaceMb() {
        StatFs stat = new StatFs(getCacheDirPath());
        return (((((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks())) / 1024) / 1024);
    }

    /**
     * Free space above the value CacheLimits returns for 200 selects the high limits; anything
     * else selects the low ones.
     */
    public final void updateLimits() {
        if (getAvailableSpaceMb() > ((long) CacheLimits.getMinFreeSpaceMb(200))) {
            this.maxCacheSpaceMb = (long) highSpaceLimitMb;
            this.maxCacheCount = highSpaceMaxCount;
            return;
        }
        this.maxCacheSpaceMb = (long) lowSpaceLimitMb;
        this.maxCacheCount = lowSpaceMaxCount;
    }

    /**
     * Moves an existing path to the end, then evicts from the front. It first evicts until the
     * count fits; with a limit of 10 and 12 entries after the add, the two oldest are removed and
     * their files deleted. A null path changes nothing but still persists.
     */
    public final void addCacheFile(String path) {
        updateLimits();
        synchronized (this.lock) {
            if (path != null) {
                if (this.cachedPaths.contains(path)) {
                    this.cachedPaths.remove(path);
                }
                this.cachedPaths.add(path);
                int i;
                String removedPath;
                if (this.cachedPaths.size() > this.maxCacheCount) {
                    for (i = this.cachedPaths.size() - this.maxCacheCount; i > 0; i--) {
                        removedPath = this.cachedPaths.remove(0);
                        if (removedPath != null) {
                            QFile f = new QFile(removedPath);
                            try {
                                if (f.exists()) {
                                    f.delete();
                                }
                            } catch (Exception e) {
                                AppLog.exception("CacheSongManager", e);
                            }
                        }
                    }
                }
                long space = getCacheSizeMb();
                AppLog.info("CacheSongManager", "space : " + space + " mCacheSongOccupySpace : " + this.maxCacheSpaceMb + " caches" + ".size() : " + this.cachedPaths.size());
                // The directory is re-measured after each deletion. Because the size counts
                // untracked files too, the loop can empty the list, including the new path, while
                // the directory stays over the limit.
                while (space > this.maxCacheSpaceMb && this.cachedPaths.size() > 0) {
                    String delfile = this.cachedPaths.remove(0);
                    if (delfile != null) {
                        QFile f = new QFile(delfile);
                        try {
                            if (f.exists()) {
                                f.delete();
                            }
                        } catch (Exception e) {
                            AppLog.exception("CacheSongManager", e);
                        }
                    }
                    space = getCacheSizeMb();
                }
            }
        }
        persistCacheList();
    }
    public void saveSong(QFile srcFile, SongInfomation songInfo, int quality) {
        boolean result;
        // Unless a better quality replaces a file already in the cache dir, an existing file is kept.
        boolean needSave = !(songInfo.getType() < quality && isInCacheDir(songInfo.getFilePath()));
        // When needSave is true and the current file still exists, nothing is written. A null or
        // vanished path proceeds.
        if (needSave) {
            String originPath = songInfo.getFilePath();
            if (originPath != null) {
                if (new QFile(originPath).exists()) {
                    return;
                }
            }
        }
        // Reconciling before the new file arrives means untracked leftovers are deleted instead of
        // counting against addCacheFile's size limit.
        removeUntrackedFiles();
        // songInfo is updated before the rename and is not restored if the rename fails.
        songInfo.setType(quality);
        String newPath = buildCacheFilePath(songInfo, quality);
        songInfo.setFilePath(newPath);
        if (this.saveOriginCopy) {
            String mainPath = StorageHelper.getMainPath();
            if (mainPath != null) {
                String originPath = mainPath + "cacheOrigin" + File.separator;
                File tmpDir = new File(originPath);
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
                if (tmpDir.exists() && tmpDir.isDirectory()) {
                    String copyPath = originPath + songInfo.getMid() + "_" + songInfo.getAddTime() + ".tmp";
                    FileUtils.copyFiles(srcFile, new QFile(copyPath));
                    AppLog.debug("CacheSongManager", "save rename origin:" + copyPath);
                }
            }
        }
        // The favorite flag goes to renameFile. On success, the broadcast carries the updated
        // songInfo, and addCacheFile tracks the path and may evict older songs.
        result = MediaFileCrypto.renameFile(srcFile, newPath, songInfo.isFavorite(), false);
        if (result) {
            Intent intent = new Intent("com.tencent.qqmusicplayerprocess.audio.playermanager.CacheSongManager.ACTION_CACHE_ADD");
            intent.putExtra("SongInfomation", songInfo);
            context.sendBroadcast(intent);
            addCacheFile(newPath);
            AppLog.info("CacheSongManager", "onlineplayer save cache donwload_file_type is:" + quality + " and songName is:" + songInfo.getMid() + " and path is:" + newPath);
            return;
        }
        AppLog.error("CacheSongManager", "rename fail");
    }

    /**
     * Hands the file to the main interface first, and a non-null returned path becomes the song's
     * path. A null result restores the old type and path and saves nothing. An exception restores
     * them and falls back to saveSong.
     */
    public void saveSongWhenPlaying(QFile srcFile, SongInfomation songInfo, int quality, String key) {
        int oldType = songInfo.getType();
        String oldPlayPath = songInfo.getFilePath();
        try {
            songInfo.setType(quality);
            songInfo.setFilePath(srcFile.getAbsolutePath());
            String cachePath = QQPlayerServiceNew.getMainInterface().addSaveWhenPlaySong(songInfo, key);
            if (cachePath != null) {
                songInfo.setFilePath(cachePath);
                AppLog.info("CacheSongManager", "onlineplayer saveWhenPlay donwload_file_type is:" + quality + " and songName is:" + songInfo.getMid() + " and path is:" + songInfo.getFilePath());
                return;
            }
            songInfo.setFilePath(oldPlayPath);
            songInfo.setType(oldType);
        } catch (Exception e) {
            AppLog.exception("CacheSongManager", e);
            songInfo.setFilePath(oldPlayPath);
            songInfo.setType(oldType);
            saveSong(srcFile, songInfo, quality);
        }
    }

    /**
     * 700 and 2400 share one suffix, and any quality not listed, including 800, gives null.
     */
    public static String getEncryptedSuffix(int quality) {
        switch (quality) {
            case 24:
                return ".qmc4";
            case 48:
                return ".qmc8";
            case 96:
                return ".qmc6";
            case 128:
                return ".qmc3";
            case 192:
                return ".qmc2";
            case 320:
                return ".qmc0";
            case 700:
            case 2400:
                return ".qmcflac";
            default:
                return null;
        }
    }

    /**
     * Only the constructor registers the receiver, so after this the instance stays unregistered.
     */
    public void unregisterCopyrightReceiver() {
        if (this.receiverRegistered.booleanValue()) {
            this.receiverRegistered = Boolean.valueOf(false);
            context.unregisterReceiver(this.cacheReceiver);
        }
    }

    /**
     * Two passes under lock. Directory files that equal a tracked path are kept and collected, and
     * the rest are deleted. Then tracked paths with no kept file are dropped, so the list ends as
     * the intersection in its original order. After a change of cache directory, every tracked
     * path is dropped.
     */
    public final void removeUntrackedFiles() {
        synchronized (this.lock) {
            if (QQMusicConfig.isTvPlatform()) {
                // The lock is reentrant, so clearAllCache can take it again from here.
                clearCacheIfFull();
            }
            ArrayList<String> freshCachedPaths = new ArrayList();
            try {
                QFile tempFile = new QFile(getCacheDirPath());
                if (tempFile.exists() && tempFile.isDirectory()) {
                    QFile[] tempFileList = tempFile.listFiles();
                    if (tempFileList != null) {
                        for (int i = 0; i < tempFileList.length; i++) {
                            if (tempFileList[i] != null && tempFileList[i].exists()) {
                                String tempPath = tempFileList[i].getPath();
                                if (tempPath != null) {
                                    boolean match = false;
                                    Iterator it = this.cachedPaths.iterator();
                                    while (it.hasNext()) {
                                        String cachedPath = (String) it.next();
                                        if (tempPath.equals(cachedPath)) {
                                            match = true;
                                        }
                                    }
                                    if (match) {
                                        freshCachedPaths.add(tempPath);
                                    } else {
                                        tempFileList[i].delete();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.error("CacheSongManager", e.getMessage());
            }
            try {
                // i-- after a removal re-examines the element that shifted into slot i.
                for (int i = 0; i >= 0 && i < this.cachedPaths.size(); i++) {
                    if (!freshCachedPaths.contains(this.cachedPaths.get(i))) {
                        this.cachedPaths.remove(i);
                        i--;
                    }
                }
            } catch (Exception e) {
                AppLog.error("CacheSongManager", e.getMessage());
            }
        }
    }

    /**
     * Needs a Long; an Integer key never matches the widened entries.
     */
    public boolean isCopyrightSong(Long songKey) {
        return this.copyrightSongIds.contains(songKey);
    }
}
