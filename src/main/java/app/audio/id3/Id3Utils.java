/*
 * Reads title, album and artist tags for a local path or an Android Uri and fills blank or default
 * fields from the file name. getID3ByPath and getID3ByUri pick a plain, encrypted or
 * content-resolver source; parseFormat opens it to detect the container and then closes it;
 * readId3 reads tags with MediaMetadataRetriever for OGG or with the shared ID3_PARSER otherwise.
 * readId3 then runs needsFix and fixID3. Failures are logged, giving a partly filled ID3, or null
 * for a null path or Uri.
 */
package app.audio.id3;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.ID3Parser;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.sourcereader.IAudioStream;
import com.tencent.qqmusic.core.song.ID3;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.HanziToPinyin;
import com.tencent.qqmusiccommon.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Id3Utils {
    /**
     * Substrings that containsPlaceholder treats as a meaningless title.
     */
    public static final String[] PLACEHOLDER_TITLES = {"<unknown>", "<undefined>", "track_name"};
    /**
     * One parser instance shared by every readId3 call.
     */
    public static final ID3Parser ID3_PARSER = new ID3Parser();
    /**
     * Accumulates the milliseconds spent in isNonLetterInitial across all calls.
     */
    public static long pinyinCostMs = 0;
    public static long totalCostMs = 0;

    public static void fixID3(String filePath, ID3 id3) {
        MLog.i("ID3ParserUtil", "[fixID3] path=" + filePath);
        if (!TextUtils.isEmpty(filePath)) {
            // The base name lies between the last '/' and the last '.', e.g. /a/b/Title-Artist.mp3
            // gives Title-Artist; with no such '.', substring throws and readId3 catches it.
            String baseName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
            String[] parts = TextUtils.split(baseName, "-");
            // Only names that split into exactly 2 or 4 dash parts are used; any other count skips
            // straight to the default-title step.
            if (parts != null && (parts.length == 2 || parts.length == 4)) {
                // Position of each field in the file name depends on the app that downloaded it
                int titleIndex = 2;
                int artistIndex = 0;
                // Defaults are artist part 0, title part 2 and no album; an index of -1 turns that
                // field off.
                int albumIndex = -1;
                // The first pattern reads title-artist, the second adds album from part 1, the
                // third group takes title from part 1, and any other directory turns off title and
                // artist.
                if (filePath.contains("KuwoMusic/music")) {
                    titleIndex = 0;
                    artistIndex = 1;
                } else if (filePath.contains("Baidu_music/download")) {
                    albumIndex = 1;
                } else if (filePath.contains("kgmusic/download") || filePath.contains("ttpod/song") || filePath.contains("DUOMI/down")) {
                    titleIndex = 1;
                } else {
                    MLog.i("ID3ParserUtil", "[fixID3] unknown path: " + filePath);
                    artistIndex = -1;
                    titleIndex = -1;
                }
                // A field is replaced only when its index fits the split and its current value is
                // blank or the default unknown text; e.g. under the second pattern, "Artist-Album"
                // (2 parts) skips title index 2 but sets artist from part 0 and album from part 1.
                if (titleIndex >= 0 && "".equals(id3.getTitle()) && titleIndex < parts.length) {
                    id3.setTitle(parts[titleIndex]);
                }
                if (artistIndex >= 0 && artistIndex < parts.length && "未知歌手".equals(id3.getArtist())) {
                    id3.setArtist(parts[artistIndex]);
                }
                if (albumIndex >= 0 && albumIndex < parts.length && "未知专辑".equals(id3.getAlbum())) {
                    id3.setAlbum(parts[albumIndex]);
                }
            }
        }
        try {
            // Separately from the split, a title the ID3 reports as default becomes the whole base
            // name; errors here are only logged.
            if (id3 != null && id3.isDefaultTitle()) {
                id3.setTitle(filePath.substring(filePath.lastIndexOf('/') + 1, filePath.lastIndexOf('.')));
            }
        } catch (Exception e) {
            MLog.e("id3 set default title", e);
        }
    }

    public static ID3 getID3ByUri(final Context context, Uri uri) {
        //获取id3信息
        ID3 id3 = null;
        if (uri == null) {
            return null;
        }

        MLog.i("ID3ParserUtil", "[getID3(uri)] enter. uri: " + uri);

        String scheme = uri.getScheme();
        // file: Uris are read as plain paths.
        if ("file".equals(scheme)) {
            return getID3ByPath(uri.getPath());
        }

        // content: Uris are read through the ContentResolver; the resolved path, or the Uri path
        // when none is found, is used only for the OGG retriever and for fixing tags.
        if ("content".equals(scheme)) {
            String path = getFilePathFromUri(context, uri);
            if (TextUtils.isEmpty(path)) {
                path = uri.getPath();
            }

            MLog.i("ID3ParserUtil", "[getID3(uri)] use ContentResolver. filePath: " + path);

            final ContentResolver resolver = context.getContentResolver();
            try {

                // The opener lets InputStreamDataSource reopen the Uri whenever it must go back;
                // encryption is judged from the Uri path, not the resolved path.
                InputStreamDataSource inputStreamDataSource = new InputStreamDataSource(new InputStreamDataSource.StreamOpener() {
                    @Override
                    public InputStream openStream() throws IOException {
                        return resolver.openInputStream(uri);
                    }
                }, FileConfig.isEncryptFile(uri.getPath()));
                id3 = Id3Utils.readId3(Id3Utils.parseFormat(inputStreamDataSource), inputStreamDataSource, path);

            } catch (Exception e) {
                MLog.e("ID3ParserUtil", "[getID3(uri)] failed!", e);
            }

            return id3;
        }

        // Any other scheme, including a null one, falls back to treating the Uri path as a file
        // path.
        return getID3ByPath(uri.getPath());
    }

    public static ID3 getID3ByPath(String fileName) {
        //获取id3信息
        if (fileName == null) {
            return null;
        }
        ID3 id3Readingid3 = null;


        // The choice between decrypting and plain reading rests only on FixeConfig.isEncryptFile
        // for this path; both sources share PlainFileDataSource's type, so readId3 handles them
        // alike.
        boolean isEncryptFile = FileConfig.isEncryptFile(fileName);

        try {
            File file = new File(fileName);
            PlainFileDataSource dataSource = isEncryptFile
                    ? new EncryptedFileDataSource(file)
                    : new PlainFileDataSource(file);


            id3Readingid3 = readId3(parseFormat(dataSource), dataSource, fileName);
        } catch (Exception e) {
            MLog.e("ID3ParserUtil", "[getID3(fileName)] failed!", e);
        }
        return id3Readingid3;
    }

    /**
     * Reads the _data column of the first row; returns an empty string when there is no cursor, no
     * row or no such column, and closes the cursor in every case.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"_data"};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                boolean hasRow = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("_data");
                if (hasRow && columnIndex >= 0) {
                    return cursor.getString(columnIndex);
                }
                return "";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return "";
    }

    public static boolean containsPlaceholder(String text) {
        String[] placeholders = PLACEHOLDER_TITLES;
        for (String placeholder : placeholders) {
            // Substring match, so "track_name_01" also counts.
            if (text.contains(placeholder)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only when the alpha of the pinyin form is non-null and not "#"; a null alpha
     * or "#" gives true, and both paths add the elapsed time to pinyinCostMs.
     */
    public static boolean isNonLetterInitial(String text) {
        // 记录函数开始时间
        long startTime = System.currentTimeMillis();

        String alpha = Util.getAlpha(HanziToPinyin.getPinYin(text));

        if (alpha != null) {
            boolean code;
            code = (alpha.compareToIgnoreCase("#") != 0);

            if (code) {
                // 计算函数结束时间
                long endTime = System.currentTimeMillis();
                pinyinCostMs += endTime - startTime;
                return false;
            }
        }
        // 计算函数结束时间
        long endTime = System.currentTimeMillis();
        pinyinCostMs += endTime - startTime;
        return true;
    }

    /**
     * True for a non-null ID3 whose title is empty or whose artist or album equals the default
     * unknown text; a null title does not count as empty.
     */
    public static boolean needsFix(ID3 id3) {
        return (id3 != null) && (("".equals(id3.getTitle())) || "未知歌手".equals(id3.getArtist())
                || "未知专辑".equals(id3.getAlbum()));
    }

    /**
     * Opens the source only to detect its format and closes it in every case; an open or detection
     * failure gives Format.UNKNOWN, and close errors are logged, not thrown.
     */
    public static Format parseFormat(FormatSource source) {
        try {
            source.open();
            return source.getFormat();
        } catch (Exception e) {
            MLog.e("ID3ParserUtil", "parseFormat", e);
            return Format.UNKNOWN;
        } finally {
            try {
                source.close();
            } catch (Exception e) {
                MLog.e("ID3ParserUtil", "parseFormat", e);
            }
        }
    }

    public static ID3 readId3(Format format, IAudioStream source, String path) {
        ID3 id3 = new ID3();
        try {
            // For OGG the retriever reads the file at path directly, so source is not used, and
            // the retriever is released even if extraction throws.
            if (format == Format.OGG) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(path);
                    id3.setTitle(mediaMetadataRetriever.extractMetadata(7));
                    id3.setAlbum(mediaMetadataRetriever.extractMetadata(1));
                    id3.setArtist(mediaMetadataRetriever.extractMetadata(2));
                } finally {
                    mediaMetadataRetriever.release();
                }
            } else {
                // Every other format, UNKNOWN included, goes to the shared parser reading from
                // source.
                MetaData id3Readed = ID3_PARSER.getId3(format, source);
                id3.setTitle(id3Readed.getTitle());
                id3.setAlbum(id3Readed.getAlbum());
                id3.setArtist(id3Readed.getArtist());
            }
        } catch (Exception e) {
            MLog.e("ID3ParserUtil", "[getID3(fileName)] failed!", e);
        }

        // 尝试修复
        try {
            boolean needsFix = Id3Utils.needsFix(id3);
            if (needsFix) {
                Id3Utils.fixID3(path, id3);
            } else {
                MLog.i("ID3ParserUtil", "[getID3] not fix file=" + path + " id3=" + id3);
            }
        } catch (Exception e) {
            MLog.i("ID3ParserUtil", "[getID3] failed to fixID3!", e);
        }

        MLog.i("ID3ParserUtil", "[getID3(fileName)] enter. fileName=" + path + " id3=" + id3);

        return id3;
    }

}
