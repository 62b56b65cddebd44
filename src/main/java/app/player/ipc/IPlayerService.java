/*
 * Defines the cross-process contract between a client and a playback service in another process,
 * carried over Android Binder, where each method has a fixed transaction number and both sides
 * encode its arguments in the same order. Callers get an instance from Stub.asInterface, which
 * returns the service object itself when it lives in the caller's process and otherwise wraps the
 * IBinder in a Proxy. The Proxy writes the interface token and the arguments into a Parcel and
 * calls transact. The service-side Stub.onTransact checks the token, reads the arguments in that
 * same order and calls the abstract method; for two-way codes it then writes a no-exception header
 * and the result. A nullable Parcelable travels as an int marker, either 1 followed by the object
 * or a lone 0, and calls sent with flag 1 are one-way, so they carry no reply and the caller does
 * not wait for the service.
 */
package app.player.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;

import com.tencent.qqmusiccommon.storage.StorageVolume;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.supersound.SSRecommendItem;
import com.tencent.qqmusic.supersound.SSRecommendTagItem;
import com.tencent.qqmusic.supersound.SSUGCEffectItem;
import com.tencent.qqmusicsdk.player.playlist.PlayEventListenerProvider;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.music.player.log.NetListener;
import app.player.url.IHandleUrlInterface;
import app.player.shuffle.PlayEventCallback;
import app.media.control.ProgressListener;

import java.util.List;

public interface IPlayerService extends IInterface {

    /**
     * Interface token that every Proxy request writes first and every numbered Stub case checks
     * with enforceInterface, which throws SecurityException on a mismatch. It is also the key the
     * Stub registers under, so the value must be identical in both processes.
     */
    public static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew";

    /**
     * Transaction 58, one-way: a presence marker and the song, then the index. The song may arrive
     * as null, and no result or error comes back to the caller.
     */
    void addSong(SongInfomation songInfomation, int index) throws RemoteException;

    /**
     * Transaction 50, two-way: the playlist and the song are each optional on the wire, and the
     * int result is returned only after the service method finishes.
     */
    int initPlayListAndPlaySong(PlayListInfo playListInfo, SongInfomation songInfomation, int index) throws RemoteException;

    /**
     * Transaction 55, one-way; a null song is sent as a bare 0 marker, and the caller never learns
     * the outcome.
     */
    void deleteSong(SongInfomation songInfomation) throws RemoteException;

    /**
     * Transaction 58's sibling on code 33, one-way: the song behind its marker, then the boolean
     * as an int, then the flags int.
     */
    void addSongWithFlags(SongInfomation songInfomation, boolean enabled, int flags) throws RemoteException;

    /**
     * Transaction 107, two-way with no result, so the caller blocks until the service method has
     * returned.
     */
    void clearPlaybackState() throws RemoteException;

    /**
     * Transaction 114, one-way, with only the interface token in the request.
     */
    void connect() throws RemoteException;

    /**
     * Transaction 74, one-way, no arguments.
     */
    void deleteNotification() throws RemoteException;

    /**
     * Transaction 119, one-way; this is the highest code the Stub dispatches before falling back
     * to Binder.onTransact.
     */
    void disconnectClient() throws RemoteException;

    /**
     * Transaction 11, answered with a string that may be null, because a Parcel string can carry
     * null.
     */
    String getBigDataMainPath() throws RemoteException;

    /**
     * Transaction 10, answered with a string.
     */
    String getMainPath() throws RemoteException;

    /**
     * Transaction 76: the path goes out as a string, and a null result comes back as a lone 0
     * marker.
     */
    AudioInformation getAudioInformation(String path) throws RemoteException;

    /**
     * Transaction 86, answered with an int.
     */
    int getPlaylistIndex() throws RemoteException;

    /**
     * Transaction 70. The int is passed through unchanged, and neither side clamps it to a range.
     */
    int getBufferPercent() throws RemoteException;

    /**
     * Transaction 42, answered with a long.
     */
    long getCurrTime() throws RemoteException;

    /**
     * Transaction 13: a string, then a boolean sent as 1 or 0, answered with a string.
     */
    String getBackupLocationPath(String key, boolean enabled) throws RemoteException;

    /**
     * Transaction 8, answered with a string.
     */
    String getStoragePath() throws RemoteException;

    /**
     * Transaction 5; the caller receives a list built by createStringArrayList, or null if the
     * service wrote a null list.
     */
    List<String> getRawStoragePaths() throws RemoteException;

    /**
     * Transaction 44, answered with a long.
     */
    long getDuration() throws RemoteException;

    /**
     * Transaction 48; returns null when the reply marker is 0.
     */
    SongInfomation getCurrentSong() throws RemoteException;

    /**
     * Transaction 62, two-way, answered with an int.
     */
    int clearPlaylist() throws RemoteException;

    /**
     * Transaction 3, answered with a string.
     */
    String getSdCardState() throws RemoteException;

    /**
     * Transaction 45, answered with a long.
     */
    long getBufferedLength() throws RemoteException;

    /**
     * Transaction 97: a key and an int go out, and a nullable Bundle comes back behind a marker.
     */
    Bundle getExtraInfo(String key, int type) throws RemoteException;

    /**
     * Transaction 84, answered with a string list.
     */
    List<String> getSongIds() throws RemoteException;

    /**
     * Transaction 39; a null song comes back as a 0 marker.
     */
    SongInfomation getNextSong() throws RemoteException;

    /**
     * Transaction 37; a null song comes back as a 0 marker.
     */
    SongInfomation getPlayingSong() throws RemoteException;

    /**
     * Transaction 106, answered with an int.
     */
    int getPlayCount() throws RemoteException;

    /**
     * Transaction 54; the playlist comes back behind a marker and may be null.
     */
    PlayListInfo getPlayListInfo() throws RemoteException;

    /**
     * Transaction 4, answered with a string list.
     */
    List<String> getStoragePaths() throws RemoteException;

    /**
     * Transaction 46, answered with an int.
     */
    int getPlayMode() throws RemoteException;

    /**
     * Transaction 43, answered with an int.
     */
    int getPlayState() throws RemoteException;

    /**
     * Transaction 40, answered with an int.
     */
    int getPlayerState() throws RemoteException;

    /**
     * Transaction 52: an optional playlist, then the ints index, start and end in that order,
     * answered with an int.
     */
    int initPlayListAndPlayPos(PlayListInfo playListInfo, int index, int start, int end) throws RemoteException;

    /**
     * Transaction 38; a null song comes back as a 0 marker.
     */
    SongInfomation getPreviousSong() throws RemoteException;

    /**
     * Transaction 64, answered with an int.
     */
    int getPlayListSize() throws RemoteException;

    /**
     * Transaction 116: one int goes out, and a typed list of SSRecommendItem comes back.
     */
    List<SSRecommendItem> getRecommendItemsByTag(int type) throws RemoteException;

    /**
     * Transaction 115, answered with a typed list of SSRecommendTagItem.
     */
    List<SSRecommendTagItem> getRecommendTags() throws RemoteException;

    /**
     * Transaction 60, answered with an int.
     */
    int getRepeatMode() throws RemoteException;

    /**
     * Transaction 36, answered with an int.
     */
    int getPlayPosition() throws RemoteException;

    /**
     * Transaction 79, answered with an int.
     */
    int getSessionId() throws RemoteException;

    /**
     * Transaction 49: the index goes out as one int, and the song comes back behind a marker.
     */
    SongInfomation getSongAt(int index) throws RemoteException;

    /**
     * Transaction 9, answered with a string.
     */
    String getBigDataStoragePath() throws RemoteException;

    /**
     * Transaction 66: start is written before end, and a typed list of songs comes back.
     */
    List<SongInfomation> getPlayListRange(int start, int end) throws RemoteException;

    /**
     * Transaction 12: the index goes out as an int, and the string comes back.
     */
    String getFilePath(int index) throws RemoteException;

    /**
     * Transaction 105, answered with a long.
     */
    long getStartTime() throws RemoteException;

