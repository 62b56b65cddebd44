/*
 * Buffers requests made while the remote network service is unbound and replays them once it
 * connects. Network.aidlSendRequest adds them, and Network's connection callback calls
 * flushWaitingRequest. Each replay goes back through Network.sendRequest.
 */
package com.tencent.qqmusic.innovation.network;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.CommonRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestPoolManager {
    private static String TAG = RequestPoolManager.class.getSimpleName();

    private static volatile RequestPoolManager sInstance;

    /**
     * Bounded at 128 entries; once full, offer refuses new requests.
     */
    private BlockingQueue<WaitingRequest> mBlockingQueue = new LinkedBlockingQueue<>(128);

    private RequestPoolManager() {

    }

    public static RequestPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (RequestPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new RequestPoolManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 添加进mBlockingQueue
     */
    public boolean addWaitingRequest(CommonRequest request, OnResultListener listener) {
        WaitingRequest waitingRequest = new WaitingRequest(request, listener);
        // Returns false when the queue is full, and then the request is not kept.
        return mBlockingQueue.offer(waitingRequest);
    }

    /**
     * 刷新mBlockingQueue
     */
    public void flushWaitingRequest() {
        WaitingRequest request;
        // Drains in FIFO order. Each replay runs the full sendRequest path, including its engine
        // and session checks.
        while (!mBlockingQueue.isEmpty()) {
            request = mBlockingQueue.poll();
            MLog.w(TAG, "task unblocked : " + request);

            // The poll can return null if another thread emptied the queue after the isEmpty
            // check, hence this guard.
            if (request != null) {
                // 发送请求
                Network.getInstance().sendRequest(request.request, request.listener);
            }
        }
    }

    /**
     * Pairs a request with its listener so that the result still reaches the original caller after
     * the replay.
     */
    public class WaitingRequest {
        public CommonRequest request;
        public OnResultListener listener;

        public WaitingRequest(CommonRequest request, OnResultListener listener) {
            this.request = request;
            this.listener = listener;
        }
    }
}
