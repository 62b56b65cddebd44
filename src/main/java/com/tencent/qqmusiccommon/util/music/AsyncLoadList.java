/*
 * Base for song lists that load asynchronously and report back to the player. Subclasses implement
 * loadLogic and cancelAndClearLogic, which are reached through the final load and cancelAndClear
 * wrappers. Results arrive either as a direct loadSuc call or as messages to DefaultTransHandler,
 * which checks the list under mListLock and then calls onListGot or loadError. loadSuc puts a
 * non-empty result into the player's playlist and starts playback at startIndex.
 */
package com.tencent.qqmusiccommon.util.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.ArrayList;

public abstract class AsyncLoadList implements Parcelable {

    private static final String TAG = "AsyncLoadList";
    public DefaultTransHandler mDefaultTransHandler;
    /**
     * DefaultTransHandler holds this lock while it checks and dispatches, so subclasses that
     * change their list under the same lock cannot race with message handling.
     */
    public final Object mListLock = new Object();

    public final void cancelAndClear() {
        cancelAndClearLogic();
    }

    public abstract void cancelAndClearLogic();

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMastPlayListSize() {
        return -1;
    }

    public final void load(Looper looper) {
        loadLogic(looper);
    }

    public abstract void loadLogic(Looper looper);

    public void loadError() {
        try {
            MusicPlayerHelper.getInstance().loadRadioListError(this);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public void loadSuc(ArrayList<SongInfo> songList, int startIndex) {
        MLog.d(TAG, "loadSuc");
        // Null and empty results both go to loadError, so the playlist is never replaced with an
        // empty list.
        if (songList == null) {
            loadError();
            return;
        } else if (songList.size() == 0) {
            loadError();
            return;
        }
        try {
            MusicPlayList list = MusicPlayerHelper.getInstance().getPlaylist();
            if (list != null) {
                list.setPlayList(songList);
                list.setRadioList(null);
            }
            // Runs even when getPlaylist returned null, passing the null on; any exception here is
            // logged and swallowed.
            MusicUtil.INSTANCE.initPlayListAndPlayUsePos(list, startIndex, 0, false);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public abstract boolean checkNullList();

    public abstract void onListGot();


    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<AsyncLoadList> CREATOR = new Parcelable.Creator<AsyncLoadList>() {
        @Override
        public AsyncLoadList[] newArray(int i) {
            return new AsyncLoadList[i];
        }

        @Override
        public AsyncLoadList createFromParcel(Parcel source) {
            return null;
        }

    };

    public class DefaultTransHandler extends Handler {
        public DefaultTransHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                synchronized (mListLock) {
                    // When the subclass reports no list, the message is dropped without signalling
                    // either success or error.
                    if (checkNullList()) {
                        return;
                    }
                    // Codes 1 and 2 both mean success and codes 3 and 4 both mean failure; any
                    // other code is ignored.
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
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }
}
