/*
 * Builds a SongInfo from a parsed SongInfoGson. Invalid records are rejected first, then basic
 * fields are set, and then each nested section (singers, album, karaoke, action, file, MV, pay,
 * volume, reasons) is copied by its own apply method. Each apply method returns without changes
 * when its section is null, so partial records still convert.
 */
package song.mapper;

import android.text.TextUtils;

import app.codes.CodeMapper;

import com.tencent.qqmusic.core.find.gson.SongActionGson;
import com.tencent.qqmusic.core.find.gson.SongAlbumGson;
import com.tencent.qqmusic.core.find.gson.SongFileGson;
import com.tencent.qqmusic.core.find.gson.SongInfoGson;
import com.tencent.qqmusic.core.find.gson.SongKSongGson;
import com.tencent.qqmusic.core.find.gson.SongMvGson;
import com.tencent.qqmusic.core.find.gson.SongPayGson;
import com.tencent.qqmusic.core.find.gson.SongSingerGson;
import com.tencent.qqmusic.core.find.gson.SongVolumeGson;
import com.tencent.qqmusic.core.song.Singer;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Map a {@link SongInfoGson} into {@link SongInfo}.
 * */
public class SongInfoMapper2 {

    /**
     * Returns null for null input, or when id is 0 and type is 0 or negative. A record with id 0
     * but a positive type is still converted.
     */
    public static SongInfo convert(SongInfoGson data) {
        if (data == null) {
            return null;
        }
        if (data.id == 0 && data.type <= 0) {
            MLog.i("SongInfoWrapper", "parse to SongInfo error data:" + data.toString());
            return null;
        }

        // The raw type goes through CodeMapper.normalizeCode before it becomes the song's type.
        SongInfo songInfo = new SongInfo(data.id, CodeMapper.normalizeCode(data.type));
        applyBasicInfo(songInfo, data);

        applySingers(songInfo, data.singerList);
        applyAlbum(songInfo, data.album);
        applyKSong(songInfo, data.ksong);
        applyAction(songInfo, data.action);
        applyFile(songInfo, data.file);
        applyMv(songInfo, data.mv);
        applyPay(songInfo, data.pay);
        applyVolume(songInfo, data.volume);
        applyReasons(songInfo, data);
        return songInfo;
    }

    public static void applyBasicInfo(SongInfo songInfo, SongInfoGson data) {
        if (data == null) {
            return;
        }
        songInfo.setMid(data.mid);
        songInfo.setName(data.title);
        // interval is multiplied by 1000, so 215 becomes a duration of 215000.
        songInfo.setDuration(data.interval * 1000);
        // Only isOnly equal to 1 sets the flag; any other value clears it.
        songInfo.setDujia(data.isOnly == 1);
        songInfo.setPingpong(data.pingpong);
        songInfo.setBelongCD(data.indexCd);
        // Stored as text, so indexAlbum 3 becomes "3".
        songInfo.setCDIndex("" + data.indexAlbum);
        songInfo.setNewStatus(data.status);
        songInfo.set128KMP3Url(data.url);
        if (data.file != null) {
            songInfo.setTryPlayStart(data.file.try2PlayBeginTime);
            songInfo.setTryPlayEnd(data.file.try2PlayEndTime);
        }
        songInfo.setVs(data.vs);
    }

