/*
 * Defines the Binder interface for chunked downloads, through which a receiver gets data chunks,
 * progress, state, and a finished or unfinished result. asInterface returns the in-process object
 * when there is one, and otherwise a proxy. The proxy writes the interface token and arguments
 * under codes 1 to 5 (handleState, onDownloading, onChunkReceived, onFinish, onUnFinish) and reads
 * the reply. onDownloading and onChunkReceived also read back a boolean and an optional bundle
 * that is copied into the caller's Bundle.
 */
package app.connection;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SplitCallbackListener extends IInterface {
    public boolean onChunkReceived(Bundle bundle, byte[] data) throws RemoteException;

    public void handleState(int state) throws RemoteException;

    public boolean onDownloading(Bundle bundle, long written, long total) throws RemoteException;

    public void onFinish(int ret, int reqId, int wResult, Bundle bundle) throws RemoteException;

    public void onUnFinish(int ret, int reqId, int wResult, Bundle bundle) throws RemoteException;

    public static abstract class SplitCallbackListenerStub extends Binder implements SplitCallbackListener {
        /**
         * Returns null for a null binder, the local object when it implements this interface, and
         * otherwise a new proxy.
         */
        public static SplitCallbackListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.tencent.qqmusicplayerprocess.conn.ISplitCallbackListener");
            if (localInterface != null && (localInterface instanceof SplitCallbackListener)) {
                return (SplitCallbackListener) localInterface;
            }
            return new SplitCallbackListenerProxy(iBinder);
        }

        public static class SplitCallbackListenerProxy implements SplitCallbackListener {
            public IBinder remote;

            public SplitCallbackListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void handleState(int state) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.ISplitCallbackListener");
                    parcel.writeInt(state);
                    this.remote.transact(1, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Only written and total are sent. The reply holds the exception header, a boolean as
             * an int, and a flag; a non-zero flag means bundle contents follow, which are read
             * into pos in place.
             */
            public boolean onDownloading(Bundle pos, long written, long total) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.ISplitCallbackListener");
                    parcel.writeLong(written);
                    parcel.writeLong(total);
                    this.remote.transact(2, parcel, reply, 0);
                    reply.readException();
                    // Any non-zero int reads as true.
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    if (reply.readInt() != 0) {
                        // pos must be non-null whenever the reply flag is non-zero.
                        pos.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public void onFinish(int ret, int reqId, int wResult, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.ISplitCallbackListener");
                    parcel.writeInt(ret);
                    parcel.writeInt(reqId);
                    parcel.writeInt(wResult);
                    // A 1 flag precedes the bundle's contents, and 0 marks null. onUnFinish uses
                    // the same layout under code 5.
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.remote.transact(4, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public void onUnFinish(int ret, int reqId, int wResult, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.ISplitCallbackListener");
                    parcel.writeInt(ret);
                    parcel.writeInt(reqId);
                    parcel.writeInt(wResult);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.remote.transact(5, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean onChunkReceived(Bundle bundle, byte data[]) throws RemoteException {
                int size;
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.ISplitCallbackListener");
                    if (data == null) {
                        size = -1;
                        parcel.writeInt(size);
                        remote.transact(3, parcel, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        if (reply.readInt() != 0) {
                            bundle.readFromParcel(reply);
                        }
                        reply.readByteArray(data);
                        return result;
                    }

                    // For a non-null array, its length tells the receiver how many bytes to
                    // return.
                    size = data.length;
                    parcel.writeInt(size);
                    this.remote.transact(3, parcel, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    if (reply.readInt() != 0) {
                        bundle.readFromParcel(reply);
                    }
                    // readByteArray fills data in place, so the reply's array must have the same
                    // length as data.
                    reply.readByteArray(data);
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
