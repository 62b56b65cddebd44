/*
 * Defines a two-way cross-process call contract for song checks and URL lookups. A Stub on the
 * serving side unpacks each call in onTransact, and a Proxy on the calling side, returned by
 * asInterface, packs each call into a Parcel. Each method travels under a fixed transaction code
 * from 1 to 8. For a given code, Proxy and Stub must write and read the arguments in the same
 * order. A song crosses as an int marker and then, when it is non-null, its own parcel form.
 */
package app.player.url;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusicsdk.protocol.SongInfomation;

import java.util.List;

/**
 * Binder interface the player service asks about a song: whether it may be played, downloaded
 * or must be encrypted, which bit rate and URL to use, and a new URL when a host or the quality
 * has to change. The main process implements it.
 */
public interface IHandleUrlInterface extends IInterface {
    /**
     * Proxy writes this token before the arguments, and enforceInterface in onTransact checks it.
     * asInterface also uses it to find an object in the same process, so both sides need the
     * identical string.
     */
    String DESCRIPTOR = "app.player.url.IHandleUrlInterface";

    /**
     * Methods map to transaction codes in declaration order, from canDownload as 1 to
     * prefetchVkeyUrl as 8. If a code changes on one side only, calls land in the wrong case.
     */
    boolean canDownload(SongInfomation songInfomation) throws RemoteException;

    boolean canPlay(SongInfomation songInfomation) throws RemoteException;

    boolean needEncrypt(SongInfomation songInfomation) throws RemoteException;

    /**
     * Code 4. The arguments cross in the order what, bitRate, song, url, and the reply holds one
     * string, which can be null.
     */
    String onChangeHost(int what, int bitRate, SongInfomation songInfomation, String url) throws RemoteException;

    /**
     * Code 5. The int the implementation returns goes back unchanged.
     */
    int onHandleSongBitRate(SongInfomation songInfomation) throws RemoteException;

    /**
     * Code 6. The song goes first, then force and then checkLocal, each as an int 1 or 0.
     */
    String onHandleUrl(SongInfomation songInfomation, boolean force, boolean checkLocal) throws RemoteException;

    /**
     * Code 7. Unlike onChangeHost, bitRate is written before the song.
     */
    String onLowdownQuality(int bitRate, SongInfomation songInfomation) throws RemoteException;

    /** Asks the main process to fetch the play URLs of these songs ahead of time. */
    void prefetchVkeyUrl(List<SongInfomation> songList) throws RemoteException;

    /**
     * Base class for the serving side. Its constructor attaches this object under DESCRIPTOR, so a
     * caller in the same process gets the object itself back from asInterface.
     */
    abstract class Stub extends Binder implements IHandleUrlInterface {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHandleUrlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in this process yields the Stub itself, so calls become plain method calls
            // with no parcelling. A binder from another process yields null here and ends up
            // wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IHandleUrlInterface) {
                return (IHandleUrlInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Reverses Proxy.writeSong. A 0 marker means a null song and nothing more is read; any
         * other value means the song's parcel data follows.
         */
        private static SongInfomation readSong(Parcel data) {
            return data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's interface query is answered before the token check, because such a
            // call carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws SecurityException when the caller's token differs from DESCRIPTOR, so a
            // mismatched client fails before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1: {
                    boolean result = canDownload(readSong(data));
                    // The no-exception header goes ahead of the result because Proxy.call reads it
                    // with readException before it reads any value.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 2: {
                    boolean result = canPlay(readSong(data));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 3: {
                    boolean result = needEncrypt(readSong(data));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 4: {
                    // Reads follow the Proxy's write order: two ints, then the song marker and
                    // data, then the url. Java evaluates arguments left to right, so readString
                    // runs after readSong.
                    int what = data.readInt();
                    int bitRate = data.readInt();
                    SongInfomation song = readSong(data);
                    String result = onChangeHost(what, bitRate, song, data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 5: {
                    int result = onHandleSongBitRate(readSong(data));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 6: {
                    SongInfomation song = readSong(data);
                    // force is read before checkLocal, matching Proxy.onHandleUrl. Any nonzero int
                    // counts as true.
                    boolean force = data.readInt() != 0;
                    String result = onHandleUrl(song, force, data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 7: {
                    // bitRate leaves the parcel ahead of the song, as Proxy.onLowdownQuality
                    // writes it.
                    int bitRate = data.readInt();
                    String result = onLowdownQuality(bitRate, readSong(data));
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 8: {
                    // Pairs with writeTypedList on the Proxy side. Only the exception header goes
                    // back, since the method returns nothing.
                    prefetchVkeyUrl(data.createTypedArrayList(SongInfomation.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside 1 to 8 go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Calling-side implementation that turns each method into a blocking transact on remote
         * and decodes the reply. It keeps no state besides the binder.
         */
        public static class Proxy implements IHandleUrlInterface {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Stub.readSong uses this marker to decide whether to read any further.
             */
            private static void writeSong(Parcel data, SongInfomation song) {
                if (song != null) {
                    data.writeInt(1);
                    song.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /**
             * Sends a filled request and returns the reply, which the caller then owns and must
             * recycle. data is recycled in every case. reply is recycled here only when transact
             * or readException throws, so a failure leaks no parcel. Flag 0 makes the call
             * two-way: it waits for the answer.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    // Rethrows on this side any exception the serving side recorded in the reply,
                    // before any result is read.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Starts a request whose first argument is a song: the token, then the song. Codes 1,
             * 2, 3 and 5 use it as is; code 6 appends two flags.
             */
            private Parcel start(SongInfomation song) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                writeSong(data, song);
                return data;
            }

            /**
             * The reply for codes 1 to 3 is one int, and any nonzero value reads as true. The
             * reply is recycled even if readInt fails.
             */
            private boolean callBoolean(int code, SongInfomation song) throws RemoteException {
                Parcel reply = call(code, start(song));
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Takes ownership of a reply from call, reads its one string and recycles it. Callers
             * must not touch the reply afterwards.
             */
            private String readString(Parcel reply) {
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean canDownload(SongInfomation songInfomation) throws RemoteException {
                return callBoolean(1, songInfomation);
            }

            @Override
            public boolean canPlay(SongInfomation songInfomation) throws RemoteException {
                return callBoolean(2, songInfomation);
            }

            @Override
            public boolean needEncrypt(SongInfomation songInfomation) throws RemoteException {
                return callBoolean(3, songInfomation);
            }

            @Override
            public String onChangeHost(int what, int bitRate, SongInfomation songInfomation, String url) throws RemoteException {
                // Builds the request by hand because the two ints go ahead of the song, so start,
                // which writes the song first, does not fit.
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(what);
                data.writeInt(bitRate);
                writeSong(data, songInfomation);
                data.writeString(url);
                return readString(call(4, data));
            }

            @Override
            public int onHandleSongBitRate(SongInfomation songInfomation) throws RemoteException {
                Parcel reply = call(5, start(songInfomation));
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String onHandleUrl(SongInfomation songInfomation, boolean force, boolean checkLocal) throws RemoteException {
                Parcel data = start(songInfomation);
                data.writeInt(force ? 1 : 0);
                data.writeInt(checkLocal ? 1 : 0);
                return readString(call(6, data));
            }

            @Override
            public String onLowdownQuality(int bitRate, SongInfomation songInfomation) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(bitRate);
                writeSong(data, songInfomation);
                return readString(call(7, data));
            }

            @Override
            public void prefetchVkeyUrl(List<SongInfomation> songList) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeTypedList(songList);
                // The empty reply still has to be recycled once readException in call has checked
                // it.
                call(8, data).recycle();
            }
        }
    }
}
