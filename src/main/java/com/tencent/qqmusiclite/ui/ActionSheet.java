/*
 * Builds a bottom-anchored modal menu sheet that shows its items either as a vertical list or as a
 * grid with a cancel label, chosen once in the constructor. Callers add items through the
 * addMenuItem overloads, which turn resource ids into strings and drawables and all end in the one
 * overload that appends a MenuItem to the adapter. Optional titles, buttons and bottom tips switch
 * parts of the inflated layout on. The adapter binds each row from its MenuItem and the shared
 * marked id, then tags the row view with that item. The click listener reads the tag back, runs
 * the item's callback and, by default, dismisses the sheet.
 */
package com.tencent.qqmusiclite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;

import com.tencent.qqmusiclite.R;
import lite.app.res.widget.action.ActionCallback;

/**
 * Both constructors inflate the same layout and look up the same views, so every setter below may
 * be called right after construction and before show().
 */
public class ActionSheet extends ModelDialog {

    private static final String TAG = "ActionSheet";

    private View                mTitleView;
    private ImageView           mTopLineImg;
    private TextView            mTitleText;
    private TextView            mSubTitleText;
    private Button              mBtn_CtrlBtn                 = null;
    private Button              mBtn_confirm_download        = null;
    private ListView            mMenuListView;
    private GridView            mMenuGridView;
    private TextView            mCancelText;
    private MenuAdapter         mMenuAdapter                 = null;
    /**
     * Colors for enabled and disabled item text, loaded once per sheet and chosen per row in
     * getView.
     */
    private ColorStateList      textColor;
    private ColorStateList      textDisableColor;
    private RelativeLayout      mBottomLayout                = null;
    private RelativeLayout      mTopLayout;
    private RelativeLayout      mBottomTipsContainer;
    private TextView            mBottomTipsView;
    private LinearLayout        mActionSheetAll;
    /**
     * Id of the row that shows its mark drawable; -1 matches no row unless an item was added with
     * menuId -1.
     */
    private int                 mCurMarkedMenuId             = -1;
    /**
     * When true, a click on an enabled item closes the sheet after its action runs; the cancel
     * label dismisses either way.
     */
    private boolean             mIsAutoDismiss               = true;
    private Activity            mActivity                    = null;

    public ActionSheet(Activity activity, boolean adjustHeight, boolean isListStyle) {
        super(activity, R.style.ActionSheetStyle);
        setContentView(R.layout.actionsheet);
        // Window width comes from the app-wide UI config and the window is pinned to the screen
        // bottom; these attributes are set before show().
        getWindow().getAttributes().width = QQMusicUIConfig.getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        // Fixed pixel heights exist only for densities of exactly 1.0, 1.5 and 2.0. For example,
        // density 1.5 gives 546, while density 3.0 leaves height at 0, so the sheet falls back to
        // WRAP_CONTENT.
        if (adjustHeight) {
            mActionSheetAll = (LinearLayout) findViewById(R.id.actionAllLy);
            // height of the whole sheet, picked by screen density
            int height = 0;
            if (QQMusicUIConfig.getDensity() == 1.0F) {
                height = 354;
            } else if (QQMusicUIConfig.getDensity() == 1.5) {
                height = 546;
            } else if (QQMusicUIConfig.getDensity() == 2.0F) {
                height = 728;
            }
            if (height != 0) {
                mActionSheetAll.getLayoutParams().height = height;
            } else {
                mActionSheetAll.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        }

        mTitleView = findViewById(R.id.pop_title2);
        mTopLineImg = (ImageView) findViewById(R.id.top_line);
        mTitleText = (TextView) findViewById(R.id.poptitleText);
        mSubTitleText = (TextView) findViewById(R.id.popsubtitleText);
        mCancelText = (TextView) findViewById(R.id.grid_cancel_txt);
        mCancelText.setOnClickListener(mOnCancelClicked);
        mBtn_CtrlBtn = (Button) findViewById(R.id.pop_controlButton);
        mBtn_confirm_download = (Button) findViewById(R.id.confirm_download_btn);
        mMenuListView = (ListView) findViewById(R.id.popMenuListView);
        mMenuGridView = (GridView) findViewById(R.id.popMenuGridView);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_btn_layout);
        mTopLayout = (RelativeLayout) findViewById(R.id.pop_title_text_layout);
        mBottomTipsContainer = (RelativeLayout) findViewById(R.id.container_tips_bottom);
        mBottomTipsView = (TextView) findViewById(R.id.tips_bottom);
        textColor = activity.getResources().getColorStateList(R.color.common_grid_title_color_selector);
        textDisableColor = activity.getResources().getColorStateList(R.color.pop_menu_text_disable_color);

        mActivity = activity;

        // Must run after the view lookups because it installs the adapter on one of them;
        // addMenuItem needs this adapter to exist.
        setViewType(isListStyle);
    }

