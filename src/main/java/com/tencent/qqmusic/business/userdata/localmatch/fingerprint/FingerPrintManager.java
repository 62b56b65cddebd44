/*
 * Queues local songs for lyric matching by audio fingerprint and hands each match to registered
 * lyric fetchers. addFingerPrintRequest stores the song and posts message 2. The main-thread
 * handler then makes the most recently queued song current, but only when no other song is in
 * progress. A background thread decodes part of the file, extracts a fingerprint natively, then
 * gzips and Base64-encodes it. Message 1 sends the fingerprint through the use-case request, and
 * the parsed reply goes into mResult. Message 4 notifies the listeners, drops the song, clears the
 * shared state and starts the next song, so only one song is in flight at a time.
 */
package com.tencent.qqmusic.business.userdata.localmatch.fingerprint;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqmusic.core.folder.FileConfig;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusiclite.business.song.SongKey;

import app.res.InstanceManager;
import app.lyric.LyricFetcher;
import app.lyric.LyricResponse;
import app.di.UseCaseProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FingerPrintManager extends InstanceManager {
    private static final String TAG = "FingerPrintManager";
    /**
     * The handler switches on the literal values 1, 2 and 4, so these constants must keep those
     * values.
     */
    private static final int PREPARE_FP_DATA_FINISHED = 1;
    private static final int REQUEST_FP_DATA_START = 2;
    private static final int REQUEST_FP_DATA_FINISH = 4;
    private static FingerPrintManager mInstance = null;
    /**
     * Pending songs. Adds and removes happen under mSongInfoListLock, and the last element is
     * always picked next.
     */
    private ArrayList<SongInfo> mSongInfoList;
    /**
     * Parsed match for the current song, or null on an empty reply, a nonzero ret or any failure.
     * The finish step reads it and then resets it.
     */
    private FingerPrintResult mResult;
    /**
     * Base64 text of the gzipped fingerprint. The worker thread writes it and the main-thread send
     * step reads it.
     */
    private String mFingerPrint;
    /**
     * Song currently being processed. While it is non-null, sendFingerPrintRequest starts nothing
     * new.
     */
    private SongInfo mCurSongInfo;
    private final Object mListenerLock;
    private final Object mSongInfoListLock;
    private ArrayList<LyricFetcher> mLyricListeners;
    /**
     * Byte length of the raw fingerprint before compression, sent with the request. It is reset to
     * 0 when native extraction returns null.
     */
    private long mFingerPrintCount;
    public Handler sendHandler;

    private FingerPrintManager() {
        this.mSongInfoList = new ArrayList();
        this.mFingerPrint = null;
        this.mCurSongInfo = null;
        this.mListenerLock = new Object();
        this.mSongInfoListLock = new Object();
        this.mLyricListeners = new ArrayList();
        this.mFingerPrintCount = 0L;
        // Bound to the main looper, so starting, sending and finishing all run one after another
        // on the main thread. Only fingerprint generation runs elsewhere.
        this.sendHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 1:
                            FingerPrintManager.this.doSendFingerPrintRequest();
                            break;
                        case 2:
                            FingerPrintManager.this.sendFingerPrintRequest();
                            break;
                        case 4:
                            FingerPrintManager.this.recognizeFingerPrintFinish();
                            break;
                    }
                } catch (Exception e) {
                    MLog.e(FingerPrintManager.TAG, e);
                }
            }
        };
    }

    /**
     * Creates the singleton lazily under the class lock and passes it to setInstance on every
     * call, instead of returning it.
     */
    public static synchronized void getInstance() {
        if (mInstance == null) {
            mInstance = new FingerPrintManager();
        }
        setInstance(mInstance, 55);
    }

    public class FingerPrintResult {
        public String lyric;
        public long songid;
        public int type;
        public float match;
        public boolean isQrc;
        public int ret;

        public FingerPrintResult() {
        }
    }

    /**
     * Extraction runs on a new thread. It posts 1 when a fingerprint exists and 4 when it is null
     * or an exception is thrown, so a failed song still reaches the finish step and the queue
     * moves on.
     */
    private void generateFingerPrintData(final SongInfo info) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Prepares a Looper only if this worker thread does not already have one.
                    if (Looper.myLooper() == null) {
                        Looper.getMainLooper();
                        Looper.prepare();
                    }
                    FingerPrintManager.this.mFingerPrint = FingerPrintManager.this.getFingerPrintForLocalSong(info);
                    if (FingerPrintManager.this.mFingerPrint != null) {
                        FingerPrintManager.this.sendHandler.sendEmptyMessage(1);
                    } else {
                        FingerPrintManager.this.sendHandler.sendEmptyMessage(4);
                    }
                } catch (Exception e) {
                    MLog.e(FingerPrintManager.TAG, e);
                    FingerPrintManager.this.sendHandler.sendEmptyMessage(4);
                }
            }
        }.start();
    }

    /**
     * Returns the fingerprint directory plus the file name plus ".fp", so "a.mp3" becomes
     * "<dir>a.mp3.fp". It returns null for a null song, a non-local song or an empty file name.
     */
    public static String getFingerPrintFilePath(SongInfo song) {
        String fileName;
        if (song == null || !song.isLocalMusic() || (fileName = song.getFileName()).length() <= 0) {
            return null;
        }
        return FileConfig.getFingerPrintPath() + fileName + ".fp";
    }

    /**
     * Runs on the main thread after a result or failure. It notifies listeners under
     * mListenerLock, then advances the queue under mSongInfoListLock.
     */
    private void recognizeFingerPrintFinish() {
        synchronized (this.mListenerLock) {
            if (this.mCurSongInfo != null) {
                for (int i = 0; i < this.mLyricListeners.size(); i++) {
                    LyricFetcher listener = this.mLyricListeners.get(i);
                    if (listener != null) {
                        try {
                            SongKey songKey = null;
                            if (this.mResult != null) {
                                // The song id and type from a successful reply become the SongKey.
                                // Without a result, listeners get a null key, a null lyric and
                                // isQrc false.
                                songKey = new SongKey(this.mResult.songid, this.mResult.type);
                            }
                            // A listener is removed only when fetchLyric returns true and it
                            // reports ready. The i-- undoes the index shift so the following
                            // listener is not skipped.
                            if (listener.fetchLyric(this.mCurSongInfo, this.mResult == null ? null : this.mResult.lyric, songKey, this.mResult != null && this.mResult.isQrc) && listener.isReady()) {
                                this.mLyricListeners.remove(listener);
                                i--;
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                    }
                }
            }
        }
        // Removing the finished song and clearing mCurSongInfo before calling
        // sendFingerPrintRequest directly lets the next queued song start.
        synchronized (this.mSongInfoListLock) {
            if (this.mCurSongInfo != null) {
                this.mSongInfoList.remove(this.mCurSongInfo);
            }
            this.mResult = null;
            this.mCurSongInfo = null;
            sendFingerPrintRequest();
        }
    }

    /**
     * The same listener is registered only once, and null is ignored.
     */
    private void registerRecognizeResultListener(LyricFetcher listener) {
        synchronized (this.mListenerLock) {
            if (listener != null) {
                if (!this.mLyricListeners.contains(listener)) {
                    this.mLyricListeners.add(listener);
                }
            }
        }
    }

    public void unregisterRecognizeResultListener(LyricFetcher listener) {
        synchronized (this.mListenerLock) {
            if (listener != null) {
                this.mLyricListeners.remove(listener);
            }
        }
    }

    /**
     * The listener is registered even for a duplicate song. A song that is already queued is not
     * added again, and its listener is immediately called with no lyric, no key and isQrc false.
     */
    public synchronized void addFingerPrintRequest(SongInfo song, LyricFetcher recognizeResultListener) {
        if (song != null) {
            registerRecognizeResultListener(recognizeResultListener);
            synchronized (this.mSongInfoListLock) {
                if (!this.mSongInfoList.contains(song)) {
                    this.mSongInfoList.add(song);
                    // Processing starts on the main thread. If a song is already in progress, the
                    // posted message does nothing and the new song waits until the finish step
                    // calls sendFingerPrintRequest.
                    this.sendHandler.sendEmptyMessage(2);
                } else {
                    if (recognizeResultListener != null) {
                        recognizeResultListener.fetchLyric(song, null, null, false);
                    }
                    MLog.d(TAG, "[request] already contain:" + song.getId() + " " + song.getName() + " " + song.getFilePath());
                }
            }
        }
    }

    private void doSendFingerPrintRequest() {
        try {
            // Sends the current song, its encoded fingerprint and the raw fingerprint length.
            // Every path through the callback, and a thrown exception, posts 4.
            UseCaseProvider.INSTANCE.getFingerPrintRequest().sendRequest(this.mCurSongInfo, this.mFingerPrint, this.mFingerPrintCount, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        LyricResponse result = new LyricResponse();
                        result.parse(response);
                        FingerPrintManager.this.mResult = new FingerPrintResult();
                        FingerPrintManager.this.mResult.ret = result.getResult();
                        FingerPrintManager.this.mResult.lyric = result.getLyric();
                        FingerPrintManager.this.mResult.type = result.getSongType();
                        // Only ret 0 keeps the result, with song id, match score and QRC flag. Any
                        // other ret, or an empty reply, leaves mResult null, which listeners see
                        // as no match.
                        if (FingerPrintManager.this.mResult.ret == 0) {
                            FingerPrintManager.this.mResult.songid = result.getGl();
                            FingerPrintManager.this.mResult.match = result.getMatchScore();
                            FingerPrintManager.this.mResult.isQrc = result.getQrc() == 1;
                            FingerPrintManager.this.sendHandler.sendEmptyMessage(4);
                            return null;
                        }
                        FingerPrintManager.this.mResult = null;
                    } else {
                        FingerPrintManager.this.mResult = null;
                    }
                    FingerPrintManager.this.sendHandler.sendEmptyMessage(4);
                    return null;
                }
            });
        } catch (Exception e) {
            MLog.e(TAG, "request error: " + e);
            this.sendHandler.sendEmptyMessage(4);
        }
    }

    private void sendFingerPrintRequest() {
        if (this.mSongInfoList.size() > 0 && this.mCurSongInfo == null) {
            // Takes the last element, so the newest request runs first. With queue [A, B], B is
            // processed, and A starts after B is removed.
            this.mCurSongInfo = this.mSongInfoList.get(this.mSongInfoList.size() - 1);
            generateFingerPrintData(this.mCurSongInfo);
        }
    }

    public String getFingerPrintForLocalSong(SongInfo song) {
        PCMExtractor.PCMData pcmData = null;
        PCMExtractor pcmExtractor = null;
        try {
            try {
                pcmExtractor = new PCMExtractor(song.getFilePath());
                // Decodes from 30000 to 40000 on the decoder clock. The extractor is released in
                // finally whether or not decoding succeeded.
                pcmData = pcmExtractor.getPCMData(30000, 40000);
            } catch (Exception e) {
                MLog.e(TAG, "getFingerPrintForLocalSong", e);
            } finally {
                if (pcmExtractor != null) {
                    try {
                        pcmExtractor.release();
                    } catch (Exception e) {
                        MLog.e(TAG, "getFingerPrintForLocalSong", e);
                    }
                }
            }
            if (pcmData == null) {
                MLog.e(TAG, "[getFingerPrintForLocalSong] null pcm data");
                return null;
            }
            // Passes channel count, sample rate, PCM bytes and byte count to the native extractor.
            byte[] fingerPrintBytes = FingerPrintExtractor.extract_native(pcmData.channelNum, pcmData.sampleRate, pcmData.data, pcmData.size);
            if (fingerPrintBytes == null) {
                this.mFingerPrintCount = 0L;
                return null;
            }
            this.mFingerPrintCount = fingerPrintBytes.length;
            // Compresses the raw fingerprint, then Base64-encodes it, whose output is ASCII
            // characters, so building a String from the bytes keeps the text intact.
            byte[] zipped = gZip1(fingerPrintBytes);
            if (zipped == null) {
                MLog.e(TAG, "getFingerPrintForLocalSong zip error ");
                return null;
            }
            byte[] base64 = Base64.encode(zipped);
            return new String(base64);
        } catch (Throwable t) {
            // Throwable is caught so that errors such as OutOfMemoryError also turn into a null
            // fingerprint. Only OutOfMemoryError triggers a garbage collection.
            if (t instanceof OutOfMemoryError) {
                System.gc();
            }
            MLog.e(TAG, "[getFingerPrintForLocalSong] ", t);
            return null;
        }
    }

    /**
     * Deletes the cached ".fp" file for a local song if it exists. Exceptions are logged and not
     * rethrown.
     */
    public void deleteFingerPrintCache(SongInfo song) {
        if (song != null) {
            try {
                String path = getFingerPrintFilePath(song);
                if (path != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * Compresses in memory. finish() writes the gzip trailer before the bytes are read out. The
     * result is null if any exception occurs.
     */
    public static byte[] gZip1(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }
}
