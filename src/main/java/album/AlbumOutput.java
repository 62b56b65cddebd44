package album;

/**
 * Where an album picture comes from (url) and the file it is saved to (type).
 */
public class AlbumOutput {

    public final String url;

    public final String type;

    public AlbumOutput(String url, String type) {
        this.url = url;
        this.type = type;
    }
}
