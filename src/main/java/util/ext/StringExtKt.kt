package util.ext

/**
 * 截断字符串到指定长度。
 */
fun String.truncate(length: Int): String {
    // For example, "abcdef".truncate(3) gives "abc"; a negative length makes substring throw.
    return if (this.length >= length) this.substring(0, length) else this
}
