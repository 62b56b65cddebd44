/*
 * Loads the lyric for one song and tracks progress through integer states, notifying registered
 * callbacks each time setState runs. loadLyric tries, in order, files at paths LyricFiles computes
 * from the song's id, name, singer and album, then older-layout files (only when offline or
 * without a connection service), then user lyric files named after the song file, and finally a
 * network request. The network listener picks QRC or plain text from the response and hands it to
 * a LyricSaveTask thread, which writes it to disk and sets a success or save-error state.
 * fetchLyric lets an outside fetcher push lyric text through the same save path. Path fields
 * recorded by the loaders take precedence over the computed default paths.
 */
package app.lyric2;

import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.business.userdata.localmatch.fingerprint.FingerPrintManager;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;
import com.tencent.qqmusic.innovation.network.Network;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.Util;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.parser.Response2;
import com.tencent.qqmusiclite.business.song.SongKey;
import com.tencent.qqmusiclite.network.request.LyricLoadObjectRequest;
import com.tencent.qqmusiclite.network.request.xmlbody.LyricLoadObjectXmlBody;
import com.tencent.qqmusiclite.network.response.LyricLoadXmlBody;
import com.tencent.qqmusiclite.network.response.model.node.LyricItemNode;

import app.connection.ConnectionServiceHolder;
import app.lyric.LyricFetcher;
import app.lyric.load.LyricFiles;
import app.lyric.load.LyricFiles2;
import app.res.InstanceManager;

import java.io.File;
import java.util.ArrayList;

public class LyricObject implements LyricFetcher {


    private final long songId;
    private final String songName;
    private final String singer;
    private final String album;
    private final String fileName;
    private final long duration;
    private final String filePath;
    /**
     * Built once by keyOf from id, name, singer and album; isSameSong and the cache compare
     * objects by it.
     */
    private final String key;
    private boolean isTransLoaded;

    /**
     * Paths recorded by a loader; while null, the getters fall back to paths computed by
     * LyricFiles.
     */
    private String qrcPath;
    private String lyricPath;
    private String transPath;
    /**
     * True when a file at the QRC path was found or the translation text was saved there; read
     * through isLocalFileLoaded.
     */
    private boolean isLocalFile;


    /**
     * One of the STATE_ constants; loadLyric starts work only from STATE_INIT, or retries from
     * STATE_LOADERROR.
     */
    private int state = STATE_INIT;
    /**
     * Guarded by lock; addCallback rejects null and duplicates.
     */
    private final ArrayList<LyricCallback> callbacks;
    private SongInfo songInfo = null;
    /**
     * Id returned by Network.sendRequest; loadFromNet cancels the task with this id before sending
     * a new request whenever it is positive.
     */
    private int requestId;

    /**
     * Receives the lyric request's result; errors become STATE_LOADERROR, the one state from which
     * loadLyric retries.
     */
    private OnResultListener netListener = new OnResultListener.Stub() {

        @Override
        public void onError(int errCode, String errMsg) throws RemoteException {

            MLog.d("LyricObject", "send gteError:$errorMessage");
            setState(STATE_LOADERROR);
        }

        @Override
        public void onSuccess(CommonResponse response) throws RemoteException {
            MLog.d("LyricObject", "onSuccess lyric:$response + id : ${response.taskId}");
            BaseInfo data = response.getData();
            // Responses of any other data type are ignored and leave the state at STATE_LOADING.
            if (data instanceof LyricLoadXmlBody) {
                MLog.i("LyricObject", "--->1");
                LyricLoadXmlBody xml = (LyricLoadXmlBody) data;
                String qrc = null;
                String txt = null;
                String trans = null;
                if (xml.getBody() != null) {

                    LyricItemNode item = xml.getBody().getInfo1();
                    qrc = item.getQrc();
                    txt = item.getTxt();
                    trans = item.getTrans();

                    // QRC is chosen when the app version is above 4030000 and the qrc field is
                    // non-blank, or when the version is at or below it and the field equals "1";
                    // in the second case the txt field is what gets saved as QRC. E.g. version
                    // 4030001 with qrc "abc" saves "abc"; version 4030000 with qrc "1" saves txt.
                    if (qrc != null && ((QQMusicConfig.getAppVersion() > 4030000 && qrc.trim().length() > 0) ||
                            (QQMusicConfig.getAppVersion() <= 4030000 && qrc.equals("1")))) {

                        MLog.i("LyricObject", "--->2");
                        if (QQMusicConfig.getAppVersion() > 4030000) {
                            new LyricSaveTask(qrc, true, trans).start();
                        } else {
                            new LyricSaveTask(txt, true, trans).start();
                        }

                    } else if (txt != null && txt.trim().length() > 0) {

                        try {
                            txt = new String(Base64.decode(txt), java.nio.charset.StandardCharsets.UTF_8);
                            MLog.i("LyricObject", "--->3");
                        } catch (Exception e) {
                            MLog.e("LyricObject", e);
                        }
                        new LyricSaveTask(txt, false, trans).start();
                    } else {
                        MLog.i("LyricObject", "--->4");
                        setState(STATE_NOLYRIC);
                    }
                } else {
                    MLog.i("LyricObject", "--->5");
                    setState(STATE_NOLYRIC);
                }
            }
        }
    };


