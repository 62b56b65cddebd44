/*
 * Runs as an Android bound service whose binder lets clients submit network requests and then
 * control them. Each submit method stamps the request with a fresh index from nextIndex, wraps it
 * in a task, hands it to the shared ConnectionTaskManager singleton and returns the index at once.
 * Callers later pause, resume or cancel the request by that index. Most submits queue their task,
 * but sendRequest starts its task directly. The receiver built in onCreate posts an exit message
 * to the handler, and the handler stops the service.
 */
package com.tencent.qqmusicplayerprocess.conn;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.connection.CallbackListener;
import app.connection.CommonSplitTask;
import app.connection.CommuTask;
import app.connection.ConnectTask;
import app.connection.ConnectionService.ConnectionServiceStub;
import app.connection.ConnectionTaskManager;
import app.connection.FileDownloadTask;
import app.connection.SplitCallbackListener;

public class ConnectionService extends Service {
    public ConnectionService() {
        MLog.i(TAG, "new ConnectionService");
    }
    /**
     * Built once in onCreate and cleared in onDestroy; it stays null until onCreate runs.
     */
    public BroadcastReceiver receiver = null;
    private static final String TAG = "ConnectionService";
    private static final int EXIT_MSG = 0;
    /**
     * Stops the service for any message it gets, whatever its what, and logs a failing stopSelf
     * instead of throwing it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                stopSelf();
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    };

    /**
     * Synchronized so two callers never get the same index. Values run from 1 to Integer.MAX_VALUE
     * and never overflow: once index reaches 2147483647, the next call resets it to 0 and returns
     * 1.
     */
    public final synchronized int nextIndex() {
        if (index >= Integer.MAX_VALUE)
            index = 0;

        return ++index;
    }

    /**
     * Last index handed out, where 0 means none yet; only nextIndex should change it.
     */
    public int index = 0;

    // Always reports no match; callers ignore the result.
    public final boolean checkFlag(boolean flag) {
        boolean bMatch = false;
        return bMatch;
    }

    public final ConnectionServiceStub binder = new ConnectionServiceStub() {

        @Override
        public void cancelAllRequests() {
            ConnectionTaskManager.getInstance().cancelAllTasks();
        }

        @Override
        public void pauseRequest(int requestIndex) {
            ConnectionTaskManager.getInstance().pauseTask(requestIndex);
        }

        @Override
        public void cancelRequest(int requestIndex) {
            ConnectionTaskManager.getInstance().cancelTask(requestIndex);
        }

        @Override
        public void resumeRequest(int requestIndex) {
            ConnectionTaskManager.getInstance().resumeTask(requestIndex);
        }

        @Override
        public void resumeAllRequests() {
            // Resuming all only wakes the manager's worker; it does not call resumeTask for each
            // paused index.
            ConnectionTaskManager.getInstance().wakeWorker();
        }

        @Override
        public int sendSplitRequest(RequestMsg request, int length, SplitCallbackListener listener)
                throws RemoteException {
            checkFlag(request.isEnabled());
            // The index is stamped on both the request and the task so that control calls and
            // results can be matched to this call; length becomes the download task's sub-index.
            int index = nextIndex();
            request.setMsgIndex(index);
            ConnectTask task = new FileDownloadTask(getApplicationContext(), request,
                    listener);
            task.setSubIndex(length);
            task.setIndex(index);
            // Queued, not started, so the returned index is valid before the task runs.
            ConnectionTaskManager.getInstance().addTask(task);
            return index;
        }

        @Override
        public int sendNamedSplitRequest(RequestMsg request,int length, String serial, SplitCallbackListener listener)
                {
            checkFlag(request.isEnabled());
            int index=nextIndex();
            request.setMsgIndex(index);
            // Same flow as sendSplitRequest, but it builds a CommonSplitTask that carries the
            // serial string.
            ConnectTask task = new CommonSplitTask(getApplicationContext(),request,serial,listener);
            task.setSubIndex(length);
            task.setIndex(index);
            MLog.e(TAG,"index="+index);
            ConnectionTaskManager.getInstance().addTask(task);
            return index;

        }

        @Override
        public int sendRequest(RequestMsg request, CallbackListener callback)
                throws RemoteException {
            int index = nextIndex();
            request.setMsgIndex(index);
            ConnectTask task = new CommuTask(request, callback);
            task.setIndex(index);
            // Unlike the other submits, this one bypasses the queue. If the manager refuses to
            // start the task, the callback learns of it synchronously with fixed codes and a null
            // body, and the index is still returned.
            boolean isSuccess = ConnectionTaskManager.getInstance().startTaskDirect(task);
            if (!isSuccess && callback != null) {
                callback.onResult(-2, -1, 5, null);
            }
            return index;
        }

        @Override
        public int sendRequestWithId(RequestMsg request, int seq, CallbackListener callback)
                {
            checkFlag(request.isEnabled());
            int index = nextIndex();
            request.setMsgIndex(index);
            ConnectTask task = new CommuTask(request, callback);
            // seq is kept as the sub-index so the caller can match the result to its own sequence
            // number.
            task.setSubIndex(seq);
            task.setIndex(index);
            ConnectionTaskManager.getInstance().addTask(task);
            return index;
        }

        @Override
        public void setNetworkPaused(boolean b) throws RemoteException {
            // Pauses or resumes the manager as a whole, separate from the per-index pauseTask.
            ConnectionTaskManager.getInstance().setPaused(b);
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {

        // Every bind gets the same binder, so all clients share one index counter and one task
        // manager.
        return binder;
    }

    @Override
    public void onCreate() {
        MLog.i(TAG,"[ConnectionService]onCreate");
        super.onCreate();
        // Keeps onCreate from building a second receiver if one already exists.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The 100 ms delay and the trip through the handler make stopSelf run after
                    // onReceive returns, not inside it.
                    if (intent.getAction().equalsIgnoreCase(
                            BroadcastAction.ACTION_SERVICE_EXIT))
                        //只发消息给自己,让自己kill自己
                        handler.sendEmptyMessageDelayed(EXIT_MSG, 100);
                }
            };
            IntentFilter f = new IntentFilter();
            f.addAction(BroadcastAction.ACTION_SERVICE_EXIT);
            f.addDataScheme("file");
        }
    }

    @Override
    public void onDestroy() {
        MLog.d(TAG, "onDestroy");
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // the receiver is never registered in onCreate
            }
            // Cleared so that a later onCreate builds a fresh receiver.
            receiver = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        MLog.i(TAG,"[ConnectionService]onRebind");

    }

    @Override
    public boolean onUnbind(Intent intent) {
        MLog.i(TAG,"[ConnectionService]onUnbind");
        // Returning true makes Android call onRebind, not onBind, when clients bind again after
        // all of them have unbound.
        return true;
    }
}
