package lyric.engine.data;

/**
 * Text of a lyric to parse and the decryptor for encrypted text.
 */
public abstract class LyricSource {

    public final String text;
    public final LyricDecryptor decryptor;

    public LyricSource(String text, LyricDecryptor decryptor) {
        this.text = text;
        this.decryptor = decryptor;
    }

    public abstract LyricData parse(boolean encrypted);
}
