/*
 * Reads a file through PlainFileDataSource and decrypts each successful read in place with
 * PayProcessor.decrypt, keyed by the file position the read started at. When saveEnable is set,
 * saveToLocal also appends each decrypted buffer plus TRAILER to a dump file, for at most
 * buffersToSave reads.
 */
package app.audio.id3;

import helper.os.common.app.StoragePaths;

import com.tencent.qqmusic.business.musicdownload.vipdownload.PayProcessor;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class EncryptedFileDataSource extends PlainFileDataSource {
    // Marker written after each dumped buffer
    public static final byte[] TRAILER = {-1, -2, -1, -2, -1, -2, -1, -2};
    /**
     * Opened by the first dump and kept open across reads; the file sits in
     * StoragePaths.getDumpDir() under the source file's last path segment.
     */
    public FileOutputStream cacheStream;
    /**
     * Counts down once per dumped buffer; once it reaches 0, saveToLocal closes cacheStream
     * instead of writing.
     */
    public int buffersToSave = 30;
    public boolean saveEnable = false;

    public EncryptedFileDataSource(File file) {
        super(file);
    }

    @Override
    public int doReadAt(long currentCursor, long position, byte[] dst, int offset, int size) throws IOException {
        int read = super.doReadAt(currentCursor, position, dst, offset, size);
        // A non-positive count is returned unchanged, with no decryption and no dump.
        if (read <= 0) {
            MLog.i("EncryptStreamDataSource", "[doReadAt]: read fail");
            return read;
        }
        // decrypt takes an array and a length but no offset, so at offset 0 it works on dst
        // directly; otherwise the read bytes are copied to a temporary array starting at 0,
        // decrypted there and copied back.
        if (offset <= 0) {
            PayProcessor.decrypt((int) position, dst, read);
        } else {
            byte[] output = new byte[read];
            System.arraycopy(dst, offset, output, 0, read);
            PayProcessor.decrypt((int) position, output, read);
            System.arraycopy(output, 0, dst, offset, read);
        }
        // Only the bytes just read are dumped, e.g. offset 16 and read 100 copy dst[16..116).
        saveToLocal(Arrays.copyOfRange(dst, offset, offset + read));
        return read;
    }

    // Dumps the first decrypted buffers next to the storage dir when enabled
    public final void saveToLocal(byte[] data) {
        if (this.saveEnable) {
            try {
                if (this.buffersToSave > 0) {
                    if (this.cacheStream == null) {
                        // The dump file reuses the source name, e.g. /a/b/song.bin becomes <dump
                        // dir>/song.bin.
                        String path = this.file.getAbsolutePath();
                        String separator = File.separator;
                        String[] parts = path.split(separator);
                        this.cacheStream = new FileOutputStream(StoragePaths.getDumpDir() + separator + parts[parts.length - 1]);
                    }
                    this.cacheStream.write(data);
                    this.cacheStream.write(TRAILER);
                    this.cacheStream.flush();
                    this.buffersToSave--;
                    return;
                }
                this.cacheStream.close();
            } catch (Exception e) {
                MLog.e("EncryptStreamDataSource", "[saveFileToLocal]: ", e);
            }
        }
    }
}
