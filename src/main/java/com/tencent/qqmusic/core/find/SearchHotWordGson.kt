/*
 * Gson model for one business tab of hot searches, used as a value in the business map of
 * SearchHotWordRespGson. It carries the tab's Chinese name, a track list id, its hot word items, a
 * hot key time kept as a raw string and song entries.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.core.song.SongInfo
import java.util.concurrent.CopyOnWriteArrayList

class SearchHotWordGson {
    /**
     * 标签中文名
     */
    @SerializedName("tabname_cn")
    var tabCnName: String? = null

    /**
     * 歌曲列表ID
     */
    @SerializedName("track_list_id")
    var trackListId: String? = null

    /**
     * 热搜词
     */
    @SerializedName("vec_hotkey")
    var hotWordItems: List<SearchHotWordItemGson>? = null

    /**
     * 热搜词时间
     */
    @SerializedName("hotkey_time")
    var hotKeyTime: String? = null
    /**
     * Song entries from the track_info key stay in their parsed Gson form here.
     */
    @SerializedName("track_info")
    var songListGson: List<SearchResultItemSongGson>? = null
    private var mSongList: CopyOnWriteArrayList<SongInfo> = CopyOnWriteArrayList()
}
