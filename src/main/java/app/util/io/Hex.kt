package app.util.io

val HEX_DIGITS = "0123456789abcdef".toCharArray()

/**
 * 将字节数组转换为十六进制字符串。
 *
 * 例如：
 * ```
 * val hex = byteArrayOf(0x1A, 0x2B).toHex() // 返回 "1a2b"
 * ```
 *
 * @return 字节数组对应的十六进制字符串表示。
 */
fun encodeHex(data: ByteArray): String {
    // 每个字节转换成两个十六进制字符，因此容量预设为 data.size * 2
    val hexChars = StringBuilder(data.size * 2)
    data.forEach { byte ->
        val high = (byte.toInt() shr 4) and 0xF
        val low = byte.toInt() and 0xF
        hexChars.append(HEX_DIGITS[high])
        hexChars.append(HEX_DIGITS[low])
    }

    // The output is lowercase; an empty array gives "".
    return hexChars.toString()
}

fun ByteArray.toHex(): String = encodeHex(this)
