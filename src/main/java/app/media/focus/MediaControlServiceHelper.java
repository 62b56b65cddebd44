/*
 * Binds app contexts to the media control service and, in the player process, registers a player
 * callback with it. setAppContext stores the context; bindToService or bindWithConnection starts a
 * bind, and the shared serviceConnection stores the resulting IMediaControlService and calls
 * registerCallback when running in the player process. The playerCallback stub answers incoming
 * calls by forwarding them to the player service binder. All state is static and shared: bound,
 * binding, mediaService and the context-to-connection map, and unbindFromService stops the service
 * once the last recorded context has unbound.
 */
package app.media.focus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.player.PlayStateHelper;

import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.mediacontrol.QQMusicMediaControlService;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;

import java.util.HashMap;

public class MediaControlServiceHelper {
    /**
     * Read by isMediaServiceOpen, which returns false while it is null, and by the process check
     * in onServiceConnected.
     */
    public static Context appContext = null;
    /**
     * Starts true and is set true again by setAppContext and each bind; unbindFromService clears
     * it, after which both connection checks report false and isMediaServiceOpen stops rebinding.
     */
    public static boolean bound = true;
    /**
     * True from the start of a bind until the 5 s timer or a bind exception clears it; while true,
     * bindWithConnection starts no new bind.
     */
    public static boolean binding;

    /**
     * Null until onServiceConnected; cleared on disconnect and when the last recorded context
     * unbinds.
     */
    public static IMediaControlService mediaService;
    /**
     * One connection per context so unbindFromService can find what to pass to unbindService;
     * binding the same context again replaces its entry.
     */
    public static HashMap<Context, ServiceConnection> connectionMap = new HashMap<>();

