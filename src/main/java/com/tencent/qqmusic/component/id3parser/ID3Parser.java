package com.tencent.qqmusic.component.id3parser;

import com.tencent.qqmusic.component.id3parser.sourcereader.IAudioStream;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads title, artist and album: ID3v2 frames (then the ID3v1 tail) of MP3 files and the Vorbis
 * comments of FLAC files. Other formats give empty meta data. The source is opened for the read and
 * closed after it.
 */
public class ID3Parser {

    public MetaData getId3(Format format, IAudioStream source) throws IOException {
        MetaData data = new MetaData();
        source.open();
        try {
            if (format == Format.MP3) {
                readId3v2(source, 0, data);
                if (data.getTitle() == null) {
                    readId3v1(source, data);
                }
            } else if (format == Format.FLAC) {
                readFlac(source, data);
            }
        } finally {
            source.close();
        }
        return data;
    }

    private static byte[] readFully(IAudioStream source, long pos, int len) throws IOException {
        byte[] b = new byte[len];
        int done = 0;
        while (done < len) {
            int n = source.readAt(pos + done, b, done, len - done);
            if (n <= 0) {
                return null;
            }
            done += n;
        }
        return b;
    }

    private static void readId3v2(IAudioStream source, long pos, MetaData data) throws IOException {
        byte[] h = readFully(source, pos, 10);
        if (h == null || h[0] != 'I' || h[1] != 'D' || h[2] != '3') {
            return;
        }
        int version = h[3];
        int size = synchsafe(h, 6);
        byte[] body = readFully(source, pos + 10, size);
        if (body == null) {
            return;
        }
        int i = 0;
        int headerLen = version == 2 ? 6 : 10;
        while (i + headerLen <= body.length) {
            String id;
            int frameSize;
            if (version == 2) {
                id = new String(body, i, 3, StandardCharsets.ISO_8859_1);
                frameSize = ((body[i + 3] & 0xff) << 16) | ((body[i + 4] & 0xff) << 8) | (body[i + 5] & 0xff);
            } else {
                id = new String(body, i, 4, StandardCharsets.ISO_8859_1);
                frameSize = version == 4 ? synchsafe(body, i + 4) : readInt(body, i + 4);
            }
            if (id.charAt(0) == 0 || frameSize <= 0 || i + headerLen + frameSize > body.length) {
                break;
            }
            String text = null;
            if (id.startsWith("T")) {
                text = decodeText(body, i + headerLen, frameSize);
            }
            if ("TIT2".equals(id) || "TT2".equals(id)) {
                data.setTitle(text);
            } else if ("TPE1".equals(id) || "TP1".equals(id)) {
                data.setArtist(text);
            } else if ("TALB".equals(id) || "TAL".equals(id)) {
                data.setAlbum(text);
            }
            i += headerLen + frameSize;
        }
    }

    private static void readId3v1(IAudioStream source, MetaData data) throws IOException {
        long size = source.getSize();
        if (size < 128) {
            return;
        }
        byte[] t = readFully(source, size - 128, 128);
        if (t == null || t[0] != 'T' || t[1] != 'A' || t[2] != 'G') {
            return;
        }
        data.setTitle(latin(t, 3, 30));
        data.setArtist(latin(t, 33, 30));
        data.setAlbum(latin(t, 63, 30));
    }

    private static void readFlac(IAudioStream source, MetaData data) throws IOException {
        long pos = 0;
        byte[] magic = readFully(source, 0, 4);
        if (magic != null && magic[0] == 'I' && magic[1] == 'D' && magic[2] == '3') {
            byte[] h = readFully(source, 0, 10);
            pos = 10 + synchsafe(h, 6);
            magic = readFully(source, pos, 4);
        }
        if (magic == null || magic[0] != 'f' || magic[1] != 'L' || magic[2] != 'a' || magic[3] != 'C') {
            return;
        }
        pos += 4;
        boolean last = false;
        while (!last) {
            byte[] bh = readFully(source, pos, 4);
            if (bh == null) {
                return;
            }
            last = (bh[0] & 0x80) != 0;
            int type = bh[0] & 0x7f;
            int len = ((bh[1] & 0xff) << 16) | ((bh[2] & 0xff) << 8) | (bh[3] & 0xff);
            if (type == 4) {
                byte[] c = readFully(source, pos + 4, len);
                if (c != null) {
                    readVorbisComments(c, data);
                }
                return;
            }
            pos += 4 + len;
        }
    }

    private static void readVorbisComments(byte[] c, MetaData data) {
        int i = 0;
        int vendorLen = readIntLE(c, i);
        i += 4 + vendorLen;
        int count = readIntLE(c, i);
        i += 4;
        for (int k = 0; k < count && i + 4 <= c.length; k++) {
            int len = readIntLE(c, i);
            i += 4;
            if (len < 0 || i + len > c.length) {
                return;
            }
            String entry = new String(c, i, len, StandardCharsets.UTF_8);
            i += len;
            int eq = entry.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = entry.substring(0, eq).toUpperCase(java.util.Locale.ROOT);
            String value = entry.substring(eq + 1);
            if ("TITLE".equals(key)) {
                data.setTitle(value);
            } else if ("ARTIST".equals(key)) {
                data.setArtist(value);
            } else if ("ALBUM".equals(key)) {
                data.setAlbum(value);
            }
        }
    }

    private static String decodeText(byte[] b, int off, int len) {
        if (len < 1) {
            return null;
        }
        int enc = b[off];
        Charset cs;
        switch (enc) {
            case 1:
                cs = StandardCharsets.UTF_16;
                break;
            case 2:
                cs = StandardCharsets.UTF_16BE;
                break;
            case 3:
                cs = StandardCharsets.UTF_8;
                break;
            default:
                cs = StandardCharsets.ISO_8859_1;
        }
        String s = new String(b, off + 1, len - 1, cs);
        int zero = s.indexOf('\u0000');
        return (zero >= 0 ? s.substring(0, zero) : s).trim();
    }

    private static String latin(byte[] b, int off, int len) {
        String s = new String(b, off, len, StandardCharsets.ISO_8859_1);
        int zero = s.indexOf('\u0000');
        s = (zero >= 0 ? s.substring(0, zero) : s).trim();
        return s.isEmpty() ? null : s;
    }

    private static int synchsafe(byte[] b, int off) {
        return ((b[off] & 0x7f) << 21) | ((b[off + 1] & 0x7f) << 14) | ((b[off + 2] & 0x7f) << 7) | (b[off + 3] & 0x7f);
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static int readIntLE(byte[] b, int off) {
        if (off + 4 > b.length) {
            return -1;
        }
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
    }
}