    /**
     * Same setup as the other constructor but without the density-based height, so the sheet keeps
     * the layout's own height.
     */
    public ActionSheet(Activity activity, boolean isListStyle) {
        super(activity, R.style.ActionSheetStyle);
        setContentView(R.layout.actionsheet);
        getWindow().getAttributes().width = QQMusicUIConfig.getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        mTitleView = findViewById(R.id.pop_title2);
        mTopLineImg = (ImageView) findViewById(R.id.top_line);
        mTitleText = (TextView) findViewById(R.id.poptitleText);
        mSubTitleText = (TextView) findViewById(R.id.popsubtitleText);
        mBtn_CtrlBtn = (Button) findViewById(R.id.pop_controlButton);
        mBtn_confirm_download = (Button) findViewById(R.id.confirm_download_btn);
        mMenuListView = (ListView) findViewById(R.id.popMenuListView);
        mMenuGridView = (GridView) findViewById(R.id.popMenuGridView);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_btn_layout);
        mTopLayout = (RelativeLayout) findViewById(R.id.pop_title_text_layout);
        mBottomTipsContainer = (RelativeLayout) findViewById(R.id.container_tips_bottom);
        mBottomTipsView = (TextView) findViewById(R.id.tips_bottom);
        textColor = activity.getResources().getColorStateList(R.color.common_grid_title_color_selector);
        textDisableColor = activity.getResources().getColorStateList(R.color.pop_menu_text_disable_color);
        mCancelText = (TextView) findViewById(R.id.grid_cancel_txt);
        mCancelText.setOnClickListener(mOnCancelClicked);

        mActivity = activity;