    /**
     * Performs the disk writes on a separate thread; its final setState therefore runs the
     * callbacks on that thread too.
     */
    class LyricSaveTask extends Thread {

        private final String lyricText;
        private final boolean isQrc;
        private final String transText;

        public LyricSaveTask(String lyric, boolean isQrc, String trans) {

            this.lyricText = lyric;
            this.isQrc = isQrc;
            this.transText = trans;
        }

        @Override
        public void run() {
            boolean isLyricOk = false;


            try {

                // With isQrc true this is the same path getTransPath computes by default, which is
                // why a QRC save marks isTransLoaded and a later loadFromFile sees the file as a
                // translation.
                String path = LyricFiles.getLyricFilePath(songId, songName, singer, album, isQrc);
                if (Util4File.saveFile(path, lyricText)) {
                    if (isQrc) {
                        isTransLoaded = true;
                    }

                    // For a local song, the fingerprint cache entry is deleted once a lyric has
                    // been written.
                    if (songInfo != null && songInfo.isLocalMusic()) {
                        ((FingerPrintManager) InstanceManager.getInstance(55)).deleteFingerPrintCache(songInfo);
                    }
                    isLyricOk = true;
                }

                // The translation goes to the path from getQrcPath, which prefers a path a loader
                // recorded over the LyricFiles translation path.
                String transPath = LyricObject.this.getQrcPath();

                // This save only affects isLocalFile; the final state depends on the lyric save
                // alone.
                if (Util4File.saveFile(transPath, transText)) {

                    isLocalFile = true;
                }
            } catch (Exception e) {
                MLog.e("LyricObject", e);
            }
            // An exception in the translation save after a successful lyric save still ends in
            // STATE_LOADSUC, because isLyricOk was already set.
            if (isLyricOk) {

                MLog.d("LyricObject", "loadOver(STATE_LOADSUC) ----->7");
                MLog.d("LyricObject", "SaveFileThread " + LyricObject.this.songName);
                setState(STATE_LOADSUC);
            } else {

                MLog.d("LyricObject", "STATE_LOADERROR ----->3");
                setState(STATE_SAVEERROR);
            }
        }
    }

    /**
     * Set when loadLyric succeeds through loadFromOldFile; the cache releases such objects instead
     * of reusing them.
     */
    private boolean isFromOldFile = false;

    /**
     * Guards the callback list only; it is separate from the object monitor that loadLyric
     * synchronizes on.
     */
    private final Object lock = new Object();


    /**
     * States reported through getState and onLyricChanged; STATE_LOADERROR is the only failure
     * loadLyric retries.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NOLYRIC = 2;
    public static final int STATE_LOADERROR = 3;
    public static final int STATE_SAVEERROR = 4;
    public static final int STATE_LOADSUC = 5;


    /**
     * A null song yields id -1, empty strings and zero duration; buildRequestBody then returns
     * null, so a network load ends in STATE_LOADERROR.
     */
    public LyricObject(SongInfo songInfo) {
        this(songInfo == null ? -1 : songInfo.getQQSongId(),
                songInfo == null ? "" : songInfo.getName(),
                songInfo == null ? "" : songInfo.getSinger(),
                songInfo == null ? "" : songInfo.getAlbum(),
                songInfo == null ? "" : songInfo.getFileName(),
                songInfo == null ? 0 : songInfo.getDuration(),
                songInfo == null ? "" : songInfo.getFilePath());

        // Used for network requests, fetchLyric matching and the fingerprint cache; the other
        // constructor leaves it null, so fetchLyric always returns false there.
        this.songInfo = songInfo;
    }

