/*
 * A download task for one song that first settles payment and a download URL, then leaves the
 * transfer and post-processing to the DownloadTask base. start begins at once for songs without a
 * QQ song ID, refreshes pay fields through SongInfoQuery, or defers to
 * PayDownloadHelper.handlePayResult. finishStart then runs the base start and, in state 10, loads
 * lyrics and registers the song with the DownloadManager. resolveDownloadUrl launches a song
 * query; its callback builds downloadUrl from the speed-test base plus the server path, retrying
 * up to three times on failure. finishDownload moves or encrypts the temp file through
 * SongFileHelper and then updates the song's stored path.
 */
package app.bitrate.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusiccommon.appconfig.DownloadSongConfig;
import com.tencent.qqmusiccommon.appconfig.FileSongUtils;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicplayerprocess.audio.playermanager.songurlquery.SongQueryManager;

import app.res.InstanceManager;
import app.download.vip.crypto.VipFileCrypto;
import app.lyric2.LyricObject;
import app.cdn.CdnUrlManager;
import app.radio.songurl.SongUrlProvider;
import app.radio.songurl.SongInfoQuery;
import app.di.UseCaseProvider;
import app.download.DownloadTask;
import music.vkey.dto.SongQueryCallback;
import app.player.ipc.PlayerServiceHelper;

import java.util.Calendar;
import java.util.List;

public class SongDownloadTask extends DownloadTask {
    private static final String TAG     = "DownloadTask_Song";
    public boolean              canEdit = false;

    /**
     * quality stays -1 until setQuality runs, and setQuality writes quality and bitRate together.
     */
    public int quality = -1;
    public int bitRate = -1;

    public final SongInfo  songInfo;
    public SongQueryManager queryManager = UseCaseProvider.INSTANCE.getSongQueryManager();
    public final long              durationHint;
    public final long              fileSizeHint;
    public boolean retryPending;

    /**
     * Counts retries of a failed query. It is reset to 0 on success and after the retries run out,
     * so the next query starts with a full set.
     */
    public int queryRetryCount = 0;

