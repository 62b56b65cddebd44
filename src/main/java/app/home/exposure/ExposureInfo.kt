/*
 * Carries exposure-report fields for a shown card; EMPTY's actionId -1 means nothing to report.
 */
package app.home.exposure

data class ExposureInfo(
    val actionId: Int,
    val from: String = "",
    val contentId: String = "",
    val contentType: String = "",
    val isGuest: Int = 1,
    val extra: Map<String, Any>? = null,
) {
    companion object {
        val EMPTY = ExposureInfo(actionId = -1)
    }
}
