/*
 * Finds audio on the device through MediaStore and the file system, and keeps the scan record
 * table's filter directories in step with the local song directories. querySongByPath reads one
 * MediaStore audio row through queryMediaStore and turns it into a SongScanInfo.
 * getSupportedAudioExtensions builds the list of extensions to scan from the platform's media file
 * type table plus SupportedTypes.extraTypes. syncFilterPaths merges the table's filter directory
 * map with the local directory map from LocalSongManager, then writes updated counts and deletes
 * dead directories. appContext, set by programStart, is the context syncFilterPaths hands to
 * ScanRecordTable.
 */
package app.media.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.qqmusic.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.data.db.ScanRecordTable;
import com.tencent.qqmusic.data.entity.FilterDirInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioRecognition;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.util.MutableInteger;
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo;

import app.res.InstanceManager;
import app.localalbum.scanner.NativeFileScanner;
import app.localalbum.scanner.ScannerUtils;
import app.media.scan.scanner.SupportedTypes;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This manager gets file/directory information of songs on the disk and in
 * MediaStore. And syncs FilterPaths used to filter certain folders/files.
 *
 * @see app.media.scan.MediaScanController
 */
public class MediaScannerManager extends InstanceManager {

    /**
     * Shared instance, created by getInstance when null and cleared by programStart.
     */
    public static MediaScannerManager instance;
    public static Context appContext;
    /**
     * Wrapped in an ArrayList so the list can grow or shrink, which the fixed-size Arrays.asList
     * view would not allow.
     */
    public static List<String> excludedDirNames = new ArrayList(Arrays.asList(
            "cache", "readmode", "breakpad", "avatar"));
    /**
     * Filled by getSupportedAudioExtensions with the platform's extension-to-file-type map; stays
     * null if that reflection fails before the assignment.
     */
    public static HashMap<String, Object> fileTypeMap;

    public static String[] pathProjection = new String[] {
            MediaStore.Files.FileColumns.DATA
    };
    public static String[] dateProjection = new String[] {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED
    };
    /**
     * Column order matters: querySongByPath reads artist at 1, album at 2, title at 3, duration at
     * 4 and _ID at 5, while DATA at 0 is not read because the path is already known.
     */
    public static String[] songProjection = new String[] {
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media._ID
    };

    public boolean autoScanEnabled = true;
    public MediaScanController controller = null;
    public String lastScanPath = "";
    public long lastScanTime = 0;
    public long lastCheckTime = 0;
    public ArrayList<String> pendingPaths = null;
    public final String noMediaMarker = ".nomedia";

