/*
 * Binder callback that a player service uses to push errors, play events and changes of state,
 * list, song and mode to a client. The service obtains a PlayEventCallback through
 * Stub.asInterface. Each Proxy method writes the token and its ints or string, then sends a
 * one-way transaction that neither blocks nor returns a reply. On the client, Stub.onTransact
 * checks the token and dispatches the event by code to the subclass's method.
 */
package app.player.shuffle;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback from the player service to a client: errors, play events, and changes of the
 * play state, list, song and mode. All calls are one-way.
 */
public interface PlayEventCallback extends IInterface {
    String DESCRIPTOR = "app.player.shuffle.PlayEventCallback";

    void onError(int which, int what, String extra) throws RemoteException;

    void onPlayEvent(int eventType, int arg0, int arg1) throws RemoteException;

    void onPlayStateChange(int state) throws RemoteException;

    void onPlayListChange() throws RemoteException;

    void onPlaySongChange() throws RemoteException;

    void onPlayModeChange() throws RemoteException;

    abstract class Stub extends Binder implements PlayEventCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PlayEventCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PlayEventCallback) {
                return (PlayEventCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Checked once before the switch, so every code except the interface query must carry
            // the token, including codes that fall through to the default case.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    // Java evaluates arguments left to right, so these reads consume which, what
                    // and extra in the order the Proxy wrote them. Nothing is written to reply,
                    // because one-way calls have none.
                    onError(data.readInt(), data.readInt(), data.readString());
                    return true;
                case 2:
                    onPlayEvent(data.readInt(), data.readInt(), data.readInt());
                    return true;
                case 3:
                    onPlayStateChange(data.readInt());
                    return true;
                case 4:
                    onPlayListChange();
                    return true;
                case 5:
                    onPlaySongChange();
                    return true;
                case 6:
                    onPlayModeChange();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements PlayEventCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * FLAG_ONEWAY makes transact return without waiting for the client, so no reply parcel
             * is passed. The request parcel is recycled even when transact throws.
             */
            private void send(int code, Parcel data) throws RemoteException {
                try {
                    remote.transact(code, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request starts with the interface token, because the Stub enforces it before
             * reading any argument.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onError(int which, int what, String extra) throws RemoteException {
                Parcel data = start();
                data.writeInt(which);
                data.writeInt(what);
                data.writeString(extra);
                send(1, data);
            }

            @Override
            public void onPlayEvent(int eventType, int arg0, int arg1) throws RemoteException {
                Parcel data = start();
                data.writeInt(eventType);
                data.writeInt(arg0);
                data.writeInt(arg1);
                send(2, data);
            }

            @Override
            public void onPlayStateChange(int state) throws RemoteException {
                Parcel data = start();
                data.writeInt(state);
                send(3, data);
            }

            @Override
            public void onPlayListChange() throws RemoteException {
                send(4, start());
            }

            @Override
            public void onPlaySongChange() throws RemoteException {
                send(5, start());
            }

            @Override
            public void onPlayModeChange() throws RemoteException {
                send(6, start());
            }
        }
    }
}
