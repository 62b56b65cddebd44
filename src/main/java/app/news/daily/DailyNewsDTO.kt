/*
 * Gson-mapped daily payload holding the song list and the tab list.
 */
package app.news.daily

import com.google.gson.annotations.SerializedName

data class DailyNewsDTO(
        @SerializedName("song_list")
        val songList: List<Song>,
        @SerializedName("tab_list")
        val tabList: List<Tab>
)
