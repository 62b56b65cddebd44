/*
 * Tracks whether one song has been recorded as recently played, using a threshold shared by all
 * instances to decide when a play counts.
 */
package app.audio.firstpiece;

import android.os.DeadObjectException;

import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.log.AppLog;

public class RecentPlayInfo {

	public static int playThreshold = 30;
	
	public SongInfomation song = null;
	public boolean added = false;

	public RecentPlayInfo(SongInfomation song) {
		this.song = song;
	}

	public static void setPlayThreshold(int playThreshold) {
		RecentPlayInfo.playThreshold = playThreshold;
	}

	public void addRecentPlay() {
		if (song == null) {
			return;
		}

		// Set before the remote call, so a failed call still counts as added and isEligible never
		// offers the song again.
		added = true;

		try {
			QQPlayerServiceNew.getSpecialNeedInterface().addRecentPlaySong(song);
		} catch (Exception e) {
			AppLog.info("RecentPlayInfo", "addRecentPlayList error =" + e.getMessage());
			if (e instanceof DeadObjectException) {
				// A dead binder means the service process is gone, so the service is restarted.
				QQPlayerServiceNew.restartMainService();
			}
		}
	}

	public boolean isAdded() {
		return added;
	}

	/**
	 * With the default of 30, a playTime of 29.5 is not eligible and 30 is.
	 */
	public boolean isEligible(double playTime) {
		return playTime >= playThreshold && !added;
	}

}
