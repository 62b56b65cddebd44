package com.tencent.qqmusic.innovation.network.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.AidlRequest;

/**
 * The network service of the main process as another process sees it.
 */
public interface INetworkService extends IInterface {

    int sendRequest(AidlRequest request, OnResultListener listener) throws RemoteException;

    void cancelTask(int requestIndex) throws RemoteException;

    void setWnsEnable(boolean enable) throws RemoteException;

    boolean isSessionReady() throws RemoteException;

    abstract class Stub extends Binder implements INetworkService {
        private static final String DESCRIPTOR = "com.tencent.qqmusic.innovation.network.service.INetworkService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder of this process; null for a binder of another process,
         * which this build does not marshal.
         */
        public static INetworkService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof INetworkService ? (INetworkService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
