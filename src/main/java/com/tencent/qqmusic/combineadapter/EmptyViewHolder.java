/*
 * Supplies a RecyclerView holder whose view measures as zero by zero, so an item bound to it takes
 * no space; create wraps a new EmptyView.
 */
package com.tencent.qqmusic.combineadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * @param context 上下文
     * @return 空白 ViewHolder
     */
    public static EmptyViewHolder create(Context context) {
        return new EmptyViewHolder(new EmptyView(context));
    }

    @SuppressLint("AppCompatCustomView")
    public static class EmptyView extends TextView {
        public EmptyView(Context context) {
            super(context);
            // The text is set, but onMeasure below reports no size whatever it holds.
            setText("ERROR");
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Both measure specs are ignored, so the view always reports zero width and height.
            setMeasuredDimension(0,0);
        }
    }
}
