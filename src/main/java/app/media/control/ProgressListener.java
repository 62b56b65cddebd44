/*
 * Defines a Binder interface for receiving progress updates across processes. Stub is the
 * receiving side, unpacking transaction 1 into progressChanged, and Proxy is the sending side,
 * packing the four longs behind the interface descriptor and sending them one-way so the caller
 * does not wait for a reply. asInterface returns the local object when the binder lives in the
 * same process and a Proxy otherwise.
 */
package app.media.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProgressListener extends IInterface {

    abstract class Stub extends Binder implements ProgressListener {

        public static class Proxy implements ProgressListener {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void progressChanged(long progress, long total, long bitRate, long bytesLoaded) throws RemoteException {
                // The write order here must match the read order in onTransact; the parcel is
                // recycled even if transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.qqmusicsdk.player.listener.ProgressInterface");
                    _data.writeLong(progress);
                    _data.writeLong(total);
                    _data.writeLong(bitRate);
                    _data.writeLong(bytesLoaded);
                    // Flag 1 makes the call one-way, so no reply parcel is passed.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.tencent.qqmusicsdk.player.listener.ProgressInterface");
        }

        /**
         * A null binder gives null; the local interface is used only when it implements
         * ProgressListener.
         */
        public static ProgressListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.tencent.qqmusicsdk.player.listener.ProgressInterface");
            if (iin == null || !(iin instanceof ProgressListener)) {
                return new Proxy(obj);
            }
            return (ProgressListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Arguments are read in the order Proxy wrote them; the second handled code replies with
         * the descriptor, and any other code goes to Binder.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.tencent.qqmusicsdk.player.listener.ProgressInterface");
                    progressChanged(data.readLong(), data.readLong(), data.readLong(), data.readLong());
                    return true;
                case 1598968902:
                    reply.writeString("com.tencent.qqmusicsdk.player.listener.ProgressInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void progressChanged(long progress, long total, long bitRate, long bytesLoaded) throws RemoteException;
}