    /**
     * Transaction 6, answered with a typed list of StorageVolume.
     */
    List<StorageVolume> getStorageVolumes() throws RemoteException;

    /**
     * Transaction 117, answered with a typed list of SSRecommendItem.
     */
    List<SSRecommendItem> getRecommendItems() throws RemoteException;

    /**
     * Transaction 41, answered with a long.
     */
    long getTotalLength() throws RemoteException;

    /**
     * Transaction 93: a boolean goes out as an int, and a string list comes back.
     */
    List<String> getTrackNames(boolean enabled) throws RemoteException;

    /**
     * Transaction 118, answered with a typed list of SSUGCEffectItem.
     */
    List<SSUGCEffectItem> getEffectItems() throws RemoteException;

    /**
     * Transaction 16, answered with a string.
     */
    String getWeakQQ() throws RemoteException;

    /**
     * Transaction 53: the song goes out behind a marker, and the int comes back unchanged.
     */
    int indexOfSong(SongInfomation songInfomation) throws RemoteException;

    /**
     * Transaction 57, one-way: an optional playlist, then an int.
     */
    void addSongList(PlayListInfo playListInfo, int index) throws RemoteException;

    /**
     * Transaction 51, with the same wire shape as code 50; only the number tells them apart.
     */
    int insertSongIntoPlaylist(PlayListInfo playListInfo, SongInfomation songInfomation, int index) throws RemoteException;

    /**
     * Transaction 92, answered with a boolean sent as an int.
     */
    boolean isBuffering() throws RemoteException;

    /**
     * Transaction 94: a string, then a boolean as an int, answered with a boolean.
     */
    boolean isCached(String id, boolean enabled) throws RemoteException;

    /**
     * Transaction 111: one string goes out, and a boolean comes back.
     */
    boolean isDownloaded(String id) throws RemoteException;

    /**
     * Transaction 85, answered with a boolean.
     */
    boolean isRepeating() throws RemoteException;

    /**
     * Transaction 95: one string goes out, and a boolean comes back.
     */
    boolean isFavorite(String id) throws RemoteException;

    /**
     * Transaction 7: a setter that is two-way and answers with a boolean.
     */
    boolean setBigDataStoragePath(String id) throws RemoteException;

    /**
     * Transaction 89, answered with a boolean.
     */
    boolean isPaused() throws RemoteException;

    /**
     * Transaction 69, answered with a boolean.
     */
    boolean isPlaying() throws RemoteException;

    /**
     * Transaction 90, answered with a boolean.
     */
    boolean isPlayingVideo() throws RemoteException;

    /**
     * Transaction 2, answered with a boolean.
     */
    boolean isSdcardAvailable() throws RemoteException;

    /**
     * Transaction 101, answered with a boolean.
     */
    boolean isSeekable() throws RemoteException;

    /**
     * Transaction 91, answered with a boolean.
     */
    boolean isSeeking() throws RemoteException;

    /**
     * Transaction 100, answered with a boolean.
     */
    boolean isPlayListEmpty() throws RemoteException;

    /**
     * Transaction 112: one string goes out, and a boolean comes back.
     */
    boolean isValidUrl(String url) throws RemoteException;

    /**
     * Transaction 65. It returns nothing but is two-way, so the caller waits for the service and
     * still reads the exception header.
     */
    void appendPlayList(PlayListInfo playListInfo) throws RemoteException;

    /**
     * Transaction 87, one-way with no arguments; it is a separate code from the two-argument pause
     * on code 27.
     */
    void pause() throws RemoteException;

    /**
     * Transaction 67, one-way, no arguments.
     */
    void playNext() throws RemoteException;

    /**
     * Transaction 56, one-way: an optional playlist, then an int.
     */
    void updateInList(PlayListInfo playListInfo, int index) throws RemoteException;

    /**
     * Transaction 113: two-way with no result, so the caller blocks until the song call has
     * returned.
     */
    void playSong(SongInfomation songInfomation, boolean enabled) throws RemoteException;

    /**
     * Transaction 1, one-way: the URL string, then the flags int.
     */
    void playUrl(String url, int flags) throws RemoteException;

    /**
     * Transaction 47: a boolean and an int go out, and an int comes back after the service
     * finishes.
     */
    int skipTrack(boolean enabled, int flags) throws RemoteException;

    /**
     * Transaction 75, one-way, no arguments.
     */
    void refreshNotification() throws RemoteException;

    /**
     * Transaction 15, one-way: sends the callback's binder; code 14 undoes it.
     */
    void registerCallback(IMainProcessInterface iMainProcessInterface) throws RemoteException;

    /**
     * Transaction 19, one-way: sends the listener's binder.
     */
    void registerDataListener(IHandleUrlInterface dataListener) throws RemoteException;

    /**
     * Transaction 18, one-way: sends the listener's binder.
     */
    void registerNetListener(NetListener netListener) throws RemoteException;

    /**
     * Transaction 23, one-way: an optional provider behind a marker, then the callback binder.
     */
    void registerPlayListener(PlayEventListenerProvider playEventListenerProvider, PlayEventCallback playEventCallback) throws RemoteException;

    /**
     * Transaction 20, one-way. The compile-time type of the argument picks this overload over the
     * code 15 one.
     */
    void registerCallback(SpecialNeedInterface specialNeedInterface) throws RemoteException;

    /**
     * Transaction 22, one-way; code 21 is its counterpart.
     */
    void registerStateListener(ProgressListener progressListener) throws RemoteException;

    /**
     * Transaction 88, one-way, no arguments.
     */
    void release() throws RemoteException;

    /**
     * Transaction 99, one-way, no arguments.
     */
    void reloadConfig() throws RemoteException;

    /**
     * Transaction 34, one-way, one int.
     */
    void seekTo(int position) throws RemoteException;

    /**
     * Transaction 103: an int, then a long, two-way with no result.
     */
    void seekToTime(int index, long time) throws RemoteException;

    /**
     * Transaction 98: a string, an int and an optional Bundle, two-way with no result.
     */
    void sendCommand(String command, int type, Bundle bundle) throws RemoteException;

    /**
     * Transaction 59, one-way, with one boolean sent as an int.
     */
    void setHasShow2g3g(boolean enabled) throws RemoteException;

    /**
     * Transaction 82, one-way, one boolean.
     */
    void setListenerEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction 29, one-way, one int.
     */
    void previous(int size) throws RemoteException;

    /**
     * Transaction 96, one-way, one boolean.
     */
    void setCrossfade(boolean enabled) throws RemoteException;

    /**
     * Transaction 81, one-way; the song may be null.
     */
    void setCurrentSong(SongInfomation songInfomation) throws RemoteException;

    /**
     * Transaction 102: three ints, two-way with no result.
     */
    void setEffectParams(int type, int param, int value) throws RemoteException;

    /**
     * Transaction 32, one-way: two ints, then a boolean.
     */
    void playAtPosition(int band, int level, boolean enabled) throws RemoteException;

    /**
     * Transaction 30, one-way, one int.
     */
    void next(int band) throws RemoteException;

    /**
     * Transaction 31, one-way: the long is written before the int.
     */
    void seek(long duration, int mode) throws RemoteException;

    /**
     * Transaction 28, one-way, one boolean.
     */
    void resume(boolean enabled) throws RemoteException;

    /**
     * Transaction 80, one-way; the metadata travels behind a marker and may be null.
     */
    void setMetadata(MediaMetadataCompat mediaMetadataCompat) throws RemoteException;

    /**
     * Transaction 83, one-way, one boolean.
     */
    void setNotificationEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction 71, one-way, one int.
     */
    void setOutputMode(int mode) throws RemoteException;

    /**
     * Transaction 110: two strings, two-way with no result.
     */
    void setOption(String key, String value) throws RemoteException;

    /**
     * Transaction 27, one-way: the boolean goes first, then the int.
     */
    void pause(boolean enabled, int flags) throws RemoteException;

    /**
     * Transaction 68, one-way, one float.
     */
    void setSpeed(float speed) throws RemoteException;

