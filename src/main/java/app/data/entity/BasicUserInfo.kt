/*
 * Nickname and avatar URL of a user, both defaulting to empty.
 */
package app.data.entity

data class BasicUserInfo(
    val nick: String = "",
    val avatarUrl: String = ""
)
