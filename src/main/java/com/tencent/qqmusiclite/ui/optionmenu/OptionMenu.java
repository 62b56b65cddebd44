/*
 * A dimmed dialog pinned to the bottom of the screen that shows a list of menu rows. addMenuItem
 * wraps its arguments in an Insets and appends it to MenuAdapter. The adapter uses each entry's
 * getCount() as the row type, and getRight, getTop, getBottom and getExtra as icon, text, subtext
 * and text color resources. dismiss can be called from any thread and is moved onto the thread
 * that built the dialog.
 */
package com.tencent.qqmusiclite.ui.optionmenu;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.Resource;

import app.res.ResColor;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.StyleRes;
import app.ui.insets.Insets;

public class OptionMenu extends Dialog {

    /**
     * An inner class, so it can reach the item-type constants and the dialog.
     */
    public class MenuAdapter extends ArrayAdapter<Insets> {

        public final LayoutInflater inflater;

        /**
         * ListView requires every value from getItemViewType to be below this count; a value of
         * zero or below becomes 1.
         */
        public final int viewTypeCount;

        public MenuAdapter(int maxType, Context context){
            // The layout id only satisfies ArrayAdapter's constructor, because getView below
            // inflates its own rows and never calls super.
            this(context, android.R.layout.simple_list_item_1, maxType);
        }

        public MenuAdapter(Context context, int resource, int maxType){
            super(context,resource);
            inflater = LayoutInflater.from(context);
            viewTypeCount = maxType <= 0 ? 1 : maxType;
        }

        @Override
        public Insets getItem(int position) {
            // Out-of-range positions return null instead of throwing, and itemTypeOf turns that
            // null into ItemOther.
            if(position < 0 || position >= getCount()){
                return null;
            }
            return super.getItem(position);
        }

        /**
         * When useOld is true, oldView already holds this type's layout and is only refilled;
         * otherwise a new layout is inflated. Any type other than the two cases returns a fresh
         * online_other_item row.
         */
        public View buildItemView(Insets info, LayoutInflater inflater,boolean useOld, View oldView){
            int type = info.getCount();
            switch(type){
                case ItemWithSubhead:
                    if(!useOld){
                        oldView = inflater.inflate(LayoutIds.menu_item_subhead, null);
                    }
                    final ImageView icon = (ImageView) oldView.findViewById(ResourceIds.menu_icon1);
                    final TextView text = (TextView) oldView.findViewById(ResourceIds.menu_text1);
                    final TextView subText = (TextView) oldView.findViewById(ResourceIds.menu_text_subhead1);
                    // These are resource ids: setBackgroundResource takes a drawable id and
                    // setText(int) takes a string id.
                    icon.setBackgroundResource(info.getRight());
                    text.setText(info.getTop());
                    subText.setText(info.getBottom());
                    break;
                case ItemText:
                    if(!useOld){
                         oldView = inflater.inflate(LayoutIds.menu_item_singertext, null);
                    }
                    final TextView text2 = (TextView) oldView.findViewById(ResourceIds.menu_text2);
                    text2.setText(info.getTop());

                    // A positive extra is read as a color resource id; zero or below keeps the
                    // text color already on the view.
                    if(info.getExtra() > 0){
                        text2.setTextColor(getContext().getResources().getColor(info.getExtra()));
                    }
                    break;
                default:
                    return inflater.inflate(LayoutIds.online_other_item, null);
            }
            return oldView;
        }

        public int itemTypeOf(Insets info){
            if(info == null){
                return ItemOther;
            }
            return info.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return itemTypeOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int type = getItemViewType(position);
            // ItemOther rows are always inflated fresh and never reuse convertView.
            if(type == ItemOther){
                return inflater.inflate(LayoutIds.online_other_item, null);
            }

            // A recycled view is reused only if its tag is an Insets of the same type. A tag of
            // another class throws on the cast, which is logged, and a new view is built.
            boolean isReUse = false;
            if(convertView != null){
                Object tag = convertView.getTag();
                if(tag != null){
                    try {
                        Insets lastInfo = (Insets) tag;
                        int lastType = lastInfo.getCount();
                        if(lastType == type){
                            isReUse = true;
                        }
                    } catch (Exception e) {
                        MLog.e("MenuListAdapter",e);
                    }
                }
            }
            final Insets info = getItem(position);
            if(info != null){
                try {
                    View returnView = buildItemView(info,inflater,isReUse,convertView);
                    // Tagging the row with its entry lets the next recycling compare types.
                    returnView.setTag(info);
                    return returnView;
                } catch (Exception e) {
                    MLog.e("MenuListAdapter",e);
                }
            }
            // Used when the position has no entry or building the row threw.
            return inflater.inflate(LayoutIds.online_other_item, null);
        }


        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }


    }

    /**
     * ItemOther is 9, so with MAX_ITEM at 10 the types 0 through 9 stay within getViewTypeCount.
     */
    public static final int ItemOther = 0x09;

    public static final int ItemNormal = 0x01;

    public static final int ItemWithSubhead = ItemNormal + 1;

    public static final int ItemText = ItemWithSubhead + 1;

    public static final int ItemTextDelete = 0x10;

    public static final int MAX_ITEM = ItemOther + 1; //用于ui重用item

    private static final String TAG = "OptionMenu";

    /**
     * Bound to the Looper of the thread that builds the dialog, which therefore needs one.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mDismissAction = new Runnable() {
        @Override
        public void run() {
            dismissInternal();
        }
    };

    private ListView mListView;

    private MenuAdapter mAdapter = null;

    /**
     * The window is full width, wraps its content height, dims what lies behind it to 0.6 and sits
     * at the bottom. A touch outside cancels it.
     */
    public OptionMenu(Context context){
        super(context, StyleRes.OptionMenuDialog);
        setContentView(LayoutIds.logout_menu);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.6f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        setCanceledOnTouchOutside(true);
        mListView = (ListView) findViewById(ResourceIds.menu_list);
        // MAX_ITEM gives the ListView one recycling pool for each item type.
        mAdapter = new MenuAdapter(MAX_ITEM, context);
        mListView.setAdapter(mAdapter);
        setBackground(getWindow().getDecorView());
    }

    /**
     * Any failure inside Dialog.dismiss is logged and swallowed, so dismissing never throws to the
     * caller.
     */
    private void dismissInternal() {
        try {
            super.dismiss();
        } catch (Exception e) {
            MLog.e(TAG, "[dismissInternal] failed.",e);
        }
    }

    private void setBackground(View view) {
        if(view == null){
            return;
        }
        view.setBackgroundColor(Resource.getColor(ResColor.list_item_dark_bg));
    }

    /**
     * ArrayAdapter.add notifies the list by default, so update is needed only when an entry
     * changes in place.
     */
    public void addMenuItem(int left,int top, int bottom){
        mAdapter.add(new Insets(left,top,bottom));
    }

    public void addMenuItem(int left,int top, int bottom, int right, int subindex){
        mAdapter.add(new Insets(left,top,bottom,right,subindex));
    }

    public void addMenuItem(int left,int top, int bottom, int right,int extra, int subindex){
        mAdapter.add(new Insets(left,top,bottom,right,extra,subindex));
    }
    @Override
    public void dismiss() {
        // On the handler's thread the dialog closes right away; from any other thread the close is
        // posted there.
        if(Looper.myLooper() == mHandler.getLooper()){
            dismissInternal();
        }else{
            mHandler.post(mDismissAction);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mListView.setOnItemClickListener(listener);
    }

    /**
     * Rebuilds the visible rows from the adapter's current entries.
     */
    public void update(){
        mAdapter.notifyDataSetChanged();
    }
}
