/*
 * Binds one entry of a resolution list. The item's readable name fills nameText, its color
 * resource tints that text, and the check icon shows only when the item is selected. A click on
 * the row passes the item's resolution to VideoPlayerViewModel.onResolutionClick. Setters mark
 * dirty bits and request a rebind, and executeBindings consumes them. The full-rebind bit set by
 * the constructor's invalidateAll also attaches the click listener.
 */
package com.tencent.qqmusiclite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusiclite.video.VideoPlayerViewModel;

import androidx.databinding.DataBindingComponent;

import app.res.BindingFlags;
import app.player.callbacks.ResolutionListInfo;
import app.ui.click.ItemClickListener;

public class VideoPlayerResolutionItemBindingImpl extends VideoPlayerResolutionItemBinding implements ItemClickListener.OnItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id alone, so mapBindings needs no id table and locates all three
        // views by their binding tags.
        sViewsWithIds = null;
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    public final android.view.View.OnClickListener clickListener;

    public VideoPlayerResolutionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has three slots: 0 is the root layout, 1 the name text and 2 the check icon.
        // The constructor below depends on this order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public VideoPlayerResolutionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkIcon.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ItemClickListener(this, 1);
        // Invalidate
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setter that runs during this pass mark a fresh bit
            // and trigger its own rebind.
            mDirtyFlags = 0;
        }
        int itemIsSelectedViewGONEViewVISIBLE = 0;
        java.lang.String itemResolutionReadable = null;
        ResolutionListInfo item = mItem;
        int itemIsSelectedViewGetContextGetResourcesGetColorItemColor = 0;
        boolean itemIsSelected = false;
        int itemColor = 0;

        // Mask 0x5 is the item bit (0x1) or the full-rebind bit (0x4). Here the view model owns
        // bit 0x2, which this mask skips, so a new view model alone updates no view.
        if ((dirtyFlags & 0x5L) != 0) {
            if (item != null) {
                // read item.resolutionReadable
                itemResolutionReadable = item.getResolutionReadable();
                // read item.isSelected
                itemIsSelected = item.isSelected();
                // read item.color
                itemColor = item.getColor();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemIsSelected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read item.isSelected ? View.VISIBLE : View.GONE
                itemIsSelectedViewGONEViewVISIBLE = ((itemIsSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // resolve item.color
                itemIsSelectedViewGetContextGetResourcesGetColorItemColor = getRoot().getContext().getResources().getColor(itemColor);
        }
        // With flags 0x4 from invalidateAll, the listener is installed on the first pass; later
        // item changes (0x1) skip this branch.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: a selected item makes the check icon VISIBLE, while an unselected or absent
            // item makes it GONE, which also collapses its space.
            this.checkIcon.setVisibility(itemIsSelectedViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemResolutionReadable);
            // getColor treats item.color as a color resource id and resolves it through the root
            // view's context, so the value must name a resource, not a packed ARGB color.
            this.nameText.setTextColor(itemIsSelectedViewGetContextGetResourcesGetColorItemColor);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public void setItem(ResolutionListInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingFlags.item);
        super.requestRebind();
    }

    @Override
    public void setViewModel(VideoPlayerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingFlags.viewModel);
        super.requestRebind();
    }

    /**
     * Marks the whole binding as dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x4 alone is enough, because both the 0x5 mask and the listener check
            // include it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        ResolutionListInfo item = mItem;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        VideoPlayerViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Item and view model are read once at click time; if either is null the click is dropped.
        if (viewModelJavaLangObjectNull && item != null) {




            viewModel.onResolutionClick(item.getResolution());
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): rebind everything
        flag 3 (0x8L): item.isSelected() == false
        flag 4 (0x10L): item.isSelected() == true
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // An unknown id returns false and leaves the binding unchanged.
        if (app.res.BindingFlags.item == variableId) {
            setItem((ResolutionListInfo) variable);
        }
        else if (app.res.BindingFlags.viewModel == variableId) {
            setViewModel((VideoPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
