/*
 * Finds local audio files and stores them in the local song database. A scan collects candidates
 * from MediaStore and from a filtered walk of the disk, drops those already stored, fills in
 * duration, quality and size, stores the new songs with sequential ids and prunes entries whose
 * files are gone. Callers start it with scanSongs: setup runs on the calling thread, the scan runs
 * on a dedicated handler thread, and the scanner's end callback drives runProcessResults. A static
 * scanning flag stops scans from overlapping, and a three-minute main-thread timeout forces
 * processing and a reset if the scanner stalls. Afterwards the main thread clears the state, may
 * look up song details for paths that yield a SysaZa record, backfills missing durations and
 * starts a new scan if the filter settings changed in the meantime.
 */
package app.localmusic.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.business.song.parser.SongInfoParser;
import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.core.song.SongInfoHelper;
import com.tencent.qqmusic.data.db.ScanRecordTable;
import com.tencent.qqmusic.data.entity.CacheFolderSongInfo;
import com.tencent.qqmusic.data.mymusic.LocalMusicDBOperation;
import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.channelbus.ChannelBus;
import com.tencent.qqmusiccommon.channelbus.Event;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiclite.business.song.SongKey;

import app.res.InstanceManager;
import app.db.LocalDBAdapter;
import app.sysaza.SysaZa;
import app.sysaza.SysaZaUtil;
import app.importer.SongImportManager;
import app.localalbum.scanner.LocalFileCacheManager;
import app.localalbum.scanner.LocalFileScanner;
import app.localalbum.scanner.ScannerUtils;
import app.localalbum.scanner.FileScanUtil;
import app.media.scan.scanner.SupportedTypes;
import app.media.scan.MediaScannerManager;
import app.media.scan.ScanPreferences;
import app.request.xml2.MatchManager;
import app.request.xml2.MediaDurationHelper;
import app.radio.songurl.SongInfoQuery;
import music.folder.manager.SpecialFolderManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class LocalMusicDataManager extends InstanceManager
{
    private static final String TAG = "LocalMusicDataManager";

   /**
    * Lazily created singleton; see getInstance.
    */
   private static LocalMusicDataManager instance;
    private static Context appContext;
    
    /**
     * Written on the calling thread and read on the scan and main threads, hence volatile.
     * initScanStatus clears it before startScanThread sets the requested mode.
     */
    private static volatile boolean autoScan;
    /**
     * Set by initScanStatus and cleared by resetScanState. startScanThread checks it under the
     * instance lock, so only one scan starts at a time. The timeout and runProcessResults read it
     * to tell whether the timeout already ended the scan.
     */
    private static volatile boolean scanning;
    
    private Handler scanHandler;
    private Handler afterScanHandler;
    private LocalFileScanner<SongInfo> scanner;
    private FilterUtil.IFileFilter fileFilter;
    private FilterUtil.IDirFilter dirFilter;
    /**
     * Despite its name, this is the next id given to a newly stored song. It is loaded from
     * ScanPreferences and written back after each batch in saveNewSongs.
     */
    private long minFileId=0;
    
    private ScanRecordTable scanRecordTable = null;
    private List<String> pendingPaths = new ArrayList();
    /**
     * Paths that are stored or were already accepted in this pass. getScannedPaths refills it from
     * the database and resetScanState empties it.
     */
    private HashMap<String, Boolean> scannedPaths = new HashMap();
    private HashMap<String, SongInfo> songsByPath = new HashMap();
    
    /**
     * Snapshot of the stored songs taken by getScannedPaths; syncMediaToDb later walks it to drop
     * entries whose files are missing.
     */
    private ArrayList<SongInfo> songList = new ArrayList();
    private boolean filterSmallFiles = false;
    private boolean filterShortSongs = false;

    private LocalDBAdapter songDatabaseHandle;
    /**
     * Files rejected by size, duration or filtered directory during this scan; initFilterCondition
     * starts it empty on each scan.
     */
    private List<String> excludedPaths;
    private List<String> filteredDirs;
    private ArrayList<String> allowedSuffixes = null;
    /**
     * Songs found through MediaStore, keyed by path. The file filter skips these paths so the disk
     * walk doesn't produce them a second time.
     */
    private HashMap<String, SongInfo> scannedSongs = new HashMap<>();
    
    /**
     * 1 while a scan is set up or running, 3 once runProcessResults has stored its results.
     */
    public int scanState = 1;
    
    volatile int totalFound = 0;
    volatile int scannedFileCount = 0;
    volatile int localSongCount = 0;
    volatile int scanAllPathCount = 0;
    volatile int newSongCount = 0;
    
    long lastScanStartTime = 0;
    long lastScanEndTime= 0;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private long scanCounter = 0;
    private Runnable timeoutTask;
    private boolean scanRunFlag = false;
    int filteredCount = 0;
    int importedCount = 0;
    int newScanCount = 0;
    /**
     * Created for each batch by initMetadataRetriever and released afterwards; extractDuration
     * returns -1 while it is null.
     */
    MediaMetadataRetriever metadataRetriever = null;
    /**
     * Maps the server-side key of each new song's SysaZa record to the stored song;
     * startSongInfoQuery sends these keys for lookup.
     */
    private final Map<SongKey, SongInfo> songKeyMap = new HashMap();
    int sysaZaCount = 0;
    float totalSongCount = 0;
    private boolean firstScan = false;
    
	public static synchronized LocalMusicDataManager getInstance()
    {
        if (instance == null) {
            instance = new LocalMusicDataManager();
        }

        return instance;
    }
    /**
     * Records a rejected path once. Creates the list on first use, since it can still be null
     * before initFilterCondition has run.
     */
    private void addExcludedPath(String path)
    {
        if (excludedPaths == null) {
            excludedPaths = new ArrayList();
        }
        
        if (!excludedPaths.contains(path)) {
        	excludedPaths.add(path);
        }
    }
    /**
     * Lists only the direct children of each filtered directory. The listing result is discarded;
     * the filter is used for its side effect of recording every child with a supported suffix as
     * excluded. Needs filteredDirs and allowedSuffixes from initFilterCondition.
     */
    private void scanFilteredDirs() {
        for (String filterDir : filteredDirs) {
            File fileDir = new File(filterDir);
            if (fileDir.isDirectory()) {
                fileDir.listFiles(new FileFilter()
                {
                    public boolean accept(File pathname)
                    {
                        String filePath = pathname.getAbsolutePath();
                        boolean allowVal = matchesAllowedSuffix(filePath);
                        if (allowVal) {
                            addExcludedPath(filePath);
                        }
						return allowVal;
                    }
                });
            }

        }

    }
    
    
    /**
     * With duration filtering on, songs under one minute are rejected and recorded: 45000 ms is
     * dropped. A duration of 0, or the -1 that extractDuration returns for an unreadable file, is
     * kept, as is any duration when the option is off.
     */
    public boolean filterShortSong(String filePath, long duration) {
        if (filterShortSongs && (duration < 60000) && (duration > 0)) {
            MLog.d("LocalMusicDataManager", "filterDuration, song duration: " + duration + " too short, filter it: " + filePath);
            addExcludedPath(filePath);
            return true;
        } else {
            return false;
        }

    }
	
	
	public boolean isOnlineBufferFile(String pathLocal)
    {
        return pathLocal.contains(FileConfig.getOnlineBufferFileName());
    }
	
    /**
     * Empty files are always rejected. With size filtering on, files up to 100 KiB are rejected
     * and recorded as well: 102400 bytes is filtered, 102401 passes.
     */
    private boolean isFilteredFile(File file)
    {
        if (file.length() <= 0)
            return true;

        if (filterSmallFiles)
        {
            if (file.length() > 100 * 1024)
                return false;

            MLog.d("LocalMusicDataManager","filterSize:" + file.getAbsolutePath());
		    addExcludedPath(file.getAbsolutePath());
            return true;
        } else
        {
            return false;
        }
    }
    
    /**
     * Same rule as isFilteredFile, applied to a size the caller already knows, and without
     * logging.
     */
    public boolean isFilteredBySize(String filePath, long size) {
        if (size <= 0)
            return true;

        if (filterSmallFiles)
        {
            if (size > 100 * 1024)
                return false;

			addExcludedPath(filePath);
            return true;
        } else
        {
            return false;
        }
    }
    
    /**
     * Reads the duration metadata in milliseconds. Returns -1 when no retriever exists, when the
     * tag is empty, or when setDataSource or parseLong throws, since both throw RuntimeException
     * subtypes.
     */
    public long extractDuration( String filePath) {
        long duration = -1;
        try {
            if(metadataRetriever != null) {
                metadataRetriever.setDataSource(filePath);
                String duration_s = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!TextUtils.isEmpty(duration_s)) {
                    duration = Long.parseLong(duration_s);
                }
            }
        } catch (RuntimeException ex)
        {
            // unreadable source: duration stays -1
        }
        return duration;
    }
    
    /**
     * Reloads the stored songs into songList and adds their paths to scannedPaths. The returned
     * map therefore marks every stored path, and it keeps the entries added earlier in this pass.
     */
    public HashMap<String, Boolean> getScannedPaths() {
        this.songList = queryLocalSongs();

        for (SongInfo song : this.songList)
        {
            scannedPaths.put(song.getFilePath(), Boolean.valueOf(true));
        }
        return scannedPaths;
    }
    
    int countLocalSongs() {
        LocalMyMusicDataSource localSongList = new LocalMyMusicDataSource();
        return localSongList.getLocalSongCount();
    }
    
    
    /**
     * Scan settings are fetched from InstanceManager by numeric key on every call.
     */
    private ScanPreferences getScanSettings() {
        return (ScanPreferences) InstanceManager.getInstance(59);
    }
    /**
     * Rebuilds songKeyMap from the batch just stored. Songs whose path yields no SysaZa record are
     * left out of the map but still counted, so sysaZaCount always ends equal to the batch size.
     */
    private void buildSongKeyMap(List<SongInfo> newSongs) {
        songKeyMap.clear();
        sysaZaCount=0;
        totalSongCount = (float)newSongs.size();
        MLog.i(TAG, "[getSysaZa] newSongs.size=" + newSongs.size());
        for (SongInfo newSong : newSongs) {
            SysaZa song = SysaZaUtil.getSysaZa(newSong.getFilePath());
            if (song != null) {
                songKeyMap.put(new SongKey(song.songId, SongInfoParser.transClientTypeToServer(song.songType)), newSong);
            }
            sysaZaCount++;
        }
    }
    private SpecialFolderManager getSongService() {
        return (SpecialFolderManager) InstanceManager.getInstance(39);
    }
    
    /**
     * Arms a three-minute main-thread watchdog, which resetScanState cancels when a scan ends
     * normally. If it fires while scanning is still set, it releases the scanner and forces result
     * processing; either way it then clears the scan state.
     */
    private void scheduleScanTimeout() {
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                try {
                    MLog.e(TAG, "scan time out ! reset status!");
                    if (isScanInProgress()) {
                        if (scanner != null) {
                            scanner.release();
                        }

                        // onScanEnd runs runProcessResults on the file scan worker too, so
                        // posting there keeps the two runs from overlapping.
                        LocalFileCacheManager.getInstance(appContext).scanHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                runProcessResults();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    resetScanState();
                }

            }
        };
        mainHandler.postDelayed(timeoutTask, 3 * 60 * 1000);
    }
    
    /**
     * Runs once, from getInstance. It binds the database from the special folder service, opens
     * the scan record table, counts the stored songs and starts the worker threads.
     */
    public LocalMusicDataManager()
    {
        appContext = Global.getContext();
        songDatabaseHandle = getSongService().getDatabase();
        scanRecordTable = new ScanRecordTable(appContext);
        localSongCount = countLocalSongs();
        initHandlers();
    }
    /**
     * The scan thread runs filter creation first and then every scan. The after-scan thread runs
     * only song info queries. createFileFilters is posted before any scan runnable on the same
     * looper, so the filters exist before a scanner uses them.
     */
    private void initHandlers() {
        MLog.d(TAG, "init");
        Runnable initRunnable = new Runnable() {
            @Override
            public void run() {
                createFileFilters();
            }
        };

        HandlerThread mLocalMusicDataManagerThread = new HandlerThread(TAG);
        mLocalMusicDataManagerThread.start();
        scanHandler = new ScanHandler(mLocalMusicDataManagerThread.getLooper());
        scanHandler.post(initRunnable);

        HandlerThread eventAfterScanThread = new HandlerThread("EventAfterScanHandler");
        eventAfterScanThread.start();
        afterScanHandler = new Handler(eventAfterScanThread.getLooper());
    }
    
    /**
     * Runs on the scan thread before each scan: imports songs through SongImportManager, notifies
     * song listeners and refreshes scanAllPathCount.
     */
    private void finishScanSetup() {   	
        SongImportManager importManager=(SongImportManager) InstanceManager.getInstance(9);
        importManager.importSongs(false);
        getSongService().notifySongsChanged();
        updateScanAllPathCount();
    }
    


    /**
     * Loads the filter settings for one scan. If the filter condition has changed, it clears that
     * flag and zeroes the last scan time of the current mode, so the start date read later for
     * that mode is 0.
     */
    private void initFilterCondition()
    {
        MLog.d(TAG, "initFilterCondition");
        allowedSuffixes = MediaScannerManager.getSupportedAudioExtensions();
        if (excludedPaths != null) {
            excludedPaths.clear();
        } else {
            excludedPaths = new ArrayList();
        }
        filteredDirs = scanRecordTable.getFilteredPaths();
        MLog.i(TAG, "Filter Dir Size: " + filteredDirs.size());
        filterSmallFiles = getScanSettings().isFilterSizeEnabled();
        filterShortSongs = getScanSettings().isFilterDurationEnabled();


        boolean filterConditionChanged = getScanSettings().isFilterConditionChanged();
        MLog.d(TAG, "filterConditionChanged: " + filterConditionChanged);
        if(filterConditionChanged) {
            getScanSettings().setFilterConditionChanged(false);
            // startScanThread sets autoScan before calling this, so the timestamp reset here
            // belongs to the mode being started.
            if(autoScan) {
                getScanSettings().setLastAutoScanTime(0);
            } else {
                getScanSettings().setLastScanTime(0);
            }
        }
    }
    
    /**
     * Releases any earlier retriever before creating a new one, so only one is open at a time.
     */
    void initMetadataRetriever() {
        releaseMetadataRetriever();
        if (Build.VERSION.SDK_INT >= 10) {
            metadataRetriever = new MediaMetadataRetriever();
        }
    }
    
    /**
     * Called under the instance lock. Setting scanning here is what makes a second caller back
     * off, and it also arms the timeout.
     */
    private void initScanStatus()
    {
        MLog.d(TAG, "initStatus mScaning: " + scanning + " mAutoScan: " + autoScan);

        scanning = true;
        autoScan = false;

        scanState = 1;
        scannedFileCount = 0;
        filteredCount = 0;
        newSongCount = 0;
        scheduleScanTimeout();
    }
    
    public boolean isFirstScan() {
        return firstScan;
    }
    public boolean isScanInProgress()
    {
        return scanning;
    }
    /**
     * The file name is upper-cased and compared with a dot plus each entry, so entries must be
     * upper case to match: MP3 matches song.mp3. Null or blank names never match.
     */
    private boolean matchesAllowedSuffix(String fileName) {
        if (null == fileName || fileName.trim().length() <= 0) {
            return false;
        }
       
        for (int i = 0; i < allowedSuffixes.size(); i++) {
            String supportedType = allowedSuffixes.get(i);
            if (fileName.toUpperCase().endsWith("." + supportedType)) {
                return true;
            }
        }
        return false;

    }
    
    private ArrayList<SongInfo> queryLocalSongs() {
		return (ArrayList) new LocalMyMusicDataSource().getLocalSongList();
    }
    /**
     * Reads the persisted next id into minFileId and returns it.
     */
    public long loadMinFileId() {
        minFileId = ((ScanPreferences) InstanceManager.getInstance(59)).getMinFileId();
        return minFileId;
    }
    /**
     * Requests matching of all local songs, with a completion listener that does nothing.
     */
    private void requestEmptySongQuery() {
        MatchManager.getInstance().matchAllLocalSong(new MatchManager.CompletionListener() {
            @Override
            public void onComplete() {
            }
        }, false, true);
    }


    /**
     * Sends one ACTION_MEDIA_SCANNER_SCAN_FILE broadcast per new file on a separate thread, so the
     * system media index picks the files up without blocking the caller.
     */
    public void broadcastMediaScan(final List<SongInfo> newSongs) {
        new Thread(new Runnable()
        {
            public void run()
            {
            	long startT=System.currentTimeMillis();
                for (SongInfo si : newSongs)
                {
                    Intent aIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(si.getFilePath()));
                    aIntent.setData(uri);
                    appContext.sendBroadcast(aIntent);
                }

                long endT=System.currentTimeMillis();
                
                MLog.e(TAG, "ACTION_MEDIA_SCANNER_SCAN_FILE end: " + (endT-startT) + " mil.");
            }
        }).start();
    }
    
  /**
   * Sends the local scan state change event on the channel bus, with no payload.
   */
  private void notifyScanStateChangedEvent() {
    ChannelBus.Companion channelBus = ChannelBus.Companion;
    channelBus.getInstance().send(new Event(channelBus.getLOCAL_SONG_SCAN_STATE_CHANGE(), null));
  }


    /**
     * Stores new songs in one transaction, with ids continuing from the persisted value. Example:
     * with 100 stored and three songs, one of them deleted by the user, that song is removed from
     * the list, the others get 100 and 101, and 102 is saved for the next batch. Because the
     * caller's list is modified, later steps see only stored songs. Any failure is rethrown after
     * the transaction ends without success.
     */
    private void saveNewSongs(List<SongInfo> newSongs) {
        MLog.d(TAG, "processNewSongs: " + newSongs.size());
        long maxId = loadMinFileId();
        try {
            songDatabaseHandle.setEnabled(true);
            songDatabaseHandle.startTransaction();
            for (Iterator<SongInfo> it = newSongs.iterator(); it.hasNext(); ) {
                SongInfo entity = it.next();
                if (new LocalMusicDBOperation().isDeleteInSongList(entity)) {
                    MLog.d(TAG, "song already deleted by user: " + entity.getFilePath() + ", id: " + entity.getId());
                    it.remove();
                } else {
                    entity.setId(maxId++);
                    songDatabaseHandle.insertLocalSong(entity, true);
                    // Songs under the import path also get a row in the import folder.
                    if (entity.getFilePath().contains(FileConfig.getSongImportPath_db())) {
                        FolderInfo folder = SpecialFolderManager.getImportFolder();
                        importedCount++;
                        songDatabaseHandle.insertFolderSong(folder, entity);
                    }
                }
            }
            songDatabaseHandle.markTransactionSuccessful();
            // Reached only after the transaction is marked successful, so a failed batch keeps the
            // earlier next id.
            updateMinFileId(maxId);
        } catch (Exception e) {
            MLog.e(TAG, "processNewSongs, error when update database: " + e);
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            songDatabaseHandle.endTransaction();
            songDatabaseHandle.setEnabled(false);
        }
    }
  /**
   * Turns scan candidates into stored songs and then finishes the scan. It runs on a worker
   * thread: from onScanEnd, from the scan runnable's catch, or from the timeout. The finally block
   * always hands cleanup and follow-up work to the main thread.
   */
  private void runProcessResults() {
    MLog.d(TAG, "processSongsWhenScanFinish");
    try {
        List<SongInfo> songs = new ArrayList<>(scannedSongs.values());
        if (scanner != null) {
            // getScannedPaths runs first. scannedPaths thus holds every stored path before the
            // scanner picks its new entities, and before the loop below checks paths against it.
            songs.addAll(scanner.getNewEntities(getScannedPaths()));
        }
        if (!songs.isEmpty() && !this.firstScan) {
            notifyScanStateChangedEvent();
        }
        List<SongInfo> newSongs = new ArrayList<>();
        List<String> notExistFilePaths = new ArrayList<>();

        // A missing file goes to the deletion list. An existing path that isn't known yet becomes
        // a new song and is marked, so a file found by both MediaStore and the disk walk is stored
        // only once.
        for (SongInfo song : songs) {
            if (!new File(song.getFilePath()).exists()) {
                notExistFilePaths.add(song.getFilePath());
            } else if (this.scannedPaths.get(song.getFilePath()) == null){
                newSongs.add(song);
                scannedPaths.put(song.getFilePath(), true);
            }
        }
        newScanCount = newSongs.size();
        MLog.e(TAG,"--------onScanEnd------: size: " + songs.size());
        Iterator<SongInfo> it = newSongs.iterator();

        initMetadataRetriever();
        while (it.hasNext()) {
            SongInfo song = it.next();
            // A missing duration is filled from MediaDurationHelper, but the short-song check
            // reads the duration from the file again.
            if(song.getDuration() <= 0) {
                song.setDuration(MediaDurationHelper.getSongDuration(song.getFilePath()));
            }

            if (filterShortSong(song.getFilePath(), extractDuration(song.getFilePath()))) {
                it.remove();
            } else {
                if(song.getQuality() <= 0) {
                    song.setQuality(SongInfoHelper.getLocalQuality(song));
                }
            }
            song.setFilesize(new File(song.getFilePath()).length());
        }

        releaseMetadataRetriever();
        // saveNewSongs may drop songs the user deleted, so buildSongKeyMap and the counts below
        // see only stored songs.
        saveNewSongs(newSongs);
        buildSongKeyMap(newSongs);
        deleteNotExistSongs(notExistFilePaths);
        MLog.d(TAG, "newAddScanCount: " + newSongs.size() + " notExistFileList size : " + notExistFilePaths.size());
        // Works on songList from getScannedPaths, which holds the songs stored before this batch.
        syncMediaToDb();
        ProfilerManager.getInstance().getProfiler("扫描性能测试").logElapsedLabeled("入库完成");
        scanFilteredDirs();

        newSongCount = newSongs.size();
        scanState = 3;
        // False if the timeout already reset the scan. In that case neither the scan time nor the
        // counts are recorded, so the next scan of that mode reuses the earlier start time.
        if (isScanInProgress()) {
            if(autoScan) {
                getScanSettings().setLastAutoScanTime(System.currentTimeMillis());
                MLog.d(TAG, "newAddScanCount: " + newSongs.size());
                if(newSongs.size() > 0) {
                    getScanSettings().setNewAddScanCount(newSongs.size());
                }
            } else {
                getScanSettings().setLastScanTime(System.currentTimeMillis());
                int curScanCount = countLocalSongs();
                ScanPreferences scanSettings = (ScanPreferences)InstanceManager.getInstance(59);
                scanSettings.setLastLocalSongCount(curScanCount);
            }
        }
        getSongService().sendSyncFinishBroadcast();
        ProfilerManager.getInstance().getProfiler("扫描性能测试").logElapsedLabeled("更新界面");
        getSongService().notifySongsChanged();
        broadcastMediaScan(newSongs);
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        // Cleanup runs on the main thread, where the timeout also runs. A pending filter change
        // starts a new automatic scan, which goes ahead because resetScanState has just cleared
        // scanning.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resetScanState();
                notifyScanStateChangedEvent();
                if (newSongCount > 0) {
                    startSongInfoQuery();
                }
                startParseDurationTask();
                if (getScanSettings().isFilterConditionChanged()) {
                    MLog.d(TAG, "filterConditionChanged rescan");
                    scanSongs(true);
                }

            }
        });
    }
}


    /**
     * Nulls the field even if release throws, so extractDuration returns -1 until a new retriever
     * is created.
     */
    void releaseMetadataRetriever() {
        if (metadataRetriever != null) {
            if (android.os.Build.VERSION.SDK_INT >= 10) {
                try {
                    metadataRetriever.release();
                } catch (java.io.IOException e) {
                    MLog.e(TAG, "releaseMetadataRetriever: " + e);
                }
            }
            metadataRetriever = null;
        }
    }
    /**
     * In one transaction, removes folder entries for songs whose file is missing or whose path has
     * fewer than five characters. It checks the snapshot in songList first, then the database's
     * current local songs through the import folder operation. On failure the next id is reloaded
     * from settings.
     */
    private void syncMediaToDb() {
        try {
            songDatabaseHandle.startTransaction();
            for (SongInfo song : songList) {
                String path = song.getFilePath();
                if (!Util4File.isExists(path) || path.length() < 5){
                    songDatabaseHandle.deleteLocalFolderSong(song);
                }
            }
            List<SongInfo> importedSong = songDatabaseHandle.getLocalSongs();
            for (SongInfo song : importedSong) {
                String path = song.getFilePath();

                if (!Util4File.isExists(path) || path.length() < 5)
                {
                    new LocalMusicDBOperation().deleteImportFolderSong(song);
                }
            }
            songDatabaseHandle.markTransactionSuccessful();
        } catch (Exception e) {
            MLog.e(TAG, "MediaScanner sync media to db error", e);
            loadMinFileId();
        } finally {
            songDatabaseHandle.endTransaction();
        }
    }
    
    /**
     * Passes the missing paths to ScannerUtils.addScanDirs with the app context.
     */
    private void deleteNotExistSongs(List<String> notExistList) {
        MLog.d(TAG, "deleteNotExistSong");
        ScannerUtils.addScanDirs(appContext, notExistList);
    }

    /**
     * Clears the scanning flag and the path set, and cancels a pending timeout. scannedFileCount
     * is zeroed here as well as at the start of a scan.
     */
    private void resetScanState()
    {
        MLog.d(TAG, "reset mScaning: " + scanning + " mAutoScan: " + autoScan);
        scanning = false;
        scannedFileCount = 0;
        scannedPaths.clear();
        if (null != timeoutTask) {
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }
    /**
     * Sets the state of each cached folder song of the signed-in account to 0, in one transaction;
     * an empty account id becomes 0. The transaction is marked successful only when there was
     * something to update.
     */
    public void deleteCachedSongs() {
        if (songDatabaseHandle==null) return;
        UserManager userManager=UserManager.Companion.getInstance(Global.getContext());
        long entryUin=0;
        String uin = userManager.getMusicUin() ;
        if(!uin.isEmpty()) entryUin=Long.valueOf(uin) ;
        ArrayList<CacheFolderSongInfo> folderList = new LocalMusicDBOperation().getLocalCachesFolderSongs(entryUin);
        songDatabaseHandle.startTransaction();
        try {
            if(folderList != null && !folderList.isEmpty()) {
                for (CacheFolderSongInfo cfs : folderList) {
                    songDatabaseHandle.updateFolderSongState(cfs.getUin(), cfs.getFolderId(), cfs.getSongId(), 0);
                }
                folderList.clear();
                songDatabaseHandle.markTransactionSuccessful();
            }
        } catch (Exception e) {
            MLog.e(TAG,e);
        } finally {
            songDatabaseHandle.endTransaction();
        }
    }
    /**
     * Empties the MediaStore results before a new scan, so the file filter doesn't skip paths left
     * from an earlier run.
     */
    private void clearScannedMap()
    {
        if (scannedSongs == null) {
            scannedSongs = new HashMap<String, SongInfo>();
        }
        else {
            scannedSongs.clear();
        }
    }
    
  public void saveMinFileId() {
    MLog.d(TAG, "saveMinLocalFileID: " + minFileId);
    getScanSettings().setMinFileId(minFileId);
  }

  /**
   * Keeps the field and the persisted setting in step.
   */
  public void updateMinFileId(long minLocalFileID) {
    this.minFileId = minLocalFileID;
    saveMinFileId();
  }

  /**
   * Public entry point; startScanThread splits the work between threads.
   */
  public void scanSongs(boolean isAutoScan) {
    ProfilerManager.getInstance().getProfiler("扫描性能测试").start();
    MLog.d(TAG, "scanSongs isAutoScan: " + isAutoScan);
    startScanThread(isAutoScan);
  }
    
  /**
   * Built once on the scan thread at startup. The file filter rejects, in this order, disallowed
   * paths, paths already found through MediaStore, missing files, unsupported suffixes, empty or
   * too small files and online buffer files. Each accepted file is counted in scannedFileCount.
   */
  private void createFileFilters() {
    this.fileFilter = new FilterUtil.IFileFilter() {
      public boolean match(String fileName) {
        boolean accepted = false;
        if (!FileScanUtil.isPathAllowed(fileName)) {
          return false;
        }
        File file = new File(fileName);
        if (scannedSongs != null && scannedSongs.get(fileName) != null) {
          return false;
        }
        if (!file.exists()) {
          return false;
        }
        boolean pathMatch = LocalMusicDataManager.this.matchesAllowedSuffix(file.getName());
        if (!pathMatch) {
          return false;
        }
        boolean sizeFilt = !isFilteredFile(file);
        if (!sizeFilt) {
          return false;
        }
        boolean notBufferFile = false;
        if (file.getAbsolutePath().indexOf(FileConfig.getOnlineBufferFileName()) == -1) {
          notBufferFile = true;
        }
        if (pathMatch && notBufferFile && sizeFilt) {
          accepted = true;
        }
        if (accepted) {
          scannedFileCount++;
        }
        return accepted;
      }
    };
    // Accepts an existing, allowed directory, with three exceptions. It rejects one equal to
    // getScanDirectory, one that fails the MicroMsg sns or emoji check when
    // FilterUtil.isFilterMicroMsg is on, and one exactly equal to a filtered directory. The last
    // test is plain equality, so it doesn't match subfolders.
    this.dirFilter = new FilterUtil.IDirFilter() {
      public boolean match(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        File file = new File(filePath);
        if(file.exists() && file.isDirectory()) {
        if(!FileScanUtil.isPathAllowed(filePath)) return false;
        if (filePath.equals(getScanDirectory())) return false;
        if (FilterUtil.isFilterMicroMsg() && filePath.contains("tencent/MicroMsg")
                && (filePath.contains("sns") || filePath.contains("emoji"))) {
          return false;
        }
        for (String _filePath : filteredDirs) {
          if (filePath.equals(_filePath)) {
            MLog.d(TAG, "filter dir:" + _filePath);
            return false;
          }
        }
        return true;
        } else {
          return false;
        }
      }
    };
  }
    /**
     * Counts the recorded scan files through ScannerUtils.
     */
    public void updateScanAllPathCount()
    {
        scanAllPathCount = ScannerUtils.countScanFiles(appContext);
        MLog.e(TAG, "mScanAllPath: " + scanAllPathCount);
    }
    /**
     * Backfills durations, on the scan thread and in one transaction, for stored songs that have
     * none. A file whose duration can't be read is stored with -1 and is tried again next time,
     * since -1 still counts as missing.
     */
    private void startParseDurationTask() {
        MLog.d(TAG, "startParseDurationTask");
        if (scanHandler == null) {
            return;
        }
        scanHandler.post(new Runnable() {
            public void run() {
                ArrayList<SongInfo> songList = queryLocalSongs();
                try {
                    songDatabaseHandle.setEnabled(true);
                    songDatabaseHandle.startTransaction();
                    initMetadataRetriever();
                    for (SongInfo song : songList) {
                        if(song.getDuration() <= 0) {
                            song.setDuration(extractDuration(song.getFilePath()));
                            songDatabaseHandle.refreshLocalSong(song);
                        }
                    }
                    releaseMetadataRetriever();
                    songDatabaseHandle.markTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    songDatabaseHandle.endTransaction();
                    songDatabaseHandle.setEnabled(false);
                }
            }
        });
    }
  /**
   * Checking and setting scanning happen under a lock, so two callers can't both start a scan. The
   * rest of the setup runs on the calling thread, and the scan itself is posted to the scan
   * thread.
   */
  private void startScanThread(boolean isAutoScan) {
    MLog.d(TAG, "startScanthread id: " + Thread.currentThread().getId());
    synchronized (this) {
      if (isScanInProgress()) {
        MLog.e(TAG, "Is scaning! return!");
        return;
      } else {
        initScanStatus();
      }
    }

    autoScan = isAutoScan;
    initFilterCondition();
    if (!autoScan) {
      MLog.d(TAG, "reset deleted songs");
      // Only manual scans reset cached folder songs.
      deleteCachedSongs();
    }
    scanHandler.post(new Runnable() {
      public void run() {
        try {
          finishScanSetup();
          clearScannedMap();
          scanner = new LocalFileScanner<>(appContext);
          scanner.setAutoScan(autoScan);
          scanner.setMaxDirDepth(10);
          scanner.setSupportedFileTypes(allowedSuffixes);
            if (!autoScan) {
                scanner.prepare();
            }
          scanner.setWhiteList(SupportedTypes.whiteList);
          scanner.setFileFilter(fileFilter);
          scanner.setDirFilter(dirFilter);
          scanner.setScanAllowed(false);
          scanner.setEntityFactory(new LocalFileScanner.EntityFactory<SongInfo>() {
            public SongInfo createEntity(String filePath) {
              return SongInfoBuilder.createFromPath(filePath, false);
            }
          });
          scanner.addScanListener(new LocalFileCacheManager.ScanListener() {
            public void onScanStart(boolean firstScan) {
              MLog.d(TAG, "onScanBegin!!!!!!!!!!!!, isFirst: " + firstScan);
              LocalMusicDataManager.this.firstScan = firstScan;
              if (LocalMusicDataManager.this.firstScan) {
                notifyScanStateChangedEvent();
              }
            }

          public void onScanEnd(boolean firstScan) {
              MLog.d(TAG, "!!!!!!!!!!!onScanEnd!!!!!!!!!!!!");
              ProfilerManager.getInstance().getProfiler("扫描性能测试").logElapsedLabeled("扫描完成");
              runProcessResults();
              ProfilerManager.getInstance().getProfiler("scanner_speed_test").logElapsedLabeled("Scan Songs From Disk Finish.");
          }
          });
          // The MediaStore query starts from the last completed scan time of the same mode, which
          // is 0 after a filter change.
          long startDate = 0;
          if (isAutoScan) {
            startDate = getScanSettings().getLastAutoScanTime();
          } else {
            startDate = getScanSettings().getLastScanTime();
          }
          ProfilerManager.getInstance().getProfiler("scanner_speed_test").start();
          // MediaStore results are added before the disk walk starts, so the file filter already
          // skips those paths.
          scannedSongs.putAll(LocalSongScanner.sharedInstance().scanMediaStore(appContext, startDate));
          MLog.d(TAG, "媒体库扫到文件 size: " + scannedSongs.size());
          ProfilerManager.getInstance().getProfiler("scanner_speed_test").logElapsedLabeled("Scan Songs From MediaStore Finish.");
          scanner.startScan();
        } catch (Exception e) {
            MLog.d(TAG, "LocalMusicDataManager.java:631 catch");
            e.printStackTrace();
            // Setup failures still go through result processing, so the finally block there resets
            // the scan state.
            runProcessResults();
        }
      }
    });
  }
    
    /**
     * Sends the SysaZa keys of the last stored batch for lookup on the after-scan thread. The map
     * is copied first, so a later buildSongKeyMap can't change the keys in flight. With no keys,
     * it only requests matching of local songs.
     */
    private void startSongInfoQuery() {
    MLog.d(TAG, "startSongInfoQuery");

    if (afterScanHandler == null) {
      MLog.e(TAG, "[startSongInfoQuery] handler null");
    } else if (songKeyMap.size()==0) {
      MLog.i(TAG, "null query song");
      requestEmptySongQuery();
    } else {
      final Map<SongKey, SongInfo> keyMap = new HashMap<>();
      keyMap.putAll(songKeyMap);
      afterScanHandler.post(new Runnable() {
        @Override
        public void run() {
          MLog.d(TAG, "startSongInfoQuery run");
          Set<SongKey> keys = keyMap.keySet();
          new SongInfoQuery().querySongInfos(new ArrayList<SongKey>(keys), true, new SongInfoQuery.SongInfoListener() {
            @Override
            public void onSongInfoList(List<SongInfo> songlist) {
              // A null reply ends here, without requesting matching.
              if(songlist==null) return;
              try {
                if (songlist.isEmpty()) {
                  requestEmptySongQuery();
                  return;
                }
                MLog.i(TAG, "[onSongInfoQueryArrayFinished] size:"+songlist.size()+" "+keyMap.size());
                List<SongInfo> matchSongs = new ArrayList<SongInfo>();
                List<SongInfo> updateSongs = new ArrayList<SongInfo>();
                for (SongInfo song : songlist) {
                  // Returned songs are paired with stored ones by id and server type, and each
                  // takes the stored file path.
                  SongInfo oldSong = keyMap.get(new SongKey(song.getId(), song.getServerType()));
                  if (oldSong != null) {
                    matchSongs.add(oldSong);
                    song.setFilePath(oldSong.getFilePath());
                    updateSongs.add(song);
                    MLog.i(TAG, "[sysaZa] onSuccess path:" + oldSong.getFilePath()
                            + " old:" + oldSong.getId() + " " + oldSong.getType() + " " + oldSong.getName()
                            + " new :" + song.getId() + " " + song.getType() + " " + song.getName());
                  }
                }
              } catch (Exception e) {
                MLog.e(TAG, "SongInfoQueryArray error!", e);
              }
              // Matching of local songs is requested after every non-empty reply, even when the
              // loop above threw.
              requestEmptySongQuery();
              MLog.i(TAG, "finish query song");
            }

            @Override
            public void onSongInfo(long l, SongInfo songInfo) {
            }
          });
        }
      });
    }
  }

    /**
     * Returns null; the directory filter compares each path with this value.
     */
    private String getScanDirectory() {
        return null;
    }
    
    /**
     * Handler for the scan thread. Messages with what 1 are only logged and all others are
     * ignored; scan work arrives as posted runnables, not as messages.
     */
    class ScanHandler extends Handler {
        public ScanHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg)
        {
            
            switch (msg.what)
            {
                default:
                    break;
                case 1:
                {
                    MLog.d(TAG, " msg : " + msg);
                    break;
                }

            }
        }

    }

}
