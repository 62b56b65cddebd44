/*
 * Carries the play source of a song; setFrom stores a SongPlayFrom code and returns this instance
 * so calls chain.
 */
package com.tencent.qqmusiccommon.util.music

/**
 * Use：播放音频时携带的参数
 */
class SongPlayParam {
    var mFrom = SongPlayFrom.NORMAL

    fun get(): SongPlayParam {
        return SongPlayParam()
    }

    fun setFrom(@SongPlayFrom mFrom: Int): SongPlayParam {
        this.mFrom = mFrom
        return this
    }

    override fun toString(): String {
        return "SongPlayParam{" +
                "mFrom=" + mFrom +
                '}'
    }
}
