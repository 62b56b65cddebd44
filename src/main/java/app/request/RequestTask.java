/*
 * Base class for a paged network request whose progress is reported to a Handler as messages.
 * execute cancels any pending request, switches to refresh or load-more, and calls requestNext,
 * which asks the subclass's sendRequest for a page and keeps the returned id. The service later
 * calls onResult on the callback. Under the shared lock, onResult drops replies whose result code
 * is not that id, parses the body through the subclass, appends it to results, and reports
 * completion or failure. onFailure and notifyComplete pick handler messages from the current state
 * and then change it.
 */
package app.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.Util;
import com.tencent.qqmusiccommon.util.parser.Response2;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import app.connection.CallbackListener;
import app.connection.ConnectionService;
import app.connection.ConnectionServiceHolder;

import java.util.ArrayList;

public abstract class RequestTask {
    /**
     * Held by cancelRequest, by requestNext through execute, and by the service callback, so a
     * reply is not handled while requestId is being changed.
     */
    public final Object lock = new Object();

    public int serverCode;
    public final Handler handler;
    public String name;

    /**
     * Index of the newest stored response, -1 when there is none; load-more asks for the page
     * after it.
     */
    public int resultIndex;
    /**
     * Id of the request in flight, or -1 when there is none; onResult ignores replies whose result
     * code differs.
     */
    public int requestId;

    public String cacheKey;

    public int state;
    public int errorReason;

    public ArrayList<Response2> results;

    // //////////////////////////////////////////////////////////////////////////
    // construct
    // //////////////////////////////////////////////////////////////////////////
    public RequestTask(Handler handler, String name) {
        this.handler = handler;
        this.name = name;

        this.results = new ArrayList<>();
        this.resultIndex = -1;
        this.requestId = -1;
        this.state = 0;
        this.errorReason = 0;
    }

    @Override
    public boolean equals(Object o) {
        // Tasks are equal when their keys match, whatever their state or results.
        if (o != null && o instanceof RequestTask) {
            RequestTask target = (RequestTask) o;
            return Util.isEqualsString(this.getKey(), target.getKey());
        }
        return false;
    }

    // //////////////////////////////////////////////////////////////////////////
    // abstract
    // //////////////////////////////////////////////////////////////////////////
    public abstract String getKey();

    public abstract int sendRequest(int startIndex);

    /**
     * 解析引擎返回的数据
     *
     * @return Response2
     */
    public abstract Response2 parseResponse(byte[] body);

    public void start() {
        // A full refresh: both flags are true, so execute clears earlier results and asks for page
        // 0.
        Boolean b = Boolean.TRUE;
        execute(b, b);
    }

    public void reset() {
        // Cancelling first forgets the request id, so a late reply no longer matches and cannot
        // refill the cleared list; each response is cleared before the list is emptied.
        cancelRequest();
        for (int i = 0; i < results.size(); i++) {
            results.get(i).clearResult();
        }
        results.clear();
        serverCode = 0;
        resultIndex = -1;
        cacheKey = null;
        state = STATE_RESET;
        errorReason = ERROR_REASON_SUCCESS;
    }

    public ArrayList<Response2> getResults() {
        return results;
    }

    public int getState() {
        return state;
    }

    // engine返回的相关信息
    public CallbackListener callback = new CallbackListener.CallbackListenerStub() {

        @Override
        public void handleState(int errcode) throws RemoteException {
        }

        @Override
        public void onResult(int ret, int allFinish, int paneldata, ResponseMsg info) throws RemoteException {
            // Replies to a cancelled or replaced request no longer match requestId and are dropped
            // here.
            synchronized (lock) {
                if (info == null)
                    return;
                if (info.getResultCode() != requestId)
                    return;

                byte[] body = info.getBody();
                VelocityStatistics statistics = info.getStatistics();

                switch (ret) {
                    case 0: // finish
                    {
                        // 1. 返回为空时按失败处理
                        if (body == null || body.length == 0) {
                            onFailure(ERROR_REASON_FAILED);
                            break;
                        }

                        // 2. 解析数据
                        // A null parse stores nothing, but completion is still reported.
                        Response2 responseXml = parseResponse(body);
                        if (responseXml != null)
                            addResponse(responseXml);

                        // Statistics are sent only when the code is not 100, and sendRandom gets
                        // true for any code other than 0.
                        if (statistics != null && responseXml != null) {
                            int code = responseXml.getCode();
                            if (code != 100) {
                                statistics.setErr(code);
                                statistics.sendRandom(code != 0);
                            }
                        }

                        // 3. 通知上层请求完成
                        notifyComplete();
                        break;
                    }
                    case -5: {
                        // 不做处理
                        break;
                    }
                    case -6: {
                        onFailure(ERROR_REASON_FAILED);
                        break;
                    }

                    default: {
                        // 如果失败则返回failed
                        if (ApnManager.isNetworkAvailable())
                            onFailure(ERROR_REASON_FAILED);
                        else
                            onFailure(ERROR_REASON_NO_NETWORK);
                        break;
                    }
                }

                // Clearing the id after every outcome, including -5, makes any further reply with
                // this code be ignored.
                requestId = -1;

            }
        }
    };

