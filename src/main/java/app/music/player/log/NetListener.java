/*
 * Carries a tag and a message for each of five log levels from one process to another over Binder.
 * A caller turns a binder into a NetListener with Stub.asInterface: within the receiving process
 * that is the Stub itself, elsewhere a Proxy. The Proxy writes the interface token and both
 * strings into a Parcel and calls transact with the level's code. Stub.onTransact checks the
 * token, reads the strings back in the same order and calls the matching method of its subclass.
 * The codes 1 to 5 for d, e, i, v and w must match on both sides.
 */
package app.music.player.log;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder contract of the log lines the player process sends to the main process (MusicPlayer
 * writes them to its own log).
 */
public interface NetListener extends IInterface {

    /**
     * Written as the interface token by each Proxy call and checked by onTransact, so both
     * processes must use this exact string.
     */
    String DESCRIPTOR = "app.music.player.log.NetListener";

    void d(String tag, String data) throws RemoteException;

    void e(String tag, String data) throws RemoteException;

    void i(String tag, String data) throws RemoteException;

    void v(String tag, String data) throws RemoteException;

    void w(String tag, String data) throws RemoteException;

    /** Service side: a subclass implements the methods; calls arrive through onTransact. */
    abstract class Stub extends Binder implements NetListener {
        /**
         * Registering the Stub under the descriptor lets queryLocalInterface hand it back directly
         * to callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local Stub for a binder of this process, else a Proxy that parcels each call. */
        public static NetListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process answers with the Stub registered in its constructor, so
            // calls skip parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof NetListener) {
                return (NetListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The standard descriptor query is answered with the descriptor and no token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1: {
                    // Throws SecurityException when the caller's token differs from the
                    // descriptor, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Strings are read in the order the Proxy wrote them: tag first, then data.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    d(_arg0, _arg1);
                    // Marks the reply as error-free, so the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    e(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    i(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    v(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    w(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside 1 to 5 go to Binder, which handles the system codes and
                    // answers false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** Client side: writes the arguments, waits for the reply and reads the result. */
        private static class Proxy implements NetListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void d(String tag, String data) throws RemoteException {
                // Parcels come from the shared pool and must be recycled once the call ends.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(data);
                    // Flags 0 make the call synchronous: it blocks until the Stub has run d and
                    // written the reply.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows on this side an exception the Stub recorded in the reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void e(String tag, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(data);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void i(String tag, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(data);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void v(String tag, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(data);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void w(String tag, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(data);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
