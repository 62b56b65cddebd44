/*
 * Click callback that opens a similar singer's page by its id and mid; a null singer passes both
 * as null.
 */
package com.tencent.qqmusiclite.fragment.singer

import com.tencent.qqmusic.data.singer.AboutResp

class SimilarSingerClick(
    private val fragment: AboutSingerFragment,
    private val singer: AboutResp.SimilarSinger.Singer?,
) : () -> Unit {
    override fun invoke() {
        fragment.navigateToSinger(singer?.id, singer?.mid)
    }
}
