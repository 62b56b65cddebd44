/*
 * Describes a web action button whose type, content, dot flag, hidden flag and callback are filled
 * from the JSON keys named in @SerializedName, since their setters are private, while the bean's
 * identity rests only on the constructor key.
 */
package app.hybrid

import com.google.gson.annotations.SerializedName

class WebActionBtnBean(
    val defaulcalltKey: String = ""
) {
    // 类型
    @SerializedName("type")
    var type: String = ""
        private set

    // 按钮内容
    @SerializedName("content")
    var content: String = ""
        private set

    @SerializedName("needdot")
    var needDot: String = ""
        private set

    // 是否隐藏
    @SerializedName("hidden")
    var hidden: String = ""
        private set

    // 自定义回调
    @SerializedName("callback")
    var callback: String = ""
        private set

    /**
     * True once any of type, content, needDot or hidden is non-empty; a callback on its own does
     * not count.
     */
    fun hasAnyValue(): Boolean {
        return type.isNotEmpty() || content.isNotEmpty()
                || needDot.isNotEmpty() || hidden.isNotEmpty()
    }

    /**
     * Equality and hashCode both use only defaulcalltKey, so two beans with the same key but
     * different fields compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebActionBtnBean) return false

        return !(defaulcalltKey != other.defaulcalltKey)
    }

    override fun hashCode(): Int {
        return defaulcalltKey.hashCode()
    }

    override fun toString(): String {
        return "WebActionBtnBean(defaulcalltKey=$defaulcalltKey)"
    }
}
