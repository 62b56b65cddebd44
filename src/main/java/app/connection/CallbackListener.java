/*
 * Carries a request's state changes and its final result from one process to another over Binder.
 * The abstract stub receives the calls: onTransact reads the transaction code and arguments and
 * invokes handleState or onResult, which a subclass implements. The nested proxy sends the calls:
 * it writes the same arguments in the same order and blocks on transact. asInterface picks between
 * the in-process object and a new proxy. Both sides must agree on the descriptor string and on
 * codes 1 and 2.
 */
package app.connection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

public interface CallbackListener extends IInterface{
    public void handleState(int state) throws RemoteException;

    public void onResult(int ret, int sequence, int wResult, ResponseMsg msg) throws RemoteException;

    public static abstract class CallbackListenerStub extends Binder implements CallbackListener {
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.conn.ICallbackListener";
        /**
         * These codes are shared by onTransact and the proxy, so changing one side alone breaks
         * calls across processes.
         */
        public static final int TRANSACTION_handleState = 1;
        public static final int TRANSACTION_onResult = 2;

        public CallbackListenerStub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // return it directly when the caller is in the same process.
            attachInterface(this, "com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
        }

        /**
         * Returns null for a null binder. Returns the object itself when the binder is local and
         * implements this interface, so calls skip parcelling. Otherwise returns a proxy that
         * parcels each call.
         */
        public static CallbackListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
            if (localInterface != null && (localInterface instanceof CallbackListener)) {
                return (CallbackListener) localInterface;
            }
            return new CallbackListenerProxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * For each known code, checks the interface token, reads the arguments in the order the
         * proxy wrote them, calls the method and writes an empty exception header; returning true
         * marks the code as handled.
         */
        public boolean onTransact(int code, Parcel in, Parcel out, int flag) throws RemoteException {
            boolean bState = true;
            switch (code) {
                case TRANSACTION_handleState /*1*/:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
                    handleState(in.readInt());
                    out.writeNoException();
                    return bState;
                case TRANSACTION_onResult /*2*/:
                    in.enforceInterface("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
                    int ret = in.readInt();
                    // The second int is the request id, passed on as onResult's sequence argument.
                    int reqId = in.readInt();
                    int wResult = in.readInt();
                    ResponseMsg msg = null;
                    // A non-zero flag means a ResponseMsg follows and zero means null, matching
                    // the proxy's 1/0 write.
                    if (in.readInt() != 0) {
                        msg = ResponseMsg.CREATOR.createFromParcel(in);
                    }
                    onResult(ret, reqId, wResult, msg);
                    out.writeNoException();
                    return bState;
                // INTERFACE_TRANSACTION is the platform's descriptor query, answered with the
                // descriptor string.
                case INTERFACE_TRANSACTION:
                    out.writeString("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
                    return bState;
                default:
                    return super.onTransact(code, in, out, flag);
            }
        }

        /**
         * Each call obtains two parcels, writes the token and the arguments, and transacts
         * synchronously with flag 0. The finally block recycles both parcels even when transact
         * throws.
         */
        public static class CallbackListenerProxy implements CallbackListener {
            public IBinder remote;

            public CallbackListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void handleState(int state) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
                    parcel.writeInt(state);
                    this.remote.transact(TRANSACTION_handleState, parcel, reply, 0);
                    // readException rethrows here any exception that the receiving side wrote into
                    // the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            public void onResult(int ret, int reqId, int wResult, ResponseMsg msg) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.tencent.qqmusicplayerprocess.conn.ICallbackListener");
                    parcel.writeInt(ret);
                    parcel.writeInt(reqId);
                    parcel.writeInt(wResult);
                    // A 1 flag is followed by the message's own parcel form, and 0 stands for
                    // null, as onTransact expects.
                    if (msg != null) {
                        parcel.writeInt(1);
                        msg.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onResult, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
