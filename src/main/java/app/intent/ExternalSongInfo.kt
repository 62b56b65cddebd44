/*
 * Per-song summary copied from SongInfo into the daily-news broadcast JSON.
 */
package app.intent

data class ExternalSongInfo(
    val mid: String, 
    val albumUrl: String, 
    val songName: String, 
    val singerName: String
)
