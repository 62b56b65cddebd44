/*
 * Sets a ListView's layout height to the summed measured height of every adapter row plus the
 * dividers between them, and returns that height.
 */
package player.image;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewMeasurer {

    public static int measureListViewHeight(ListView listView) {
        int totalHeight = 0;
        int height = 0;
        // Any exception in this block is swallowed, and because height is assigned only as the
        // last step, the method then returns 0.
        try {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return 0;
            }
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = listAdapter.getView(i, null, listView);
                // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
                // natural height.
                view.measure(0, 0);
                totalHeight += view.getMeasuredHeight();
            }

            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // With 3 rows of 50 px and a 2 px divider this gives 150 + 2 * 2 = 154; Math.max keeps
            // an empty adapter at zero dividers.
            layoutParams.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
            listView.setLayoutParams(layoutParams);
            height = layoutParams.height;
        } catch (Exception e) {
        }
        return height;
    }
}
