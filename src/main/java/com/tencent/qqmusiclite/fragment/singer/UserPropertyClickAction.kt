/*
 * Click handler that routes on the item's type: 1 opens the favourites screen, and 9 stores the
 * item's folder list in FolderListCache before opening guest folders.
 */
package com.tencent.qqmusiclite.fragment.singer

import app.di.factory.FolderListCache
import com.tencent.qqmusic.data.singer.AboutResp

internal class UserPropertyClickAction(val info: AboutResp.MyMusic.Info, private val about: AboutSingerFragment) : () -> Unit {
    override fun invoke(): Unit {
        when (info.type) {
            1 -> {
                about.navigateToFavor()
            }
            9 -> {
                val list = info.disslist
                // If disslist is null, type 9 does nothing, and any other type is ignored.
                list?.let {
                    FolderListCache.setFolders(it)
                    about.navigateToGuestFolders()
                }
            }
        }
    }

}