    /**
     * Null strings become empty and a non-positive duration becomes 0, so the key and path lookups
     * get no null fields.
     */
    public LyricObject(long songId, String songName, String singer, String album, String fileName, long duration,
                       String filepath) {
        this.songId = songId;
        if (songName != null) {
            this.songName = songName;
        } else {
            this.songName = "";
        }

        if (singer != null) {
            this.singer = singer;
        } else {
            this.singer = "";
        }

        if (album != null) {
            this.album = album;
        } else {
            this.album = "";
        }

        if (fileName != null) {
            this.fileName = fileName;
        } else {
            this.fileName = "";
        }

        if (duration > 0) {
            this.duration = duration;
        } else {
            this.duration = 0;
        }

        if (filepath != null) {
            this.filePath = filepath;
        } else {
            this.filePath = "";
        }

        // Computed after every field buildKey reads has been assigned.
        this.key = keyOf(this);

        callbacks = new ArrayList<>();
    }


    /**
     * Joins the fields with underscores behind an "l_" prefix, nulls becoming empty: id 7, name
     * "A", null artist, album "B" gives "l_7_A__B".
     */
    public static String buildKey(long songId, String songName, String artist,
                                  String album) {
        StringBuffer sb = new StringBuffer("l_");
        sb.append("" + songId).append("_");
        if (songName != null) {
            sb.append(songName);
        }
        sb.append("_");
        if (artist != null) {
            sb.append(artist);
        }
        sb.append("_");
        if (album != null) {
            sb.append(album);
        }
        return sb.toString();
    }

    /**
     * Returns an empty string for null, which no built key equals since each built key starts with
     * "l_".
     */
    public static String keyOf(LyricObject object) {
        if (object == null) {
            return "";
        }
        return buildKey(object.songId, object.songName,
                object.singer, object.album);
    }

    /**
     * Returns false for null or for a callback that is not registered.
     */
    public boolean removeCallback(LyricCallback callback) {
        synchronized (lock) {
            if (callback != null && callbacks.contains(callback)) {
                callbacks.remove(callback);
                return true;
            }
            return false;
        }
    }

    /**
     * Synchronized, so two callers cannot both start a load; in any state other than STATE_INIT or
     * STATE_LOADERROR it does nothing. STATE_LOADING is assigned directly, so callbacks are not
     * told about it.
     */
    public synchronized void loadLyric(boolean preferLocal, boolean isEnableOldFile) {
        if (state == STATE_INIT) {

            state = STATE_LOADING;
            // With preferLocal false, local files are skipped and the lyric is always requested
            // from the network.
            if (preferLocal) {
                if (loadFromFile()) {
                    MLog.i("LyricObject", "loadFromFile " + songName);
                    return;
                }

                if (isEnableOldFile) {
                    // Old-layout files are consulted only when the network is unavailable or the
                    // connection service is null.
                    if (!ApnManager.isNetworkAvailable() || ConnectionServiceHolder.service == null) {

                        if (loadFromOldFile()) {
                            isFromOldFile = true;
                            MLog.i("LyricObject", "loadFromOldFile " + songName);
                            return;
                        }
                    }
                }

                if (loadFromUserLyricFile()) {
                    MLog.i("LyricObject", "loadFromUserLocalLyricFile " + songName);
                    return;
                }

            }

            loadFromNet(songInfo);
        } else if (state == STATE_LOADERROR) {
            state = STATE_LOADING;
            loadFromNet(songInfo);

        }
    }

    /**
     * Accepts text from an outside fetcher only for the SongInfo this object was built with and
     * returns false otherwise, true once the text is handled. Non-QRC text is Base64-decoded
     * first, and no translation is passed to the save task.
     */
    @Override
    public boolean fetchLyric(SongInfo info, String lrc, SongKey key, boolean isQrc) {
        if (info == null || songInfo == null || !songInfo.equals(info)) {
            return false;
        }

        // Blank or null text is reported as no lyric instead of being saved.
        if (lrc == null || lrc.trim().length() <= 0) {
            setState(STATE_NOLYRIC);
        } else {

            String lyricText = lrc;
            if (!isQrc) {
                lyricText = Response2.decodeBase64(lrc);
            }


            new LyricSaveTask(lyricText, isQrc, null).start();

        }

        return true;
    }

