/*
 * Defines the Binder interface through which clients submit network requests to a connection
 * service and control them by request id. The interface has ten calls: plain, id-bearing and split
 * (chunked) requests, pause, resume and cancel of a single request, cancel and resume of all
 * requests, and a network pause switch. The abstract stub decodes transaction codes 1 to 10 and
 * dispatches them to a subclass. The nested proxy writes the matching arguments under the same
 * code and reads back an int result for the three send-style calls and for sendRequest. Listeners
 * cross the boundary as binders and are turned back into callback proxies on the receiving side.
 */
package app.connection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusicplayerprocess.conn.RequestMsg;

public interface ConnectionService extends IInterface {
    /**
     * Returns the int the receiving service produces; the proxy returns it from the reply after
     * the exception header.
     */
    public int sendRequestWithId(RequestMsg request, int reqestId, CallbackListener callbackListener) throws RemoteException;

    public int sendNamedSplitRequest(RequestMsg request, int maxId, String name,
                                     SplitCallbackListener callbackListener) throws RemoteException;

    public int sendSplitRequest(RequestMsg request, int maxId,
                                SplitCallbackListener callbackListener) throws RemoteException;

    public void pauseRequest(int reqestId) throws RemoteException;

    public void resumeRequest(int reqestId) throws RemoteException;

    public void cancelRequest(int reqestId) throws RemoteException;

    public void cancelAllRequests() throws RemoteException;

    public void resumeAllRequests() throws RemoteException;

    public int sendRequest(RequestMsg request, CallbackListener callbackListener) throws RemoteException;

    public void setNetworkPaused(boolean isPaused) throws RemoteException;

    /**
     * Subclasses supply the ten operations, and onTransact routes incoming transactions to them.
     */
    public static abstract class ConnectionServiceStub extends Binder implements  ConnectionService {
        public ConnectionServiceStub() {
            // Attaching under the descriptor makes queryLocalInterface in asInterface find this
            // object for callers in the same process.
            attachInterface(this, "com.tencent.qqmusicplayerprocess.conn.IConnectionService");
        }

