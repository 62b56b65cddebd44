/*
 * Gson-mapped login credential for one music id, covering the login type, key, tokens, expiry and
 * account status. Equality and hashing use every field, so keys that differ only in a token are
 * distinct in sets and maps. The text form leaves out the key and both tokens.
 */
package com.tencent.qqmusiclite.entity

import com.google.gson.annotations.SerializedName

/**
 * music key info
 */
class MusicKey(
    @SerializedName("type")
    val type: Type,
    @SerializedName("music_id")
    val musicId: Long,
    @SerializedName("music_key")
    val musicKey: String,
    @SerializedName("open_id")
    val openId: String = "",
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("refresh_token")
    val refreshToken: String = "",
    @SerializedName("expire_time")
    val expireTime: Long = 0,
    @SerializedName("encrypt_uin")
    val encryptUin: String = "",
    @SerializedName("logoffStatus")
    val logoffStatus: Int = 0
) {
    /**
     * Gson writes and reads these by constant name by default, so renaming a constant changes the
     * stored form.
     */
    enum class Type {
        QQ, WX
    }

    /**
     * Every field takes part, so two keys for the same musicId differ once any token or the expiry
     * changes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicKey) return false

        if (type != other.type) return false
        if (musicId != other.musicId) return false
        if (musicKey != other.musicKey) return false
        if (openId != other.openId) return false
        if (accessToken != other.accessToken) return false
        if (refreshToken != other.refreshToken) return false
        if (expireTime != other.expireTime) return false
        if (encryptUin != other.encryptUin) return false
        if (logoffStatus != other.logoffStatus) return false

        return true
    }

    /**
     * Uses the same nine fields as equals, combined in order with the usual multiply-by-31 step,
     * so equal keys always hash alike. logoffStatus is already an Int, so it is added directly.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + musicId.hashCode()
        result = 31 * result + musicKey.hashCode()
        result = 31 * result + openId.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + expireTime.hashCode()
        result = 31 * result + encryptUin.hashCode()
        result = 31 * result + logoffStatus
        return result
    }

    override fun toString(): String {
        // musicKey, accessToken and refreshToken are left out, so printed or logged output does
        // not carry them.
        return "MusicKey(type=$type, musicId=$musicId, openId=$openId, expireTime=$expireTime, encryptUin=$encryptUin, logoffStatus=$logoffStatus)"
    }
}
