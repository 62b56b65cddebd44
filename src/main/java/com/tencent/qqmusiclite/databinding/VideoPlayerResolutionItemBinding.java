/*
 * Declares the view fields and variable slots of the resolution-list row binding. setItem and
 * setViewModel are left to the implementation class, which fills mItem and mViewModel and
 * schedules rebinds. Both inflate methods inflate the layout video_player_resolution_item and cast
 * the binding that ViewDataBinding returns.
 */
package com.tencent.qqmusiclite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusiclite.video.VideoPlayerViewModel;

import androidx.databinding.DataBindingUtil;

import app.res.LayoutIds;
import app.player.callbacks.ResolutionListInfo;

public abstract class VideoPlayerResolutionItemBinding extends ViewDataBinding {

    public final android.widget.ImageView checkIcon;
    public final android.widget.TextView nameText;
    public ResolutionListInfo mItem;
    public VideoPlayerViewModel mViewModel;

    public VideoPlayerResolutionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView checkIcon
        , android.widget.TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.nameText = nameText;
    }
    public abstract void setItem(ResolutionListInfo Item);

    public abstract void setViewModel(VideoPlayerViewModel ViewModel);

    public static VideoPlayerResolutionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which is null when none has been
        // set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VideoPlayerResolutionItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if the layout is a binding layout for this class. attachToRoot
        // decides whether root becomes the parent or only supplies layout parameters.
        return (VideoPlayerResolutionItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.video_player_resolution_item, root, attachToRoot, component);
    }

}
