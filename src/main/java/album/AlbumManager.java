package album;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.appconfig.AlbumConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the cover pictures of a song's album. The HD cover is looked up by an AlbumTask; until it
 * is known getHdAlbum returns null, and each added handler gets message 0 once the task ends.
 */
public class AlbumManager implements AlbumListener {
    private final List<Handler> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, AlbumOutput> hdCovers = new ConcurrentHashMap<>();
    private final Set<String> loading = ConcurrentHashMap.newKeySet();

    public void addListener(Handler handler) {
        if (!listeners.contains(handler)) {
            listeners.add(handler);
        }
    }

    /** The known HD cover of key, or null while it is looked up. force looks it up again. */
    public AlbumOutput getHdAlbum(AlbumKey key, boolean force) {
        AlbumOutput output = force ? null : hdCovers.get(key.key);
        if (output == null && loading.add(key.key)) {
            new AlbumTask(key, this).start();
        }
        return output;
    }

    /**
     * The small cover of key, worked out at once from the song; null when the song has no cover
     * URL. With fetchHd the HD cover is looked up too, as getHdAlbum does.
     */
    public AlbumOutput getMiniAlbum(AlbumKey key, boolean force, boolean fetchHd) {
        if (fetchHd) {
            getHdAlbum(key, force);
        }
        String url = AlbumConfig.getAlbumUrlMini(key.song);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new AlbumOutput(url, AlbumConfig.getAlbumPathMini(key.song.getAlbum(), key.song.getSinger()));
    }

    @Override
    public void onAlbumUpdated(AlbumTask task) {
        AlbumOutput output = task.getHdPic();
        if (output != null) {
            hdCovers.put(task.albumKey.key, output);
        }
        loading.remove(task.albumKey.key);
        for (Handler handler : listeners) {
            handler.sendEmptyMessage(0);
        }
    }
}
