/*
 * Keeps one shared manager holding the current baby's id, its liked songs and its liked ids, and
 * plays those songs as a player playlist. Incoming SongQueue changes edit the local lists under
 * lock, record which kind changed in hasSongUpdate/hasIdUpdate, and post one delayed message to
 * syncHandler, which clears the flags and refetches the flagged kinds through GetBabyAsset.
 * setBabyId clears the lists and refetches both kinds when either id changes. playBabyLikeList
 * reuses the loaded list or refetches before handing it to MusicPlayerHelper. songsLoaded and
 * playReady record whether likeSongs holds a fetched list and whether the player already holds
 * that list unchanged.
 */
package app.hybrid;

import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqmusic.business.scene.SceneConfig;
import com.tencent.qqmusic.core.QFile;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusic.network.INetworkEngine;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiclite.api.GlobalContext;
import com.tencent.qqmusiclite.manager.CombinedAccountManager;
import com.tencent.qqmusiclite.usecase.mamababy.GetBabyAsset;

import app.di.UseCaseProvider;
import app.event.EventBusHelper;
import app.main.event.bus.LyricRow;
import app.event.SongQueue;
import app.res.StringRes;
import app.ui.thread.BannerTips;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

/**
 * 亲密关系 播放列表管理器
 */
public class ParentingPropertyManager {

    private static final String TAG = "ParentingPropertyManager";

    /**
     * Created lazily by getInstance; volatile so the double-checked locking there sees a fully
     * built object.
     */
    public static volatile ParentingPropertyManager instance;

    /**
     * Starts empty, so updateBabyLikeAssets reports false without fetching until setBabyId stores
     * a non-empty id.
     */
    public AtomicReference<String> babyId = new AtomicReference<>("");

    public AtomicReference<String> encryptedBabyId = new AtomicReference<>("");

    public volatile boolean initial = true;

    /**
     * Guards the contents of likeSongs and likeIds, the two load flags and the pending-update
     * flags; the AtomicReferences alone do not make changes inside the lists atomic.
     */
    public final Object lock = new Object();

    public volatile boolean listPlayed = false;

    /**
     * 宝贝喜欢的歌曲
     */
    public final AtomicReference<ArrayList<SongInfo>> likeSongs = new AtomicReference<>(new ArrayList<SongInfo>());

    /**
     * Becomes true only when a fetch has replaced likeSongs; every local add or remove in
     * onPropertyUpdate, and resetLikeProperty, set it back to false.
     */
    public final AtomicBoolean songsLoaded = new AtomicBoolean(false);

    /**
     * Becomes true after playListRunnable hands the list to the player, and is cleared whenever
     * likeSongs changes or is refetched, so the fast path in playBabyLikeList only reuses a queue
     * the player already holds.
     */
    public final AtomicBoolean playReady = new AtomicBoolean(false);

    public final AtomicReference<ArrayList<Long>> likeIds = new AtomicReference<>(new ArrayList<Long>());

    public QFile cacheFile = new QFile(UtilContext.getApp().getCacheDir(), "ParentingProperty");

    public final AtomicInteger requestCount = new AtomicInteger(0);

