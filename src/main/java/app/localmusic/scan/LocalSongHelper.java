/*
 * Groups local songs into counted buckets keyed by LocalSongInfo and stores the finished map in
 * LocalSongCache. putSongInfo does the grouping according to the type value: per singer for 2 and
 * 10, per album for 3, 11 and 14, and per parent directory for 7. Other type values leave the map
 * untouched. The add flag chooses whether a bucket is incremented or decremented, and a bucket
 * whose count would drop below one is removed. getDirDisplayName turns a directory path into the
 * label shown for it.
 */
package app.localmusic.scan;

import android.text.TextUtils;

import com.tencent.qqmusic.business.userdata.cache.LocalSongCache;
import com.tencent.qqmusic.core.song.Singer;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.flow.ListUtil;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.util.MutableInteger;
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo;

import app.res.StringRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalSongHelper {
    /**
     * Well-known folders are matched by suffix, including the trailing slash, so only paths ending
     * in "/" can match them. For example, "/sdcard/qqmusic/song/" gets the dir_qqmusic string.
     * Other non-empty paths get QFile's name, and an empty path is returned as is. A null path
     * throws inside the try, is logged, and null is returned.
     */
    public static String getDirDisplayName(String path) {
        try {
            if (path.endsWith("qqmusic/import/")) {
                return Resource.getString(StringRes.dir_import_pc_txt);
            } else if (path.endsWith("qqmusic/song/")) {
                return Resource.getString(StringRes.dir_qqmusic);
            } else if (path.endsWith("kgmusic/download/")) {
                return Resource.getString(StringRes.dir_kgmusic);
            } else if (path.endsWith("ttpod/song/")) {
                return Resource.getString(StringRes.dir_ttpod);
            } else if (path.endsWith("netease/cloudmusic/music/")) {
                return Resource.getString(StringRes.dir_netease);
            } else if (path.endsWith("baidu_music/download/")) {
                return Resource.getString(StringRes.dir_baidu_music);
            } else if (path.endsWith("xiami/audios/")) {
                return Resource.getString(StringRes.dir_xiami);
            } else if (path.endsWith("duomi/down/")) {
                return Resource.getString(StringRes.dir_duomi);
            } else if (path.endsWith("kuwomusic/music/")) {
                return Resource.getString(StringRes.dir_kuwomusic);
            } else if (path.endsWith("qqmusiclite/song/")) {
                return Resource.getString(StringRes.dir_qqmusiclite);
            } else if (path.endsWith("qqmusiclight/song/")) {
                return Resource.getString(StringRes.dir_qqmusiclight);
            } else if (!TextUtils.isEmpty(path)) {
                QFile f = new QFile(path);
                return f.getName();
            }
            return path;
        } catch (Exception e) {
            MLog.e("LocalSong#LocalSongHelper", "[getDirNameIgnoreCase] failed!", e);
        }

        return path;
    }

    /**
     * Builds a fresh map and then hands it to saveLocalSongMap, which stores it only for types 2,
     * 3, 7 and 14.
     */
    public static void cacheSongs(List<SongInfo> datas, int type) {
        Map<LocalSongInfo, MutableInteger> map = parseToLocalSongs(datas, type);
        saveLocalSongMap(map, type);
    }

    public static Map<LocalSongInfo, MutableInteger> parseToLocalSongs(List<SongInfo> data, int type) {
        // LinkedHashMap keeps groups in the order their first song appeared.
        LinkedHashMap<LocalSongInfo, MutableInteger> ret = new LinkedHashMap<>();

        LocalSongHelper.putSongList(ret, type, data, true);

        MLog.i("LocalSong#LocalSongHelper", "[parseToLocalSong] song size=" + ListUtil.getSize(data) + ", type=" + type);
        return ret;
    }

    public static void putSongInfo(Map<LocalSongInfo, MutableInteger> map, int type, SongInfo song, boolean add) {
        if (song == null) {
            MLog.e("LocalSong#LocalSongHelper", "put songinfo null");
            return;
        }
        // A song with no singer gets a fixed placeholder name written into the caller's SongInfo
        // before grouping.
        if (type == 2 || type == 10) {
            if (TextUtils.isEmpty(song.getSinger())) {
                song.setSinger("\u672a\u77e5\u6b4c\u624b");
            }

            // A song with more than one singer is counted once under each singer. A duet with 2
            // singers adds 1 to each of 2 keys. With zero or one singer, a single key is built
            // from the song itself.
            List<Singer> singerList = new ArrayList<>();
            singerList.addAll(song.getSingerList());
            if (ListUtil.isEmpty(singerList) || singerList.size() <= 1) {
                updateCount(new LocalSongInfo(song, type), map, add);
            } else {
                for (final Singer singer : singerList) {
                    updateCount(new LocalSongInfo(singer, song, type), map, add);
                }
            }
        } else if (type == 3 || type == 11 || type == 14) {
            // As with the singer case, an empty album is replaced in place by a fixed placeholder
            // before counting.
            if (TextUtils.isEmpty(song.getAlbum())) {
                song.setAlbum("\u672a\u77e5\u4e13\u8f91");
            }
            updateCount(new LocalSongInfo(song, type), map, add);
        } else if (type == 7) {
            Iterator<Map.Entry<LocalSongInfo, MutableInteger>> iterator = map.entrySet().iterator();
            boolean hasNext = iterator.hasNext();
            if (!hasNext) {
                if (add) {
                    map.put(new LocalSongInfo(song, type), new MutableInteger(1));
                }
            } else {
                while (iterator.hasNext()) {
                    Map.Entry<LocalSongInfo, MutableInteger> entry = iterator.next();

                    if (entry.getKey().getParentPath().equals(song.getParentPath())) {
                        if (add) {
                            entry.getValue().set(entry.getValue().get() + 1);
                        } else {
                            if (entry.getValue().get() > 1) {
                                entry.getValue().set(entry.getValue().get() - 1);
                            } else {
                                map.remove(entry.getKey());
                            }
                        }
                        break;
                    } else {
                        if (!iterator.hasNext()) {
                            if (add) {
                                map.put(new LocalSongInfo(song, type), new MutableInteger(1));
                            }

                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * A null or empty list is ignored. Otherwise each song goes through putSongInfo with the same
     * type and add flag.
     */
    public static void putSongList(Map<LocalSongInfo, MutableInteger> map, int type, List<SongInfo> songList,
                                   boolean add) {
        if (ListUtil.isEmpty(songList)) {
            return;
        }
        for (final SongInfo song : songList) {
            putSongInfo(map, type, song, add);
        }
    }


    /**
     * Replaces the cached map for the matching type. Any other type value leaves the cache as it
     * was.
     */
    public static void saveLocalSongMap(Map<LocalSongInfo, MutableInteger> map, int type) {
        switch (type) {
            case 2:
                LocalSongCache.get().setSingerMap(map);
                break;
            case 3:
                LocalSongCache.get().setAlbumMap(map);
                break;
            case 7:
                LocalSongCache.get().setDirMap(map);
                break;
            case 14:
                LocalSongCache.get().setAlbumLongMap(map);
                break;
        }
    }


    /**
     * Relies on LocalSongInfo equality. A count of 3 becomes 2 on remove, while a count of 1
     * removes the key, so zero is never stored. Removing a key that is absent does nothing.
     */
    public static void updateCount(LocalSongInfo info, Map<LocalSongInfo, MutableInteger> map, boolean add) {
        if (map.get(info) != null) {
            if (add) {
                map.get(info).set(map.get(info).get() + 1);
            } else {
                if (map.get(info).get() > 1) {
                    map.get(info).set(map.get(info).get() - 1);
                } else {
                    map.remove(info);
                }
            }
        } else {
            if (add) {
                map.put(info, new MutableInteger(1));
            }
        }
    }
}