        setViewType(isListStyle);
    }

    @Override
    public void show() {
        super.show();
    }

    private void setViewType(boolean isListStyle) {

        // List style uses the row layout and hides the cancel label, while grid style uses the
        // grid cell layout and shows it. Both share one click listener, and only the chosen view
        // gets the adapter.
        if (isListStyle) {
            mMenuListView.setOnItemClickListener(mOnMenuItemClickListener);
            if (mMenuAdapter != null) {
                mMenuAdapter.clear();
            }
            mMenuAdapter = new MenuAdapter(getContext(), R.layout.actionsheet_item);
            mMenuListView.setAdapter(mMenuAdapter);
            mMenuListView.setVisibility(View.VISIBLE);
            mMenuGridView.setVisibility(View.GONE);
            mCancelText.setVisibility(View.GONE);
        } else {
            mMenuGridView.setOnItemClickListener(mOnMenuItemClickListener);
            if (mMenuAdapter != null) {
                mMenuAdapter.clear();
            }
            mMenuAdapter = new MenuAdapter(getContext(), R.layout.actionsheet_grid_item);
            mMenuGridView.setAdapter(mMenuAdapter);
            mMenuGridView.setVisibility(View.VISIBLE);
            mMenuListView.setVisibility(View.GONE);
            mCancelText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reveals the title area and hides each text view whose string is null or empty, so
     * setTitle("Song", "") shows only the main title.
     */
    public void setTitle(String title, String subTitle) {
        mTopLayout.setVisibility(View.VISIBLE);
        if (title == null || title.length() == 0) {
            mTitleText.setVisibility(View.GONE);
        } else {
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(title);
        }

        if (subTitle == null || subTitle.length() == 0) {
            mSubTitleText.setVisibility(View.GONE);
        } else {
            mSubTitleText.setVisibility(View.VISIBLE);
            mSubTitleText.setText(subTitle);
        }
    }

    /**
     * Fills the pop_title2 view, not the area setTitle uses; the two ints go to setText, so they
     * are string resource ids.
     */
    public void setTitleVisible(int title, int subtitle, android.view.View.OnClickListener onclicklistener) {
        mTitleView.setVisibility(View.VISIBLE);
        ((ImageButton) mTitleView.findViewById(R.id.simple_switch_button)).setOnClickListener(onclicklistener);
        ((TextView) mTitleView.findViewById(R.id.titleText)).setText(title);
        ((TextView) mTitleView.findViewById(R.id.subtitleText)).setText(subtitle);
    }

    public void setTitleButtonImg(int resId) {
        mTitleView.setVisibility(View.VISIBLE);
        ((ImageButton) mTitleView.findViewById(R.id.simple_switch_button)).setBackgroundResource(resId);
    }

    /**
     * A backgroundRes of 0 or less keeps the button's current background, while text and listener
     * are always replaced.
     */
    public void setTitleOperBtn(int textId, int backgroundRes, android.view.View.OnClickListener onclicklistener) {
        if (backgroundRes > 0) {
            mBtn_CtrlBtn.setBackgroundResource(backgroundRes);
        }
        mBtn_CtrlBtn.setText(textId);
        mBtn_CtrlBtn.setVisibility(View.VISIBLE);
        mBtn_CtrlBtn.setOnClickListener(onclicklistener);
    }

    /**
     * Both setButton overloads reveal the bottom bar and replace the previous listener on its
     * single button.
     */
    public void setButton(int textId, android.view.View.OnClickListener onclicklistener) {
        mBottomLayout.setVisibility(View.VISIBLE);
        mBtn_confirm_download.setText(textId);
        mBtn_confirm_download.setOnClickListener(onclicklistener);
    }

    public void setButton(String button_text, android.view.View.OnClickListener onclicklistener) {
        mBottomLayout.setVisibility(View.VISIBLE);
        mBtn_confirm_download.setText(button_text);
        mBtn_confirm_download.setOnClickListener(onclicklistener);
    }

    public void setAutoDismissMode(boolean isAutoDismiss) {
        mIsAutoDismiss = isAutoDismiss;
    }

    /**
     * menuID is used as the adapter position and is not compared with MenuItem.menuId, so it
     * reaches the intended item only when ids follow insertion order from 0. Out-of-range values
     * are ignored, and the new state shows the next time the row is bound.
     */
    public void setEnabled(int menuID, boolean enabled) {
        if ((menuID >= 0) && (menuID < mMenuAdapter.getCount())) {
            MenuItem item = mMenuAdapter.getItem(menuID);
            item.enabled = enabled;
        }
    }

    public void setBottomTipsShow(boolean isShow) {
        mBottomTipsContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setBottomTips(String tips) {
        // Null or empty text hides the tips area. Otherwise em tags become bold tags and newlines
        // become br before HTML parsing, so "a<em>b</em>\nc" becomes "a<b>b</b><br>c", which
        // renders a, bold b, then c on a new line.
        if (TextUtils.isEmpty(tips)) {
            mBottomTipsContainer.setVisibility(View.GONE);
        } else {
            String tempTips = tips.replace("<em>", "<b>").replace("</em>", "</b>");
            mBottomTipsView.setText(Html.fromHtml(tempTips.replace("\n", "<br>")));
            mBottomTipsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * add menu item.
     */
    public void addMenuItem(int menuID, int titleID, ActionCallback action, int iconRes, int disabledIconRes) {
        // A negative titleID gives an empty title instead of a resource lookup.
        String title = titleID >= 0 ? getContext().getResources().getString(titleID) : "";
        addMenuItem(menuID, title, action, iconRes, disabledIconRes, null, null);
    }

    public void addMenuItem(int menuID, String title, ActionCallback action, int iconRes, int disabledIconRes) {
        addMenuItem(menuID, title, action, iconRes, disabledIconRes, null, null);
    }

    public void addMenuItem(int menuID, int titleID, ActionCallback action, int iconRes, int disabledIconRes, int markDrawableRes,
            int signIconRes) {
        String title = titleID >= 0 ? getContext().getResources().getString(titleID) : "";
        // Resource ids of 0 or less mean no mark drawable or no sign drawable.
        Drawable markDrawable = markDrawableRes > 0 ? getContext().getResources().getDrawable(markDrawableRes) : null;
        Drawable signDrawable = signIconRes > 0 ? getContext().getResources().getDrawable(signIconRes) : null;
        addMenuItem(menuID, title, action, iconRes, disabledIconRes, markDrawable, signDrawable);
    }

    public void addMenuItem(int menuID, String title, ActionCallback action, int iconRes, int disabledIconRes, int markDrawableRes,
            int signIconRes) {
        Drawable markDrawable = markDrawableRes > 0 ? getContext().getResources().getDrawable(markDrawableRes) : null;
        Drawable signDrawable = signIconRes > 0 ? getContext().getResources().getDrawable(signIconRes) : null;
        addMenuItem(menuID, title, action, iconRes, disabledIconRes, markDrawable, signDrawable);
    }

    /**
     * Passes 0 for both icon resources, so getView hides the icon for this item whether it is
     * enabled or not.
     */
    public void addMenuItem(int menuID, int titleID, ActionCallback action, Drawable markDrawable, Drawable signDrawable) {
        String title = titleID >= 0 ? getContext().getResources().getString(titleID) : "";
        addMenuItem(menuID, title, action, 0, 0, markDrawable, signDrawable);
    }

    /**
     * Items are appended in call order, and that order is the position setEnabled uses.
     */
    public void addMenuItem(int menuID, String title, ActionCallback action, int iconRes, int disabledIconRes, Drawable markDrawable,
            Drawable signDrawable) {
        MenuItem item = new MenuItem();
        item.menuId = menuID;
        item.title = title;
        item.action = action;
        item.iconRes = iconRes;
        item.disabledIconRes = disabledIconRes;
        item.markDrawable = markDrawable;
        item.signDrawable = signDrawable;
        mMenuAdapter.add(item);
    }

    public int getSelectedMenuId() {
        return mCurMarkedMenuId;
    }

    /**
     * Only records the id; rows already on screen keep their old mark until the adapter rebinds
     * them, which markWithRefresh forces.
     */
    public void mark(int menuID) {
        mCurMarkedMenuId = menuID;
    }

    public void markWithRefresh(int menuID) {
        mCurMarkedMenuId = menuID;
        // Invalidating makes the list or grid rebuild its rows, so getView checks every mark
        // against the new id.
        mMenuAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Mutable holder read by getView and the click listener; enabled starts true, and an icon
     * resource of 0 means no icon.
     */
    public class MenuItem {

        public boolean  enabled          = true;
        public int      menuId;
        public String   title;
        public int      iconRes          = 0;
        public int      disabledIconRes  = 0;
        public Drawable signDrawable     = null;
        public Drawable markDrawable     = null;
        public ActionCallback action;
    }

    /**
     * Each sheet creates one adapter with either the list or the grid item layout, and this inner
     * class reads the sheet's colors and marked id.
     */
    public class MenuAdapter extends ArrayAdapter<MenuItem> {

        public final LayoutInflater inflater;
        public final int layoutRes;

        public MenuAdapter(Context context, int res) {
            super(context, res);
            inflater = LayoutInflater.from(context);
            layoutRes = res;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItem item = this.getItem(position);
            View view = convertView;
            // A recycled row is reused when given, which is why every branch below sets visibility
            // explicitly so images from another item don't remain.
            if (view == null) {
                view = inflater.inflate(layoutRes, null);
            }

            TextView textView = (TextView) view.findViewById(R.id.pop_menu_text);
            ImageView iconView = (ImageView) view.findViewById(R.id.pop_menu_icon);
            ImageView signView = (ImageView) view.findViewById(R.id.pop_menu_text_sign);
            ImageView markView = (ImageView) view.findViewById(R.id.pop_menu_mark);
            textView.setTextColor(item.enabled ? textColor : textDisableColor);
            textView.setText(item.title);

            // Any Throwable thrown while binding the images is caught and a garbage collection is
            // requested; the row keeps its text and is still tagged and returned.
            try {
            if (item.enabled) {
                if (item.iconRes > 0) {
                    iconView.setBackgroundResource(item.iconRes);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }

                if (item.signDrawable != null) {
                    signView.setImageDrawable(item.signDrawable);
                    signView.setVisibility(View.VISIBLE);
                } else {
                    signView.setVisibility(View.GONE);
                }

                // The mark shows only for an enabled item that has a mark drawable and whose
                // menuId equals the marked id; after mark(3), only the item with menuId 3 shows
                // it.
                if (item.markDrawable == null || mCurMarkedMenuId != item.menuId) {
                    markView.setVisibility(View.GONE);
                } else {
                    markView.setBackgroundDrawable(item.markDrawable);
                    markView.setVisibility(View.VISIBLE);
                }

            } else if (!item.enabled) {
                // Disabled items use disabledIconRes, keep their sign drawable and never show the
                // mark, even when marked.
                if (item.disabledIconRes > 0) {
                    iconView.setBackgroundResource(item.disabledIconRes);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }

                if (item.signDrawable != null) {
                    signView.setImageDrawable(item.signDrawable);
                    signView.setVisibility(View.VISIBLE);
                } else {
                    signView.setVisibility(View.GONE);
                }

                markView.setVisibility(View.GONE);
            }
            }catch (Throwable e){
                System.gc();
            }

            // The click listener finds the item through this tag, so it must be set on every bind,
            // reused views included.
            view.setTag(item);

            return view;
        }

        /**
         * Returning false makes the list or grid treat the row as not clickable; onItemClick
         * checks enabled again as well.
         */
        @Override
        public boolean isEnabled(int position) {
            MenuItem item = this.getItem(position);
            return item.enabled;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private AdapterView.OnItemClickListener mOnMenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the clicked view's tag, not from position, so it is the item
            // getView bound; a view without a MenuItem tag is ignored.
            Object object = view.getTag();
            if ((object != null) && object instanceof MenuItem) {
                MenuItem item = (MenuItem) object;
                if (item.enabled) {
                    // The callback gets the item's menuId, not its position, and runs before any
                    // dismiss.
                    item.action.onAction(item.menuId);
                    if (mIsAutoDismiss) {
                        dismiss();
                    }
                }
            }
        }
    };

    /**
     * Set on the cancel label by both constructors, though the label is visible only in grid
     * style.
     */
    private View.OnClickListener mOnCancelClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

}