    /**
     * Runs on a shared background looper rather than the caller's thread, so the refetch never
     * runs inside onPropertyUpdate itself.
     */
    public Handler syncHandler = new Handler(FavorViewModel.getHandlerThread("Business_HandlerThread").getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Boolean songUpdate;
            Boolean idUpdate;
            // Taking the flags and resetting them to null in one locked step means a change
            // arriving while this fetch runs sees no pending sync and schedules a new one, instead
            // of being folded into a round that already started.
            synchronized (lock) {
                songUpdate = hasSongUpdate;
                idUpdate = hasIdUpdate;
                hasSongUpdate = null;
                hasIdUpdate = null;
            }
            // Only the kinds raised since the last round are refetched; if both flags were raised,
            // one request fetches both.
            updateBabyLikeAssets(songUpdate, idUpdate, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    MLog.i(TAG, "[mSyncPropertyHandler->updateBabyLikeAssets] success == " + aBoolean);
                }
            });
        }
    };

    /**
     * Null means no sync message is pending; once a message is pending it is true if songs must be
     * refetched and false if not.
     */
    public volatile Boolean hasSongUpdate = null;

    /**
     * Same meaning as hasSongUpdate, for the liked ids.
     */
    public volatile Boolean hasIdUpdate = null;

    public static ParentingPropertyManager getInstance() {
        if (instance == null) {
            synchronized (ParentingPropertyManager.class) {
                if (instance == null) {
                    instance = new ParentingPropertyManager();
                }
            }
        }
        return instance;
    }

    public String getBabyId() {
        return babyId.get();
    }

    /**
     * 播放关系空间歌单
     *
     * @param pos  下标，-1表示不指定歌曲
     * @param mode 0 通过缓存判断 1 获取最新关系空间歌单
     */
    public void playBabyLikeList(String targetBabyId, final int pos, final int mode, final Action1<Boolean> callback) throws Exception {
        // An empty target falls back to the current baby, so it always matches getBabyId in the
        // branches below.
        if (TextUtils.isEmpty(targetBabyId)) {
            targetBabyId = getBabyId();
        }
        // Its type is compared with the player's current playlist type below, to tell whether the
        // player is still playing this kind of list.
        final MusicPlayList list = new MusicPlayList(10040, 0L);
        // Plays from pos, but falls back to index -1 when pos is past the end; for example, pos 5
        // on a 3-song list plays with index -1. It reports false on an empty list or a player
        // exception, and sets playReady only after a successful play.
        final Runnable playListRunnable = new Runnable() {
            @Override
            public void run() {
                int index = pos;
                if (pos >= list.size()) {
                    index = -1;
                }
                if (list.size() > 0) {
                    try {
                        MusicPlayerHelper.getInstance().playSongs(list, index, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) callback.call(false);
                        return;
                    }
                    MLog.i(TAG, "[playBabyLikeList->playListRunnable] success!");
                    if (callback != null) callback.call(true);
                    synchronized (lock) {
                        playReady.set(true);
                    }
                } else {
                    MLog.w(TAG, "[playBabyLikeList->playListRunnable] fList.size() == 0");
                    if (callback != null) callback.call(false);
                }
            }
        };
        // Fast path: mode 0, the same baby, a fetched list already handed to the player, and the
        // player still on this playlist type, so only the play position has to change.
        if (mode == 0 && targetBabyId.equals(getBabyId()) && songsLoaded.get() && playReady.get() && list.getPlayListType() == MusicPlayerHelper.getInstance().getPlaylistType()) {
            /** 当前已是目标歌单，不用重新load，并且和当前播放歌单一致 */
            JobDispatcher.doOnBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        // -1 plays the first song of the player's current queue.
                        if (pos == -1) {
                            MusicPlayerHelper.getInstance().playPos(0, 0);
                        } else {
                            // pos indexes likeSongs, so the song is looked up again in the
                            // player's queue, where its position may differ.
                            SongInfo info = likeSongs.get().get(pos);
                            int fPos = MusicPlayerHelper.getInstance().getSongPosition(info);
                            MusicPlayerHelper.getInstance().setPlayMode(103);
                            // If the requested song is already the current one, playback resumes
                            // instead of restarting it.
                            if (MusicPlayerHelper.getInstance().getPlayPosition() == fPos) {
                                MusicPlayerHelper.getInstance().resume();
                            } else {
                                if (fPos != -1) {
                                    MusicPlayerHelper.getInstance().playPos(fPos, 0);
                                } else {
                                    // A song missing from the player's queue is appended and then
                                    // played at its new position if it can play; otherwise only an
                                    // error toast is shown.
                                    if (info.canPlay()) {
                                        MusicPlayerHelper.getInstance().addSong(info);
                                        fPos = MusicPlayerHelper.getInstance().getSongPosition(info);
                                        MusicPlayerHelper.getInstance().playPos(fPos, 0);
                                    } else {
                                        MLog.e(TAG, "[playBabyLikeList] cannot play!");
                                        BannerTips.showMainResource(StringRes.toast_play_error_message);
                                    }
                                }
                            }
                        }
                        if (callback != null) callback.call(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) callback.call(false);
                    }
                }
            });
        } else if (targetBabyId.equals(getBabyId()) && songsLoaded.get() && !likeSongs.get().isEmpty() && mode == 0) {
            /** 当前已是目标歌单，不用重新load */
            JobDispatcher.doOnBackground(new Runnable() {
                @Override
                public void run() {
                    list.setPlayList(likeSongs.get());
                    playListRunnable.run();
                }
            });
        } else if (targetBabyId.equals(getBabyId())) {
            /** 当前歌单不是目标歌单，重新load */
            updateBabyLikeAssets(true, false, new Action1<Boolean>() {
                @Override
                public void call(final Boolean forceUpdate) {
                    playIfReady(list, playListRunnable, callback, forceUpdate);
                }
            });
        }
    }

    /**
     * Plays only if the fetch reported success and songsLoaded is still true; a local change that
     * lands between the fetch and this callback clears songsLoaded, and the callback then gets
     * false.
     */
    private void playIfReady(MusicPlayList list, Runnable playListRunnable, Action1<Boolean> callback, Boolean forceUpdate) {
        if (forceUpdate && songsLoaded.get()) {
            list.setPlayList(likeSongs.get());
            playListRunnable.run();
        } else {
            if (callback != null) callback.call(false);
        }
    }

    public void setBabyId(String targetBabyId, String encryptTargetBabyId) {
        MLog.i(TAG, "[setBabyId] babyId == " + targetBabyId + " encryptBabyId == " + encryptTargetBabyId);
        // A reload happens when either the plain or the encrypted id differs; setting the same
        // pair again keeps the loaded lists.
        boolean reload = !getBabyId().equals(targetBabyId) || !encryptedBabyId.get().equals(encryptTargetBabyId);
        babyId.set(targetBabyId);
        encryptedBabyId.set(encryptTargetBabyId);
        if (reload) {
            // Clearing first sets songsLoaded to false, so a playBabyLikeList call made while the
            // request is in flight refetches instead of playing the previous baby's songs.
            resetLikeProperty();
            updateBabyLikeAssets(true, true, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    MLog.i(TAG, "[setBabyId->updateBabyLikeAssets->Callback] success: " + aBoolean);
                }
            });
        }
    }

    /**
     * 根据变更更新本地喜欢的歌曲和Id，
     * 首次变更时，非初始化 10s 后（初始化时立即）通过 updateBabyLikeAssets 同步
     */
    public void onPropertyUpdate(SongQueue queue, boolean isInit) {
        if (queue == null) return;
        switch (queue.type) {
            case 0: {
                // Songs and indexes are paired up to the shorter array, so extra entries in the
                // longer one are ignored.
                for (int i = 0; i < Math.min(queue.songs.length, queue.indexes.length); i++) {

                    SongInfo song = queue.songs[i];
                    int index = queue.indexes[i];
                    if (song != null) {
                        synchronized (lock) {
                            // Index 0 means add and any other index means remove. A song that is
                            // already present with index 0 is removed and re-added, which moves it
                            // to the end.
                            if (likeSongs.get().contains(song)) {
                                songsLoaded.set(false);
                                playReady.set(false);
                                likeSongs.get().remove(song);
                            }
                            if (index == 0) {
                                songsLoaded.set(false);
                                playReady.set(false);
                                likeSongs.get().add(song);
                            }
                        }
                    }
                }
                synchronized (lock) {
                    collectSongKeys();
                }
            }
            break;
            case 1: {
                // The same add/remove rule applies to liked ids, which arrive in timestamps; id 0
                // is skipped.
                for (int i = 0; i < Math.min(queue.timestamps.length, queue.indexes.length); i++) {
                    long id = queue.timestamps[i];
                    int index = queue.indexes[i];
                    if (id != 0) {
                        synchronized (lock) {
                            if (likeIds.get().contains(id)) {
                                // Removes by value rather than by position.
                                likeIds.get().remove(Long.valueOf(id));
                            }
                            if (index == 0) {
                                likeIds.get().add(id);
                            }
                        }
                    }
                }
            }
            break;
            default:
                break;
        }

        if (queue.type != -1) {
            synchronized (lock) {
            // The first change while no sync is pending sets both flags, one true and one false,
            // and schedules the sync: 10 s later normally, or at once during init. Later changes
            // before the message runs only raise their own flag, so a burst of edits within the
            // window yields one fetch.
            if (hasSongUpdate == null && hasIdUpdate == null) {
                switch (queue.type) {
                    case 0: {
                        hasSongUpdate = true;
                        hasIdUpdate = false;
                    }
                    break;
                    case 1: {
                        hasSongUpdate = false;
                        hasIdUpdate = true;
                    }
                    break;
                    default: {
                    }
                    break;
                }
                syncHandler.sendEmptyMessageDelayed(0, isInit == false ? 10000 : 0);
            } else {
                switch (queue.type) {
                    case 0: {
                        hasSongUpdate = true;
                    }
                    break;
                    case 1: {
                        hasIdUpdate = true;
                    }
                    break;
                    default: {
                    }
                    break;
                }
            }
            }
            // Saving is skipped during init.
            if (isInit == false) saveLikeProperty();
        }
    }

    // 计算歌曲键
    public final void collectSongKeys() {
        ArrayList<SongInfo> songs = likeSongs.get();
        HashSet<Object> newKeys = new HashSet<>();
        if (songs != null) {
            for (SongInfo song : songs) {
                if (song == null) continue;
                newKeys.add(song.getKey());
            }
        }
    }


    /**
     * 拉取亲密关系的相关资源（Song or Id）
     *
     * @param source     是否拉取并更新歌曲
     * @param type       是否更新Id
     * @param onCallBack 回调是否更新成功
     */
    public void updateBabyLikeAssets(final boolean source, boolean type, final Action1<Boolean> onCallBack) {
        // Needs a non-empty babyId and at least one kind requested; otherwise it reports false at
        // once without a request.
        if (!TextUtils.isEmpty(babyId.get()) && (source || type)) {
            UseCaseProvider useCaseProvider = UseCaseProvider.INSTANCE;
            GetBabyAsset getBabyAsset = useCaseProvider.getBabyAsset();
            // The result is applied only for the kinds requested; a kind returned as null is left
            // untouched.
            getBabyAsset.setCallback(new GetBabyAsset.GetBabyAssetCallback() {
                @Override
                public void onSuccess(List<? extends SongInfo> songs, List<Long> ids) {
                    boolean success = false;
                    // An empty song result still counts as loaded, and playReady is cleared
                    // because the player no longer holds the current list.
                    if (source && songs != null) {
                        synchronized (lock) {
                            likeSongs.get().clear();
                            if (!songs.isEmpty()) {
                                likeSongs.get().addAll(songs);
                            }
                            songsLoaded.set(true);
                            playReady.set(false);
                            success = true;
                            collectSongKeys();
                        }
                    }

                    if (type && ids != null) {
                        synchronized (lock) {
                            likeIds.get().clear();
                            likeIds.get().addAll(ids);
                        }
                        // success is true if either list was replaced, and false if both results
                        // were null or not requested.
                        success = true;
                    }

                    if (onCallBack != null) onCallBack.call(success);
                    saveLikeProperty();
                }

                @Override
                public void onError(Throwable throwable) {
                    if (onCallBack != null) onCallBack.call(false);
                }
            });

            CombinedAccountManager combinedAccountManager = useCaseProvider.getWxDispatcher().getCombinedAccountManager();
            // babyId is read again here, when the request is made, and sent with the account's
            // access token; source tells the request whether songs are wanted.
            getBabyAsset.invoke(new GetBabyAsset.Param(source, getBabyId(), combinedAccountManager.getAccessToken()));
        } else {
            if (onCallBack != null) onCallBack.call(false);
        }
    }

    /**
     * Sends a daily check-in request only when the date stored under key 1 of the scene history
     * differs from today's date string. On success it shows a banner, posts an event, and rewrites
     * the history with today's date for every scene in SceneConfig.NOT_DEFAULT_SCENES.
     */
    public void checkDailyCheckIn() {
        SparseArray<String> localMap = new SparseArray<>();
        // Once a successful check-in has set the in-memory copy, it is used instead of
        // preferences.
        String history = sceneHistory;
        if (history == null) {
            history = MusicPreferences.getInstance().getSceneHistory();
        }
        MLog.d(TAG, "[checkAndUpdateSceneActivation] history << " + history);
        // Entries are split on '|' and then on ':'; "1:A|2:B" gives {1: A, 2: B}. Entries without
        // exactly one colon, or with a non-numeric key, are skipped silently.
        String[] split = history.split("\\|");
        for (String item : split) {
            if (!TextUtils.isEmpty(item)) {
                String[] split2 = item.split(":");
                if (split2.length == 2) {
                    try {
                        localMap.put(Integer.parseInt(split2[0]), split2[1]);
                    } catch (Exception e) {
                    }
                }
            }
        }
        // With no key-1 entry, the empty default is what gets compared with today's date.
        String parentingTime = localMap.get(1, "");
        if (!Util4Common.getSimpleDateString(System.currentTimeMillis()).equals(parentingTime)) {
            MLog.d(TAG, "[checkAndUpdateSceneActivation] trigger parenting signing");

            Pair<String, Object>[] params = new Pair[]{new Pair<>("cmd", 0),
                    new Pair<>("kid", getBabyId())};
            // The callback compares against this copy because history is reassigned above, so the
            // anonymous class cannot capture it.
            String finalHistory = history;
            UseCaseProvider.INSTANCE.getCgiFetcher().sendModuleRequest("lullaby.LullabyCheckInServer",
                    "check_in",
                    params,
                    new INetworkEngine.Callback() {
                        @Override
                        public void onFailure(Exception e) {
                            MLog.d(TAG, "[showParentingCheckIn->onError]" + e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            MLog.d(TAG, "[showParentingCheckIn->onSuccess]");
                            JobDispatcher.doOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    BannerTips.showBannerTyped(GlobalContext.context, 0, "今日陪伴成功！");
                                    EventBusHelper.post(new LyricRow(1315, 1, 1));
                                }
                            });

                            // Shadows the outer history. For scenes a and b and today's date D it
                            // builds "a:D|b:D", with no trailing '|'.
                            StringBuilder history = new StringBuilder();
                            for (int i = 0; i < SceneConfig.NOT_DEFAULT_SCENES.length; i++) {
                                history.append(SceneConfig.NOT_DEFAULT_SCENES[i])
                                        .append(":")
                                        .append(Util4Common.getSimpleDateString(System.currentTimeMillis()));
                                if (i < (SceneConfig.NOT_DEFAULT_SCENES.length - 1)) {
                                    history.append("|");
                                }
                            }

                            // Memory and preferences are written only when the rebuilt string
                            // differs from the one read before the request.
                            if (!history.toString().equals(finalHistory)) {
                                sceneHistory = history.toString();
                                MusicPreferences.getInstance().setSceneHistory(history.toString());
                                MLog.d(TAG, "[checkAndUpdateSceneActivation] historyString >> " + history.toString());
                            }
                        }
                    }, null);
        }
    }

    /**
     * Null until the first successful check-in in this process; checkDailyCheckIn then reads this
     * instead of preferences.
     */
    public String sceneHistory = null;

    public final void saveLikeProperty() {
        try {
            Parcel parcel = Parcel.obtain();
            parcel.writeString(babyId.get());
            parcel.writeString(encryptedBabyId.get());
            ArrayList<SongInfo> fList = likeSongs.get();
            parcel.writeInt(fList.size());
            for (SongInfo song : fList) {
                parcel.writeLong(song.getId());
                parcel.writeInt(song.getType());
            }
            ArrayList<Long> fIds = likeIds.get();
            parcel.writeInt(fIds.size());
            for (Long id : fIds) {
                parcel.writeLong(id);
            }
        } catch (Throwable e) {
            MLog.e(TAG, "[saveLikeProperty]", e);
        }
    }

    /**
     * Empties both lists and clears both load flags under lock, so the next playBabyLikeList takes
     * the refetch branch; the cache file is then removed if it exists.
     */
    public final void resetLikeProperty() {
        synchronized (lock) {
            likeSongs.get().clear();
            likeIds.get().clear();
            songsLoaded.set(false);
            playReady.set(false);
        }
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }
}
