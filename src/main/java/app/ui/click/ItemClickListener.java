/*
 * Click listener that forwards each click to a callback, along with the position fixed when the
 * listener was created and the clicked view.
 */
package app.ui.click;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final OnItemClickCallback callback;

    public ItemClickListener(OnItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position reported is the one captured at construction, not read from the view.
        callback.onItemClick(position, v);
    }

    public interface OnItemClickCallback {
        void onItemClick(int position, View v);
    }
}
