/*
 * Holds a user session's uid, sid and user IP under Gson field names, and compares sessions by
 * value across all three fields. A session counts as valid only when its uid is non-empty and
 * differs from the placeholder uid that DEFAULT uses.
 */
package app.data.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class Session2(uid: String = "UnknownUserId", sid: String = "", userIP: String = "") {

    @SerializedName("uid")
    val uid: String

    @SerializedName("sid")
    val sid: String

    @SerializedName("userip")
    val userIP: String

    val isValid: Boolean
        get() = !TextUtils.isEmpty(uid) && uid != DEFAULT_UID

    init {
        this.uid = uid
        this.sid = sid
        this.userIP = userIP
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Session2) return false

        if (uid != other.uid) return false
        if (sid != other.sid) return false
        if (userIP != other.userIP) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + sid.hashCode()
        result = 31 * result + userIP.hashCode()
        return result
    }

    override fun toString(): String {
        return "Session(uid=$uid, sid=$sid, userIP=$userIP)"
    }

    companion object {
        private const val DEFAULT_UID = "UnknownUserId"

        /**
         * Built with all defaults, so DEFAULT.isValid is false.
         */
        val DEFAULT = Session2()
    }

}
