package app.lyric.load.listener;

import java.util.ArrayList;

import app.lyric.current.LyricLoadManager;
import lyric.engine.data.LyricData;

/**
 * Told by LyricLoadManager about the lyric of the current song: the loaded lyric and its
 * translation, a failure code, the candidates found by a search, whether lyric time runs, and the
 * lyric position.
 */
public interface LyricListener {
    void onLoadSuccess(LyricData lyric, LyricData trans, int type);

    void onLoadOther(String msg, int code);

    void onSearchSuccess(ArrayList<LyricLoadManager.ListLyricLoader> list);

    void onLyricStart(boolean started);

    void onLyricSeek(long position);
}
