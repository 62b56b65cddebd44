/*
 * Sends a song-behavior report to a CGI through the connection service and hands the parsed reply
 * to an optional caller callback. The report method stores the callback and song ID under lock. It
 * then calls sendReport, which builds a request with CID 320 and sends it with remoteCallback. On
 * the binder side, onResult parses the body into a ReportResult, updates statistics and posts what
 * 0 or -1 to the handler. The handler calls the callback once under the same lock, then clears it
 * and resets songId to -1, so the lock guards callback, songId and result across both threads.
 */
package app.radio.behavior;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.parser.JsonResponse;
import com.tencent.qqmusiccommon.util.parser.Response2;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import app.connection.CallbackListener;
import app.connection.ConnectionServiceHolder;
import app.radio.request.AuthXmlRequest;
import app.res.InstanceManager;

/**
 * 单曲电台，歌曲行为统计
 */

public class SingleSongRadioBehaviorReport {
   /**
    * Cleared after its first delivery; a second report() before the reply arrives overwrites
    * callback and songId.
    */
   public ReportCallback callback = null;
    public ReportResult result = null;
    public long songId;
    public final Object lock = new Object();

    // 回掉最终暴露给用户的对象
    public static interface ReportCallback {
        public void onReport(int result, long songId, ReportResult data);
    }

    public  class ReportResult {
        public int code;
        public String msg = null;
        public String uid;
        public String uin;
    }

    public class ReportResponse extends JsonResponse {
        public String[] parsePath = null;

        /**
         * The order of parsePath fixes the reader indexes the getters use: 0 code, 1 msg, 2 uid, 3
         * uin.
         */
        public ReportResponse () {
            if (this.parsePath == null) {
                this.parsePath=new String[]{"code","msg","uid","uin"};
            }
            reader.setParsePath(this.parsePath);
        }

        public String getUid(){
            return this.reader.getResult(2);
        }
        public String getUin(){
            return this.reader.getResult(3);
        }
        @Override
        public int getCode() {
            // -100 is the fallback passed to decodeInteger for the code field.
            return Response2.decodeInteger(this.reader.getResult(0), -100);

        }
        public String getMsg() {
            return this.reader.getResult(1);
        }
    }

    public class ReportRequest extends AuthXmlRequest {
        public ReportRequest (int cid) {
            super(cid);
        }
    }

    public CallbackListener remoteCallback = new CallbackListener.CallbackListenerStub() {
        @Override
        public void handleState(final int state) throws RemoteException {
        }

        @Override
        public void onResult(final int seqId,final int cmd, final int subCmd, final ResponseMsg msg) throws RemoteException {
            // With an empty body, what stays -1 and result stays null, so the callback receives
            // (-1, songId, null).
            int what = -1;
            byte[] data = msg.getBody();
            synchronized (lock) {
                result = null;
                if (data != null) {
                    what = 0;
                    ReportResponse resp = new ReportResponse();
                    resp.parse(data);
                    VelocityStatistics statitics = msg.getStatistics();

                    if (statitics != null) {
                        int code = resp.getCode();
                        // Code 100 leaves statistics untouched, code 0 is sent as a non-error and
                        // any other code is recorded as an error; for example, code 5 calls
                        // setErr(5) and sendRandom(true).
                        if (code != 100) {
                            boolean isErr = code != 0;

                            statitics.setErr(code);
                            statitics.sendRandom(isErr);
                        }
                    }

                    result = new ReportResult();
                    result.code = resp.getCode();
                    result.msg = resp.getMsg();
                    result.uid = resp.getUid();
                    result.uin = resp.getUin();
                }
                // The message is posted inside the lock, and handleMessage reads result under that
                // same lock, so it sees the result written just above.
                handler.sendEmptyMessage(what);
            }
        }
    };

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object, so
	 * callbacks run on that thread.
	 */
	public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (lock) {
                if (null != callback) {
                    callback.onReport(msg.what, songId, result);
                    callback = null;
                }
                // songId is reset even when no callback was registered.
                songId = -1;
            }
        }
    };

    public final void sendReport(long songId, long time, String callbackEncrypted, int op) {
        ReportRequest request = new ReportRequest(320);
        request.addRequestXml("songid", songId);
        request.addRequestXml("time", time);
        request.addRequestXml("oper", op);
        request.addRequestXml("callback", callbackEncrypted, false);
        // Casts whatever is registered under key 63, so SingleRadioManager.getInstance() must
        // already have run.
        request.addRequestXml("original_id", ((SingleRadioManager)InstanceManager.getInstance(63)).getOriginalID());
        request.addRequestXml("original_type", ((SingleRadioManager)InstanceManager.getInstance(63)).getOriginalType());
        request.addRequestXml("biz", SingleRadioManager.type);
        try {
            // When the service is null nothing is sent and no message is posted, so the callback
            // is never invoked.
            if(null != ConnectionServiceHolder.service) {
                RequestMsg requestMsg = new RequestMsg(QQMusicCGIConfig.CGI_REPORT_RADIO_SONG_BEHAVIOR_URL.getProxyUrl(), request.getRequestXml(), true, 2);
                ConnectionServiceHolder.service.sendRequestWithId(requestMsg, 1, remoteCallback);
            }
        } catch (RemoteException e) {
            MLog.e("SingleSongRadioBehaviorReport", e);
            synchronized (lock) {
                // A send failure is reported to the callback as what -1.
                handler.sendEmptyMessage(-1);
            }
        }
    }

    public void report(long songId, long time, String callbackEncrypted, ReportCallback callback, int op) {
        synchronized (lock) {
            // The callback and ID are stored before sending, so a fast reply cannot arrive before
            // they are in place.
            this.callback = callback;
            this.songId = songId;
        }
        sendReport(songId, time, callbackEncrypted, op);
    }
}
