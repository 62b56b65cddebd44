package app.player.callbacks

/**
 * One related-song row. Text colours and the playing icon are plain ints read by the row layout.
 */
data class RelativeSongInfo(
    val index: Int,
    val songName: String,
    val singerName: String,
    val isVipIconVisible: Boolean,
    val isPlayingIcon: Int,
    val songNameTextColor: Int,
    val singerNameTextColor: Int,
    val picUrl: ImageCover,
    val songId: Long,
)
