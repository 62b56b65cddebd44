/*
 * Describes a member's VIP state as flags, a level, expiry text, a yearly flag, a score and icons,
 * with EMPTY as the non-member default. Equality and hashing cover all eight constructor fields.
 * Nested VipIcon compares its id, url and size the same way, so two infos with equal icon lists
 * compare equal.
 */
package app.data.entity

/**
 * VIP 情报
 */
class VipInfo(
    // VIP 标识
    val vip: Boolean,
    // 超级 VIP 标识
    val svip: Boolean,
    // 会员等级
    val level: Int,
    // 会员到期日期
    val expire: String,
    val ffb: Boolean,
    // 年费会员标识
    val yearFlag: Int = 0,
    // 积分
    val score: Int = -1,
    // 会员图标
    val icons: List<VipIcon> = listOf()
) {
    /**
     * 包含普通 VIP 及超级 VIP 标识的任意 VIP
     * */
    val isAnyVip: Boolean
        get() = vip || svip

    /**
     * Icons are left out of the string form, although equals and hashCode use them.
     */
    override fun toString() = "vip:$vip, " +
            "svip:$svip, " +
            "level:$level, " +
            "expire:$expire, " +
            "yearFlag:$yearFlag, " +
            "score:$score, " +
            "ffb:$ffb"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VipInfo) return false

        if (vip != other.vip) return false
        if (svip != other.svip) return false
        if (level != other.level) return false
        if (expire != other.expire) return false
        if (ffb != other.ffb) return false
        if (yearFlag != other.yearFlag) return false
        if (score != other.score) return false
        if (icons != other.icons) return false

        return true
    }

    override fun hashCode(): Int {
        // Each boolean maps to 1 or 0, and every later field is folded in as 31 * result + value,
        // matching the fields checked in equals.
        var result = if (vip) 1 else 0
        result = 31 * result + (if (svip) 1 else 0)
        result = 31 * result + level
        result = 31 * result + expire.hashCode()
        result = 31 * result + (if (ffb) 1 else 0)
        result = 31 * result + yearFlag
        result = 31 * result + score
        result = 31 * result + icons.hashCode()
        return result
    }

    /**
     * VIP 图标
     */
    class VipIcon(
        val id: Int = 0,
        val url: String = "",
        val width: Int = 0,
        val height: Int = 0
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VipIcon) return false

            if (id != other.id) return false
            if (url != other.url) return false
            if (width != other.width) return false
            if (height != other.height) return false

            return true
        }

        override fun hashCode(): Int {
            // Starts from the id and folds in the url, width and height with the same factor of
            // 31.
            var result = id
            result = 31 * result + url.hashCode()
            result = 31 * result + width
            result = 31 * result + height
            return result
        }

        override fun toString(): String {
            return "Icon(id=$id, url=$url, width=$width, height=$height)"
        }
    }

    companion object {
        /**
         * A level of -1 and an empty expiry mark no membership, while yearFlag, score and icons
         * keep their defaults of 0, -1 and an empty list.
         */
        val EMPTY = VipInfo(false, false, -1, "", false)

        /**
         * 最大会员等级
         */
        const val MAX_LEVEL: Int = 8
    }
}
