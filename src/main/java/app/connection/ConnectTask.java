/*
 * Runs one HTTP request on its own thread, with subclasses supplying the timeouts and run logic.
 * executeRequest turns the service name into a URL, and configureConnection applies timeouts,
 * method, cookies and headers, connects and sends any POST body. followRedirects then follows up
 * to two 301/302 hops, after which the response code, statistics and status are recorded. The
 * connection is returned only for 200, 206 or 404 with an acceptable content type. Pausing uses
 * the finished flag together with wait/notify on lock, and the requests/responses buffers collect
 * step letters that buildLogString joins into one log line.
 */
package app.connection;

import android.text.TextUtils;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;

import app.player.state.StatisticsConfig;

/**
 * 网络链接的任务
 */
public abstract class ConnectTask extends Thread {

    private static final String TAG = "ConnectTask";

    /**
     * Stays -1 until executeRequest reads the final connection's code.
     */
    public int responseCode = -1;
    /**
     * executeRequest sets 10 when the content-type filter rejects a response.
     */
    public int errorCode = 0;

    public int index;

    public int subIndex;

    public String tag = "-1";

    /**
     * Starts at 1; finish sets -5, after which setStatus ignores every change.
     */
    public int status = 1;

    /**
     * Set by startTask and used by finish to log the total run time.
     */
    public long startTime = 0;

    public boolean isPost = false;

    /**
     * Set from msg.getCid() for POST requests, then parsed as a long in executeRequest to choose
     * the statistics id.
     */
    public String post_body = null;

    /**
     * Taken just before connect(), so req_time in executeRequest covers connect, redirects and
     * response headers.
     */
    public long sendTime = 0;

    /**
     * Holds the raw service name, before any scheme prefix is added.
     */
    public String request_url = null;

    public final String http_prefix = "http://";

    public final String https_prefix = "https://";

    /**
     * Guarded by the synchronized accessors: cancel sets it, while resumeTask and finish clear it
     * and wake waiters.
     */
    public boolean finished = false;

    /**
     * Monitor used only by awaitNotify and notifyWaiters, separate from the this-monitor used by
     * the finished accessors.
     */
    public final Object lock = new Object();

    /**
     * Buffered response body; keeps its earlier value, null on first use, when getInputStream
     * throws.
     */
    public InputStream inputStream = null;

    /**
     * Non-null after executeRequest only for a successful request with an ordinary statistics id;
     * createResponse attaches it.
     */
    public VelocityStatistics mVelocityStatistics;

    public StringBuffer requests = new StringBuffer();
    public StringBuffer responses = new StringBuffer();

    public boolean enable = true;

    /**
     * The Wi-Fi pair is used when ApnManager.isWifiNetWork() is true, the other pair otherwise.
     */
    public abstract int getWifiReadTimeout();

    public abstract int getWifiConnectTimeout();

    public abstract int getConnectTimeout();

    public abstract int getReadTimeout();

    /**
     * Called with 10 at the start of executeRequest; the default does nothing.
     */
    public void onProgress(final int progress) {
    }

    /**
     * Lets subclasses reject extra content types, which executeRequest treats like HTML; the
     * default rejects none.
     */
    public boolean isFilteredType(final String connectType) {
        return false;
    }

