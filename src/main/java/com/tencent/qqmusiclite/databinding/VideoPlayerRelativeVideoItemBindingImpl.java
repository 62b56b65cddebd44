/*
 * Binds one related-video list item. A RelativeMVInfo supplies the title, cover, duration,
 * publisher and play count shown in the views, and a click on the root layout passes the item's
 * index to VideoPlayerViewModel.onRelativeVideoClick. Each setter stores its variable, sets a
 * dirty bit under the object lock and requests a rebind. executeBindings later copies and clears
 * those bits and updates only the views whose mask matches. The constructor must map the views and
 * create the click listener before invalidateAll, because the first rebind it schedules attaches
 * that listener.
 */
package com.tencent.qqmusiclite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusiclite.video.VideoPlayerViewModel;

import androidx.databinding.DataBindingComponent;

import app.res.BindingFlags;
import app.res.ResourceIds;
import app.player.callbacks.DataBindingExtKt;
import app.player.callbacks.ImageCover;
import app.player.callbacks.RelativeMVInfo;
import app.ui.click.ItemClickListener;

public class VideoPlayerRelativeVideoItemBindingImpl extends VideoPlayerRelativeVideoItemBinding implements ItemClickListener.OnItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The video_icon view has no binding expression, but it is still mapped by id into slot 7,
        // which the constructor hands to the base class as its last ImageView.
        sViewsWithIds.put(ResourceIds.video_icon, 7);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    public final android.view.View.OnClickListener clickListener;

    public VideoPlayerRelativeVideoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 8 slots from the inflated tree: slot 0 is the root layout,
        // slots 1 to 6 are the bound views cast below, and slot 7 is the id-mapped icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public VideoPlayerRelativeVideoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        this.titleText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage.setTag(null);
        this.playIcon.setTag(null);
        this.durationText.setTag(null);
        this.publishText.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ItemClickListener(this, 1);
        // Invalidate
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no child bindings, so pending work means only a nonzero dirty mask; for
        // example, after setVideoItem the mask is 0x2 until executeBindings runs.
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
            // Copying and clearing under the lock means a setter that races with this pass sets
            // its bit in the fresh mask and gets its own rebind, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int videoItemIsMvViewGONEViewVISIBLE = 0;
        java.lang.String videoItemDurationText = null;
        java.lang.String videoItemPlayCntText = null;
        boolean videoItemIsMv = false;
        java.lang.String videoItemPublishName = null;
        RelativeMVInfo videoItem = this.videoItem;
        ImageCover videoItemPicUrl = null;
        java.lang.String videoItemMvName = null;

        // Mask 0x6 covers videoItem (0x2) and a full rebind (0x4). The viewModel bit 0x1 is left
        // out because no view shows it, so setViewModel alone touches no view.
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null item, every text and the cover are bound as null and isMv stays false,
            // so the play icon is GONE.
            if (videoItem != null) {
                // read videoItem.durationText
                videoItemDurationText = videoItem.getDurationText();
                // read videoItem.playCntText
                videoItemPlayCntText = videoItem.getPlayCntText();
                // read videoItem.publishName
                videoItemPublishName = videoItem.getPublishName();
                // read videoItem.picUrl
                videoItemPicUrl = videoItem.getPicUrl();
                // read videoItem.mvName
                videoItemMvName = videoItem.getMvName();
                // read videoItem.isMv
                videoItemIsMv = videoItem.isMV();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(videoItemIsMv) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read videoItem.isMv ? View.VISIBLE : View.GONE
                videoItemIsMvViewGONEViewVISIBLE = ((videoItemIsMv) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // titleText gets the MV name, durationText gets the duration text and countText gets
            // the play count.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, videoItemMvName);
            DataBindingExtKt.bindImageCover(this.coverImage, videoItemPicUrl);
            this.playIcon.setVisibility(videoItemIsMvViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, videoItemDurationText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publishText, videoItemPublishName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, videoItemPlayCntText);
        }
        // The click listener is attached only on a full rebind, which invalidateAll requests from the
        // constructor.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // The binding was built with a local field count of 0, so no observable field is tracked
        // and no change is ever reported here.
        return false;
    }

    @Override
    public void setVideoItem(RelativeMVInfo VideoItem) {
        // Example: setting an item while only 0x4 is pending gives mask 0x6, so the next pass
        // rebinds the texts and the listener together.
        this.videoItem = VideoItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingFlags.videoItem);
        super.requestRebind();
    }

    @Override
    public void setViewModel(VideoPlayerViewModel ViewModel) {
        // The view model is read only when a click happens, so a replacement takes effect on the
        // next click without any view update.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
            // This is an assignment, not an OR: 0x4 alone selects both the data branch (mask 0x6)
            // and the listener branch, so earlier bits add nothing.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // videoItem
        RelativeMVInfo videoItem = this.videoItem;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        VideoPlayerViewModel viewModel = this.viewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Both references are read into locals at click time. A click before either variable is
        // set, or after either is set to null, does nothing. sourceId goes unchecked because the
        // only listener this binding creates uses id 1.
        if (viewModelJavaLangObjectNull && videoItem != null) {




            viewModel.onRelativeVideoClick(videoItem.getIndex());
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): videoItem
        flag 2 (0x4L): rebind everything
        flag 3 (0x8L): videoItem.isMV() == false
        flag 4 (0x10L): videoItem.isMV() == true
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // An unknown id returns false and changes nothing. A value of the wrong type makes the
        // cast throw ClassCastException.
        if (app.res.BindingFlags.videoItem == variableId) {
            setVideoItem((RelativeMVInfo) variable);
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
