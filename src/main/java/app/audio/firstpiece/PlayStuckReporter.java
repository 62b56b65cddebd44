/*
 * Receives playback-stall callbacks from the monitor, notifies the service right away, then builds
 * a key-value event and sends it on the monitor's executor. A per-thread flag lets a caller
 * suppress one callback. Every remote call is wrapped, so a failure is only logged and never
 * reaches the monitor.
 */
package app.audio.firstpiece;

import android.text.TextUtils;

import com.tencent.monitorsdk.audio.AVMonitor;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.QQMusicMTAReportUtil;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SessionInfo;

import java.util.Properties;

import app.log.AppLog;

public class PlayStuckReporter implements AVMonitor.playCallBackInterface {

    /**
     * The flag is per thread: a value set on one thread has no effect on callbacks delivered on
     * another.
     */
    public static final ThreadLocal<Boolean> secondBufferFlag = new ThreadLocal<>();

    @Override
    public void playstuck(final int stuckTime) {
        // A TRUE flag swallows this callback and clears itself, so only the next stall after the
        // flag is set is skipped.
        if (secondBufferFlag.get() == Boolean.TRUE) {
            MLog.i("playstuck", "[playstuck] second buffer! ignore");
            secondBufferFlag.set(false);
            return;
        }
        MLog.i("playstuck", "Upload2 trackPlayCatonEvent");
        // Captured before the hand-off, so the reported time is the moment of the stall rather
        // than of the upload.
        final long time = System.currentTimeMillis();
        try {
            QQPlayerServiceNew.getSpecialNeedInterface().reportPlayStuck();
        } catch (Exception e) {
            AppLog.error("playstuck", e);
        }
        // The lookups and the tracking call run on the executor, so the callback thread is not
        // held up by them.
        AVMonitor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                String qqNum;
                try {
                    qqNum = QQPlayerServiceNew.getMainInterface().getNullQQ();
                    SessionInfo info = QQPlayerServiceNew.getMainInterface().getSession();

                    String uid;
                    if (info == null) {
                        uid = "";
                    } else {
                        uid = info.getMediaId();
                    }

                    long wid = QQPlayerServiceNew.getMainInterface().getWnsWid();

                    if (TextUtils.isEmpty(qqNum)) {
                        qqNum = "unknown";
                    }
                    Properties p = new Properties();
                    p.setProperty("QQ", qqNum);
                    p.setProperty("fore", String.valueOf(0));
                    p.setProperty("play", String.valueOf(0));
                    p.setProperty("uid", uid);
                    p.setProperty("wid", String.valueOf(wid));
                    p.setProperty("playStuckTime", String.valueOf(stuckTime));
                    p.setProperty("time", String.valueOf(time));
                    p.setProperty("audioEffects", String.valueOf(0));
                    QQMusicMTAReportUtil.trackCustomKVEvent(QQPlayerServiceNew.getContext(), "play", p);
                } catch (Exception e) {
                    AppLog.error("playstuck", e);
                }
            }
        });
    }

}
