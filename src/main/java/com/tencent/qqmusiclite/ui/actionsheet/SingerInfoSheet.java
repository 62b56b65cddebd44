/*
 * Shows a bottom-anchored dialog that lists artists from a list of ItemRef; tapping a row opens
 * that artist through ActivityNavKt.openSinger and then closes the dialog. The constructor sets
 * the content layout, builds a SingerInfoAdapter over the list, and then sizes the ListView and
 * the window from the adapter's row count before attaching the adapter. The adapter inflates each
 * row from the item layout id and keeps the photo and name views in a SingerViewHolder stored as
 * the row's tag, so recycled rows skip the lookups.
 */
package com.tencent.qqmusiclite.ui.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiclite.ui.ModelDialog;

import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleRes;
import app.data.entity.ItemRef;
import app.navigation.ActivityNavKt;
import player.image.ImageLoader2;

import java.util.List;

/**
 * Description : 歌手信息列表
 *
 */
public class SingerInfoSheet extends ModelDialog {

    public static final String TAG = "SingerInfoSheet";
    /**
     * Attached to the cancel text view in initView(); tapping it cancels the dialog rather than
     * dismissing it.
     */
    private View.OnClickListener mCancelClickListener = v -> cancel();
    private SingerInfoAdapter mAdapter;
    public final Activity mActivity;


    /**
     * setContentView must run before initView, because initView finds the list and cancel views
     * inside that layout. initView(List) also builds the adapter before the sizing code reads its
     * count.
     */
    public SingerInfoSheet(Activity activity, List<ItemRef> artistList) {
        super(activity, StyleRes.ActionSheetStyle);
        setCanceledOnTouchOutside(true);
        mActivity = activity;
        setContentView(getContentViewId());
        initView(artistList);
    }

    private void initView(List<ItemRef> artistList) {
        mAdapter = new SingerInfoAdapter(mActivity, artistList, getItemViewId());
        initView();
    }

    /**
     * Public and non-final, so a subclass can supply another layout; note it is called from the
     * constructor, before any subclass fields are set.
     */
    public int getContentViewId() {
        return LayoutIds.singer_list_sheet;
    }

    public int getItemViewId() {
        return LayoutIds.singer_info_sheet_item;
    }

    private void initView() {
        ListView mList = findViewById(ResourceIds.singer_list);
        ViewGroup.LayoutParams layoutParams = mList.getLayoutParams();
        int count = mAdapter.getCount();
        // Each row is given 70dp. For example, density 3 and 4 artists give 70 * 3 * 4 = 840px.
        float contentHeight = 70 * QQMusicUIConfig.getDensity() * count ;
        // The list is capped at 60% of the screen height minus 120dp. With a 2000px screen and
        // density 3 that is 1200 - 360 = 840px, so 4 rows fit exactly and a 5th row (1050px) makes
        // the list scroll.
        layoutParams.height = (int) Math.min(contentHeight, QQMusicUIConfig.getHeight() * 0.6f -  QQMusicUIConfig.getDensity() * 120);
        mList.setLayoutParams(layoutParams);
        mList.setOnItemClickListener(onItemClickListener);
        mList.setDividerHeight(0);

        Window window = getWindow();
        if (window != null) {
            window.getAttributes().width = QQMusicUIConfig.getWidth();
            window.getAttributes().gravity = Gravity.BOTTOM;
            // The window takes the list height plus 120dp for the rest of the layout, capped at
            // 60% of the screen. In the example above, min(1200, 840 + 360) = 1200px.
            window.getAttributes().height = (int) Math.min(QQMusicUIConfig.getHeight() * 0.6f,
                    contentHeight + QQMusicUIConfig.getDensity() * 120);
        }

        mList.setAdapter(mAdapter);
        findViewById(ResourceIds.grid_cancel_txt).setOnClickListener(mCancelClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            final ItemRef dataRef = (ItemRef) mAdapter.getItem(position);
            // getItem returns null when the list is null or empty; in that case the dialog just
            // closes.
            if (dataRef != null) {
                ActivityNavKt.openSinger(mActivity, dataRef.getItemId(), dataRef.getMid());
            }
            // Runs whether or not navigation happened, so every tap closes the sheet.
            dismiss();
        }
    };

    public static class SingerInfoAdapter extends BaseAdapter {

        public Context context;
        public LayoutInflater inflater;
        public List<ItemRef> items;
        public int itemViewId;

        public SingerInfoAdapter(Context context, List<ItemRef> items, int itemViewId) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
            this.itemViewId = itemViewId;
        }

        @Override
        public int getCount() {
            // A null list is shown as zero rows rather than failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // No range check is made; a position past the end throws from List.get.
            if (items != null && !items.isEmpty()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to the click listener carries no
            // information.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SingerViewHolder holder;
            // A fresh row is inflated with attachToRoot false, so the ListView can add it itself.
            if (convertView == null) {
                convertView = inflater.inflate(itemViewId, parent, false);
                holder = new SingerViewHolder();
                holder.photo = convertView.findViewById(ResourceIds.singer_photo);
                holder.name = convertView.findViewById(ResourceIds.singer_name);
                convertView.setTag(holder);
            } else {
                holder = (SingerViewHolder) convertView.getTag();
            }
            if (holder != null && items != null) {
                ItemRef singer = items.get(position);
                String singerUrl = AlbumConfig.getSingerPicUrlMini(singer.getMid());
                ImageLoader2.loadImage(context, singerUrl, holder.photo, DrawableRes.default_avatar_singer);
                // The name falls back to "--" when the raw name is empty, or when parsing the
                // highlight markup leaves nothing.
                String singerName = "";
                if (!TextUtils.isEmpty(singer.getName())) {
                    singerName = Util4Common.parseHighLight(singer.getName()).parsedText;
                }
                if (!TextUtils.isEmpty(singerName)) {
                    holder.name.setText(singerName);
                } else {
                    holder.name.setText("--");
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a row's views; getView stores it as the row's tag.
     */
    public static class SingerViewHolder {
        public AppCompatImageView photo;
        public TextView name;
    }
}