    /**
     * A task already finished is removed from the manager instead of being started, since
     * Thread.start may be called only once.
     */
    public boolean startTask() {
        if (!enable) {
            ConnectionTaskManager.getInstance().removeTask(this);
            return false;
        }

        this.startTime = System.currentTimeMillis();
        this.start();
        return true;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void finish() {
        // Status goes to -5 first so that later setStatus calls cannot overwrite it, and a
        // cancelled task is released from awaitNotify.
        status = -5;
        enable = false;
        if (isFinished()) {
            setFinished(false);
            notifyWaiters();
        }

        long totalTime = System.currentTimeMillis() - startTime;
        // For totalTime 2345 this logs "2s345ms".
        MLog.d(TAG, "INDEX=" + index + ",TOTAL TIME=" + totalTime / 1000 + "s"
                + totalTime % 1000 + "ms");
    }

    public void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Returns after one notify or an interrupt, without checking isFinished itself.
     */
    public void awaitNotify() {
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                MLog.e(TAG, e);
            }
        }
    }

    public String getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    /**
     * Only sets the flag; it neither interrupts the thread nor disconnects.
     */
    public void cancel() {
        setFinished(true);
    }

    public void resumeTask() {
        setFinished(false);
        notifyWaiters();
    }

    public void setStatus(int status) {
        if(this.status != -5) {
            this.status = status;
        }
    }

    public HttpURLConnection handleRedirect(HttpURLConnection conn, final RequestMsg msg)
            throws Exception {
        return followRedirects(conn, msg, 0);
    }

    /**
     * 处理到页面的跳转
     *
     * @throws Exception
     */
    public final HttpURLConnection followRedirects(HttpURLConnection conn, final RequestMsg msg, int tag)
            throws Exception {
        try {
            if ((tag < 2)
                    && ((conn.getResponseCode() == 302) || (conn.getResponseCode() == 301))) {
                String nextUrl = conn.getHeaderField("location");

                URL next = new URL(nextUrl);
                boolean oldsync = msg.sync;
                HttpURLConnection nextConn = (HttpURLConnection) next.openConnection();
                nextConn.setRequestProperty("Referer", nextUrl);

                configureConnection(nextConn, msg);
                conn.disconnect();

                return followRedirects(nextConn, msg, tag + 1);
            }
        } catch (AssertionError e) {
            MLog.e(TAG, e.getMessage());
            return followRedirects(conn, msg, tag + 1);
        }
        return conn;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public ResponseMsg createResponse(RequestMsg msg) {
        // A null msg yields an empty response with no result code, extras or statistics.
        ResponseMsg msg2 = new ResponseMsg();
        if (msg != null) {
            msg2.setResultCode(msg.getMsgIndex());
            msg2.setExtras(msg.getExtras());
            msg2.setStatistics(mVelocityStatistics);
        }
        return msg2;
    }

    public int getStatus() {
        return status;
    }

    public synchronized void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public boolean equals(Object obj) {
        // Tasks are equal whenever their index matches, whatever their other state.
        return (obj != null) && ((obj instanceof ConnectTask))
                && (getIndex() == ((ConnectTask) obj).getIndex());
    }

    /**
     * Closes each section when its closing mark is missing: "]" for gzip, "}" for post, ")" for
     * responses. With request "[acef", no logs, gzip or post, and responses "(C0#p#", the result
     * is "[acef(C0#p#)"; a null request returns "".
     */
    public String buildLogString(StringBuffer request, StringBuffer logs,
                                    StringBuffer postInfo, StringBuffer gzipInfo) {
        String returnStr = "";
        String gzTmp = gzipInfo != null ? gzipInfo.toString() : "";
        if (!TextUtils.isEmpty(gzTmp) && !gzTmp.contains("]"))
            gzTmp += "]";
        String postTmp = postInfo != null ? postInfo.toString()
                : "";
        if (!TextUtils.isEmpty(postInfo) && !postTmp.contains("}"))
            postTmp += "}";
        String responseStr = this.responses != null ? this.responses
                .toString() : "";
        if (!TextUtils.isEmpty(responseStr) && !responseStr.endsWith(")"))
            responseStr += ")";
        if (request != null)
            returnStr = request.toString() + (logs == null ? "" : logs)
                    + gzTmp + postTmp + responseStr;
        return returnStr;
    }

    public void configureConnection(final HttpURLConnection conn, final RequestMsg msg) throws TimeoutException,
            IOException, SocketException, ClientProtocolException, Exception {
        // Ordering matters: timeouts, method and headers must be set before connect() below, after
        // which they can no longer change.
        if (ApnManager.isWifiNetWork()) {
            conn.setConnectTimeout(getWifiConnectTimeout());
            conn.setReadTimeout(getWifiReadTimeout());
        } else {
            conn.setConnectTimeout(getConnectTimeout());
            conn.setReadTimeout(getReadTimeout());
        }

        /**
         * 设置请求方式
         */
        String payload = msg.getPayload();
        // GET is forced only when both body and payload are empty; otherwise the method already on
        // msg is used.
        if (msg.getBody() == null) {
            // 如果空的话，则要看看payload有没有。
            if (payload == null || payload.length() == 0) {
                msg.setMethod("GET");
            }
        }

        conn.setRequestMethod(msg.getMethod());
        String host = msg.getServiceName();
        if (host != null && host.contains("upload3.music.qzone.qq.com")) {
            conn.setRequestProperty("Cookie", "qqmusic_fromtag=57");
        } else if (host != null && host.contains("streamrdt.music.qq.com")) {
            conn.setRequestProperty("Cookie", "qqmusic_uin=");
            conn.setRequestProperty("Cookie", "qqmusic_fromtag=");
        } else if (host != null && host.contains("json.z")) {
            String uin = UserManager.Companion.getInstance(Global.getContext()).getMusicUin();
            // A null uin is sent as "0", giving "uin=0;ct=<ct>;cv=<version>".
            conn.setRequestProperty("Cookie", String.format("uin=%s;ct=%d;cv=%d", uin == null ? "0"
                            : uin, QQMusicConfig.getCt(), QQMusicConfig.getAppVersion()));
        }

        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Accept-Encoding", "");

        String user_agent = QQMusicConfig.getMobileUserAgent();
        // Put into msg's headers so the loop below applies it; those headers come after Accept and
        // Accept-Encoding and can replace them.
        msg.putHeader("User-Agent", user_agent);

        HashMap<String, String> headers = msg.getHeaders();
        if (headers != null) {
            Set<Entry<String, String>> entrySets = headers.entrySet();
            Iterator<Entry<String, String>> iter = entrySets.iterator();
            while (iter.hasNext()) {
                Entry<String, String> next = iter.next();
                conn.setRequestProperty(next.getKey(), next.getValue());
            }
        }

        /**
         * 设置请求方式
         */
        if (msg.getMethod().equalsIgnoreCase("POST")) {
            // For POST, the request is connected first and the body written afterwards; a
            // non-empty payload is used instead of getBody().
            isPost = true;
            post_body = msg.getCid();
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            sendTime = System.currentTimeMillis();

            conn.connect();

            byte[] body = null;

            payload = msg.getPayload();
            if (payload == null || payload.length() <= 0) {
                body = msg.getBody();
            } else {
                String realHost = payload;
                // On Wi-Fi with keepAlive, the payload text goes through resolveUrl before
                // sending; a null result is sent as an empty body.
                if (ConnectionTaskManager.getInstance().isWifi() && msg.keepAlive) {
                    realHost = ConnectionTaskManager.getInstance().resolveUrl(realHost);
                }

                if (realHost == null) {
                    realHost = "";
                }
                MLog.i("ConnectTask:send xml:::", realHost);
                body = realHost.getBytes();
            }

            if (body != null) {
                DataOutputStream dos = new DataOutputStream(
                        conn.getOutputStream());
                try {
                    dos.write(body);
                    dos.flush();
                } finally {
                    // Closing in finally releases the output stream even when the write fails.
                    dos.close();
                }
            }
        } else {
            MLog.e(TAG, "INDEX=" + index + ",GET:" + request_url);
            isPost = false;
            conn.setDoOutput(false);
            conn.setRequestProperty("Connection", "Keep-Alive");

            sendTime = System.currentTimeMillis();
            MLog.e("Timeout stamp", "Splittask of " + request_url + " started time is" + sendTime);
            conn.connect();
        }
    }

    public HttpURLConnection executeRequest(final RequestMsg msg) throws TimeoutException, IOException,
            SocketException, ClientProtocolException, Exception {
        this.requests = new StringBuffer("[");
        // A paused manager fails every request that is not compressed, before any connection is
        // opened.
        if (ConnectionTaskManager.getInstance().isPaused() && !msg.compressed) {
            requests.append("a");
            throw new TimeoutException();
        }
        onProgress(10);

        String host = msg.getServiceName();

        request_url = host;

        if ((host.indexOf(http_prefix) == -1)
                && (host.indexOf(https_prefix) == -1))
            host = http_prefix + host;

        URL url = new URL(host);

        boolean synFlag = msg.sync;
        requests.append("c");

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        /**
         * 设置Referer信息
         */
        conn.setRequestProperty("Referer", host);
        requests.append("e");
        configureConnection(conn, msg);
        requests.append("f");

        conn = handleRedirect(conn, msg);
        try {
            // Reading the body stream can throw for error statuses; the code is still read next,
            // so the status checks below run either way.
            inputStream = new BufferedInputStream(conn.getInputStream());
        } catch (IOException ex) {
            MLog.e(TAG, ex);
        }
        responseCode = conn.getResponseCode();

        // The statistics id comes from the POST cid or the URL code, and audio requests then
        // replace it with 1100001 when playing or 1100002 otherwise.
        long cid = -1;
        if (post_body != null) {
            requests.append("g");
            cid = Long.parseLong(post_body);
        } else {
            requests.append("h");
            cid = StatisticsConfig.getUrlCode(host);
        }

        long req_time = System.currentTimeMillis() - sendTime;

        int req_len = 0; // 要发送的数据的长度，单位是字节
        if (msg.getPayload() != null) {
            requests.append("i");
            req_len = msg.getPayload().length();
        }

        int resp_len = 0; // 返回数据的长度, 单位是字节。
        try {
            requests.append("j");
            // getContentLength gives -1 when the length is unknown, and that value is reported as
            // is.
            resp_len = conn.getContentLength();
        } catch (Exception e) {
        }

        if (msg.playStatus != null) {// 当前请求是和音频相关的。
            requests.append("k");
            if (msg.playStatus.playing) {
                cid = 1100001;
            } else {
                cid = 1100002;
            }
        }
        int err = 0;
        // Codes from 200 to 399 count as success with err 0, so an unfollowed redirect is not
        // reported as an error.
        boolean isError = responseCode < 200 || responseCode >= 400;
        if (!isError) {
            requests.append("l");
            err = 0;
        } else {
            err = responseCode;
        }
        // Only one report is sent per request: audio and cid 1000021 use type 71, and any other
        // known cid uses type 70 with the request and response lengths. Only the successful
        // type-70 case keeps a fresh instance for createResponse, and exceptions there are
        // ignored.
        if (msg.playStatus != null) {
            requests.append("m");
            mVelocityStatistics = new VelocityStatistics(
                    71, cid, err, req_time, 0L,
                    msg.playStatus.position,
                    msg.playStatus.duration,
                    msg.playStatus.mode,
                    msg.playStatus.playing);
            mVelocityStatistics.sendRandom(isError);
            mVelocityStatistics = null;
        } else if (cid == 1000021L) {
            requests.append("n");
            String filename = host
                    .substring(host.lastIndexOf("/") + 1);
            mVelocityStatistics = new VelocityStatistics(
                    71, cid, err, filename);
            mVelocityStatistics.sendRandom(isError);
            mVelocityStatistics = null;
        } else if (cid != -1) {
            requests.append("o");
            MLog.e(TAG, "cid = " + cid);
            try {
                mVelocityStatistics = new VelocityStatistics(
                        70, cid, req_time, 0L, req_len, resp_len);

                if (err != 0) {
                    mVelocityStatistics.setErr(err);
                    mVelocityStatistics.sendRandom(isError);
                    mVelocityStatistics = null;
                } else {
                    mVelocityStatistics.setErr(0);
                    mVelocityStatistics.sendRandom(false);
                    mVelocityStatistics = null;

                    mVelocityStatistics = new VelocityStatistics(
                            70, cid, req_time, 0L, req_len, resp_len);
                }
            } catch (Exception e) {
            }
        }

        // For example, 206 maps to 0, 404 to -4, 503 to -3, and a third redirect (302) to -2.
        setStatus(toErrorCode(responseCode));
        // A 404 still returns the connection, with status -4, so the caller can read its body.
        if ((responseCode != 200) && (responseCode != 206)
                && (responseCode != 404)) {
            requests.append("p");
            MLog.e(TAG, "index:" + index + ",error response code:"
                    + responseCode + ",url=" + msg.getServiceName());
            conn.disconnect();
            conn = null;
        } else {
            requests.append("q");
            String contenttype = conn.getContentType();
            if (contenttype != null) {
                boolean mobilePay = isFilteredType(contenttype);
                // WML, WMLC or HTML content, or a subclass-filtered type, sets errorCode 10 and
                // returns null, even on a 200.
                if ((contenttype.indexOf("text/vnd.wap.wml") != -1)
                        || (contenttype.indexOf("application/vnd.wap.wmlc") != -1)
                        || (contenttype.indexOf("text/html") != -1)
                        || mobilePay) {
                    errorCode = 10;
                    MLog.e(TAG, "mobile pay filter skip");
                    conn.disconnect();
                    conn = null;
                }
            }
        }
        requests.append("]");
        return conn;
    }

    /**
     * Codes below 200 and 3xx codes map to -2.
     */
    public int toErrorCode(int resp) {
        if (resp >= 200 && resp < 300) {
            return 0;
        }
        if (resp >= 400 && resp < 500) {
            return -4;
        }
        if (resp >= 500) {
            return -3;
        }
        return -2;
    }

}
