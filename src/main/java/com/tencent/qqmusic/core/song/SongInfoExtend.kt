/*
 * Maps a song's singer list to and from flat database columns, with one entry per singer in each
 * column: ids, uins, mids and picture mids are joined with commas, and titles and names with
 * slashes. The read path rebuilds Singer objects from a Cursor row, the write path fills
 * ContentValues, and entries line up by position across the columns. Both are @Synchronized
 * top-level functions, so they share one lock on the file class and never run at the same time.
 */
package com.tencent.qqmusic.core.song

import android.content.ContentValues
import android.database.Cursor
import com.tencent.qqmusiccommon.util.Util4Common

const val TAG = "SongInfoExtend"
private const val MULTI_SINGERS_SPLIT_CHAR = ","
private const val MULTI_SINGERS_NAME_SPLIT_CHAR = "/"

@Synchronized
fun readSingersFromCursor(
    cursor: Cursor,
    songInfo: SongInfo
) {
    try {
        // The list is cleared first, so if anything below throws, the song is left with no
        // singers.
        songInfo.singers.clear()
        val singers = mutableListOf<Singer>()
        // Each column is optional: a missing column (index -1) yields null, which the steps below
        // treat like a blank value.
        val str_id = cursor.getColumnIndex("longadd1").let {
            if (it == -1) return@let null
            cursor.getString(it)
        }
        val str_title = cursor.getColumnIndex("singername").let {
            if (it == -1) return@let null
            cursor.getString(it)
        }
        val str_uin = cursor.getColumnIndex("albumUrl").let {
            if (it == -1) return@let null
            cursor.getString(it)
        }
        val str_mid = cursor.getColumnIndex("songstring11").let {
            if (it == -1) return@let null
            cursor.getString(it)
        }
        val str_name = cursor.getColumnIndex("original_singer").let {
            if (it == -1) return@let null
            cursor.getString(it)
        }
        val str_p_mid = cursor.getColumnIndex("singer_p_mid").let {
            if (it == -1) return@let null
            cursor.getString(it)
        }

        // Only the id column decides how many singers exist. A blank or absent id column still
        // yields one singer with id 0.
        if (str_id.isNullOrBlank()) {
            val singer = Singer()
            singer.id = 0
            singers.add(singer)
        } else {
            val split = str_id.split(
                MULTI_SINGERS_SPLIT_CHAR
            )
            for (i in split) {
                val singer = Singer()
                // An id that is not a number becomes 0 but still takes its slot, so the columns
                // that follow stay aligned by position.
                try {
                    singer.id = i.toLong()
                } catch (e: NumberFormatException) {
                    singer.id = 0
                } finally {
                    singers.add(singer)
                }
            }
        }

        // The remaining columns fill singers by position, and entries past the singer count are
        // dropped. For example, ids "12,34" with titles "A/B/C" give two singers titled A and B.
        if (!str_uin.isNullOrBlank()) {
            val split = str_uin.split(
                MULTI_SINGERS_SPLIT_CHAR
            )
            for (i in split.indices) {
                if (i < singers.size) {
                    singers[i].uin = split[i]
                }
            }
        }

        if (!str_title.isNullOrBlank()) {
            val split =
                str_title.split(MULTI_SINGERS_NAME_SPLIT_CHAR)
            for (i in split.indices) {
                if (i < singers.size) {
                    singers[i].title = split[i]
                }
            }
        }

        if (!str_mid.isNullOrBlank()) {
            val split = str_mid.split(
                MULTI_SINGERS_SPLIT_CHAR
            )
            for (i in split.indices) {
                if (i < singers.size) {
                    singers[i].mid = split[i]
                }
            }
        }

        if (!str_name.isNullOrBlank()) {
            val split =
                str_name.split(MULTI_SINGERS_NAME_SPLIT_CHAR)
            for (i in split.indices) {
                if (i < singers.size) {
                    singers[i].name = split[i]
                }
            }
        }

        if (!str_p_mid.isNullOrBlank()) {
            val split = str_p_mid.split(
                MULTI_SINGERS_SPLIT_CHAR
            )
            for (i in split.indices) {
                if (i < singers.size) {
                    singers[i].picMid = split[i]
                }
            }
        }
        // The song's list is replaced only after every column has parsed. Any exception is
        // swallowed silently.
        songInfo.singers = singers
    } catch (ex: Exception) {
    }
}

@Synchronized
fun writeSingersToValues(songInfo: SongInfo, contentValues: ContentValues) {
    try {
        // No valid singer (none, or a local song's singer without id, -1) means the existing
        // columns are not overwritten, so the song keeps its singer name.
        if (songInfo.singers.none { it?.isValid() == true }) {
            return
        }
        // A separator goes in before each non-null singer after the first, even an invalid one, so
        // an invalid singer leaves an empty slot. For example, ids 1, invalid, 3 write "1,,3" and
        // titles "A//C".
        var isFirst = true
        val str_id = StringBuilder()
        val str_title = StringBuilder()
        val str_uin = StringBuilder()
        val str_mid = StringBuilder()
        val str_name = StringBuilder()
        for (singer in songInfo.singers) {
            if (singer == null) {
                continue
            }
            if (!isFirst) {
                str_title.append(MULTI_SINGERS_NAME_SPLIT_CHAR)
                str_id.append(MULTI_SINGERS_SPLIT_CHAR)
                str_uin.append(MULTI_SINGERS_SPLIT_CHAR)
                str_mid.append(MULTI_SINGERS_SPLIT_CHAR)
                str_name.append(MULTI_SINGERS_NAME_SPLIT_CHAR)
            } else {
                isFirst = false
            }
            if (singer.isValid()) {
                singer.title?.let {
                    // Only the title passes through parseHighLight. The name column stores
                    // originName, which is the raw name.
                    str_title.append(Util4Common.parseHighLight(it).parsedText)
                }
                str_id.append(singer.id)
                str_uin.append(singer.uin)
                str_mid.append(singer.mid)
                str_name.append(singer.originName)
            }
        }
        // All puts come after the loop, so an exception thrown while building the strings leaves
        // contentValues unchanged.
        contentValues.put("singername", str_title.toString())
        contentValues.put("longadd1", str_id.toString())
        contentValues.put("albumUrl", str_uin.toString())
        contentValues.put("songstring11", str_mid.toString())
        contentValues.put("original_singer", str_name.toString())
    } catch (ex: Exception) {
    }
}
