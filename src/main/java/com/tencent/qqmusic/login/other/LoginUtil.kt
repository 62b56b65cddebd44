/*
 * Stateless helpers used around login: hex encoding of bytes in upper case and in lower case,
 * ISO-8859-1 slicing, zlib inflation of payloads, MD5 digests, battery percentage, screen size, a
 * digit check and parsing of ASCII hex text into bytes. Most failures are logged or swallowed and
 * turn into null, 0 or "" instead of being thrown.
 */
package com.tencent.qqmusic.login.other

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.DisplayMetrics
import com.tencent.qqmusic.login.business.RLog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.util.Locale
import java.util.regex.Pattern
import java.util.zip.DataFormatException
import java.util.zip.Inflater

object LoginUtil {

    const val TAG = "LoginUtil";

    /**
     * Each byte becomes two uppercase hex characters, high nibble first. The byte is sign-extended
     * by toInt, so the mask after ushr is needed: 0xAB (-85) becomes 0xFFFFFFAB, which shifts to
     * 0x0FFFFFFA, masks to 0xA, and gives "AB".
     */
    fun byteArrayToHex(byteArray: ByteArray): String { // 首先初始化一个字符数组，用来存放每个16进制字符
        val hexDigits: CharArray? = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'); // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））

        val resultCharArray: CharArray = CharArray(byteArray.size * 2)

        var index = 0;

        byteArray.forEach {
            resultCharArray[index++] = hexDigits!![(it.toInt().ushr(4)) and 0xf]

            resultCharArray[index++] = hexDigits[it.toInt() and 0xf]
        }

        return String(resultCharArray);
    }

    /**
     * Returns null unless the range offset to offset+dateLen lies inside bytes. With size 5 and
     * offset 3, a length of 2 works and 3 gives null. ISO-8859-1 maps each byte to one char from 0
     * to 255.
     */
    fun bytesToAscii(bytes:ByteArray?, offset:Int, dateLen:Int): String?{
        if(bytes == null || bytes.isEmpty() || offset < 0 || dateLen <= 0 || offset >= bytes.size || bytes.size - offset < dateLen) {
            return null;
        }
        val allBytes = ByteArray(dateLen)
        //bytes要复制的字节数组,offset起始位置,allBytes要复制的目标数组,0目标数组的起始索引,dateLen要复制的数组元素的数量
        System.arraycopy(bytes, offset, allBytes, 0, dateLen)

        var ascii:String? = null;
        try {
            ascii = String(allBytes, Charsets.ISO_8859_1)
        } catch (e: UnsupportedEncodingException) {
            RLog.e(TAG, " E : $e")
        }
        return ascii;
    }

    /**
     * Lower-case counterpart of byteArrayToHex: the masked value is zero-padded, so 0x0A gives
     * "0a". Null or empty input gives "".
     */
    fun bytesToHexString(src: ByteArray?): String {
        val stringBuilder = StringBuilder("")
        if (src == null || src.isEmpty()) {
            return ""
        }
        for (i in src.indices) {
            val v = src[i].toInt() and 0xFF
            val hv = Integer.toHexString(v)
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }
        return stringBuilder.toString()
    }

