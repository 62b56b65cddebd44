/*
 * Daily-news broadcast payload; Gson turns property names into its JSON keys.
 */
package app.intent

data class ResponseDailyNews(
    val firstThreeSongInfos: List<ExternalSongInfo>, 
    val mids: List<String>
)
