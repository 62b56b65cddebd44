/*
 * Binder interface for starting and stopping playback and for registering player callbacks across
 * processes. MainServiceStub is the service-side base: it attaches itself under DESCRIPTOR, and
 * its onTransact decodes each transaction code into a call on the abstract methods. asInterface
 * hands clients either that local object or a MainServiceProxy. The proxy's methods marshal each
 * call into a Parcel, transact synchronously and rethrow any exception the remote side reports.
 */
package app.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.locator.IPlayerThirdCallback;

public interface IMainService extends IInterface {
    void startPlayback() throws RemoteException;
    void stopPlayback() throws RemoteException;
    void registerCallback(IPlayerThirdCallback callback) throws RemoteException;
    void unregisterCallback(IPlayerThirdCallback callback) throws RemoteException;

    abstract class MainServiceStub extends Binder implements IMainService {
        /**
         * Both sides must use this exact string; writeInterfaceToken sends it, and
         * enforceInterface rejects a parcel carrying any other token.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusiclite.service.IMainService";
        /**
         * Codes are fixed by value, not by declaration order: registerCallback is
         * FIRST_CALL_TRANSACTION, unregisterCallback +1, stopPlayback +2 and startPlayback +3.
         * Proxy and remote stub must agree, so renumbering breaks calls from the other side.
         */
        static final int TRANSACTION_startPlayback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopPlayback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        @SuppressWarnings("this-escape")
        public MainServiceStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on it returns the
            // object itself, letting same-process callers skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMainService interface,
         * generating a proxy if needed.
         */
        public static IMainService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process and is used
            // directly; a remote binder yields null and gets a proxy. Null input returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IMainService)) {
                return new MainServiceProxy(obj);
            }
            return (IMainService) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the standard descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // The callback arrives as a strong binder and is converted to an
                    // IPlayerThirdCallback before the implementation sees it.
                    data.enforceInterface(descriptor);
                    IPlayerThirdCallback callback = IPlayerThirdCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    IPlayerThirdCallback callback = IPlayerThirdCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPlayback: {
                    data.enforceInterface(descriptor);
                    startPlayback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPlayback: {
                    data.enforceInterface(descriptor);
                    stopPlayback();
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes fall through to Binder, which returns false for codes it does not
                // recognise.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side implementation used when the service lives in another process; every method
         * follows the same sequence of obtain, write token, transact, readException and recycle.
         */
        public static class MainServiceProxy implements IMainService {
            public IBinder mRemote;

            public MainServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startPlayback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, blocking until the service replies;
                    // readException then rethrows any exception the stub recorded, and the finally
                    // block recycles both parcels on every path.
                    mRemote.transact(TRANSACTION_startPlayback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopPlayback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_stopPlayback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(IPlayerThirdCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing on the client
                    // side.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IPlayerThirdCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
