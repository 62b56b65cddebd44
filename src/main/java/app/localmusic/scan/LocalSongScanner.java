/*
 * Builds a map of playable local songs, keyed by file path, from the platform's MediaStore audio
 * index. scanMediaStore reads the rows changed since the given time and passes each file through a
 * chain of filters: existence, folder, format, cache, size, duration, blacklist and no-media. It
 * then takes the tags either from the MediaStore columns or from the file itself. The tags and the
 * MediaStore duration go to SongInfoBuilder.buildSongInfo, and each non-null result is stored
 * under its path.
 */
package app.localmusic.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.audio.id3.Id3Utils;
import app.localalbum.scanner.FileScanUtil;
import app.res.InstanceManager;

import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.core.song.ID3;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusiccommon.storage.QFile;

import java.util.HashMap;

/**
 * 本地歌曲扫描器
 */
public class LocalSongScanner extends InstanceManager {

    /**
     * Created by the first sharedInstance call and reused after that.
     */
    public static LocalSongScanner instance;

    /**
     * 获取单例实例(线程安全).
     */
    public static synchronized LocalSongScanner sharedInstance() {
        // Because the method is synchronized, two threads making the first call together still
        // create only one scanner.
        if (instance == null) {
            instance = new LocalSongScanner();
        }
        return instance;
    }

    /**
     * 扫描本地歌曲(通过MediaStore API)
     * @param context Android上下文
     * @param lastScanTime 上次扫描时间
     * @return 扫描到的歌曲集合
     */
    public HashMap<String, SongInfo> scanMediaStore(Context context, long lastScanTime) {
        // A later row with the same path replaces the earlier entry; the map stays empty when no
        // row passes or the query fails.
        HashMap<String, SongInfo> songs = new HashMap<>();
        // MediaStore keeps DATE_MODIFIED in seconds since the epoch, so lastScanTime must also be
        // in seconds; 0 selects every row. DATE_MODIFIED is used only in the selection and is not
        // fetched.
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE
        };
        
        // 只扫描在上次扫描时间之后修改的歌曲
        String selection = MediaStore.Audio.Media.DATE_MODIFIED + ">" + lastScanTime;
     
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // No selection arguments or sort order are passed; query can return null, in which
            // case the loop is skipped and the empty map is returned.
            cursor = resolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    null,
                    null
            );

            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it past the end, so isAfterLast is true
                // at once and the loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // 读取歌曲信息
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    // Column indexes are looked up again for every row; MediaStore reports
                    // duration in milliseconds and it goes unchanged to both the short-song filter
                    // and buildSongInfo.
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));

                    // 过滤无效数据
                    if (!TextUtils.isEmpty(path)) {
                        // A row produces a song only if every nested check below passes; a failing
                        // check just falls through to moveToNext. The null tests in the tag
                        // condition come before the toLowerCase calls, so those calls never get a
                        // null string.
                        QFile file = new QFile(path);
                        // 文件存在性检查
                        if (file.exists()) {
                            // 目录有效性检查
                            if (FilterUtil.isDirValid(file.getParent())) {
                                // 格式支持检查
                                if (FilterUtil.isSupportType(path)) {
                                    // 缓存文件过滤
                                    if (!LocalMusicDataManager.getInstance().isOnlineBufferFile(path)) {
                                        // 大小过滤
                                        if (!LocalMusicDataManager.getInstance().isFilteredBySize(path, fileSize)) {
                                            // 时长过滤
                                            if (!LocalMusicDataManager.getInstance().filterShortSong(path, duration) && file.exists()
                                                    && !FilterUtil.isInBlackList(file.getParent())) {
                                                // 目录有效性检查
                                                if (FilterUtil.isDirValid(file.getParent())) {
                                                    // 隐藏目录过滤(NoMedia)
                                                    if (!FilterUtil.isFilterNomediaDir() || !FileScanUtil.isNoMediaDir(file.getParentFile().getFile())) {
                                                        // MediaStore tags are used unless a field is missing,
                                                        // the title starts with a non-letter or any field
                                                        // contains a placeholder. In that case the tags are
                                                        // parsed from the file itself.
                                                        ID3 id3;
                                                        // MediaStore元数据不可用时从文件解析
                                                        if (title == null || artist == null || album == null
                                                                || Id3Utils.isNonLetterInitial(title)
                                                                || Id3Utils.containsPlaceholder(artist.toLowerCase())
                                                                || Id3Utils.containsPlaceholder(album.toLowerCase())
                                                                || Id3Utils.containsPlaceholder(title.toLowerCase())) {
                                                            // 从文件解析元数据
                                                            id3 = Id3Utils.getID3ByPath(path);
                                                        } else {
                                                            // 使用MediaStore提供的元数据
                                                            id3 = new ID3();
                                                            // These tags don't end up on the song directly:
                                                            // buildSongInfo only checks them with hasUnknownTags
                                                            // to decide whether folder-based artist and album
                                                            // guessing is forced, while createFromPath parses
                                                            // the file again.
                                                            id3.setTitle(title);
                                                            id3.setArtist(artist);
                                                            id3.setAlbum(album);
                                                        }

                                                        // 构建歌曲信息
                                                        SongInfo songInfo = SongInfoBuilder.buildSongInfo(path, duration, id3);
                                                        // buildSongInfo returns null for an empty or
                                                        // dot-less path, or when creation throws; such files
                                                        // stay out of the map.
                                                        if (songInfo != null) {
                                                            songs.put(path, songInfo);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached for rejected rows as well, so each row is visited exactly once.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // An exception ends the scan early, but the songs collected so far are still returned.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return songs;
    }
}
