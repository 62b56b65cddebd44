/*
 * Keeps a database of media directories (buckets) and their files in step with storage. All
 * scanning runs on one background HandlerThread. The public start methods post messages, and
 * handleScanMessage runs each one in turn on that thread. postBeginScan and postFinishScan wrap
 * every job: they start and reset the native scanner and deliver start and end callbacks, on the
 * main thread by default. A full scan walks each root, filters the directories, inserts their
 * files and then the directories themselves. An incremental scan compares cached modification
 * times with the disk, rescans directories that changed and deletes the ones that vanished.
 * cachedDirs, changedDirs and pendingRemovals are shared by these steps. Progress reaches callers
 * through scanState, the counters and scanTips.
 */
package app.localalbum.scanner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusic.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.Resource;

import androidx.lifecycle.MutableLiveData;

import app.localmusic.scan.LocalMusicDataManager;
import app.localmusic.scan.ProfilerManager;
import app.media.scan.scanner.SupportedTypes;
import app.res.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocalFileCacheManager<T> {
    /**
     * This is the singleton created lazily by getInstance. The Context given on the first call is
     * the one kept.
     */
    public static LocalFileCacheManager instance = null;
    /**
     * Progress text is set with postValue, so the worker thread can update it.
     */
    public static MutableLiveData<String> scanTips = new MutableLiveData<String>();
    public ScanListener scanListener;
    public Context context;
    public LocalAlbumDbHelper dbHelper;
    public HandlerThread scanThread;
    public Handler scanHandler;
    /**
     * Maps each directory's path to its FileInfo. collectChangedDirs loads it from the database
     * when it is empty, and preHandleNewDirs adds every directory it processes.
     */
    public HashMap<String, FileInfo> cachedDirs = new HashMap<String, FileInfo>();
    /**
     * Holds the directories whose modification time changed. updateFileDirs consumes this list and
     * then clears it.
     */
    public ArrayList<FileInfo> changedDirs = new ArrayList<FileInfo>();
    /**
     * Holds the directories that no longer exist on disk. updateFileDirs deletes their bucket rows
     * and their files.
     */
    public ArrayList<FileInfo> pendingRemovals = new ArrayList<FileInfo>();
    /**
     * When true, start and end callbacks are posted to the main looper; when false, they run on
     * the scan thread.
     */
    public boolean notifyOnMain = true;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<ScanListener> listeners = new ArrayList<ScanListener>();
    /**
     * Set to 1 once a scan's start callback runs and back to 0 when its end runs. The start
     * methods ignore requests while it is 1.
     */
    public int scanState = 0;
    /**
     * Collects the file paths removed during incremental updates, together with whatever
     * removeFilesOfDirs returns. startIncrementalScan replaces this list.
     */
    public ArrayList<String> newDirPaths = new ArrayList<String>();
    public ArrayList<FileInfo> allRemovedDirs = new ArrayList<FileInfo>();
    /**
     * This counter and the two below grow across calls to preHandleNewDirs until resetCounters
     * sets them back to zero.
     */
    public int scannedDirCount = 0;
    public int totalDirCount = 0;
    public int totalFileCount = 0;

    public static LocalFileCacheManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (LocalFileCacheManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new LocalFileCacheManager(context);
        }
        return instance;
    }

    public LocalFileCacheManager(Context context) {
        this.context = context;
        this.dbHelper = new LocalAlbumDbHelper(context);
        
        // One looper runs every scan job, one at a time. A job queued while another is running
        // waits; it never overlaps.
        this.scanThread = new HandlerThread("ScanWorker");
        this.scanThread.start();
        
        this.scanHandler = new Handler(this.scanThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LocalFileCacheManager.this.handleScanMessage(msg.what, msg.obj);
            }
        };
    }

    public final void handleScanMessage(int what, Object obj) {
        // Message codes: 0 is a full scan of the given roots, 1 is an incremental pass over all
        // cached directories, and 2 and 3 both update the single directory path in obj. Only case
        // 0 reports true to the start callback. The other cases pass their update result to the
        // end callback.
        switch (what) {
            case 0:
                postBeginScan(true);
                // Passing -1 for both values shows the tip text without a count.
                showScanProgress(-1, -1);
                scanDirAndSave((ArrayList<String>) obj);
                postFinishScan(true);
                break;
            case 1:
                postBeginScan(false);
                ArrayList<String> dirs = (ArrayList<String>) obj;
                boolean success = updateFiles();
                postFinishScan(success);
                break;
            case 2:
                postBeginScan(false);
                String dirPath = (String) obj;
                boolean result = updateFileDir(dirPath);
                postFinishScan(result);
                break;
            case 3:
                postBeginScan(false);
                String path = (String) obj;
                boolean updated = updateFileDir(path);
                postFinishScan(updated);
                break;
        }
    }
    
    /**
     * For each root: a recursive native scan runs, the directories are filtered, preHandleNewDirs
     * inserts their files and caches them, and then the bucket rows are inserted. Buckets go in
     * last, so the rows carry the file counts that preHandleNewDirs set.
     */
    public final void scanDirAndSave(ArrayList<String> dirs) {
        MLog.d("LocalFileCacheManager", "scanDirAndSaveToDb dirs " + dirs);
        
        for (String dir : dirs) {
            MLog.d("LocalFileCacheManager", "dir:--- " + dir);
            
            ArrayList<FileInfo> allNewDirs = null;
            try {
                allNewDirs = NativeFileScanner.scanDirs(dir, true);
                ProfilerManager.getInstance().getProfiler("scanner_speed_test").logElapsedLabeled("Scan Directories Finish.");
            }
            catch (Exception e) {
                MLog.e("LocalFileCacheManager", "scanDirAndSaveToDb error " + e.getMessage());
                MLog.e("LocalFileCacheManager", e);
            }
            
            // A root whose native scan threw an exception is logged and skipped, and the remaining
            // roots are still scanned.
            if (allNewDirs == null) {
                continue;
            }
            
            MLog.d("LocalFileCacheManager", "Scan dir----->" + dir + " size:" + allNewDirs.size());
            allNewDirs = filterDirs(allNewDirs);
            preHandleNewDirs(allNewDirs);
            ProfilerManager.getInstance().getProfiler("scanner_speed_test").logElapsedLabeled("Scan Files And Insert Files Into DB Finish.");
            dbHelper.insertBuckets(allNewDirs);
            ProfilerManager.getInstance().getProfiler("scanner_speed_test").logElapsedLabeled("Insert Directories Into DB Finish.");
            LocalMusicDataManager.getInstance().updateScanAllPathCount();
        }
    }
    
    /**
     * collectChangedDirs fills the work lists and updateFileDirs applies them. Any exception makes
     * the result false.
     */
    public final boolean updateFiles() {
        MLog.d("LocalFileCacheManager", "updateFiles");
        
        boolean updated = false;
        try {
            collectChangedDirs();
            updated = updateFileDirs();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return updated;
    }
    
    /**
     * For an uncached path, a new FileInfo holding only the path is processed. For a cached path,
     * the method returns false if the directory is missing or its time is unchanged. For example,
     * cached 1000 and disk 1000 gives false; disk 2000 stores 2000 and rescans. The work lists are
     * cleared first, so only this directory is processed.
     */
    public final boolean updateFileDir(String path) {
        MLog.d("LocalFileCacheManager", "updateFileDir");
        
        boolean updated = false;
        try {
            FileInfo existingInfo = cachedDirs.get(path);
            FileInfo dirInfo = existingInfo;
            
            if (existingInfo == null) {
                dirInfo = new FileInfo();
                dirInfo.setFilePath(path);
            }
            else {
                long modTime = NativeFileScanner.getFileModifiedTime(path);
                if (modTime == -1L) {
                    return false;
                }
                
                if (modTime == existingInfo.getLastModTime()) {
                    return false;
                }
                
                existingInfo.setModTime(modTime);
            }
            
            changedDirs.clear();
            pendingRemovals.clear();
            changedDirs.add(dirInfo);
            updated = updateFileDirs();
        }
        catch (Exception e) {
            MLog.e("LocalFileCacheManager", "updateFileDir ERROR");
            e.printStackTrace();
        }
        
        return updated;
    }
    
    /**
     * Returns false only when there is nothing to do. Otherwise it rescans each changed directory
     * and writes the differences to the database.
     */
    public final boolean updateFileDirs() {
        MLog.d("LocalFileCacheManager", "updateFileDirs");
        
        if (changedDirs.isEmpty() && pendingRemovals.isEmpty()) {
            MLog.d("LocalFileCacheManager", "updateFileDirs mAllChangedMap is empty!");
            return false;
        }
        
        ArrayList<FileInfo> additionalDirs = new ArrayList<FileInfo>();
        ArrayList<FileInfo> removedDirs = new ArrayList<FileInfo>();
        ArrayList<String> removedFiles = new ArrayList<String>();
        
        for (FileInfo changedDir : changedDirs) {
            String dirPath = changedDir.getFilePath();
            ArrayList<FileInfo> subDirs = NativeFileScanner.scanDirs(dirPath, false);
            
            // Each direct subdirectory that is not yet cached is scanned again without recursion,
            // and the results are queued in additionalDirs to be treated as new directories.
            if (subDirs != null && subDirs.size() > 0) {
                for (FileInfo subDir : subDirs) {
                    String subDirPath = subDir.getFilePath();
                    if (cachedDirs.containsKey(subDirPath)) {
                        continue;
                    }
                    
                    ArrayList<FileInfo> subDirInfo = NativeFileScanner.scanDirs(subDirPath, false);
                    if (subDirInfo != null && subDirInfo.size() > 0) {
                        additionalDirs.addAll(subDirInfo);
                    }
                }
            }
            
            int originalType = changedDir.getType();
            ArrayList<FileInfo> newFiles = NativeFileScanner.scanFiles(dirPath);
            newFiles = filterFiles(newFiles);
            
            // The type is recomputed from the filtered file list: 1 if any file remains, otherwise
            // 0.
            int newType;
            if (newFiles == null || newFiles.size() == 0) {
                newType = 0;
            } else {
                newType = 1;
            }
            
            changedDir.setType(newType);
            if (newType == 1) {
                changedDir.setFileCount(newFiles.size());
            } else {
                changedDir.setFileCount(0);
            }
            
            // A flip in type selects the action. 0 to 1 inserts all files. 1 to 0 queues the
            // directory for file removal. 1 to 1 compares against the database. 0 to 0 only gets
            // its bucket row updated below.
            boolean isNewDir = newType != originalType;
            if (isNewDir && newType == 1) {
                MLog.e("LocalFileCacheManager", "-----new dir------------------------------------------");
                dbHelper.insertFiles(newFiles, ScannerUtils.hashLowerName(dirPath));
            }
            
            if (isNewDir && newType == 0) {
                removedDirs.add(changedDir);
            }
            
            if (!isNewDir && newType == 1) {
                // The map starts with every file now on disk. Each database row either marks the
                // file as removed, if it is gone from disk, or drops it from the map as already
                // known. Whatever is left is new. For example, disk {a,b} and database {a,c} with
                // c gone removes c and inserts only b.
                HashMap<String, FileInfo> fileMap = new HashMap<String, FileInfo>();
                for (FileInfo file : newFiles) {
                    fileMap.put(file.getFilePath(), file);
                }
                
                Cursor cursor = queryFilesByDir(ScannerUtils.hashLowerName(dirPath));
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String filePath = cursor.getString(0);
                            if (NativeFileScanner.getFileModifiedTime(filePath) == -1L) {
                                removedFiles.add(filePath);
                            } else if (fileMap.containsKey(filePath)) {
                                fileMap.remove(filePath);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                dbHelper.insertFilesFromMap(fileMap, ScannerUtils.hashLowerName(changedDir.getFilePath()));
            }
        }
        
        // Vanished directories lose their bucket rows first. Emptied directories are added after
        // that, so they lose only their files and keep their rows, which updateBuckets then marks
        // as type 0.
        dbHelper.removeBuckets(pendingRemovals);
        pendingRemovals.addAll(removedDirs);
        allRemovedDirs.addAll(removedDirs);
        
        if (pendingRemovals.size() > 0) {
            this.newDirPaths.addAll(dbHelper.removeFilesOfDirs(pendingRemovals));
        }
        
        if (removedFiles.size() > 0) {
            dbHelper.removeFiles(removedFiles);
            this.newDirPaths.addAll(removedFiles);
        }
        
        dbHelper.updateBuckets(changedDirs);
        // Newly found directories follow the full-scan path: their files are inserted and they are
        // cached, and then their bucket rows are inserted.
        preHandleNewDirs(additionalDirs);
        dbHelper.insertBuckets(additionalDirs);
        
        // Both lists are emptied so the next call starts from nothing.
        changedDirs.clear();
        pendingRemovals.clear();
        return true;
    }
    
    public final void collectChangedDirs() {
        MLog.d("LocalFileCacheManager", "getAllChangedDirs");
        
        // The cache is read from the database only while it is empty. After that, the in-memory
        // copy is used.
        if (cachedDirs.isEmpty()) {
            cachedDirs = dbHelper.queryBuckets();
        }
        
        changedDirs.clear();
        pendingRemovals.clear();
        allRemovedDirs.clear();
        
        Iterator<Map.Entry<String, FileInfo>> it = cachedDirs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FileInfo> entry = it.next();
            FileInfo dir = entry.getValue();
            long modTime = NativeFileScanner.getFileModifiedTime(dir.getFilePath());
            
            if (modTime == -1L) {
                pendingRemovals.add(dir);
                allRemovedDirs.add(dir);
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is being walked.
                it.remove();
            }
            else if (modTime != dir.getLastModTime()) {
                // The new time is stored even for paths that isPathAllowed rejects. Those paths
                // are then not reconsidered until they change again.
                dir.setModTime(modTime);
                if (FileScanUtil.isPathAllowed(dir.getFilePath())) {
                    MLog.e("LocalFileCacheManager", "dir change!!! " + dir);
                    changedDirs.add(dir);
                }
            }
        }
    }
    
    public final void preHandleNewDirs(ArrayList<FileInfo> dirs) {
        MLog.d("LocalFileCacheManager", "preHandleNewDirs");
        
        if (dirs == null) {
            MLog.d("LocalFileCacheManager", "preHandleNewDirs dirs is null skip....");
            return;
        }
        
        String profilerTag = "preHandleNewDirs " + dirs.size();
        ProfilerManager.getInstance().getProfiler(profilerTag).start();
        
        try {
            dirs = filterDirs(dirs);
            
            Iterator<FileInfo> it = dirs.iterator();
            // The total grows by the filtered count and the current number goes up once per
            // directory. For example, calls with 3 and then 2 directories show 1/3 to 3/3 and then
            // 4/5 and 5/5, unless resetCounters runs in between.
            totalDirCount += dirs.size();
            while (it.hasNext()) {
                showScanProgress(++scannedDirCount, totalDirCount);
                FileInfo dir = it.next();
                
                // Only type 1 directories are scanned for files. The filtered count becomes the
                // directory's file count.
                if (dir.getType() == 1) {
                    ArrayList<FileInfo> files = filterFiles(NativeFileScanner.scanFiles(dir.getFilePath()));
                    if (files != null && !files.isEmpty()) {
                        dir.setFileCount(files.size());
                        totalFileCount += files.size();
                        dbHelper.insertFiles(files, ScannerUtils.hashLowerName(dir.getFilePath()));
                        if (SupportedTypes.debugStatus) {
                            MLog.d("LocalFileCacheManager", "dir: " + dir + "  scan files size : " + files.size());
                        }
                    } else if (SupportedTypes.debugStatus) {
                        MLog.e("LocalFileCacheManager", "files is null or empty !!! dir:  " + dir.getFilePath());
                    }
                } else if (SupportedTypes.debugStatus) {
                    MLog.d("LocalFileCacheManager", "dir has no files: " + dir.getFilePath());
                }
                // Every processed directory is cached, including those without files.
                cachedDirs.put(dir.getFilePath(), dir);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        MLog.d("LocalFileCacheManager", "preHandleNewDirs scanedDirCount: " + scannedDirCount + " file_total_count: " + totalFileCount);
        ProfilerManager.getInstance().getProfiler(profilerTag).logElapsedUnlabeled();
    }
    
    public final ArrayList<FileInfo> filterFiles(ArrayList<FileInfo> files) {
        // With no filter configured, or a null list, the same list object is returned unchanged.
        // Otherwise a new filtered list is built.
        if (FilterUtil.getFileFilter() == null || files == null) {
            return files;
        }
        
        ArrayList<FileInfo> filteredFiles = new ArrayList<FileInfo>();
        for (FileInfo file : files) {
            if (FilterUtil.isFileValid(file.getFilePath())) {
                filteredFiles.add(file);
            }
        }
        return filteredFiles;
    }
    
    public final ArrayList<FileInfo> filterDirs(ArrayList<FileInfo> dirs) {
        if (FilterUtil.getFileFilter() == null || dirs == null) {
            return dirs;
        }
        
        ArrayList<FileInfo> filteredDirs = new ArrayList<FileInfo>();
        for (FileInfo dir : dirs) {
            if (FilterUtil.isDirValid(dir.getFilePath())) {
                filteredDirs.add(dir);
            }
        }
        return filteredDirs;
    }
    
    public final void postBeginScan(final boolean isFullScan) {
        // The native scanner is started on the calling scan thread before any callback is posted,
        // so it is ready for the job in either notify mode.
        NativeFileScanner.initScanner();
        if (notifyOnMain) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    beginScan(isFullScan);
                }
            });
        }
        else {
            beginScan(isFullScan);
        }
    }
    
    public final void beginScan(boolean isFullScan) {
        scanState = 1;
        notifyScanStart(isFullScan);
    }
    
    public final void postFinishScan(final boolean isFullScan) {
        if (notifyOnMain) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishScan(isFullScan);
                }
            });
        }
        else {
            finishScan(isFullScan);
        }
        // The reset runs right after posting. With notifyOnMain, the end callbacks may therefore
        // run after the scanner has been reset.
        NativeFileScanner.resetScanner();
    }
    
    public final void finishScan(boolean isFullScan) {
        MLog.e("LocalFileCacheManager", "finishScan!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        scanState = 0;
        notifyScanEnd(isFullScan);
        // Registered listeners are dropped after each scan ends, so addListener covers a single
        // scan. scanListener is kept.
        synchronized (listeners) {
            listeners.clear();
        }
    }
    
    public void setNotifyOnMain(boolean notifyOnMain) {
        this.notifyOnMain = notifyOnMain;
    }
    
    public void startAllScan(ArrayList<String> dirs) {
        MLog.d("LocalFileCacheManager", "startAllScan");
        // This check sees only a scan that has already begun. Requests made before then are queued
        // and run in turn.
        if (scanState == 1) {
            MLog.i("LocalFileCacheManager", "startScan isScanning");
            return;
        }
        Message msg = this.scanHandler.obtainMessage();
        msg.what = 0;
        msg.obj = dirs;
        this.scanHandler.sendMessage(msg);
    }

    public void startIncrementalScan(ArrayList<String> scanPaths) {
        // The list is replaced even when the request is then ignored because a scan is running.
        this.newDirPaths = new ArrayList<String>();
        if (scanState == 1) {
            MLog.i("LocalFileCacheManager", "startScan isScanning");
            return;
        }
        Message msg = this.scanHandler.obtainMessage();
        msg.what = 1;
        msg.obj = scanPaths;
        this.scanHandler.sendMessage(msg);
    }
    
    public Cursor getDirCursor() {
        return dbHelper.queryBucketsCursor();
    }
    
    public Cursor getFileCursor() {
        return dbHelper.queryFilesCursor();
    }
    
    public void resetDbHelper() {
        dbHelper.deleteDatabase();
        dbHelper = new LocalAlbumDbHelper(context);
    }
    
    public void setScanListener(ScanListener listener) {
        scanListener = listener;
    }
    
    public Cursor queryFilesByDir(String dirHash) {
        return dbHelper.queryFilesInBucket(dirHash);
    }
    
    public void addListener(ScanListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
    
    public final List<ScanListener> getListeners() {
        return listeners;
    }
    
    public void removeDirs(List<String> dirs) {
        // The raw cast requires callers to pass an ArrayList; any other List throws a
        // ClassCastException.
        dbHelper.removeFiles((ArrayList) dirs);
    }
    
    public long getCachedCount() {
        return dbHelper.countBuckets();
    }
    
    public boolean hasCacheFile() {
        return new File(dbHelper.dbPath).exists();
    }
    
    /**
     * Returns true only when no scan has begun and the database reports it is empty.
     */
    public boolean isIdle() {
        if (scanState == 1) {
            return false;
        }
        
        return dbHelper.isDbEmpty();
    }
    
    public final void notifyScanStart(boolean isFullScan) {
        // The scanner is initialised and reset on the scan thread by postBeginScan and
        // postFinishScan.
        
        if (scanListener != null) {
            scanListener.onScanStart(isFullScan);
        }
        
        // The single scanListener is called first, then each registered listener while the list
        // lock is held.
        synchronized (listeners) {
            List<ScanListener> listenerList = getListeners();
            if (listenerList != null) {
                for (ScanListener listener : (List<ScanListener>) listenerList) {
                    if (listener != null) {
                        listener.onScanStart(isFullScan);
                    }
                }
            }
        }
    }
    
    public void notifyScanEnd(boolean isFullScan) {
        MLog.d("LocalFileCacheManager", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@notifyScanEnd");
        
        if (scanListener != null) {
            scanListener.onScanEnd(isFullScan);
        }
        
        synchronized (listeners) {
            List<ScanListener> listenerList = getListeners();
            if (listenerList != null) {
                for (ScanListener listener : (List<ScanListener>) listenerList) {
                    if (listener != null) {
                        listener.onScanEnd(isFullScan);
                    }
                }
            } else {
                MLog.e("LocalFileCacheManager", " listener is null broad cast ");
                sendScanFinishBroadcast();
            }
        }
    }
    
    public final void showScanProgress(int current, int total) {
        String tips = Resource.getString(StringRes.local_song_full_scanning_tips);
        // For example, current 3 and total 10 posts the tip text followed by "(3/10)".
        if (current != -1 && total != -1) {
            scanTips.postValue(tips + "(" + current + "/" + total + ")");
        } else {
            scanTips.postValue(tips);
        }
    }
    
    public final void sendScanFinishBroadcast() {
        Intent intent = new Intent();
        intent.setAction("FILE_SCAN_FINISH");
    }
    
    public void resetCounters() {
        // This restarts the progress numbering that preHandleNewDirs accumulates.
        scannedDirCount = 0;
        totalFileCount = 0;
        totalDirCount = 0;
    }
    
    /**
     * onScanStart gets true only for full scans. onScanEnd gets whatever flag the job passed to
     * postFinishScan, which is the update result for the incremental and single-directory jobs.
     */
    public interface ScanListener {
        void onScanStart(boolean isFullScan);
        void onScanEnd(boolean isFullScan);
    }
}
