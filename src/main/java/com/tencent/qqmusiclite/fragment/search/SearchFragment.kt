/*
 * Runs the search screen: it connects the search bar, history list, hot-word grid and smart-box
 * suggestions to a SearchViewModel, and switches between three panels as the view model's page
 * state changes. User actions call into the view model. Typing asks for suggestions, while the
 * editor action, a history tap, a hot-word tap or a suggestion tap start a search. Each LiveData
 * observer then calls a companion function that updates the views. These paths share the nullable
 * binding, the allowSearchOnInput flag that gates suggestion requests, and
 * SearchUriBuilder.keyword, which is set to the source of each search just before it starts.
 * Keyboard show and hide requests are posted through a handler with a 200 ms delay.
 */
package com.tencent.qqmusiclite.fragment.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.data.find.dto.SmartBoxItem
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.ui.skin.SkinManager
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.search.model.SearchPageState
import com.tencent.qqmusiclite.fragment.search.model.SearchViewModel
import com.tencent.qqmusiclite.theme.ThemeManager
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.R
import app.ui.binding.FragmentSearchLayoutBinding
import app.search.hotword.HotWordAdapter
import app.search.hotword.SelectableItem
import app.search.hotword.SmartBoxAdapter
import app.dialog.ButtonParam
import app.ui.thread.BannerTips
import app.ui.theme.SearchUriBuilder

/**
 * The companion functions take the fragment explicitly. The fragment's listeners and observers
 * forward to them, and they reach its private members through it.
 */
