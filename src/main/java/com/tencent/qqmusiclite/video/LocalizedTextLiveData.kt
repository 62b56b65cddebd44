/*
 * Text LiveData whose setValue swaps the exact string "0" for the localized video_player_good
 * text; any other value, null included, is stored unchanged.
 */
package com.tencent.qqmusiclite.video

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiclite.R

internal class LocalizedTextLiveData(value: String) : MutableLiveData<String>(value) {
    override fun setValue(value: String?) {
        val text = if (value == "0") {
            UtilContext.getApp().getString(R.string.video_player_good)
        } else {
            value
        }
        super.setValue(text)
    }
}
