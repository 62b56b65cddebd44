/*
 * Keeps the song download queue on top of DownloadQueue. It decides whether a requested song needs
 * a new download, a higher-quality replacement or the import of a file already on disk, and turns
 * queue callbacks into broadcasts, listener calls, database writes and statistics reports. Batch
 * adds and deletes run one at a time as DownloadTask background jobs held in downloadTasks, and
 * enabled stays false while one of them works. A worker thread started by loadFromDatabase polls
 * the first running task about once a second, reports when its percent changes, and waits on
 * waitLock after four idle passes until onTaskStarting or onInit wakes it. programStart must set
 * appContext before getInstance builds the instance, loads the saved queue and registers it with
 * InstanceManager under 15, where the rest of this code looks it up.
 */
package app.bitrate.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.config.BroadcastAction;
import com.tencent.config.FileConfig;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.SingletonHolder;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.NewUser;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusiccommon.appconfig.DownloadSongConfig;
import com.tencent.qqmusiccommon.appconfig.FileSongUtils;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.channelbus.ChannelBus;
import com.tencent.qqmusiccommon.channelbus.Event;
import com.tencent.qqmusiccommon.statistics.DownloadInfoStatics;
import com.tencent.qqmusiccommon.statistics.superset.reports.DownloadReport;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiclite.manager.CombinedAccountManager;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import app.res.InstanceManager;
import app.res.StringRes;
import app.download.DownloadQueue;
import app.download.SongDownloadHelper;
import app.bitmap.drawable.BitmapDrawableParam;
import app.di.UseCaseProvider;
import album.AlbumKey;
import album.AlbumListener;
import album.AlbumOutput;
import album.AlbumTask;
import app.event.ProgressState;
import app.event.EventBusHelper;
import music.folder.manager.SpecialFolderManager;
import music.folder.manager.UserDataManager;
import app.radio.songurl.SongUrlProvider;
import app.network.NetworkListener;
import app.network.NetworkStateListener;
import app.ui.thread.BannerTips;
import app.connection.CallbackListener;
import app.locator.PlayerPreferences;
import app.player.ipc.PlayerServiceHelper;
import app.player.state.StatisticsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 下载队列管理类，包含队列和逻辑
 */
