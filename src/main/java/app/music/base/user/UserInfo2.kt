package app.music.base.user

import android.graphics.drawable.Drawable

/**
 * The signed-in user as the My page and the account settings show it: the music account's nickname
 * and avatar, and the name of the bound device account.
 */
class UserInfo2 {
    var qqNickname: String? = null
    var miNickname: String? = null
    var qqAvatar: Drawable? = null

    /** The name shown for the user: the music account's nickname. */
    var nickName: String?
        get() = qqNickname
        set(value) {
            qqNickname = value
        }

    var avatar: Drawable?
        get() = qqAvatar
        set(value) {
            qqAvatar = value
        }

    /** The device account bound to the music account. */
    val boundAccountName: String?
        get() = miNickname
}
