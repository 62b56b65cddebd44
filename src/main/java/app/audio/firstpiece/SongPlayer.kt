/*
 * Extension that is true only when fileType strictly exceeds quality.
 */
package app.audio.firstpiece

import com.tencent.qqmusicsdk.protocol.SongInfomation

fun SongInfomation.shouldUseTryPlay(): Boolean {
    return fileType > quality
}
