/*
 * Keeps one process-wide WnsManager that owns a single WnsClient and tracks the uid bound to it.
 * Calls go in order: init stores the Application that stop needs, start builds and launches the
 * client once, and the bind, wid and debug methods act on that client. The bound uid lives in a
 * static field that the bind callbacks set and clear. mStarted stops a second start while the
 * service runs. start, stop, getWid and the bind calls catch and log errors; the debug setters do
 * not, and need the client that start creates.
 */
package com.tencent.qqmusic.innovation.network.wns;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.NetworkEngineManager;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsMain;

import com.tencent.qqmusic.innovation.common.util.Global;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

public class WnsManager {

  private static final String TAG = "WnsManager";


  /**
   * With double-checked locking, volatile lets other threads see the fully built instance when
   * they skip the lock.
   */
  private static volatile WnsManager sWnsManager;
  private WnsClient mWnsClient;
  private AtomicBoolean mStarted = new AtomicBoolean(false);
  /**
   * volatile, so a value set in a bind callback is seen by later bindUid and unBindUid calls on
   * any thread.
   */
  private static volatile String mBindedUid;
  private boolean isWnsEnable = true;

  public static WnsManager getInstance() {
    if (sWnsManager == null) {
      synchronized (WnsManager.class) {
        if (sWnsManager == null) {
          sWnsManager = new WnsManager();
        }
      }
    }
    return sWnsManager;
  }

  /**
   * Global keeps the application context; stop reads it to stop the service and returns early
   * without it.
   */
  public void init(Application application) {
    Global.init(application);
  }

  /**
   * Builds the Client from WnsConfig and the app's version name and build, then starts the
   * service. Integer.parseInt needs a numeric build; if it throws, mWnsClient and mStarted are not
   * yet set, so start logs the error and a later start tries again.
   */
  private void startSafely(String qua) {
    Client client = new Client();
    client.setAppId(WnsConfig.APP_ID);
    client.setAppType(3);
    client.setBusiness(Const.BusinessType.SIMPLE);
    client.setAppName(WnsConfig.APP_NAME);
    client.setClientType(WnsConfig.CT);
    client.setInnerProcess(true);

    WnsGlobal.setQuickVerificationMode(false);
    Pair<String, String> versionInfo = WnsHelper.getVersionInfo(NetworkEngineManager.get().getContext());
    String name = versionInfo.getFirst(); //主版本号
    String build = versionInfo.getSecond();
    client.setBuild(build); //版本号
    client.setQUA(WnsHelper.getAppQua(WnsConfig.QUA_BUSINESS, name, build, qua));
    client.setVersion(WnsConfig.VERSION_PREFIX + name);
    client.setRelease(Integer.parseInt(build));
    client.setMainVersion(name);
    client.setChannel(qua);
    mWnsClient = new WnsClient(client);
    // On each state change the current wid is passed to the network engine, so the engine learns
    // the id once the service has one.
    mWnsClient.setStatusCallback(new WnsService.WnsSDKStatusListener() {
      @Override
      public void onWnsStateUpdate(WnsService.WnsSDKStatus wnsSDKStatus, WnsService.WnsSDKStatus wnsSDKStatus1) {
        MLog.d(TAG, "onWnsStateUpdate: " + wnsSDKStatus);
        try {
          if (mWnsClient != null) {
            MLog.d(TAG, "wid : " + mWnsClient.getWid());
            NetworkEngineManager.get().getEngine().onWnsIdCallback(mWnsClient.getWid());
          }
        } catch (Throwable e) {
          MLog.e(TAG, "onWnsStateUpdate", e);
        }
      }
    });
    // Sends WNS SDK and client logs to MLog at info level whatever the priority. Empty messages
    // are dropped, and an empty tag becomes WnsManager's tag.
    WnsTracer.TracerProxy proxy = new WnsTracer.TracerProxy() {
      @Override
      public void trace(int priority, String TAG, String msg) {
        if (!TextUtils.isEmpty(msg)) {
          if (TextUtils.isEmpty(TAG)) {
            TAG = WnsManager.TAG;
          }
          MLog.i(TAG, msg);
        }
      }

      @Override
      public void flush() {

      }
    };
    WnsLog.getInstance().setTracerProxy(proxy);
    WnsClientLog.getInstance().setTracerProxy(proxy);
    mWnsClient.startWnsService();
    // Set only after startWnsService returns, so an exception there leaves start retryable.
    mStarted.compareAndSet(false, true);
  }

  public void start(String qua) {
    // Returns at once once started; any error from startSafely is caught and logged, so the caller
    // never sees it.
    if (mStarted.get()) {
      MLog.d(TAG, "Wns already started!");
      return;
    }
    try {
      startSafely(qua);
    } catch (Throwable e) {
      MLog.e(TAG, "start wns failed", e);
    }
  }

