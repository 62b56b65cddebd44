/*
 * Display model for one shelf card. Every field has a default, so callers name only what they
 * fill, and only extras can be reassigned.
 */
package h.o.r.p0.shelf

import app.player.event.PlayEvent2
import app.player.event.SongEvent

class Card(
    val id: String = "",
    val kind: Int = 0,
    val spanX: Int = 0,
    val spanY: Int = 0,
    val flags: Int = 0,
    val title: String = "",
    val subtitle: String = "",
    val coverUrl: String = "",
    val target: SongEvent? = null,
    val action: PlayEvent2? = null,
    var extras: Map<String, Any>? = null,
    val order: Int = 0
)
