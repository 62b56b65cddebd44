/*
 * Keeps the song queue and play history for one online radio station and fetches songs for it in
 * batches. loadNext or requestRadioList starts a GroupListRequest on the shared transfer handler.
 * onListGot turns the returned responses into SongInfo objects and passes them to loadSuc, which
 * fills nextSongList and notifies the listener and the player helper. Missing or empty results go
 * to loadError, which retries. The history list is static, so all instances share it, and it is
 * cleared when a different station is opened.
 */
package com.tencent.qqmusiclite.business.online;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.music.AbstractRadioList;
import com.tencent.qqmusiccommon.util.music.AsyncLoadList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.parser.Response2;

import app.radio.songurl.SongInfoQuery;
import app.request.GroupListRequest;
import app.response.RadioListResponse;
import app.response.SongInfoResp;
import app.song.dislike.DislikeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class PublicRadioList extends AbstractRadioList {
	public long radioId;
	public String radioName;
	public String radioUrl;

	/**
	 * Fetched songs not yet handed out; getNextSongList drains it and a successful loadSuc
	 * replaces its contents.
	 */
	public ArrayList<SongInfo> nextSongList = new ArrayList();
	/**
	 * Retry counter for loadError: a non-empty load resets it to 0, and networked retries stop
	 * once it reaches 2.
	 */
	public int reTime = 0;
	public OnNextSongListChangedListener nextSongListener = null;
	public Context context;
	/**
	 * Shared by every instance, with the newest song at index 0; pushHistorySongList caps it at
	 * MOST_HISTORY_SONG_NUM.
	 */
	public static ArrayList<SongInfo> historySongs = new ArrayList();
	public GroupListRequest request;
	/**
	 * Station of the most recently constructed non-zero instance, kept so a station change can be
	 * detected.
	 */
	public static long lastRadioId = 0L;

	public PublicRadioList(Context context, long radioId, String radioName, String radioUrl, boolean isResetHistory) {
		this.context = context;
		// A zero id leaves name, id and URL at their defaults and touches neither the shared
		// history nor lastRadioId.
		if (radioId == 0L) {
			return;
		}

		this.radioName = radioName;
		this.radioId = radioId;
		this.radioUrl = radioUrl;

		// E.g. last 7 and new 9 clears the history; last 0, or new 7 again, keeps it unless
		// isResetHistory is set.
		if ((isResetHistory) || ((lastRadioId != 0L) && (lastRadioId != radioId)))
			historySongs.clear();
		lastRadioId = radioId;
	}

	/**
	 * Compares by reference: true for two or more filtered history songs, or for exactly one that
	 * is not the same object as info.
	 */
	public boolean hasOtherHistorySong(SongInfo info, SongInfo temp) {
		// getHistorySongList also writes its filtered result back into the shared history.
		ArrayList localArrayList = getHistorySongList();
		if (localArrayList != null) {
			if (localArrayList.size() > 1)
				return true;
			if ((localArrayList.size() == 1) && ((SongInfo) localArrayList.get(0) != info))
				return true;
		}
		return false;
	}

	/**
	 * Newest history entry after dislike filtering, or null when nothing remains.
	 */
	public SongInfo getTopHistorySong() {
		ArrayList localArrayList = getHistorySongList();
		if ((localArrayList == null) || (localArrayList.isEmpty())) {
			return null;
		}
		SongInfo localSongInfo = (SongInfo) localArrayList.get(0);

		return localSongInfo;
	}

	public final void requestRadioList() {
		// Issues a request only when loadNext has already created the handler; otherwise nothing
		// happens.
		synchronized (mListLock) {
			if (mDefaultTransHandler != null) {
				request = new GroupListRequest(mDefaultTransHandler, radioId, QQMusicCGIConfig.CGI_GET_IMUSIC.getProxyUrl());
				request.start();
			}
		}
	}

	public final void printHistoryList() {
		if (!MLog.isDebug()) {
			return;
		}

		if (historySongs.isEmpty()) {
			MLog.d("PubulicRadioList", "printHistoryList empty");
		} else {
			Iterator localIterator = historySongs.iterator();
			StringBuilder localStringBuilder = new StringBuilder();
			int areasCode = 0;
			while (localIterator.hasNext()) {
				SongInfo localSongInfo = (SongInfo) localIterator.next();
				localStringBuilder.append(areasCode + ":" + localSongInfo.getName() + "        ");
				areasCode++;
			}
			MLog.d("PubulicRadioList", "printHistoryList " + localStringBuilder.toString());
		}
	}

	/**
	 * Reads in the same order writeToParcel writes: name, URL, id, history, next list, retry
	 * count. Because history is static, unparcelling replaces the history that every instance
	 * sees.
	 */
	public void readFromParcel(Parcel paramParcel) {
		radioName = paramParcel.readString();
		radioUrl = paramParcel.readString();
		radioId = paramParcel.readLong();
		if (historySongs != null) {
			historySongs.clear();
			historySongs.addAll(paramParcel.readArrayList(SongInfo.class.getClassLoader()));
		} else {
			historySongs = paramParcel.readArrayList(SongInfo.class.getClassLoader());
		}
		if (nextSongList != null) {
			nextSongList.clear();
			nextSongList.addAll(paramParcel.readArrayList(SongInfo.class.getClassLoader()));
		} else {
			nextSongList = paramParcel.readArrayList(SongInfo.class.getClassLoader());
		}
		reTime = paramParcel.readInt();
	}

	@Override
	public ArrayList<SongInfo> getHistorySongList() {
		// Rebuilds the history without songs DislikeManager reports and stores it back in the
		// static field, so the removal persists for all instances.
		ArrayList localArrayList = new ArrayList(MOST_HISTORY_SONG_NUM);

		Iterator localIterator = historySongs.iterator();
		while (localIterator.hasNext()) {
			SongInfo localSongInfo = (SongInfo) localIterator.next();
			if (DislikeManager.containsSong(localSongInfo))
				continue;
			localArrayList.add(localSongInfo);
		}
		historySongs = localArrayList;

		return localArrayList;
	}

	@Override
	public ArrayList<SongInfo> getNextSongList() {
		// Returns a copy and empties the queue, so a second call before the next load gets an
		// empty list.
		ArrayList localArrayList = new ArrayList();
		if (nextSongList.size() > 0) {
			localArrayList.addAll(nextSongList);
			nextSongList.clear();
		}
		return localArrayList;
	}

	@Override
	public long getRadioId() {
		return radioId;
	}

	@Override
	public String getRadioName() {
		return radioName;
	}

	@Override
	public String getRadioUrl() {
		return radioUrl;
	}

	@Override
	public boolean isLoadNext() {
		// Loading is needed only when the queue is empty and either no request exists or the
		// current one is not in state 1.
		if ((nextSongList.size() <= 0) && ((request == null) || ((request != null) && (request.getState() != 1)))) {
			return true;
		}
		return false;
	}

	@Override
	public void loadError() {
		if (!isLoadNext())
			return;
		// With network, at most two retries: reTime 0 and 1 retry, and at 2 it stops until loadSuc
		// resets it.
		if (reTime < 2) {
			if (ApnManager.isNetworkAvailable()) {
				reTime += 1;

				requestRadioList();
			} else {
				// Without network, the retry waits 60 seconds on a one-shot Timer that cancels
				// itself before calling loadError again; this path does not increase reTime.
				final Timer localTimer = new Timer();
				TimerTask localTimerTask = new TimerTask() {
					@Override
					public void run() {
						localTimer.cancel();
						loadError();
					}
				};
				localTimer.schedule(localTimerTask, 60000L);
			}
		}
	}

	@Override
	public void loadLogic(Looper paramLooper) {
	}

	@Override
	public void loadNext(Looper paramLooper) {
		// The handler is created once from the caller's Looper and kept, so later requestRadioList
		// calls reuse it.
		synchronized (mListLock) {
			if (mDefaultTransHandler == null) {
				mDefaultTransHandler = new AsyncLoadList.DefaultTransHandler(paramLooper);
			}

			request = new GroupListRequest(mDefaultTransHandler, radioId,
					QQMusicCGIConfig.CGI_GET_IMUSIC.getProxyUrl());
			request.start();
		}
	}

	@Override
	public void loadSuc(ArrayList<SongInfo> songList, int playIndex) {
		MLog.d("PubulicRadioList", "loadSuc");
		// Null or empty results go through the retry path and leave the current queue untouched.
		if (songList == null) {
			loadError();
			return;
		}

		if (songList.size() == 0) {
			loadError();
			return;
		}
		reTime = 0;

		nextSongList.clear();
		nextSongList.addAll(songList);

		if (nextSongListener != null)
			nextSongListener.onChanged();
		else {
			MLog.i("PubulicRadioList", "OnNextSongListChangedListener is null!");
		}

		// Exceptions from the player helper are logged, so they never leave loadSuc.
		try {
			MusicPlayerHelper.getInstance().loadRadioListSuc(this, songList, playIndex);
		} catch (Exception e) {
			MLog.e("PubulicRadioList", e);
		}
	}

	@Override
	public void onListGot() {

		// Only state 0 is processed; in any other state this does nothing.
		if (request.getState() == 0) {
			ArrayList<Response2> songResp = request.getResults();
			if (songResp != null) {
				ArrayList<SongInfo> infoList = new ArrayList<SongInfo>();
				// A conversion exception ends the loop, but songs converted before it still go to
				// loadSuc; if none were converted, loadSuc routes to loadError.
				try {

					for (int i = 0; i < songResp.size(); i++) {
						RadioListResponse localNormalResponse = (RadioListResponse) songResp.get(i);
						for (String song : localNormalResponse.getSongList()) {
							SongInfoResp songInfo = new SongInfoResp(song);
							infoList.add(SongInfoQuery.convertToSongInfo(songInfo));
						}
					}

				} catch (Exception e) {
					MLog.e("PubulicRadioList", e);
				}
				loadSuc(infoList, 0);
			} else {
				loadError();
			}
		}
	}

	@Override
	public void popHistorySongList(SongInfo paramSongInfo) {
		// Unknown songs are ignored, and the last remaining entry is never removed.
		if (historySongs.contains(paramSongInfo)) {
			if (historySongs.size() == 1)
				MLog.i("PubulicRadioList", "remove cancel for first song");
			else {
				historySongs.remove(paramSongInfo);
				MLog.i("PubulicRadioList", "remove:" + paramSongInfo.getName());
				printHistoryList();
			}
		}
	}

	@Override
	public void pushHistorySongList(SongInfo paramSongInfo) {
		// Moves a known song to the front; if it sat at index 1, the entry at index 0 is dropped
		// as well, e.g. [B, A, C] with A pushed gives [A, C].
		if (historySongs.contains(paramSongInfo)) {
			if ((historySongs.size() > 1) && (historySongs.get(1) == paramSongInfo))
				historySongs.remove(0);
			else {
				MLog.w("PubulicRadioList", "push unknown history song");
			}
			historySongs.remove(paramSongInfo);
		}
		historySongs.add(0, paramSongInfo);
		MLog.i("PubulicRadioList", "add to history:" + paramSongInfo.getName());
		// One add can exceed the cap by at most one, so removing the single oldest entry restores
		// it.
		if (historySongs.size() > MOST_HISTORY_SONG_NUM) {
			historySongs.remove(historySongs.size() - 1);
		}
		printHistoryList();
	}

	@Override
	public void setReTime(int paramInt) {
		reTime = paramInt;
	}

	public interface OnNextSongListChangedListener {
		void onChanged();
	}

	@Override
	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeString(radioName);
		paramParcel.writeString(radioUrl);
		paramParcel.writeLong(radioId);
		paramParcel.writeList(historySongs);
		paramParcel.writeList(nextSongList);
		paramParcel.writeInt(reTime);
	}

	public PublicRadioList(Parcel paramParcel) {
		readFromParcel(paramParcel);
	}

	public static final Parcelable.Creator<PublicRadioList> CREATOR = new Parcelable.Creator<PublicRadioList>() {
		@Override
		public PublicRadioList createFromParcel(Parcel paramAnonymousParcel) {
			return new PublicRadioList(paramAnonymousParcel);
		}

		@Override
		public PublicRadioList[] newArray(int paramAnonymousInt) {
			return new PublicRadioList[paramAnonymousInt];
		}
	};

	@Override
	public boolean checkNullList()
	{

		return false;
	}

	@Override
	public int getMastPlayListSize()
	{
		return 21;
	}

	@Override
	public void cancelAndClearLogic()
	{
	}

	@Override
	public SongInfo getSingleRadioSong()
	{
		return null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
}