        /**
         * Null for a null binder, this stub when the binder is in-process (the player's), and
         * otherwise a proxy that parcels each call.
         */
        public static ConnectionService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
            if (localInterface != null && (localInterface instanceof ConnectionService)) {
                return (ConnectionService) localInterface;
            }
            return new ConnectionServiceProxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes map as follows: 1 sendRequestWithId, 2 sendNamedSplitRequest, 3 sendSplitRequest,
         * 4 pauseRequest, 5 resumeRequest, 6 cancelRequest, 7 cancelAllRequests, 8
         * resumeAllRequests, 9 sendRequest, 10 setNetworkPaused. Every case checks the token
         * first. A mismatched token makes enforceInterface throw before any argument is read.
         */
        public boolean onTransact(int code, Parcel in, Parcel out, int flag) throws RemoteException {
            // This stays null unless the presence flag is non-zero, so a null request is passed on
            // unchanged.
            RequestMsg request = null;
            int result;
            switch (code) {
                case 1:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    if (in.readInt() != 0) {
                        request = RequestMsg.CREATOR.createFromParcel(in);
                    }
                    // Java evaluates arguments left to right, so the id is read before the binder,
                    // which is the order the proxy wrote them. A null binder yields a null
                    // listener through asInterface.
                    result = sendRequestWithId(request, in.readInt(), CallbackListener.CallbackListenerStub.asInterface(in.readStrongBinder()));
                    out.writeNoException();
                    // The int result follows the exception header, because the proxy calls
                    // readException before readInt.
                    out.writeInt(result);
                    return true;
                case 2:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    if (in.readInt() != 0) {
                        request = RequestMsg.CREATOR.createFromParcel(in);
                    }
                    // The read order is maxId, then the name string, then the binder. It must stay
                    // in step with sendNamedSplitRequest in the proxy.
                    result = sendNamedSplitRequest(request, in.readInt(), in.readString(), SplitCallbackListener.SplitCallbackListenerStub.asInterface(in.readStrongBinder()));
                    out.writeNoException();
                    out.writeInt(result);
                    return true;
                case 3:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    if (in.readInt() != 0) {
                        request = RequestMsg.CREATOR.createFromParcel(in);
                    }
                    // This is the same layout as code 2 without the name string.
                    result = sendSplitRequest(request, in.readInt(), SplitCallbackListener.SplitCallbackListenerStub.asInterface(in.readStrongBinder()));
                    out.writeNoException();
                    out.writeInt(result);
                    return true;
                case 4:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    // Codes 4 to 6 carry only the request id, and codes 7 and 8 carry nothing
                    // after the token. None of these five writes a result.
                    pauseRequest(in.readInt());
                    out.writeNoException();
                    return true;
                case 5:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    resumeRequest(in.readInt());
                    out.writeNoException();
                    return true;
                case 6:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    cancelRequest(in.readInt());
                    out.writeNoException();
                    return true;
                case 7:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    cancelAllRequests();
                    out.writeNoException();
                    return true;
                case 8:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    resumeAllRequests();
                    out.writeNoException();
                    return true;
                case 9:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    if (in.readInt() != 0) {
                        request = RequestMsg.CREATOR.createFromParcel(in);
                    }
                    // Code 9 has no id argument: only the optional request and the listener binder
                    // follow the token.
                    result = sendRequest(request, CallbackListener.CallbackListenerStub.asInterface(in.readStrongBinder()));
                    out.writeNoException();
                    out.writeInt(result);
                    return true;
                case 10:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    // The boolean travels as an int, and any non-zero value reads as true.
                    boolean paused = in.readInt() != 0;
                    setNetworkPaused(paused);
                    out.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    out.writeString("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, in, out, flag);
            }
        }

        /**
         * Holds the remote binder. asBinder returns that binder, so wrapping this proxy again with
         * asInterface yields a new proxy over the same binder.
         */
        public static class ConnectionServiceProxy implements ConnectionService {
            public IBinder remote;

            public ConnectionServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Each call writes the token and then the arguments in the order onTransact reads them
             * (a RequestMsg behind a 1 flag, 0 for null), and reads any int result after the
             * exception header.
             */
            public int sendRequestWithId(RequestMsg request, int reqestId, CallbackListener callbackListener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    if (request != null) {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(reqestId);
                    // A null listener is sent as a null binder, which the stub turns back into a
                    // null listener.
                    parcel.writeStrongBinder(callbackListener != null ? callbackListener.asBinder() : null);
                    // Flag 0 makes the call synchronous. The reply is filled before transact
                    // returns, so readException and readInt can run right away.
                    this.remote.transact(1, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public int sendNamedSplitRequest(RequestMsg request, int maxId, String name, SplitCallbackListener callbackListener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    if (request != null) {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(maxId);
                    // The name is written between maxId and the binder, matching the read order of
                    // code 2.
                    parcel.writeString(name);
                    parcel.writeStrongBinder(callbackListener != null ? callbackListener.asBinder() : null);
                    this.remote.transact(2, parcel, reply, 0);
                    reply.readException();
                    // The result comes after the exception header. If the remote threw,
                    // readException rethrows it and no int is read.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public int sendSplitRequest(RequestMsg request, int maxId, SplitCallbackListener callbackListener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    if (request != null) {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(maxId);
                    // The layout has no name string, which separates code 3 from code 2.
                    parcel.writeStrongBinder(callbackListener != null ? callbackListener.asBinder() : null);
                    this.remote.transact(3, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public void pauseRequest(int reqestId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    // Pause, resume and cancel send only the id and read no result, just the
                    // exception header.
                    parcel.writeInt(reqestId);
                    this.remote.transact(4, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public void resumeRequest(int reqestId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    parcel.writeInt(reqestId);
                    this.remote.transact(5, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public void cancelRequest(int reqestId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    parcel.writeInt(reqestId);
                    this.remote.transact(6, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public void cancelAllRequests() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    // Only the interface token is written. The receiving side takes no argument
                    // for this code.
                    this.remote.transact(7, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public void resumeAllRequests() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    this.remote.transact(8, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public int sendRequest(RequestMsg request, CallbackListener callbackListener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    if (request != null) {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // No id is written, unlike sendRequestWithId, so codes 1 and 9 differ in
                    // layout only by that int.
                    parcel.writeStrongBinder(callbackListener != null ? callbackListener.asBinder() : null);
                    this.remote.transact(9, parcel, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public void setNetworkPaused(boolean isPaused) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.IConnectionService");
                    // The boolean is written as 1 or 0 and read back as a non-zero test.
                    parcel.writeInt(isPaused ? 1 : 0);
                    this.remote.transact(10, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
