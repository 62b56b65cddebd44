package lite.common.util.types;

/**
 * Names the play-log files that QQMusicUEConfig writes: each file name starts with this prefix.
 */
public class SupportedTypes {

    public static String getFileNamePrefix() {
        return "playlog";
    }
}
