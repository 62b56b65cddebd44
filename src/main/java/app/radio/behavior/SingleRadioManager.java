/*
 * Keeps one shared radio manager registered under key 63, along with the original ID, type and
 * source that song-behavior reports send with each request. Its receiver handles a single-radio
 * song-change broadcast: it reads the song ID and play time from the extras and sends a report
 * with operation 7. That report passes no callback, so no result comes back from it.
 */
package app.radio.behavior;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.config.BroadcastAction;

import app.res.InstanceManager;

/**
 * 单曲电台总控，负责监听播放的消息状态
 *
 */

public class SingleRadioManager extends InstanceManager {
    public static SingleRadioManager instance;
    /**
     * Returns nothing; it creates the instance lazily and passes it to setInstance under key 63 on
     * every call, the same key the report code reads with InstanceManager.getInstance(63).
     */
    public static synchronized void getInstance() {
        if(instance == null) {
            instance = new SingleRadioManager();
        }
        setInstance(instance, 63);
    }
    /**
     * Sent as the "biz" field of every behavior report.
     */
    public static int type = 1;


    /**
     * originalSource is passed as the report's callback string, while originalID and originalType
     * are read back by sendReport; they stay null, 0 and 0 until assigned.
     */
    public String originalSource = null;
    public long originalID = 0;
    public int originalType = 0;

    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (BroadcastAction.ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED.equals(action)) {
                Bundle bundle = intent.getExtras();
                // Bundle.getLong returns 0 when a key is absent, so a broadcast without these
                // extras reports song 0 with time 0.
                long songID = bundle.getLong(BroadcastAction.ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED_SONG_ID);
                long time = bundle.getLong(BroadcastAction.ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED_SONG_PLAY_TIME);
                // 每次切歌的时候，发送日志
                new SingleSongRadioBehaviorReport().report(songID, time, originalSource, null, 7);
            }
        }
    };


    public int getOriginalType() {
        return originalType;
    }


    public long getOriginalID() {
        return originalID;
    }
}
