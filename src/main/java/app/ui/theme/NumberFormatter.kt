/*
 * Formats play or item counts into short localized strings using ten-thousand and hundred-million
 * units with shared DecimalFormat patterns. Negative counts are clamped to zero first, and values
 * below 10000 print as plain digits.
 */
package app.ui.theme

import com.tencent.qqmusiclite.R
import com.tencent.qqmusiccommon.appconfig.Resource

import java.text.DecimalFormat

val oneDecimalFormat = DecimalFormat("#.#")
val twoDecimalFormat = DecimalFormat("#.##")
val integerFormat = DecimalFormat("#,###")
val groupedIntegerFormat = DecimalFormat("#,###,###")

fun formatCount(count: Long): String {
    val safeCount = if (count < 0L) 0L else count

    return when {
        // With "#.#", 12345 gives 1.2345, which prints as "1.2" followed by the ten-thousand
        // suffix; a whole result such as 20000 prints "2" with no decimal point.
        safeCount in 10000L..99999L -> {
            oneDecimalFormat.format(safeCount.toFloat() / 10000) + Resource.getString(
                R.string.music_list_ten_thousand
            )
        }

        // Long division drops the fraction, so 1234567 prints as "123" plus the ten-thousand
        // suffix.
        safeCount in 100000L..99999999L -> {
            "${safeCount / 10000}${Resource.getString(R.string.music_list_ten_thousand)}"
        }

        // 150000000 gives 1.5 and prints "1.5" plus the hundred-million suffix.
        safeCount >= 100000000L -> {
            "${
                oneDecimalFormat.format(safeCount.toFloat() / 100000000)
            }${Resource.getString(R.string.music_list_hundred_million)}"
        }

        else -> {
            safeCount.toString()
        }
    }
}

fun formatCountNoYi(count: Long): String {
    val safeCount = if (count < 0L) 0L else count
    return when {
        safeCount in 10000..99999 -> {
            oneDecimalFormat.format(safeCount.toFloat() / 10000) +
                Resource.getString(R.string.music_list_ten_thousand)
        }

        // Unlike formatCount, this range keeps one decimal, so 1234567 prints "123.5" plus the
        // ten-thousand suffix.
        safeCount in 100000..99999999L -> {
            oneDecimalFormat.format(safeCount.toFloat() / 10000) +
                Resource.getString(R.string.music_list_ten_thousand)
        }

        safeCount >= 100000000 -> {
            oneDecimalFormat.format(safeCount.toFloat() / 100000000) +
                Resource.getString(R.string.music_list_hundred_million)
        }

        else -> {
            safeCount.toString()
        }
    }
}
