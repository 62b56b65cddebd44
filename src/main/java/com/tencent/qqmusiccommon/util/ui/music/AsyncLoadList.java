/*
 * Abstract base for a song list that is loaded asynchronously. Subclasses fetch the data in
 * loadLogic on the supplied Looper, and report results through loadSuc and loadError. They can
 * also post message codes to a DefaultTransHandler, which routes them to onListGot or loadError.
 * The final methods load and cancelAndClear are the outside entry points and only delegate to the
 * subclass hooks. mListLock is the one piece of shared state; the handler holds it while checking
 * the list and running callbacks.
 */
package com.tencent.qqmusiccommon.util.ui.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.ArrayList;

/**
 * 异步载入列表
 */
public abstract class AsyncLoadList implements Parcelable {
    private static final String TAG = "AsyncLoadList";
    /**
     * DefaultTransHandler holds this lock across the checkNullList test and the callback it
     * triggers, so other code that syncs on it never interleaves with a dispatch.
     */
    public final Object mListLock = new Object();
    public DefaultTransHandler mDefaultTransHandler;

    public AsyncLoadList() {
    }

    /**
     * 列表是否为空
     */
    public abstract boolean checkNullList();

    /**
     * 读取数据
     */
    public abstract void loadLogic(Looper loadHandlerLooper);

    /**
     * 读取列表成功，列表为null或为空时按失败处理
     */
    public void loadSuc(ArrayList<SongInfo> playList, int startPosing) {
        MLog.d(TAG, "loadSuc");
        // A null list returns right after loadError, so the size check below never dereferences
        // it.
        if (playList == null) {
            loadError();
            return;
        }
        // Only the empty case is handled here; a non-empty list needs an overriding subclass to
        // act on it.
        if (playList.size() == 0) {
            loadError();
        }
    }

    /**
     * 读取列表失败
     */
    public void loadError() {
    }

    /**
     * 播放列表大小，默认返回-1
     */
    public int getMastPlayListSize() {
        // Subclasses that don't override this report -1 rather than a real count.
        return -1;
    }

    /**
     * 列表读取完成
     */
    public abstract void onListGot();

    /**
     * 外层取消时，添加额外的回调和清理操作
     */
    public abstract void cancelAndClearLogic();



    public class DefaultTransHandler extends Handler {
        public DefaultTransHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                synchronized (mListLock) {
                    // When the list is reported empty, the message is dropped with no callback at
                    // all, including the error codes 3 and 4.
                    if (checkNullList()) {
                        return;
                    }
                    // Codes 1 and 2 both lead to onListGot, and codes 3 and 4 both lead to
                    // loadError; any other value is ignored.
                    switch (msg.what) {
                        case 1:
                        case 2:
                            MLog.e(TAG, "msg type:" + msg.what);
                            onListGot();
                            break;
                        case 3:
                        case 4:
                            loadError();
                            break;

                    }
                }
            } catch (Exception e) {
                // Exceptions thrown by subclass callbacks are logged here, so they don't propagate
                // out of handleMessage into the looper.
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * 读取播放列表
     */
    public final void load(Looper looper) {
        loadLogic(looper);
    }

    /**
     * 中断读取
     */
    public final void cancelAndClear() {
        cancelAndClearLogic();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<AsyncLoadList> CREATOR = new Creator<AsyncLoadList>() {
        @Override
        public AsyncLoadList createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public AsyncLoadList[] newArray(int size) {
            return new AsyncLoadList[size];
        }
    };
}