  /**
   * Clears the bound uid before stopping the service, so the next bindUid binds again. mStarted
   * is reset once the service is stopped, so start() after stop starts it again. Needs init()
   * first; otherwise only the uid is cleared.
   */
  public void stop() {
    if (mWnsClient != null) {
      mBindedUid = null;

      try {
        Context c = Global.getContext();
        if (c == null) {
          MLog.e(TAG, "global context is null, Global.init() must be called");
          return;
        }
        Intent it = new Intent();
        it.setClass(c, WnsMain.class);
        c.stopService(it);
        mStarted.set(false);
      } catch (Throwable e) {
        MLog.e(TAG, "stop wns", e);
      }
    }
  }


  /**
   * Returns 0 when start has not created a client or the lookup throws.
   */
  public long getWid() {
    try {
      if (mWnsClient != null) {
        return mWnsClient.getWid();
      }
    } catch (Throwable e) {
      MLog.e(TAG, "getWid", e);
    }
    return 0;
  }

  public WnsClient getClient() {
    return mWnsClient;
  }

  /**
   * Always true, so isWnsEnable depends only on the flag set by setWnsEnable.
   */
  private boolean isWnsProcessRunning() {
    return true;
  }

  /**
   * Skipped while any uid is bound, even a different one. The uid is recorded only in the
   * callback, and only for a result with wnsCode 0 (success), so calls made before the callback
   * arrives, or after a failed bind, bind again.
   */
  public void bindUid(final String uid) {
    if (!TextUtils.isEmpty(mBindedUid)) {
      MLog.i(TAG, "bindUid : uid has bind");
      return;
    }
    if (mWnsClient == null) {
      MLog.w(TAG, "mWnsClient is null");
      return;
    }
    try {
      mWnsClient.bindUid(uid, true, new RemoteCallback.BindUidCallback() {
        @Override
        public void onBindUidFinished(RemoteData.BindArgs bindArgs, RemoteData.BindResult bindResult) {
          try {
            MLog.i(TAG, "bindUid onBindFinished wnswid:" + bindResult + " : " + mWnsClient.getWid());
            if (bindResult != null) {
              MLog.i(TAG, "bindUid : onBindFinished :" + bindResult.getWnsCode());
            } else {
              MLog.i(TAG, "bindUid : onBindFinished is null");
            }
            if (bindResult != null && bindResult.getWnsCode() == 0) {
              mBindedUid = uid;
            }
          } catch (Throwable e) {
            MLog.e(TAG, "onBindUidFinished", e);
          }
        }
      });
    } catch (Throwable e) {
      MLog.e(TAG, "bindUid error", e);
    }
    // Runs right after the request is sent, before the callback may record the uid, and runs even
    // when the bind call threw.
    MLog.i(TAG, "bindUid wnswid :" + mWnsClient.getWid());
  }

  /**
   * Does nothing unless a uid is recorded. Unlike bindUid, the callback clears mBindedUid whatever
   * the result code, even for a null result.
   */
  public void unBindUid() {
    if (TextUtils.isEmpty(mBindedUid)) {
      return;
    }
    if (mWnsClient == null) {
      MLog.e(TAG, "mWnsClient is null");
      return;
    }
    try {
      mWnsClient.unbind(mBindedUid, new RemoteCallback.BindUidCallback() {
        @Override
        public void onBindUidFinished(RemoteData.BindArgs bindArgs, RemoteData.BindResult bindResult) {
          try {
            if (bindResult != null) {
              MLog.i(TAG, "bindUid : onUnbindFinished :" + bindResult.getWnsCode());
            } else {
              MLog.i(TAG, "bindUid : onUnbindFinished is null");
            }
            mBindedUid = null;
          } catch (Throwable e) {
            MLog.e(TAG, "onBindUidFinished", e);
          }
        }
      });

    } catch (Throwable e) {
      MLog.e(TAG, "unbindUid error", e);
    }
  }

  /**
   * The debug setters call the client without a null check, so start must have created it first.
   */
  public void setDebug(String ip, int port) {
    mWnsClient.setDebugIp(ip, port);
  }

  public void setDebug() {
    mWnsClient.setDebugIp("203.0.113.10", 8080);
  }

  public void closeDebug() {
    mWnsClient.setDebugIp((String) null, 0);
  }

  /**
   * The flag starts true and is changed only by setWnsEnable.
   */
  public boolean isWnsEnable() {
    MLog.d(TAG, "isWnsEnable : " + isWnsEnable);
    return isWnsEnable && isWnsProcessRunning();
  }

  public void setWnsEnable(boolean wnsEnable) {
    isWnsEnable = wnsEnable;
  }


}
