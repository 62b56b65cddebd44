// Stands in for the music service's audio files: a sine-tone WAV per song, as long as the song,
// written at start-up, so that song URLs point at files that play. 8 kHz 16-bit mono is 16,000
// bytes a second, about the 128 kbit/s the player reckons a standard-quality file's positions by.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class Wav {

    static final int RATE = 8000;

    private Wav() {
    }

    /** Bytes of a 16-bit mono WAV of the given length. */
    static long size(int seconds) {
        return 44L + (long) seconds * RATE * 2;
    }

    /** A sine tone of the given length; the pitch follows the song's mid, so songs sound apart. */
    static byte[] sine(String mid, int seconds) {
        double hz = 220 + Math.floorMod(mid.hashCode(), 440);
        int samples = seconds * RATE;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / RATE) * 8000));
        }
        return b.array();
    }

    /** A one-colour PNG for any picture URL. */
    static byte[] png(String key) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (key.hashCode() & 0x7F7F7F);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
