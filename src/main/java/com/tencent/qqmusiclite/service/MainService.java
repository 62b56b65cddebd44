/*
 * An Android service that is both started and bound: it logs its lifecycle, files a daily-active
 * report each time it is created, and restarts the music player when started with the restart
 * action. Every bound client receives the single binder field, an IMainService stub. The
 * memory-pressure callbacks flush the log before handing on to the superclass. onStartCommand
 * returns START_STICKY, so the system recreates the service after killing it.
 */
package com.tencent.qqmusiclite.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.locator.IPlayerThirdCallback;
import app.service.IMainService;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.statistics.superset.reports.DauReport;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

public class MainService extends Service {

    private static final String TAG = "MainService";
    private static final String ACTION_RESTART = "RESTART_SERVICE_ACTION";

    @Override
    public IBinder onBind(Intent intent) {
        // The same stub instance is returned for every bind, so all clients share one binder.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MLog.i(TAG, "[MainService]onCreate");
        // This runs on every creation, including each time the system recreates the sticky
        // service.
        new DauReport(2, "hz_ss_mifastwidget", false, "").report();
    }

    @Override
    public void onDestroy() {
        MLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        MLog.e(TAG, "onLowMemory");
        // The flush is wrapped so that a logging failure is only logged and super.onLowMemory
        // still runs.
        try {
            MLog.flushLog();
            MLog.e(TAG, "onLowMemory");
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MLog.d(TAG, "onStartCommand");
        // A sticky restart can deliver a null intent, which is simply ignored here.
        if (intent != null) {
            String action = intent.getAction();
            MLog.d(TAG, "onStartCommand action = " + action);
            // Only this exact action string triggers a restart; a null action is checked first so
            // equals is never called on null.
            if (action != null && action.equals(ACTION_RESTART)) {
                // Any failure during the restart is logged and swallowed, so the method still
                // returns START_STICKY.
                try {
                    MusicPlayerHelper.getInstance().reStart();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        }
        return START_STICKY;
    }

    @TargetApi(14)
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        MLog.d(TAG, "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        MLog.e(TAG, "onTrimMemory level : " + level);
        try {
            MLog.flushLog();
            MLog.e(TAG, "onTrimMemory level : " + level);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        super.onTrimMemory(level);
    }

    /**
     * A public field initialised once per service instance and handed out by onBind.
     */
    public IMainService.MainServiceStub binder = new IMainService.MainServiceStub() {

        @Override
        public void startPlayback() throws RemoteException {

        }

        @Override
        public void stopPlayback() throws RemoteException {

        }

        @Override
        public void registerCallback(IPlayerThirdCallback callback) {

        }

        @Override
        public void unregisterCallback(IPlayerThirdCallback tcb) {

        }
    };
}
