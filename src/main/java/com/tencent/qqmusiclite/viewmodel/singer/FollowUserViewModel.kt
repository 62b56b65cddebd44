/*
 * Keeps a paged list of users and a filtered view of it as Compose state for the UI.
 * loadSelfFollowSingerList starts a request only from SUCCESS or INIT and records whether the
 * request appends. The callback merges the response according to the status at the time it
 * arrives, copies the result to userList, marks SUCCESS and re-runs doSearch with the current
 * keyword. doSearch sets the status to INIT or SEARCHED, so a search made while a request is
 * running decides which merge branch handles the response.
 */
package com.tencent.qqmusiclite.viewmodel.singer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.InstanceManager
import com.tencent.qqmusic.business.local.localsearch.LocalSearchManager
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.data.singer.RelationResp
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.singer.GetFollowSingerList
import kotlinx.coroutines.launch

class FollowUserViewModel(private val singerId: Long, private val singerMid: String) : ViewModel() {

    var loadStatus by mutableStateOf(LOAD_STATUS.INIT)
    /**
     * After a merge this is the same instance as userListOriginal, so clearing one also clears the
     * other.
     */
    var userList: ArrayList<RelationResp.UserGson> by mutableStateOf(arrayListOf())
    var userListOriginal: ArrayList<RelationResp.UserGson> by mutableStateOf(arrayListOf())
    var hasMore = true
    /**
     * Keeps the append-or-replace choice for the case where a search has overwritten LOADING_MORE
     * before the response arrives.
     */
    private var pendingLoadMore = false
    var selected by mutableStateOf(false)
    var searchKeyword by mutableStateOf("")

    // Cleared while the page is paused; the search box reads it.
    var isVisible by mutableStateOf(true)
        private set

    private val useCaseCallback = object : UseCaseCallback {
        override fun onError(error: Throwable) {
            loadStatus = LOAD_STATUS.ERROR
        }
    }

    private val followCallback = object : GetFollowSingerList.GetFollowSingerListCallback {
        override fun onRelationLoaded(response: RelationResp) {
            MLog.d("FollowUserViewModel", "[getFollowSingerCallback] onSuccess ${userListOriginal.size} :: ${response.userGsonList?.size} :: ${response.total}")

            hasMore = response.hasMore
            // LOADING replaces the list. LOADING_MORE appends, so 20 users held plus 20 returned
            // gives 40.
            if (loadStatus == LOAD_STATUS.LOADING) {
                userListOriginal = response.userGsonList as ArrayList<RelationResp.UserGson>
            } else if (loadStatus == LOAD_STATUS.LOADING_MORE) {
                userListOriginal.addAll(response.userGsonList as ArrayList<RelationResp.UserGson>)
            } else if (loadStatus == LOAD_STATUS.SEARCHED || loadStatus == LOAD_STATUS.INIT) {
                // A search changed the status while the request was running.
                if (pendingLoadMore) userListOriginal.addAll(response.userGsonList as ArrayList<RelationResp.UserGson>)
                else userListOriginal = response.userGsonList as ArrayList<RelationResp.UserGson>
            } else if (loadStatus == LOAD_STATUS.SUCCESS && userListOriginal != response.userGsonList) {
                response.userGsonList?.let { list ->
                    userListOriginal = ArrayList(list)
                }
            }
            userList = userListOriginal
            loadStatus = LOAD_STATUS.SUCCESS
            // Re-apply the current search filter to the refreshed list
            doSearch(searchKeyword)
        }

        override fun onError(error: Throwable) {
            loadStatus = LOAD_STATUS.ERROR
        }
    }

    fun doSearch(input: String) {
        viewModelScope.launch {
            // This status feeds the merge branch in the callback if a request is still running.
            loadStatus = if (input.isEmpty()) LOAD_STATUS.INIT else LOAD_STATUS.SEARCHED

            // An empty query shows the full followed list
            userList = if (input.isNullOrEmpty()) {
                userListOriginal
            } else {
                (InstanceManager.getInstance(InstanceManager.INSTANCE_LOCALSEARCH) as LocalSearchManager)
                    .doSearchSinger(input, userListOriginal)
            }
        }
    }

    fun getOffset(isLoadMore: Boolean): Int {
        if (isLoadMore) {
            // The offset is the count currently shown, so after a search it is the number of
            // filtered matches.
            return userList.size
        } else {
            // A fresh load empties the shown list, and userListOriginal too while both hold the
            // same instance.
            userList.clear()
            return 0
        }
    }

    fun loadSelfFollowSingerList(isLoadMore: Boolean = false) {
        MLog.d("FollowUserViewModel", "[loadSelfFollowSingerList] onSuccess ${loadStatus} $isLoadMore")

        // Calls made in LOADING, LOADING_MORE, SEARCHED or ERROR start nothing.
        if (loadStatus == LOAD_STATUS.SUCCESS || loadStatus == LOAD_STATUS.INIT) {
            loadStatus = if (isLoadMore) LOAD_STATUS.LOADING_MORE else LOAD_STATUS.LOADING
            pendingLoadMore = isLoadMore
            FavorManager.refreshFollowSingers(getOffset(isLoadMore), followCallback)
        }
    }

    /**
     * Passing true hides the search box, and passing false shows it again.
     */
    fun pauseRefresh(pause: Boolean) {
        isVisible = !pause
    }

    companion object {}
}
