// Stand-in for the car edition's media control service (com.tencent.qqmusiccar.mediacontrol), not
// the real service: it is never running here, so getInstance() is null and callers skip it; a bind
// gets no binder.
package com.tencent.qqmusiccar.mediacontrol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class QQMusicMediaControlService extends Service {

    public static QQMusicMediaControlService getInstance() {
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isPlaying() {
        return false;
    }

    public int getPlayState() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrTime() {
        return 0;
    }

    public int getTrackNumber() {
        return 0;
    }

    public int getDiscNumber() {
        return 0;
    }

    public void resume(boolean fromUser) {
    }

    public void pause(boolean fromUser, int reason) {
    }

    public void seekTo(long positionMs, int from) {
    }

    public boolean needResumeAfterSeek() {
        return false;
    }

    public void setVolume(float volume) {
    }
}
