/*
 * Stores one tj string per category, filled by setTjReport from numeric ids, and looks them up by
 * page path id through tjMap. tjMap holds the strings the fields referenced when it was built (all
 * empty), and reassigning a field does not change the map, so every change must be followed by
 * refreshTjMap to reach lookups.
 */
package app.player.state

import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Holds the tj report values and maps path ids to them.
 */
object TjReportHelper {


    private var defaultTj = ""

    private var searchTj = ""

    private var playlistTj = ""

    private var radioTj = ""

    private var videoTj = ""

    private var recognizeTj = ""

    /**
     * Two keys share each of playlistTj ("23", "296") and videoTj ("26", "1000011").
     */
    private var tjMap = mutableMapOf(
        "401" to defaultTj,
        "305" to searchTj,
        "23" to playlistTj,
        "296" to playlistTj,
        "735" to radioTj,
        "26" to videoTj,
        "1000011" to videoTj,
        "42800069" to recognizeTj
    )

    fun setTjReport(id: Int, tj : String) {
        // Unknown ids change no field but still refresh and log the map.
        when(id){
            30001 -> {
                searchTj = tj
            }
            2012 -> {
                playlistTj = tj
            }
            2018 -> {
                radioTj = tj
            }
            10040 -> {
                videoTj = tj
            }
            3001 -> {
                recognizeTj = tj
            }
            20001 -> {
                defaultTj = tj
            }
        }
        MLog.i("TjReportHelper", "$id - ${tj} - $tjMap")
        refreshTjMap()
        MLog.i("TjReportHelper", "$id - ${tj} - $tjMap")

    }

    fun getTjForId(id: Int): String{
        // Empty string for ids without an entry.
        val result = tjMap.get(id.toString())?:""
        MLog.i("TjReportHelper", "fromIdToTj: $id---$result")
        return result
    }

    fun getTjForPath(path: String): String {
        val paths = path.split(",")
        val lastId = if(paths.size>0 ){ paths[paths.size-1] } else {""}
        val secondLastId = if(paths.size>1 ){ paths[paths.size-2] } else {""}
        // E.g. "8,296,999": "999" is no key, so "296" yields playlistTj; a single-element path
        // with an unknown id gives an empty result.
        val result = if(tjMap.containsKey(lastId)){ tjMap.get(lastId)?:"" } else { tjMap.get(secondLastId)?:""}
        MLog.i("TjReportHelper", "fromPathToTj: $path---$result")
        return result
    }


    fun refreshTjMap() {
        tjMap["401"] = defaultTj
        tjMap["305"] = searchTj
        tjMap["23"] = playlistTj
        tjMap["296"] = playlistTj
        tjMap["735"] = radioTj
        tjMap["26"] = videoTj
        tjMap["1000011"] = videoTj
        tjMap["42800069"] = recognizeTj
    }

}