    /**
     * Transaction 63, one-way; the list travels as a typed list.
     */
    void deleteSongs(List<SongInfomation> list) throws RemoteException;

    /**
     * Transaction 25, one-way, one int.
     */
    void play(int index) throws RemoteException;

    /**
     * Transaction 61, one-way, one int.
     */
    void setQuality(int mode) throws RemoteException;

    /**
     * Transaction 35, one-way, one int.
     */
    void setPlayMode(int mode) throws RemoteException;

    /**
     * Transaction 72, one-way, two ints.
     */
    void setSoundEffectParams(int start, int end) throws RemoteException;

    /**
     * Transaction 26, one-way, one boolean.
     */
    void stop(boolean enabled) throws RemoteException;

    /**
     * Transaction 77, one-way, one boolean.
     */
    void setShuffle(boolean enabled) throws RemoteException;

    /**
     * Transaction 17, one-way, one string.
     */
    void setSongTag(String tag) throws RemoteException;

    /**
     * Transaction 78, one-way, one int.
     */
    void setSpeedIndex(int index) throws RemoteException;

    /**
     * Transaction 73, one-way: an int, then a float.
     */
    void setSoundEffectValue(int type, float level) throws RemoteException;

    /**
     * Transaction 104, two-way with no arguments and no result.
     */
    void stopPlayback() throws RemoteException;

    /**
     * Transaction 14, one-way, with the same wire shape as code 15.
     */
    void unregisterCallback(IMainProcessInterface iMainProcessInterface) throws RemoteException;

    /**
     * Transaction 24, one-way, with the same wire shape as code 23.
     */
    void unregisterPlayListener(PlayEventListenerProvider playEventListenerProvider, PlayEventCallback playEventCallback) throws RemoteException;

    /**
     * Transaction 21, one-way, with the same wire shape as code 22.
     */
    void unregisterStateListener(ProgressListener progressListener) throws RemoteException;

    /**
     * Transaction 109: a string, then a long, two-way with no result.
     */
    void updateSongDuration(String id, long duration) throws RemoteException;

    /**
     * Transaction 108: a string, then a long, two-way with no result.
     */
    void updateSongTimestamp(String id, long timestamp) throws RemoteException;

    /**
     * Service-side base class. A concrete service extends Stub and implements the abstract
     * methods, and Binder hands each incoming transaction to onTransact, which decodes it and
     * calls the matching method.
     */
    public static abstract class Stub extends Binder implements IPlayerService {
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is
            // how asInterface in the same process can hand back the Stub instead of a Proxy.
            attachInterface(this, IPlayerService.DESCRIPTOR);
        }

