/*
 * Shows the current song title and singer in two marquee text views inflated from a layout. Each
 * setter ignores null, so callers can update one field without clearing the other.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.tv.player.task.DimenIds
import app.media.task.LayoutRes
import app.media.task.ViewIds
import com.tencent.qqmusictv.ui.view.MarqueeTextView

class MediaPlayerTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var songNameView: MarqueeTextView? = null
    private var singerNameView: MarqueeTextView? = null

    init {
        LayoutInflater.from(context).inflate(LayoutRes.media_player_title_view, this)
        songNameView = findViewById(ViewIds.song_name)
        singerNameView = findViewById(ViewIds.singer_name)
    }

    fun setSingerName(name:String?){
        if(name==null){
            return
        }
        // The name is framed by spaced separator characters; for example, X becomes " 一 X 一 ".
        singerNameView?.text = " 一 $name 一 "
    }

    fun setSongName(name:String?){
        if(name == null){
            return
        }
        songNameView?.text = name
    }

    fun setSongNameSizeType(simpleSongNameSize: Int?){
            if(simpleSongNameSize == null){
        return
    }
        // Type 1 selects the larger dp25 size, and any other non-null value, including 0, falls
        // back to dp22. getDimension already returns pixels, so the size is set in PX units to
        // avoid scaling it twice.
        if (simpleSongNameSize == 1) {
            songNameView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenIds.dp25))
        } else {
            songNameView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenIds.dp22))
        }
    }

    companion object

}
