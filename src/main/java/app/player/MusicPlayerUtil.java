/*
 * Pushes playlists to the player service and reads the current one back, moving songs in slices of
 * 200 when a list is larger than that. Reads run on the caller's thread and return an empty list
 * when the service is closed or a remote call fails. Writes are queued as jobs on the play-control
 * thread pool, so they return at once. Each job checks again that the service is open, then either
 * sends the whole list in one call or appends 200-song slices and starts playback with a null
 * list.
 */
package app.player;

import android.os.RemoteException;

import app.player.ipc.PlayerServiceHelper;

import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过播放服务设置和获取播放列表的工具方法
 */
public class MusicPlayerUtil {

    /**
     * 获取播放列表前检查是否已经有打开的播放服务，超过200首时分批获取
     */
    public static List<SongInfomation> getCurrentPlayList() {

        LogHelper.Logger2 logger = LogHelper.getLogger();
        List<SongInfomation> temp = new ArrayList<>();
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                int count = PlayerServiceHelper.service.getPlayListSize();
                // Up to 200 songs are fetched in one call, and a null PlayListInfo leaves the
                // result empty.
                if ((count <= 200)) {
                    PlayListInfo playListNew = PlayerServiceHelper.service.getPlayListInfo();
                    if (playListNew != null) {
                        temp = playListNew.getPlayList();
                    }
                } else {
                    for (int index = 0; index < count; index += 200) {
                        // Slices are half-open ranges: for 450 songs they are 0–200, 200–400 and
                        // 400–450, with the last one clipped to count.
                        int end = index + 200 < count ? index + 200 : count;
                        temp.addAll(PlayerServiceHelper.service.getPlayListRange(index, end));
                    }
                }
            } catch (RemoteException e) {
                logger.error("MusicPlayerUtil", e.toString());
            }
        }

        return temp;
    }

    /**
     * 播放接口
     *
     * @param playSongs  播放歌曲列表
     * @param startSong  立即开始播放的歌曲
     * @param startIndex 播放列表中从第几首开始播放
     */
    public static void initPlayList(final List<SongInfomation> playSongs, final SongInfomation startSong,
                                    final int startIndex, final int songFormID, final long tab) {

        LogHelper.Logger2 logger = LogHelper.getLogger();
        logger.info("MusicPlayerUtil", "initPlayList playSongs: " + (playSongs == null ? "null" : playSongs.size()));
        // A null list or a closed service makes the call do nothing apart from the log line above.
        if (PlayerServiceHelper.isPlayerServiceOpen() && playSongs != null) {
            final PlayListInfo playListInfo = new PlayListInfo();
            playListInfo.setSourceInfo(songFormID, tab);
            // 每次设置200首，分批设置列表。
            if (playSongs.size() <= 200) {
                PriorityThreadPool.getPlayControlThreadPool().submit(new ThreadPool.Job<Void>() {
                    @Override
                    public Void run(ThreadPool.JobContext jc) {
                        playListInfo.setPlayList(playSongs);
                        // The service may close between submit and run, so it is checked again on
                        // the pool thread.
                        if (PlayerServiceHelper.isPlayerServiceOpen()) {
                            try {
                                PlayerServiceHelper.service.initPlayListAndPlaySong(playListInfo, startSong, startIndex);
                            } catch (RemoteException e) {
                                logger.error("MusicPlayerUtil", e.toString());
                            }
                        }
                        return null;
                    }
                });
            } else {
                PriorityThreadPool.getPlayControlThreadPool().submit(new ThreadPool.Job<Void>() {
                    @Override
                    public Void run(ThreadPool.JobContext jc) {
                        if (PlayerServiceHelper.isPlayerServiceOpen()) {
                            try {
                                logger.info("MusicPlayerUtil", "initPlayList playSongs size: " + playSongs.size());
                                int index = 0;
                                // Each pass replaces the info's list with the next slice and
                                // appends it. For example, 201 songs give a 200-song slice and
                                // then a 1-song slice.
                                while (index < playSongs.size()) {
                                    int end = index + 200 < playSongs.size() ? index + 200 : playSongs.size();
                                    playListInfo.setPlayList(playSongs.subList(index, end));
                                    PlayerServiceHelper.service.appendPlayList(playListInfo);
                                    index += 200;
                                }
                                // Once all slices are appended, playback is started with null in
                                // place of the full info.
                                PlayerServiceHelper.service.initPlayListAndPlaySong(null, startSong, startIndex);
                            } catch (Exception e) {
                                logger.error("MusicPlayerUtil", e.toString());
                            }
                        }
                        return null;
                    }
                });
            }
        }
    }

    public static void playListAndPlayAt(PlayListInfo playListInfo, final int pos, final int id, final int pauseTime) {
        // Plays the info's own list. initPlayListAndPlay copies that list before setPlayList
        // replaces it on the same object.
        initPlayListAndPlay(playListInfo, playListInfo.getPlayList(), pos, id, pauseTime);

    }

    /**
     * 设置新的播放列表并从指定位置开始播放，超过200首时分批设置列表
     */
    public static void initPlayListAndPlay(final PlayListInfo playListInfo,
                                           final List<SongInfomation> playSongs, final int pos, final int id, final int pauseTime) {

        LogHelper.Logger2 logger = LogHelper.getLogger();
        final List<SongInfomation> tempList = new ArrayList<SongInfomation>();
        int playEntranceIDTemp = id;
        // playSongs must not be null, because addAll throws on null. Copying on the caller's
        // thread means that later adds or removals on the caller's list do not reach the queued
        // job.
        tempList.addAll(playSongs);

        // 入口ID -10105 按 105 处理
        if (playEntranceIDTemp == -10105) {
            playEntranceIDTemp = 105;
        }
        // The adjusted id is copied into a final local so the anonymous jobs below can capture it.
        final int playEntranceID = playEntranceIDTemp;

        logger.info("MusicPlayerUtil", "playSongs:" + tempList.size());
        logger.info("MusicPlayerUtil", "pos:" + pos);

        logger.info("MusicPlayerUtil", "playSongs:" + tempList.size());
        logger.info("MusicPlayerUtil", "index:" + pos);

        // The size split is decided here on the caller's thread. Unlike initPlayList, this method
        // checks whether the service is open only inside the job.
        if (tempList.size() <= 200) {
            PriorityThreadPool.getPlayControlThreadPool().submit(new ThreadPool.Job<Void>() {
                @Override
                public Void run(ThreadPool.JobContext jc) {
                    logger.debug("MusicPlayerUtil", "initPlayListAndPlayUsePos start initPlayListAndPlayUsePos");
                    // The caller's info object is changed on the pool thread and ends up holding
                    // the copied list.
                    playListInfo.setPlayList(tempList);
                    try {
                        if (PlayerServiceHelper.isPlayerServiceOpen()) {
                            PlayerServiceHelper.service.initPlayListAndPlayPos(playListInfo, pos, playEntranceID, pauseTime);
                        }
                    } catch (RemoteException e) {
                        logger.error("MusicPlayerUtil", e.toString());
                    }
                    return null;
                }
            });
        } else {
            PriorityThreadPool.getPlayControlThreadPool().submit(new ThreadPool.Job<Void>() {
                @Override
                public Void run(ThreadPool.JobContext jc) {
                    logger.debug("MusicPlayerUtil", "initPlayListAndPlayUsePos start initPlayListAndPlayUsePos");
                    try {
                        if (PlayerServiceHelper.isPlayerServiceOpen()) {
                            logger.info("MusicPlayerUtil", "initPlayListAndPlayUsePos playSongs size:" + tempList.size());
                            int index = 0;
                            while (index < tempList.size()) {
                                int end = index + 200 < tempList.size() ? index + 200 : tempList.size();
                                // As in initPlayList, 200-song slices are appended through the
                                // same info object, which holds only the last slice once the loop
                                // ends.
                                playListInfo.setPlayList(tempList.subList(index, end));
                                PlayerServiceHelper.service.appendPlayList(playListInfo);
                                index += 200;
                            }
                            PlayerServiceHelper.service.initPlayListAndPlayPos(null, pos, playEntranceID, pauseTime);
                        }
                    } catch (Exception e) {
                        logger.error("MusicPlayerUtil", e.toString());
                    }

                    return null;
                }
            });

        }
    }
}