        /**
         * Turns a binder received from binding or from a Parcel into an IPlayerService, returning
         * null when the binder is null.
         */
        public static IPlayerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In the service's own process this yields the Stub attached in the constructor, and
            // calls then go straight to its methods with no Parcel in between.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IPlayerService.DESCRIPTOR);
            // Any other outcome, including a local object that does not implement IPlayerService,
            // gets a new Proxy; each call builds a new one, so Proxy instances are not reused.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IPlayerService)) ? new Proxy(iBinder) : (IPlayerService) queryLocalInterface;
        }

        /**
         * The Stub is its own binder, so writing it into a Parcel hands the receiving process a
         * reference to this service object.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call by its code: it reads the arguments from data in the order
         * the Proxy wrote them, calls the method, and for two-way codes writes the result into
         * reply.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION: answer with the interface descriptor
            if (code == 1598968902) {
                // The descriptor is written without enforceInterface and without a no-exception
                // header, because this query is answered before any token is checked.
                reply.writeString(IPlayerService.DESCRIPTOR);
                return true;
            }
            // These holders start as null, so a 0 presence marker leaves the matching argument
            // null when the method is called. playEventListenerProvider serves both code 23 and
            // code 24, and being a local it starts null on every call.
            MediaMetadataCompat mediaMetadataCompat = null;
            SongInfomation queuedSong = null;
            PlayEventListenerProvider playEventListenerProvider = null;
            PlayListInfo insertedPlaylist = null;
            boolean enabled = false;
            SongInfomation newCurrentSong = null;
            SongInfomation songToPlay = null;
            SongInfomation songToAdd = null;
            PlayListInfo playlistToPlay = null;
            SongInfomation flaggedSong = null;
            Bundle bundle = null;
            // The numbers here must match the Proxy's transact codes one for one. The number alone
            // selects the case, so changing a number or the read order on one side only would make
            // the two processes misread each other.
            switch (code) {
                case 1:
                    // Each numbered case checks the token before reading anything, so a request
                    // built for another interface is rejected with SecurityException.
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Code 1 arrives as one-way, so nothing is written to reply and the caller is
                    // not waiting for it.
                    playUrl(data.readString(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Booleans cross as an int, 1 for true and 0 for false.
                    boolean isPrepared = isSdcardAvailable();
                    // The header goes before the value because the Proxy's readException consumes
                    // it before reading the result.
                    reply.writeNoException();
                    reply.writeInt(isPrepared ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    String currentUrl = getSdCardState();
                    reply.writeNoException();
                    reply.writeString(currentUrl);
                    return true;
                case 4:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    List<String> playlistIds = getStoragePaths();
                    reply.writeNoException();
                    // writeStringList keeps the element order, and a null list is encoded so that
                    // the Proxy's createStringArrayList gives back null.
                    reply.writeStringList(playlistIds);
                    return true;
                case 5:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    List<String> downloadIds = getRawStoragePaths();
                    reply.writeNoException();
                    reply.writeStringList(downloadIds);
                    return true;
                case 6:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    List<StorageVolume> storageVolumes = getStorageVolumes();
                    reply.writeNoException();
                    // writeTypedList writes each element behind its own marker, so null entries in
                    // the list survive the trip.
                    reply.writeTypedList(storageVolumes);
                    return true;
                case 7:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The string argument is read straight from data, and the boolean result goes
                    // back as 1 or 0.
                    boolean isLocalSong = setBigDataStoragePath(data.readString());
                    reply.writeNoException();
                    reply.writeInt(isLocalSong ? 1 : 0);
                    return true;
                case 8:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    String currentAlbumArt = getStoragePath();
                    reply.writeNoException();
                    reply.writeString(currentAlbumArt);
                    return true;
                case 9:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    String songName = getBigDataStoragePath();
                    reply.writeNoException();
                    reply.writeString(songName);
                    return true;
                case 10:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    String artistName = getMainPath();
                    reply.writeNoException();
                    reply.writeString(artistName);
                    return true;
                case 11:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    String albumName = getBigDataMainPath();
                    reply.writeNoException();
                    reply.writeString(albumName);
                    return true;
                case 12:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The index is forwarded without a bounds check, so what an out-of-range index
                    // yields is up to the implementation.
                    String songUrlAt = getFilePath(data.readInt());
                    reply.writeNoException();
                    reply.writeString(songUrlAt);
                    return true;
                case 13:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Java evaluates arguments left to right, so the string is read before the
                    // boolean int, as on the wire; any non-zero int counts as true.
                    String coverUrl = getBackupLocationPath(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeString(coverUrl);
                    return true;
                case 14:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Code 14 carries the same binder shape as code 15; only the number tells the
                    // service to drop the callback rather than add it.
                    unregisterCallback(IMainProcessInterface.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 15:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The callback binder is turned into an IMainProcessInterface that the service
                    // can call back into the client through.
                    registerCallback(IMainProcessInterface.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 16:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    String weakQQ = getWeakQQ();
                    reply.writeNoException();
                    reply.writeString(weakQQ);
                    return true;
                case 17:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setSongTag(data.readString());
                    return true;
                case 18:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Each listener registration from 18 to 22 reads one strong binder and wraps
                    // it with the Stub.asInterface of its own listener type.
                    registerNetListener(NetListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 19:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    registerDataListener(IHandleUrlInterface.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 20:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Code 20 feeds the SpecialNeedInterface overload of registerCallback, which
                    // is a separate method from the one on code 15.
                    registerCallback(SpecialNeedInterface.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 21:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    unregisterStateListener(ProgressListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 22:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    registerStateListener(ProgressListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 23:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The provider is optional: a 0 marker leaves it null. The callback binder is
                    // read only after the provider's bytes, matching the Proxy's write order.
                    if (data.readInt() != 0) {
                        playEventListenerProvider = PlayEventListenerProvider.CREATOR.createFromParcel(data);
                    }
                    registerPlayListener(playEventListenerProvider, PlayEventCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 24:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        // Same layout as code 23. The provider must be fully read before
                        // readStrongBinder, or the binder read would land inside the provider's
                        // data.
                        playEventListenerProvider = PlayEventListenerProvider.CREATOR.createFromParcel(data);
                    }
                    unregisterPlayListener(playEventListenerProvider, PlayEventCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 25:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    play(data.readInt());
                    return true;
                case 26:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    stop(data.readInt() != 0);
                    return true;
                case 27:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The boolean int is read first, then the flags int. For example, a Proxy call
                    // pause(true, 3) writes 1 then 3, and it arrives here as pause(true, 3).
                    pause(data.readInt() != 0, data.readInt());
                    return true;
                case 28:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    resume(data.readInt() != 0);
                    return true;
                case 29:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    previous(data.readInt());
                    return true;
                case 30:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    next(data.readInt());
                    return true;
                case 31:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The long is read before the int, matching the Proxy. Reading the int first
                    // would take part of the long's eight bytes and shift every later value.
                    seek(data.readLong(), data.readInt());
                    return true;
                case 32:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Two ints come first and the boolean last, in the same order as the Proxy's
                    // parameters.
                    playAtPosition(data.readInt(), data.readInt(), data.readInt() != 0);
                    return true;
                case 33:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        // The song is rebuilt only when the marker is non-zero. The boolean and
                        // the flags follow the song's bytes, so they can be read only after
                        // createFromParcel has consumed the whole song.
                        flaggedSong = SongInfomation.CREATOR.createFromParcel(data);
                    }
                    addSongWithFlags(flaggedSong, data.readInt() != 0, data.readInt());
                    return true;
                case 34:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    seekTo(data.readInt());
                    return true;
                case 35:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setPlayMode(data.readInt());
                    return true;
                case 36:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int repeatState = getPlayPosition();
                    reply.writeNoException();
                    reply.writeInt(repeatState);
                    return true;
                case 37:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    SongInfomation nextSong = getPlayingSong();
                    reply.writeNoException();
                    // A nullable Parcelable result goes out as 1 plus the object, or as a lone 0
                    // that the Proxy turns back into null; flag 1 on writeToParcel marks it as a
                    // return value.
                    if (nextSong != null) {
                        reply.writeInt(1);
                        nextSong.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 38:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    SongInfomation previousSong = getPreviousSong();
                    reply.writeNoException();
                    if (previousSong != null) {
                        reply.writeInt(1);
                        previousSong.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 39:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    SongInfomation lastSong = getNextSong();
                    reply.writeNoException();
                    if (lastSong != null) {
                        reply.writeInt(1);
                        lastSong.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 40:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int playerState = getPlayerState();
                    reply.writeNoException();
                    reply.writeInt(playerState);
                    return true;
                case 41:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    long totalLength = getTotalLength();
                    reply.writeNoException();
                    reply.writeLong(totalLength);
                    return true;
                case 42:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    long bitrate = getCurrTime();
                    reply.writeNoException();
                    reply.writeLong(bitrate);
                    return true;
                case 43:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int playState = getPlayState();
                    reply.writeNoException();
                    reply.writeInt(playState);
                    return true;
                case 44:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    long currTime = getDuration();
                    reply.writeNoException();
                    reply.writeLong(currTime);
                    return true;
                case 45:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    long duration = getBufferedLength();
                    reply.writeNoException();
                    reply.writeLong(duration);
                    return true;
                case 46:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int playMode = getPlayMode();
                    reply.writeNoException();
                    reply.writeInt(playMode);
                    return true;
                case 47:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The arguments decode as for the one-way pause on code 27, but this code is
                    // two-way, so the int result follows the no-exception header.
                    int prepareSong = skipTrack(data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(prepareSong);
                    return true;
                case 48:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    SongInfomation currentSong = getCurrentSong();
                    reply.writeNoException();
                    if (currentSong != null) {
                        reply.writeInt(1);
                        currentSong.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 49:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // A null song from getSongAt reaches the caller as a 0 marker rather than as
                    // an error.
                    SongInfomation songAt = getSongAt(data.readInt());
                    reply.writeNoException();
                    if (songAt != null) {
                        reply.writeInt(1);
                        songAt.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 50:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Arguments are evaluated left to right, so the reads follow the wire order:
                    // playlist marker and body, song marker and body, then the index. For example,
                    // with a null song the Proxy writes 1, the playlist, 0 and the index, so here
                    // the playlist is rebuilt, the song is null and the index is read straight
                    // after the 0.
                    int addSongToPlaylist = initPlayListAndPlaySong(data.readInt() != 0 ? PlayListInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(addSongToPlaylist);
                    return true;
                case 51:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Same decoding as code 50; the only difference is which service method
                    // receives the values.
                    int insertSongIntoPlaylist = insertSongIntoPlaylist(data.readInt() != 0 ? PlayListInfo.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(insertSongIntoPlaylist);
                    return true;
                case 52:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The playlist marker and body come first, then three ints read in the order
                    // index, start, end.
                    int positionInPlaylist = initPlayListAndPlayPos(data.readInt() != 0 ? PlayListInfo.CREATOR.createFromParcel(data) : null, data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(positionInPlaylist);
                    return true;
                case 53:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // A null song is passed to indexOfSong as null, and the int it returns goes
                    // back unchanged.
                    int indexOfSong = indexOfSong(data.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(indexOfSong);
                    return true;
                case 54:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    PlayListInfo playlist = getPlayListInfo();
                    reply.writeNoException();
                    if (playlist != null) {
                        reply.writeInt(1);
                        playlist.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 55:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        queuedSong = SongInfomation.CREATOR.createFromParcel(data);
                    }
                    // deleteSong is one-way, so nothing is written back and the caller cannot
                    // learn whether anything was removed.
                    deleteSong(queuedSong);
                    return true;
                case 56:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        playlistToPlay = PlayListInfo.CREATOR.createFromParcel(data);
                    }
                    // The playlist is read first, then the int; codes 57 and 58 use the same shape
                    // with their own holders.
                    updateInList(playlistToPlay, data.readInt());
                    return true;
                case 57:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        insertedPlaylist = PlayListInfo.CREATOR.createFromParcel(data);
                    }
                    addSongList(insertedPlaylist, data.readInt());
                    return true;
                case 58:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        songToAdd = SongInfomation.CREATOR.createFromParcel(data);
                    }
                    addSong(songToAdd, data.readInt());
                    return true;
                case 59:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setHasShow2g3g(data.readInt() != 0);
                    return true;
                case 60:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int repeatMode = getRepeatMode();
                    reply.writeNoException();
                    reply.writeInt(repeatMode);
                    return true;
                case 61:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setQuality(data.readInt());
                    return true;
                case 62:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int currentIndex = clearPlaylist();
                    reply.writeNoException();
                    reply.writeInt(currentIndex);
                    return true;
                case 63:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // createTypedArrayList rebuilds the list written by the Proxy's
                    // writeTypedList, keeping null entries and a null list as null.
                    deleteSongs(data.createTypedArrayList(SongInfomation.CREATOR));
                    return true;
                case 64:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int queueSize = getPlayListSize();
                    reply.writeNoException();
                    reply.writeInt(queueSize);
                    return true;
                case 65:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // appendPlayList returns nothing, but this code is two-way: writeNoException
                    // is the whole reply, which lets the Proxy wait for the call to finish.
                    appendPlayList(data.readInt() != 0 ? PlayListInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 66:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // start and end are read in argument order, and the resulting songs go back as
                    // a typed list.
                    List<SongInfomation> songsInRange = getPlayListRange(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeTypedList(songsInRange);
                    return true;
                case 67:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    playNext();
                    return true;
                case 68:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The float is read with readFloat, matching the Proxy's writeFloat; reading
                    // it as an int would reinterpret its bits.
                    setSpeed(data.readFloat());
                    return true;
                case 69:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isPlaying = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(isPlaying ? 1 : 0);
                    return true;
                case 70:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int bufferPercent = getBufferPercent();
                    reply.writeNoException();
                    reply.writeInt(bufferPercent);
                    return true;
                case 71:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setOutputMode(data.readInt());
                    return true;
                case 72:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setSoundEffectParams(data.readInt(), data.readInt());
                    return true;
                case 73:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The int is read first, then the float, the same order as
                    // setSoundEffectValue's parameters.
                    setSoundEffectValue(data.readInt(), data.readFloat());
                    return true;
                case 74:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    deleteNotification();
                    return true;
                case 75:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    refreshNotification();
                    return true;
                case 76:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The path string goes in, and a null AudioInformation goes back as a 0
                    // marker.
                    AudioInformation audioInfo = getAudioInformation(data.readString());
                    reply.writeNoException();
                    if (audioInfo != null) {
                        reply.writeInt(1);
                        audioInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 77:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setShuffle(data.readInt() != 0);
                    return true;
                case 78:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setSpeedIndex(data.readInt());
                    return true;
                case 79:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int sessionId = getSessionId();
                    reply.writeNoException();
                    reply.writeInt(sessionId);
                    return true;
                case 80:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        // The metadata is rebuilt with the support library's
                        // MediaMetadataCompat.CREATOR only when the marker is 1; otherwise
                        // setMetadata receives null.
                        mediaMetadataCompat = MediaMetadataCompat.CREATOR.createFromParcel(data);
                    }
                    setMetadata(mediaMetadataCompat);
                    return true;
                case 81:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        // Same marker handling as code 80, with a SongInfomation in place of the
                        // metadata.
                        newCurrentSong = SongInfomation.CREATOR.createFromParcel(data);
                    }
                    setCurrentSong(newCurrentSong);
                    return true;
                case 82:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setListenerEnabled(data.readInt() != 0);
                    return true;
                case 83:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setNotificationEnabled(data.readInt() != 0);
                    return true;
                case 84:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    List<String> favoriteIds = getSongIds();
                    reply.writeNoException();
                    reply.writeStringList(favoriteIds);
                    return true;
                case 85:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isEqualizerOn = isRepeating();
                    reply.writeNoException();
                    reply.writeInt(isEqualizerOn ? 1 : 0);
                    return true;
                case 86:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int audioFormat = getPlaylistIndex();
                    reply.writeNoException();
                    reply.writeInt(audioFormat);
                    return true;
                case 87:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    pause();
                    return true;
                case 88:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    release();
                    return true;
                case 89:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isPaused = isPaused();
                    reply.writeNoException();
                    reply.writeInt(isPaused ? 1 : 0);
                    return true;
                case 90:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isPlayingVideo = isPlayingVideo();
                    reply.writeNoException();
                    reply.writeInt(isPlayingVideo ? 1 : 0);
                    return true;
                case 91:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isSeeking = isSeeking();
                    reply.writeNoException();
                    reply.writeInt(isSeeking ? 1 : 0);
                    return true;
                case 92:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isBuffering = isBuffering();
                    reply.writeNoException();
                    reply.writeInt(isBuffering ? 1 : 0);
                    return true;
                case 93:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    // The boolean is decoded through enabled rather than inline; the result is the
                    // same.
                    List<String> trackNames = getTrackNames(enabled);
                    reply.writeNoException();
                    reply.writeStringList(trackNames);
                    return true;
                case 94:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The string is read before the boolean int, matching the order of the Proxy's
                    // writes.
                    boolean isCached = isCached(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(isCached ? 1 : 0);
                    return true;
                case 95:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isFavorite = isFavorite(data.readString());
                    reply.writeNoException();
                    reply.writeInt(isFavorite ? 1 : 0);
                    return true;
                case 96:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    setCrossfade(data.readInt() != 0);
                    return true;
                case 97:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    Bundle extraInfo = getExtraInfo(data.readString(), data.readInt());
                    reply.writeNoException();
                    // A Bundle result is sent behind the same presence marker that Parcelable
                    // results use, so null survives the trip.
                    if (extraInfo != null) {
                        reply.writeInt(1);
                        extraInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 98:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The command and the type are read into locals before the bundle marker,
                    // which keeps the wire order explicit. The reply header is written only after
                    // sendCommand returns, so the caller waits for the whole call.
                    String command = data.readString();
                    int type = data.readInt();
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    sendCommand(command, type, bundle);
                    reply.writeNoException();
                    return true;
                case 99:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    reloadConfig();
                    return true;
                case 100:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isShuffling = isPlayListEmpty();
                    reply.writeNoException();
                    reply.writeInt(isShuffling ? 1 : 0);
                    return true;
                case 101:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isRunning = isSeekable();
                    reply.writeNoException();
                    reply.writeInt(isRunning ? 1 : 0);
                    return true;
                case 102:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Codes 102 to 110 and 113 are two-way even when the method returns nothing;
                    // writeNoException is what releases the waiting Proxy's readException.
                    setEffectParams(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 103:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The int is read before the long, the reverse of code 31's order, as the
                    // Proxy for this code writes them.
                    seekToTime(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 104:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    stopPlayback();
                    reply.writeNoException();
                    return true;
                case 105:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    long startTime = getStartTime();
                    reply.writeNoException();
                    reply.writeLong(startTime);
                    return true;
                case 106:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    int playCount = getPlayCount();
                    reply.writeNoException();
                    reply.writeInt(playCount);
                    return true;
                case 107:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    clearPlaybackState();
                    reply.writeNoException();
                    return true;
                case 108:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The string is read first, then the long; code 109 uses the same pair for a
                    // different method.
                    updateSongTimestamp(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 109:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    updateSongDuration(data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 110:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Two strings are read in order; either may be null if the Proxy wrote null.
                    setOption(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 111:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isDownloaded = isDownloaded(data.readString());
                    reply.writeNoException();
                    reply.writeInt(isDownloaded ? 1 : 0);
                    return true;
                case 112:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    boolean isValidUrl = isValidUrl(data.readString());
                    reply.writeNoException();
                    reply.writeInt(isValidUrl ? 1 : 0);
                    return true;
                case 113:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        // The song is optional; the boolean int follows the song's bytes and is
                        // read only after them.
                        songToPlay = SongInfomation.CREATOR.createFromParcel(data);
                    }
                    playSong(songToPlay, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 114:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // Connecting is one-way, so the client gets no confirmation back through this
                    // call.
                    connect();
                    return true;
                case 115:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    List<SSRecommendTagItem> recommendTags = getRecommendTags();
                    reply.writeNoException();
                    reply.writeTypedList(recommendTags);
                    return true;
                case 116:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // The tag int is passed through, and each SSRecommendItem in the returned list
                    // is written behind its own marker.
                    List<SSRecommendItem> recommendItems = getRecommendItemsByTag(data.readInt());
                    reply.writeNoException();
                    reply.writeTypedList(recommendItems);
                    return true;
                case 117:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    List<SSRecommendItem> raldeRixItems = getRecommendItems();
                    reply.writeNoException();
                    reply.writeTypedList(raldeRixItems);
                    return true;
                case 118:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    List<SSUGCEffectItem> ugcEffects = getEffectItems();
                    reply.writeNoException();
                    reply.writeTypedList(ugcEffects);
                    return true;
                case 119:
                    data.enforceInterface(IPlayerService.DESCRIPTOR);
                    // One-way, like connect on code 114, so the caller does not wait for the
                    // disconnect to finish.
                    disconnectClient();
                    return true;
                default:
                    // Any code not handled above goes to Binder.onTransact, which serves the
                    // framework's own codes and returns false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation used when the service lives in another process. Each method
         * packs its arguments into a pooled Parcel, sends it with transact under its code and, for
         * two-way codes, reads the reply in the order the Stub wrote it.
         */
        public static class Proxy implements IPlayerService {

            /**
             * The service's binder as given to asInterface. It is public and not final, so
             * assigning it redirects every later call.
             */
            public IBinder remote;

            /**
             * Only stores the binder and makes no call, so a dead service first shows up as a
             * RemoteException from the first transact.
             */
            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returns the remote binder, not the Proxy, so passing this object through a
                // Parcel sends the service's own reference.
                return this.remote;
            }

            /**
             * Sends code 1 with the URL string first and the flags int second.
             */
            @Override // app.player.ipc.IPlayerService
            public void playUrl(String url, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(url);
                    data.writeInt(flags);
                    // Flag 1 is IBinder.FLAG_ONEWAY: no reply Parcel is passed, transact does not
                    // wait for the service to run the call, and a failure inside the service does
                    // not reach this caller.
                    this.remote.transact(1, data, null, 1);
                } finally {
                    // One-way calls obtain only the request parcel, so it alone is recycled, even
                    // when transact throws.
                    data.recycle();
                }
            }

            /**
             * A two-way query whose request holds only the interface token.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isSdcardAvailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    // Flag 0 makes transact block until the Stub's case for code 2 has filled
                    // reply.
                    this.remote.transact(2, data, reply, 0);
                    // readException consumes the Stub's no-exception header, or throws what the
                    // service side reported, so the next read starts at the result.
                    reply.readException();
                    // The Stub sends 1 or 0, and any non-zero int is read as true.
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels go back to the pool in finally, whether transact returned,
                    // threw or a read failed; neither may be touched after recycle.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 3 returns a string that can be null.
             */
            @Override // app.player.ipc.IPlayerService
            public String getSdCardState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4 reads the list with createStringArrayList, which yields a new list, or null
             * when the Stub wrote a null list.
             */
            @Override // app.player.ipc.IPlayerService
            public List<String> getStoragePaths() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5 has the same reply shape as code 4.
             */
            @Override // app.player.ipc.IPlayerService
            public List<String> getRawStoragePaths() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6 rebuilds the list through StorageVolume.CREATOR, one marker and object per
             * entry.
             */
            @Override // app.player.ipc.IPlayerService
            public List<StorageVolume> getStorageVolumes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(StorageVolume.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7 sends one string and waits for a boolean sent as 1 or 0.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean setBigDataStoragePath(String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(id);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8, two-way, returning a possibly null string.
             */
            @Override // app.player.ipc.IPlayerService
            public String getStoragePath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 9, two-way, returning a possibly null string.
             */
            @Override // app.player.ipc.IPlayerService
            public String getBigDataStoragePath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 10, two-way, returning a possibly null string.
             */
            @Override // app.player.ipc.IPlayerService
            public String getMainPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 11, two-way, returning a possibly null string.
             */
            @Override // app.player.ipc.IPlayerService
            public String getBigDataMainPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 12 sends the index as one int, and the string reply may be null.
             */
            @Override // app.player.ipc.IPlayerService
            public String getFilePath(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(index);
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13 writes the string before the boolean, which travels as 1 or 0.
             */
            @Override // app.player.ipc.IPlayerService
            public String getBackupLocationPath(String key, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(key);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 114 is one-way with no arguments, so the request carries only the interface
             * token.
             */
            @Override // app.player.ipc.IPlayerService
            public void connect() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(114, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 15 sends the callback's binder so the service can call back into this process.
             */
            @Override // app.player.ipc.IPlayerService
            public void registerCallback(IMainProcessInterface iMainProcessInterface) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing here, and the
                    // Stub passes on whatever asInterface makes of it.
                    data.writeStrongBinder(iMainProcessInterface != null ? iMainProcessInterface.asBinder() : null);
                    this.remote.transact(15, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 14 has the same layout as code 15; only the number makes the Stub unregister
             * rather than register.
             */
            @Override // app.player.ipc.IPlayerService
            public void unregisterCallback(IMainProcessInterface iMainProcessInterface) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeStrongBinder(iMainProcessInterface != null ? iMainProcessInterface.asBinder() : null);
                    this.remote.transact(14, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 16, two-way, returning a string.
             */
            @Override // app.player.ipc.IPlayerService
            public String getWeakQQ() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 17 is one-way with one string, so the caller does not wait for the service to
             * apply the tag.
             */
            @Override // app.player.ipc.IPlayerService
            public void setSongTag(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(tag);
                    this.remote.transact(17, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 18 is one-way and sends the listener's binder, or null.
             */
            @Override // app.player.ipc.IPlayerService
            public void registerNetListener(NetListener netListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeStrongBinder(netListener != null ? netListener.asBinder() : null);
                    this.remote.transact(18, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 20: this overload is chosen by the compile-time type of the argument, and only
             * its code separates it from the code 15 overload.
             */
            @Override // app.player.ipc.IPlayerService
            public void registerCallback(SpecialNeedInterface specialNeedInterface) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeStrongBinder(specialNeedInterface != null ? specialNeedInterface.asBinder() : null);
                    this.remote.transact(20, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 19 is one-way and sends the listener's binder, or null.
             */
            @Override // app.player.ipc.IPlayerService
            public void registerDataListener(IHandleUrlInterface dataListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeStrongBinder(dataListener != null ? dataListener.asBinder() : null);
                    this.remote.transact(19, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 21 is one-way; it is the counterpart of code 22.
             */
            @Override // app.player.ipc.IPlayerService
            public void unregisterStateListener(ProgressListener progressListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeStrongBinder(progressListener != null ? progressListener.asBinder() : null);
                    this.remote.transact(21, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 22 is one-way and sends the progress listener's binder, or null.
             */
            @Override // app.player.ipc.IPlayerService
            public void registerStateListener(ProgressListener progressListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeStrongBinder(progressListener != null ? progressListener.asBinder() : null);
                    this.remote.transact(22, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 23 writes the provider first behind a marker, with flag 0 because it is an
             * argument rather than a return value, then the callback binder.
             */
            @Override // app.player.ipc.IPlayerService
            public void registerPlayListener(PlayEventListenerProvider playEventListenerProvider, PlayEventCallback playEventCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (playEventListenerProvider != null) {
                        data.writeInt(1);
                        playEventListenerProvider.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The binder goes after the provider's bytes, because the Stub reads it only
                    // once the provider has been consumed.
                    data.writeStrongBinder(playEventCallback != null ? playEventCallback.asBinder() : null);
                    this.remote.transact(23, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 24 uses exactly the layout of code 23, so the service receives the same pair it
             * got on registration.
             */
            @Override // app.player.ipc.IPlayerService
            public void unregisterPlayListener(PlayEventListenerProvider playEventListenerProvider, PlayEventCallback playEventCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (playEventListenerProvider != null) {
                        data.writeInt(1);
                        playEventListenerProvider.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(playEventCallback != null ? playEventCallback.asBinder() : null);
                    this.remote.transact(24, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 25 is one-way and carries one int.
             */
            @Override // app.player.ipc.IPlayerService
            public void play(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(index);
                    this.remote.transact(25, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 26 is one-way; the boolean travels as 1 or 0.
             */
            @Override // app.player.ipc.IPlayerService
            public void stop(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(26, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 27 is one-way: the boolean as 1 or 0, then the flags int.
             */
            @Override // app.player.ipc.IPlayerService
            public void pause(boolean enabled, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    data.writeInt(flags);
                    this.remote.transact(27, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 28 is one-way and carries one boolean as an int.
             */
            @Override // app.player.ipc.IPlayerService
            public void resume(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(28, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 29 is one-way and carries one int.
             */
            @Override // app.player.ipc.IPlayerService
            public void previous(int size) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(size);
                    this.remote.transact(29, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 30 is one-way and carries one int.
             */
            @Override // app.player.ipc.IPlayerService
            public void next(int band) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(band);
                    this.remote.transact(30, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 31 writes the long before the int, and the Stub's readLong then readInt depend
             * on that order.
             */
            @Override // app.player.ipc.IPlayerService
            public void seek(long duration, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeLong(duration);
                    data.writeInt(mode);
                    this.remote.transact(31, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 32 is one-way: two ints, then the boolean as 1 or 0.
             */
            @Override // app.player.ipc.IPlayerService
            public void playAtPosition(int band, int level, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(band);
                    data.writeInt(level);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(32, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 33 is one-way: the song behind its marker, then the boolean and the flags.
             */
            @Override // app.player.ipc.IPlayerService
            public void addSongWithFlags(SongInfomation songInfomation, boolean enabled, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (songInfomation != null) {
                        data.writeInt(1);
                        songInfomation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(enabled ? 1 : 0);
                    data.writeInt(flags);
                    this.remote.transact(33, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 34 is one-way and carries one int.
             */
            @Override // app.player.ipc.IPlayerService
            public void seekTo(int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(position);
                    this.remote.transact(34, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 35 is one-way, so the caller returns before the mode is applied.
             */
            @Override // app.player.ipc.IPlayerService
            public void setPlayMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(mode);
                    this.remote.transact(35, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 36, two-way, returning an int.
             */
            @Override // app.player.ipc.IPlayerService
            public int getPlayPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(36, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 37: a 0 marker returns null, and a 1 marker means SongInfomation.CREATOR reads
             * the object that follows.
             */
            @Override // app.player.ipc.IPlayerService
            public SongInfomation getPlayingSong() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(37, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 38, with a nullable song reply read like code 37.
             */
            @Override // app.player.ipc.IPlayerService
            public SongInfomation getPreviousSong() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(38, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 39, with a nullable song reply read like code 37.
             */
            @Override // app.player.ipc.IPlayerService
            public SongInfomation getNextSong() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(39, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 40, two-way, returning an int.
             */
            @Override // app.player.ipc.IPlayerService
            public int getPlayerState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(40, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 41, two-way, returning a long.
             */
            @Override // app.player.ipc.IPlayerService
            public long getTotalLength() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(41, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 42, two-way, returning a long.
             */
            @Override // app.player.ipc.IPlayerService
            public long getCurrTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(42, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 43, two-way, returning an int.
             */
            @Override // app.player.ipc.IPlayerService
            public int getPlayState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(43, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 44, two-way, returning a long.
             */
            @Override // app.player.ipc.IPlayerService
            public long getDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(44, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 45, two-way, returning a long.
             */
            @Override // app.player.ipc.IPlayerService
            public long getBufferedLength() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(45, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 46, two-way, returning an int.
             */
            @Override // app.player.ipc.IPlayerService
            public int getPlayMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(46, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 47: the boolean then the int, and unlike code 27 it waits for an int reply.
             */
            @Override // app.player.ipc.IPlayerService
            public int skipTrack(boolean enabled, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    data.writeInt(flags);
                    this.remote.transact(47, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 48, with a nullable song reply behind a marker.
             */
            @Override // app.player.ipc.IPlayerService
            public SongInfomation getCurrentSong() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(48, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 49 sends the index as one int and gets a nullable song back.
             */
            @Override // app.player.ipc.IPlayerService
            public SongInfomation getSongAt(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(index);
                    this.remote.transact(49, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? SongInfomation.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 50 writes a marker and the body for each optional object, then the index. For
             * example, a null playlist and a song give 0, 1, the song's fields, the index.
             */
            @Override // app.player.ipc.IPlayerService
            public int initPlayListAndPlaySong(PlayListInfo playListInfo, SongInfomation songInfomation, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (playListInfo != null) {
                        data.writeInt(1);
                        playListInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (songInfomation != null) {
                        data.writeInt(1);
                        songInfomation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(index);
                    this.remote.transact(50, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 51 uses the same layout as code 50; only the code routes it to
             * insertSongIntoPlaylist.
             */
            @Override // app.player.ipc.IPlayerService
            public int insertSongIntoPlaylist(PlayListInfo playListInfo, SongInfomation songInfomation, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (playListInfo != null) {
                        data.writeInt(1);
                        playListInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (songInfomation != null) {
                        data.writeInt(1);
                        songInfomation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(index);
                    this.remote.transact(51, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 52: an optional playlist, then index, start and end as three ints in that
             * order.
             */
            @Override // app.player.ipc.IPlayerService
            public int initPlayListAndPlayPos(PlayListInfo playListInfo, int index, int start, int end) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (playListInfo != null) {
                        data.writeInt(1);
                        playListInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(index);
                    data.writeInt(start);
                    data.writeInt(end);
                    this.remote.transact(52, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 53 sends an optional song and returns the int the service computed.
             */
            @Override // app.player.ipc.IPlayerService
            public int indexOfSong(SongInfomation songInfomation) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (songInfomation != null) {
                        data.writeInt(1);
                        songInfomation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(53, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 54 returns null when the reply marker is 0.
             */
            @Override // app.player.ipc.IPlayerService
            public PlayListInfo getPlayListInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(54, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? PlayListInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 55 is one-way, so a missing song or a failed delete is not reported here.
             */
            @Override // app.player.ipc.IPlayerService
            public void deleteSong(SongInfomation songInfomation) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (songInfomation != null) {
                        data.writeInt(1);
                        songInfomation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(55, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 56 is one-way: the playlist behind a marker, then the index.
             */
            @Override // app.player.ipc.IPlayerService
            public void updateInList(PlayListInfo playListInfo, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (playListInfo != null) {
                        data.writeInt(1);
                        playListInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(index);
                    this.remote.transact(56, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 57 is one-way, with the same layout as code 56.
             */
            @Override // app.player.ipc.IPlayerService
            public void addSongList(PlayListInfo playListInfo, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (playListInfo != null) {
                        data.writeInt(1);
                        playListInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(index);
                    this.remote.transact(57, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 58 is one-way: the song behind a marker, then the index.
             */
            @Override // app.player.ipc.IPlayerService
            public void addSong(SongInfomation songInfomation, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (songInfomation != null) {
                        data.writeInt(1);
                        songInfomation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(index);
                    this.remote.transact(58, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 59 is one-way and carries one boolean as an int.
             */
            @Override // app.player.ipc.IPlayerService
            public void setHasShow2g3g(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(59, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 60, two-way, returning an int.
             */
            @Override // app.player.ipc.IPlayerService
            public int getRepeatMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(60, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 61 is one-way and carries one int.
             */
            @Override // app.player.ipc.IPlayerService
            public void setQuality(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(mode);
                    this.remote.transact(61, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 62 is two-way, so the caller receives the int only after the service has
             * finished clearing.
             */
            @Override // app.player.ipc.IPlayerService
            public int clearPlaylist() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(62, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 63 is one-way; writeTypedList gives each song its own marker, and a null list
             * is encoded so the Stub sees null.
             */
            @Override // app.player.ipc.IPlayerService
            public void deleteSongs(List<SongInfomation> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeTypedList(list);
                    this.remote.transact(63, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 64, two-way, returning an int.
             */
            @Override // app.player.ipc.IPlayerService
            public int getPlayListSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(64, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 65 has no return value, yet it passes a reply and flag 0, so the caller waits
             * and readException can surface a service-side failure.
             */
            @Override // app.player.ipc.IPlayerService
            public void appendPlayList(PlayListInfo playListInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (playListInfo != null) {
                        data.writeInt(1);
                        playListInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(65, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 66: start then end, and the typed song list is rebuilt through
             * SongInfomation.CREATOR.
             */
            @Override // app.player.ipc.IPlayerService
            public List<SongInfomation> getPlayListRange(int start, int end) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(start);
                    data.writeInt(end);
                    this.remote.transact(66, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(SongInfomation.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 67 is one-way with no arguments.
             */
            @Override // app.player.ipc.IPlayerService
            public void playNext() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(67, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 68 writes the speed with writeFloat, matching the Stub's readFloat.
             */
            @Override // app.player.ipc.IPlayerService
            public void setSpeed(float speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeFloat(speed);
                    this.remote.transact(68, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 69: any non-zero reply int means true.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(69, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 70, two-way, returning an int.
             */
            @Override // app.player.ipc.IPlayerService
            public int getBufferPercent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(70, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 71 is one-way and carries one int.
             */
            @Override // app.player.ipc.IPlayerService
            public void setOutputMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(mode);
                    this.remote.transact(71, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 72 is one-way and carries two ints, start first.
             */
            @Override // app.player.ipc.IPlayerService
            public void setSoundEffectParams(int start, int end) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(start);
                    data.writeInt(end);
                    this.remote.transact(72, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 73 is one-way: the int, then the float.
             */
            @Override // app.player.ipc.IPlayerService
            public void setSoundEffectValue(int type, float level) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(type);
                    data.writeFloat(level);
                    this.remote.transact(73, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 74 is one-way with no arguments.
             */
            @Override // app.player.ipc.IPlayerService
            public void deleteNotification() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(74, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 75 is one-way with no arguments.
             */
            @Override // app.player.ipc.IPlayerService
            public void refreshNotification() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(75, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 76 sends the path and rebuilds AudioInformation only when the reply marker is
             * 1.
             */
            @Override // app.player.ipc.IPlayerService
            public AudioInformation getAudioInformation(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(path);
                    this.remote.transact(76, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? AudioInformation.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 77 is one-way and carries one boolean as an int.
             */
            @Override // app.player.ipc.IPlayerService
            public void setShuffle(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(77, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 78 is one-way and carries one int.
             */
            @Override // app.player.ipc.IPlayerService
            public void setSpeedIndex(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(index);
                    this.remote.transact(78, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 79, two-way, returning an int.
             */
            @Override // app.player.ipc.IPlayerService
            public int getSessionId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(79, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 80 is one-way; the metadata goes behind a marker with flag 0.
             */
            @Override // app.player.ipc.IPlayerService
            public void setMetadata(MediaMetadataCompat mediaMetadataCompat) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (mediaMetadataCompat != null) {
                        data.writeInt(1);
                        mediaMetadataCompat.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(80, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 81 is one-way; a null song becomes a lone 0 marker.
             */
            @Override // app.player.ipc.IPlayerService
            public void setCurrentSong(SongInfomation songInfomation) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (songInfomation != null) {
                        data.writeInt(1);
                        songInfomation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(81, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 82 is one-way and carries one boolean as an int.
             */
            @Override // app.player.ipc.IPlayerService
            public void setListenerEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(82, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 83 is one-way and carries one boolean as an int.
             */
            @Override // app.player.ipc.IPlayerService
            public void setNotificationEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(83, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 84 reads its reply with createStringArrayList.
             */
            @Override // app.player.ipc.IPlayerService
            public List<String> getSongIds() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(84, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 85: any non-zero reply int means true.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isRepeating() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(85, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 86, two-way, returning an int.
             */
            @Override // app.player.ipc.IPlayerService
            public int getPlaylistIndex() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(86, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 87 is one-way and empty, separate from the two-argument pause on code 27.
             */
            @Override // app.player.ipc.IPlayerService
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(87, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 88 is one-way, so the caller does not wait for the release to complete.
             */
            @Override // app.player.ipc.IPlayerService
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(88, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 89, answered as 1 or 0.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isPaused() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(89, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 90, answered as 1 or 0.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isPlayingVideo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(90, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 91, answered as 1 or 0.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isSeeking() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(91, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 92, answered as 1 or 0.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isBuffering() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(92, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 93 sends the boolean as 1 or 0 and reads back a string list.
             */
            @Override // app.player.ipc.IPlayerService
            public List<String> getTrackNames(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(93, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 94: the string, then the boolean, answered with a boolean.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isCached(String id, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(id);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(94, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 95 sends one string and reads back a boolean.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isFavorite(String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(id);
                    this.remote.transact(95, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 96 is one-way and carries one boolean as an int.
             */
            @Override // app.player.ipc.IPlayerService
            public void setCrossfade(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(96, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 97: the key and the type go out, and the Bundle is rebuilt only when the reply
             * marker is 1.
             */
            @Override // app.player.ipc.IPlayerService
            public Bundle getExtraInfo(String key, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(key);
                    data.writeInt(type);
                    this.remote.transact(97, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 98: the command and the type, then the Bundle behind a marker. It is two-way,
             * so this returns only after the service's sendCommand has returned.
             */
            @Override // app.player.ipc.IPlayerService
            public void sendCommand(String command, int type, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(command);
                    data.writeInt(type);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(98, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 99 is one-way with no arguments.
             */
            @Override // app.player.ipc.IPlayerService
            public void reloadConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(99, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Code 100, answered as 1 or 0.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isPlayListEmpty() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(100, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 101, answered as 1 or 0.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isSeekable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(101, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 102: three ints in parameter order, two-way with no result, so the caller waits
             * for the effect call to finish.
             */
            @Override // app.player.ipc.IPlayerService
            public void setEffectParams(int type, int param, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(param);
                    data.writeInt(value);
                    this.remote.transact(102, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 103 writes the int before the long, the reverse of code 31.
             */
            @Override // app.player.ipc.IPlayerService
            public void seekToTime(int index, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(index);
                    data.writeLong(time);
                    this.remote.transact(103, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 104 carries no arguments, but it is two-way, so the caller waits for the stop
             * to complete.
             */
            @Override // app.player.ipc.IPlayerService
            public void stopPlayback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(104, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 105, two-way, returning a long.
             */
            @Override // app.player.ipc.IPlayerService
            public long getStartTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(105, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 106, two-way, returning an int.
             */
            @Override // app.player.ipc.IPlayerService
            public int getPlayCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(106, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 107 is two-way with no arguments and no result.
             */
            @Override // app.player.ipc.IPlayerService
            public void clearPlaybackState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(107, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 108: the string, then the long, two-way.
             */
            @Override // app.player.ipc.IPlayerService
            public void updateSongTimestamp(String id, long timestamp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(id);
                    data.writeLong(timestamp);
                    this.remote.transact(108, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 109 has the same layout as code 108 and goes to updateSongDuration.
             */
            @Override // app.player.ipc.IPlayerService
            public void updateSongDuration(String id, long duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(id);
                    data.writeLong(duration);
                    this.remote.transact(109, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 110: the key, then the value, two-way with no result.
             */
            @Override // app.player.ipc.IPlayerService
            public void setOption(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(110, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 111 sends one string and reads back a boolean.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isDownloaded(String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(id);
                    this.remote.transact(111, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 112 sends one string and reads back a boolean.
             */
            @Override // app.player.ipc.IPlayerService
            public boolean isValidUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeString(url);
                    this.remote.transact(112, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 113: the song behind a marker, then the boolean. Flag 0 makes the caller wait
             * even though nothing is returned.
             */
            @Override // app.player.ipc.IPlayerService
            public void playSong(SongInfomation songInfomation, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    if (songInfomation != null) {
                        data.writeInt(1);
                        songInfomation.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(113, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 115 rebuilds the tag list through SSRecommendTagItem.CREATOR.
             */
            @Override // app.player.ipc.IPlayerService
            public List<SSRecommendTagItem> getRecommendTags() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(115, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(SSRecommendTagItem.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 116 sends one int and rebuilds the item list through SSRecommendItem.CREATOR.
             */
            @Override // app.player.ipc.IPlayerService
            public List<SSRecommendItem> getRecommendItemsByTag(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    data.writeInt(type);
                    this.remote.transact(116, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(SSRecommendItem.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 117 has the same reply shape as code 116 but sends no argument.
             */
            @Override // app.player.ipc.IPlayerService
            public List<SSRecommendItem> getRecommendItems() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(117, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(SSRecommendItem.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 118 rebuilds the list through SSUGCEffectItem.CREATOR.
             */
            @Override // app.player.ipc.IPlayerService
            public List<SSUGCEffectItem> getEffectItems() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(118, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(SSUGCEffectItem.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 119 is one-way with no arguments, the counterpart of connect on code 114.
             */
            @Override // app.player.ipc.IPlayerService
            public void disconnectClient() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPlayerService.DESCRIPTOR);
                    this.remote.transact(119, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