    /**
     * Registered on queryManager in both constructors and again before each query this task
     * starts (resolveDownloadUrl and the retry below). The manager reads the listener when a query
     * starts, so the answer goes to the task that asked, not to one added since.
     */
    public SongQueryCallback queryCallback = new SongQueryCallback() {
        @Override
        public void onSongQuerySuccess(SongInfo songInfo, String serverUrl) {
            // Success clears the retry counter even when serverUrl or songInfo is null.
            // startDownload runs in both cases, with downloadUrl left unchanged when nothing was
            // built.
            queryRetryCount = 0;
            if(serverUrl != null && songInfo != null){
                String baseUrl = null;
                try {
                    // An exception from the CDN manager is logged, leaving baseUrl null, so it
                    // takes the fixed fallback base below.
                    baseUrl = CdnUrlManager.getInstance().getSpeedTestUrl();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
                MLog.d(TAG, "getSpeedTestUrl done " + baseUrl);

                if(TextUtils.isEmpty(baseUrl)){
                    baseUrl = "http://audio.cdn.example/";
                }
                // Plain concatenation, so base "B/" and serverUrl "x" give "B/x". The result is
                // also stored as the song's play URL.
                downloadUrl = baseUrl + serverUrl;
                SongDownloadTask.this.songInfo.setPlayUrl(downloadUrl);
            }

            startDownload();
        }

        @Override
        public void onSongQueryFail(SongInfo songInfo, int errcode) {
            MLog.i(TAG, "onSongQueryFail " + errcode);
            // Failures at counts 0, 1 and 2 each trigger a re-query, so the fourth failure in a
            // row reaches the fallback below with the counter reset to 0.
            if(queryRetryCount < 3){// 这里重试三次
                queryRetryCount ++;
                MLog.d(TAG, "start retry query "+ songInfo.getName() +", " + queryRetryCount +"times");
                // Re-registered before every retry so the answer comes back to this task's
                // callback.
                queryManager.setDownloadListener(queryCallback);
                queryManager.startSongDownloadQuery(songInfo);
                return;
            }else {
                queryRetryCount = 0;
            }

            // 寻找到歌曲的url，开始下载. 如果是搜搜的歌曲本身就在下载地址的，直接下载
            if (songInfo.isSosoMusic() || (downloadUrl != null && downloadUrl.contains("vkey"))) {
                startDownload();
            } else {
                // Error code 6 leaves the task untouched: it is neither started nor failed here.
                // Any other code fails it with -3239.
                if (errcode != 6) {
                    failWithCode(-3239);
                }
            }
        }
    };

    /**
     * Builds a task from an existing SongInfo. The save path and file name come from the song and
     * serverUrl, the encryption flag comes from the song, and the query callback is registered
     * right away.
     */
    public SongDownloadTask(SongInfo songInfo, String serverUrl, long fileSizeHint, long durationHint, long totalFileSize, String contentName, Context context) {
        super(0, FileConfig.getSongPath(), FileSongUtils.getDownloadSongName(songInfo, serverUrl, false), serverUrl, totalFileSize, contentName, songInfo.needEncrypt());
        this.fileSizeHint = fileSizeHint;
        this.durationHint = durationHint;
        this.songInfo = songInfo;
        this.context = context;
        queryManager.setDownloadListener(queryCallback);
    }

    /**
     * Rebuilds a task from stored fields. It creates a fresh SongInfo from id and type through
     * InstanceManager slot 53, then copies each field onto it.
     */
    public SongDownloadTask(String saveDir, String fileName, String downloadUrl, int priority, int maxRetryCount, long totalSize,
                            long id, String name, String singer, String album, int type,
                            String filePath, String _128kFile, int mvId, long fileSizeHint, long durationHint,
                            long regionId, long hqSize, int quality, String tid, Calendar startTime, Context context,
                            int actionType, long singerId, long albumId, String mvVid, boolean needEncrypt,
                            long flacSize, long hiresSize, String mid, String songMid) {
        super(0, saveDir, fileName, downloadUrl, priority, maxRetryCount, totalSize, tid, startTime, needEncrypt);
        this.context = context;
        this.fileSizeHint = fileSizeHint;
        this.durationHint = durationHint;
        this.songInfo = ((SongUrlProvider) InstanceManager.getInstance(53)).createSongInfo(id, type);
        songInfo.setName(name);
        songInfo.setSinger(singer);
        songInfo.setAlbum(album);
        songInfo.setDir(filePath);
        // saveDir and the file name are set by the base constructor, so this path can only be
        // built after super returns.
        songInfo.setFilePath(this.saveDir + getFileName());
        songInfo.setHQSize(hqSize);
        // The 128k URL is kept only for soso songs.
        if (songInfo.isSosoMusic()) {
            songInfo.set128KMP3Url(_128kFile);
        }
        songInfo.setDuration(regionId);
        songInfo.setDownloadFileType(quality);
        songInfo.setAction(actionType);
        songInfo.setAlbumId(albumId);
        songInfo.setSingerId(singerId);
        songInfo.setMVId(mvVid);
        songInfo.setFlacSize(flacSize);
        songInfo.setHiResSize(hiresSize);
        songInfo.setMid(mid);
        songInfo.setMediaMid(songMid);
        queryManager.setDownloadListener(queryCallback);
    }

    public void setQuality(int quality) {
        this.quality = quality;
        // bitRate is always derived from the new quality, so getBitRate and getWantedFileName
        // follow the latest setQuality call.
        this.bitRate = BitrateUtils.getBitrateValue(quality);
    }



    public void finishStart() {
        // The base start runs first. If the state afterwards is 10, lyrics load and the song is
        // added to the DownloadManager; any other state skips both.
        super.start();
        if (getState() == 10) {
            LyricObject lyricObject = new LyricObject(songInfo);
            lyricObject.loadLyric(true, false);
            ((DownloadManager) InstanceManager.getInstance(15)).addSongInfo(songInfo);
        }
    }


    @Override
    public String getBackupDir() {
        return songInfo.getName();
    }

    @Override
    public RequestMsg getRequestMsg() {
        RequestMsg requestMsg = super.getRequestMsg();
        requestMsg.mPlayStatus = new RequestMsg.PlayStatus();
        // Songs with a QQ song ID, or of type 320, report type 1. All other songs report their own
        // type.
        requestMsg.mPlayStatus.songType = (songInfo.hasQQSongID() || songInfo.getType() == 320) ? 1
                : songInfo.getType(); // 1为qq歌曲
        requestMsg.mPlayStatus.isPlay = false; // 歌曲是否播放过
        boolean mIsW = ApnManager.isWifiNetWork(); // 是否是wifi网络
        requestMsg.mPlayStatus.playType = mIsW ? 10
                : 11; // 本次播放的网络类型，wifi流量
        // Download file type 128 maps to url 2, type 320 to url 6, and anything else to 0.
        switch (songInfo.getDownloadFileType()) {
            case 128:
                requestMsg.mPlayStatus.url = 2;
                break;
            case 320:
                requestMsg.mPlayStatus.url = 6;
                break;
            default:
                requestMsg.mPlayStatus.url = 0;
        }
        return requestMsg;
    }


    @Override
    public RequestMsg buildRequestMsg(String url) {
        return DownloadSongConfig.packageRequestMsg(new RequestMsg(url), url);
    }

    @Override
    public boolean shouldRetry(int code) {
        // A retry is considered only for non-soso songs, while the network is available and the
        // player service is open. Otherwise, or if checkUrl throws, the method returns false.
        if (!songInfo.isSosoMusic() && ApnManager.isNetworkAvailable() && PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                int result = CdnUrlManager.getInstance().checkUrl(getDownloadUrl());
                switch (result) {
                    case 1:// 只重启一次
                        // Result 1 restarts the task at most once, because retryPending stays true
                        // after the first restart and the next result 1 returns false. Result 0
                        // restarts every time, and any other result does not retry.
                        if (retryPending) {
                            return false;
                        } else {
                            retryPending = true;
                            ((DownloadManager) InstanceManager.getInstance(15)).restartTask(this);
                            return true;
                        }
                    case 0:
                        ((DownloadManager) InstanceManager.getInstance(15)).restartTask(this);
                        return true;
                    default:
                        return false;
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        return false;
    }

    @Override
    public void notifyStateChanged() {
        ((DownloadManager) InstanceManager.getInstance(15)).notifyTaskChanged(this);
        // a failure (status 50) reaches the listeners too, so the page shows it and offers Start all
        ((DownloadManager) InstanceManager.getInstance(15)).notifyListenersProgress(this);
    }

    @Override
    public void setCreateTime(Calendar calendar) {
        super.setCreateTime(calendar);
    }


    @Override
    public void start() {
        MLog.i(TAG, "startDl  " + songInfo.getName());
        // Songs without a QQ song ID skip every pay check and start directly.
        if(!songInfo.hasQQSongID()) {
            finishStart();
            return;
        }

        // When the song does not allow paid download and quality is 5 or below (including the
        // unset -1), its pay fields are refreshed from the server first. Every other task goes
        // straight to the pay protocol.
        if (!canPayDownload() && getQuality() <= 5) {
            new SongInfoQuery().querySongInfo(songInfo.getId(), songInfo.getType(), new SongInfoQuery.SongInfoListener() {
                @Override
                public void onSongInfoList(List<SongInfo> list) {

                }

                @Override
                public void onSongInfo(long songId, SongInfo data) {
                    if (data != null) {
                        // Fields are copied only when the reply carries this song's id. The
                        // decision below runs either way, using whatever fields the song holds at
                        // that point.
                        if (songInfo.getId() == songId) {
                            songInfo.setPayDownload(data.getPayDownload());
                            songInfo.setPayPlay(data.getPayPlay());
                            songInfo.setSwitch(data.getSwitch());
                            songInfo.setAlert(data.getAlert());
                            songInfo.setMid(data.getMid());
                            songInfo.setMediaMid(data.getMediaMid());
                        }
                        MLog.i(TAG, "[onSuccess] id=" + songInfo.getId() + " name="
                                + songInfo.getName() + " paydownload="
                                + songInfo.getPayDownload() + " mSongInfo:"
                                + songInfo.getSwitch() + "  paystatus="
                                + songInfo.getPayStatus());
                        // The same check repeats on the refreshed fields. If paid download is now
                        // allowed, the pay protocol decides. Otherwise the quality-specific rule
                        // either starts the task directly or fails it with -3238.
                        if (!canPayDownload() && getQuality() <= 5) {
                            if (canDownloadByQuality()) {
                                finishStart();
                            } else {
                                MLog.i(TAG, "[onSuccess] id=" + songInfo.getId() + " name=" + songInfo.getName() + " cannot download");
                                failTask(-3238);
                            }
                        } else {
                            PayDownloadHelper.handlePayResult(SongDownloadTask.this);
                        }

                    } else {
                        MLog.e(TAG, "DownloadRptProtocol error ------------> info is null");
                        failTask(-3238);
                    }
                }
            });
        } else {
            MLog.i(TAG, "notifyBeginDownload  " + songInfo.getName());
            PayDownloadHelper.handlePayResult(SongDownloadTask.this);
        }
    }



    @Override
    public boolean equals(Object o) {
        // Equality depends only on SongInfo, so two tasks for the same song compare equal whatever
        // their quality or path.
        if (o == null || !(o instanceof SongDownloadTask)) return false;
        SongDownloadTask songDownloadTask = (SongDownloadTask) o;
        return songInfo.equals(songDownloadTask.songInfo);
    }

    @Override
    public void resolveFileName() {
        songInfo.setFilePath(saveDir + getFileName());
    }

    public boolean isPlainFile(String file) {
        return false;
    }

    @Override
    public void finishDownload() {
        // The order matters. First the temp file is moved or encrypted, and completeDownload sets
        // the save directory and file name. Then the base class finishes, the pay status is
        // reported, and the final path is pushed to the play list.
        SongFileHelper.processDownloadFile(this);
        super.finishDownload();
        PayDownloadHelper.fetchPayStatus(this);
        songInfo.setFilePath(saveDir + getFileName());
        ((DownloadManager) InstanceManager.getInstance(15)).updatePlayListSong(songInfo);
    }

    @Override
    public void onDownloadResult(DownloadTask task, boolean isSuccess) {
        ((DownloadManager) InstanceManager.getInstance(15)).onTaskEnded(task, isSuccess);
    }

    @Override
    public void notifyProgress() {
        if ((DownloadManager) InstanceManager.getInstance(15) != null) {
            ((DownloadManager) InstanceManager.getInstance(15)).init();
        }
    }

    @Override
    public String getDefaultSaveDir() {
        return FileConfig.getSongPath();
    }



    public final void applyBitRate(String path) {
        int bitrate;
        bitrate = getBitRate();
        songInfo.setBitRate(bitrate);
    }
    /**
     * Quality 5 checks HQ, 6 and 12 check SQ, and 11 checks HiRes. Any other quality, including
     * -1, falls back to the general download check.
     */
    public boolean canDownloadByQuality() {
        switch (this.getQuality()) {
            case 5: {
                return this.songInfo.canDownloadOrVipDownloadHQ();
            }
            case 6: {
                return this.songInfo.canDownloadOrVipDownloadSQ();
            }
            case 11: {
                return this.songInfo.canDownloadOrVipDownloadHiRes();
            }
            case 12: {
                return this.songInfo.canDownloadOrVipDownloadSQ();
            }
        }
        return this.songInfo.canDownloadOrVipDownload();
    }

    public int getBitRate() {
        return bitRate;
    }

    public String getWantedFileName() {
        String name = getFileName();
        // Only files that need encryption get their extension replaced according to the bit rate.
        // Other names stay as the base class returns them.
        if (needsEncryption()) {
            name = VipFileCrypto.replaceExtensionByBitrate(name,  getBitRate());
        }
        return name;
    }

    public boolean canPayDownload() {
        return songInfo.canPayDownload();
    }


    @Override
    public String resolveDownloadUrl() {
        // Maps the song's download file type to a query file type: 320 to 5, 700 to 6, 2400 to 11,
        // and anything else to 4.
        int songFileType = 4;
        switch (songInfo.getDownloadFileType()) {
            case 320:
                songFileType = 5;
                break;
            case 700:
                songFileType = 6;
                break;
            case 2400:
                songFileType = 11;
                break;
        }
        songInfo.setPlayUrl(DownloadSongConfig.getDownloadUrl(songInfo, songFileType));
        MLog.i(TAG, "SONG URL:" + songInfo.getPlayUrl() + "  song:" + songInfo.getName());
        // The listener is registered immediately before the query starts, so the answer reaches
        // this task's callback.
        queryManager.setDownloadListener(queryCallback);
        queryManager.startSongDownloadQuery(songInfo);
        // Returns the current downloadUrl at once. The query answers later, and its callback sets
        // downloadUrl before calling startDownload.
        return downloadUrl;
    }


    public int getQuality() {
        return quality;
    }

    public boolean needsEncryption() {
        // No encryption when the song type and switch both allow plain download, or when VIP
        // download is not allowed. Example: canSongTypeDownload false and canVipDownload true
        // gives true.
        if ((songInfo.canSongTypeDownload() && songInfo.canSwitchDownload()) || !songInfo.canVipDownload()) {
            return false;
        } else {
            return true;
        }
    }


    public void failTask(int err) {
        // The status 50 and the error code are set before the task is removed and listeners are
        // notified, so listeners see the failure state.
        setStatusCode(50);
        setErrorCode(err);
        ((DownloadManager) InstanceManager.getInstance(15)).removeTask(this, true);
        ((DownloadManager) InstanceManager.getInstance(15)).notifyListenersProgress(this);
    }

    public void completeDownload(String path, String file) {
        // The full path is plain concatenation, so path must already end with its separator.
        String fullPath = path + file;
        setSaveDir(path);
        setFileName(file);
        songInfo.setFilePath(fullPath);
        applyBitRate(fullPath);
    }

}
