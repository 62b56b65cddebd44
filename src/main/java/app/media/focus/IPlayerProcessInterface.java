/*
 * Defines the binder interface a player registers with the media control service, letting whoever
 * holds the binder drive and query playback, with the same stub and proxy pair as
 * IMediaControlService but its own token and code numbering. PlayerProcessStub.asInterface yields
 * the stub directly in-process or a PlayerProcessProxy around a remote binder. The four setters
 * (play state, mute, seek, speed) are sent one-way, so they neither wait nor report remote
 * failures. Each of the seven getters is a synchronous transaction whose reply holds an exception
 * header followed by one int or long, which the stub's onTransact writes after calling the
 * matching abstract method.
 */
package app.media.focus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Methods taking a uiType pass that int through unchanged to the implementation.
 */
public interface IPlayerProcessInterface extends IInterface {
    void setPlayState(boolean isPlay, int uiType) throws RemoteException;

    void setMuted(boolean muted) throws RemoteException;

    void seekTo(long pos, int uiType) throws RemoteException;

    boolean isBuffering() throws RemoteException;

    int getAudioSessionId() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    long getCurrTime() throws RemoteException;

    long getDuration() throws RemoteException;

    int getCurrentIndex() throws RemoteException;

    int getPlayMode() throws RemoteException;

    void setSpeed(float speed) throws RemoteException;

