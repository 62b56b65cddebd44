/*
 * Caches the player's state code and sorts codes into groups. The query methods each refresh
 * currentPlayState from the service when it is open. When the service is closed, or after a remote
 * failure, they judge the last cached value instead. The static predicates only compare a code
 * against fixed values, and some codes, such as 601, fall into several groups. updatePlayState
 * compares each new code with the one kept from its previous call.
 */
package app.player;

import android.os.RemoteException;

import app.player.ipc.PlayerServiceHelper;

import app.log.AppLog;

/**
 * 播放状态的查询与判断
 */
public class PlayStateHelper {

    /**
     * Holds the last code read from the service. It starts at 0, which isStoppedState counts as
     * stopped, until a query succeeds.
     */
    public static int currentPlayState;
    /**
     * -1 matches none of the codes 1–4, so the first code from that range passed to
     * updatePlayState returns false.
     */
    public static int lastPlayState = -1;


    /**
     * 根据播放状态判断是否是重新播放请求
     */
    public static boolean updatePlayState(int currPlayState) {

        try {
            // Stopped codes (0 and 601) skip both checks and return true.
            boolean isRestartPlay = true;

            if (!isStoppedState(currPlayState)) {
                // A code in 1–4 returns true only if the previous code was also in 1–4. For
                // example, 3 after 2 gives true and 3 after -1 gives false. Any other non-stopped
                // code gives false.
                if (currPlayState == 4 || currPlayState == 1 || currPlayState == 3 || currPlayState == 2) {
                    if (lastPlayState != 4 && lastPlayState != 1 && lastPlayState != 3 && lastPlayState != 2) {
                        isRestartPlay = false;
                    }
                } else {
                    isRestartPlay = false;
                }
            }

            // The code is stored whatever the result, so each call compares against the code from
            // the previous call.
            lastPlayState = currPlayState;

            return isRestartPlay;

        } catch (Exception e) {
            AppLog.exception("PlayStateHelper",e);
        }

        return false;
    }


    public static boolean isPlaying() {

        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                currentPlayState = PlayerServiceHelper.service.getPlayState();
            } catch (RemoteException e) {
                AppLog.exception("PlayStateHelper",e);
            }
        }
        return isPlayingState(currentPlayState);
    }

    public static boolean isStopped() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                currentPlayState = PlayerServiceHelper.service.getPlayState();
            } catch (RemoteException e) {
                AppLog.exception("PlayStateHelper",e);
            }
        }
        return isStoppedState(currentPlayState);
    }

    public static boolean isPaused() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                currentPlayState = PlayerServiceHelper.service.getPlayState();
            } catch (RemoteException e) {
                AppLog.exception("PlayStateHelper",e);
            }
        }
        return isPausedState(currentPlayState);
    }

    public static boolean isSongActive() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                currentPlayState = PlayerServiceHelper.service.getPlayState();
            } catch (RemoteException e) {
                AppLog.exception("PlayStateHelper",e);
            }
        }
        return isActiveState(currentPlayState);
    }

    public static boolean isPlayingNow() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                currentPlayState = PlayerServiceHelper.service.getPlayState();
            } catch (RemoteException e) {
                AppLog.exception("PlayStateHelper",e);
            }
        }
        return isPlayingSongState(currentPlayState);
    }

    public static boolean isCompleted() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                currentPlayState = PlayerServiceHelper.service.getPlayState();
            } catch (RemoteException e) {
                 AppLog.exception("PlayStateHelper",e);
            }
        }
        // Returns true for codes 6, 601 and 7, the same set that isErrorState accepts.
        return isErrorState(currentPlayState);
    }

    public static boolean isPlayingState(int state) {
        return state == 101;
    }

    public static void setLastPlayState(int state) {
        lastPlayState = state;
    }

    public static boolean isStoppedState(int state) {
        return state == 0 || state == 601;
    }

    /**
     * 是否是缓冲状态
     */
    public static boolean isLoadingState(int state) {
        // 601 is counted here and also by isStoppedState, isActiveState and isErrorState.
        return state == 9 || state == 601
                || state == 6;
    }

    public static boolean isPausedState(int state) {
        if (state == 5 || state == 501) {
            return true;
        }
        return false;
    }

    public static boolean isActiveState(int state) {
        if (state == 4 || state == 501
                || state == 601) {
            return true;
        }
        return false;
    }

    public static boolean isPlayingSongState(int state) {
        // isPlayingState accepts only 101, while this method accepts six codes, none of them 101.
        if (state == 4 || state == 1
                || state == 2 || state == 3
                || state == 61 || state == 1001) {
            return true;
        }
        return false;
    }

    public static boolean isErrorState(int state) {
        if (state == 6
                || state == 601
                || state == 7) {
            return true;
        }
        return false;
    }

    /**
     * 若已停止或暂停，则继续播放；否则暂停播放
     */
    public static void pauseOrStop(int pauseId) {
        // isPlayingNow and isPaused each read the state from the service again, so the two checks
        // may see different codes.
        try {
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                if (isPlayingNow()) {
                    // A code in the isPlayingSongState set pauses playback, and a paused code (5
                    // or 501) resumes it. Any other code, including the stopped codes, calls play
                    // with pauseId.
                    PlayerServiceHelper.service.pause(false, pauseId);
                } else if (isPaused()) {
                    PlayerServiceHelper.service.resume(false);
                } else {
                    PlayerServiceHelper.service.play(pauseId);
                }
            }
        } catch (RemoteException e) {
            AppLog.exception("PlayStateHelper",e);
        }
    }

}