    /**
     * Inflates zlib data in 1024-byte chunks until the stream reports finished. Any exception,
     * including truncated data, is logged and gives null.
     */
    fun decompress(data: ByteArray): ByteArray? {
        var output: ByteArray? = null
        val decompresser = Inflater()
        decompresser.reset()
        decompresser.setInput(data)
        val o = ByteArrayOutputStream(data.size)
        try {
            val buf = ByteArray(1024)
            while (!decompresser.finished()) {
                val i = decompresser.inflate(buf)
                // No output while the inflater still needs input or a dictionary means the data
                // stopped early. Without this check the loop would never end.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw DataFormatException("incomplete compressed data")
                }
                o.write(buf, 0, i)
            }
            output = o.toByteArray()
        } catch (e: Exception) {

            RLog.e(TAG, " E : $e")
        } finally {

            try {
                o.close()
            } catch (e: IOException) {

                RLog.e(TAG, " E : $e")
            }
        }
        // Releases the inflater's native resources. It runs after the try block on both the
        // success path and the failure path.
        decompresser.end()
        return output
    }

    fun decryptDatas(data: ByteArray): ByteArray? {
        val buffer = ByteArray(data.size)
        var result: ByteArray?
        var len = 0
        try {
            // For non-empty input, one read from a ByteArrayInputStream fills the same-size
            // buffer, so the copy passed to decompress equals data.
            len = DataInputStream(ByteArrayInputStream(data)).read(buffer)
            val byteArrayOutputStream = ByteArrayOutputStream()
            byteArrayOutputStream.write(buffer, 0, len)
            val bytes = byteArrayOutputStream.toByteArray()
            result = decompress(bytes) //解压数据
        } catch (e: IOException) {

            RLog.e(TAG, " E : " + e)
            result = null
        }

        return result
    }

    fun getBatteryLevel(context: Context): Int{
        try {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // A null receiver registers nothing and returns the last sticky battery intent, or
            // null if there is none.
            val batteryStatus: Intent? = context.registerReceiver(null, ifilter)

            val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

            // Percentage is level * 100 / scale. For example, level 45 and scale 100 give 45.0,
            // which becomes 45. A null intent gives 0.
            val batteryPct: Float? = if (batteryStatus != null) level * 100 / scale.toFloat() else null

            return batteryPct?.toInt() ?: 0
        } catch (e: Exception) {
            return 0
        }
    }

    fun getMD5(str: String): String? {
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(str.toByteArray())
            val bytes = messageDigest.digest()
            // The digest is always 16 bytes, which gives 32 hex characters, lowered to match
            // bytesToHexString's case.
            return byteArrayToHex(bytes).lowercase(Locale.getDefault())
        } catch (e: Exception) {
            RLog.e(TAG, " E : $e")
            return null
        }
    }

    fun getScreenSize(context: Context): String{
        try {
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            // Gives the form "widthxheight" in pixels, for example "1080x2340", or "" on any
            // exception.
            return displayMetrics.widthPixels.toString() + "x" + displayMetrics.heightPixels.toString()
        } catch (e: Exception) {
            return ""
        }
    }

    fun isDigit(str: String?): Boolean {
        // matches() needs the whole string to fit, so "12a" is false. Null and "" are rejected
        // before the regex, because \d* alone would accept "".
        return if (str == null || str == "") false else Pattern.compile("\\d*").matcher(str).matches()
    }

    /**
     * Reads bytes as ASCII hex text and packs each pair of characters into one byte. For example,
     * "1f" ([0x31, 0x66]) becomes 0x1F. With odd length the last character stands alone: "abc"
     * becomes [0xAB, 0x0C].
     */
    fun twobytes2onebytes(bytes:ByteArray): ByteArray{
        var decoded:ByteArray? = null

        if (bytes.size % 2 == 0) {
            decoded = ByteArray(bytes.size/2)
        }else {
            decoded = ByteArray(bytes.size/2+1)
        }

        var start:Int = 0;
        // Visits every index but acts only on even ones, which start each pair.
        for (i in 0 until bytes.size) {

            var hexDigits:StringBuilder = StringBuilder()
            if (i % 2 == 0 ) {
                var firstDigit = ByteArray(1)
                var secondDigit = ByteArray(1)
                firstDigit[0] = bytes[i]
                hexDigits.append(bytesToAscii(firstDigit, 0, 1))
                if (i + 1 < bytes.size) {
                    secondDigit[0] = bytes[i+1];
                    hexDigits.append(bytesToAscii(secondDigit,0,1))
                }
                // toInt(16) throws NumberFormatException on non-hex characters, and nothing here
                // catches it. toByte keeps the low 8 bits, so "ff" becomes 255 and then -1.
                var data:Int = hexDigits.toString().toInt(16)
                //根据正负转换byte
                decoded[start]  = data.toByte();
                start = start + 1;
            }
        }
        return decoded;
    }
}
