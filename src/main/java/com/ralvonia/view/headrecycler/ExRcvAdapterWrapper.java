/*
 * Forwarding wrapper in which every inner adapter call and change notice passes through with its
 * position shifted by getHeaderCount(). That count is 1 once a header view is set and 0 otherwise.
 * The constructor subscribes to the inner adapter's changes and, for a GridLayoutManager, installs
 * the span rule, so the wrapper must be built with the same manager the RecyclerView uses.
 */
package com.ralvonia.view.headrecycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给 RecyclerView 的 adapter 加一个头部: 头部占第 0 行(GridLayoutManager 下占满一行),
 * 内层 adapter 的第 n 项在第 n + 1 行, 它的 onBindViewHolder 拿到的仍是自己列表里的位置
 */
public class ExRcvAdapterWrapper<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Marks the header row. The inner adapter must not return this value as a view type, or its
     * items would get header holders.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final T mAdapter;
    private View mHeaderView;

    public ExRcvAdapterWrapper(T adapter, RecyclerView.LayoutManager manager) {
        mAdapter = adapter;
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // An inner position becomes a wrapper position by adding the header count: with a
                // header set, a change at inner 3 for 2 items is reported at positions 4 and 5.
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are not shifted; each one is reported as a full refresh.
                notifyDataSetChanged();
            }
        });
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Replaces any span lookup the manager already had. The header takes every column and
            // every other item takes one, so on a 3-column grid row 0 spans 3.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // A full refresh is needed because adding or removing the header shifts every position by
        // one.
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        return mAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The holder wraps the single header view and is never bound, since onBindViewHolder
            // returns early for that row.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderCount()) {
            return;
        }
        // The holder came from mAdapter.onCreateViewHolder for this same view type, so the
        // unchecked raw call hands the inner adapter a holder of its own kind.
        mAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mAdapter.getItemCount();
    }
}
