/*
 * Fetches SongInfo through the GetSongInfo use case, either for one song or for a list of song
 * keys. Lists of 200 or more keys are split into batches of up to 200. Each batch is fetched
 * separately, and the merged list is delivered once every batch has answered. convertToSongInfo
 * builds a SongInfo from a SongInfoResp through the SongUrlProvider registered under key 53.
 */
package app.radio.songurl;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiclite.business.song.SongKey;
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo;

import app.di.UseCaseProvider;
import app.res.InstanceManager;
import app.response.SongInfoResp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 查询SongInfo接口
 *
 */
public class SongInfoQuery {

    public interface SongInfoListener {
        void onSongInfoList(List<SongInfo> songInfoList); // 返回TypeSongInfo对象列表

        void onSongInfo(long songId, SongInfo songInfo); // 返回TypeSongInfo对象
    }

    public static SongInfo convertToSongInfo(SongInfoResp songInfoResp) {
        int songType;

        // A songType of 1 gives type 2 and any other positive value gives 4; with no songType, a
        // negative song ID gives 4, otherwise 2.
        if (songInfoResp.getSongType() > 0) {
            songType = songInfoResp.getSongType() == 1 ? 2 : 4;
        } else {
            songType = songInfoResp.getSongId() < 0 ? 4 : 2;
        }

        // Type 2 with NGoSoso 1 becomes 6 if a 128 size exists, else 8; songType 0, ID 123,
        // NGoSoso 1 and size 0 ends as 8.
        if (songInfoResp.getNGoSoso() == 1 && songType == 2) {
            songType = songInfoResp.getN128Size() > 0 ? 6 : 8;
        }

        // Requires SongUrlProvider.getInstance() to have registered the provider under key 53.
        SongInfo info = ((SongUrlProvider) (InstanceManager.getInstance(53))).createSongInfo(songInfoResp.getSongId(), songType);

        info.setName(songInfoResp.getSongName());
        info.setSinger(songInfoResp.getSingerName());
        info.setAlbum(songInfoResp.getAlbumName());

        if (info.isSosoMusic()) {
            info.set128KMP3Url(songInfoResp.getUrl());
        }

        // Play time is scaled by 1000, so 245 becomes 245000, and QualityRange treats duration as
        // milliseconds.
        info.setDuration(songInfoResp.getPlayTime() * 1000);
        info.setSize128(songInfoResp.getN128Size());
        info.setHQSize(songInfoResp.get320Size());
        info.setFlacSize(songInfoResp.getFlacSize());
        info.setAlbumId(songInfoResp.getAlbumId());
        info.setSingerId(songInfoResp.getSingerId());
        info.setExpiredFlag(songInfoResp.getNGoSoso() == 1);
        info.setMid(songInfoResp.getSongMid());
        info.setMediaMid(songInfoResp.getStrMediaMid());
        info.setAction(songInfoResp.getAction());
        info.setEQ(songInfoResp.getEq());
        info.setSingerType(songInfoResp.getSingerType());
        info.setSingerUIN(songInfoResp.getSingerUin());
        info.setMVId(songInfoResp.getVid());
        info.setLongRadio(songInfoResp.getLongRadio());
        info.setMsgId(songInfoResp.getMsgId());
        info.setProtectTime(songInfoResp.getProtect());
        info.setDujia(songInfoResp.getIsOnly() == 1);
        info.setKmid(songInfoResp.getKmid());
        info.setSingerMid(songInfoResp.getSingerMid());
        info.setAlbumMid(songInfoResp.getAlbumMid());
        info.setBelongCD(songInfoResp.getBelongCd());
        info.setCDIndex(songInfoResp.getCdIdx());
        info.setPingpong(songInfoResp.getPingpong());
        info.setSwitch(songInfoResp.getSwitch());
        info.setPayTrackMonth(songInfoResp.getPayTrackMonth());
        info.setPayTrackPrice(songInfoResp.getPayTrackPrice());
        info.setPayAlbum(songInfoResp.getPayAlbum());
        info.setPayAlbumPrice(songInfoResp.getPayAlbumPrice());
        info.setTrySize(songInfoResp.getTrySize());
        info.setTryBegin(songInfoResp.getTryBegin());
        info.setTryEnd(songInfoResp.getTryEnd());
        info.setAlert(songInfoResp.getAlert());
        info.setPayPlay(songInfoResp.getPayPlay());
        info.setPayDownload(songInfoResp.getPayDownload());
        info.setPayStatus(songInfoResp.getPayStatus());
        info.setAlbumDes(songInfoResp.getAlbumDesc());
        info.setSize48(songInfoResp.getAacSize());
        info.setRCReason(songInfoResp.getRcReason());
        info.setGYLReason(songInfoResp.getRcOutReason());
        info.setReplaceId(songInfoResp.getReplaceId()); // 替换SongID相关

        return info;
    }

    /**
     * Set by querySongInfo and read by queryRemote; each single query overwrites it.
     */
    public SongInfoListener listener = null;

    /*
        单一查询数据
    */
    public SongInfo querySongInfo(long songId, int songType, SongInfoListener listener) {
        // The method always returns null; results arrive only through the listener, and nothing is
        // called for an ID of 0 or below or for a null listener.
        if (songId <= 0) {
            return null;
        } else {
            if (listener != null) {
                this.listener = listener;

                queryRemote(songId, songType);
            }
        }
        return null;
    }