    /**
     * Base for the player-side implementation; MediaControlServiceHelper's playerCallback
     * subclasses it and hands it to the media service as the callback binder.
     */
    abstract class PlayerProcessStub extends Binder implements IPlayerProcessInterface {
        /**
         * Differs from IMediaControlService's token, so a binder of one type fails
         * enforceInterface when called as the other.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusiccar.mediacontrol.IPlayerProcessInterface";

        /**
         * Codes 1 to 11; here 1 is isPlaying, whereas code 1 on IMediaControlService is
         * registerCallback, so the two tables cannot be mixed.
         */
        static final int TRANSACTION_isPlaying = 1;
        static final int TRANSACTION_isBuffering = 2;
        static final int TRANSACTION_setPlayState = 3;
        static final int TRANSACTION_setMuted = 4;
        static final int TRANSACTION_seekTo = 5;
        static final int TRANSACTION_setSpeed = 6;
        static final int TRANSACTION_getPlayMode = 7;
        static final int TRANSACTION_getCurrTime = 8;
        static final int TRANSACTION_getCurrentIndex = 9;
        static final int TRANSACTION_getDuration = 10;
        static final int TRANSACTION_getAudioSessionId = 11;
        /**
         * Attaching under DESCRIPTOR lets asInterface return this object unwrapped to callers in
         * the same process, so no parcelling happens there.
         */
        public PlayerProcessStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null binder gives null, a local match is returned as is, and anything else is wrapped in
         * a new proxy.
         */
        public static IPlayerProcessInterface asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPlayerProcessInterface))) {
                return ((IPlayerProcessInterface) iin);
            }
            return new PlayerProcessProxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token and reads arguments in write order, then either returns at
         * once (one-way setters) or writes an exception header and the result (getters).
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Used only by the setMuted case; it starts false and becomes true when the incoming
            // int is nonzero.
            boolean state = false;
            switch (code) {
                // Descriptor query from the framework, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Booleans travel as ints, 1 for true and 0 for false; the proxy treats any
                // nonzero value as true.
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean playing = isPlaying();
                    reply.writeNoException();
                    reply.writeInt((playing ? 1 : 0));
                    return true;
                }
                case TRANSACTION_isBuffering: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean buffering = isBuffering();
                    reply.writeNoException();
                    reply.writeInt((buffering ? 1 : 0));
                    return true;
                }
                // Java evaluates arguments left to right, so the first readInt is the play flag
                // and the second the uiType; a proxy call setPlayState(true, 2) writes 1 then 2,
                // giving isPlay true and uiType 2 here.
                case TRANSACTION_setPlayState: {
                    data.enforceInterface(DESCRIPTOR);
                    setPlayState(((0 != data.readInt())), data.readInt());
                    return true;
                }
                // Same 0/1 decoding as setPlayState, done through the state local.
                case TRANSACTION_setMuted: {
                    data.enforceInterface(DESCRIPTOR);
                    if ((0 != data.readInt())) {
                        state = true;
                    }
                    setMuted(state);
                    return true;
                }
                // Reads the long position before the int uiType, the order the proxy writes them;
                // reading the int first would misread both values.
                case TRANSACTION_seekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    seekTo(data.readLong(), data.readInt());
                    return true;
                }
                // The speed travels as a raw float; neither proxy nor stub checks its range.
                case TRANSACTION_setSpeed: {
                    data.enforceInterface(DESCRIPTOR);
                    setSpeed((data.readFloat()));
                    return true;
                }
                // Int getters share one pattern: call the implementation, write an empty exception
                // header, then the int.
                case TRANSACTION_getPlayMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int playMode = getPlayMode();
                    reply.writeNoException();
                    reply.writeInt(playMode);
                    return true;
                }
                case TRANSACTION_getCurrentIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int currentIndex = getCurrentIndex();
                    reply.writeNoException();
                    reply.writeInt(currentIndex);
                    return true;
                }
                // Time and duration go back as longs, so the proxy must read them with readLong,
                // not readInt.
                case TRANSACTION_getCurrTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long currTime = getCurrTime();
                    reply.writeNoException();
                    reply.writeLong(currTime);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    long duration = getDuration();
                    reply.writeNoException();
                    reply.writeLong(duration);
                    return true;
                }
                case TRANSACTION_getAudioSessionId: {
                    data.enforceInterface(DESCRIPTOR);
                    int audioSessionId = getAudioSessionId();
                    reply.writeNoException();
                    reply.writeInt(audioSessionId);
                    return true;
                }
                // Codes not matched above go to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used in a process that receives the callback binder from elsewhere; each method sends
         * one transaction on remote and recycles its parcels in finally.
         */
        public static class PlayerProcessProxy implements IPlayerProcessInterface {
            public IBinder remote;

            public PlayerProcessProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped binder, so passing this proxy back over binder sends the
             * original object.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Flags 0 makes transact wait for the reply before readException and readInt run.
             */
            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean playing;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_isPlaying, data, reply, 0);
                    // Rethrows an exception recorded on the implementation's side; skipping it
                    // would make readInt return the header's 0 instead of the result.
                    reply.readException();
                    playing = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return playing;
            }

            @Override
            public boolean isBuffering() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean buffering;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_isBuffering, data, reply, 0);
                    reply.readException();
                    buffering = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return buffering;
            }

            /**
             * One-way: the call returns without waiting, and a failure inside the implementation
             * is not reported here.
             */
            @Override
            public void setPlayState(boolean isPlay, int uiType) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the flag as 1 or 0, which the stub decodes with a nonzero test.
                    data.writeInt(((isPlay) ? 1 : 0));
                    data.writeInt(uiType);
                    this.remote.transact(TRANSACTION_setPlayState, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setMuted(boolean muted) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((muted) ? 1 : 0));
                    this.remote.transact(TRANSACTION_setMuted, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void seekTo(long pos, int uiType) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Position first as a long, then uiType; this order must match the stub's
                    // reads.
                    data.writeLong(pos);
                    data.writeInt(uiType);
                    this.remote.transact(TRANSACTION_seekTo, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setSpeed(float speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(speed);
                    this.remote.transact(TRANSACTION_setSpeed, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The int getters (play mode, current index, session id) each read the exception
             * header and then one int, copied out before the reply is recycled.
             */
            @Override
            public int getPlayMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getPlayMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCurrentIndex() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getCurrentIndex, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Reads a long because the stub writes getCurrTime with writeLong; the widths must
             * match on both ends.
             */
            @Override
            public long getCurrTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getCurrTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getDuration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getDuration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getAudioSessionId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getAudioSessionId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
