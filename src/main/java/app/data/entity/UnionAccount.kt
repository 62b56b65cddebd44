/*
 * Pairs two nicknames with an optional avatar drawable and gives the pair value semantics through
 * hand-written equals, hashCode and toString.
 */
package app.data.entity

import android.graphics.drawable.Drawable

class UnionAccount(
    val qqNickname: String,
    val miNickname: String,
    val qqAvatar: Drawable?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnionAccount) return false

        if (qqNickname != other.qqNickname) return false
        if (miNickname != other.miNickname) return false
        // Drawable does not override equals, so this compares by reference unless a subclass
        // overrides it.
        if (qqAvatar != other.qqAvatar) return false

        return true
    }

    override fun hashCode(): Int {
        var result = qqNickname.hashCode()
        result = 31 * result + miNickname.hashCode()
        // A null avatar contributes 0 to the hash.
        result = 31 * result + (qqAvatar?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UnionAccount(qqNickname=$qqNickname, miNickname=$miNickname, qqAvatar=$qqAvatar)"
    }


}
