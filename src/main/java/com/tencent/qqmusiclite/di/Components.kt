/*
 * Hands out objects from the app's dependency graph through one Kotlin object. Nothing is cached
 * here: each property read or function call goes through dagger, which reads
 * UseCaseProvider.wxDispatcher again, so whether callers share an instance is up to the graph.
 */
package com.tencent.qqmusiclite.di

import app.di.AppGraph
import app.di.UseCaseProvider
import com.google.gson.Gson
import com.tencent.qqmusiclite.business.url.UrlMapper
import com.tencent.qqmusiclite.data.repo.home.RecommendRepo2
import com.tencent.qqmusiclite.manager.AppModeManager
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.usecase.ola.GetOlaData
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo

/**
 * Static access to the app's dependency graph, the one AppGraph that UseCaseProvider builds.
 * app(), provider() and getInstance() all hand back this same access point.
 */
object Components {
    /**
     * A getter rather than a stored field, so every access follows whatever
     * UseCaseProvider.wxDispatcher holds at that moment.
     */
    val dagger: AppGraph
        get() = UseCaseProvider.wxDispatcher

    val urlMapper: UrlMapper
        get() = dagger.getUrlMapper()

    val olaData: GetOlaData
        get() = dagger.getOlaData()

    fun app(): Components = this

    fun provider(): Components = this

    fun getInstance(): Components = this

    fun combinedAccountManager(): CombinedAccountManager = dagger.getCombinedAccountManager()

    /**
     * Another name for combinedAccountManager(), with the same lookup and the same result.
     */
    fun getCombinedAccountManager(): CombinedAccountManager = combinedAccountManager()

    fun appModeManager(): AppModeManager = dagger.getAppModeManager()

    fun recommendRepo2(): RecommendRepo2 = dagger.getRecommendRepo()

    fun getSongInfo(): GetSongInfo = dagger.getSongInfo()

    fun gson(): Gson = dagger.getGson()
}
