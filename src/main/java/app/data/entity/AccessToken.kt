/*
 * Pairs an open ID with an access token and its expiry time.
 */
package app.data.entity

data class AccessToken(
    val openID: String,
    val accessToken: String,
    val expireTime: Long,
) {
    companion object {
        val EMPTY = AccessToken("", "", 0L)
    }
}