    public static void applySingers(SongInfo songInfo, List<SongSingerGson> singerList) {
        if (singerList == null || singerList.size() == 0) {
            return;
        }
        // Id, mid and type come from the first singer only; if that entry is null, the method
        // returns and nothing about singers is set.
        SongSingerGson singer0 = singerList.get(0);
        if (singer0 == null) {
            return;
        }
        songInfo.setSingerId(singer0.id);
        songInfo.setSingerMid(singer0.mid);
        songInfo.setSingerType(singer0.type);
        StringBuilder singerBuilder = new StringBuilder();
        StringBuilder namesBuilder = new StringBuilder();
        for (int i = 0; i < singerList.size(); i++) {
            SongSingerGson singer = singerList.get(i);
            if (!TextUtils.isEmpty(singer.title)) {
                // A slash is added only once the builder has text, so empty titles are skipped
                // without doubled separators: titles "A", "", "B" give "A/B".
                if (i > 0 && singerBuilder.length() > 0) {
                    singerBuilder.append("/");
                }
                singerBuilder.append(singer.title);
            }
            if (!TextUtils.isEmpty(singer.name)) {
                if (i > 0 && namesBuilder.length() > 0) {
                    namesBuilder.append("/");
                }
                namesBuilder.append(singer.name);
            }
        }
        // The display singer string is built from titles, not names.
        songInfo.setSinger(singerBuilder.toString());

        // Unlike the joined string, this list keeps every entry, including those with empty
        // titles.
        List<Singer> singers = new ArrayList<>();
        for (SongSingerGson singer : singerList) {
            Singer singer1 = new Singer(singer.id, singer.mid, singer.name);
            singer1.setTitle(singer.title);
            singers.add(singer1);
        }
        songInfo.singers = singers;
    }

    public static void applyAlbum(SongInfo songInfo, SongAlbumGson album) {
        if (album == null) {
            return;
        }
        songInfo.setAlbumId(album.id);
        songInfo.setAlbumMid(album.mid);
        songInfo.setAlbum(album.title);
        songInfo.setAlbumDes(album.subtitle);
    }

    public static void applyKSong(SongInfo songInfo, SongKSongGson kSongGson) {
        if (kSongGson == null) {
            return;
        }
        songInfo.setKmid(kSongGson.mid);
    }

    public static void applyAction(SongInfo songInfo, SongActionGson actionGson) {
        if (actionGson == null) {
            return;
        }
        songInfo.setSwitch(actionGson.switchValue);
        songInfo.setAlert(actionGson.alert);
        songInfo.setAction(actionGson.icons);
    }

    /**
     * These sizes and try-range values are separate from the try-play start and end set in
     * applyBasicInfo from the same file section.
     */
    public static void applyFile(SongInfo songInfo, SongFileGson fileGson) {
        if (fileGson == null) {
            return;
        }
        songInfo.setTrySize((int) fileGson.sizeTry);
        songInfo.setTryBegin((int) fileGson.tryBegin);
        songInfo.setTryEnd((int) fileGson.tryEnd);
        songInfo.setSize48(fileGson.size48aac);
        songInfo.setSize96(fileGson.size96Ogg);
        songInfo.setSize128(fileGson.size128mp3);
        songInfo.setHQSize(fileGson.size320mp3);
        songInfo.setFlacSize(fileGson.sizeFlac);
        songInfo.setHiResSize(fileGson.sizeHiRes);
        songInfo.setMediaMid(fileGson.mediaMid);
    }

    public static void applyMv(SongInfo songInfo, SongMvGson mvGson) {
        if (mvGson == null) {
            return;
        }
        songInfo.setMVId(mvGson.vid);
    }

    public static void applyPay(SongInfo songInfo, SongPayGson payGson) {
        if (payGson == null) {
            return;
        }
        songInfo.setPayStatus(payGson.payStatus);
        songInfo.setPayPlay(payGson.payPlay);
        songInfo.setPayDownload(payGson.payDown);
        songInfo.setPayTrackMonth(payGson.payMonth);
        songInfo.setPayTrackPrice(payGson.priceTrack);
        songInfo.setPayAlbumPrice(payGson.priceAlbum);
    }

    // Volume data is not applied to the song.
    public static void applyVolume(SongInfo songInfo, SongVolumeGson volume) {
    }

    /**
     * Both reason strings are Base64-decoded with Util.decodeBase64 before being stored; the other
     * two fields are copied unchanged.
     */
    public static void applyReasons(SongInfo songInfo, SongInfoGson songInfoGson) {
        if (songInfoGson == null) {
            return;
        }
        songInfo.setRCReason(Util.decodeBase64(songInfoGson.rcReason));
        songInfo.setGYLReason(Util.decodeBase64(songInfoGson.rcOutReason));
        songInfo.setLongRadio(songInfoGson.longRadio);
        songInfo.setReplaceId(songInfoGson.replaceId);
    }
}
