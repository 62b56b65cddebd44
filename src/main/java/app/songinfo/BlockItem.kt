/*
 * Mutable holder for one block: a type that defaults to 1, ids, a picture, a description and two
 * buttons, each with an id, url and name.
 */
package app.songinfo

data class BlockItem(
        var type: Int = 1,
        var showId: Int = 0,
        var aid: String? = null,
        var pic: String? = null,
        var desc: String? = null,
        var btnId: Int = 0,
        var btnUrl: String? = null,
        var btnName: String? = null,
        var btn2Id: Int = 0,
        var btn2Url: String? = null,
        var btn2Name: String? = null
)
