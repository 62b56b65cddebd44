/*
 * Routes network requests either to in-process task managers or, in a sub process, to a remote
 * INetworkService bound over AIDL. One lazily created instance holds the service proxy and its
 * bind state, and the ServiceConnection callbacks update both. A sub-process request sent while
 * the service is unbound is parked in RequestPoolManager and a bind is started. Once the
 * connection arrives, the parked requests are replayed through sendRequest. Cancel and WNS
 * switching follow the same main-process/remote split, and in a sub process they do nothing while
 * the service is not bound.
 */
package com.tencent.qqmusic.innovation.network;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.AidlRequest;
import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.qqmusic.innovation.network.service.INetworkService;
import com.tencent.qqmusic.innovation.network.service.NetworkServiceHelper;
import com.tencent.qqmusic.innovation.network.task.TaskManager;
import com.tencent.qqmusic.innovation.network.task.TaskPoolManager;
import com.tencent.qqmusic.innovation.network.wns.WnsManager;

public class Network {
    private static final String TAG = "Network";

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile Network sInstance;
    private static Object mLock = new Object();

    private INetworkService sNetworkService;
    /**
     * In the shown code it moves between unbind and binded only, through the connection callbacks
     * and unBindNetworkService.
     */
    private ServiceState mServiceState = ServiceState.unbind;

    private Network() {
        init();
    }

    private void init() {

    }