    /**
     * Returns true in every state.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Returns false for null or an already registered callback, so repeated additions from the
     * cache register it once.
     */
    public boolean addCallback(LyricCallback callback) {

        synchronized (lock) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
                return true;
            }
            return false;
        }
    }

    /**
     * Only drops callbacks; a request already sent is not cancelled and can still change the
     * state.
     */
    public void release() {
        clearCallbacks();
    }

    public void clearCallbacks() {
        synchronized (lock) {
            callbacks.clear();
        }
    }

    /**
     * Compares keys only, so objects with equal id, name, singer and album match even when file
     * path, file name or duration differ.
     */
    public boolean isSameSong(LyricObject lrcobj) {
        if (lrcobj != null) {
            return key.equals(lrcobj.key);
        }
        return false;
    }

    /**
     * Prefers the path a loader recorded; otherwise computes the plain lyric path with the flag
     * false.
     */
    public String getLyricPath() {
        if (lyricPath != null) {
            return lyricPath;
        }

        return LyricFiles.getLyricFilePath(songId, songName, singer, album, false);
    }

    /**
     * Same fallback as getLyricPath with the flag true, which is also where LyricSaveTask writes
     * QRC text.
     */
    public String getTransPath() {
        if (transPath != null) {
            return transPath;
        }

        return LyricFiles.getLyricFilePath(songId, songName, singer, album, true);
    }

    /**
     * Returns null for a null song, which loadFromNet turns into STATE_LOADERROR. Name, singer and
     * album are sent Base64-encoded, singer and album only when legalSongAttribute accepts them.
     */
    private LyricLoadObjectXmlBody buildRequestBody(SongInfo mSongInfo) {
        LyricLoadObjectXmlBody body = new LyricLoadObjectXmlBody();
        if (mSongInfo == null) {
            return null;
        }
        final long musicid = mSongInfo.getQQSongId();
        final String filename = mSongInfo.getFileName();
        final String filepath = mSongInfo.getFilePath();
        final long duration = mSongInfo.getDuration();
        final String music = mSongInfo.getName();
        final String singer = mSongInfo.getSinger();
        final String album = mSongInfo.getAlbum();

        String TAG = "LyricObject";
        MLog.d(TAG, "musicid : $musicid");


        // without an online song id the lyric is matched by file name, folder and duration
        if (musicid > 0) {
            // E.g. id 123 sends gl "123" and the song type, with no file name, folder or duration.
            body.setGl(String.valueOf(musicid));
            body.setType(mSongInfo.getType());
        } else {
            if (!TextUtils.isEmpty(filename)) {
                body.setFilename(filename);
            }

            if (!TextUtils.isEmpty(filepath)) {
                // Only the parent folder of the file path is sent.
                body.setFilepath(Util4File.getFileParentPath(filepath));
            }

            if (duration > 0) {
                body.setDuration(String.valueOf(duration));
            }
        }

        if (music != null && music.trim().length() > 0) {
            body.setMusic(Util.encodeBase64(music));
        }

        if (QQMusicUtil.legalSongAttribute(singer)) {
            body.setSinger(Util.encodeBase64(singer));
        }

        if (QQMusicUtil.legalSongAttribute(album)) {
            body.setAlbum(Util.encodeBase64(album));
        }
        return body;
    }

    public int getState() {
        return state;
    }

    /**
     * Falls back to LyricFiles.getTransFilePath, so by default the QRC path and the translation
     * save path are one and the same.
     */
    public String getQrcPath() {
        if (qrcPath != null) {
            return qrcPath;
        }

        return LyricFiles.getTransFilePath(songId, songName, singer, album);
    }

    public boolean isTransLoaded() {
        return isTransLoaded;
    }

    public boolean isLocalFileLoaded() {
        return isLocalFile;
    }


    public boolean isFromOldFile() {
        return isFromOldFile;
    }

    /**
     * Runs each callback while holding lock, on the thread that called setState, which may be the
     * save thread or the network listener's thread.
     */
    private void notifyCallbacks() {
        synchronized (lock) {

            for (int i = 0; i < callbacks.size(); i++) {
                LyricCallback callback = callbacks.get(i);
                callback.onLyricChanged();
            }
        }
    }

    /**
     * A file at the translation path alone is enough for success, with isTransLoaded true;
     * otherwise the plain lyric path is tried. In both cases isLocalFile records whether the
     * QRC-path file exists, and found paths are stored so the getters return them.
     */
    private boolean loadFromFile() {
        String qrcPath = getQrcPath();
        boolean hasQrc = false;
        if (qrcPath != null && new File(qrcPath).exists()) {

            hasQrc = true;
            this.qrcPath = qrcPath;
        }

        String transPath = getTransPath();
        boolean hasTrans = false;
        if (transPath != null && new File(transPath).exists()) {
            hasTrans = true;
            this.transPath = transPath;
        }
        if (hasTrans) {
            this.isLocalFile = hasQrc;
            this.isTransLoaded = true;

            MLog.d("LyricObject", "loadOver(STATE_LOADSUC) ----->1");
            setState(STATE_LOADSUC);
            return true;
        }

        String lyricPath = getLyricPath();
        if (lyricPath != null && new File(lyricPath).exists()) {
            this.lyricPath = lyricPath;
            this.isLocalFile = hasQrc;
            this.isTransLoaded = false;
            MLog.d("LyricObject", "loadOver(STATE_LOADSUC) ----->2");
            setState(STATE_LOADSUC);
            return true;
        }
        return false;
    }

    /**
     * Cancels the task whose id is still stored before sending a new request.
     */
    private void loadFromNet(SongInfo mSongInfo) {
        MLog.d("LyricObject", "loadFromNet --->0 $mRequestId");

        if (requestId > 0) {
            Network.getInstance().cancelTask(requestId);
        }

        try {
            LyricLoadObjectXmlBody body = buildRequestBody(mSongInfo);
            if (body == null) {

                MLog.e("LyricObject", "mXml == null");
                setState(STATE_LOADERROR);
            } else {
                LyricLoadObjectRequest request = new LyricLoadObjectRequest(body);
                // The result arrives later through netListener; this method returns with the state
                // still STATE_LOADING.
                requestId = Network.getInstance().sendRequest(request, netListener);
                MLog.d("LyricObject", "loadFromNet --->2 $mRequestId");
            }
        } catch (Exception e) {

            MLog.e("LyricObject", e);
            setState(STATE_LOADERROR);
        }
    }

    /**
     * Looks up older-layout paths from LyricFiles2: the QRC-path file first, recorded only as
     * isLocalFile, then a hashed lyric path, then a path built from name and singer alone. Each
     * lookup has its own try, so a failure in one still lets the next run, and a QRC file with no
     * lyric file returns false.
     */
    private boolean loadFromOldFile() {
        boolean hasQrc = false;
        try {
            String qrcPath = LyricFiles2.transLrcPath(songName, singer, album);
            if (qrcPath != null && new File(qrcPath).exists()) {
                hasQrc = true;
                this.qrcPath = qrcPath;
            }
        } catch (Exception e) {
            MLog.e("LyricObject", e);
        }

        try {
            String lyricPath = LyricFiles2.hashedLrcPath(songName, singer, album);
            if (lyricPath != null && new File(lyricPath).exists()) {
                this.lyricPath = lyricPath;
                this.isLocalFile = hasQrc;
                this.isTransLoaded = false;
                MLog.d("LyricObject", "loadOver(STATE_LOADSUC) ----->4");
                setState(STATE_LOADSUC);
                return true;
            }
        } catch (Exception e) {
            MLog.e("LyricObject", e);
        }

        try {

            String lyricPath = LyricFiles2.lrcFilePath(songName, singer);
            if (lyricPath != null && new File(lyricPath).exists()) {

                this.lyricPath = lyricPath;
                this.isLocalFile = hasQrc;
                this.isTransLoaded = false;
                MLog.d("LyricObject", "loadOver(STATE_LOADSUC) ----->5");
                setState(STATE_LOADSUC);
                return true;
            }
        } catch (Exception e) {
            MLog.e("LyricObject", e);
        }
        return false;
    }

    /**
     * Tries three user lyric locations derived from the file name, in order, stopping at the first
     * existing file.
     */
    private boolean loadFromUserLyricFile() {

        if (tryLoadPath(LyricFiles.getUserLyricPath(fileName))) return true;
        if (tryLoadPath(LyricFiles.getUserLyricFallbackPath(fileName))) return true;
        if (tryLoadPath(LyricFiles.getUserLyricSecondFallbackPath(fileName))) return true;
        return false;
    }

    /**
     * Notifies callbacks on every call, even when the state is unchanged.
     */
    public void setState(int state) {
        this.state = state;
        notifyCallbacks();
    }

    /**
     * Clears isLocalFile and isTransLoaded because only a plain lyric path is recorded here.
     */
    private boolean tryLoadPath(String path) {
        try {
            if (path != null && new File(path).exists()) {
                this.lyricPath = path;
                this.isLocalFile = false;
                this.isTransLoaded = false;
                MLog.d("LyricObject", "loadOver(STATE_LOADSUC) ----->3");
                setState(STATE_LOADSUC);
                return true;
            }
        } catch (Exception e) {
            MLog.e("LyricObject", e);
        }
        return false;
    }
}
