/*
 * Builds a paged emoji keyboard. The fragment inflates a ViewPager whose state adapter creates one
 * grid fragment per page; each grid shows a slice of the static code point table plus a trailing
 * delete cell. The page indicator is redrawn whenever the selected page changes. Taps go to no
 * listener directly but are posted on the event bus as a CacheKey, holding the emoji text, or an
 * empty string with a true flag for delete. Cell height comes from the static screenWidth, so
 * setScreenWidth must run before grids are built, or the height is worked out from a width of
 * zero.
 */
package com.tencent.qqmusiclite.business.comment;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qqmusic.innovation.common.util.ConvertUtils;

import androidx.fragment.app.FragmentStatePagerAdapter;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.event.EventBusHelper;
import app.image.animation.CacheKey;

public class EmojiPanelFragment extends Fragment {
    public static final int[] emojiCodePoints = new int[]{0x1F603, 0x1F61A, 0x1F60D, 0x1F633, 0x1F60E, 0x1F62D, 0x1F60A, 0x1F60F,
            0x1F635, 0x1F609, 0x1F621, 0x1F61C, 0x1F601, 0x1F628, 0x1F616, 0x1F613, 0x1F608, 0x1F606, 0x1F60B,
            0x1F604, 0x1F600, 0x1F615, 0x1F607, 0x1F602, 0x1F61D, 0x1F61B, 0x1F60C, 0x1F349, 0x1F37A, 0x2615,
            0x1F382, 0x1F437, 0x1F339, 0x1F343, 0x1F48B, 0x2764, 0x1F494, 0x1F4A3, 0x1F4A9, 0x1F52A, 0x1F31B,
            0x2600, 0x1F44F, 0x1F64C, 0x1F44D, 0x1F44E, 0x270B, 0x270C, 0x1F44B, 0x1F449, 0x270A, 0x1F44C,
            0x1F648, 0x1F649, 0x1F64A, 0x1F47B, 0x1F64F, 0x1F4AA, 0x1F389, 0x1F381, 0x1F4B0, 0x1F425};
    public static int screenWidth = 0;
    /**
     * Emoji cells per page: 7 columns × 3 rows = 21 cells, one reserved for delete, giving 20.
     */
    public static int itemsPerPage = (7 * 3 - 1);
    public static int columnCount = 7;
    public static int rowCount = 3;

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        EmojiPanelFragment.screenWidth = screenWidth;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.emoji_panel, container, false);

        ViewPager viewPager = (ViewPager) root.findViewById(ResourceIds.emoji_view_pager);
        viewPager.setAdapter(new EmojiPagerAdapter(getChildFragmentManager()));
        final ThemeIconPageIndicator indicator = (ThemeIconPageIndicator) root.findViewById(ResourceIds.emoji_view_pager_indicator);
        indicator.setThemeViewPager(viewPager);

        // The indicator has no pager listener of its own, so this invalidate is what moves its
        // highlighted dot after a swipe.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        root.findViewById(ResourceIds.emoji_type_area);

        return root;
    }

    public static class EmojiPagerAdapter extends FragmentStatePagerAdapter {

        public EmojiPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Ceiling division: the 62 code points listed give 62 / 20 = 3 remainder 2, so 4
            // pages, the last holding 2 emoji.
            return (emojiCodePoints.length % itemsPerPage == 0) ? (emojiCodePoints.length / itemsPerPage) : (emojiCodePoints.length / itemsPerPage + 1);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fra = new EmojiFragment();
            Bundle args = new Bundle();
            // The page index travels in the arguments Bundle, so a fragment the framework
            // recreates from saved state still knows its page.
            args.putInt("PAGE_INDEX", i);
            fra.setArguments(args);
            return fra;
        }
    }

    public static class EmojiFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            GridView view = new GridView(inflater.getContext());
            // Only the column count is set; the 21 cells at 7 per row fill exactly 3 rows.
            view.setNumColumns(columnCount);
            view.setId(ResourceIds.empji_grid_view);
            int pageIndex = getArguments().getInt("PAGE_INDEX");
            view.setAdapter(new EmojiGridAdapter(container.getContext(), pageIndex));
            view.setPadding(0, ConvertUtils.dp2px(5.0F), 0, 0);
            return view;
        }

    }

    public static class EmojiGridAdapter implements ListAdapter {
        public Context context;
        public int pageIndex;
        public int itemHeight;

        public EmojiGridAdapter(Context c, int pageIndex) {
            super();
            this.context = c;
            this.pageIndex = pageIndex;
            // Cell height is (screenWidth − 70dp) / 3. For example, width 1080 with 70dp = 210px
            // at density 3 gives (1080 − 210) / 3 = 290px.
            itemHeight = (EmojiPanelFragment.getScreenWidth() - ConvertUtils.dp2px(70.0F)) / rowCount;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every position reports disabled, so the grid's own item click and selection never
            // fire; taps are handled only by the click listeners set in getView.
            return false;
        }

        /**
         * Observers are not stored, so the grid never receives change notices and shows the
         * contents fixed at bind time.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        public String codePointToString(int codePoint) {
            return new String(Character.toChars(codePoint));
        }

        @Override
        public String getItem(int position) {

            // getCount() − 1 equals itemsPerPage (20), so positions 0–19 are emoji slots and
            // position 20 is delete. On page 3, position 1 maps to 3 × 20 + 1 = 61, the last code
            // point; position 2 maps to 62, past the end, so the slot gets empty text.
            if (position < getCount() - 1) {
                int cur = pageIndex * (getCount() - 1) + position;

                if (cur < emojiCodePoints.length) {
                    return codePointToString(emojiCodePoints[cur]);
                } else {
                    return "";

                }

            } else {
                return "<-";
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            //position类型 [0 - (getViewTypeCount-1)]
            return position < getCount() - 1 ? 0 : 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                TextView phiz;
                // A recycled view is only handed back for the same view type, so the tag holds a
                // TextView in this branch and an ImageView in the other.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(LayoutIds.emoji_panel_textview, null);
                    phiz = (TextView) convertView.findViewById(ResourceIds.emoji_tv);
                    convertView.setTag(phiz);
                } else {
                    phiz = (TextView) convertView.getTag();
                }
                final String text = getItem(position);
                phiz.setText(text);

                ViewGroup.LayoutParams lp = phiz.getLayoutParams();
                lp.height = itemHeight;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is reset on every bind, so a recycled cell posts the text
                        // of its current position; empty slots on the last page post an empty
                        // string.
                        EventBusHelper.post(new CacheKey(text));
                    }
                });
            } else {
                ImageView delete;
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(LayoutIds.emoji_grid_view_delete_item,
                            parent, false);
                    delete = (ImageView) convertView.findViewById(ResourceIds.emoji_delete_icon);
                    convertView.setTag(delete);
                } else {
                    delete = (ImageView) convertView.getTag();
                }

                ViewGroup.LayoutParams lp = delete.getLayoutParams();
                lp.height = itemHeight;
                // For delete, the listener sits on the icon rather than the whole cell, and the
                // posted key carries empty text with a true flag.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBusHelper.post(new CacheKey("", true));
                    }
                });
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // 20 emoji slots plus delete; every page, the last included, reports 21, so its
            // trailing empty slots still take up grid space.
            return itemsPerPage + 1;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

    }
}
