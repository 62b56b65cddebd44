/*
 * Concrete binding for a related-song row that copies songItem's texts, colors, images and badge
 * visibility onto the views and turns clicks into VideoPlayerViewModel calls. Setters set bits in
 * dirtyFlags and request a rebind. executeBindings takes and clears those bits under the object's
 * lock, then applies only the groups they select. Bit 1 stands for songItem, bit 2 for viewModel
 * and bit 4 for a full invalidate, which is the state the constructor leaves. Two
 * ItemClickListener instances route clicks back to onItemClick with ids 1 and 2, and that method
 * reads viewModel and songItem at click time.
 */
package com.tencent.qqmusiclite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.res.BindingFlags;
import app.ui.click.ItemClickListener;
import app.player.callbacks.DataBindingExtKt;
import app.player.callbacks.ImageCover;
import app.player.callbacks.RelativeSongInfo;

import com.tencent.qqmusiclite.video.VideoPlayerViewModel;

public class VideoPlayerRelativeSongItemBindingImpl extends VideoPlayerRelativeSongItemBinding implements ItemClickListener.OnItemClickCallback {

    /**
     * With no included layouts and no id-only views, mapBindings finds every view by its binding
     * tag.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = null;

    public final ConstraintLayout rootLayout;

    public final View.OnClickListener playClickListener;

    public final View.OnClickListener moreClickListener;

    /**
     * Starts at -1, so every bit counts as pending until the constructor's invalidateAll sets it
     * to 4.
     */
    public long dirtyFlags = -1L;

    public VideoPlayerRelativeSongItemBindingImpl(DataBindingComponent component, View root) {
        // The row layout yields 7 bound views, indexed as the other constructor expects.
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter called during binding sets
        // fresh bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RelativeSongInfo songInfo = this.songItem;
        int bitmapResId = 0;
        ImageCover imageCover = null;
        String titleText = null;
        int nameColor = 0;
        int titleColor = 0;
        String nameText = null;
        int badgeVisibility = 0;
        // Mask 5 covers songItem (1) or a full invalidate (4); a viewModel change alone (2)
        // rebinds nothing, because the model is only read on click. For example, after setSongItem
        // the flags are 1: 1 & 5 = 1 rebinds the content, while 1 & 4 = 0 leaves the listeners
        // alone.
        if ((dirtyFlags & 5) != 0) {
            boolean vipIconVisible = false;
            if (songInfo != null) {
                nameColor = songInfo.getSongNameTextColor();
                imageCover = songInfo.getPicUrl();
                titleText = songInfo.getSingerName();
                nameText = songInfo.getSongName();
                bitmapResId = songInfo.isPlayingIcon();
                titleColor = songInfo.getSingerNameTextColor();
                vipIconVisible = songInfo.isVipIconVisible();
            }
            // Bits 16 and 8 record the badge state in the local copy only; nothing after this
            // point reads them.
            if ((dirtyFlags & 5) != 0) {
                if (vipIconVisible) {
                    dirtyFlags = dirtyFlags | 16;
                }
                else {
                    dirtyFlags = dirtyFlags | 8;
                }
            }
            // The item supplies color resource ids; they are resolved to color values here. With
            // no item both colors stay 0.
            if (songInfo != null) {
                nameColor = getRoot().getContext().getResources().getColor(nameColor);
                titleColor = getRoot().getContext().getResources().getColor(titleColor);
            }
            // With no item, vipIconVisible stays false, so the badge is GONE.
            badgeVisibility = vipIconVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Listeners are attached only on a full invalidate: the root gets the id-1 listener and
        // playIcon gets the id-2 listener.
        if ((dirtyFlags & 4) != 0) {
            this.rootLayout.setOnClickListener(this.playClickListener);
            this.playIcon.setOnClickListener(this.moreClickListener);
        }
        if ((dirtyFlags & 5) != 0) {
            // isPlayingIcon supplies the image resource for coverImage, and the picture cover goes
            // to moreIcon; both go through DataBindingExtKt helpers.
            DataBindingExtKt.bindImageResource(this.coverImage, bitmapResId);
            TextViewBindingAdapter.setText(this.titleText, titleText);
            this.titleText.setTextColor(titleColor);
            DataBindingExtKt.bindImageCover(this.moreIcon, imageCover);
            TextViewBindingAdapter.setText(this.nameText, nameText);
            this.nameText.setTextColor(nameColor);
            this.badgeIcon.setVisibility(badgeVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any bit remains, including the initial 4 before the first
            // executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSongItem(RelativeSongInfo songItem) {
        this.songItem = songItem;
        synchronized (this) {
            // Bit 1 marks the song fields for the next executeBindings.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingFlags.songItem);
        super.requestRebind();
    }

    @Override
    public void setViewModel(VideoPlayerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 is recorded, but executeBindings makes no view change for it; the new model is
            // used at the next click.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingFlags.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the base count is 0), so no field change calls for
        // a rebind.
        return false;
    }

    public VideoPlayerRelativeSongItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Maps mapBindings slots to views: 0 root layout, 1 moreIcon, 2 coverImage, 3 nameText, 4
        // badgeIcon, 5 titleText, 6 playIcon.
        super(component, root, 0, (ImageView) bindings[6], (ImageView) bindings[2], (TextView) bindings[5], (ImageView) bindings[1], (TextView) bindings[3], (ImageView) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The layout's binding tags are cleared, and setRootTag then tags the root with this
        // binding so it can later be found from the root view.
        this.rootLayout.setTag(null);
        this.playIcon.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        this.moreIcon.setTag(null);
        this.nameText.setTag(null);
        this.badgeIcon.setTag(null);
        setRootTag(root);
        // The listeners are created before invalidateAll, so the first executeBindings can attach
        // them.
        this.playClickListener = new ItemClickListener(this, 1);
        this.moreClickListener = new ItemClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int localFieldId, View view) {
        // Both the model and the item must be set, and a click before that is ignored. Id 1 passes
        // the item's index to onRelativeSongClick, and id 2 passes it to onRelativeSongMoreClick.
        switch (localFieldId) {
            case 1: {
                VideoPlayerViewModel viewModel = this.viewModel;
                RelativeSongInfo songInfo = this.songItem;
                boolean realViewModel = viewModel != null;
                boolean realSongInfo = songInfo != null;
                if (realViewModel && realSongInfo) {
                    viewModel.onRelativeSongClick(songInfo.getIndex());
                }
                break;
            }
            case 2: {
                VideoPlayerViewModel viewModel = this.viewModel;
                RelativeSongInfo songInfo = this.songItem;
                boolean realViewModel = viewModel != null;
                boolean realSongInfo = songInfo != null;
                if (realViewModel && realSongInfo) {
                    viewModel.onRelativeSongMoreClick(songInfo.getIndex());
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than songItem and viewModel, telling the caller this
        // layout has no such variable; an argument of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (app.res.BindingFlags.songItem == variableId) {
            setSongItem((RelativeSongInfo) variable);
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
