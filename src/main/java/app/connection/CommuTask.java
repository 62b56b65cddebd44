/*
 * Runs one network request on a background thread and delivers a ResponseMsg to a callback. run()
 * first rewrites the request's service name through CgiManager's domain mapping. It then loops
 * over attempts: each pass executes the request, reads the stream into memory and unwraps a gzip
 * or encrypted body, and on failure it retries, moves to the next domain or stops. Failures set
 * status and errorCode and build a tag from letter trails that record how far the pass got. The
 * attempt loop runs while holding lock2, and run's final finally reports through notifyResult and
 * removes the task from ConnectionTaskManager, while finish() clears the callback so later
 * notifications do nothing.
 */
package app.connection;

import android.os.Process;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util;
import com.tencent.qqmusiccommon.util.crash.CrashHandler;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.ClientProtocolException;

import app.player.list.CgiManager;
import app.locator.InstanceManager;

/**
 * The retry limit and timeouts come from the overrides at the end; executeRequest, inputStream,
 * status, enable and tag are inherited, since none of them is declared here.
 */
public class CommuTask extends ConnectTask
{
    /**
     * Changed during run: setServiceName replaces its URL on each domain switch, so after run it
     * holds the last URL tried.
     */
    public RequestMsg request;
    /**
     * Copied into a local before each use because finish() may set it to null at any time.
     */
    public CallbackListener callback;
    /**
     * Held by run for the whole attempt loop; the 200 ms waits between attempts are on this
     * monitor, which releases it during each pause.
     */
    public final Object lock2 = new Object();

    public CommuTask(RequestMsg requestMsg, CallbackListener callback)
    {
        this.request = requestMsg;
        this.callback = callback;
    }

    @Override
    public void finish()
    {
        // Once the callback is null, notifyResult and onProgress do nothing, so a result that run
        // reports after this is dropped.
        super.finish();
        callback = null;
    }

    /**
     * An exception thrown by the callback is logged and swallowed, so run's finally block still
     * reaches removeTask.
     */
    public final void notifyResult(int state, int cmd, int errCode,
            ResponseMsg response)
    {
        // The local copy means a finish() between the null check and the call can't cause a
        // NullPointerException.
        CallbackListener callback = this.callback;
        if (callback != null)
        {
            try
            {
                callback.onResult(state, cmd, errCode, response);
            } catch (Exception e)
            {
                MLog.e("CommuTask", e);
            }
        }
    }

    /**
     * run reports stages here: 12 after a usable response, 13 when reading starts, 14 after the
     * body is read.
     */
    @Override
    public void onProgress(int progress)
    {
        CallbackListener callback = this.callback;
        if (callback != null)
        {
            try
            {
                callback.handleState(progress);
            } catch (Exception e)
            {
                MLog.e("CommuTask", e);
            }
        }
    }

