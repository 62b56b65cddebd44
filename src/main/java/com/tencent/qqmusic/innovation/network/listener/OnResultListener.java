/*
 * A Binder-style callback for request results. Stub registers itself under a fixed descriptor, and
 * asInterface returns a listener only when the binder's local interface is registered in this
 * process.
 */
package com.tencent.qqmusic.innovation.network.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.network.response.CommonResponse;

/**
 * Result callback of a request. Callers extend Stub; within the process the callback is called
 * directly.
 */
public interface OnResultListener extends IInterface {

    void onSuccess(CommonResponse response) throws RemoteException;

    void onError(int errorCode, String errorMsg) throws RemoteException;

    abstract class Stub extends Binder implements OnResultListener {
        private static final String DESCRIPTOR = "com.tencent.qqmusic.innovation.network.listener.OnResultListener";

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on it returns the
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static OnResultListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder with no local interface under this descriptor, such as one from another
            // process, yields null rather than a proxy.
            return local instanceof OnResultListener ? (OnResultListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
