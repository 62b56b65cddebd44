/*
 * Id and display name of one tab on the local music page.
 */
package h.o.r.p0.localmusic

data class LocalMusicTab(
    val id: Int,
    val name:String
)
