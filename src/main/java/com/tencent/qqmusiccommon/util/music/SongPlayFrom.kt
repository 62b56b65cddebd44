/*
 * Runtime-retained annotation whose companion holds the integer codes 0 to 5 for where playback
 * started.
 */
package com.tencent.qqmusiccommon.util.music

@Retention(AnnotationRetention.RUNTIME)
annotation class SongPlayFrom {
    companion object {
        var NORMAL = 0
        var mFromMusic = 1
        var mFromRecognize = 2
        var FROM_ADD_NEXT_SONG = 3
        var FROM_VOICE_ASSISTANT = 4
        var FROM_SEARCH = 5
    }

}
