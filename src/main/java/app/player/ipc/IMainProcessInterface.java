/*
 * Binder contract of the main process, with the plumbing that carries its calls between processes.
 * Callers get an IMainProcessInterface from Stub.asInterface: in the same process this is the
 * implementing object itself, otherwise a Proxy. Each Proxy method writes the interface token and
 * its arguments into a pooled Parcel, sends a blocking transaction under its own code and reads
 * the reply. Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * subclass's method and writes a no-exception marker followed by the result. Nothing in a parcel
 * is named, so both sides must agree on each code and on the order and encoding of every value.
 */
package app.player.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.graphics.Bitmap;
import com.tencent.qqmusicsdk.protocol.SessionInfo;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import java.util.List;

/**
 * Binder contract of the main process, called from the player process (account values, favourites,
 * notification refresh, album art, the shared-preferences server).
 */
public interface IMainProcessInterface extends IInterface {

    /**
     * Interface token that each Proxy call writes first and that each Stub case checks with
     * enforceInterface. It is also the key under which the Stub attaches itself for
     * queryLocalInterface, and the answer to the framework's interface query. If it differs
     * between the two processes, every call fails the token check.
     */
    String DESCRIPTOR = "app.player.ipc.IMainProcessInterface";

    /**
     * Transaction codes follow declaration order: hasSongFav is 1, each following method is one
     * more, and isFavorite is 28. Stub.onTransact and Proxy use the same numbers, so adding a
     * method anywhere but the end means renumbering both sides together. A null song is allowed:
     * it travels as a single 0 marker, and the implementation receives null.
     */
    boolean hasSongFav(SongInfomation songInfomation) throws RemoteException;

    boolean isQQMusicBackGround() throws RemoteException;

    /**
     * The flag travels as int 1 or 0. There is no result, but the call is still synchronous, so
     * the caller waits until the main process has run the method.
     */
    void doFavCurSong(boolean isFav) throws RemoteException;

    String getAuthToken() throws RemoteException;

    String getWxOpenId() throws RemoteException;

    String getWxRefreshToken() throws RemoteException;

    int getLoginType() throws RemoteException;

    String getNullQQ() throws RemoteException;

    String getStrongQQ() throws RemoteException;

    String getWeakQQ() throws RemoteException;

    String getCdnForUnicom() throws RemoteException;

    /**
     * The URL travels with writeString/readString, so a null argument reaches the implementation
     * as null, and a null result comes back as null.
     */
    String replaceUrlByUnicomHostVkeyGuid(String songUrl) throws RemoteException;

    boolean isUnicomDataUsageFree() throws RemoteException;

    int getVIPType() throws RemoteException;

    String getOpenUdid2() throws RemoteException;

    /**
     * The only long in the contract: it is written with writeLong and read with readLong. Using an
     * int read on either side would misalign the reply.
     */
    long getWnsWid() throws RemoteException;

    int getLoginState() throws RemoteException;

    String getUUID() throws RemoteException;

    /**
     * The result comes back behind a presence marker: 0 means null, and 1 is followed by the
     * SessionInfo's parcelled fields.
     */
    SessionInfo getSession() throws RemoteException;

    boolean isPreferenceLocked() throws RemoteException;

    boolean isGreen() throws RemoteException;

    void refreshNotification() throws RemoteException;

    void deleteNotification() throws RemoteException;

    /**
     * The binder is passed with writeStrongBinder/readStrongBinder. The caller receives either the
     * original object, if it lives in the same process, or a remote reference to it.
     */
    IBinder getSpServer() throws RemoteException;

    /**
     * Arguments are written song first (with its null marker), then albumType, and the Stub reads
     * them in that order. A null Bitmap result comes back as a 0 marker.
     */
    Bitmap loadAlbumBitmap(SongInfomation songInfomation, int albumType) throws RemoteException;

    boolean isAppStarted() throws RemoteException;

    String addSaveWhenPlaySong(SongInfomation songInfomation, String playUrl) throws RemoteException;

    /**
     * The keys travel as a string list, and the answer as a boolean array with its length written
     * first. A null list arrives as null, and a null array comes back as null.
     */
    boolean[] isFavorite(List<String> keys) throws RemoteException;

