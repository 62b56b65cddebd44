/*
 * Turns a LocalSongInfo into a picture URL through AlbumUrlBuilder, using the singer picture mid
 * for type 0 and the album mid for type 1. One shared instance is reached through getInstance.
 */
package app.localmusic.scan;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.albumPic.AlbumUrlBuilder;
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Builds singer or album picture urls for local songs from their mids
public class LocalSongImage {
    public final Map<String, String> imageUrlCache = new ConcurrentHashMap<>();
    public LocalSongImage() {}

    /**
     * The nested holder is initialised on the first getInstance call, so the instance is created
     * lazily, and the JVM's class-initialisation rules keep it to one instance across threads.
     */
    public static class Holder {
        public static final LocalSongImage instance = new LocalSongImage();
    }

    public static LocalSongImage getInstance() {
        return Holder.instance;
    }

    /**
     * Returns an empty string, never null, when the type is neither 0 nor 1 or when the needed mid
     * is empty. Both builders are called with 0 as their second argument.
     */
    public String getImageUrl(LocalSongInfo info, int type) {
        String url = "";
        if (type == 0 && !TextUtils.isEmpty(info.getSingerPicMid())) {
            url = AlbumUrlBuilder.getSingerPic(info.getSingerPicMid(), 0);
            MLog.d("LocalSongImage", "[matchByMid] singer, key:" + info.getSingerPicMid() + " url:" + url);
        } else if (type == 1 && !TextUtils.isEmpty(info.getAlbumPMid())) {
            url = AlbumUrlBuilder.getAlbumPic(info.getAlbumPMid(), 0);
            MLog.d("LocalSongImage", "[matchByMid] album, key:" + info.getAlbumPMid() + " url:" + url);
        }
        return url;
    }
}
