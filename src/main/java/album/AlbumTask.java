package album;

import android.text.TextUtils;

import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusiccommon.appconfig.albumPic.AlbumUrlBuilder;

/**
 * Works out, on its own thread, the large cover of the key's album and the file for it, then tells
 * the listener. A song with no cover URL gives no HD picture.
 */
public class AlbumTask extends Thread {

    public final AlbumKey albumKey;

    public final AlbumListener listener;

    private volatile AlbumOutput hdPic;

    public AlbumTask(AlbumKey albumKey, AlbumListener listener) {
        super("AlbumTask");
        this.albumKey = albumKey;
        this.listener = listener;
    }

    @Override
    public void run() {
        String url = AlbumUrlBuilder.getAlbumPic(albumKey.song, AlbumUrlBuilder.PIC_SIZE_LARGE);
        if (!TextUtils.isEmpty(url)) {
            hdPic = new AlbumOutput(url, AlbumConfig.getAlbumPathHD(albumKey.song));
        }
        listener.onAlbumUpdated(this);
    }

    /** Null until run has found a cover URL. */
    public AlbumOutput getHdPic() {
        return hdPic;
    }
}
