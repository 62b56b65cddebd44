/*
 * Open ID and token pair with an app ID that can be reassigned.
 */
package app.data.entity

data class OpenIDToken(
    val openID: String,
    val token: String,
    var appID: String
) {
    companion object {
        val EMPTY = OpenIDToken("", "", "")
    }
}
