/*
 * Defines a binder interface for controlling media playback across processes, together with its
 * transport. A caller gets an implementation from MediaControlStub.asInterface: in the same
 * process that is the stub itself, otherwise a MediaControlProxy that writes each call into a
 * Parcel and sends it through the remote IBinder. On the receiving side the stub's onTransact
 * reads the Parcel back in the same order and calls the matching abstract method. Every call
 * except isPlaying is one-way, so it does not wait for the other side and gets no reply or remote
 * exception back.
 */
package app.media.focus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusicsdk.protocol.SongInfomation;

/**
 * registerCallback and unregisterCallback carry an IPlayerProcessInterface binder across, which
 * the receiving side rebuilds with PlayerProcessStub.asInterface.
 */
public interface IMediaControlService extends IInterface {
    void registerCallback(IPlayerProcessInterface callback) throws RemoteException;

    void setSongInfo(SongInfomation info) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void onPlayerPaused() throws RemoteException;

    void unregisterCallback(IPlayerProcessInterface callback) throws RemoteException;

    void requestFocus() throws RemoteException;

    void stopPlayback() throws RemoteException;

    void registerMediaButton() throws RemoteException;

    /**
     * Receiving-side base: a subclass implements the eight interface methods and is handed out as
     * the binder, and onTransact decodes incoming calls into them.
     */
    abstract class MediaControlStub extends Binder implements IMediaControlService {
        /**
         * Interface token that every proxy call writes first and enforceInterface checks on
         * receipt; both ends must use the same string or the call is rejected with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusiccar.mediacontrol.IMediaControlService";

        /**
         * Transaction codes shared by proxy and stub, starting at 1, the first user code; a peer
         * using a different numbering would have its calls dispatched to the wrong method.
         */
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unregisterCallback = 2;
        static final int TRANSACTION_onPlayerPaused = 3;
        static final int TRANSACTION_setSongInfo = 4;
        static final int TRANSACTION_registerMediaButton = 5;
        static final int TRANSACTION_requestFocus = 6;
        static final int TRANSACTION_stopPlayback = 7;
        static final int TRANSACTION_isPlaying = 8;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it within the same process.
         */
        public MediaControlStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, this stub when the binder lives in this process, and
         * otherwise a new proxy around the binder; a fresh proxy is created on every such call.
         */
        public static IMediaControlService asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IMediaControlService)
                return (IMediaControlService) iInterface;
            return new MediaControlProxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token, reads arguments in the order the proxy wrote them
         * and calls the implementation; only isPlaying writes a reply.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is rebuilt into a local object or a
                    // proxy; a null binder yields a null callback.
                    this.registerCallback(IPlayerProcessInterface.PlayerProcessStub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(IPlayerProcessInterface.PlayerProcessStub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_onPlayerPaused:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPlayerPaused();
                    return true;
                case TRANSACTION_setSongInfo:
                    data.enforceInterface(DESCRIPTOR);
                    SongInfomation songInfomation;
                    // The proxy writes 1 before a present SongInfomation and 0 for null, so this
                    // flag decides whether a parcelable follows; the implementation must accept
                    // null.
                    if (data.readInt() != 0) {
                        songInfomation = SongInfomation.CREATOR.createFromParcel(data);
                    } else {
                        songInfomation = null;
                    }
                    this.setSongInfo(songInfomation);
                    return true;
                case TRANSACTION_registerMediaButton:
                    data.enforceInterface(DESCRIPTOR);
                    this.registerMediaButton();
                    return true;
                case TRANSACTION_requestFocus:
                    data.enforceInterface(DESCRIPTOR);
                    this.requestFocus();
                    return true;
                case TRANSACTION_stopPlayback:
                    data.enforceInterface(DESCRIPTOR);
                    this.stopPlayback();
                    return true;
                // The only two-way call: writeNoException must come before the result so the
                // proxy's readException finds a clean header, then the boolean goes as 1 or 0.
                case TRANSACTION_isPlaying:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                // Answers the framework's descriptor query by writing DESCRIPTOR into the reply;
                // no token check is done for this code.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Codes not matched above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used when the service lives in another process; each method packs its
         * arguments into a pooled Parcel and sends it through remote.
         */
        public static class MediaControlProxy implements IMediaControlService {
            public IBinder remote;

            public MediaControlProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * Returns the wrapped remote binder, not this object, so handing the proxy on over
             * binder passes the original binder.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(IPlayerProcessInterface callback) throws RemoteException {
                // The try/finally returns the Parcel to the pool even when transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    // FLAG_ONEWAY with a null reply parcel: the call does not wait for the
                    // service, and an exception thrown on that side never reaches this caller.
                    this.remote.transact(TRANSACTION_registerCallback, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setSongInfo(SongInfomation info) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag 1 or 0 precedes the parcelable, matching the stub's readInt
                    // check.
                    if (null != info) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_setSongInfo, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Flags 0 makes this a synchronous transaction, so the caller blocks until the service
             * has answered.
             */
            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_isPlaying, data, reply, 0);
                    // Rethrows an exception recorded in the reply; skipping it would make readInt
                    // return the header's 0, read as false.
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void onPlayerPaused() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onPlayerPaused, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IPlayerProcessInterface callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    this.remote.transact(TRANSACTION_unregisterCallback, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void requestFocus() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_requestFocus, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void stopPlayback() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_stopPlayback, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void registerMediaButton() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_registerMediaButton, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
