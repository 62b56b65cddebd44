/*
 * Wraps an inner RecyclerView adapter so the list always has three fixed rows before the inner
 * items (refresh-header top view, refresh header, header) and two after them (footer, load-more
 * footer). Positions are shifted by HEADER_COUNT in both directions: getItemViewType and
 * onBindViewHolder subtract it before delegating to the inner adapter, and the observer registered
 * in the constructor adds it when forwarding the inner adapter's change notifications. Each
 * wrapper row gets a holder around a view passed to the constructor, and all five wrapper rows are
 * made full width in grid and staggered-grid layouts.
 */
package com.tencent.qqmusic.business.timeline.ui.refreshable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;
import com.tencent.qqmusic.business.timeline.ui.MRecyclerViewHolder;
import com.tencent.qqmusic.business.timeline.ui.RefreshHeaderLayout;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.List;

public class WrapperAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter mAdapter;

    /**
     * Forwards the inner adapter's change notifications with positions shifted by HEADER_COUNT, so
     * an insert at inner position 0 is reported at wrapper position 3. Moves are not translated;
     * they trigger a full data-set change instead.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new
            RecyclerView.AdapterDataObserver() {
                @Override public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount);
                }

                @Override public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + HEADER_COUNT, itemCount);
                }

                @Override public void onItemRangeMoved(int fromPosition, int toPosition,
                                                       int itemCount) {
                    notifyDataSetChanged();
                }

                @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + HEADER_COUNT, itemCount);
                }

                @Override public void onItemRangeChanged(int positionStart, int itemCount,
                                                         Object payload) {
                    notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount, payload);
                }
            };

    /**
     * Number of fixed rows before the inner items; getItemCount adds two more rows after them for
     * the footer and the load-more footer.
     */
    private static final int HEADER_COUNT = 3;

    /**
     * Inner adapters must not return any of these five values as their own view types, or
     * onCreateViewHolder would build a wrapper holder for an inner row.
     */
    public static final int REFRESH_HEADER = 0x80000000;

    public static final int REFRESH_HEADER_TOP = 0x80000002;

    public static final int HEADER = 0x80000001;

    public static final int FOOTER = 0x7ffffffe;

    public static final int LOAD_MORE_FOOTER = 0x7fffffff;

    // 列表的wrapper类型集合
    public static final List<Integer> mWrapperType = Arrays.asList(new Integer[]{REFRESH_HEADER, HEADER, FOOTER, REFRESH_HEADER_TOP, LOAD_MORE_FOOTER});

    /**
     * These holder classes only tag which wrapper row a holder belongs to; onBindViewHolder and
     * onViewRecycled tell them apart with instanceof.
     */
    public static class RefreshHeaderTopContainerViewHolder extends RecyclerView.ViewHolder {
        public RefreshHeaderTopContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class RefreshHeaderContainerViewHolder extends RecyclerView.ViewHolder {
        public RefreshHeaderContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderContainerViewHolder extends RecyclerView.ViewHolder {
        public HeaderContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterContainerViewHolder extends RecyclerView.ViewHolder {
        public FooterContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LoadMoreFooterContainerViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreFooterContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Refresh Header Top
    private View mRefreshHeaderTopView;

    // Refresh Header
    private final RefreshHeaderLayout mRefreshHeaderContainer;

    // Header
    private final LinearLayout mHeaderContainer;

    // Footer
    private final LinearLayout mFooterContainer;

    // Load More Footer
    private final LinearLayout mLoadMoreFooterContainer;

    /**
     * Called every time the top refresh-header row is bound; null means nothing is called.
     */
    private OnRefreshHeaderTopViewBindCallback onRefreshHeaderTopViewBindCallback;

    /**
     * The inner adapter must be non-null, because the observer is registered on it right away.
     * Each container view becomes the itemView of every holder created for its row type.
     */
    public WrapperAdapterNew(RecyclerView.Adapter adapter, View refreshHeaderTopView, RefreshHeaderLayout refreshHeaderContainer, LinearLayout headerContainer, LinearLayout footerContainer, LinearLayout loadMoreFooterContainer) {
        mAdapter = adapter;
        mRefreshHeaderContainer = refreshHeaderContainer;
        mRefreshHeaderTopView = refreshHeaderTopView;
        mHeaderContainer = headerContainer;
        mFooterContainer = footerContainer;
        mLoadMoreFooterContainer = loadMoreFooterContainer;
        mAdapter.registerAdapterDataObserver(mObserver);
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public static int getHeaderCount() {
        return HEADER_COUNT;
    }

    @Override
    public int getItemCount() {
        // With 10 inner items the wrapper reports 10 + 3 + 2 = 15 rows.
        return mAdapter.getItemCount() + HEADER_COUNT + 2;
    }

    /**
     * With 10 inner items: 0 is the top row, 1 the refresh header, 2 the header, 3..12 take the
     * inner types of inner positions 0..9, 13 is the footer and 14 the load-more footer. Any
     * position outside 0..14 throws.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return REFRESH_HEADER_TOP;
        } else if (position == 1) {
            return REFRESH_HEADER;
        } else if (position == 2) {
            return HEADER;
        } else if (HEADER_COUNT - 1 < position && position < mAdapter.getItemCount() + HEADER_COUNT) {
            return mAdapter.getItemViewType(position - HEADER_COUNT);
        } else if (position == mAdapter.getItemCount() + HEADER_COUNT) {
            return FOOTER;
        } else if (position == mAdapter.getItemCount() + HEADER_COUNT + 1) {
            return LOAD_MORE_FOOTER;
        } else {
            throw new IllegalArgumentException("Wrong type! Position = " + position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The inner adapter still receives the attach callback, so its own setup runs before the
        // span lookup is replaced.
        if (mAdapter != null) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        // For grid layouts the current span lookup is wrapped: wrapper rows take the full span
        // count, and other rows ask the previous lookup with the inner position. For example, with
        // 3 columns the footer at position 13 spans 3, and wrapper position 5 asks the old lookup
        // for position 2.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter is read from the RecyclerView each time a span is computed, so
                    // the RecyclerView must still hold a WrapperAdapterNew then.
                    final WrapperAdapterNew adapter = (WrapperAdapterNew) recyclerView.getAdapter();
                    if (isFullSpanType(adapter.getItemViewType(position))) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        return spanSizeLookup.getSpanSize(position - HEADER_COUNT);
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the top row gets the bind callback; the other wrapper rows show their container
        // views as they are and are not bound.
        if (holder instanceof RefreshHeaderTopContainerViewHolder) {
            if (onRefreshHeaderTopViewBindCallback != null) {
                onRefreshHeaderTopViewBindCallback.onBind();
            }
        }

        // Only positions 3 up to inner count + 2 reach the inner adapter, with HEADER_COUNT
        // subtracted.
        if (HEADER_COUNT - 1 < position && position < mAdapter.getItemCount() + HEADER_COUNT) {
            // 中间区域渲染
            mAdapter.onBindViewHolder(holder, position - HEADER_COUNT); // 内层 Adapter 适配器回调
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If no top view was given, a full-width zero-height view is created once and stored, so
        // later holders for this type reuse the same view.
        if (viewType == REFRESH_HEADER_TOP) {
            if (mRefreshHeaderTopView == null) {
                mRefreshHeaderTopView = new View(parent.getContext());
                mRefreshHeaderTopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
            return new RefreshHeaderTopContainerViewHolder(mRefreshHeaderTopView);
        } else if (viewType == REFRESH_HEADER) {
            return new RefreshHeaderContainerViewHolder(mRefreshHeaderContainer);
        } else if (viewType == HEADER) {
            return new HeaderContainerViewHolder(mHeaderContainer);
        } else if (viewType == FOOTER) {
            return new FooterContainerViewHolder(mFooterContainer);
        } else if (viewType == LOAD_MORE_FOOTER) {
            return new LoadMoreFooterContainerViewHolder(mLoadMoreFooterContainer);
        }

        // Any type that is not one of the five wrapper types is created by the inner adapter.
        return mAdapter.onCreateViewHolder(parent, viewType); // 内层 Adapter 适配器回调
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Attach and detach reach the inner adapter only for MRecyclerViewHolder instances.
        if (holder instanceof MRecyclerViewHolder) {
            mAdapter.onViewAttachedToWindow(holder);
        }

        // For staggered grids the full-span flag is set on the layout params when the row is
        // attached; grid layouts get this from the span lookup instead.
        if (isFullSpanType(getItemViewType(holder.getAdapterPosition()))) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true); // 设置为 FullSpan 模式
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MRecyclerViewHolder) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            // Wrapper holders are never passed to the inner adapter. Any exception thrown by the
            // inner adapter's recycle callback is logged and swallowed.
            if (holder instanceof RefreshHeaderTopContainerViewHolder
                    || holder instanceof RefreshHeaderContainerViewHolder
                    || holder instanceof HeaderContainerViewHolder
                    || holder instanceof FooterContainerViewHolder
                    || holder instanceof LoadMoreFooterContainerViewHolder) {
                return;
            }
            mAdapter.onViewRecycled(holder);
        } catch (Exception e) {
            MLog.i("WrapperAdapterNew", "", e);
        }
    }

    /**
     * True exactly for the five wrapper row types.
     */
    private boolean isFullSpanType(int viewType) {
        return viewType == REFRESH_HEADER_TOP
                || viewType == REFRESH_HEADER
                || viewType == HEADER
                || viewType == FOOTER
                || viewType == LOAD_MORE_FOOTER;
    }

    /**
     * Passing null stops the bind notification for the top row.
     */
    public void setOnRefreshHeaderTopViewBindCallback(OnRefreshHeaderTopViewBindCallback onRefreshHeaderTopViewBindCallback) {
        this.onRefreshHeaderTopViewBindCallback = onRefreshHeaderTopViewBindCallback;
    }

    public interface OnRefreshHeaderTopViewBindCallback {
        void onBind();
    }

}
