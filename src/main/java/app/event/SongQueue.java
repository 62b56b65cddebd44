/*
 * Groups a type code with parallel song and index arrays; timestamps is not set here and starts
 * null.
 */
package app.event;

import com.tencent.qqmusic.core.song.SongInfo;

public class SongQueue {
    public int type;
    public SongInfo[] songs;
    public int[] indexes;
    public long[] timestamps;

    public SongQueue(int type, int[] indexes, SongInfo[] songs) {
        this.type = type;
        this.indexes = indexes;
        this.songs = songs;
    }

}