    @Override
    public void run()
    {
        ResponseMsg msg = null;
        try
        {
            // The tag buffers collect letters showing how far a run got. buildLogString joins
            // them into tag when a try fails.
            StringBuffer _tag = new StringBuffer("C");
            // Sets the calling thread's priority, so it applies to the rest of this run.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // The finally block fills in and sends this message, so it must exist before any
            // attempt starts.
            msg = createResponse(request);

            synchronized (lock2)
            {
                _tag.append("a");
                if (request != null)
                {
                    _tag.append("b");
                    String _url = request.getServiceName();
                    // Host of the first URL; every later changeDomain call and the final
                    // setDomainIndex use it as the key, even after the service name has been
                    // replaced.
                    final String originalDomain = ((CgiManager) InstanceManager
                            .getInstance(3))
                            .extractHost(_url);
                    // Initial mapping, called with true and index 0; a null result leaves the URL
                    // unchanged.
                    String _domain = ((CgiManager) InstanceManager
                            .getInstance(3))
                            .changeDomain(originalDomain, _url, true, 0);
                    if (_domain != null)
                    {
                        _tag.append("c");
                        request.setServiceName(_domain);
                    }
                    _tag.append("d");
                    HttpURLConnection _resp = null;
                    ByteArrayOutputStream swap = null;
                    // Counts attempts on the current domain; it is reset to 0 whenever a new
                    // domain is taken.
                    int i = 0;
                    boolean done = false;
                    // Pre-incremented before each fallback, so the first fallback asks for index 0
                    // and the next for 1; it stays -1 if no fallback happened.
                    int domainIndex = -1;

                    // Ends on success, when the current domain's attempts are used up, or once
                    // enable is cleared; the breaks inside end it early.
                    while (enable && i < getRetryLimit() && !done)
                    {
                        _resp = null;
                        // New trails on every pass, so buildLogString sees only this pass's
                        // letters; _tag2 starts with "A" and the attempt number, such as "A0" then
                        // "A1".
                        StringBuffer _tag2 = new StringBuffer("A");
                        StringBuffer _tag3 = new StringBuffer();
                        _tag2.append(i);
                        i++;
                        try
                        {
                            _resp = executeRequest(request);
                            // A status of -4 goes to the no-response path, which then switches
                            // domain at once instead of after the last attempt.
                            if (_resp != null && status != -4)
                            { // 请求正常
                                _tag2.append("F");

                                if (mVelocityStatistics != null)
                                {
                                    _tag2.append("G");
                                    // 速度测试
                                    msg.setStatistics(mVelocityStatistics);
                                }
                                onProgress(12);
                                // a failure from here on ends the retries unless it resets done
                                done = true;
                                setStatus(0);
                                // getContentLength gives -1 when the length is unknown; the read
                                // loop then runs until the stream ends.
                                int iContentLength = _resp
                                        .getContentLength();
                                MLog.d("content length", "" + iContentLength);
                                swap = new ByteArrayOutputStream();
                                // 开始读数据
                                onProgress(13);
                                int iReadCount = 0;
                                int count;
                                // Each pass reads in chunks of up to 64 KB.
                                byte[] bReadBuffer = new byte[65536];

                                MLog.i("CommuTask", "start read data="
                                        + iContentLength);
                                while (enable)
                                {
                                    // Reads from the inherited inputStream field, not from _resp;
                                    // a null stream ends reading with whatever has been collected.
                                    InputStream in = inputStream;
                                    if (in == null)
                                        break;
                                    count = in.read(bReadBuffer);
                                    // read returns -1 at the end of the stream; a count of zero is
                                    // also taken as the end.
                                    if (count <= 0)
                                        break;

                                    _tag3 = new StringBuffer("{");
                                    // When isFinished() is true, awaitNotify is called before the
                                    // chunk already read is stored, so those bytes are kept.
                                    if (isFinished())
                                    {
                                        _tag3.append("a");
                                        awaitNotify();
                                    }
                                    _tag3.append("b");
                                    if (count > 0)
                                    {
                                        iReadCount += count;
                                        swap.write(bReadBuffer, 0, count);
                                    }

                                    // With a length of 1000, reads of 600 and 400 reach 1000 and
                                    // stop without waiting for the end of the stream; with -1 only
                                    // the end of the stream stops it.
                                    if (iReadCount >= iContentLength
                                            && iContentLength != -1)
                                    {
                                        _tag3.append("c");
                                        break;
                                    }
                                }
                                _tag3.append("}");

                                MLog.i("CommuTask", "end1 read data!!");
                                swap.flush();
                                MLog.i("CommuTask", "end2 read data!!");

                                // The whole body sits in memory before any unwrapping.
                                byte[] decompress = swap.toByteArray();
                                onProgress(14);
                                // Bodies longer than five bytes are checked for a wrapper: "@" in
                                // byte 0 means gzip, five zero bytes mean encryption, and anything
                                // else is stored as read.
                                if (decompress != null
                                        && decompress.length > 5)
                                {
                                    if (decompress[0] == '@')
                                    { // gzip body after a 5-byte header
                                        _tag2.append("H");
                                        try
                                        {
                                            // Skips the 5-byte header: a 105-byte body gives a
                                            // 100-byte gzip stream.
                                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                                                    decompress, 5,
                                                    decompress.length - 5);
                                            GZIPInputStream zipInputStream = new GZIPInputStream(
                                                    byteArrayInputStream, 320);
                                            ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
                                            byte[] buf = new byte[320];
                                            int len = 0;
                                            while ((len = zipInputStream
                                                    .read(buf)) != -1)
                                            {
                                                outBytes.write(buf, 0, len);
                                            }
                                            zipInputStream.close();
                                            byteArrayInputStream.close();
                                            // correct data
                                            msg.setBody(outBytes.toByteArray());
                                            _tag2.append("I");
                                        } catch (IOException e)
                                        {
                                            // A gzip failure is caught here. The body stays unset,
                                            // and the outer IOException handler records the error
                                            // status while the loop tries again within the limit.
                                            _tag2.append("J");
                                            MLog.e("CommuTask", e);
                                            done = false;
                                            throw e;
                                        }
                                    } else
                                    {
                                        MLog.d("CommuTask", "------->2");
                                        boolean zeroSign = true;
                                        // five leading zero bytes mark an encrypted body
                                        for (int index = 0; index < 5; index++)
                                        {
                                            // Any nonzero byte among the first five stops the
                                            // scan, and the body is then stored unchanged.
                                            if (decompress[index] != 0)
                                            {
                                                zeroSign = false;
                                                break;
                                            }
                                        }

                                        _tag2.append("K");
                                        if (zeroSign)
                                        {
                                            // decrypt
                                            MLog.d("CommuTask", "decryptData");
                                            decompress = Util
                                                    .decryptData(decompress);
                                        }
                                        // The array was non-null before, so null here can only
                                        // come from decryptData; that case moves to another
                                        // domain.
                                        if (decompress != null)
                                        {
                                            // correct data
                                            msg.setBody(decompress);
                                        } else
                                        {
                                            _tag2.append("L");
                                            final String url = ((CgiManager) InstanceManager
                                                    .getInstance(3))
                                                    .changeDomain(
                                                            originalDomain,
                                                            request.getServiceName(),
                                                            false, ++domainIndex);
                                            _tag2.append("M");
                                            // No further domain: the loop ends without a body
                                            // being set.
                                            if (url == null)
                                            {
                                                _tag2.append("N");
                                                break;
                                            }
                                            // change domain and start the retries again
                                            request.setServiceName(url);
                                            try
                                            {
                                                // wait needs the monitor, which the synchronized
                                                // block already holds, and it releases lock2 for up
                                                // to 200 ms; an interruption is caught and only
                                                // marked with "O".
                                                lock2.wait(200);
                                            } catch (Exception e1)
                                            {
                                                _tag2.append("O");
                                            }
                                            _tag2.append("P");
                                            // The new domain gets the full retry budget; continue
                                            // skips setDomainIndex, and the finally block still
                                            // closes swap and disconnects _resp.
                                            i = 0;
                                            done = false;
                                            continue;
                                        }
                                    }
                                } else
                                {
                                    // Bodies of five bytes or fewer skip both checks and are
                                    // stored as read; then, as on every successful pass,
                                    // CgiManager records domainIndex for the original host, -1 if
                                    // the first domain worked.
                                    _tag2.append("Q");
                                    msg.setBody(decompress);
                                }
                                ((CgiManager) InstanceManager
                                        .getInstance(3))
                                        .setDomainIndex(originalDomain,
                                                domainIndex);
                            } else
                            {
                                // no connection or blacklisted: switch domain after the last try
                                if (i >= getRetryLimit() || status == -4)
                                {
                                    // With a limit of 2, failures at i=0 and i=1 raise i to 2, so
                                    // the second failure on a domain passes 2 >= 2 and switches; a
                                    // -4 status switches after one try.
                                    final String url = ((CgiManager) InstanceManager
                                            .getInstance(3))
                                            .changeDomain(
                                                    originalDomain,
                                                    request.getServiceName(),
                                                    false, ++domainIndex);
                                    _tag2.append("B");
                                    if (url == null)
                                    {
                                        // No domain left: the loop ends without a body.
                                        break;
                                    }
                                    request.setServiceName(url);
                                    // The new domain starts its attempts from zero.
                                    i = 0;
                                }
                                _tag2.append("C");
                                try
                                {
                                    lock2.wait(200);
                                } catch (Exception e1)
                                {
                                    _tag2.append("D");
                                }
                                MLog.e("CommuTask", "Reconnecting..........");
                                _tag2.append("E");
                            }
                        } catch (ClientProtocolException e)
                        {
                            // The loop goes on only if attempts remain and done is still false; a
                            // failure after done was set ends it.
                            setStatus(-2);
                            errorCode = 1;
                            tag = buildLogString(_tag, _tag2, _tag3,
                                    requests) + "#" + e.toString();
                            MLog.e("CommuTask", e);
                        } catch (TimeoutException e)
                        {
                            setStatus(-1);
                            errorCode = 2;
                            tag = buildLogString(_tag, _tag2, _tag3,
                                    requests) + "#" + e.toString();
                            MLog.e("CommuTask", e);
                        } catch (IOException e)
                        {
                            // The message text chooses the case: a full disk and a DNS failure end
                            // the loop, while a null or other message leaves it free to retry.
                            String message = e.getMessage();
                            if (message == null)
                            {
                                setStatus(-2);
                                errorCode = 4;
                                tag = buildLogString(_tag, _tag2,
                                        _tag3, requests) + "#" + e.toString();
                                MLog.e("CommuTask", e);
                            } else if (message.equals("No space left on device"))
                            {
                                setStatus(-6);
                                errorCode = 6;
                                tag = buildLogString(_tag, _tag2,
                                        _tag3, requests) + "#" + e.toString();
                                break;
                            } else if (message.contains("Unable to resolve host"))
                            {
                                MLog.e("CommuTask", "DNS:" + message);
                                setStatus(-2);
                                errorCode = 7;
                                tag = buildLogString(_tag, _tag2,
                                        _tag3, requests) + "#" + e.toString();
                                break;
                            } else
                            {
                                setStatus(-2);
                                errorCode = 4;
                                MLog.e("CommuTask", "IOException:" + message);
                                tag = buildLogString(_tag, _tag2,
                                        _tag3, requests) + "#" + e.toString();
                                MLog.e("CommuTask", e);
                            }
                        } catch (Exception e)
                        {
                            MLog.e("CommuTask", e);
                            setStatus(-2);
                            errorCode = 5;
                            tag = buildLogString(_tag, _tag2, _tag3,
                                    requests) + "#" + e.toString();
                        } catch (OutOfMemoryError e)
                        {
                            // OutOfMemoryError must be caught before Error because it is a
                            // subclass, and Java rejects a subclass catch placed after its
                            // superclass; the OOM is reported with the request's cid and URL, then
                            // the loop ends.
                            CrashHandler.getInstance()
                                    .postCrashInfo2ServerOfCachedOOM(
                                            "CommuTaskA cid:"
                                                    + request.getCid()
                                                    + " url:"
                                                    + request.getServiceName(),
                                            e);
                            String errInfo = e.toString() + " cid:"
                                    + request.getCid() + " url:"
                                    + request.getServiceName();
                            MLog.e("CommuTask", errInfo);
                            setStatus(-7);
                            errorCode = 8;
                            break;
                        } catch (Error e)
                        {
                            // Any other Error ends the loop with status -8; unlike the other
                            // failures, no tag is built here.
                            MLog.e("CommuTask", e);
                            setStatus(-8);
                            errorCode = 9;
                            break;
                        } finally
                        {
                            // Runs after every pass, including continue and break; swap is not
                            // reset between passes, so a later pass may close it again, which has
                            // no effect on a ByteArrayOutputStream.
                            if (swap != null)
                            {
                                try
                                {
                                    swap.flush();
                                    swap.close();
                                } catch (IOException e)
                                {
                                }
                            }
                            if (_resp != null)
                            {
                                // Each pass's connection is disconnected before the next attempt
                                // starts.
                                _resp.disconnect();
                                MLog.i("CommuTask", "httpResponse release!!!");
                            }
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            // Errors outside the attempt loop, such as from createResponse, are only logged; the
            // finally block still reports.
            MLog.e("CommuTask", e);
        } finally
        {
            if (request != null)
            {
                // In this class tag is set only by the catch blocks, so the message carries the
                // trail of the last failure, if there was one.
                msg.setMessage(getTag());
                notifyResult(getStatus(), getResponseCode(), getErrorCode(),
                        msg);
            }
            // Runs whether or not the callback succeeded, so the manager drops this task after
            // every run.
            ConnectionTaskManager.getInstance().removeTask(this);
        }
    }

    public int getRetryLimit()
    {
        // Two attempts per domain: the no-response path switches domain and resets the count after
        // that many.
        return 2;
    }

    @Override
    public int getConnectTimeout()
    {
        // The Wi-Fi overrides below return the same values, so the network type doesn't change the
        // timeouts.
        return 20000;
    }

    @Override
    public int getReadTimeout()
    {
        return 60000;
    }

    @Override
    public int getWifiConnectTimeout()
    {
        return 20000;
    }

    @Override
    public int getWifiReadTimeout()
    {
        return 60000;
    }
}
