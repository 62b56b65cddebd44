/*
 * Song record with an id, mid, name, optional reference, kind code and extras.
 */
package app.data.entity

class SongEntry(
    val songId: Long = 0,
    val mid: String = "",
    val name: String = "",
    val ref: ItemRef? = null,
    val kind: Int = 2,
    var extras: Map<String, Any?>? = null
)
