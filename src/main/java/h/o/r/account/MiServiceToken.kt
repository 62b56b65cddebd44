/*
 * Holds the three credentials of one service login; EMPTY has blank strings in every field.
 */
package h.o.r.account

data class MiServiceToken(
    val unionId: String,
    val accessToken: String,
    val serviceToken: String,
) {
    companion object {
        val EMPTY = MiServiceToken("", "", "")
    }
}
