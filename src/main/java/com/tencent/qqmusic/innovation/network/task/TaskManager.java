package com.tencent.qqmusic.innovation.network.task;

import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.NetworkConfig;
import com.tencent.qqmusic.innovation.network.NetworkEngineManager;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;

/**
 * Runs a request in this process: sends it (with the retries of CgiHelper), lets the request
 * parse the body and hands the response, or an error, to the listener. A cancelled task calls
 * nobody.
 */
public class TaskManager {

    private static final String TAG = "TaskManager";
    private static final TaskManager sInstance = new TaskManager();

    public static TaskManager getInstance() {
        return sInstance;
    }

    /**
     * Returns the task index (for Network.cancelTask).
     */
    public int sendRequest(final CommonRequest request, final OnResultListener listener) {
        final int index = TaskPoolManager.getInstance().nextIndex();
        if (!(request instanceof BaseCgiRequest)) {
            deliverError(index, listener, NetworkConfig.CODE_NO_REQUEST, "unsupported request");
            return index;
        }
        final BaseCgiRequest cgiRequest = (BaseCgiRequest) request;
        TaskPoolManager.getInstance().submit(index, () -> run(index, cgiRequest, listener));
        return index;
    }

    private void run(int index, BaseCgiRequest request, OnResultListener listener) {
        CgiHelper.State state = new CgiHelper.State(request);
        state.setTotalStart(System.currentTimeMillis());
        while (CgiHelper.requestOnce(state)) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
        }
        state.setTotalEnd(System.currentTimeMillis());
        CgiHelper.reportToBeacon(state);
        request.report();
        if (state.getDecodedResponse() == null || state.getState() <= 0) {
            int code = state.getHttpCode() != 0 ? NetworkConfig.CODE_SERVER_ERROR : NetworkConfig.CODE_NETWORK_ERROR;
            MLog.e(TAG, "request failed " + request.getUrl() + " http=" + state.getHttpCode() + " " + state.getErrorMsg());
            deliverError(index, listener, code, state.getErrorMsg());
            return;
        }
        CommonResponse response = request.parseResponse(state.getDecodedResponse());
        if (response == null) {
            deliverError(index, listener, NetworkConfig.CODE_DECODE_ERROR, "no response");
            return;
        }
        response.setTaskId(index);
        MockExceptionUtil.INSTANCE.mockNetworkException(response);
        if (response.getCode() == 0 && request.isNeedCache()) {
            request.cacheData(response);
        }
        deliverSuccess(index, listener, response);
    }

    private static boolean callbackInMain() {
        return NetworkEngineManager.get().getEngine() != null
                && NetworkEngineManager.get().getEngine().getConfig().isTaskCallbackInMain;
    }

    private static void deliver(int index, Runnable callback) {
        if (TaskPoolManager.getInstance().isCancelled(index)) {
            return;
        }
        if (callbackInMain()) {
            AsyncTask.postMain(callback);
        } else {
            callback.run();
        }
    }

    private static void deliverSuccess(int index, final OnResultListener listener, final CommonResponse response) {
        if (listener == null) {
            return;
        }
        deliver(index, () -> {
            try {
                listener.onSuccess(response);
            } catch (RemoteException e) {
                MLog.e(TAG, "onSuccess", e);
            }
        });
    }

    private static void deliverError(int index, final OnResultListener listener, final int code, final String msg) {
        if (listener == null) {
            return;
        }
        deliver(index, () -> {
            try {
                listener.onError(code, msg);
            } catch (RemoteException e) {
                MLog.e(TAG, "onError", e);
            }
        });
    }
}
