/*
 * Named, numbered group of ranking lists, where each nested TopList carries its cover, listen
 * counts, top songs and an update tip.
 */
package app.data.entity

data class TopListGroup(
    val name: String,
    val id: Int,
    val topList: List<TopList>
) {

    data class TopList(
        val id: Int,
        val title: String,
        val cover: String,
        val description: String,
        val listenNum: Long,
        val totalNum: Int,
        val topSong: List<SongEntry>,
        val updateTip: String
    )

    companion object {
        const val MAX_COUNT: Int = 8
    }
}