class SearchFragment : BaseThemeFragment() {
    companion object {
        /**
         * Touching the recommend scroll view schedules the keyboard to hide. Returning false
         * leaves the touch unconsumed, so the scroll view still handles it.
         */
        fun onSearchBarTouch(fragment: SearchFragment, view: View, event: MotionEvent): Boolean {
            fragment.binding?.let {
                showKeyboard(fragment, it.commonTopBar.etSearchbar, false)
            }
            return false
        }

        /**
         * Defers the work through scheduleKeyboard instead of acting at once. The clearFocus flag
         * matters only on the hide path and defaults to true.
         */
        fun showKeyboard(fragment: SearchFragment, editText: EditText, focus: Boolean, clearFocus: Boolean = true) {
            fragment.scheduleKeyboard(editText, focus, clearFocus)
        }

        /**
         * When focus is true, the field takes focus before showSoftInput is called. Otherwise
         * focus is cleared if clearFocus is set, and then the keyboard is hidden. If the fragment
         * has no context, imm is null and only the focus change happens.
         */
        private fun showHideKeyboard(
            fragment: SearchFragment,
            focus: Boolean,
            editText: EditText,
            clearFocus: Boolean
        ) {
            val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (focus) {
                MLog.d("SearchFragment", "[showHideKeyboard] requestFocus")
                editText.requestFocus()
                imm?.showSoftInput(editText, 0)
            } else {
                if (clearFocus) {
                    MLog.d("SearchFragment", "[showHideKeyboard] clearFocus")
                    editText.clearFocus()
                }
                imm?.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
            }
        }

        /**
         * Each handled state makes exactly one of the three panels visible. Recommend and
         * SmartKeyword use the floor colour, and Searched uses the mask colour. Recommend
         * schedules the keyboard to show and Searched schedules it to hide. SmartKeyword leaves
         * the keyboard unchanged, and any other state changes nothing.
         */
        fun onSearchPageStateChanged(fragment: SearchFragment, state: SearchPageState) {
            MLog.d("SearchFragment", "[searchPageState] ${state.name}")
            when (state) {
                SearchPageState.Recommend -> {
                    // getBinding throws if the view is gone. The observers that call this are
                    // bound to viewLifecycleOwner, so they only fire while the binding is set.
                    fragment.getBinding().rootLayout.setBackgroundColor(
                        ThemeManager.getColorForContext(
                            GlobalContext.context,
                            R.color.skin_floor_color
                        )
                    )
                    fragment.getBinding().llRecommendContent.visibility = View.VISIBLE
                    fragment.getBinding().onlineSearchSmartLayout.visibility = View.GONE
                    fragment.getBinding().fragmentSearchResult.visibility = View.GONE
                    showKeyboard(fragment, fragment.getBinding().commonTopBar.etSearchbar, true)
                }

                SearchPageState.SmartKeyword -> {
                    fragment.getBinding().rootLayout.setBackgroundColor(
                        ThemeManager.getColorForContext(
                            GlobalContext.context,
                            R.color.skin_floor_color
                        )
                    )
                    fragment.getBinding().llRecommendContent.visibility = View.GONE
                    fragment.getBinding().onlineSearchSmartLayout.visibility = View.VISIBLE
                    fragment.getBinding().fragmentSearchResult.visibility = View.GONE
                }

                SearchPageState.Searched -> {
                    fragment.getBinding().rootLayout.setBackgroundColor(
                        ThemeManager.getColorForContext(
                            GlobalContext.context,
                            R.color.skin_mask_color
                        )
                    )
                    fragment.getBinding().llRecommendContent.visibility = View.GONE
                    fragment.getBinding().onlineSearchSmartLayout.visibility = View.GONE
                    fragment.getBinding().fragmentSearchResult.visibility = View.VISIBLE
                    showKeyboard(fragment, fragment.getBinding().commonTopBar.etSearchbar, false)
                }

                else -> {}
            }
        }

        fun onSearchHistoryChanged(fragment: SearchFragment, historyItems: List<SelectableItem>) {
            MLog.d("SearchFragment", "set searchHistory Data size:" + historyItems.size)
            fragment.getBinding().searchHistoryContainer.setData(historyItems)
        }

        /**
         * The flag is lowered around setText, so afterTextChanged does not request suggestions for
         * text the view model itself pushed. The empty-text reset in afterTextChanged is not gated
         * and still runs.
         */
        fun onSearchKeywordChanged(fragment: SearchFragment, query: String) {
            MLog.d("SearchFragment", "[searchKeyword.observe]")
            fragment.allowSearchOnInput = false
            fragment.getBinding().commonTopBar.etSearchbar.setText(query)
            // Puts the cursor at the end of the text. For example, with "abc" the selection is 3.
            fragment.getBinding().commonTopBar.etSearchbar.setSelection(query.length)
            fragment.getBinding().commonTopBar.etSearchbar.clearFocus()
            fragment.allowSearchOnInput = true
        }

        fun onHotWordsChanged(fragment: SearchFragment, hotWords: List<SearchHotWordItemGson>) {
            MLog.d("SearchFragment", "hotWord size:" + hotWords.size)
            // The hot-word section is made visible on every emission, including an empty list.
            fragment.getBinding().includeHotWord.hotWordLayout.visibility = View.VISIBLE
            fragment.hotWordAdapter?.setItems(hotWords)
            fragment.hotWordAdapter?.notifyDataSetChanged()
        }

        /**
         * A new adapter is built for each emission. The click listener captures the same items
         * list, so a clicked position indexes the list that the adapter is showing.
         */
        fun onSmartWordsChanged(fragment: SearchFragment, items: List<SmartBoxItem>) {
            MLog.d("SearchFragment", "smartwords size:" + items.size)
            fragment.getBinding().smartMusicList.apply {
                adapter = SmartBoxAdapter(fragment.requireContext(), items)
                divider = null
                onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                    onSmartItemClick(
                        fragment,
                        items,
                        parent,
                        view,
                        position,
                        id
                    )
                }
            }
            fragment.getBinding().smartMusicList.visibility = View.VISIBLE
        }

        /**
         * The suggestion's hint becomes the query, and "smart" is recorded as the search source.
         */
        fun onSmartItemClick(fragment: SearchFragment, items: List<SmartBoxItem>, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            SearchUriBuilder.keyword = "smart"
            fragment.viewModel.search(items[position].hint, false)
        }

        /**
         * The keyboard hide is only scheduled, so navigateUp runs before the posted hide does.
         */
        fun onBackClick(fragment: SearchFragment, view: View) {
            fragment.binding?.let {
                showKeyboard(fragment, it.commonTopBar.etSearchbar, false)
            }
            fragment.findNavController().navigateUp()
        }

