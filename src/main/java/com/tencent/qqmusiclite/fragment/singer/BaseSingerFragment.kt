/*
 * Base fragment for singer pages. onCreate builds a SingerInfoViewModel from the "singerId" and
 * "singerMId" arguments and starts the first load. onCreateView inflates the shared songs layout
 * and wires a Compose network-error view whose retry calls viewModel.loadSongs. It then lets the
 * subclass build its content before the list is configured, and onViewCreated switches the loading
 * and error views on loadStatus. Subclasses supply loadData, initContent and the adapter, and
 * scrolling to the bottom calls loadData(true).
 */
package com.tencent.qqmusiclite.fragment.singer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiclite.R
import app.ui.binding.LayoutSingerSortDialogBinding
import app.feature.singer.SingerInfoViewModel
import app.feature.singer.SingerInfoViewModelFactory
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.ui.actionsheet.CustomBottomSheetDialog
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView
import com.tencent.qqmusiclite.viewmodel.singer.LOAD_STATUS

abstract class BaseSingerFragment : BaseThemeFragment() {
    protected lateinit var viewModel: SingerInfoViewModel
    protected lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var loadingContainer: LinearLayout
    private lateinit var errorView: ComposeView

    abstract fun loadData(loadMore: Boolean = false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to 0 and an empty string rather than failing.
        val singerId = arguments?.getLong("singerId") ?: 0L
        val singerMid = arguments?.getString("singerMId") ?: ""
        // The provider is scoped to this fragment, so the same view model comes back after
        // configuration changes, and the factory is only used to create it.
        viewModel = ViewModelProvider(this, SingerInfoViewModelFactory(singerId, singerMid))
            .get(SingerInfoViewModel::class.java)
        // The first load starts before any view exists; the observer attached in onViewCreated
        // still receives the latest loadStatus value.
        loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.layout_fragment_singer_songs, container, false)
        recyclerView = view.findViewById(R.id.fragment_singer_songs_recyclerview)
        loadingContainer = view.findViewById(R.id.loading_container)
        errorView = view.findViewById(R.id.fragment_singer_song_error)
        errorView.setContent {
            AppTheme {
                NetworkErrorView {
                    viewModel.loadSongs()
                }
            }
        }
        // Dispose the composition when the view lifecycle is destroyed
        errorView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                viewLifecycleOwner
            )
        )
        // initContent must run first because it is where subclasses assign adapter, which
        // setupRecyclerView reads straight away.
        initContent()
        setupRecyclerView()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    protected abstract fun initContent()
    protected open fun observeViewModel() {
        // Binding to viewLifecycleOwner removes the observer when the view is destroyed and
        // registers it afresh for each new view.
        viewModel.loadStatus.observe(viewLifecycleOwner) { loadStatus ->
            when (loadStatus) {
                LOAD_STATUS.LOADING -> {
                    loadingContainer.visibility = View.VISIBLE
                    errorView.visibility = View.GONE
                }
                LOAD_STATUS.ERROR -> {
                    errorView.visibility = View.VISIBLE
                    loadingContainer.visibility = View.GONE
                }
                else -> {
                    loadingContainer.visibility = View.GONE
                    errorView.visibility = View.GONE
                }
            }
        }
    }

    protected fun showSortDialog(isHotSelected: Boolean, onSortClick: () -> Unit) {
        // Without an attached activity the dialog is silently not shown.
        val mContext = activity ?: return
        val sheetDialog = CustomBottomSheetDialog(mContext)
        val binding = LayoutSingerSortDialogBinding.inflate(layoutInflater, null, false)
        binding.dialogSortCancel.setOnClickListener {
            sheetDialog.dismiss()
        }
        // Only the current sort option shows its selected marker.
        if (isHotSelected) binding.hotSelected.visibility = View.VISIBLE
        else binding.lastSelected.visibility = View.VISIBLE

        // onSortClick takes no argument, so it acts as a toggle: with isHotSelected true, tapping
        // hot only dismisses while tapping last calls onSortClick.
        binding.hotContainer.setOnClickListener {
            if (isHotSelected) {
                sheetDialog.dismiss()
            } else {
                onSortClick()
                sheetDialog.dismiss()
            }
        }
        binding.lastContainer.setOnClickListener {
            if (isHotSelected) {
                onSortClick()
                sheetDialog.dismiss()
            } else {
                sheetDialog.dismiss()
            }
        }

        sheetDialog.setContentView(binding.root)
        // Clears the background of the bottom sheet's container so only the inflated layout's own
        // background is visible.
        sheetDialog.window?.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        sheetDialog.show()
    }

    /**
     * Subclasses can override this to supply a different layout manager.
     */
    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    protected open fun setupRecyclerView() {
        // 强制执行：子类没有 adapter 就崩
        if (adapter == null) {
            throw IllegalStateException("Please implement initAdapter() and init adapter first!")
        }

        // 子类可用的基础流程
        recyclerView.layoutManager = createLayoutManager()
        recyclerView.adapter = adapter
        val viewManager = recyclerView.layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A false result from canScrollVertically(1) means the list cannot move further
                // down. Since onScrolled fires on every scroll step, loadData(true) can be called
                // several times in a row, so implementations must tolerate repeat calls.
                if (!recyclerView.canScrollVertically(1)) {
                    // 滑到底部
                    loadData(true)
                }
            }
        })
    }
}
