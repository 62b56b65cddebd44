/*
 * Holds the fixed list of field names that MvInfoQueryRepo.fetchMvInfo sends as the "required"
 * parameter of its batch video-info request.
 */
package app.factory

object VideoInfoFields {
    /**
     * Fields requested from the MV info CGI.
     */
    private val FIELD_NAMES = arrayListOf(
        "vid",  // 0
        "type",  // 1
        "sid",  // 2
        "cover_pic",  // 3
        "duration",  // 4
        "fileid",  // 5
        "filesize",  // 6
        "isfav",  // 7
        "msg",
        "video_switch",
        "name",
        "desc",
        "playcnt",
        "pubdate",
        "singers",
        "pay",
        "pay_info",
        "trace",
        "gmid",
        "extern_id",
        "definition_grade",
        "quality_level",
        "star_cnt",
        "is_star",
        "uploader_nick",
        "new_switch",
        "video_pay",
        "related_songs"
    )

    /**
     * Returns the same mutable list every time, so a caller that changes it alters every later
     * request.
     */
    val fieldNames: ArrayList<String>
        get() = FIELD_NAMES
}
