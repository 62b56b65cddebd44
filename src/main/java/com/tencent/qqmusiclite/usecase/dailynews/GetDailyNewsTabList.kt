/*
 * Fetches the daily news tab list from DailyNewsRepo and reports it through the callback: invoke
 * launches a coroutine, calls getDailyNewsTab inside the io block, and passes the result to
 * onSuccess or the caught exception to onError inside a ui block.
 */
package com.tencent.qqmusiclite.usecase.dailynews

import app.news.daily.Tab
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.dailynews.DailyNewsRepo

class GetDailyNewsTabList(private val repo: DailyNewsRepo) :
    CoroutineSupportUseCase<GetDailyNewsTabList.GetDailyNewsTabListParam, GetDailyNewsTabList.GetDailyNewsTabListCallback>() {
    override fun invoke(param: GetDailyNewsTabListParam) {
        launch {
            io {
                try {
                    val tabList = repo.getDailyNewsTab()
                    // If callback is null at this point, the tab list or error is silently
                    // dropped.
                    ui { callback?.onSuccess(tabList) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ui { callback?.onError(e) }
                }
            }
        }
    }

    class GetDailyNewsTabListParam : UseCaseParam

    interface GetDailyNewsTabListCallback : UseCaseCallback {
        fun onSuccess(tabList: List<Tab>)
    }
}
