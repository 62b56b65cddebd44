package com.tencent.qqmusic.business.song.parser;

import com.tencent.qqmusic.core.find.SearchResultItemSongGson;
import com.tencent.qqmusic.core.song.SongInfo;

import song.mapper.SongInfoMapper2;

/**
 * A song hit of a search answer as a SongInfo: the hit is a SongInfoGson with search extras
 * (hotness, matched lyric, description) that the song itself does not keep.
 */
public class SearchSongInfoParser {

    /** Null for a null hit or one without id and type. */
    public static SongInfo parse(SearchResultItemSongGson item) {
        return SongInfoMapper2.convert(item);
    }
}
