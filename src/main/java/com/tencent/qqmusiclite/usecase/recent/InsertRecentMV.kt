/*
 * Records one MV as recently played, sends an INSERT_RECENT_MV event on ChannelBus, and then
 * reports success to the callback, always in that order within one launched block.
 */
package com.tencent.qqmusiclite.usecase.recent

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiclite.data.repo.recent.PlayRecentlyRepo
import com.tencent.qqmusictv.player.core.MvInfo

class InsertRecentMV(private val repo: PlayRecentlyRepo) :
    CoroutineSupportUseCase<InsertRecentMV.Param, InsertRecentMV.Callback>() {

    class Param(val mv: MvInfo) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess()
    }

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            // The MvInfo is handed to the repository as given, with no copying or checks here.
            val orig = param.mv
            repo.insertRecentMV(orig)
            // Tell listeners that the recent MV list has changed
            ChannelBus.instance.send(Event(ChannelBus.INSERT_RECENT_MV))
            callback?.onSuccess()
        }
    }
}