        /**
         * Only the DONE and SEARCH actions are handled. Trimming decides only whether the input is
         * blank. Blank input clears the keyword and shows a banner, while other input searches
         * with the untrimmed text. For example, "  abc " passes the check and is searched as "
         * abc ". Every path returns false.
         */
        fun onEditorAction(fragment: SearchFragment, v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            MLog.d("SearchFragment", "[OnEditorAction]:$actionId")
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = v.text.toString().trim()
                if (query.isEmpty()) {
                    fragment.viewModel.clearKeyword()
                    BannerTips.showBannerTyped(
                        fragment.requireActivity(),
                        1,
                        Resource.getString(R.string.search_input_empty_tips)
                    )
                    return false
                }
                SearchUriBuilder.keyword = "keyboard"
                fragment.viewModel.search(v.text.toString(), false)
            }
            return false
        }

        fun onClearInputClick(fragment: SearchFragment, view: View) {
            fragment.viewModel.clearKeyword()
        }

        /**
         * Opens a confirmation dialog. Its button clears the stored history, calls finishDelete to
         * leave delete mode in the history container, and dismisses the dialog. The binding is
         * reached with safe calls because the dialog can outlive the view.
         */
        fun onClearHistoryClick(fragment: SearchFragment, view: View) {
            val dialog = NormalDialogFragment(
                content = fragment.getString(R.string.search_clear_all_confirm),
                negativeParam = ButtonParam(
                    res = R.string.dialog_button_positive,
                    click = {
                        fragment.viewModel.clearSearchHistory()
                        fragment.binding?.searchHistoryContainer?.finishDelete()
                        it.dismissSafely()
                    }
                )
            )
            dialog.showSafely(fragment.parentFragmentManager)
        }
    }

    /**
     * The binding is set in onCreateView and cleared in onDestroyView. getBinding asserts that it
     * is non-null, so it throws outside that window.
     */
    private var binding: FragmentSearchLayoutBinding? = null
    private fun getBinding(): FragmentSearchLayoutBinding = binding!!

    private val viewModel: SearchViewModel by viewModels()

    /**
     * Created lazily on the first keyboard request. The no-argument constructor binds the handler
     * to the looper of the thread that makes that first request.
     */
    private val handler: Handler by lazy { Handler() }

    override fun getPathID(): String {
        return "9"
    }

    /**
     * The flag is false until onResume, false again after onPause, and false briefly while the
     * view model's keyword is written into the field. Suggestions are only requested while it is
     * true.
     */
    private var allowSearchOnInput: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchLayoutBinding.inflate(inflater, container, false)
        val root = getBinding().root
        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        root.setPadding(0, NotchScreenAdapter.getStatusBarHeight(), 0, 0)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Suggestion requests are turned off here, and the keyboard is hidden at once using the root's
     * window token, without the 200 ms delay.
     */
    override fun onPause() {
        super.onPause()
        allowSearchOnInput = false
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(getBinding().root.windowToken, 0)
    }

    override fun onResume() {
        super.onResume()
        allowSearchOnInput = true
        // Sends a ClickExpoReport every time the fragment resumes.
        ClickExpoReport(5000010, 1).report()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSearchBar()
        // The view and event are force-unwrapped before they are passed on.
        getBinding().scrollViewRecommendContent.setOnTouchListener { view: View?, event: MotionEvent? ->
            onSearchBarTouch(
                this,
                view!!,
                event!!
            )
        }
        initSearchHistoryViews()
        initHotWords()

        observeViewModel()

        // A keyword passed in the arguments starts a search after the observers are registered,
        // with "keyboard" as its source. A missing or blank keyword is ignored.
        arguments?.getString("KEY_SEARCH_KEYWORD")?.takeUnless { it.isBlank() }?.let {
            SearchUriBuilder.keyword = "keyboard"
            viewModel.search(it)
        }
    }

    private fun observeViewModel() {
        // All observers use viewLifecycleOwner, so they stop at onDestroyView along with the
        // binding.
        viewModel.pageState.observe(viewLifecycleOwner) { onSearchPageStateChanged(this, it) }
        viewModel.historyItems.observe(viewLifecycleOwner) { onSearchHistoryChanged(this, it) }
        viewModel.keyword.observe(viewLifecycleOwner) { onSearchKeywordChanged(this, it) }
        viewModel.hotWords.observe(viewLifecycleOwner) { onHotWordsChanged(this, it) }
        viewModel.smartBoxItems.observe(viewLifecycleOwner) { onSmartWordsChanged(this, it) }
    }

    private fun initSearchBar() {
        // Tints the magnifier icon and the clear button with the main text colour.
        SkinManager.imgDyeByColor(getBinding().commonTopBar.editMagnifier, R.color.skin_text_main_color)
        SkinManager.imgDyeByColor(
            getBinding().commonTopBar.searchEditTextClearButton,
            R.color.skin_text_main_color
        )
        getBinding().commonTopBar.tvCancel.setOnClickListener { view: View? ->
            onBackClick(
                this,
                view!!
            )
        }
        val editText = getBinding().commonTopBar.etSearchbar
        editText.addTextChangedListener(object : TextWatcher {
            /**
             * This method is called to notify you that, within `s`,
             * the `count` characters beginning at `start`
             * have just replaced old text that had length `before`.
             * It is an error to attempt to make changes to `s` from
             * this callback.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            /**
             * This method is called to notify you that, within `s`,
             * the `count` characters beginning at `start`
             * are about to be replaced by new text with length `after`.
             * It is an error to attempt to make changes to `s` from
             * this callback.
             */
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            /**
             * This method is called to notify you that, somewhere within
             * `s`, the text has been changed.
             * It is legitimate to make further changes to `s` from
             * this callback, but be careful not to get yourself into an infinite
             * loop, because any changes you make will cause this method to be
             * called again recursively.
             * (You are not told where the change took place because other
             * afterTextChanged() methods may already have made other changes
             * and invalidated the offsets.  But if you need to know here,
             * you can use [Spannable.setSpan] in [.onTextChanged]
             * to mark your place and then look up from here where the span
             * ended up.
             */
            override fun afterTextChanged(s: Editable?) {
                // Empty text hides the clear button and resets to recommend whatever the flag
                // says. Non-empty text shows the clear button and requests suggestions only when
                // allowed and not whitespace-only. For example, "   " shows the clear button but
                // sends no request.
                val query = s.toString()
                MLog.d("SearchFragment", "[doAfterTextChanged] $query")
                val clearBtn = binding?.commonTopBar?.searchEditTextClearButton
                if (query.isEmpty()) {
                    clearBtn?.visibility = View.GONE
                    viewModel.resetToRecommend()
                } else if (query.isNotEmpty()) {
                    clearBtn?.visibility = View.VISIBLE
                    if (allowSearchOnInput && query.isNotBlank()) {
                        viewModel.searchSmartWord(query)
                    }
                }
            }
        })
        editText.setOnEditorActionListener { v, actionId, keyEvent ->
            onEditorAction(
                this,
                v,
                actionId,
                keyEvent
            )
        }
        getBinding().commonTopBar.searchEditTextClearButton.setOnClickListener { view: View? ->
            onClearInputClick(
                this,
                view!!
            )
        }
    }

    private fun initSearchHistoryViews() {
        getBinding().searchHistoryContainer.deleteLayout?.setOnClickListener { view: View? ->
            onClearHistoryClick(
                this,
                view!!
            )
        }
        // A selected item, which means the list is in delete mode, is deleted from the view model
        // and removed from the view. An unselected item starts a search with "history" as its
        // source.
        getBinding().searchHistoryContainer.onHistoryItemClickListener = { item: SelectableItem ->
            if (item.selected) {
                viewModel.deleteSearchHistory(item.item.content)
                binding?.searchHistoryContainer?.removeHistoryItem(item)
            } else {
                SearchUriBuilder.keyword = "history"
                viewModel.search(item.item.content)
            }
        }
    }

    private var hotWordAdapter: HotWordAdapter? = null
    private fun initHotWords() {
        val recyclerView = getBinding().includeHotWord.rvSearchHotWord
        // Lays out the hot words in two columns, scrolling vertically.
        val gridLayoutManager = GridLayoutManager(recyclerView.context, 2, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = gridLayoutManager

        hotWordAdapter = HotWordAdapter(recyclerView.context).apply {
            this.listener = object : HotWordAdapter.OnItemClickListener {
                // A null word is ignored. Any other word starts a search with "hotword" as its
                // source.
                override fun onItemClick(word: String?) {
                    if (word != null) {
                        SearchUriBuilder.keyword = "hotword"
                        viewModel.search(word)
                    }
                }
            }
        }
        recyclerView.adapter = hotWordAdapter
        // The list does not take part in nested scrolling with its parents.
        recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Each call posts its own runnable 200 ms ahead, and those runnables run in the order they
     * were posted. If a show request and a hide request are both pending, the later one decides
     * the final keyboard state.
     */
    private fun scheduleKeyboard(editText: EditText, focus: Boolean, clearFocus: Boolean) {
        handler.postDelayed({
            showHideKeyboard(this, focus, editText, clearFocus)
        }, 200)
    }
}
