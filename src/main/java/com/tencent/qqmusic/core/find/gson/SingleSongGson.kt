/*
 * Gson model that wraps one song's info under the "songInfo" JSON key.
 */
package com.tencent.qqmusic.core.find.gson

import com.google.gson.annotations.SerializedName

data class SingleSongGson(@SerializedName("songInfo") val songInfoGson: SongInfoGson)
