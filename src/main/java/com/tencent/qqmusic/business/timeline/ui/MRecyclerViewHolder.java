package com.tencent.qqmusic.business.timeline.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder whose attach and detach events WrapperAdapterNew forwards to the inner adapter.
 */
public class MRecyclerViewHolder extends RecyclerView.ViewHolder {
    public MRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
