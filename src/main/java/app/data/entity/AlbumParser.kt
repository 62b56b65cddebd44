/*
 * Reads album fields out of a JSON response through the inherited reader and builds an Album from
 * them. The path list lives in the companion object and is shared by every instance. Init
 * registers that list with the reader. Each key field is the index of its path in that list, so
 * parseAlbum relies on init having set the paths first.
 */
package app.data.entity

import com.tencent.qqmusiccommon.util.parser.JsonResponse
import com.tencent.qqmusiccommon.util.parser.Response2
import com.tencent.qqmusiclite.entity.Album

class AlbumParser : JsonResponse() {
    // Indices into parsePaths
    var keyAlbumId: Int
    val keyAlbumName: Int
    val keySingerId: Int
    val keySingerName: Int
    val keyPic: Int
    val keySongNum: Int
    val keyPubTime: Int
    val keyStatus: Int
    val keyOrderTime: Int
    val keyAlbumMid: Int

    init {
        // Only the first instance builds the array, and later instances reuse the shared one.
        if (parsePaths == null) {
            parsePaths = arrayOf("albumid", "albumname", "singerid", "singername", "pic", "songnum", "pubtime", "status", "ordertime", "albummid")
        }
        keyAlbumId = 0
        keyAlbumName = 1
        keySingerId = 2
        keySingerName = 3
        keyPic = 4
        keySongNum = 5
        keyPubTime = 6
        keyStatus = 7
        keyOrderTime = 8
        keyAlbumMid = 9
        reader.setParsePath(parsePaths)
    }

    fun parseAlbum(): Album {
        // seconds to milliseconds
        val time = Response2.decodeLong(reader.getResult(keyPubTime), 0) * 1000
        val albumId = Response2.decodeLong(reader.getResult(keyAlbumId), 0)
        val mid = reader.getResult(keyAlbumMid)
        val title = Response2.decodeBase64(reader.getResult(keyAlbumName))
        val cover = reader.getResult(keyPic)
        val songCount = Response2.decodeInteger(reader.getResult(keySongNum), 0)
        // Only the id, mid, name, publish time, cover and song count go into the Album.
        return Album(
            id = albumId,
            mid = mid,
            name = title,
            publishTime = time,
            pmid = cover,
            songNum = songCount
        )
    }

    companion object {
        var parsePaths: Array<String>? = null
    }
}
