/*
 * Pauses the player when a call rings or is answered and resumes it when the phone goes idle, if
 * it had been playing before the call. The constructor builds a PhoneStateListener and registers
 * it with the telephony service; every callback runs under one lock and does nothing while the
 * player service is closed. A flag remembers whether playback should resume, and a static flag
 * exposes whether a call is in progress.
 */
package app.media.control;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.log.AppLog;
import app.player.PlayStateHelper;
import app.player.ipc.PlayerServiceHelper;

public class CallStateListener {
    /**
     * Static, so other code can read the call state; it is not updated while the player service is
     * closed.
     */
    public static boolean inCall = false;
    public final Context context;
    public PhoneStateListener phoneStateListener;
    public final Object lock = new Object();
    /**
     * Set when a call starts during playback and cleared on idle after resuming; it is never
     * cleared without a resume.
     */
    public boolean resumeAfterCall = false;

    public CallStateListener(Context context) {
        this.phoneStateListener = null;
        this.context = context;
        this.phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                boolean isPlaying;
                AppLog.info("CallStateListener", "CallStateTest onCallStateChanged() state:" + state + " incomingNumber:" + incomingNumber);
                // Serialises callbacks so that reading and writing resumeAfterCall cannot
                // interleave.
                synchronized (CallStateListener.this.lock) {
                    try {
                        if (PlayerServiceHelper.isPlayerServiceOpen()) {
                            switch (state) {
                                // Idle (0): resumes only if playback was interrupted by this call;
                                // otherwise it just logs.
                                case 0:
                                    AppLog.debug("CallStateListener", " mResumeAfterCall 2: " + CallStateListener.this.resumeAfterCall);
                                    inCall = false;
                                    if (CallStateListener.this.resumeAfterCall) {
                                        CallStateListener.this.resumeAfterCall = false;
                                        PlayerServiceHelper.service.resume(false);
                                        break;
                                    } else {
                                        AppLog.error("CallStateListener", "CALL_STATE_IDLE but not mResumeAfterCall");
                                        break;
                                    }
                                // Ringing (1) and off-hook (2) are handled alike.
                                case 1:
                                case 2:
                                    if (PlayStateHelper.isPlayingNow()) {
                                        isPlaying = true;
                                    } else {
                                        isPlaying = false;
                                    }
                                    AppLog.debug("CallStateListener", " mResumeAfterCall:" + CallStateListener.this.resumeAfterCall + " isplaying :" + isPlaying);
                                    inCall = true;
                                    // Never overwritten while true. Example: ringing while playing
                                    // sets it true and pauses; answering then finds nothing
                                    // playing, yet the flag stays true, so the later idle resumes.
                                    if (!CallStateListener.this.resumeAfterCall) {
                                        CallStateListener.this.resumeAfterCall = isPlaying;
                                    }
                                    // Playback is left running when the device reports the
                                    // recorder optimisation setting as 1.
                                    if (isPlaying && !CallStateListener.this.isOptimizedForRecorder(CallStateListener.this.context)) {
                                        PlayerServiceHelper.service.pause(false, 0);
                                        break;
                                    }
                                    break;
                            }
                        }
                    } catch (RemoteException e) {
                        AppLog.error("CallStateListener", e.getMessage());
                    }
                }
            }
        };
        try {
            // Failures here are only logged, leaving the listener unregistered.
            TelephonyManager telephony = (TelephonyManager) context.getSystemService("phone");
            if (telephony != null) {
                // LISTEN_CALL_STATE | LISTEN_DATA_CONNECTION_STATE
                telephony.listen(this.phoneStateListener, 96);
            }
            AppLog.debug("CallStateListener", "CallStateTest CallStateListener() finish");
        } catch (Exception e) {
            AppLog.error("CallStateListener", e.getMessage());
        }
    }

    /**
     * Reads a global setting (default 0) on SDK 17 and above; earlier SDKs always return false.
     */
    public final boolean isOptimizedForRecorder(Context context) {
        int value;
        if (Build.VERSION.SDK_INT >= 17 && (value = Settings.Global.getInt(context.getContentResolver(), "optimize_for_MiuiAudioplaybackRecorder", 0)) == 1) {
            return true;
        }
        return false;
    }
}
