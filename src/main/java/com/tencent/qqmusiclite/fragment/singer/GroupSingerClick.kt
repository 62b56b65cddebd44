/*
 * Click callback that opens a group singer's page by its id and mid; a null singer passes both as
 * null.
 */
package com.tencent.qqmusiclite.fragment.singer

import com.tencent.qqmusic.data.singer.AboutResp

class GroupSingerClick(
    private val fragment: AboutSingerFragment,
    private val singer: AboutResp.SimilarSinger.Singer?,
) : () -> Unit {
    override fun invoke() {
        fragment.navigateToSinger(singer?.id, singer?.mid)
    }
}
