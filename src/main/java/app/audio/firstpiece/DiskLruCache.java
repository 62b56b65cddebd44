/*
 * Entries live on disk as plain files named key.index with no journal. An entry exists only while
 * all valueCount of its files exist, and its recency is the files' modification time, which get
 * refreshes. Edits write key.index.tmp files, and commit renames them over the live ones and then
 * trims. open removes leftover temporary files and trims once, so files from earlier runs count
 * toward maxSize.
 */
package app.audio.firstpiece;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A size-bounded file cache of the first pieces of songs: each key holds valueCount files in one
 * folder. An edit writes to temporary files and becomes visible on commit; when the folder grows
 * past maxSize, the entries used least recently are removed.
 */
public final class DiskLruCache implements Closeable {
    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Set by close and delete; containsKey, get and edit then throw IllegalStateException, while
     * snapshots and editors already handed out do not check it.
     */
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                // A .tmp file found here belongs to an edit that was never committed, so it could
                // never become visible.
                if (f.getName().endsWith(TMP)) {
                    f.delete();
                }
            }
        }
        cache.trimToSize();
        return cache;
    }

    /**
     * trimToSize recovers the key by cutting the name at its last dot, so keys may contain dots
     * but must be valid file names.
     */
    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public synchronized boolean containsKey(String key) {
        checkNotClosed();
        for (int i = 0; i < valueCount; i++) {
            if (!file(key, i).exists()) {
                return false;
            }
        }
        return true;
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        // An entry with any index file missing reads as absent.
        if (!containsKey(key)) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            // Every file gets the same new time, which moves the whole entry to the newest end of
            // trimToSize's order; this is how a read counts as use.
            f.setLastModified(now);
            ins[i] = new FileInputStream(f);
        }
        // The caller owns these streams and closes them through Snapshot.close.
        return new Snapshot(ins);
    }

    public synchronized Editor edit(String key) {
        checkNotClosed();
        return new Editor(key);
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    /**
     * Closes the cache and removes all its files.
     */
    public synchronized void delete() throws IOException {
        close();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Example: maxSize 100, a.0 is 60 bytes and oldest, a.1 is 10 and b.0 is 50. The total is 120,
     * so a.0 comes first and removes a.0 and a.1; the size drops to 50 and the loop stops.
     */
    private synchronized void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        List<File> list = new ArrayList<>();
        for (File f : files) {
            if (!f.getName().endsWith(TMP)) {
                size += f.length();
                list.add(f);
            }
        }
        if (size <= maxSize) {
            return;
        }
        // Oldest modification time first, so entries least recently read or committed go first.
        Collections.sort(list, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : list) {
            if (size <= maxSize) {
                break;
            }
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            String key = dot > 0 ? name.substring(0, dot) : name;
            // All indexes of the key are deleted together so no entry is left partly present.
            // Files of a key already removed are later found missing and subtract nothing.
            for (int i = 0; i < valueCount; i++) {
                File part = file(key, i);
                if (part.exists()) {
                    size -= part.length();
                    part.delete();
                }
            }
        }
    }

    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            // index runs from 0 to valueCount - 1.
            return ins[index];
        }

        @Override
        public void close() {
            // A failure to close one stream is ignored so that the rest still get closed.
            for (InputStream in : ins) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        private File tmp(int index) {
            return new File(directory, key + "." + index + TMP);
        }

        /**
         * Data written here stays invisible to get and containsKey until commit renames it.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(tmp(index));
        }

        public void commit() throws IOException {
            // Holding the cache's lock keeps get, containsKey and trimToSize from seeing the
            // renames half done.
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File t = tmp(i);
                    File f = file(key, i);
                    // Every index must have been written; if one is missing, all temporary files
                    // of the edit are deleted.
                    if (!t.exists()) {
                        abort();
                        throw new IOException("value " + i + " of " + key + " was not written");
                    }
                    f.delete();
                    if (!t.renameTo(f)) {
                        abort();
                        throw new IOException("cannot commit " + key);
                    }
                }
                // The committed files carry the newest times, so the trim removes older entries
                // before them.
                trimToSize();
            }
        }

        public void abort() {
            // Only the temporary files go; values of the key already committed stay.
            for (int i = 0; i < valueCount; i++) {
                tmp(i).delete();
            }
        }
    }
}
