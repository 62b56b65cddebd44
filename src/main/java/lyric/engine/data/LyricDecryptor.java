package lyric.engine.data;

/**
 * Turns the stored (encrypted) lyric text into plain text; null when it cannot.
 */
public interface LyricDecryptor {
    String decrypt(String text);
}
