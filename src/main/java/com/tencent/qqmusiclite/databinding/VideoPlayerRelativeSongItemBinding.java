/*
 * Abstract binding for one related-song row that holds its six views and two variables, songItem
 * and viewModel. The static inflate methods inflate LayoutIds.video_player_relative_song_item
 * through ViewDataBinding and cast the result to this type.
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
import app.player.callbacks.RelativeSongInfo;

import com.tencent.qqmusiclite.video.VideoPlayerViewModel;

public abstract class VideoPlayerRelativeSongItemBinding extends ViewDataBinding {
    /**
     * Row data assigned through setSongItem; the concrete binding reads it when binding views and
     * when a click arrives.
     */
    public RelativeSongInfo songItem;

    public VideoPlayerViewModel viewModel;

    public final ImageView playIcon;

    public final ImageView coverImage;

    public final TextView titleText;

    public final ImageView moreIcon;

    public final TextView nameText;

    public final ImageView badgeIcon;

    /**
     * Passes component, root and observable-field count to ViewDataBinding, then stores each view
     * in the field of the same name.
     */
    public VideoPlayerRelativeSongItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView playIcon, ImageView coverImage, TextView titleText, ImageView moreIcon, TextView nameText, ImageView badgeIcon) {
        super(bindingComponent, root, localFieldCount);
        this.playIcon = playIcon;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.moreIcon = moreIcon;
        this.nameText = nameText;
        this.badgeIcon = badgeIcon;
    }

    public abstract void setSongItem(RelativeSongInfo songItem);

    public abstract void setViewModel(VideoPlayerViewModel viewModel);

    /**
     * Uses DataBindingUtil.getDefaultComponent() as the component; with attachToRoot true the
     * inflated row is added to root.
     */
    public static VideoPlayerRelativeSongItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the layout's binding is this class or a subclass; otherwise it throws
     * ClassCastException.
     */
    @Deprecated
    public static VideoPlayerRelativeSongItemBinding inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (VideoPlayerRelativeSongItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.video_player_relative_song_item, root, attachToRoot, component);
    }
}
