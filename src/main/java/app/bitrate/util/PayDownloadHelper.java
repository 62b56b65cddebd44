/*
 * Static helpers that ask the download report protocol about a song task's payment state and act
 * on the reply inside callbacks. handlePayResult sends the begin-download notice and, depending on
 * the reply, either starts the task through finishStart or fails it with an error code.
 * fetchPayStatus reports a finished download and copies the reply's SQ remainder into the shared
 * volatile localSqRemain. Both get the protocol from UseCaseProvider, and both act only on a
 * non-null reply whose code is 0.
 */
package app.bitrate.util;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.download.vip.protocol.DownloadPayInfo;
import app.di.UseCaseProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PayDownloadHelper {
    private static final String TAG = "PayDownloadHelper";

    /**
     * Volatile so the value written from a callback is visible to other threads. It starts at -1,
     * and only updateSqFromLocal writes it.
     */
    public static volatile int localSqRemain = -1;

    public static void fetchPayStatus(final SongDownloadTask task) {

        UseCaseProvider.INSTANCE.getDownloadRptProtocol().reportDownloadStatus(task, new Function1<DownloadPayInfo, Unit>() {
            @Override
            public Unit invoke(DownloadPayInfo downloadPayInfo) {

                // A null reply or a nonzero code leaves localSqRemain unchanged. The callback
                // returns null because Function1 here is typed to Unit.
                if (downloadPayInfo != null && downloadPayInfo.getCode() == 0) {
                    updateSqFromLocal(downloadPayInfo.getSqRemain());
                }
                return null;
            }
        });
    }

    public static void updateSqFromLocal(int sqremain) {
        MLog.i(TAG, "updateSQFromLocal:" + sqremain + " ");
        localSqRemain = sqremain;
    }

    public static void handlePayResult(final SongDownloadTask task) {

        UseCaseProvider.INSTANCE.getDownloadRptProtocol().notifyBeginDownload(task, new Function1<DownloadPayInfo, Unit>() {
            @Override
            public Unit invoke(DownloadPayInfo downloadPayInfo) {
                if (downloadPayInfo != null && downloadPayInfo.getCode() == 0) {
                    MLog.i(TAG, "[handleNotifyResult] task pay:" + task.canPayDownload() + " cd:"
                            + downloadPayInfo.getCdNumber() + ", premain: " + downloadPayInfo.getPreMain() + ", sqremain: "
                            + downloadPayInfo.getSqRemain() + ", msg: " + downloadPayInfo.getPayLimitTips());
                    // Pay processing runs only when the task's song allows paid download. The
                    // start-or-fail decision below runs for every reply with code 0.
                    if (task.canPayDownload()) {
                        processPremain(downloadPayInfo.getPreMain());
                        processPayResult(downloadPayInfo);
                    }
                    // doPass 1 starts the task at once. Otherwise cdNumber 1 starts it and then
                    // rechecks the song. Any other reply fails the task: -3240 when preMain is 0
                    // or less, -3238 when it is positive. Example: doPass 0, cdNumber 0, preMain 0
                    // gives -3240.
                    if (downloadPayInfo.getDoPass() == 1) {
                        MLog.i(TAG, "[handleNotifyResult] dopass. download now.");
                        task.finishStart();
                    } else if (downloadPayInfo.getCdNumber() == 1) {
                        task.finishStart();
                        checkDownloadable(task.songInfo);
                    } else {
                        MLog.e(TAG, "DownloadRptProtocol error ------------>1");
                        if (downloadPayInfo.getPreMain() <= 0) {
                            task.failTask(-3240);
                        } else {
                            task.failTask(-3238);
                        }
                    }

                } else {
                    // A null reply or a nonzero code fails the task with -3238 without reaching
                    // the branches above.
                    task.failTask(-3238);
                }

                return null;
            }
        });
    }

    public static void processPremain(int remain) {
        applyPremain(remain);
    }
    public static void applyPremain(int remain) {

    }

    public static void processPayResult(DownloadPayInfo info) {
        applyResult(info);
    }

    public static void applyResult(DownloadPayInfo info) {

    }

    public static void verifyDownloadable(SongInfo songInfo) {
        if (songInfo.canDownload()) {
        }
    }




    public static void checkDownloadable(SongInfo info) {
        verifyDownloadable(info);
    }
}