    /**
     * Looks up the MediaStore audio row whose DATA column equals path exactly and builds a
     * SongScanInfo from it; returns null when no row matches, the resolver is missing or reading
     * throws.
     */
    public static SongScanInfo querySongByPath(Context contxt, String path) {
        Cursor cur = null;
        try {
            cur = MediaScannerManager.queryMediaStore(contxt,
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaScannerManager.songProjection,
                    MediaStore.Audio.Media.DATA + "=?",
                    new String[] { path },
                    null);
            // A null cursor comes from queryMediaStore when there is no resolver or the provider
            // throws UnsupportedOperationException; a false moveToFirst means no row matched. Only
            // the first matching row is used.
            if (cur == null || !cur.moveToFirst()) {
                return null;
            }

            SongScanInfo song = new SongScanInfo();
            song.setArtist(cur.getString(1));
            song.setAlbum(cur.getString(2));
            song.setTitle(cur.getString(3));
            song.setDuration(cur.getLong(4));
            song.setId(cur.getInt(5));
            // The caller's path is stored rather than column 0, so the result echoes the string
            // that was searched for.
            song.setFilePath(path);
            return song;
        } catch (Exception e) {
            MLog.e("MediaScannerManager", e);
            return null;
        } finally {
            // Closing in finally also covers the no-row return and the exception path.
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Synchronized so two callers cannot both see null and build separate instances; the instance
     * is passed to InstanceManager.setInstance with 0xb on every call, not only the first.
     */
    public static synchronized void getInstance() {
        if (MediaScannerManager.instance == null) {
            instance = new MediaScannerManager();
        }
        InstanceManager.setInstance(instance, 0xb);
    }

    /**
     * Collects the upper-case extensions from MediaFile.sFileTypeMap whose
     * mime type mentions audio or ogg, then adds the extra supported types.
     *
     * @return A list of audio file extensions that should be scanned.
     */
    public static ArrayList<String> getSupportedAudioExtensions() {

        final ArrayList<String> result = new ArrayList<String>();
        // Any failure in this block, such as the class or field being absent, lands in a catch and
        // leaves result holding whatever was added so far before the extra types are appended.
        try {
            // Access to android.media.MediaFile via reflection
            Class mediaFileClass = Class.forName("android.media.MediaFile");
            // sFileTypeMap is a static field, so it is read with field.get(null) after
            // setAccessible.
            Field field = mediaFileClass.getDeclaredField("sFileTypeMap");
            field.setAccessible(true);
            MediaScannerManager.fileTypeMap = (HashMap<String, Object>)field.get(null);

            // Each map value is an object whose mimeType field is read by reflection; a key mp3
            // with mime type audio/mpeg would be added as MP3.
            for (String extension : MediaScannerManager.fileTypeMap.keySet()) {

                Object fileType = MediaScannerManager.fileTypeMap.get(extension);
                Field mimeField = fileType.getClass().getDeclaredField("mimeType");
                mimeField.setAccessible(true);
                String mimeType = (String)mimeField.get(fileType);

                // contains audio type or contains ogg
                if (mimeType.contains("audio") || mimeType.contains("ogg")) {
                    result.add(extension.toUpperCase());
                }

            } // extension fields loop end

        } catch (Exception e) {
            MLog.e("MediaScannerManager", e);
        } catch (UnsatisfiedLinkError ex) {
            MLog.e("MediaScannerManager", ex);
        }

        // Extra types are added only if not already present; contains compares exact strings, so
        // an extra type dedupes against the upper-cased entries only when its case matches.
        for (String extraType : SupportedTypes.extraTypes) {
            if (!result.contains(extraType))
                result.add(extraType);
        }

        return result;
    }

    /**
     * Thin wrapper over ContentResolver.query that returns null instead of throwing when the
     * context has no resolver or the provider throws UnsupportedOperationException; other
     * exceptions propagate, and the caller owns and closes the returned cursor.
     */
    public static Cursor queryMediaStore(Context context, Uri provider,
            String[] projection,
            String whereString,
            String[] selectionArgs,
            String sortBy) {
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            return resolver.query(provider, projection, whereString, selectionArgs, sortBy);
        } catch (UnsupportedOperationException ex) {
            return null;
        }

    }

    /**
     * Clears the instance so that it is created anew, and keeps the app context.
     *
     * @param context App context
     */
    public static void programStart(Context context) {
        // Clearing the instance makes the next getInstance build a new one.
        MediaScannerManager.instance = null;
        appContext = context;
    }

    public MediaScanController getController() {
        return this.controller;
    }

    public void setController(MediaScanController controller) {
        this.controller = controller;
    }

    /**
     * Syncs FilterPaths with the local directories (StorePaths): updates song
     * counts of known directories, adds the remaining local directories, and
     * deletes filter paths that no longer exist or hold no audio files.
     */
    public void syncFilterPaths() {
        final ScanRecordTable table = new ScanRecordTable(appContext);
        // Keys are LocalSongInfo entries whose parent path names a directory; values are
        // MutableInteger song counts. Matched entries are removed as the loop runs, so what
        // remains afterwards is the set of directories not yet in the filter table.
        Map storePaths = LocalSongManager.get().getLocalDirMap(true);
        MLog.d("MediaScannerManager", "[syncFilterPaths] storePaths.size:" + storePaths.size());
        String path;
        int num;
        // Directory path to FilterDirInfo; entries are changed in place and written back in full
        // at the end.
        final HashMap filterPaths = table.getFilterDirInfoMap();
        // Holds path strings, not FileInfo objects, for the directories to delete from the table.
        final List fileInfos = new ArrayList();

        for (Object filterPath : filterPaths.entrySet()) {
            path = (String)((Map.Entry)filterPath).getKey();
             num = ((FilterDirInfo)((Map.Entry)filterPath).getValue()).getSongCount();
             boolean isFind = false;
             Map.Entry hit = null;

            // Every store entry is checked without breaking, so if several LocalSongInfo keys
            // share this parent path the last one becomes the hit.
            for (Object storePath : storePaths.entrySet()) {

                MLog.d("MediaScannerManager", "map.getKey().getParentPath():" +
                        ((LocalSongInfo)((Map.Entry)storePath).getKey()).getParentPath());
                MLog.d("MediaScannerManager", "path:" + path);

                // If we find the value the path in FilterPaths is associated with
                // in StorePaths, set entries obtained from FilterPaths to that,
                // otherwise make a prune list to delete paths we don't want anymore.
                if (((LocalSongInfo)((Map.Entry)storePath).getKey()).
                        getParentPath().equals(path)) {
                    isFind = true;
                    hit = (Map.Entry)storePath;
                }
            }


            String filePath;

            // Known directory: copy the store's song count into the filter entry when they differ,
            // e.g. a stored count of 3 and a local count of 5 sets songCount to 5.
            if (isFind && hit != null) {

                if (storePaths.get(hit.getKey()) != null) {
                    if (num != ((MutableInteger)storePaths.get(hit.getKey())).get()) {
                        ((FilterDirInfo)filterPaths.get(path)).songCount =
                        ((MutableInteger)storePaths.get(hit.getKey())).get();
                    }

                    // Removing the matched key keeps the final loop from adding this directory
                    // again as a new FilterDirInfo; this is allowed here because the outer loop
                    // iterates filterPaths, not storePaths.
                    storePaths.remove(hit.getKey());
                } else {

                    MLog.e("MediaScannerManager", "storePaths value is null key is " +
                            hit.getKey().toString());
                }

            } else if (!new QFile(path).exists()) {
                // Not among local songs and gone from disk, so the directory is queued for
                // deletion.
                fileInfos.add(path);
            } else {

                // Check all audio files and remove from FilterPaths
                // if there are no qualifying audio files.
                final ArrayList files = new ArrayList();
                // Otherwise the directory is rescanned directly: a file counts when ScannerUtils
                // accepts its type and either its path contains qmc or AudioRecognition reports an
                // audio format from its extension.
                final ArrayList fileInfo =
                        NativeFileScanner.scanDirsAndFilesInDir(path);
                MLog.d("MediaScannerManager", "[syncFilterPaths] fileinfos.size:" +
                        fileInfo.size());
                if (!fileInfo.isEmpty()) {
                    for (Object value : fileInfo) {
                        filePath = ((FileInfo)value).getFilePath();
                        final boolean isSupportedType = ScannerUtils.
                                isSupportedType(filePath);
                        if (isSupportedType) {
                            MLog.d("MediaScannerManager", "[syncFilterPaths]"
                                            + " filePath:" + filePath);
                            try {
                                // matches needs the whole string to fit, so the leading and
                                // trailing .* make this true for qmc anywhere in the path,
                                // directory names included.
                                if (filePath.matches(".*qmc.*")) {
                                    files.add(value);
                                } else {
                                    final AudioFormat.AudioType format =
                                            AudioRecognition.
                                                    recognitionAudioFormatByExtensions(filePath);
                                    if (AudioFormat.isAudioType(format)) {
                                        files.add(value);
                                    }
                                }
                            } catch (Exception e) {
                                // A file whose format check throws is skipped with a log line
                                // instead of ending the sync.
                                MLog.d("MediaScannerManager", "[syncFilterPaths]"
                                        + e.getMessage());
                            }
                        }
                    }
                }

                // A nonzero count replaces songCount, e.g. 4 qualifying files gives 4; zero queues
                // the directory for deletion.
                if (files.size() != 0) {
                    ((FilterDirInfo)filterPaths.get(path)).songCount = files.size();
                } else {
                    fileInfos.add(path);
                }
            } // end else

        } // filterPaths loop end


        Map.Entry song;
        Set set = storePaths.entrySet();
        // Remaining store entries are local directories with no match above; each is put in with
        // its song count, replacing any entry that already has the same path.
        for (Object storePath : set) {
            song = (Map.Entry)storePath;
            path = ((LocalSongInfo)song.getKey()).getParentPath();
            num = ((MutableInteger)song.getValue()).get();
            filterPaths.put(path, new FilterDirInfo(path, 0, num));
        }

        // Updates are written before deletions, and a path queued for deletion is still in
        // filterPaths, so it also goes through updateFilterDirInfos first.
        table.updateFilterDirInfos(new ArrayList(filterPaths.values()));
        table.deleteFilterPaths(fileInfos);
    }

}
