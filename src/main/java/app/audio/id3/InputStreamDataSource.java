/*
 * Presents a forward-only InputStream from a StreamOpener as a positioned audio source for format
 * detection and tag parsing. doOpen gets a fresh stream and records available() as totalSize;
 * forward moves skip ahead, while backward moves close, reopen and skip from the start. With
 * decryptEnable set, each read is decrypted by PayProcessor.decrypt keyed by its start position.
 * getFormat maps the detector's AudioType onto the parser's Format, falling back to UNKNOWN.
 */
package app.audio.id3;

import com.tencent.qqmusic.business.musicdownload.vipdownload.PayProcessor;
import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.sourcereader.IAudioStream;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamDataSource extends IAudioStream implements IDataSource, FormatSource {
    /**
     * Called on every open, and backward moves rely on it returning a stream that starts at byte
     * 0.
     */
    public final StreamOpener opener;
    public boolean decryptEnable = false;
    public InputStream stream;
    /**
     * doSeek derives the current position as totalSize minus available(), so it depends on this
     * value taken at open.
     */
    public long totalSize;

    public interface StreamOpener {
        InputStream openStream() throws IOException;
    }

    public InputStreamDataSource(StreamOpener opener, boolean decryptEnable) {
        this.opener = opener;
        this.decryptEnable = decryptEnable;
    }

    @Override
    public void doClose() throws IOException {
        InputStream inputStream = this.stream;
        if (inputStream != null) {
            inputStream.close();
        }
    }

    @Override
    public void doOpen() throws IOException {
        this.stream = this.opener.openStream();
        InputStream inputStream = this.stream;
        if (inputStream == null) {
            throw new IOException("failed to create stream!");
        }
        this.totalSize = (long) inputStream.available();
    }

    @Override
    public int doReadAt(long currentCursor, long position, byte[] dst, int offset, int size) throws IOException {
        // A backward read reopens and skips from 0; e.g. cursor 500 and position 100 reopen and
        // skip 100, and the forward branch below is not taken because 100 is less than 500.
        if (currentCursor > position) {
            MLog.i("InputStreamDataSource", "[readAt] re-create a input stream to seek to " + position);
            close();
            open();
            if (position > 0) {
                long skip = skip(position);
                // A negative skip result is passed back as the read result.
                if (skip < 0) {
                    return (int) skip;
                }
            }
        }
        // A forward read skips only the gap, e.g. cursor 100 and position 300 skip 200.
        if (position > currentCursor) {
            long skipped = skip(position - currentCursor);
            if (skipped < 0) {
                return (int) skipped;
            }
        }
        int read = this.stream.read(dst, offset, size);
        if (this.decryptEnable && read > 0) {
            // As in EncryptedFileDataSource, a non-zero offset is decrypted through a temporary
            // array because decrypt takes no offset.
            if (offset <= 0) {
                PayProcessor.decrypt((int) position, dst, read);
            } else {
                byte[] output = new byte[read];
                System.arraycopy(dst, offset, output, 0, read);
                PayProcessor.decrypt((int) position, output, read);
                System.arraycopy(output, 0, dst, offset, read);
            }
        }
        return read;
    }

    @Override
    public void doSeek(long position) throws IOException {
        // Current position derived from how much of the stream is left
        long totalPos = this.totalSize - this.stream.available();
        long bytesLeft = 0;

        // E.g. totalSize 1000 with 600 available means position 400: seeking to 100 reopens and
        // skips 100, seeking to 700 skips 300. Unlike doReadAt, a short skip here throws
        // IOException.
        if (totalPos > position) {
            MLog.i("InputStreamDataSource", "[seek] re-create a input stream to seek to " + position);
            close();
            open();
            if (position > 0) {
                long skip = skip(position);
                if (skip != position) {
                    throw new IOException("failed to seek: skip returns: " + skip);
                }
            }
        }

        if (position > totalPos) {
            bytesLeft = position - totalPos;
            long skipped = skip(bytesLeft);
            if (skipped != bytesLeft) {
                throw new IOException("failed to seek: skip returns: " + skipped + ", expect: " + bytesLeft);
            }
        }
    }

    @Override
    public long doSkip(long count) {
        return Util4File.skip(this.stream, count);
    }

    @Override
    public long getSize() throws IOException {
        return this.totalSize;
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        return FormatDetector.getAudioType(this);
    }

    @Override
    public Format getFormat() throws IOException {
        try {
            // Seven AudioType values have a matching Format; any other value or a detection
            // exception returns Format.UNKNOWN.
            switch (getAudioType()) {
                case MP3:
                    return Format.MP3;
                case M4A:
                    return Format.M4A;
                case FLAC:
                    return Format.FLAC;
                case APE:
                    return Format.APE;
                case WAV:
                    return Format.WAV;
                case WMA:
                    return Format.WMA;
                case OGG:
                    return Format.OGG;
                default:
            }
        } catch (Exception e) {
            MLog.e("InputStreamDataSource", "getFormat", e);
        }
        return Format.UNKNOWN;
    }
}