    /**
     * Handler message codes are separate from these states: 0 reset, 1 result, 2 loading, 3 retry,
     * 4 failed.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_REFRESH = 1;
    private static final int STATE_LOAD_MORE = 2;
    private static final int STATE_LOADING = 3;
    private static final int STATE_FAILED = 4;

    public static final int ERROR_REASON_SUCCESS = 0;
    public static final int ERROR_REASON_FAILED = 2;
    public static final int ERROR_REASON_NO_NETWORK = 1;

    public final void execute(Boolean isReset, Boolean isRefresh) {
        // A load-more request is ignored while another load-more is running; a refresh always
        // proceeds.
        if (!isRefresh && state == STATE_LOAD_MORE)
            return;

        cancelRequest();

        // Refresh clears earlier results and sends message 2, while load-more keeps them and sends
        // message 0 before the next page is requested.
        if (isRefresh) {
            reset();
            state = STATE_REFRESH;
            notifyLoading();
        } else {
            state = STATE_LOAD_MORE;
            notifyReset();
        }

        synchronized (lock) {
            requestNext();
        }
    }

    /**
     * 取消当前请求
     */
    public final void cancelRequest() {
        synchronized (lock) {
            // Asks the service to pause the current request, ignoring remote errors, then forgets
            // its id so its reply will be dropped.
            if (requestId >= 0) {
                ConnectionService service = ConnectionServiceHolder.service;
                if (service != null) {
                    try {
                        service.pauseRequest(requestId);
                    } catch (RemoteException e) {
                        //nothing to do
                    }
                }
                requestId = -1;
            }
        }
    }

    /**
     * 请求新的页码，默认第一页
     */
    public final void requestNext() {
        // Page 0, or the next one after the last stored response while loading more; e.g.
        // resultIndex 1 asks for page 2.
        int index = 0;
        if (state == STATE_LOAD_MORE)
            index = this.resultIndex + 1;

        requestId = sendRequest(index);

        // A send failure is reported at once, with the failed reason, through onFailure.
        if (requestId == -1)
            onFailure(ERROR_REASON_FAILED);
    }

    public final void onFailure(int errorReason) {
        // From refresh the state becomes FAILED, the reason is kept and message 2 is sent. From
        // loading, failed and then reset are sent; from load-more, retry and then reset. Any other
        // state only sends reset.
        switch (state) {
            case STATE_REFRESH:
                state = STATE_FAILED;
                this.errorReason = errorReason;
                notifyLoading();
                break;

            case STATE_LOADING:
                state = STATE_RESET;
                notifyFailed();
                notifyReset();
                break;

            case STATE_LOAD_MORE:
                state = STATE_RESET;
                notifyRetry();
                notifyReset();
                break;

            default:
                state = STATE_RESET;
                notifyReset();
                break;
        }
    }

    public void notifyReset() {
        if (handler != null)
            handler.sendEmptyMessage(0);
    }

    public void notifyFailed() {
        if (handler != null)
            handler.sendEmptyMessage(4);
    }

    public void notifyResult() {
        // Message 1 carries resultIndex under HANDLE_KEY_LEAF, so the receiver gets the position
        // of the newest response in results.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle data = new Bundle();
            data.putInt("HANDLE_KEY_LEAF", this.resultIndex);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    public void notifyRetry() {
        if (handler != null)
            handler.sendEmptyMessage(3);
    }

    public void notifyLoading() {
        if (handler != null)
            handler.sendEmptyMessage(2);
    }

    public final void notifyComplete() {
        // Success is true only in STATE_LOADING; after a refresh or load-more, message 2 is sent
        // instead of a result message.
        boolean success = state == STATE_LOADING;
        state = STATE_RESET;
        errorReason = ERROR_REASON_SUCCESS;

        if (success)
            notifyResult();
        else
            notifyLoading();
    }

    public final void addResponse(Response2 response) {

        // resultIndex stays at results.size() - 1; for example, after two responses it is 1, so
        // the next load-more asks for page 2.
        if (null != response) {
            results.add(response);
            resultIndex++;
        }
    }

    public void setServerCode(int serverCode) {
        this.serverCode = serverCode;
    }

}
