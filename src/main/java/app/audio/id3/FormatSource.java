/*
 * An openable, closeable audio source that reports its detected container Format.
 */
package app.audio.id3;

import com.tencent.qqmusic.component.id3parser.Format;

import java.io.Closeable;
import java.io.IOException;

public interface FormatSource extends Closeable {
    void open() throws IOException;

    Format getFormat() throws IOException;
}