public class DownloadManager
    extends
        DownloadQueue
        implements
        AlbumListener {
    /**
     * Set by getInstance and cleared by programStart; getInstance also registers it with
     * InstanceManager under 15, the slot every lookup of this class in this code uses.
     */
    public static DownloadManager instance;

    /**
     * Context for every broadcast and for the database; while it is null, loadFromDatabase does
     * nothing and the broadcasting callbacks skip their broadcasts.
     */
    public static Context appContext;

    public static boolean initialized;

    /**
     * Created only in loadFromDatabase; addLocalSong and the remove and insert callbacks use it
     * without a null check, so they need the load to have run, while isInDatabase just returns
     * false without it.
     */
    public DownloadTable database;

    /**
     * Cleared by DownloadTask.doInBackground while a batch add or delete runs and set back in
     * onPostExecute or onCancelled; while it is false, onTaskAdded and onListChanged post nothing
     * to the handler, and the batch that cleared it is the one that calls listeners when it ends.
     */
    public boolean enabled = true;

    /**
     * Not assigned in this class; each use checks it for null, and while it is null the pending
     * flag set by onInit stays set.
     */
    public Handler handler;

    /**
     * Songs added since the task list was last read: countNewTask raises it and getTaskList,
     * through resetNewTaskCount, puts it back to 0.
     */
    public int newTaskCount = 0;

    /**
     * The delete batch turns this off around each removeTask call so the removeTask override calls
     * onFailed only when its third argument is true, which happens for the last task removed.
     */
    public boolean notifyEnabled = true;// 是否在删除任务时通知监听器
    public boolean canceled = false;
    /**
     * Set by onInit and cleared by onStateChanged once a handler exists; the worker thread checks
     * it on each pass.
     */
    public boolean pending;
    public ArrayList<?> pendingList = new ArrayList<>();
    /**
     * Listeners get onStarted, onPrepared, onProgressChanged, onCompleted, onFailed and
     * onStateChanged; addListener keeps out null and duplicate entries.
     */
    public List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    /**
     * Queue of batch jobs: the element at index 0 is the one executing, and removeCurrentTask
     * drops it and executes the next, so batch adds and deletes run one after another.
     */
    public Vector<DownloadTask> downloadTasks;
    /**
     * Guards the check-and-append on downloadTasks in addSongsToDownloadList and deleteTasks;
     * removeCurrentTask does not take it.
     */
    public Object taskLock = new Object();
    /**
     * Consecutive worker passes without a running task; once it passes 3 the worker resets it and
     * waits on waitLock.
     */
    public int waitCount = 0;
    /**
     * Percent of the first running task last reported; a broadcast and listener call happen only
     * when the polled value differs from it.
     */
    public int lastPercent = 0;
    /**
     * Monitor the worker thread waits on; onTaskStarting and onInit call notifyAll on it to wake
     * the worker.
     */
    public final Object waitLock = new Object();
    /**
     * Runs until ProgramState.mExiting is set, one pass about every second; an exception thrown
     * out of the loop, such as an interrupt during the wait, ends the thread.
     */
    public Thread workerThread = new Thread() {
        @Override
        public void run() {
            try {
                while (!ProgramState.mExiting) {
                    synchronized (waitLock) {
                        // A state change raised by onInit is delivered here through
                        // onStateChanged; without a handler pending stays set and the call is
                        // repeated on the next pass.
                        if (pending) {
                            onStateChanged();
                            // Resetting waitCount after a delivered state change gives the worker
                            // four more passes before it waits.
                            if (handler != null)
                                waitCount = 0;
                        }

                        try {
                            // Only the first running task is polled; the percent and text of any
                            // others do not reach the broadcast.
                            Vector<app.download.DownloadTask> runningTasks = getRunningTasks();
                            int runningCount = runningTasks.size();
                            if (runningCount > 0) {
                                // A running task leaves waitCount at 1 after the increment below,
                                // so the worker does not wait while getRunningTasks is non-empty.
                                waitCount = 0;
                                int percent = runningTasks.elementAt(0).getProgress();
                                String currentTaskProgressText = runningTasks.elementAt(0).getProgressText();
                                // Example: polled percents 10, 10 and 11 on three passes give two
                                // reports, on the first pass, since lastPercent starts at 0, and
                                // on the third.
                                if (lastPercent != percent) {
                                    lastPercent = percent;

                                    notifyListeners();

                                    // The broadcast carries the new percent and the task's
                                    // progress text, and is skipped without a context.
                                    if (appContext != null) {
                                        Intent intent = new Intent(BroadcastAction.ACTION_DOWNLOAD_UPDATING_PERCENT);
                                        intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_TASK_LAST_PERCENT, lastPercent);
                                        intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_TASK_PERCENT, currentTaskProgressText);
                                        appContext.sendBroadcast(intent);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            MLog.e("DownloadManager", e);
                        }

                        // Example: with nothing running, waitCount goes 1, 2, 3, 4 over four
                        // passes about a second apart; at 4 it is reset and the thread waits, and
                        // the wait releases waitLock so the notifyAll callers can enter.
                        ++waitCount;
                        if (waitCount > 3) {
                            waitCount = 0;
                            waitLock.wait();
                        }
                    }

                    try {
                        // Sleeping outside the synchronized block keeps waitLock free between
                        // passes.
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                        MLog.e("DownloadManager", e);
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Album keys already requested, by AlbumKey.key; an entry is kept even when no AlbumTask
     * starts, so each key leads to at most one attempt while the map lives.
     */
    public Hashtable<String, AlbumKey> albumKeys = new Hashtable<>();

    /**
     * Calls the DownloadQueue constructor with true and registers the static connectionListener
     * with NetworkListener.
     */
    public DownloadManager() {
        super(true);
        NetworkListener.addListener(connectionListener);
    }

    /**
     * getDownloadStatus returns 5 only when no waiting task has this song's id, so this is true
     * exactly when such a task exists.
     */
    public boolean isInDownloadList(SongInfo songInfo) {
        if (5 != getDownloadStatus(songInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Fetches album art, not audio: the song is wrapped in an AlbumKey for addDownloadTask, and a
     * null song is ignored.
     */
    public synchronized void addSongInfo(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        addDownloadTask(new AlbumKey(songInfo));
    }

    /**
     * The key is recorded first, then an AlbumTask starts with this instance as listener, so the
     * result comes back through onAlbumUpdated; a key already present returns at once, and a song
     * whose HD album file already has a positive size is recorded but not fetched.
     */
    public final void addDownloadTask(AlbumKey albumKey) {
        if (albumKey == null) {
            return;
        }
        if (albumKeys.containsKey(albumKey.key)) {
            return;
        }
        albumKeys.put(albumKey.key, albumKey);
        // 已有高清专辑图时不再下载
        if (Util4File.getFileSize(AlbumConfig.getAlbumPathHD(albumKey.song)) > 0L) {
            return;
        }
        new AlbumTask(albumKey, this).start();
    }

    /**
     * Static listener shared by every instance and added in the constructor; each callback looks
     * up the instance under 15. A mobile connection calls resumeAll, which runs stopAll, a Wi-Fi
     * connection calls restorePendingTasks, and network errors do nothing.
     */
    public static NetworkStateListener connectionListener = new NetworkStateListener() {
        @Override
        public void onNetworkError() {
        }

        @Override
        public void onConnectMobile() {
            ((DownloadManager) InstanceManager.getInstance(15)).resumeAll();
        }

        @Override
        public void onConnectWiFi() {
            ((DownloadManager) InstanceManager.getInstance(15)).restorePendingTasks();
        }
    };

    /**
     * One batch job: built with a song list it adds songs, built with a task list it deletes
     * tasks. Jobs are executed only by addSongsToDownloadList, deleteTasks or removeCurrentTask,
     * one at a time, and since an AsyncTask can execute only once each batch gets a new instance.
     */
    public class DownloadTask
        extends
            AsyncTask<Void, Void, Integer> {
        public ArrayList<SongInfo> songList = null;
        public ArrayList<app.download.DownloadTask> taskList;
        /**
         * Requested quality, compared with 11, 6 and 5 in the add checks and passed on to
         * addSongToDownloadList.
         */
        public int quality;

        public DownloadTask(ArrayList<SongInfo> list, int quality) {
            // The list is cloned so later changes to the caller's list do not reach the background
            // loop; the clone is shallow, so the SongInfo objects stay shared.
            songList = (ArrayList<SongInfo>) list.clone();
            this.quality = quality;
        }

        public DownloadTask(ArrayList<app.download.DownloadTask> list) {
            // Kept as given and read in doInBackground; deleteSongs builds a fresh list for each
            // call.
            taskList = list;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(Integer result) {
            // Drops this job from the head of downloadTasks and executes the next before any
            // listener is called.
            removeCurrentTask();
            // Only a job that cleared enabled reports: an add with a non-empty list calls
            // onCompleted on each listener, a delete calls onFailed on each.
            if (!enabled) {
                enabled = true;

                MLog.e("DownloadManager", "delete song4:" + enabled);
                if (songList != null && !songList.isEmpty()) {
                    for (DownloadListener listener : listeners) {
                        listener.onCompleted();
                    }
                } else if (taskList != null && taskList.size() > 0) {
                    // 删除的回调
                    if (listeners != null) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onFailed();
                        }
                    }

                }
            }
        }

        @Override
        public void onCancelled() {
            // Same reporting as onPostExecute, but the queue advances only after the listeners
            // have been called.
            super.onCancelled();
            if (!enabled) {
                enabled = true;

                MLog.e("DownloadManager", "delete song3:" + enabled);
                if (songList != null && !songList.isEmpty()) {
                    if (listeners != null) {
                        for (DownloadListener listener : listeners) {
                            listener.onCompleted();
                        }
                    }
                } else if (taskList != null && taskList.size() > 0) {
                    // 删除的回调
                    if (listeners != null) {
                        for (DownloadListener listener : listeners) {
                            listener.onFailed();
                        }
                    }
                }
            }
            removeCurrentTask();
        }

        @Override
        public Integer doInBackground(Void... params) {
            try {
                // An add with an empty list leaves enabled untouched, so neither onPostExecute nor
                // onCancelled reports anything for it.
                if (songList != null && !songList.isEmpty()) {
                    enabled = false;
                    int size = songList.size();
                    MLog.e("DownloadManager", "add song num:" + size);
                    for (int i = 0; i < size; i++) {
                        SongInfo song = songList.get(i);
                        if (song == null) {
                            MLog.e("DownloadManager", "song is null");
                            continue;
                        }
                        MLog.i("DownloadManager", "No." + i + " song is " + song.getName());
                        if (handler != null) {
                            // Message 0x010001 goes to the handler once for each non-null song,
                            // before that song's checks.
                            handler.sendEmptyMessage(0x010001);
                        }

                        boolean isDownloadNeeded = true;
                        // taskState is the status of the last waiting task with the song's id, or
                        // 0; songState is 1 to 4 by that task's file type (2400, 700, 320,
                        // anything else) or 5 when no such task exists.
                        int taskState = getTaskState(song);
                        int songState = getDownloadStatus(song);
                        // Each branch below either queues the song or logs why it does not; a song
                        // with no waiting task is always queued.
                        if (songState == 5) {
                            isDownloadNeeded = true;
                        } else if (taskState == 10) {
                            MLog.d("DownloadManager", "song is downloading");
                            isDownloadNeeded = false;
                        } else if (songState == 1
                                && (taskState == 40 || taskState == 50 || taskState == 30)) {
                            MLog.d("DownloadManager", "song is in download list----0");
                            isDownloadNeeded = false;
                        } else if (songState == 2 && taskState == 40) {
                            if (quality == 11 && song.hasHiRes()) {
                                isDownloadNeeded = true;
                            } else {
                                isDownloadNeeded = false;
                                MLog.d("DownloadManager", "song is in download list----1");
                            }
                        } else if (songState == 3 && taskState == 40) {
                            if (quality == 11 && song.hasHiRes()
                                    || quality == 6 && song.hasSQLink()) {
                                isDownloadNeeded = true;
                            } else {
                                isDownloadNeeded = false;
                                MLog.d("DownloadManager", "song is in download list----2");
                            }
                        } else if (songState == 4
                                && taskState == 40) {
                            if (quality == 11 && song.hasHiRes()
                                    || quality == 6 && song.hasSQLink()
                                    || quality == 5 && song.hasHQLink()) {
                                isDownloadNeeded = true;
                            } else {
                                isDownloadNeeded = false;
                                MLog.d("DownloadManager", "song is in download list----3");
                            }
                        } else if (taskState == 40) {
                            if (!song.canDownloadNormal()) {
                                MLog.d("DownloadManager", "!song.getSongAction().canDownload");
                                isDownloadNeeded = false;
                            } else {
                                int downloadFileType = song.getDownloadFileType();
                                if (downloadFileType > 0 && downloadFileType < 128
                                        || !((SpecialFolderManager) InstanceManager.getInstance(39))
                                                .ensureSongFilePath(song)) {
                                    isDownloadNeeded = true;
                                } else {
                                    MLog.d("DownloadManager", "song is in download list----4");
                                    isDownloadNeeded = false;
                                }
                            }
                        } else {
                            // Remaining combinations, such as songState 2 with status 50, are
                            // skipped.
                            isDownloadNeeded = false;
                            MLog.d("DownloadManager", "song is in download list----5");
                        }
                        MLog.d("DownloadManager", "isDownloadNeeded:" + isDownloadNeeded);
                        if (isDownloadNeeded) {
                            // Passing true makes addSongToDownloadList start the new task and lets
                            // it queue without a network check bypass.
                            addSongToDownloadList(song, true, quality);
                        }
                    }
                    MLog.d("DownloadManager", "Add done");
                } else if (taskList != null && taskList.size() > 0) {
                    // Walks the list from the end; i == 1 marks the last removal, the only
                    // removeTask call that passes true and so the only one that calls onFailed.
                    // Example: three tasks are removed at indexes 2, 1 and 0, and only index 0
                    // triggers onFailed.
                    for (int i = taskList.size(); i > 0; --i) {
                        enabled = false;
                        MLog.e("DownloadManager", "delete song2:" + enabled);
                        app.download.DownloadTask downloadThreadTask = taskList.get(i - 1);
                        // The cast requires every task in a delete batch to be a SongDownloadTask;
                        // deleteSongs collects only such tasks.
                        SongDownloadTask task = (SongDownloadTask) downloadThreadTask;
                        SongInfo currentsong = task.songInfo;
                        notifyEnabled = false;

                        // The queue deletes its own file only when the task's temp path differs,
                        // ignoring case, from the song's file path; the song file itself is
                        // deleted separately below.
                        boolean needRemoveFile = !(task.getTempPath().equalsIgnoreCase(currentsong.getFilePath()));
                        ((DownloadManager) InstanceManager.getInstance(15)).removeTask(
                                downloadThreadTask, needRemoveFile, (i == 1));
                        notifyEnabled = true;

                        try {
                            // The song's file is deleted whatever removeTask did, and the folder
                            // manager is told the song changed; a failure here is logged and the
                            // loop moves on to the next task.
                            String filePath = currentsong.getFilePath();
                            if (filePath != null) {
                                File f = new File(filePath);
                                if (f.exists()) {
                                    f.delete();
                                }
                            }

                            ((SpecialFolderManager) InstanceManager.getInstance(39))
                                    .onSongUpdated(currentsong, true);
                        } catch (Exception e) {
                            MLog.e("DownloadManager", e);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception here ends the whole batch; enabled stays false until onPostExecute
                // sets it back and reports.
                MLog.e("DownloadManager", e.getMessage());
            }
            // onPostExecute does not read this result.
            return 0;
        }
    }

    /**
     * Returns 1 when a new task is queued or, on the offline-file path, whenever the song has a
     * file path; 3 when a new task is queued and then cancelled because isShowMessage is false and
     * a network is up; 0 otherwise, including a null song, no URL or an existing status-10 task.
     */
    public int addSongToDownloadList(SongInfo songInfo, boolean isShowMessage, int downloadQuality) {
        if (songInfo == null) {
            return 0;
        }

        // The requested quality is replaced by what SongDownloadHelper reports as available for
        // this song, and every later step uses that value.
        downloadQuality = SongDownloadHelper.INSTANCE.getAvailableQuality(songInfo, downloadQuality);
        String streamFrom = getDownloadSource();
        String songPath = FileConfig.getSongPath();
        // 有离线文件
        if (hasOfflineFile(songInfo, downloadQuality) == true) {
            MLog.d("DownloadManager", "addSongToDownloadList,1:" + songInfo.getName());
            final String songUrl = DownloadSongConfig.getDownloadUrl(songInfo, downloadQuality);
            if (songUrl == null) {
                return 0;
            }
            // 获取下载的文件名
            String downloadName = FileSongUtils.getDownloadSongName(songInfo, songUrl, false);
            try {
                // Returns 1 even when the file no longer exists; only an existing file leads to an
                // import.
                if (TextUtils.isEmpty(songInfo.getFilePath()))
                    return 0;
                File file = new File(songInfo.getFilePath());
                if (file.exists()) {
                    MLog.d("DownloadManager", "addSongToDownloadList,1.1:" + songInfo.getName());
                    // Three cases: a file already under the song directory is registered as it is,
                    // a path containing .ofl is renamed by Util4File and not registered here, and
                    // any other file is moved into the song directory under downloadName and then
                    // registered.
                    if (songInfo.getFilePath().indexOf(songPath) >= 0) {
                        MLog.d("DownloadManager", "addSongToDownloadList,1.1.1:" + songInfo.getName());
                        addLocalSong(songInfo, downloadQuality, songPath, downloadName, songUrl, false);
                    } else if (songInfo.getFilePath().indexOf(".ofl") >= 0) {
                        MLog.d("DownloadManager", "addSongToDownloadList,1.1.2:" + songInfo.getName());
                        Util4File.reNameOfflineFile2MP3(songInfo.getFilePath());
                    } else if (Util4File.cutGeneralFile(songInfo.getFilePath(), songPath, downloadName)) {
                        MLog.d("DownloadManager", "addSongToDownloadList,1.1.3:" + songInfo.getName());
                        songInfo.setFilePath(songPath + downloadName);
                        addLocalSong(songInfo, downloadQuality, songPath, downloadName, songUrl, false);
                    }
                }
                return 1;
            } catch (Exception e) {
                MLog.i("DownloadManager", e.toString());
                return 0;
            }
        } else {
            boolean isNetworkAvailable = ApnManager.isNetworkAvailable();
            // Runs with a network, or without one when isShowMessage is false; with no network and
            // isShowMessage true nothing is queued and 0 is returned.
            if (isNetworkAvailable || !isShowMessage) {
                MLog.d("DownloadManager", "addSongToDownloadList,2:" + songInfo.getName());
                // findTask matches only tasks with status 10 and an equal SongInfo, so tasks in
                // other states do not stop a new one being built here.
                SongDownloadTask task = findTask(songInfo);
                if (task == null) {
                    String songUrl = null;
                    // Each quality picks its URL getter and stamps the song's download file type:
                    // 11 gives 2400, 6 gives 700, 5 gives 320, 4 gives 128; any other value leaves
                    // songUrl null and returns 0.
                    switch (downloadQuality) {
                        case 11:
                            songUrl = ((SongUrlProvider) InstanceManager.getInstance(53)).getHiResUrl(songInfo, Boolean.TRUE);
                            songInfo.setDownloadFileType(2400);
                            break;
                        case 6:
                            songUrl = ((SongUrlProvider) InstanceManager.getInstance(53)).getFlacUrl(songInfo, Boolean.TRUE);
                            songInfo.setDownloadFileType(700);
                            break;
                        case 5:
                            songUrl = ((SongUrlProvider) InstanceManager.getInstance(53)).getHQUrl(songInfo, Boolean.TRUE);
                            songInfo.setDownloadFileType(320);
                            break;
                        case 4:
                            songUrl = ((SongUrlProvider) InstanceManager.getInstance(53)).getStandardUrl(songInfo, Boolean.TRUE);
                            songInfo.setDownloadFileType(128);
                            break;
                        default:
                            break;
                    }
                    MLog.d("DownloadManager", "DOWNLOAD URL:" + songUrl);
                    if (songUrl == null) {
                        return 0;
                    }
                    long songSize = DownloadSongConfig.getDownloadSize(songInfo, downloadQuality);
                    CombinedAccountManager userManager = UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager();
                    // cachedWifi is 1 for a VIP account and 0 otherwise; a uin that does not parse
                    // as a number leaves uin at 0.
                    long cachedWifi = userManager.getQqMusicAccountManager().isVip() ? 1 : 0;
                    long uin = 0;
                    try {
                        uin = Long.parseLong(userManager.getUin());
                    } catch (NumberFormatException exception) {
                    }
                    task = new SongDownloadTask(songInfo, songUrl, uin, cachedWifi, songSize, streamFrom,
                            appContext);
                    task.setQuality(downloadQuality);

                    // addTask's result picks the next step: a returned task with status 0, 30 or
                    // 50 is started when isShowMessage is true, one with status 40 is restarted if
                    // checkFinishedFile(true) passes and otherwise removed with its file and
                    // replaced by a new task, and a null result raises the stored new-song count
                    // by one.
                    app.download.DownloadTask downloadThreadTask = addTask(task, isShowMessage);
                    MLog.d("DownloadManager", "addSongToDownloadList,2.2:" + songInfo.getName());
                    if (downloadThreadTask != null) {
                        if ((downloadThreadTask.getStatus() == 0
                                || downloadThreadTask.getStatus() == 30
                                || downloadThreadTask.getStatus() == 50) && isShowMessage) {
                            startTask(downloadThreadTask, false);
                            MLog.d("DownloadManager", "addSongToDownloadList,2.3:" + songInfo.getName());
                        } else if (downloadThreadTask.getStatus() == 40
                                && downloadThreadTask.checkFinishedFile(true)) {
                            restartTask(downloadThreadTask);
                            MLog.d("DownloadManager", "addSongToDownloadList,2.4:" + songInfo.getName());
                        } else if (downloadThreadTask.getStatus() == 40) {
                            // remove song,and start downloading HQ
                            MLog.d("DownloadManager", "remove song,and start downloading hq");
                            removeTask(downloadThreadTask, true, true);
                            downloadThreadTask.reset();
                            addTask(new SongDownloadTask(songInfo, songUrl, uin, cachedWifi, songSize, streamFrom,
                                            appContext), isShowMessage);
                            MLog.d("DownloadManager", "addSongToDownloadList,2.5:" + songInfo.getName());
                        }
                    } else {
                        int newTaskCount = ((DownloadSongsPreference) InstanceManager
                                .getInstance(16)).getNewSongCount();
                        ((DownloadSongsPreference) InstanceManager
                                .getInstance(16)).setNewSongCount(newTaskCount + 1);
                    }
                    // With isShowMessage false and a network up, the task just built is cancelled
                    // and 3 is returned.
                    if (ApnManager.isNetworkAvailable() && !isShowMessage) {
                        cancelTask(task, true);
                        if (!isShowMessage) {
                            return 3;
                        } else {
                            return 0;
                        }
                    }
                    return 1;
                } else {
                    // 如果任务存在，并且在队列中，不用添加
                    if (!isShowMessage) {
                        cancelTask(task, true);
                    }
                    MLog.d("DownloadManager", "addSongToDownloadList,2.1:" + songInfo.getName());
                }
            }
        }
        return 0;
    }

    /**
     * Maps the quality to the smallest accepted file type and is true when the folder manager
     * reports a local file of at least that type. Example: quality 5 needs 320, so a local file of
     * type 700 counts and one of type 128 does not; an unmapped quality needs only 0.
     */
    public final boolean hasOfflineFile(SongInfo songInfo, int downloadQuality) {
        int file_type = 0;
        switch (downloadQuality) {
            case 11:
                file_type = 2400;
                break;
            case 6:
                file_type = 700;
                break;
            case 5:
                file_type = 320;
                break;
            case 4:
                file_type = 128;
                break;
            default:
                break;

        }
        boolean ret = false;
        // 去检查本地文件
        MLog.d("DownloadManager", "HaveOfflineForDownload,1");
        if (((SpecialFolderManager) InstanceManager.getInstance(39))
                .hasLocalFile(songInfo)) {
            MLog.d("DownloadManager", "HaveOfflineForDownload,2");
            if (songInfo.getDownloadFileType() >= file_type) {
                ret = true;
                MLog.d("DownloadManager", "HaveOfflineForDownload,3");
            }
        }
        return ret;
    }

    /**
     * Logs the given time and does nothing else.
     */
    public void syncDownloadListFromServer(final long fixedTime, final boolean back) {
        MLog.d("DownloadManager", "SyncDownListFromServer LIST ID:" + fixedTime);
    }

    @Override
    public boolean removeTask(app.download.DownloadTask task, boolean delFile, boolean b) {
        boolean result = super.removeTask(task, delFile, b);
        if (b || notifyEnabled) {
            for (DownloadListener listener : listeners) {
                listener.onFailed();
            }
        }
        return result;
    }

    /**
     * Only calls notifyTaskChanged and, when b is true, startNextTask; it does not go through the
     * base removeTask.
     */
    public void removeTask(app.download.DownloadTask task, boolean b) {
        notifyTaskChanged(task);
        if (b) {
            startNextTask();
        }
    }

    /** 响应中下载列表状态的键 */
    public final String downloadListStateKey = "msg_download_list_state";

    public long syncTime = -1L;

    /**
     * Handles server responses: only those whose extras hold 329 under downloadListStateKey are
     * parsed as a download list, and other bodies are just logged.
     */
    public CallbackListener responseCallback = new CallbackListener.CallbackListenerStub() {
        @Override
        public void handleState(int state) throws RemoteException {
        }

        @Override
        public void onResult(int actionId, int resultCode, int cmdId, ResponseMsg response) throws RemoteException {
            if (response != null && response.getBody() != null) {
                if (response.getExtras().getLong(downloadListStateKey) == 329L) {
                    String jsString = new String(response.getBody());
                    MLog.d("DownloadManager", "json_downloadlist:" + jsString);
                    JsonDownloadList list = new JsonDownloadList(jsString);
                    if (list.isSuccess()) {
                        // The network counts as ready on Wi-Fi, or on any network when
                        // PlayerPreferences allows playback; the result goes to addSongs.
                        boolean netWorkOk = (ApnManager.isWifiNetWork() || (PlayerPreferences.getInstance()
                                .isPlayAllowed() && ApnManager.isNetworkAvailable()));
                        // When songs were added, the local song count broadcast goes out, and a
                        // second broadcast about mobile network use follows if the network check
                        // failed.
                        if (list.addSongs(netWorkOk) > 0) {
                            // 发送广播
                            Intent intent = new Intent(BroadcastAction.ACTION_LOCALSONG_NUM_CHANGED);
                            appContext.sendBroadcast(intent);
                            if (!netWorkOk) {
                                intent = new Intent(BroadcastAction.ACTION_DOWNLOAD_FROM_PC_SELECT_2G_ALLOW);
                                appContext.sendBroadcast(intent);
                            }
                        }
                    }
                    // The result code is reported whether or not parsing succeeded.
                    Util4Common.reportHabo(list.getCode(), response);
                } else {
                    MLog.d("DownloadManager", "set ret:" + new String(response.getBody()));
                }
            }
        }
    };

    public final MusicPlayList localPlayList = new MusicPlayList(3, 0L);

    /**
     * Restarts tasks with status 0 or 30, or status 50 with error code -3233; since && binds
     * before ||, the error code is checked only for status 50. Each such task is started when
     * getRunningTasks is empty at that moment and otherwise appended to getWaitingTasks if not
     * already there.
     */
    public void restorePendingTasks() {
        if (((DownloadManager) InstanceManager.getInstance(15)).getAllTasks().size() > 0) {
            for (int i = 0; i < ((DownloadManager) InstanceManager.getInstance(15))
                    .getAllTasks().size(); i++) {
                app.download.DownloadTask task = ((DownloadManager) InstanceManager
                        .getInstance(15)).getAllTasks().elementAt(i);
                if (task.getStatus() == 50
                        && task.getErrorCode() == -3233
                        || task.getStatus() == 0
                        || task.getStatus() == 30) {
                    if (getRunningTasks().size() == 0) {
                        startTask(task, true);
                    } else {
                        Vector<app.download.DownloadTask> waitTasks = getWaitingTasks();
                        if (!waitTasks.contains(task)) {
                            waitTasks.add(task);
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates to the base stopAll; the mobile-connection callback calls this.
     */
    public void resumeAll() {
        stopAll();
    }

    /** True while no task runs or waits to run, so every unfinished task stands paused. */
    public boolean isStopAll() {
        synchronized (listLock) {
            return runningList.isEmpty() && readyList.isEmpty();
        }
    }

    /**
     * 添加一个音频文件到下载列表并标记为已经下载完毕状态
     *
     * @param songInfo 歌曲信息
     * @param songQuality 下载音质
     * @param tDir 下载目录
     * @param tFile 下载后音频文件名
     * @param tUrl 下载链接地址
     * @param isNotify 为false时上报下载统计
     */
    public void addLocalSong(SongInfo songInfo, int songQuality, String tDir, String tFile, String tUrl,
                             boolean isNotify) {
        SingletonHolder holder = UserManager.Companion;
        // The music uin is parsed with Long.valueOf, so a value that is not a number throws
        // NumberFormatException out of this method.
        long uin = Long.valueOf(((UserManager) holder.getInstance(Global.getContext())).getMusicUin());
        long fileSize = 0;
        // The recorded size is the song's size for the requested quality; an unmapped quality
        // records 0.
        switch (songQuality) {
            case 4:
                fileSize = songInfo.getSize128();
                break;
            case 5:
                fileSize = songInfo.getHQSize();
                break;
            case 6:
                fileSize = songInfo.getFlacSize();
                break;
            case 11:
                fileSize = songInfo.getHiResSize();
                break;
            default:
                break;
        }

        NewUser loginUser = ((UserManager) holder.getInstance(Global.getContext())).getUser();
        boolean isGreen = loginUser != null && loginUser.isGreen();
        // The song is saved to the database before its task is built, so loadFromDatabase must
        // have run.
        database.insertSong(songInfo, fileSize, tDir, tFile, tUrl);

        String streamFrom = getDownloadSource();
        // The task is built directly with status 40 and error code -3230, and the standard URL is
        // stored next to tUrl; 40 is the status loadFromDatabase counts into finishedCount.
        SongDownloadTask task = new SongDownloadTask(tDir, tFile, tUrl, 40,
                -3230, fileSize, songInfo.getId(), songInfo.getName(), songInfo.getSinger(),
                songInfo.getAlbum(), songInfo.getType(), songInfo.getDir(),
                ((SongUrlProvider) InstanceManager.getInstance(53)).getStandardUrl(songInfo, Boolean.TRUE), 0, uin,
                isGreen ? 1L : 0L, songInfo.getDuration(),
                songInfo.getHQSize(), songInfo.getDownloadFileType(), streamFrom, Calendar.getInstance(),
                appContext, songInfo.getAction(), songInfo.getSingerId(), songInfo.getAlbumId(), songInfo.getMVId(),
                songInfo.needEncrypt(), songInfo.getFlacSize(), songInfo.getHiResSize(), songInfo.getMid(),
                songInfo.getMediaMid());
        task.setQuality(songQuality);

        SongInfo v = task.songInfo;
        if (v != null) {
            v.setSwitch(songInfo.getSwitch());
        }

        // It goes to the head of waitingList, the list getDownloadStatus and getTaskState scan,
        // and finishedCount is raised to match.
        waitingList.add(0, task);
        finishedCount++;

        // Once the list holds the task, the new-song counter, folder manager, listeners, progress
        // event, play list and handler are told in that order.
        countNewTask(songInfo, true);
        onTaskAdded(task);

        ((SpecialFolderManager) InstanceManager.getInstance(39))
                .onSongDownloaded(songInfo, true);

        for (DownloadListener listener : listeners) {
            listener.onPrepared();
        }

        ProgressState reportProgress = new ProgressState(4097);
        // setElapsedTime carries the song id here, as in onDownloadFinished.
        reportProgress.setElapsedTime(task.songInfo.getId());
        EventBusHelper.post(reportProgress);

        ((DownloadManager) InstanceManager.getInstance(15)).updatePlayListSong(songInfo);
        onStateChanged();

        // Statistics are built only when isNotify is false; songs of type 4 or 0 are reported as
        // not from the network.
        if (!isNotify) {
            int vip = isGreen ? 1 : 0;
            int songType = songInfo.getType();
            boolean isNetSong = songType != 4 && songType != 0;
            DownloadInfoStatics dl = new DownloadInfoStatics(songInfo.hasQQSongID() ? songInfo.getId() : 0L,
                    songType, 0L, songInfo.getDownloadFileType() == 320 ? 1
                    : 0, songInfo.hasHQLink() ? 1 : 0,
                    vip, 0, 0, false, task.getExtraInfo(), songInfo.getDownloadFileType(), -1L, null, 0L, "-1");
            DownloadSongConfig.setCdn(null, isNetSong, dl);
            dl.EndBuildXml();
        }
    }

    /**
     * Adds one to newTaskCount and passes the song to the folder manager's onSongChanged.
     */
    public final void countNewTask(SongInfo songInfo, boolean resetNum) {
        ++newTaskCount;
        MLog.d("DownloadManager_Songs", "new_donwload_task_num:" + newTaskCount);
        ((SpecialFolderManager) InstanceManager.getInstance(39))
                .onSongChanged(songInfo);
    }

    /**
     * Called by getTaskList, so reading the task list clears the count.
     */
    public final void resetNewTaskCount() {
        newTaskCount = 0;
    }

    public void addListener(DownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Removing a listener that is not in the list changes nothing.
     */
    public void removeListener(DownloadListener listener) {
        List<DownloadListener> listeners = this.listeners;
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Scans waitingList from the end and stops at the first SongDownloadTask with the same id;
     * when none matches, dInfo holds the last one examined, so the id check after the loop is what
     * yields 5. Example: a matching task of file type 700 gives 2, one of type 128 or any unlisted
     * type gives 4.
     */
    public int getDownloadStatus(SongInfo songInfo) {
        synchronized (listLock) {
            SongInfo dInfo = null;
            for (int i = waitingList.size() - 1; i >= 0; --i) {
                app.download.DownloadTask waitingTask = waitingList.elementAt(i);
                if (waitingTask instanceof SongDownloadTask) {
                    dInfo = ((SongDownloadTask) waitingTask).songInfo;
                    if (dInfo.getId() == songInfo.getId()) {
                        break;
                    }
                }
            }
            if (dInfo != null && songInfo.getId() == dInfo.getId()) {
                if (dInfo.getDownloadFileType() == 2400) {
                    return 1;
                } else if (dInfo.getDownloadFileType() == 700) {
                    return 2;
                } else if (dInfo.getDownloadFileType() == 320) {
                    return 3;
                } else {
                    return 4;
                }
            }
            return 5;
        }
    }

    /**
     * Counts first and queues a batch only when the count is above 0; the whole list goes to the
     * batch, which decides song by song, and the returned result is that count, not the number
     * actually queued.
     */
    public AddSongsResult addSongsToDownloadList(ArrayList<SongInfo> list, int downloadQuality) {
        synchronized (taskLock) {
            MLog.d("DownloadManager_Songs", "addSongsToDowloadList size:" + list.size());
            AddSongsResult countNotDownloaded = countNotDownloaded(list, downloadQuality);
            MLog.d("DownloadManager_Songs", "suc add_download_num size:" + countNotDownloaded.addedCount);

            if (countNotDownloaded.addedCount > 0) {
                DownloadTask executingTask = new DownloadTask(list, downloadQuality);
                // When a batch is already queued the new one waits its turn; otherwise a fresh
                // queue is made and the job executed at once, so only one batch runs at a time.
                if (downloadTasks != null && downloadTasks.size() > 0) {
                    downloadTasks.add(executingTask);
                } else {
                    downloadTasks = new Vector<DownloadTask>();
                    executingTask.execute();
                    downloadTasks.add(executingTask);
                }
            }
            return countNotDownloaded;
        }
    }

    /**
     * Counts songs that are not both in the download database and present on disk; the second
     * number of the result is 0.
     */
    public final AddSongsResult countNotDownloaded(ArrayList<SongInfo> list, int downloadQuality) {
        int num = 0;

        Iterator<SongInfo> it = list.iterator();
        while (it.hasNext()) {
            SongInfo info = it.next();
            // 已在下载数据库中且已在本地目录的歌曲不计数
            if (((DownloadManager) InstanceManager.getInstance(15)).isInDatabase(info)
                    && ((SpecialFolderManager) InstanceManager.getInstance(39)).ensureSongFilePath(info)) {
                MLog.d("DownloadManager", "song is in download list");
            } else {
                num++;
            }
        }
        return new AddSongsResult(num, 0);
    }

    /**
     * Queues a delete batch the same way addSongsToDownloadList queues an add and returns 0; an
     * empty list runs a job that does nothing and reports nothing.
     */
    public int deleteTasks(ArrayList<app.download.DownloadTask> downloadTaskList) {
        synchronized (taskLock) {
            DownloadTask executingTask = new DownloadTask(downloadTaskList);
            if (downloadTasks != null && downloadTasks.size() > 0) {
                downloadTasks.add(executingTask);
            } else {
                downloadTasks = new Vector<DownloadTask>();
                executingTask.execute();
                downloadTasks.add(executingTask);
            }
            return 0;
        }
    }

    /**
     * Called when a batch ends, from AsyncTask callbacks on the main thread: drops the head job,
     * executes the next one and, if any remain, sends 0x010001 to the handler.
     */
    public final void removeCurrentTask() {
        if (downloadTasks != null && downloadTasks.size() > 0) {
            downloadTasks.remove(0);
            if (downloadTasks != null && downloadTasks.size() > 0) {
                DownloadTask task = downloadTasks.get(0);
                task.execute();
            }
        }
        if (downloadTasks != null && downloadTasks.size() > 0) {
            if (handler != null) {
                handler.sendEmptyMessage(0x010001);
            }
        }

    }

    /**
     * Collects queue tasks whose song id matches any given song and deletes them as one batch;
     * tasks that are not SongDownloadTask are skipped.
     */
    public void deleteSongs(ArrayList<SongInfo> songs) {
        List<app.download.DownloadTask> taskList = getTaskList();
        ArrayList<app.download.DownloadTask> list = new ArrayList<app.download.DownloadTask>();
        for (app.download.DownloadTask task : taskList) {
            if (task instanceof SongDownloadTask) {
                for (SongInfo go : songs) {
                    if (go.getId() == ((SongDownloadTask) task).songInfo.getId()) {
                        list.add(task);
                        break;
                    }
                }
            }
        }
        deleteTasks(list);
    }

    /**
     * Returns the base queue's full task list after clearing newTaskCount.
     */
    public Vector<app.download.DownloadTask> getTaskList() {
        resetNewTaskCount();
        return super.getAllTasks();
    }

    /**
     * Tasks whose status is anything but 40; this also clears newTaskCount through getTaskList.
     */
    public List<app.download.DownloadTask> getNonFinishedTasks() {
        List<app.download.DownloadTask> tasks = getTaskList();
        List<app.download.DownloadTask> result = new ArrayList<app.download.DownloadTask>();
        for (app.download.DownloadTask task : tasks) {
            if (task.getStatus() != 40) {
                result.add(task);
            }
        }
        return result;
    }

    /**
     * Returns the status of the last waiting SongDownloadTask with the song's id, or 0 when there
     * is none, the same value a task with status 0 gives.
     */
    public int getTaskState(SongInfo songInfo) {
        synchronized (listLock) {
            for (int i = waitingList.size() - 1; i >= 0; --i) {
                app.download.DownloadTask waitingTask = waitingList.elementAt(i);
                if (waitingTask instanceof SongDownloadTask) {
                    if (((SongDownloadTask) waitingTask).songInfo.getId() == songInfo.getId()) {
                        return waitingTask.getStatus();
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Returns the first waiting task, from the front, with status 10 whose SongInfo equals the
     * given one; null for a null song or no match.
     */
    public SongDownloadTask findTask(SongInfo songInfo) {
        synchronized (listLock) {
            if (songInfo == null)
                return null;
            SongDownloadTask task = null;
            for (int i = 0; i < waitingList.size(); ++i) {
                app.download.DownloadTask waitingTask = waitingList.elementAt(i);
                if (waitingTask.getStatus() == 10) {
                    if (waitingTask instanceof SongDownloadTask) {
                        task = (SongDownloadTask) waitingList.elementAt(i);
                        if (task.songInfo.equals(songInfo)) {
                            break;
                        } else {
                            task = null;
                        }
                    }
                }
            }
            return task;
        }
    }

    @Override
    public void onWifiReady() {
        BannerTips.showResourceBanner(StringRes.toast_message_fake_wifi);
    }

    @Override
    public void onFailure() {
        BannerTips.showResourceBanner(StringRes.toast_message_full_storage);
    }

    /**
     * Both broadcasts go out, only with a context, before the base handling runs.
     */
    @Override
    public void onStorageFull() {
        if (appContext != null) {
            Intent mIntent = new Intent(BroadcastAction.ACTION_STORE_IS_FULL);
            appContext.sendBroadcast(mIntent);
            Intent mIntent2 = new Intent(BroadcastAction.ACTION_PLAY_ERROE_TOAST);
            appContext.sendBroadcast(mIntent2);
        }
        super.onStorageFull();
    }

    @Override
    public void onTaskAdded(app.download.DownloadTask task) {
        if (handler != null && isEnabled()) {
            handler.sendEmptyMessage(1);
        }
        if (listeners != null) {
            MusicPreferences.getInstance().setTabTipsIndex(0);
            MusicPreferences.getInstance().setDownLoadTips(true);
            for (DownloadListener listener : listeners) {
                listener.onStarted();
            }
        }
    }

    @Override
    public void onTaskStarting(app.download.DownloadTask task) {
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
        if (appContext != null) {
            Intent intent = new Intent(BroadcastAction.ACTION_DOWNLOAD_DOWNLOADING);
            intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_TASK_NAME, task.getBackupDir());
            intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_TASK_PERCENT, task.getProgressText());
            appContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onListChanged() {
        if (handler != null && isEnabled()) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs on the main looper: the song is wrapped in a type-3 play list and pushed to the player
     * with code 105 only when the player service is open; the Parcelable must be a SongInfo.
     */
    public void updatePlayListSong(final Parcelable p) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MusicPlayList mPlayList = new MusicPlayList(3, 0L);
                mPlayList.setPlayList((SongInfo) p);
                if (PlayerServiceHelper.isPlayerServiceOpen()) {
                    try {
                        MusicPlayerHelper.getInstance().updateSongAndInfomationInPlayList(mPlayList.getPlayList(),
                                105);
                    } catch (Exception e) {
                        MLog.e("DownloadManager", e);
                    }
                }
            }
        });
    }

    @Override
    public void onTaskStateUpdated(app.download.DownloadTask task, boolean isOk) {
        if (appContext != null) {
            Intent mIntent = new Intent(BroadcastAction.ACTION_DOWNLOAD_FINISHED);
            mIntent.putExtra(BroadcastAction.ACTION_DOWNLOAD_TASK_NAME, task.getBackupDir());
            mIntent.putExtra(BroadcastAction.ACTION_DOWNLOAD_OK_OR_NOT, isOk);
            mIntent.putExtra(BroadcastAction.ACTION_DOWNLOAD_NUMBER, completedCount);
            appContext.sendBroadcast(mIntent);
        }
    }

    @Override
    public void onQueueEmpty() {
        if (appContext != null) {
            Intent intent = new Intent(BroadcastAction.ACTION_DOWNLOAD_CANCEL);
            appContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onRunningChanged() {
        if (appContext != null) {
            Intent intent = new Intent(BroadcastAction.ACTION_DOWNLOAD_STOP);
            appContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onTaskRemoving(app.download.DownloadTask task, boolean needRemoveFile) {
        try {
            if (task.getStatus() == 40 && appContext != null && task instanceof SongDownloadTask) {
                if (PlayerServiceHelper.isPlayerServiceOpen() && MusicPlayerHelper.getInstance().getPlayListType() == 3) {
                    if (needRemoveFile && appContext != null) {
                        MusicPlayerHelper.getInstance().deleteSong(((SongDownloadTask) task).songInfo);
                    }
                }

            }
        } catch (Exception e) {
            MLog.e("DownloadManager", e);
        }
    }

    @Override
    public void onTaskRemoved(app.download.DownloadTask task, int state) {
        database.trimDownloads(task, state);

        if (task.getStatus() == 40) {
            ((SpecialFolderManager) InstanceManager.getInstance(39))
                    .addSong(SpecialFolderManager.getDownloadFolder(), ((SongDownloadTask) task).songInfo);
        }
    }

    @Override
    public void onTaskInserted(app.download.DownloadTask task, int index) {
        // Persists the task at its queue index.
        database.saveOrUpdateDownload(task, index);
    }

    @Override
    public void onInit() {
        pending = true;
        if (handler != null) {
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
        }
    }

    /**
     * Runs only with a context: waitingList is replaced by the saved downloads of type 0, each
     * waiting song takes switch, pay, encryption, size and mid fields from the user song with the
     * same id, status-40 tasks are counted into finishedCount, and the worker thread starts.
     * Example: a saved task for song 42 and a user song 42 with a new pay status leave the task
     * with that pay status.
     */
    public void loadFromDatabase() {
        if (appContext != null) {
            long before = System.currentTimeMillis();
            database = new DownloadTable(appContext);
            waitingList = database.getDownloadsByType(0);
            MLog.e("DownloadManager", "mDataBase.fetch loaddb time -> " + (System.currentTimeMillis() - before));
            ArrayList<SongInfo> downloadSongs = ((UserDataManager) InstanceManager
                    .getInstance(40)).getUserSongs();
            MLog.e("DownloadManager", "getDownloadSongs loaddb time -> " + (System.currentTimeMillis() - before));
            HashMap<Long, SongInfo> tempMaps = new HashMap<Long, SongInfo>();
            if (downloadSongs != null) {
                for (SongInfo info : downloadSongs) {
                    MLog.i("DownloadManager",
                            "downloadSongs songInfo time -> " + info.getName() + "   switch -> " + info.getSwitch()
                                    + "  paystatus -> " + info.getPayStatus());
                    tempMaps.put(info.getId(), info);
                }
            }
            for (int i = waitingList.size() - 1; i >= 0; --i) {
                app.download.DownloadTask waitingTask = waitingList.elementAt(i);

                if (waitingTask.getStatus() == 40) {
                    ++finishedCount;
                }
                if (waitingTask instanceof SongDownloadTask) {
                    SongInfo wwInfo = ((SongDownloadTask) waitingTask).songInfo;
                    if (wwInfo != null) {
                        SongInfo dSongInfo = tempMaps.get(wwInfo.getId());
                        if (dSongInfo != null) {
                            wwInfo.setSwitch(dSongInfo.getSwitch());
                            wwInfo.setPayStatus(dSongInfo.getPayStatus());
                            wwInfo.setPayPlay(dSongInfo.getPayPlay());
                            wwInfo.setPayDownload(dSongInfo.getPayDownload());
                            waitingTask.setEncrypted(dSongInfo.needEncrypt());
                            wwInfo.setSize96(dSongInfo.getSize96());
                            wwInfo.setFlacSize(dSongInfo.getFlacSize());
                            wwInfo.setHiResSize(dSongInfo.getHiResSize());
                            wwInfo.setMid(dSongInfo.getMid());
                            wwInfo.setMediaMid(dSongInfo.getMediaMid());
                        }
                    }
                }
            }
            MLog.e("DownloadManager", "getDownloadSongs loaddb time -> " + (System.currentTimeMillis() - before));
            // A Thread can be started only once, so this method must run only once per instance.
            workerThread.start();
        }
    }

    /**
     * Returns nothing: the first call creates and loads the instance, and every call registers it
     * under 15; programStart must run first or the load skips everything.
     */
    public static synchronized void getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
            instance.loadFromDatabase();
        }
        InstanceManager.setInstance(instance, 15);
    }

    /**
     * Drops the old instance and stores the context, so the next getInstance builds and loads a
     * new manager.
     */
    public static void programStart(Context context) {
        instance = null;
        appContext = null;
        appContext = context;
        initialized = false;
    }

    @Override
    public void onStateChanged() {
        Handler handler = this.handler;
        if (handler != null) {
            pending = false;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Only status 50 is forwarded, with the task's error code.
     */
    public void notifyListenersProgress(app.download.DownloadTask task) {
        if (task == null) {
            return;
        }
        if (task.getStatus() == 50) {
            for (DownloadListener listener : listeners) {
                listener.onStateChanged(task.getErrorCode());
            }
        }

    }

    @Override
    public void onTaskStatusChanged(app.download.DownloadTask task, boolean isOK) {
        if (task == null) {
            return;
        }
        // The cast requires a SongDownloadTask.
        SongInfo songInfo = ((SongDownloadTask) task).songInfo;
        if (null == songInfo) {
            return;
        }
        NewUser loginUser = UserManager.Companion.getInstance(Global.getContext()).getUser();
        boolean isGreen = loginUser != null && loginUser.isGreen();
        long timeInterval = task.getDownloadTimeSec();
        long fileSize = task.getDownloadedSize();
        long speed = timeInterval > 0 ? fileSize / timeInterval : 0; // B/s
        int ret = 0;
        int errorCode = 0;
        if (!isOK) {
            errorCode = task.getErrorCode();
            if (errorCode == -3230) {
                ret = task.getSubRespCode();
                errorCode = task.getSubErrorCode(); // http download error code
            } else {
                ret = -2;
            }
        }
        final String url = task.getDownloadUrl();
        int songType = songInfo.getType();
        boolean isNetSong = songType != 4 && songType != 0;
        int vip = isGreen ? 1 : 0;
        DownloadInfoStatics dl = new DownloadInfoStatics(songInfo.hasQQSongID() ? songInfo.getId() : 0L,
                songType, timeInterval, songInfo.getDownloadFileType() == 320 ? 1 : 0,
                songInfo.hasHQLink() ? 1 : 0,
                vip, ret, errorCode, false, task.getExtraInfo(), songInfo.getDownloadFileType(), speed, url, fileSize,
                task.getFailedDir());
        DownloadSongConfig.setCdn(url, isNetSong, dl);
        dl.EndBuildXml();
        if (!isOK) {
            MLog.e("DownloadManager", dl.getString());
        }
        // Success for the report is status 40, not the isOK argument.
        boolean success = task.getStatus() == 40;
        DownloadReport report = new DownloadReport(success, songInfo);
        if (success == false) {
            report.setErrorCode(errorCode);
        }
        MLog.d("DownloadManager", "download finish, success: " + success + ", errorCode: " + errorCode);
        report.report();
    }

    @Override
    public void onDownloadFinished(app.download.DownloadTask task) {
        if (task instanceof SongDownloadTask) {
            try {
                ((SpecialFolderManager) InstanceManager.getInstance(39))
                        .onSongDownloaded(((SongDownloadTask) task).songInfo, false);
                countNewTask(((SongDownloadTask) task).songInfo, true);
            } catch (Exception e) {
                MLog.i("DownloadManager", e.toString());
            }
            for (DownloadListener listener : listeners) {
                listener.onPrepared();
            }
            long id = ((SongDownloadTask) task).songInfo.getId();
            ProgressState reportProgress = new ProgressState(4097);

            reportProgress.setElapsedTime(id);

            ChannelBus.Companion companion = ChannelBus.Companion;
            Event event = new Event(companion.getDOWNLOAD_TOTAL_CHANGE(), null);
            companion.getInstance().send(event);

            EventBusHelper.post(reportProgress);
        }

    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Called by the worker thread, not the main thread, whenever the polled percent changes.
     */
    public void notifyListeners() {
        for (DownloadListener listener : listeners) {
            listener.onProgressChanged();
        }
    }

    /**
     * Returns null when the player service is closed or a lookup throws; when the last source is 4
     * it uses getFrom(true), otherwise the built codes or an empty string.
     */
    public final String getDownloadSource() {
        String streamFrom = null;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                if (StatisticsConfig.getInstance().getLastFrom() == 4) {
                    streamFrom = StatisticsConfig.getInstance().getFrom(true);
                } else {
                    streamFrom = StatisticsConfig.getInstance().buildFromCodes() != null ? StatisticsConfig
                            .getInstance().buildFromCodes() : "";
                }
                MLog.e("DownloadManager_Songs", ">>>>>>>>>>>>>>>>>FROM:" + StatisticsConfig.getInstance().buildFromCodes());
            } catch (Exception e) {
                MLog.e("DownloadManager", e);
            }
        }
        return streamFrom;
    }

    /**
     * False whenever the database has not been loaded.
     */
    public boolean isInDatabase(SongInfo songInfo) {
        if (database != null) {
            return database.hasSong(songInfo);
        } else {
            return false;
        }
    }

    @Override
    public void onAlbumUpdated(AlbumTask task) {

        if (task == null)
            return;
        if (appContext == null)
            return;

        AlbumOutput hdPic = task.getHdPic();
        if (null != hdPic) {
            if (Util4File.getFileSize("") > 0) {
                return;
            }
            Context ct = appContext;
            if (ct != null) {
                // Reloads the drawable for the HD picture's URL and type with the app context.
                new BitmapDrawableParam(ct, null, hdPic.url, hdPic.type).reload();
            }
        }
    }
}
