package album;

/**
 * Told when an album task knows its picture.
 */
public interface AlbumListener {

    void onAlbumUpdated(AlbumTask task);
}
