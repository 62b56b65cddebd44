/*
 * Records a binding result code with partner and open IDs, plus profile fields that default to
 * empty strings.
 */
package app.data.entity

data class AccountBinding(
    val code: Int,
    val partnerId: String,
    val openId: String,
    val nick: String = "",
    val avatarUrl: String = "",
    val uin: String = "",
    val encryptedUin: String = "",
) {
    companion object {
        val EMPTY = AccountBinding(-1, "", "")
    }
}