    /** Service side: a subclass implements the methods; calls arrive through onTransact. */
    abstract class Stub extends Binder implements IMainProcessInterface {
        /**
         * Attaching under DESCRIPTOR lets queryLocalInterface find this object, which is how
         * asInterface skips parcelling inside one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local Stub for a binder of this process, else a Proxy that parcels each call. */
        public static IMainProcessInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the attached object only when the binder lives in this
            // process; for a remote binder it returns null and falls through to a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMainProcessInterface) {
                return (IMainProcessInterface) local;
            }
            // A new Proxy is made on every call and is not cached; proxies holding the same binder
            // reach the same service.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answered before the switch and without enforceInterface, because this framework
            // query carries no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                // Every case follows one pattern. enforceInterface first rejects a parcel whose
                // token is not DESCRIPTOR. Arguments are then read in exactly the order the Proxy
                // wrote them, and the implementation is called. Finally writeNoException is
                // written before the result, because the Proxy calls readException before reading
                // any value. Returning true tells Binder that the code was handled.
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Presence marker: nonzero means a SongInfomation follows and is rebuilt with
                    // its CREATOR, while 0 means the caller passed null.
                    SongInfomation _arg0 = (data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null);
                    boolean _result = hasSongFav(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isQQMusicBackGround();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as true, matching the Proxy's encoding of 1 or 0.
                    boolean _arg0 = data.readInt() != 0;
                    doFavCurSong(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getAuthToken();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getWxOpenId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getWxRefreshToken();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getLoginType();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getNullQQ();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getStrongQQ();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getWeakQQ();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getCdnForUnicom();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the Proxy wrote null, so the implementation
                    // must accept a null URL.
                    String _arg0 = data.readString();
                    String _result = replaceUrlByUnicomHostVkeyGuid(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isUnicomDataUsageFree();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getVIPType();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getOpenUdid2();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getWnsWid();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getLoginState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getUUID();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    SessionInfo _result = getSession();
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE tells the SessionInfo it is being written as a
                    // return value. The leading 1 or 0 is the presence marker read by the Proxy.
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPreferenceLocked();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isGreen();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    refreshNotification();
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    deleteNotification();
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = getSpServer();
                    reply.writeNoException();
                    // writeStrongBinder also accepts null, which the Proxy then reads back as
                    // null.
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    // The song (with its marker) precedes albumType in the parcel, so swapping
                    // these reads would misinterpret both values.
                    SongInfomation _arg0 = (data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null);
                    int _arg1 = data.readInt();
                    Bitmap _result = loadAlbumBitmap(_arg0, _arg1);
                    reply.writeNoException();
                    // The Bitmap is written into the reply parcel itself, so its pixel data counts
                    // toward the size of the transaction.
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                    return true;
                }
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isAppStarted();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    // The song comes before playUrl here as well, mirroring the Proxy's writes.
                    SongInfomation _arg0 = (data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null);
                    String _arg1 = data.readString();
                    String _result = addSaveWhenPlaySong(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArrayList rebuilds the list from a length prefix; a length of -1
                    // yields null.
                    List<String> _arg0 = data.createStringArrayList();
                    boolean[] _result = isFavorite(_arg0);
                    reply.writeNoException();
                    reply.writeBooleanArray(_result);
                    return true;
                }
                // Unknown codes go to Binder.onTransact, which handles the framework's own codes.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** Client side: writes the arguments, waits for the reply and reads the result. */
        private static class Proxy implements IMainProcessInterface {
            /**
             * The binder of the remote Stub; all calls go through its transact, and asBinder
             * returns it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean hasSongFav(SongInfomation songInfomation) throws RemoteException {
                // Request and reply parcels come from the Parcel pool and go back in the finally
                // block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because the Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (songInfomation != null) {
                        _data.writeInt(1);
                        songInfomation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous: the thread blocks until the Stub has
                    // written the reply. If the main process has died, transact throws a
                    // RemoteException, such as DeadObjectException.
                    remote.transact(1, _data, _reply, 0);
                    // readException rethrows an exception recorded in the reply by the service
                    // side. On success it consumes the no-exception marker, so the next read is
                    // the result.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isQQMusicBackGround() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doFavCurSong(boolean isFav) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as int 1 or 0; the Stub treats any nonzero value as true.
                    _data.writeInt(isFav ? 1 : 0);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getAuthToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getWxOpenId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getWxRefreshToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLoginType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getNullQQ() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStrongQQ() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getWeakQQ() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCdnForUnicom() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String replaceUrlByUnicomHostVkeyGuid(String songUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null URL is written as a null string and read back as null by the Stub.
                    _data.writeString(songUrl);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isUnicomDataUsageFree() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVIPType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOpenUdid2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getWnsWid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                    // Must be readLong, because the Stub writes this result with writeLong.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLoginState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getUUID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SessionInfo getSession() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence marker before rebuilding the SessionInfo, and returns
                    // null when the marker is 0.
                    return (_reply.readInt() != 0 ? SessionInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPreferenceLocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isGreen() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshNotification() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteNotification() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getSpServer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                    // Returns whatever binder the Stub wrote, possibly null.
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bitmap loadAlbumBitmap(SongInfomation songInfomation, int albumType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (songInfomation != null) {
                        _data.writeInt(1);
                        songInfomation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // albumType is written after the song, matching the order the Stub reads.
                    _data.writeInt(albumType);
                    remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                    // Returns null when the marker is 0; otherwise the Bitmap is rebuilt from the
                    // reply with Bitmap.CREATOR.
                    return (_reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAppStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String addSaveWhenPlaySong(SongInfomation songInfomation, String playUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (songInfomation != null) {
                        _data.writeInt(1);
                        songInfomation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // playUrl follows the song, as the Stub expects.
                    _data.writeString(playUrl);
                    remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean[] isFavorite(List<String> keys) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList writes the size first (-1 for null), then each string in
                    // order.
                    _data.writeStringList(keys);
                    remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                    // createBooleanArray returns null when the Stub wrote a null array.
                    return _reply.createBooleanArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
