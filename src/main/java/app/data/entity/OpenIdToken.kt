package app.data.entity

/**
 * The open id and access token that the music service hands out for a partner login, with the
 * partner id the request was made for (null when none was given). empty stands for no token.
 */
data class OpenIdToken(
    val openId: String,
    val accessToken: String,
    val partnerId: String?
) {
    companion object {
        val empty = OpenIdToken("", "", null)
    }
}
