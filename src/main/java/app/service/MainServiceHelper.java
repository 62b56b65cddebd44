/*
 * Starts and binds MainService and keeps the connected IMainService in a static field for the
 * whole process. bindToService wraps the caller's ServiceConnection so the wrapper can update that
 * field around forwarding each callback.
 */
package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiclite.service.MainService;

import java.util.HashMap;

public class MainServiceHelper {
    public static IMainService service;
    /**
     * Holds one wrapper per Context; binding again from the same Context replaces the stored
     * wrapper.
     */
    public static HashMap<Context, ServiceConnectionWrapper> connections = new HashMap<>();

    /**
     * 启动并绑定到MainService；
     * 使用一个wrapper包装外部传入的callback，外部也会收到对应的回调，如onServiceConnected；
     *
     * @param context  发起绑定的Context
     * @param callback 外部发起绑定Service的ServiceConnection回调
     * @return true，bind Service成功，false，失败；
     */
    public static boolean bindToService(Context context, ServiceConnection callback) {
        MLog.d("MainServiceHelper", "bindToService callback = " + callback);
        try {
            // Starting first keeps the service alive independent of bindings. The bind flags are
            // 0, without BIND_AUTO_CREATE, so binding relies on this start. Any exception is
            // logged and reported as false.
            context.startService(new Intent(context, MainService.class));
            ServiceConnectionWrapper wrapper = new ServiceConnectionWrapper(callback);
            connections.put(context, wrapper);
            return context.bindService((new Intent()).setClass(context, MainService.class), wrapper, 0);
        } catch (Exception e) {
            MLog.e("MainServiceHelper", e);
            return false;
        }
    }

    public static class ServiceConnectionWrapper implements ServiceConnection {
        public ServiceConnection delegate;

        public ServiceConnectionWrapper(ServiceConnection delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MLog.d("MainServiceHelper", "onServiceConnected");
            // Set before forwarding so the delegate can already use MainServiceHelper.service.
            MainServiceHelper.service = IMainService.MainServiceStub.asInterface(service);
            if (delegate != null) {
                delegate.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (delegate != null) {
                delegate.onServiceDisconnected(name);
            }
            // Cleared after forwarding, so the delegate still sees the old interface during its
            // own callback.
            MainServiceHelper.service = null;
        }
    }
}