    public static Network getInstance() {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new Network();
                }
            }
        }

        return sInstance;
    }

    /**
     * 是否在主进程
     */
    private boolean isInMainProcess() {
        // When no engine has been set, NetworkEngineManager reports the main process, so calls go
        // to the local managers rather than over AIDL.
        return NetworkEngineManager.get().isMainProcess();
    }

    /**
     * 绑定Network服务
     */
    public void bindNetworkService() {
        // Avoids a second bind while one is already in place; any other state starts a new bind.
        if (mServiceState == ServiceState.binding || mServiceState == ServiceState.binded) {
            return;
        }
        // Binding is asynchronous: the proxy and the binded state are set later in
        // mServiceConnection.onServiceConnected.
        NetworkServiceHelper.bindService(NetworkEngineManager.get().getContext(), mServiceConnection);
    }

    /**
     * 取消请求
     */
    public void cancelTask(int requestIndex) {
        // 主进程
        if (isInMainProcess()) {
            TaskPoolManager.getInstance().cancel(requestIndex);
        } else {
            // 判断 sNetworkService 是否为 null
            if (!isNetworkBinded())
                return;
            try {
                // Runs in the service's process, which owns the task pool that holds the request.
                sNetworkService.cancelTask(requestIndex);
            } catch (RemoteException e) {
                MLog.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取平台侧 Service
     */
    public INetworkService getINetworkService() {
        return sNetworkService;
    }

    /**
     * 服务是否连接
     */
    public boolean isNetworkBinded() {
        // Both conditions are needed: the proxy alone is not enough, because the state is reset
        // together with it on disconnect or unbind.
        if (sNetworkService == null || mServiceState != ServiceState.binded)
            return false;
        return true;
    }

    /**
     * 发送请求（流程1：检测session）
     */
    public int sendRequest(CommonRequest request, OnResultListener listener) {
        // Returns -1 on failure; otherwise it returns the index that TaskManager or the remote
        // service gives, which cancelTask later takes.
        if (request == null) {
            MLog.e(TAG, "request is null");
            return -1;
        }
        // The request is validated before its retry strategy is written back, so the strategy goes
        // out with the data that is sent.
        request.checkRequest();
        //回写strategy 字段，用于发送
        request.checkRetryStrategy();
        // 监测 engine
        if (NetworkEngineManager.get().getEngine() == null) {
            // The listener is optional here; with no engine the caller gets -1 and, if given, an
            // onError with code -1.
            if (listener != null) {
                try {
                    listener.onError(-1, "network engine is null!!!");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return -1;

        }
        // 检查 session 是否就绪，未就绪仅打印日志
        if (!NetworkEngineManager.get().getEngine().checkSessionReady()) {
            // A session that is not ready does not stop the send; the request still goes out.
            MLog.e(TAG, "session is not ready");
        }

        if (isInMainProcess()) {
            MLog.i(TAG, "isInMainProcess, url = " + request.getUrl());
            // 主进程发送任务
            return TaskManager.getInstance().sendRequest(request, listener);
        } else {
            // 发送AIDL请求
            MLog.e(TAG, "isInPlayerProcess");
            return aidlSendRequest(request, listener);
        }
    }

    /**
     * Same routing as sendRequest, but with no engine null check and no session check.
     */
    public int sendRequestUnCheckSession(CommonRequest request, OnResultListener listener) {
        if (request == null) {
            MLog.e(TAG, "request is null");
            return -1;
        }
        request.checkRequest();
        //回写strategy 字段，用于发送
        request.checkRetryStrategy();

        if (isInMainProcess()) {
            MLog.i(TAG, "isInMainProcess");
            // 主进程发送任务
            return TaskManager.getInstance().sendRequest(request, listener);
        } else {
            // 发送AIDL请求
            MLog.i(TAG, "isInPlayerProcess");
            return aidlSendRequest(request, listener);
        }
    }

    /**
     * 发送AIDL请求
     */
    private int aidlSendRequest(CommonRequest request, OnResultListener listener) {
        // While unbound, the request is queued and a bind is started, yet -1 is still returned.
        // The caller does not get the index of the later replay, which happens in
        // flushWaitingRequest once connected.
        if (!isNetworkBinded()) {
            MLog.e(TAG, "PlayerService not ready");
            // 添加进缓存队列
            RequestPoolManager.getInstance().addWaitingRequest(request, listener);
            bindNetworkService();
            return -1;
        }
        try {
            // Reached only when bound; a null request here returns -1 without reaching the
            // service.
            if (request == null) {
                MLog.e(TAG, "request is null");
                return -1;
            }
            // The request is wrapped in an AidlRequest so that it can be passed across the process
            // boundary.
            AidlRequest aidlRequest = new AidlRequest();
            aidlRequest.setData(request);

            return sNetworkService.sendRequest(aidlRequest, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            if (listener != null) {
                try {
                    // The listener is told about the failed remote call, so a caller sees both -1
                    // and this callback.
                    listener.onError(-1, "network service request failed");
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Reached after a RemoteException; the listener is notified through onError.
        return -1;
    }

    /**
     * 设置 WNS 是否可用
     */
    public void setWnsEnable(boolean enable) {
        if (isInMainProcess()) {
            // In the main process, WNS state lives locally; in a sub process it is forwarded to
            // the service's process.
            WnsManager.getInstance().setWnsEnable(enable);
        } else {
            if (!isNetworkBinded()) return;
            try {
                sNetworkService.setWnsEnable(enable);
            } catch (RemoteException e) {
                MLog.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 解绑 Network 服务
     */
    public void unBindNetworkService() {
        try {
            // Only a bound service is unbound; any other state returns early and leaves the proxy
            // as it is.
            if (mServiceState != ServiceState.binded)
                return;
            NetworkServiceHelper.unbindService(NetworkEngineManager.get().getContext(), mServiceConnection);
            // Android calls onServiceDisconnected only when a connection is lost, not on an
            // explicit unbind, so the proxy and state are cleared here by hand.
            sNetworkService = null;
            mServiceState = ServiceState.unbind;
        } catch (Exception e) {

        }
    }

    /**
     * Shared by bind and unbind calls, because Android matches an unbind to the same connection
     * object.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            sNetworkService = INetworkService.Stub.asInterface(binder);
            // The state is set before the flush so that replayed requests see a bound service and
            // go over AIDL instead of being queued again.
            mServiceState = ServiceState.binded;

            // 发送缓存请求
            RequestPoolManager.getInstance().flushWaitingRequest();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // After a disconnect, the next sub-process send finds the service unbound, queues its
            // request and binds again.
            sNetworkService = null;
            mServiceState = ServiceState.unbind;
            MLog.e(TAG, "onServiceDisconnected");
        }
    };

    public enum ServiceState {
        unbind,
        binding,
        binded;
    }
}
