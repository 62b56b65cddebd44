/*
 * Shortens strings for display.
 */
package search.result.viewmodel

/**
 * Strings of maxLength or more are cut and suffixed: with the default, a 25-char string becomes 20
 * chars plus "...".
 */
fun String.ellipsize(maxLength: Int = 20): String {
    return if (length >= maxLength) take(maxLength) + "..." else this
}