    /*
        多个查询
    */
    public void querySongInfos(List<SongKey> songKeyArray, boolean isRequestUrl, SongInfoListener listener) {
        // requestTimes only feeds the log line and serves as the lock object; responseTimes
        // decides completion.
        final AtomicInteger requestTimes = new AtomicInteger(0);
        final AtomicInteger responseTimes = new AtomicInteger(0);
        final List<SongInfo> finalList = new ArrayList<>();

        if (listener == null) {
            MLog.i("SongInfoQuery", "[getSongInfoBySongKeyArray] null listener");
            return;
        }

        if (songKeyArray == null) {
            return;
        }

        // A list of exactly 200 still takes the split path as one batch; 450 keys become batches
        // of 200, 200 and 50.
        if (songKeyArray.size() >= 200) {
            List<List<SongKey>> splitLists = splitIntoBatches(songKeyArray);
            final int count = splitLists.size();

            for (List<SongKey> splitList : splitLists) {
                querySongInfosLogic(splitList, isRequestUrl, new SongInfoListener() {
                    @Override
                    public void onSongInfo(long songId, SongInfo songInfo) {

                    }

                    @Override
                    public void onSongInfoList(List<SongInfo> songInfoArray) {
                        // A failed batch forwards null at once and is not counted, so the merged
                        // list is then never delivered.
                        if (songInfoArray == null) {
                            listener.onSongInfoList(null);

                        } else {
                            MLog.d("SongInfoQuery", "query success, time: " + requestTimes.get());
                            final int answered;
                            // finalList is a plain ArrayList, so the add and the counter update
                            // share one lock.
                            synchronized (requestTimes) {
                                finalList.addAll(songInfoArray);
                                requestTimes.incrementAndGet();
                                answered = responseTimes.incrementAndGet();
                            }

                            // Only the response that brings the count to the batch total delivers;
                            // the list is in arrival order and is cleared right after, so the
                            // listener must copy it to keep it.
                            if (answered == count) {
                                listener.onSongInfoList(finalList);
                                finalList.clear();
                            }
                        }
                    }
                });
            }
        } else {
            querySongInfosLogic(songKeyArray, isRequestUrl, listener);
        }
    }

    public final List<List<SongKey>> splitIntoBatches(List<SongKey> songKeyArray) {
        final List<List<SongKey>> splitLists = new ArrayList<>();
        // This is ceiling division, so 400 keys give 2 batches and 401 give 3.
        int count = songKeyArray.size() % 200 == 0 ?
                songKeyArray.size() / 200 :
                songKeyArray.size() / 200 + 1;

        for (int i = 0; i < count; i++) {
            List<SongKey> tmpList;
            if (songKeyArray.size() > (i + 1) * 200) {
                // subList returns views backed by songKeyArray, so the caller's list must not be
                // structurally changed while the batches are in use.
                tmpList = songKeyArray.subList(i * 200,
                        (i + 1) * 200);
            } else {
                tmpList = songKeyArray.subList(i * 200, songKeyArray.size());
            }
            splitLists.add(tmpList);
        }
        return splitLists;
    }

    public final void querySongInfosLogic(List<SongKey> songKeyArray, boolean isRequestUrl, SongInfoListener listener) {
        if (listener == null) {
            MLog.i("SongInfoQuery", "[getSongInfoBySongKeyArrayLogic] null listener");
            return;
        }

        if (songKeyArray == null) {
            return;
        }

        queryBySongKeys(songKeyArray, isRequestUrl, listener);
    }

    public final void queryRemote(long songId, int songType) {
        List<Long> songIdArray = new ArrayList<>();
        songIdArray.add(songId);
        List<Integer> songTypeArray = new ArrayList<>();
        songTypeArray.add(songType);

        // Uses the listener field, not a parameter, and never requests URLs.
        fetchSongInfo(songIdArray, songTypeArray, false, listener);


    }

    public final void fetchSongInfo(List<Long> songIdArray, List<Integer> songTypeArray, boolean isRequest, SongInfoListener listener) {
        GetSongInfo getSongInfo = UseCaseProvider.INSTANCE.getSongInfo();
        getSongInfo.setCallback(new GetSongInfo.SongInfoCallback() {
            @Override
            public void onError(Throwable error) {
                // On error, both callbacks fire: onSongInfo(-1, null), then onSongInfoList(null).
                if (null != listener) {
                    listener.onSongInfo(-1, null);
                    listener.onSongInfoList(null);
                }
            }

            @Override
            public void onSuccess(List<? extends SongInfo> result) {
                if (null != listener) {
                    // onSongInfo reports only the first result; an empty result skips it and still
                    // passes the empty list.
                    if (result.size() > 0) {
                        listener.onSongInfo(result.get(0).getId(), result.get(0));
                    }
                    listener.onSongInfoList((List<SongInfo>) result);
                }
            }
        });

        getSongInfo.invoke(new GetSongInfo.SongInfoParam(songIdArray, null, songTypeArray, isRequest));
    }

    public final void queryBySongKeys(List<SongKey> songKeyArray, boolean isRequestUrl, SongInfoListener listener) {
        List<Long> songIdArray = new ArrayList<>();
        List<Integer> songTypeArray = new ArrayList<>();

        // IDs and types are added in step, so index i in both lists describes the same key.
        for (SongKey songKeyItem : songKeyArray) {
            songIdArray.add(songKeyItem.songId);
            songTypeArray.add(songKeyItem.type);
        }

        fetchSongInfo(songIdArray, songTypeArray, isRequestUrl, listener);
    }

}
