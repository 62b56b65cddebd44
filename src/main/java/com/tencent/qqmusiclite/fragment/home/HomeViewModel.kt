/*
 * Supplies the home feed to the UI as LiveData, drawing on a one-time cache load, network
 * refreshes and a process-wide shared copy of the latest feed. The feed LiveData starts from a
 * lock-protected ServiceRegistry map, so a new instance can show the last server result at once.
 * refresh decides whether to call the repository. A successful load is saved, posted and written
 * back to the registry, while a failure posts an ErrorState with a localized message.
 */
package com.tencent.qqmusiclite.fragment.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.data.repo.home.RecommendRepo2
import app.registry.ServiceRegistry
import com.tencent.qqmusiclite.di.Components
import h.o.r.p0.feed.RecommendFeed

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.concurrent.read
import kotlin.concurrent.write

import kotlinx.coroutines.launch

internal class HomeViewModel : ViewModel() {

    companion object {
        /**
         * It lives in the companion, so the cache read happens once per process, not once per
         * ViewModel instance.
         */
        private val firstLoad = AtomicBoolean(true)
    }

    /**
     * source is 0 for a feed read from cache and 1 for one loaded from the server.
     */
    class FeedState(val feed: RecommendFeed, val source: Int)
    class ErrorState(private val code: Int, val msg: String)

    init {
        MLog.i("Home", "ViewModel()")
    }

    private val recommendRepo: RecommendRepo2 = Components.provider().recommendRepo2()
    private val feedLiveData: MutableLiveData<FeedState> = MutableLiveData(
        ServiceRegistry.lock.read {
            MLog.i("DataHub", "get " + FeedState::class.java.canonicalName)
            if (ServiceRegistry.services.containsKey(FeedState::class.java)) {
                MLog.i("DataHub", "return one")
                ServiceRegistry.services[FeedState::class.java] as FeedState?
            } else {
                MLog.i("DataHub", "return null")
                null
            }
        }
    )
    private val stateLiveData = MutableLiveData<ErrorState>()

    val stateData: LiveData<ErrorState> = stateLiveData

    val feedData: LiveData<FeedState> = feedLiveData

    internal fun isFeedEmpty(): Boolean {
        return feedLiveData.value == null
    }

    fun refresh(force: Boolean) {
        val isFirst = firstLoad.get()
        if (isFirst) {
            firstLoad.set(false)
            viewModelScope.launch {
                val cacheFeed = recommendRepo.loadFromCache()
                if (cacheFeed != null) {
                    MLog.i("Home", "load from cache success")
                    feedLiveData.postValue(FeedState(cacheFeed, 0))
                }
            }
        }
        // Example: on the very first call with force false, the cache load starts and this returns
        // with no network request. On a later call with no feed yet, the server is queried. When a
        // feed is present, only force = true reloads it.
        if (feedLiveData.value != null || isFirst) {
            if (!force) {
                return
            }
        }
        viewModelScope.launch {
            try {
                val newRecommend = recommendRepo.load()
                MLog.i("Home", "load from server success")
                recommendRepo.save()
                val feedState = FeedState(newRecommend, 1)
                feedLiveData.postValue(feedState)
                // 更新DataHub中的数据
                ServiceRegistry.lock.write {
                    ServiceRegistry.services[FeedState::class.java] = feedState
                }
            } catch (e: Exception) {
                MLog.e("Home", "", e)
                stateLiveData.postValue(ErrorState(-1, GlobalContext.context.getString(R.string.home_refresh_fail)))
            }
        }
    }

}
