/*
 * Closed hierarchy of player events, so a when over PlayEvent2 can be exhaustive; subclasses are
 * plain classes, so equality is by identity.
 */
package app.player.event

import app.data.entity.SongEntry

sealed class PlayEvent2 {

    /**
     * position defaults to 0 and is the only var here, so it can change after construction.
     */
    class PlaylistEvent(val id: Int, val songs: List<SongEntry>, var position: Long = 0): PlayEvent2()
    class SeekEvent(val position: Long): PlayEvent2()

    class SongDetailsEvent(val vid: String, val title: String, val singer: String): PlayEvent2()

    class StopEvent(): PlayEvent2()
    class PauseEvent(): PlayEvent2()
    class ProgressEvent(val position: Long): PlayEvent2()
    class DurationEvent(val duration: Long): PlayEvent2()
    class VolumeEvent(val volume: Int): PlayEvent2()
    class PlaySongEvent(val song: SongEntry): PlayEvent2()
    class SongMidEvent(val mid: String): PlayEvent2()

}