    public static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MLog.i("MediaControlServiceHelper", "onServiceConnected");
            mediaService = IMediaControlService.MediaControlStub.asInterface(service);
            // Only the player process registers playerCallback; other processes just keep the
            // service handle.
            if (ProcessUtil.inPlayerProcess(getAppContext())) {
                registerCallback();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MLog.i("MediaControlServiceHelper", "onServiceDisconnected");
            mediaService = null;
        }
    };

    /**
     * Player-side callback handed to the service by registerCallback; the methods backed by the
     * player service binder check it for null first and then do nothing or return 0.
     */
    public static final IPlayerProcessInterface.PlayerProcessStub playerCallback =
            new IPlayerProcessInterface.PlayerProcessStub() {
                @Override
                public void setPlayState(boolean isPlay, int uiType) throws RemoteException {
                    if (QQPlayerServiceNew.getServiceBinder() != null) {
                        if (isPlay) {
                            QQPlayerServiceNew.getServiceBinder().play(uiType);
                        } else {
                            QQPlayerServiceNew.getServiceBinder().pause(false, uiType);
                        }
                    }
                }

                @Override
                public void setMuted(boolean muted) throws RemoteException {
                    if (QQPlayerServiceNew.getServiceBinder() != null) {
                        // The service's setSpeed sets the player's volume (AudioPlayerManager
                        // passes it to setVolume), so 0 mutes and 1 gives full volume back.
                        QQPlayerServiceNew.getServiceBinder().setSpeed(muted ? 0.0f : 1.0f);
                    }
                }

                @Override
                public void seekTo(long pos, int uiType) throws RemoteException {
                    if (QQPlayerServiceNew.getServiceBinder() != null) {
                        QQPlayerServiceNew.getServiceBinder().seek(pos, uiType);
                    }
                }

                @Override
                public boolean isBuffering() {
                    // State 101, which the players set while they wait for data.
                    return PlayStateHelper.isPlaying();
                }

                @Override
                public int getAudioSessionId() throws RemoteException {
                    return QQPlayerServiceNew.getServiceBinder() != null
                            ? QQPlayerServiceNew.getServiceBinder().getSessionId() : 0;
                }

                @Override
                public boolean isPlaying() {
                    return PlayStateHelper.isPlayingNow();
                }

                @Override
                public long getCurrTime() throws RemoteException {
                    return QQPlayerServiceNew.getServiceBinder() != null
                            ? QQPlayerServiceNew.getServiceBinder().getCurrTime() : 0;
                }

                @Override
                public long getDuration() throws RemoteException {
                    return QQPlayerServiceNew.getServiceBinder() != null
                            ? QQPlayerServiceNew.getServiceBinder().getDuration() : 0;
                }

                @Override
                public int getCurrentIndex() throws RemoteException {
                    // The current index is taken from the player binder's getPlayPosition.
                    return QQPlayerServiceNew.getServiceBinder() != null
                            ? QQPlayerServiceNew.getServiceBinder().getPlayPosition() : 0;
                }

                @Override
                public int getPlayMode() throws RemoteException {
                    return QQPlayerServiceNew.getServiceBinder() != null
                            ? QQPlayerServiceNew.getServiceBinder().getPlayMode() : 0;
                }

                @Override
                public void setSpeed(float speed) throws RemoteException {
                    if (QQPlayerServiceNew.getServiceBinder() != null) {
                        QQPlayerServiceNew.getServiceBinder().setSpeed(speed);
                    }
                }
            };

    /**
     * Returns its argument; the delayed job in bindWithConnection calls it to end the bind window.
     */
    public static boolean setBinding(boolean isBinding) {
        binding = isBinding;
        return isBinding;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean bindToService(Context context) {
        return bindWithConnection(context, serviceConnection);
    }

    /**
     * Binds the given connection to {@link QQMusicMediaControlService}. While a bind is in
     * progress further calls are ignored; the in-progress flag is cleared after 5 seconds.
     *
     * @param context The {@link Context} to use
     * @param connection The {@link ServiceConnection} to use
     * @return The result of bindService, false on failure, true when the call was ignored
     */
    public static synchronized boolean bindWithConnection(Context context, ServiceConnection connection) {
        // binding is set before bindService runs, so a second call made meanwhile, such as a
        // rebind from isMediaServiceOpen, is turned away.
        if (!binding && context != null) {
            bound = true;
            binding = true;
            // Clears binding 5000 ms later whatever the bind's outcome, so a new bind can start
            // after 5 s even if the first never connected.
            JobDispatcher.doOnBackgroundDelay(new Runnable() {
                @Override
                public void run() {
                    setBinding(false);
                }
            }, 5000L);
            try {
                // A null connection is not recorded, so unbindFromService later finds nothing for
                // this context.
                if (connection != null) {
                    connectionMap.put(context, connection);
                }
                MLog.i("MediaControlServiceHelper", "bind Service");
                Intent intent = new Intent(context, QQMusicMediaControlService.class);
                // After a successful bindService, binding stays true until the timer fires.
                return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                MLog.e("MediaControlServiceHelper", e);
                // Clearing binding here lets the next call retry at once instead of waiting for
                // the timer.
                binding = false;
                return false;
            }
        }
        MLog.e("MediaControlServiceHelper", "bindToService isBinding:" + binding);

        return true;
    }

    /**
     * Checks only that a handle and its binder exist; it does not test isBinderAlive and never
     * rebinds.
     */
    public static boolean isMediaServiceConnected() {
        return bound && mediaService != null && mediaService.asBinder() != null;
    }

    /**
     * Returns whether the media service binder is alive; rebinds when it is missing or dead.
     */
    public static boolean isMediaServiceOpen() {
        if (appContext == null) {
            return false;
        }
        // When bound is false, for example after unbindFromService, false is returned and no
        // rebind is attempted.
        if (bound) {
            if (mediaService != null) {
                if ((mediaService.asBinder() != null) && mediaService.asBinder().isBinderAlive()) {
                    return true;
                } else {
                    MLog.i("MediaControlServiceHelper", "isMediaButtonServiceOpen sMediaService.asBinder == null");
                    // The caller gets false now; a later call returns true only after
                    // onServiceConnected has stored a live handle.
                    bindWithConnection(appContext, serviceConnection);
                    return false;
                }
            } else {
                MLog.i("MediaControlServiceHelper", "isMediaButtonServiceOpen sMediaService == null");
                bindWithConnection(appContext, serviceConnection);
            }
        }
        return false;
    }

    /**
     * Also resets bound, so an earlier unbind no longer stops isMediaServiceOpen from rebinding.
     */
    public static void setAppContext(Context context) {
        appContext = context;
        bound = true;
    }

    /**
     * Does nothing unless connected; a RemoteException from the proxy is logged, not thrown.
     */
    public static void registerCallback() {
        try {
            if (isMediaServiceConnected()) {
                mediaService.registerCallback(playerCallback);
            }
        } catch (Exception e) {
            MLog.e("MediaControlServiceHelper", e);
        }
    }

    public static void unbindFromService(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Cleared before the lookup, so even an unknown context turns bound off.
            bound = false;
            ServiceConnection mContextCallback = connectionMap.remove(context);
            if (mContextCallback == null) {
                MLog.e("MediaControlServiceHelper", "Trying to unbind for unknown Context");
                return;
            }
            context.unbindService(mContextCallback);
            // Only when the last recorded context unbinds are mediaService cleared and the service
            // stopped; with two contexts bound, the first unbind leaves both in place.
            if (connectionMap.isEmpty()) {
                // This is the last connection to unbind, stop the service
                mediaService = null;
                Intent intent = new Intent(context, QQMusicMediaControlService.class);
                context.stopService(intent);
                MLog.i("MediaControlServiceHelper", "unbind QQMusicControlService");
            }
        } catch (Exception e) {
            MLog.e("MediaControlServiceHelper", e);
        }
    }

    /**
     * Does nothing if the service is not connected, for example after the last unbind cleared
     * mediaService, so the callback stays registered on the service side.
     */
    public static void unregisterCallback() {
        try {
            if (isMediaServiceConnected()) {
                mediaService.unregisterCallback(playerCallback);
            }
        } catch (Exception e) {
            MLog.e("MediaControlServiceHelper", e);
        }
    }
}
