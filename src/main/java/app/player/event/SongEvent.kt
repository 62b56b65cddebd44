/*
 * Two song events; SongListEvent keeps its id private, so only its songs are readable.
 */
package app.player.event

sealed class SongEvent {
    class IdEvent(val id: Long): SongEvent()

    class SongListEvent(private val id: Long, val songs: List<SongItem>): SongEvent() {
        class SongItem(val songName: String, val singer: String)
    }
}
