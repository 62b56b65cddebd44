/*
 * Holds the state of a search screen: which page mode is shown, the current keyword and paging
 * flags, search history, hot words, a promotion and smart-box suggestions. Construction switches
 * to the recommend mode, loads history, starts the hot-word and promotion use cases and refreshes
 * the search id. search() moves to the Searched mode, sets the keyword and saves it to history on
 * the IO dispatcher, which then reposts the history list. Use-case callbacks write their results
 * into LiveData or Compose state, and their errors are ignored.
 */
package com.tencent.qqmusiclite.fragment.search.model

import android.text.TextUtils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.core.find.SearchPromotionGson
import com.tencent.qqmusic.data.find.dto.SmartBoxItem
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.flow.ListUtil
import com.tencent.qqmusic.usecase.find.HotWord
import com.tencent.qqmusic.usecase.find.SearchPromotionConfig
import com.tencent.qqmusic.usecase.find.SmartBox
import com.tencent.qqmusiccommon.appconfig.MusicPreferences

import app.content.TextContent
import app.di.UseCaseProvider
import app.ui.theme.SearchUtil
import app.compose.util.LazyValue
import app.search.hotword.SelectableItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {
    val hotWords = MutableLiveData<List<SearchHotWordItemGson>>()
    /**
     * Compose state that stays null until the promotion use case succeeds or setPromotion is
     * called; read through getPromotion.
     */
    private val promotion: MutableState<SearchPromotionGson?> = mutableStateOf(null)

    val historyItems = MutableLiveData<List<SelectableItem>>()

    companion object

    // filters
    val keyword = MutableLiveData<String>()
    /**
     * Reset to 0 only by a search with isNewQuery true; nothing in this class increments it.
     */
    var page: Int = 0
    /**
     * Overwritten from the argument on every search call.
     */
    var hasMore: Boolean = true

    // States
    val pageState: MutableLiveData<SearchPageState> = MutableLiveData()
    val loadingState = MutableLiveData<LazyValue<Boolean>>()// 搜索请求中
    val pageCount = MutableLiveData<LazyValue<Int>>() // 翻页

    val smartBoxItems = MutableLiveData<List<SmartBoxItem>>()

    init {
        pageState.value = SearchPageState.Recommend
        // 初始化搜索历史
        loadSearchHistory()
        // Hotword请求
        requestHotWords()
        // 搜索提示
        requestSearchPromotion()
        // 使用前/页面进入前刷新
        SearchUtil.refreshSearchId()
    }

    fun getPromotion(): SearchPromotionGson? {
        return promotion.value
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun addSearchHistory(query: String) {
        // The history is reloaded after the add so the posted list already contains the new query;
        // postValue is needed because this runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            MusicPreferences.getInstance().addToSearchHistory(query)
            loadSearchHistory()
        }
    }

    fun clearSearchHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            MusicPreferences.getInstance().clearHistory()
            // Posts an empty list directly rather than reading the cleared preferences back.
            historyItems.postValue(emptyList())
        }
    }

    fun clearKeyword(){
        keyword.value = ""
    }

    fun deleteSearchHistory(query: String) {
        // Only the stored history changes here; historyItems is not reposted by this method.
        viewModelScope.launch(Dispatchers.IO) {
            MusicPreferences.getInstance().removeFromSearchHistory(query)
        }
    }

    /**
     * Reads the stored queries, wraps each in a TextContent with 1 as its second argument, and
     * keeps only non-empty ones; for example, a stored list of "a", "" and "b" yields two items.
     * postValue lets this run both from init and from IO coroutines.
     */
    fun loadSearchHistory() {
        val searchHistory = MusicPreferences.getInstance().getSearchHistory()
        val localSearchHistory = searchHistory.map { query -> TextContent(query, 1) }.toMutableList()
        val historyList = mutableListOf<SelectableItem>()
        localSearchHistory?.let { stringList ->
            for (i in 0 until ListUtil.getSize(stringList)) {
                if (!TextUtils.isEmpty((stringList[i] as TextContent).content)) {
                    historyList.add(SelectableItem((stringList[i] as TextContent)))
                }
            }
        }
        MLog.d("SearchViewModel", "[getSearchHistory] size:${historyList.size}")

        historyItems.postValue(historyList)
    }

    fun requestHotWords() {
        MLog.d("SearchViewModel", "[requestHotWord]")
        val useCase = UseCaseProvider.hotWord
        // The callback is attached to the shared use case before invoke, so a later call replaces
        // it; setting value here needs onSuccess to arrive on the main thread.
        useCase.callback = object : HotWord.Callback {
            override fun onLoading() { /*nothing*/
            }

            override fun onError(e: Throwable) { /*nothing*/
            }

            override fun onSuccess(data: List<SearchHotWordItemGson>) {
                hotWords.value = data
            }
        }
        useCase.invoke(HotWord.Param())
    }

    fun requestSearchPromotion() {
        MLog.d("SearchViewModel", "[requestSearchPromotion]")
        val promotionUseCase = UseCaseProvider.searchPromotionConfig
        promotionUseCase.callback = object : SearchPromotionConfig.Callback {
            override fun onLoading() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onSuccess(data: SearchPromotionGson) {
                setPromotion(data)
            }
        }
        promotionUseCase.invoke(SearchPromotionConfig.Param())
    }

    fun search(query: String, isNewQuery: Boolean = true, hasMore: Boolean = true) {
        MLog.d("SearchViewModel", "[search] keyword $query $isNewQuery")
        // With isNewQuery false the current page is kept, so a follow-up search continues from the
        // page that was already reached.
        if (isNewQuery) {
            page = 0
        }
        this.hasMore = hasMore
        // The mode is switched before the keyword is set, so keyword observers already see the
        // Searched mode.
        pageState.value = SearchPageState.Searched
        keyword.value = query
        addSearchHistory(query)
    }

    fun searchSmartWord(query: String) {
        MLog.d("SearchViewModel", "[searchSmartWord]")
        // The id is refreshed only when leaving a result page; going from suggestions to results
        // keeps the same id.
        if (pageState.value == SearchPageState.Searched) {
            SearchUtil.refreshSearchId() // 无法从 搜索结果页 =》 smart keyword页/搜索历史一步直达
        }
        pageState.value = SearchPageState.SmartKeyword
        val useCase = UseCaseProvider.smartBox // 从smartWord =》 搜索结果页 可以重新搜索，不刷新Id
        useCase.callback = object : SmartBox.Callback {
            override fun onLoading() { /*nothing*/
            }

            override fun onError(e: Throwable) { /*nothing*/
            }

            override fun onSuccess(data: List<SmartBoxItem>) {
                smartBoxItems.value = data
            }

        }
        useCase.invoke(SmartBox.Param(query))
    }

    fun resetToRecommend() {
        // Unlike searchSmartWord, this refreshes the search id every time, whatever the previous
        // mode was.
        pageState.value = SearchPageState.Recommend
        SearchUtil.refreshSearchId() // 无法从 搜索结果页 => 开始搜索/无搜索建议/搜索历史
    }

    /**
     * Passing null clears the promotion, so getPromotion returns null again.
     */
    fun setPromotion(promotion: SearchPromotionGson?) {
        this.promotion.value = promotion
    }
}
