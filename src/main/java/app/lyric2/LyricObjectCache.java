/*
 * Keeps recently obtained LyricObject instances in a static list ordered oldest first, trimmed to
 * 50 before each insertion. A cached object for the same song is reused and moved to the end,
 * unless it was loaded from old-layout files, in which case it is released and replaced.
 */
package app.lyric2;

import com.tencent.qqmusic.core.song.SongInfo;

import java.util.ArrayList;

public class LyricObjectCache {

    private static ArrayList<LyricObject> objects = new ArrayList<LyricObject>();
    private final static int MAX_CACHE_OBJECT_COUNT = 50;

    /**
     * A new object is always built first to get its key; with pushIn false it is returned without
     * touching the cache.
     */
    public static LyricObject obtain(SongInfo songInfo,
                                     LyricCallback callback, boolean pushIn) {
        LyricObject object = new LyricObject(songInfo);

        if (pushIn) {
            for (int i = 0; i < objects.size(); i++) {
                LyricObject cached = objects.get(i);
                if (cached.isSameSong(object)) {
                    objects.remove(i);

                    // Objects loaded from old files are released and dropped, so the new object
                    // takes their place and loads afresh.
                    if (!cached.isFromOldFile()) {
                        cached.addCallback(callback);
                        objects.add(cached);
                        return cached;
                    }
                    cached.release();
                }
            }



            // Trims only down to 50 before adding, so the list holds up to 51 entries afterward.
            while (objects.size() > MAX_CACHE_OBJECT_COUNT) {
                LyricObject oldest = objects.remove(0);
                oldest.release();
            }
            objects.add(object);
        }
        object.addCallback(callback);
        return object;
    }
}
