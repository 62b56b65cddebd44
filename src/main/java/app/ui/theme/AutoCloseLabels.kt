/*
 * Maps integer setting codes to localized labels, one function for the auto-close timer choice and
 * one for playback quality, both reading strings through Resource.
 */
package app.ui.theme

import com.tencent.qqmusiclite.R
import com.tencent.qqmusiccommon.appconfig.Resource

object AutoCloseLabels {
    /**
     * Codes match exactly, so a code outside the listed branches, such as 2, returns an empty
     * string.
     */
    fun getAutoCloseLabel(timeOfSong: Int): String = when (timeOfSong) {
        -1 -> Resource.getString(R.string.autoclose_fragment_nil)
        0 -> Resource.getString(R.string.autoclose_fragment_time15)
        1 -> Resource.getString(R.string.autoclose_fragment_time30)
        3 -> Resource.getString(R.string.autoclose_fragment_time60)
        4 -> Resource.getString(R.string.autoclose_fragment_custom)
        5 -> Resource.getString(R.string.autoclose_fragment_time90)
        else -> ""
    }

    /**
     * Several codes share one label, for example 6 and 10 both give the SQ title; any other code
     * returns an empty string.
     */
    fun getQualityLabel(quality: Int): String = when (quality) {
        1, 4 -> Resource.getString(R.string.quality_fragment_normal_title)
        3, 5 -> Resource.getString(R.string.quality_fragment_hq_title)
        6, 10 -> Resource.getString(R.string.quality_fragment_sq_title)
        11 -> Resource.getString(R.string.quality_fragment_hires_title)
        else -> ""
    }
}
