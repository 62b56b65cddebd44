/*
 * Tracks the device's storage volumes and builds the app's directory paths from them. The
 * constructor loads the volume lists right away and registers a receiver for media mount and
 * removal broadcasts. Each broadcast rebuilds the lists on a background thread under mVolumesLock,
 * which also clears the lazily built caches that the getters refill. The first sorted volume
 * becomes the current root and the next different one the backup. A separate big-data root, read
 * from preferences or storage.cfg, can redirect big-data file types. Path getters join a root, the
 * main directory name and a relative entry from FilePathConfig.
 */
package com.tencent.qqmusiccommon.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.config.BroadcastAction;
import com.tencent.config.FilePathConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.StorageUtils;
import com.tencent.qqmusiccommon.storage.StorageVolume;
import com.tencent.qqmusic.innovation.common.util.FileUtils;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class StorageManager {

    /**
     * Line prefix for the single setting in storage.cfg; a saved line reads "path=" followed by
     * the big-data root.
     */
    private static final String FILE_PATH = "path=";

    /**
     * Extra key sent with both outgoing storage broadcasts: an empty string in the removal
     * broadcast and a boolean in the state-changed broadcast.
     */
    public static String SCAN_REMOVE_KEY = "isRemove";
    private static final String TAG = "StorageManager";
    /**
     * Static, so every instance shares the context passed to the most recently constructed one.
     */
    private static Context mContext;
    /**
     * Guards the volume lists, the current, backup and big-data roots, and every cache field; the
     * Object is reentrant, so code holding it may call other getters.
     */
    private final Object mVolumesLock = new Object();
    /**
     * Serialises onReceive so that the read-then-write of lastAction is never interleaved between
     * broadcasts.
     */
    private final Object mReceiverLock = new Object();
    /**
     * One cached absolute path per FilePathItem index, sized to FilePathConfig.PATHS; checkPaths
     * and getBackupLocationPath reset it to nulls.
     */
    private final String[] mCachePaths = new String[FilePathConfig.PATHS.length];
    /**
     * Cached result of getBigDataMainPath; only setBigDataStorage resets it to null.
     */
    private String mCacheBigDataPath;
    private String mCachePath;
    private ArrayList<String> mCacheRawStoragePaths;
    private ArrayList<String> mCacheStoragePaths;
    private ArrayList<StorageVolume> mCacheStorageVolumes;
    /**
     * Sorted volumes as reported by StorageUtils, before the main-directory conversion;
     * getRawStoragePaths reads this list.
     */
    private ArrayList<StorageVolume> mRawStorageVolumeList = new ArrayList<StorageVolume>();
    private String mBackUpStoragePath;
    private String mCurrentBigDataStoragePath = "";
    private String mCacheSdCardState;
    /**
     * 当前的存储根目录
     */
    private String mCurrentStoragePath = "";
    /**
     * Sorted volumes after StorageUtils.convertPath; the current, backup and big-data roots are
     * all chosen from or checked against this list.
     */
    private ArrayList<StorageVolume> mStorageVolumesList = new ArrayList<StorageVolume>();

    /**
     * 是否为存储maincontext
     */
    private boolean mIsMainService;

    private final String MEDIA_MOUNTED_COAGENT = "android.intent.action.MEDIA_MOUNTED_COAGENT";

    public interface StorageMountCallback {

        void onMountChange(boolean isRemove);
    }

    private StorageMountCallback mountCallback = null;
    /**
     * Last media action handled, used to drop an immediate repeat of the same removal-type action.
     */
    private String lastAction = "";
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are delivered on the main thread, while the lock keeps lastAction
            // consistent; the heavy rebuild is handed to JobDispatcher below.
            synchronized (mReceiverLock) {
                boolean isRemove = false;
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                String action = intent.getAction();
                MLog.d(TAG, "mIntentReceiver onReceive action=" + intent.getAction()
                        + ", data: " + intent.getDataString());
                if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
                        || action.equals(Intent.ACTION_MEDIA_REMOVED)
                        || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
                        || action.equals(Intent.ACTION_MEDIA_SHARED)
                        || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                        || action.equals(MEDIA_MOUNTED_COAGENT)) {

                    // Drops a removal, unmount or shared action equal to the previous one, while
                    // repeated mount actions still go through. Example: REMOVED then REMOVED
                    // returns early on the second, but MOUNTED then MOUNTED rebuilds twice.
                    if (!TextUtils.isEmpty(lastAction) && !isMounted(lastAction)
                            && action.equals(lastAction)) {
                        MLog.i(TAG, "mIntentReceiver onReceive action repeat and return ");
                        return;
                    }
                    lastAction = action;

                    // isRemove can only become true in the main service with auto-scan enabled;
                    // elsewhere every action is treated as a non-removal update.
                    if (mIsMainService && ConfigPreferences.getInstance().getAutoScan()) {

                        if (action.equals(Intent.ACTION_MEDIA_REMOVED)
                                || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
                                || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {

                            isRemove = true;
                        } else {
                            isMounted(action);
                        }
                    }
                    if (isRemove) {
                        MLog.i(TAG, "mIntentReceiver send broadcast ACTION_SDCARD_REMOVED_FOR_PLAYER " + intent.getDataString());
                        Intent intentBroadcast = new Intent(BroadcastAction.ACTION_SDCARD_REMOVED_FOR_PLAYER);
                        if (!TextUtils.isEmpty(intent.getDataString())) {
                            intentBroadcast.putExtra("root_path", intent.getDataString().replace("file://", ""));
                        }

                        intentBroadcast.putExtra(SCAN_REMOVE_KEY, "");
                        mContext.sendBroadcast(intentBroadcast);
                    }
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final boolean reMoveType = isRemove;
                    JobDispatcher.doOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            updateStorageVolumes(reMoveType,false);
                        }
                    });
                }
            }
        }
    };

    /**
     * Runs updateStorageVolumes synchronously with isInit true, so the saved big-data root is read
     * and no state-changed broadcast is sent. It then registers the receiver; a failed
     * registration is only logged.
     */
    public StorageManager(Context context, boolean isMainService) {
        mContext = context;
        mIsMainService = isMainService;
        updateStorageVolumes(false,true);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(MEDIA_MOUNTED_COAGENT);
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        // Media broadcasts carry a file: data URI, and a filter with no data scheme would not
        // match them.
        iFilter.addDataScheme("file");
        try {
            mContext.registerReceiver(mIntentReceiver, iFilter);
        } catch (Exception e) {
            MLog.i(TAG, " StorageManager error: " + e.getMessage());
        }
        checkMainPathsOccupation();
    }

    /**
     * On each main volume, deletes a plain file that sits where the main directory should be, so a
     * directory of that name can be made there. A failed or throwing delete is only logged.
     */
    private void checkMainPathsOccupation() {
        for (StorageVolume volume : mStorageVolumesList) {
            QFile file = new QFile(volume.getPath() + FilePathConfig.MainDirPath);
            if (file.exists() && !file.isDirectory()) {
                MLog.i(TAG, "qqmusic exist, but not a dir.");
                boolean deleted = false;
                try {
                    deleted = file.delete();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
                MLog.i(TAG, "delete " + file.getPath() + (deleted ? " successfully" : " failed"));
            }
        }
    }

    /**
     * 清除缓存并规范化当前及备份存储路径
     */
    private void checkPaths() {
        // Dropping these caches makes the next getter call rebuild them from the freshly replaced
        // volume lists.
        mCacheStorageVolumes = null;
        mCacheStoragePaths = null;
        mCacheRawStoragePaths = null;
        mCacheSdCardState = null;
        clearCachePaths();
        // Ensures a trailing separator on both roots, which the prefix replacements in
        // getBackupLocationPath and getBigDataMainPath rely on; both FileUtils calls run even when
        // the value is null or empty.
        mCurrentStoragePath = FileUtils.addPathEndSeparator(mCurrentStoragePath);
        mBackUpStoragePath = FileUtils.addPathEndSeparator(mBackUpStoragePath);
    }

    private void clearCachePaths() {
        mCachePath = null;
        for (int i = 0; i < mCachePaths.length; i++) {
            mCachePaths[i] = null;
        }
    }

    /**
     * 获得备份存储路径
     *
     * @return null or backup path
     */
    private String getBackUpStorage() {
        // Returns the first volume, in sorted order, whose path differs (ignoring case) from the
        // current root. Because the current root is normally the first volume, this is usually the
        // second; with one volume, or an empty current root, it returns null.
        if (!Util4Common.isTextEmpty(mCurrentStoragePath)) {
            for (StorageVolume volume : mStorageVolumesList) {
                String path = volume.getPath();
                if (!path.equalsIgnoreCase(mCurrentStoragePath)) {
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * 获得默认存储路径
     */
    private String getDefaultStorage() {
        // Takes the first sorted main volume. When there is none, it falls back to the primary
        // external storage directory with a trailing separator, and it never returns null.
        String path = null;
        Iterator<StorageVolume> iterator = this.mStorageVolumesList.iterator();
        if (iterator.hasNext()) {
            path = iterator.next().getPath();
        }
        if (Util4Common.isTextEmpty(path)) {
            path = FileUtils.addPathEndSeparator(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
        }
        if (path == null) {
            path = "";
        }
        return path;
    }

    private QFile getSaveFile() {
        // File-type index 6 gives the directory that holds storage.cfg; when that path cannot be
        // resolved, no settings file is used.
        if (Util4Common.isTextEmpty(getFilePath(6)))
            return null;

        return new QFile(getFilePath(6), "storage.cfg");
    }

    /**
     * @return null or 包含给定路径的存储路径
     */
    private String getStoragePathForPath(String path) {
        // Plain substring test, taking the first volume in list order whose path occurs anywhere
        // in the given path.
        if (!Util4Common.isTextEmpty(path)) {
            for (StorageVolume volume : mStorageVolumesList) {
                String storagePath = volume.getPath();
                if (path.contains(storagePath)) {
                    return storagePath;
                }
            }
        }
        return null;
    }

    private boolean isMounted(String action) {
        return action.equals(Intent.ACTION_MEDIA_MOUNTED)
                || action.equals(MEDIA_MOUNTED_COAGENT);
    }

    /**
     * 判断给定路径是否属于当前有效存储路径中的一个
     */
    private boolean isStoragePathAvailable(String path) {
        // Needs an exact case-insensitive match with a volume path, so the given path has to use
        // the same form, including the trailing separator, as the stored volume paths.
        if (!Util4Common.isTextEmpty(path)) {
            for (StorageVolume volume : mStorageVolumesList) {
                String storagePath = volume.getPath();
                if (path.equalsIgnoreCase(storagePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 读取存储设置
     */
    private String readStorageSetting() {
        // The preference value wins, and the file is read only when the preference is empty;
        // either way the result may be null.
        String backUpPath = ConfigPreferences.getInstance().getBigDataStoragePath();
        // 如果preference中没有大内容存储的路径，则从文件中读取
        if (Util4Common.isTextEmpty(backUpPath)) {
            backUpPath = readStorageSettingFromFile();
        }
        return backUpPath;
    }

    private String readStorageSettingFromFile() {
        QFile saveFile = getSaveFile();
        if (saveFile != null && saveFile.exists()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(saveFile.getFile()));
                String line = in.readLine();
                // Reading stops at end of file or at the first empty line. The first line that
                // starts with the prefix wins, so "path=/storage/sdcard1/" yields
                // "/storage/sdcard1/"; every exception is logged and gives null.
                while (line != null && line.length() > 0) {
                    if (line.startsWith(FILE_PATH)) {
                        return line.substring(FILE_PATH.length());
                    }
                    line = in.readLine();
                }
            } catch (FileNotFoundException e) {
                MLog.e(TAG, e);
            } catch (Exception e) {
                MLog.e(TAG, e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Falls back to the current root when the requested root is empty or is not one of the main
     * volumes. The chosen root always ends in a separator, and the cached big-data main path is
     * dropped so that it is rebuilt from the new root.
     */
    private void setBigDataStorage(String bigDataStoragePath, boolean isWriteToPreference) {
        // 如果待设置的目录有效且属于当前有效存储路径；否则用当前的存储路径
        if (!Util4Common.isTextEmpty(bigDataStoragePath)
                && isStoragePathAvailable(bigDataStoragePath)) {
            mCurrentBigDataStoragePath = bigDataStoragePath;
        } else {
            mCurrentBigDataStoragePath = mCurrentStoragePath;
        }
        mCurrentBigDataStoragePath = FileUtils.addPathEndSeparator(mCurrentBigDataStoragePath);
        if (isWriteToPreference) {
            // Persisting touches preferences and a file, so it runs off the calling thread; it
            // writes whatever mCurrentBigDataStoragePath holds when the job runs.
            JobDispatcher.doOnBackground(new Runnable() {

                @Override
                public void run() {
                    writeStorageSetting();
                }
            });
        }
        mCacheBigDataPath = null;
    }

    /**
     * Rebuilds both sorted lists, with the primary external storage path passed to the sort, then
     * picks the current and backup roots. Only the first call, with isInit, restores the big-data
     * root. It then clears the caches, broadcasts the change when it is not the first call and
     * this is the main service, and calls the mount listener, all while holding mVolumesLock. Any
     * exception is logged, so a failure part-way leaves the fields that were already replaced.
     */
    private void updateStorageVolumes(boolean isRemove,boolean isInit) {
        try {
            synchronized (mVolumesLock) {
                MLog.i(TAG, "localMeiaScan updateStorageVolumes");
                String defaultPath = FileUtils.addPathEndSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
                HashSet<StorageVolume> allVolumes = StorageUtils.obtainStorageVolumes(mContext);
                HashSet<StorageVolume> mainVolumes = StorageUtils.convertPath(mContext, allVolumes, FilePathConfig.MainDirPath);
                mRawStorageVolumeList = StorageUtils.sortVolumes(allVolumes, defaultPath);
                mStorageVolumesList = StorageUtils.sortVolumes(mainVolumes, defaultPath);
                mCurrentStoragePath = getDefaultStorage();
                mBackUpStoragePath = getBackUpStorage();
                if(isInit) {
                    setBigDataStorage(readStorageSetting(), mIsMainService);
                }
                checkPaths();
                MLog.i(TAG, "localMeiaScan sendBroadcast remove:" + isRemove + ", isInit:" + isInit);
                if (!isInit) {
                    if (mIsMainService) {
                        MLog.i(TAG, "localMeiaScan sendBroadcast ");
                        Intent intent = new Intent(BroadcastAction.ACTION_SDCARD_STATE_CHANGED);
                        intent.putExtra(SCAN_REMOVE_KEY, isRemove);
                        mContext.sendBroadcast(intent);
                    }
                }
                if (mountCallback != null) {
                    mountCallback.onMountChange(isRemove);
                }
            }
        } catch (Exception e) {
            MLog.i(TAG, " updateStorageVolumes :" + e.getMessage());
        }
    }

    private void writeStorageSetting() {
        ConfigPreferences.getInstance().setBigDataStoragePath(mCurrentBigDataStoragePath);
        writeStorageSettingToFile();
    }

    private void writeStorageSettingToFile() {
        QFile saveFile = getSaveFile();
        // Returns early when there is no settings directory or createNewFile reports false, so in
        // that case nothing is written.
        if (saveFile == null || !saveFile.createNewFile()) {
            return;
        }
        RandomAccessFile randSFile = null;
        try {
            randSFile = new RandomAccessFile(saveFile.getFile(), "rw");
            StringBuffer temp = new StringBuffer();
            // writeBytes keeps only the low byte of each char, giving the "path=<root>\n" line
            // that readStorageSettingFromFile parses.
            temp.append(FILE_PATH + mCurrentBigDataStoragePath + '\n');
            randSFile.writeBytes(temp.toString());
        } catch (Exception e) {
            MLog.e(TAG, e);
        } finally {
            if (randSFile != null) {
                try {
                    randSFile.close();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        }
    }

    /**
     * Maps a path under the current root onto the backup root, returning null when the input is
     * null, the current root is empty, the path does not contain the current root, or there is no
     * backup. Example: current "/storage/emulated/0/", backup "/storage/sdcard1/", input
     * "/storage/emulated/0/qqmusic/song/" gives "/storage/sdcard1/qqmusic/song/". With
     * needUpdateStorage true, the backup also becomes the current root and the per-type caches are
     * cleared.
     */
    public String getBackupLocationPath(String relativePath, boolean needUpdateStorage) {
        synchronized (mVolumesLock) {
            if (relativePath == null || Util4Common.isTextEmpty(mCurrentStoragePath)) {
                return null;
            }
            if (relativePath.indexOf(mCurrentStoragePath) < 0) {
                return null;
            }
            if (!Util4Common.isTextEmpty(mBackUpStoragePath)) {
                String newPath = relativePath.replaceAll(mCurrentStoragePath, mBackUpStoragePath);
                if (needUpdateStorage) {
                    mCurrentStoragePath = mBackUpStoragePath;
                    clearCachePaths();
                }
                return newPath;
            }
        }
        return null;
    }

    /**
     * 大数据主目录
     */
    public String getBigDataMainPath() {
        // Built from getMainPath by swapping the first occurrence of the current root for the
        // big-data root. Example: "/storage/emulated/0/qqmusic/" with big-data root
        // "/storage/sdcard1/" gives "/storage/sdcard1/qqmusic/". The result is cached until
        // setBigDataStorage clears it.
        String bigDataMainPath = getMainPath();
        if (!Util4Common.isTextEmpty(bigDataMainPath)) {
            synchronized (mVolumesLock) {
                if (mCacheBigDataPath == null) {
                    mCacheBigDataPath = bigDataMainPath.replaceFirst(mCurrentStoragePath,
                            mCurrentBigDataStoragePath);
                }
                return mCacheBigDataPath;
            }
        }
        return null;
    }

    public String getBigDataStoragePath() {
        synchronized (mVolumesLock) {
            return mCurrentBigDataStoragePath;
        }
    }

    /**
     * 获得指定文件的保存位置
     */
    public String getFilePath(int fileType) {
        // Rejects indexes outside FilePathConfig.PATHS, while the BIGDATA flag for the type
        // decides which root is used. Unlike the FilePathItem overload, nothing is cached, and the
        // directory checks run on every call.
        if ((fileType < 0) || (fileType >= FilePathConfig.PATHS.length)) {
            return null;
        }
        String rootPath = "";
        if (FilePathConfig.BIGDATA[fileType]) {
            rootPath = getBigDataMainPath();
        } else {
            rootPath = getMainPath();
        }
        if (Util4Common.isTextEmpty(rootPath)) {
            return null;
        }
        String filePath = FilePathConfig.PATHS[fileType];
        String path = rootPath + filePath;
        // For types that must be writable, it creates the directory and, if it is still missing,
        // not a directory or not writable, tries the same path under the backup root. As a last
        // resort it uses a private directory from Context.getDir named after the first segment of
        // the relative entry, so those entries must contain File.separator.
        if (FilePathConfig.NEED_CHANGE_PATH_DIR.contains(fileType)) {// 该目录需要确认可读写性
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                String backupPath = getBackupLocationPath(path, false);
                File backupFile = null;
                if (!TextUtils.isEmpty(backupPath)) {
                    backupFile = new File(backupPath);
                    if (!backupFile.exists() || !backupFile.isDirectory()
                            || !backupFile.canWrite()) {
                        // Example: a relative entry "song/" gives the private directory name
                        // "song".
                        String subPathName = filePath.substring(0, filePath.indexOf(File.separator));
                        backupFile = mContext.getDir(subPathName, Context.MODE_PRIVATE);
                    }
                } else {
                    String subPathName = filePath.substring(0, filePath.indexOf(File.separator));
                    backupFile = mContext.getDir(subPathName, Context.MODE_PRIVATE);
                }
                path = backupFile.getAbsolutePath() + File.separator;
            }
        }
        return path;
    }

    public String getFilePath(FilePathItem filePathItem) {
        String rootPath = "";
        if (filePathItem.isBigData()) {
            rootPath = getBigDataMainPath();
        } else {
            rootPath = getMainPath();
        }
        if (com.tencent.qqmusiccommon.util.Util4Common.isTextEmpty(rootPath)) {
            return null;
        }
        int filePathIndex = filePathItem.getIndex();
        // Double-checked caching: an unlocked read first, then a second check and a fill under
        // mVolumesLock. The root is read again inside the lock because it may have changed, and
        // the item index must be below FilePathConfig.PATHS.length.
        String cachedPath = mCachePaths[filePathIndex];
        if (cachedPath == null) {
            synchronized (mVolumesLock) {
                cachedPath = mCachePaths[filePathIndex];
                if (cachedPath == null) {
                    rootPath = filePathItem.isBigData() ? getBigDataMainPath() : getMainPath();
                    if (Util4Common.isTextEmpty(rootPath)) {
                        return null;
                    }
                    cachedPath = rootPath + filePathItem.getPath();
                    mCachePaths[filePathIndex] = cachedPath;
                }
            }
        }
        return cachedPath;
    }


    /**
     * Keeps back 4 blocks and converts to whole mebibytes by integer division. Example: 1004
     * available blocks of 4096 bytes gives (1000 × 4096) / 1048576 = 3.
     */
    public long getFreeBytes(String filePath) {
        StatFs stat = new StatFs(filePath);
        return ((stat.getAvailableBlocks() - 4L) * stat.getBlockSize()) / (1024 * 1024);
    }

    /**
     * 获得文件存储的主路径
     */
    public String getMainPath() {
        // Current root plus the main directory name plus a separator, or null while no root is
        // known.
        String storagePath = getStoragePath();
        if (Util4Common.isTextEmpty(storagePath)) {
            return null;
        }
        return (storagePath + FilePathConfig.MainDirPath) + File.separator;
    }

    /**
     * 获得未经过主目录路径转换的原始存储路径列表
     */
    public ArrayList<String> getRawStoragePaths() {
        // Built once from the raw volume list and then returned as the same list object until
        // checkPaths clears it, so every caller shares one mutable list.
        synchronized (mVolumesLock) {
            if (mCacheRawStoragePaths == null) {
                mCacheRawStoragePaths = new ArrayList<String>();
                for (StorageVolume volume : mRawStorageVolumeList) {
                    mCacheRawStoragePaths.add(volume.getPath());
                }
            }
            return mCacheRawStoragePaths;
        }
    }

    public String getSdCardState() {
        synchronized (mVolumesLock) {
            // Takes the state of the volume whose path matches the current root, ignoring case;
            // with no match, the empty string is cached so the search is not repeated.
            if (mCacheSdCardState == null) {
                for (StorageVolume volume : mStorageVolumesList) {
                    if (volume.getPath().equalsIgnoreCase(mCurrentStoragePath)) {
                        mCacheSdCardState = volume.getState();
                        break;
                    }
                }
            }
            if (mCacheSdCardState == null) {
                mCacheSdCardState = "";
            }
            return mCacheSdCardState;
        }
    }

    /**
     * 获得当前存储根目录
     */
    public String getStoragePath() {
        synchronized (mVolumesLock) {
            MLog.d(TAG, "getStoragePath : " + mCurrentStoragePath);
            return mCurrentStoragePath;
        }
    }

    /**
     * 获得有效状态的存储路径列表
     */
    public ArrayList<String> getStoragePaths() {
        // Shared cached list of main-volume paths, in the same sorted order as the volumes and
        // rebuilt only after checkPaths clears it.
        synchronized (mVolumesLock) {
            if (mCacheStoragePaths == null) {
                mCacheStoragePaths = new ArrayList<String>();
                for (StorageVolume volume : mStorageVolumesList) {
                    mCacheStoragePaths.add(volume.getPath());
                }
            }
            return mCacheStoragePaths;
        }
    }

    /**
     * 获得有效状态的存储volume列表
     */
    public ArrayList<StorageVolume> getStorageVolumes() {
        // Returns a cached copy of the volume list; later rebuilds replace the source list rather
        // than change this copy.
        synchronized (mVolumesLock) {
            if (mCacheStorageVolumes == null) {
                mCacheStorageVolumes = new ArrayList<StorageVolume>();
                for (StorageVolume volume : mStorageVolumesList) {
                    mCacheStorageVolumes.add(volume);
                }
            }
            return mCacheStorageVolumes;
        }
    }

    /**
     * 获取TF卡路径
     */
    public String getTFCardPath() {
        // Parses the output of the mount command. A line qualifies if it mentions fat, fuse or
        // storage and none of the excluded words, and its tokens from the second on are tried. The
        // first existing, writable directory that contains "/", does not contain "data" or "Data"
        // and is not the primary external storage directory is returned. Example: "/dev/fuse
        // /storage/sdcard1 fuse rw 0 0" yields "/storage/sdcard1" if it is writable. When nothing
        // qualifies or reading fails, null is returned.
        String tfCardPath = null;
        Process process = null;
        BufferedReader br = null;
        try {
            File sdcardFile = android.os.Environment.getExternalStorageDirectory();
            process = Runtime.getRuntime().exec("mount");
            InputStream in = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            br = new BufferedReader(isr);
            String s = null;
            while ((s = br.readLine()) != null) {
                if ((s.contains("fat") || s.contains("fuse") || s.contains("storage"))
                        && !s.contains("secure") && !s.contains("asec") && !s.contains("firmware")
                        && !s.contains("shell") && !s.contains("obb") && !s.contains("legacy")
                        && !s.contains("data")) {
                    String[] info = s.split(" ");
                    for (int n = 1; n < info.length; n++) {
                        String pathTmp = info[n];
                        if (pathTmp.contains("/") && !pathTmp.contains("data")
                                && !pathTmp.contains("Data")) {
                            File file = new File(pathTmp);
                            if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                                continue;
                            }
                            if (!pathTmp.equals(sdcardFile.getAbsolutePath())) {
                                tfCardPath = pathTmp;
                                break;
                            }
                        }
                    }
                    if (tfCardPath != null) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util4File.safeClose(br);
            if (process != null) {
                process.destroy();
            }
        }
        return tfCardPath;
    }

    public boolean isSdcardAvailable() {
        // True only when the current root's cached state equals Environment.MEDIA_MOUNTED,
        // ignoring case.
        return getSdCardState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }

    public void programeExit() {
        // Undoes the constructor's registration and should be called at most once, because
        // unregistering a receiver that is not registered throws.
        mContext.unregisterReceiver(mIntentReceiver);
    }

    /**
     * 设置大内容存储路径
     *
     * @param bigDataStoragePath 大内容存储路径
     * @param isSaveToFile       是否保存到文件
     */
    public boolean setBigDataStoragePath(String bigDataStoragePath, boolean isSaveToFile) {
        // Always returns true. With isSaveToFile, the chosen root is written to preferences and
        // storage.cfg in the background, and the path caches are then cleared so the getters pick
        // up the new root.
        synchronized (mVolumesLock) {
            setBigDataStorage(bigDataStoragePath, isSaveToFile);
            checkPaths();
            return true;
        }
    }

    public void setMountListener(StorageMountCallback mountCallback) {
        // Holds one listener, replacing any earlier one; it is called from updateStorageVolumes,
        // both in the constructor and on the background thread after each broadcast.
        this.mountCallback = mountCallback;
    }

}
