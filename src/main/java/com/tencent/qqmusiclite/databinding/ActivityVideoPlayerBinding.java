/*
 * Abstract data-binding holder for the video player activity layout. A subclass passes in every
 * view of the layout, and each is stored in a final field for direct access. The only bindable
 * variable is viewModel, whose setter is left to the subclass. The ViewDataBinding base receives
 * the binding component, the root view and the count of observed local fields.
 */
package com.tencent.qqmusiclite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusiclite.ui.widget.LoadingView;
import com.tencent.qqmusiclite.video.VideoPlayerViewModel;
import com.tencent.qqmusictv.player.ui.MediaPlayerDisplayView;
import com.tencent.qqmusictv.player.ui.MiLitePLayerControllerView;
import com.tencent.qqmusictv.player.ui.NetworkErrorView;

public abstract class ActivityVideoPlayerBinding extends ViewDataBinding {
    /**
     * Bound VideoPlayerViewModel; it is not final because the subclass's setViewModel assigns it
     * after construction.
     */
    public VideoPlayerViewModel viewModel;

    /**
     * Root ConstraintLayout of the layout; the constructor receives it second, after overlayView.
     */
    public final ConstraintLayout rootLayout;

    public final View overlayView;

    public final ImageView coverImage;

    public final TextView titleText;

    public final View titleRow;

    public final ImageView backImage;

    public final View topBar;

    public final View bottomBar;

    public final View controlBar;

    /**
     * errorView, errorText and errorIcon are held as separate references, so each can be changed
     * without looking inside the others.
     */
    public final NetworkErrorView errorView;

    public final TextView errorText;

    public final ImageView errorIcon;

    public final TextView durationText;

    public final ImageView playIcon;

    public final LoadingView loadingView;

    public final TextView positionText;

    /**
     * The player controller and the display view are the two player widget types from the player
     * UI package.
     */
    public final MiLitePLayerControllerView playerController;

    public final MediaPlayerDisplayView displayView;

    public final ImageView fullscreenIcon;

    /**
     * relatedList, songList and moreVideoList are plain references; this class sets no adapter or
     * layout manager on them.
     */
    public final RecyclerView relatedList;

    public final TextView titleLabel;

    public final TextView subtitleText;

    public final RecyclerView songList;

    public final TextView songLabel;

    public final RecyclerView moreVideoList;

    public final TextView moreVideoLabel;

    public final NestedScrollView scrollContainer;

    public final TextView authorText;

    public final ImageView shareIcon;

    public final TextView countText;

    public final View separator;

    public final TextView dateText;

    public final TextView likeText;

    public final TextView commentText;

    /**
     * Each view argument is stored in the field of the same name. Parameter order differs from
     * field order, with overlayView before rootLayout, so a subclass must pass views in parameter
     * order. Because the fields are final, the references cannot change after construction.
     */
    public ActivityVideoPlayerBinding(Object bindingComponent, View root, int localFieldCount, View overlayView, ConstraintLayout rootLayout, ImageView coverImage, TextView titleText, View titleRow, ImageView backImage, View topBar, View bottomBar, View controlBar, NetworkErrorView errorView, TextView errorText, ImageView errorIcon, TextView durationText, ImageView playIcon, LoadingView loadingView, TextView positionText, MiLitePLayerControllerView playerController, MediaPlayerDisplayView displayView, ImageView fullscreenIcon, RecyclerView relatedList, TextView titleLabel, TextView subtitleText, RecyclerView songList, TextView songLabel, RecyclerView moreVideoList, TextView moreVideoLabel, NestedScrollView scrollContainer, TextView authorText, ImageView shareIcon, TextView countText, View separator, TextView dateText, TextView likeText, TextView commentText) {
        // localFieldCount tells the base class how many observable fields to track for change
        // notifications.
        super(bindingComponent, root, localFieldCount);
        this.overlayView = overlayView;
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.titleRow = titleRow;
        this.backImage = backImage;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.controlBar = controlBar;
        this.errorView = errorView;
        this.errorText = errorText;
        this.errorIcon = errorIcon;
        this.durationText = durationText;
        this.playIcon = playIcon;
        this.loadingView = loadingView;
        this.positionText = positionText;
        this.playerController = playerController;
        this.displayView = displayView;
        this.fullscreenIcon = fullscreenIcon;
        this.relatedList = relatedList;
        this.titleLabel = titleLabel;
        this.subtitleText = subtitleText;
        this.songList = songList;
        this.songLabel = songLabel;
        this.moreVideoList = moreVideoList;
        this.moreVideoLabel = moreVideoLabel;
        this.scrollContainer = scrollContainer;
        this.authorText = authorText;
        this.shareIcon = shareIcon;
        this.countText = countText;
        this.separator = separator;
        this.dateText = dateText;
        this.likeText = likeText;
        this.commentText = commentText;
    }

    /**
     * Abstract, so each concrete binding decides how the new model is stored and rebound.
     */
    public abstract void setViewModel(VideoPlayerViewModel viewModel);
}
