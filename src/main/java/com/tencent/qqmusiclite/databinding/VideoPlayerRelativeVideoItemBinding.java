/*
 * Abstract binding for one related-video row that holds seven view fields and the videoItem and
 * viewModel variables, whose setters a subclass implements. Inflation goes through ViewDataBinding
 * with LayoutIds.video_player_relative_video_item, and the result is cast to this type.
 */
package com.tencent.qqmusiclite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;
import app.player.callbacks.RelativeMVInfo;

import com.tencent.qqmusiclite.video.VideoPlayerViewModel;

public abstract class VideoPlayerRelativeVideoItemBinding extends ViewDataBinding {
    /**
     * Row data of type RelativeMVInfo, assigned through setVideoItem.
     */
    public RelativeMVInfo videoItem;

    public VideoPlayerViewModel viewModel;

    public final TextView titleText;

    public final ImageView coverImage;

    public final ImageView playIcon;

    public final TextView durationText;

    public final TextView publishText;

    public final TextView countText;

    public final ImageView moreIcon;

    /**
     * Passes component, root and observable-field count to ViewDataBinding first, then stores each
     * view argument in the field of the same name.
     */
    public VideoPlayerRelativeVideoItemBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, ImageView coverImage, ImageView playIcon, TextView durationText, TextView publishText, TextView countText, ImageView moreIcon) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.playIcon = playIcon;
        this.durationText = durationText;
        this.publishText = publishText;
        this.countText = countText;
        this.moreIcon = moreIcon;
    }

    public abstract void setVideoItem(RelativeMVInfo videoItem);

    public abstract void setViewModel(VideoPlayerViewModel viewModel);

    /**
     * Shortcut that passes DataBindingUtil.getDefaultComponent() as the binding component.
     */
    public static VideoPlayerRelativeVideoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated but still the path inflate uses; the cast throws ClassCastException if the
     * layout's binding is not this type.
     */
    @Deprecated
    public static VideoPlayerRelativeVideoItemBinding inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (VideoPlayerRelativeVideoItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.video_player_relative_video_item, root, attachToRoot, component);
    }
}
