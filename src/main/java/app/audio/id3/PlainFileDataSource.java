/*
 * Reads a local file through DefaultFileStream, detects its audio type with FormatDetector and
 * turns that AudioType into the parser's Format, so one object serves both detection and tag
 * parsing. EncryptedFileDataSource extends it to decrypt what it reads, while getID3ByPath uses it
 * directly for plain files.
 */
package app.audio.id3;

import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.sourcereader.DefaultFileStream;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.File;
import java.io.IOException;

public class PlainFileDataSource extends DefaultFileStream implements IDataSource, FormatSource {

    public PlainFileDataSource(File file) {
        super(file);
    }

    @Override
    public Format getFormat() throws IOException {
        try {
            // Seven AudioType values map to a Format; any other value, or an exception during
            // detection, returns Format.UNKNOWN, and a null type throws inside the switch and is
            // caught the same way.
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
            MLog.e("FileInputStreamDataSource", "getFormat", e);
        }
        return Format.UNKNOWN;
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        return FormatDetector.getAudioType(this);
    }
}
