/*
 * Builds a paged search string from the shared mutable keyword, and returns an empty string for a
 * blank keyword.
 */
package app.ui.theme

object SearchUriBuilder {
    var keyword: String = "keyboard"

    fun buildUri(page: Int = 1): String {
        if (keyword.isBlank()) {
            return ""
        }
        return when {
            page <= 1 -> "search.android.${keyword}"
            else -> "more.android.${keyword}"
        }
    }
}
