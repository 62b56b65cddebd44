package app.music.base.token

/**
 * The access token of the phone maker's account as the account manager keeps it: the open id,
 * the token value and its lifetime in seconds (0 when unknown). empty stands for no token.
 */
data class AccessToken(
    val openId: String = "",
    val value: String = "",
    val expireTime: Long = 0
) {
    companion object {
        val empty = AccessToken()
    }
}
