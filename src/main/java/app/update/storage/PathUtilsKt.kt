/*
 * Appends the file separator unless already present, e.g. "a/b" becomes "a/b/".
 */
package app.update.storage

import java.io.File

private val separator = File.separator

fun String.withTrailingSeparator() = if(!this.endsWith(separator)) this+ separator else this
