/*
 * Binds a video player screen's views to a VideoPlayerViewModel through AndroidX data binding.
 * Forty-seven LiveData values from the view model drive visibility, text, colours, images, list
 * adapters and player controller state. Each observed LiveData owns one bit of mDirtyFlags, bit 47
 * marks a new view model and bit 48 marks a full invalidation. onFieldChange and setViewModel only
 * set bits; executeBindings snapshots and clears them, rereads the dirty sources, re-registers
 * their observers and writes only to the views whose masks match. Four click stubs send taps on
 * four icons back through onItemClick to whichever view model is current at click time.
 */
package com.tencent.qqmusiclite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.qqmusiclite.BR;
import com.tencent.qqmusiclite.R;
import app.ui.click.ItemClickListener;
import app.player.callbacks.DataBindingExtKt;
import app.player.callbacks.RelativeMVInfo;
import app.player.callbacks.RelativeSongAdapter;
import app.player.callbacks.RelativeSongInfo;
import app.player.callbacks.RelativeVideoAdapter;
import app.player.callbacks.ResolutionAdapter;
import app.player.callbacks.ResolutionListInfo;
import com.tencent.qqmusiclite.video.VideoPlayerViewModel;
import app.media.resolution.VideoPlayer;
import com.tencent.qqmusictv.player.ui.MiLitePLayerControllerView;

import java.util.List;

/**
 * Implements ItemClickListener.OnItemClickCallback so that the four ItemClickListener stubs built
 * in the constructor call back into onItemClick with their numeric id. All binding work funnels
 * through the single mDirtyFlags long: set under the instance lock by the onChange handlers,
 * invalidateAll and setViewModel, and consumed by executeBindings.
 */
public class ActivityVideoPlayerBindingImpl extends ActivityVideoPlayerBinding implements ItemClickListener.OnItemClickCallback {

    /**
     * Null because the layout has no included layouts, so mapBindings gets no include descriptions
     * to resolve.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id rather than by a
     * binding tag. The nine entries fill slots 26 to 34, the top end of the 35-slot array built in
     * the first constructor. The second constructor then casts those slots to their view types.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.divider_bg, 26);
        viewsWithIds.put(R.id.background_color, 27);
        viewsWithIds.put(R.id.scroll_background, 28);
        viewsWithIds.put(R.id.tab_background, 29);
        viewsWithIds.put(R.id.detail_selected_icon, 30);
        viewsWithIds.put(R.id.detail_background, 31);
        viewsWithIds.put(R.id.like_cnt, 32);
        viewsWithIds.put(R.id.share_cnt, 33);
        viewsWithIds.put(R.id.divider_relative_song, 34);
    }
    // one bit per observed LiveData (0..46), one for the view model and one for the initial bind
    public long mDirtyFlags = -1L;
    // views
    public final ConstraintLayout rootLayout2;
    // listeners
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback4;
    public final View.OnClickListener mCallback3;
    public final View.OnClickListener mCallback2;

    /**
     * Entry point from inflation. mapBindings walks the view tree under root and fills an Object
     * array of 35 slots, indices 0 through 34. That count must stay at least one above the highest
     * index used here, which is 34 for divider_relative_song.
     */
    public ActivityVideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Delegates so that the array-based constructor does all field assignment. That keeps a
        // single path where views are cast, tags are cleared and the first invalidation is
        // requested.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, viewsWithIds));
    }

    /**
     * Receives the mapped views. The casts must match the layout's real view classes, or
     * construction fails with a ClassCastException.
     */
    public ActivityVideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 47 passed to the superclass is the number of local field slots the base class keeps
        // observer registrations for. It has to equal the slot count handled in onFieldChange and
        // registered in executeBindings, which is 0 through 46.
        super(bindingComponent, root, 47
                , (android.view.View) bindings[27]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[11]
                , (android.view.View) bindings[31]
                , (android.widget.ImageView) bindings[30]
                , (android.view.View) bindings[26]
                , (android.view.View) bindings[21]
                , (android.view.View) bindings[34]
                , (com.tencent.qqmusictv.player.ui.NetworkErrorView) bindings[24]
                , (android.widget.TextView) bindings[14]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.TextView) bindings[32]
                , (android.widget.ImageView) bindings[15]
                , (com.tencent.qqmusiclite.ui.widget.LoadingView) bindings[25]
                , (android.widget.TextView) bindings[10]
                , (com.tencent.qqmusictv.player.ui.MiLitePLayerControllerView) bindings[2]
                , (com.tencent.qqmusictv.player.ui.MediaPlayerDisplayView) bindings[1]
                , (android.widget.ImageView) bindings[19]
                , (androidx.recyclerview.widget.RecyclerView) bindings[20]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[17]
                , (androidx.recyclerview.widget.RecyclerView) bindings[23]
                , (android.widget.TextView) bindings[22]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (androidx.core.widget.NestedScrollView) bindings[28]
                , (android.widget.TextView) bindings[33]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.TextView) bindings[12]
                , (android.view.View) bindings[29]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[9]
        );
        // Clears the tag that mapBindings used to locate each bound view, so the tag slot is free
        // once mapping is done. Views reached only through viewsWithIds, such as bindings[27], are
        // found by id and are not touched here.
        this.rootLayout.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        this.bottomBar.setTag(null);
        this.errorView.setTag(null);
        this.errorText.setTag(null);
        this.errorIcon.setTag(null);
        this.playIcon.setTag(null);
        this.loadingView.setTag(null);
        // Slot 0 is the layout root. It is kept in this class as rootLayout2, separate from
        // rootLayout, which is bindings[3] and passed to the superclass.
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.positionText.setTag(null);
        this.playerController.setTag(null);
        this.displayView.setTag(null);
        this.fullscreenIcon.setTag(null);
        this.relatedList.setTag(null);
        this.titleLabel.setTag(null);
        this.subtitleText.setTag(null);
        this.songList.setTag(null);
        this.songLabel.setTag(null);
        this.moreVideoList.setTag(null);
        this.moreVideoLabel.setTag(null);
        this.shareIcon.setTag(null);
        this.countText.setTag(null);
        this.dateText.setTag(null);
        this.likeText.setTag(null);
        this.commentText.setTag(null);
        // Stores this binding on the root view so that library helpers can later recover the
        // binding from the inflated view.
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickListener(this, 1);
        // Each stub carries the id that onItemClick switches on. executeBindings attaches 1 to
        // errorIcon, 2 to playIcon, 3 to shareIcon and 4 to fullscreenIcon.
        mCallback4 = new ItemClickListener(this, 4);
        mCallback3 = new ItemClickListener(this, 3);
        mCallback2 = new ItemClickListener(this, 2);
        // Runs last, after every view and listener field is set. The first executeBindings then
        // sees bit 48, binds every slot and attaches the click stubs, which are only attached
        // under that bit.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than OR-ing into them. This also overwrites the -1 from the field
     * initializer, leaving exactly one set bit.
     */
    public void invalidateAll() {
        synchronized(this) {
                // 281474976710656 is 2^48, which is 0x1000000000000L, bit 48. Every mask tested in
                // executeBindings includes bit 48, so this one bit makes a full pass: all 47
                // LiveData are reread and re-registered, the view model listeners are reattached
                // and the click stubs are set.
                mDirtyFlags = 281474976710656L;
        }
        // Schedules executeBindings through the base class instead of binding inline. Repeated
        // invalidations before the next pass therefore collapse into one pass over the combined
        // flags.
        requestRebind();
    }

    /**
     * Any non-zero flag means a pass is owed. This becomes false again only after executeBindings
     * copies and zeroes mDirtyFlags under the same lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the new view model and marks bit 47. Because bit 47 is part of every per-LiveData
     * mask (0x18… patterns), the next pass reads all 47 LiveData from the new instance and moves
     * each observer registration onto them. It also refetches the player and the 17 view model
     * listeners. The click stubs, guarded by bit 48 alone, are left as they are.
     */
    @Override
    public void setViewModel(VideoPlayerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x800000000000L is 2^47. It sits just above bit 46, the highest observer slot, so it
            // never collides with a LiveData bit.
            mDirtyFlags |= 0x800000000000L;
        }
        // Notifies property-change callbacks registered on this binding that the viewModel
        // variable changed. The rebind request follows separately.
        notifyPropertyChanged(BR.viewModel);
        // Queues the pass that applies the bit just set. Setting the same view model twice still
        // costs a full reread of its LiveData.
        super.requestRebind();
    }

    /**
     * Called by the base class when the LiveData registered under slot localFieldId changes. The
     * case number here must match the slot passed to updateLiveDataRegistration in executeBindings
     * for that same source. For example, slot 25 is registered from getGoodIcon, so case 25 must
     * cast to an Integer LiveData. A true return tells the base class that something became dirty
     * and a rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // These casts are to erased generic types, so at run time only the raw LiveData or
                // MutableLiveData class is checked, never the element type.
                return onChangePlayerShowing((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangePlayControllerVisible((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeSeekPositionText((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeDurationText((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeResolutionAdapter((MutableLiveData<ResolutionAdapter>) object, fieldId);
            case 5 :
                return onChangeRelativeVideoAdapter((MutableLiveData<RelativeVideoAdapter>) object, fieldId);
            case 6 :
                return onChangeBackIconVisible((MutableLiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeSongSelectionVisible((MutableLiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangePlayIconVisible((MutableLiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangePositionText((MutableLiveData<String>) object, fieldId);
            case 10 :
                return onChangeLayoutParams((MutableLiveData<ConstraintLayout.LayoutParams>) object, fieldId);
            case 11 :
                return onChangeSeekTitleText((MutableLiveData<String>) object, fieldId);
            case 12 :
                return onChangeProgressPercent((MutableLiveData<Float>) object, fieldId);
            case 13 :
                return onChangeEpisodeText((MutableLiveData<String>) object, fieldId);
            case 14 :
                return onChangeBufferFailedVisible((MutableLiveData<Boolean>) object, fieldId);
            case 15 :
                return onChangeNextPlayVisible((MutableLiveData<Boolean>) object, fieldId);
            case 16 :
                return onChangeDisablePlayControlView((MutableLiveData<Boolean>) object, fieldId);
            case 17 :
                return onChangeResolutionTextVisible((MutableLiveData<Boolean>) object, fieldId);
            case 18 :
                return onChangeNeedPayVisible((MutableLiveData<Boolean>) object, fieldId);
            case 19 :
                return onChangeLikeTextColor((MutableLiveData<Integer>) object, fieldId);
            case 20 :
                return onChangeRecommendVisible((MutableLiveData<Boolean>) object, fieldId);
            case 21 :
                return onChangeFavoriteState((MutableLiveData<Boolean>) object, fieldId);
            case 22 :
                return onChangeNextName((MutableLiveData<String>) object, fieldId);
            case 23 :
                return onChangeErrorText((MutableLiveData<String>) object, fieldId);
            case 24 :
                return onChangePlayingState((MutableLiveData<Boolean>) object, fieldId);
            case 25 :
                // Slots 25 and 42 are declared as LiveData instead of MutableLiveData, matching
                // how they are read in executeBindings.
                return onChangeErrorIconResId((LiveData<Integer>) object, fieldId);
            case 26 :
                return onChangeRelativeSongList((MutableLiveData<List<RelativeSongInfo>>) object, fieldId);
            case 27 :
                return onChangeDateTextColor((MutableLiveData<Integer>) object, fieldId);
            case 28 :
                return onChangeRelativeMvList((MutableLiveData<List<RelativeMVInfo>>) object, fieldId);
            case 29 :
                return onChangeVerticalFullScreen((MutableLiveData<Boolean>) object, fieldId);
            case 30 :
                return onChangeVerticalVideo((MutableLiveData<Boolean>) object, fieldId);
            case 31 :
                return onChangeCountText((MutableLiveData<String>) object, fieldId);
            case 32 :
                return onChangeRelativeSongAdapter((MutableLiveData<RelativeSongAdapter>) object, fieldId);
            case 33 :
                return onChangeErrorVisible((MutableLiveData<Boolean>) object, fieldId);
            case 34 :
                return onChangeDetailVisible((MutableLiveData<Boolean>) object, fieldId);
            case 35 :
                return onChangeLoadingViewVisible((MutableLiveData<Boolean>) object, fieldId);
            case 36 :
                return onChangeRepeatOne((MutableLiveData<Boolean>) object, fieldId);
            case 37 :
                return onChangeCommentText((MutableLiveData<String>) object, fieldId);
            case 38 :
                return onChangeResolutionName((MutableLiveData<String>) object, fieldId);
            case 39 :
                return onChangePauseIconVisible((MutableLiveData<Boolean>) object, fieldId);
            case 40 :
                return onChangeCurrentText((MutableLiveData<String>) object, fieldId);
            case 41 :
                return onChangeResolutionList((MutableLiveData<List<ResolutionListInfo>>) object, fieldId);
            case 42 :
                return onChangePlayIconResId((LiveData<Integer>) object, fieldId);
            case 43 :
                return onChangeLoadingVisible((MutableLiveData<Boolean>) object, fieldId);
            case 44 :
                return onChangeLandTitle((MutableLiveData<String>) object, fieldId);
            case 45 :
                return onChangeSeekVisible((MutableLiveData<Boolean>) object, fieldId);
            case 46 :
                return onChangeNoWifiTipVisible((MutableLiveData<Boolean>) object, fieldId);
            // Unknown slots report no change, so they never set a bit and never trigger a rebind.
            default :
                return false;
        }
    }

    /**
     * Slot 0 handler. LiveData changes reach the binding with fieldId BR.all. Only that id sets
     * bit 0; any other id returns false and leaves the flags as they were.
     */
    public final boolean onChangePlayerShowing(MutableLiveData<Boolean> ViewModelPlayerShowing, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                // Bit 0 selects the getResolutionViewVisible block in executeBindings and the
                // visibility writes to rootLayout, moreVideoList and moreVideoLabel.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 handler. Bit 0x2 makes the next pass reread getPlayControlVisible and call
     * setPlayControllerVisible with the raw, possibly null, Boolean.
     */
    public final boolean onChangePlayControllerVisible(MutableLiveData<Boolean> ViewModelPlayControllerVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSeekPositionText(MutableLiveData<String> ViewModelSeekPositionText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDurationText(MutableLiveData<String> ViewModelDurationText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeResolutionAdapter(MutableLiveData<ResolutionAdapter> ViewModelResolutionAdapter, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRelativeVideoAdapter(MutableLiveData<RelativeVideoAdapter> ViewModelRelativeVideoAdapter, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBackIconVisible(MutableLiveData<Boolean> ViewModelBackIconVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSongSelectionVisible(MutableLiveData<Boolean> ViewModelSongSelectionVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePlayIconVisible(MutableLiveData<Boolean> ViewModelPlayIconVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePositionText(MutableLiveData<String> ViewModelPositionText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 handler. Bit 0x400 is 2^10. It leads to rereading getPlayerLayoutParams and handing
     * the new LayoutParams to bindLayoutParams on displayView.
     */
    public final boolean onChangeLayoutParams(MutableLiveData<ConstraintLayout.LayoutParams> ViewModelLayoutParams, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSeekTitleText(MutableLiveData<String> ViewModelSeekTitleText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 handler. Bit 0x1000 (2^12) refreshes the progress value, which feeds both
     * setCurrentPercent and setSeekPositionPercent on the controller.
     */
    public final boolean onChangeProgressPercent(MutableLiveData<Float> ViewModelProgressPercent, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeEpisodeText(MutableLiveData<String> ViewModelEpisodeText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBufferFailedVisible(MutableLiveData<Boolean> ViewModelBufferFailedVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNextPlayVisible(MutableLiveData<Boolean> ViewModelNextPlayVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDisablePlayControlView(MutableLiveData<Boolean> ViewModelDisablePlayControlView, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeResolutionTextVisible(MutableLiveData<Boolean> ViewModelResolutionTextVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNeedPayVisible(MutableLiveData<Boolean> ViewModelNeedPayVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 handler. Bit 0x80000 (2^19) causes the colour resource from getGoodColor to be
     * resolved again and applied to likeText.
     */
    public final boolean onChangeLikeTextColor(MutableLiveData<Integer> ViewModelLikeTextColor, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRecommendVisible(MutableLiveData<Boolean> ViewModelRecommendVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFavoriteState(MutableLiveData<Boolean> ViewModelFavoriteState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNextName(MutableLiveData<String> ViewModelNextName, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeErrorText(MutableLiveData<String> ViewModelErrorText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePlayingState(MutableLiveData<Boolean> ViewModelPlayingState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25 handler. Bit 0x2000000 is 2^25. The slot is LiveData<Integer> from getGoodIcon and
     * drives the errorIcon image.
     */
    public final boolean onChangeErrorIconResId(LiveData<Integer> ViewModelErrorIconResId, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRelativeSongList(MutableLiveData<List<RelativeSongInfo>> ViewModelRelativeSongList, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDateTextColor(MutableLiveData<Integer> ViewModelDateTextColor, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRelativeMvList(MutableLiveData<List<RelativeMVInfo>> ViewModelRelativeMvList, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVerticalFullScreen(MutableLiveData<Boolean> ViewModelVerticalFullScreen, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVerticalVideo(MutableLiveData<Boolean> ViewModelVerticalVideo, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 31 handler. 0x80000000L is 2^31 and needs the L suffix. Without it, the int literal
     * would be negative and sign-extend into every upper bit when OR-ed into the long, dirtying
     * every slot plus bits 47 and 48.
     */
    public final boolean onChangeCountText(MutableLiveData<String> ViewModelCountText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 32 handler. From here the bits lie above 2^31, so they only fit because mDirtyFlags is
     * a long. Bit 0x100000000 is 2^32.
     */
    public final boolean onChangeRelativeSongAdapter(MutableLiveData<RelativeSongAdapter> ViewModelRelativeSongAdapter, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeErrorVisible(MutableLiveData<Boolean> ViewModelErrorVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDetailVisible(MutableLiveData<Boolean> ViewModelDetailVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoadingViewVisible(MutableLiveData<Boolean> ViewModelLoadingViewVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRepeatOne(MutableLiveData<Boolean> ViewModelRepeatOne, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCommentText(MutableLiveData<String> ViewModelCommentText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeResolutionName(MutableLiveData<String> ViewModelResolutionName, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePauseIconVisible(MutableLiveData<Boolean> ViewModelPauseIconVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCurrentText(MutableLiveData<String> ViewModelCurrentText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeResolutionList(MutableLiveData<List<ResolutionListInfo>> ViewModelResolutionList, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePlayIconResId(LiveData<Integer> ViewModelPlayIconResId, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoadingVisible(MutableLiveData<Boolean> ViewModelLoadingVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x80000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLandTitle(MutableLiveData<String> ViewModelLandTitle, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x100000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSeekVisible(MutableLiveData<Boolean> ViewModelSeekVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x200000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 46 handler, the highest observer slot. Bit 0x400000000000 is 2^46, and the next bit up,
     * 47, is reserved for the view model change.
     */
    public final boolean onChangeNoWifiTipVisible(MutableLiveData<Boolean> ViewModelNoWifiTipVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x400000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First, each dirty slot's LiveData is fetched from the view model, its
     * observer registration is refreshed and its current value is read into a local. Then each
     * view setter whose mask matches the snapshot is called with those locals. Setters for clean
     * slots are skipped, so their views keep what an earlier pass wrote.
     */
    @Override
    public void executeBindings() {
        // The snapshot is taken and cleared inside one lock. A LiveData change that arrives while
        // the views are being written sets a fresh bit in mDirtyFlags for the following pass
        // instead of being wiped by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One read of the field, so the whole pass works against a single view model even if
        // setViewModel runs during it.
        VideoPlayerViewModel viewModel = this.viewModel;
        // Locals default to null, 0 or false-derived values. When a slot is dirty but viewModel is
        // null, these defaults are what the views receive. For example, after setViewModel(null)
        // every text gets null, every visibility becomes GONE through safeUnbox, and every
        // listener is set to null.
        int playerShowingVisibility = 0;
        Boolean viewModelPlayControllerVisibleGetValue = null;
        String viewModelSeekPositionTextGetValue = null;
        VideoPlayer viewModelPlayer = null;
        View.OnClickListener viewModelOnAllowPlayClickListener = null;
        View.OnClickListener viewModelOnNextPlayClickListener = null;
        SeekBar.OnSeekBarChangeListener viewModelOnPlaySeekBarChangeListener = null;
        View.OnClickListener viewModelOnExpandIconClickListener = null;
        View.OnClickListener viewModelOnPlayIconClickListener = null;
        View.OnClickListener viewModelOnCommentTextClickListener = null;
        View.OnClickListener viewModelOnRepeatModeClickListener = null;
        View.OnClickListener viewModelOnPauseIconClickListener = null;
        View.OnClickListener viewModelOnResolutionTextClickListener = null;
        View.OnClickListener viewModelOnNextCancelClickListener = null;
        View.OnClickListener viewModelOnBackIconClickListener = null;
        View.OnClickListener viewModelOnControllerViewClick = null;
        View.OnClickListener viewModelOnNextProgressCompleteListener = null;
        View.OnClickListener viewModelOnFavIconClickListener = null;
        View.OnClickListener viewModelOnRestartClickListener = null;
        View.OnClickListener viewModelOnRetryButtonClickListener = null;
        MiLitePLayerControllerView.SeekPercentListener viewModelOnSeekPercentListener = null;
        String viewModelDurationTextGetValue = null;
        ResolutionAdapter viewModelResolutionAdapterGetValue = null;
        RelativeVideoAdapter viewModelRelativeVideoAdapterGetValue = null;
        Boolean viewModelBackIconVisibleGetValue = null;
        int songSelectionVisibility = 0;
        Boolean viewModelPlayIconVisibleGetValue = null;
        String viewModelPositionTextGetValue = null;
        ConstraintLayout.LayoutParams viewModelDisplayLayoutParamsGetValue = null;
        String viewModelSeekTitleTextGetValue = null;
        Float viewModelProgressPercentGetValue = null;
        String viewModelEpisodeTextGetValue = null;
        Boolean viewModelBufferFailedVisibleGetValue = null;
        Boolean viewModelNextPlayVisibleGetValue = null;
        Boolean viewModelDisablePlayCtrViewGetValue = null;
        Boolean viewModelCurrentResolutionTextVisibleGetValue = null;
        Boolean viewModelNeedPayVisibleGetValue = null;
        int likeTextColor = 0;
        int recommendVisibility = 0;
        Boolean viewModelIsFavGetValue = null;
        String viewModelNextNameGetValue = null;
        String viewModelErrorTextGetValue = null;
        Boolean viewModelIsPlayingGetValue = null;
        int errorIconResId = 0;
        List<RelativeSongInfo> viewModelRelativeSongListGetValue = null;
        int dateTextColor = 0;
        List<RelativeMVInfo> viewModelRelativeMvListGetValue = null;
        Boolean viewModelIsVerticalFullScreenGetValue = null;
        Boolean viewModelIsVerticalVideoGetValue = null;
        String viewModelCountTextGetValue = null;
        RelativeSongAdapter viewModelRelativeSongAdapterGetValue = null;
        int errorVisibility = 0;
        int detailVisibility = 0;
        Boolean viewModelLoadingViewVisibleGetValue = null;
        Boolean viewModelRepeatOneSelectedGetValue = null;
        String viewModelCommentTextGetValue = null;
        String viewModelCurrentResolutionGetValue = null;
        Boolean viewModelPauseIconVisibleGetValue = null;
        String viewModelCurrentTextGetValue = null;
        List<ResolutionListInfo> viewModelResolutionListGetValue = null;
        int playIconResId = 0;
        int loadingVisibility = 0;
        String viewModelLandTitleGetValue = null;
        Boolean viewModelSeekViewVisibleGetValue = null;
        Boolean viewModelNoWifiTipVisibleGetValue = null;

        // 0x1ffffffffffffL covers bits 0 to 48, which is every slot bit plus the view model and
        // full-invalidation bits. If none are set, phase one is skipped, and every phase-two mask
        // also fails.
        if ((dirtyFlags & 0x1ffffffffffffL) != 0) {
            // Each mask is bits 47 and 48 (0x1800000000000L) plus the slot's own bit. Here the
            // slot bit is 0x1, so the block runs when getResolutionViewVisible changed, when the
            // view model was replaced or on a full invalidation, and not for changes in other
            // slots.
            if ((dirtyFlags & 0x1800000000001L) != 0) {
                LiveData<Boolean> viewModelPlayerShowing = null;
                if (viewModel != null) {
                    // read viewModel.playerShowing
                    viewModelPlayerShowing = viewModel.getResolutionViewVisible();
                }
                // Registers an observer for slot 0 on this LiveData, replacing whatever was
                // registered there before. When viewModel is null, null is passed and the slot
                // stops observing the old source.
                updateLiveDataRegistration(0, viewModelPlayerShowing);
                // safeUnbox turns a null LiveData or a null value into false. The views below
                // therefore go GONE rather than failing on an unboxing null.
                boolean safeUnboxPlayerShowing = ViewDataBinding.safeUnbox(viewModelPlayerShowing != null ? viewModelPlayerShowing.getValue() : null);
                // the upper bits record which side of the visibility condition was taken
                if ((dirtyFlags & 0x1800000000001L) != 0) {
                    // Bit 58 (2^58) marks the true branch and bit 57 (2^57) the false branch. They
                    // are OR-ed into the local snapshot only, which is discarded when this method
                    // returns, so they never reach mDirtyFlags.
                    dirtyFlags |= safeUnboxPlayerShowing ? 288230376151711744L : 144115188075855872L;
                }
                // GONE rather than INVISIBLE, so the three views bound to this value also give up
                // their layout space.
                playerShowingVisibility = safeUnboxPlayerShowing ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Slot 1 is passed through unboxed: the controller receives the Boolean exactly as
            // stored, including null.
            if ((dirtyFlags & 0x1800000000002L) != 0) {
                LiveData<Boolean> viewModelPlayControllerVisible = null;
                if (viewModel != null) {
                    viewModelPlayControllerVisible = viewModel.getPlayControlVisible();
                }
                updateLiveDataRegistration(1, viewModelPlayControllerVisible);
                // Reading getValue only when the LiveData exists keeps the local at null for a
                // missing source. The setter in phase two still runs and receives that null.
                if (viewModelPlayControllerVisible != null) {
                    viewModelPlayControllerVisibleGetValue = viewModelPlayControllerVisible.getValue();
                }
            }
            if ((dirtyFlags & 0x1800000000004L) != 0) {
                LiveData<String> viewModelSeekPositionText = null;
                if (viewModel != null) {
                    viewModelSeekPositionText = viewModel.getSeekTimeText();
                }
                updateLiveDataRegistration(2, viewModelSeekPositionText);
                if (viewModelSeekPositionText != null) {
                    viewModelSeekPositionTextGetValue = viewModelSeekPositionText.getValue();
                }
            }
            // These values are plain getters, not LiveData, so nothing observes them. They are
            // refetched only when bit 47 or 48 is set, and a view model that swaps one of them
            // internally is not picked up until the next setViewModel or invalidateAll.
            if ((dirtyFlags & 0x1800000000000L) != 0 && viewModel != null) {
                // The VideoPlayer is handed to displayView.setPlayer in phase two under the same
                // 0x1800000000000L mask.
                viewModelPlayer = viewModel.getPlayer();
                viewModelOnAllowPlayClickListener = viewModel.getOnAllowPlayClickListener();
                viewModelOnNextPlayClickListener = viewModel.getOnNextPlayClickListener();
                viewModelOnPlaySeekBarChangeListener = viewModel.getSeekBarChangeListener();
                viewModelOnExpandIconClickListener = viewModel.getOnExpandIconClickListener();
                viewModelOnPlayIconClickListener = viewModel.getOnPlayIconClickListener();
                viewModelOnCommentTextClickListener = viewModel.getOnDescClickListener();
                viewModelOnRepeatModeClickListener = viewModel.getOnRepeatModeClickListener();
                viewModelOnPauseIconClickListener = viewModel.getOnPauseIconClickListener();
                viewModelOnResolutionTextClickListener = viewModel.getOnResolutionTextClickListener();
                viewModelOnNextCancelClickListener = viewModel.getOnNextCancelClickListener();
                viewModelOnBackIconClickListener = viewModel.getOnBackClickListener();
                viewModelOnControllerViewClick = viewModel.getOnControllerViewClickListener();
                viewModelOnNextProgressCompleteListener = viewModel.getOnNextProgressComplete();
                viewModelOnFavIconClickListener = viewModel.getOnLikeClickListener();
                viewModelOnRestartClickListener = viewModel.getOnRestartClickListener();
                viewModelOnRetryButtonClickListener = viewModel.getOnRetryClickListener();
                // getPlayerController's return value is used as the controller's
                // SeekPercentListener, wired through setonSeekPercentListener in phase two.
                viewModelOnSeekPercentListener = viewModel.getPlayerController();
            }
            if ((dirtyFlags & 0x1800000000008L) != 0) {
                LiveData<String> viewModelDurationText = null;
                if (viewModel != null) {
                    viewModelDurationText = viewModel.getDurationText();
                }
                updateLiveDataRegistration(3, viewModelDurationText);
                if (viewModelDurationText != null) {
                    viewModelDurationTextGetValue = viewModelDurationText.getValue();
                }
            }
            // Slot 4 holds the ResolutionAdapter, which phase two binds to moreVideoList together
            // with slot 41's resolution list.
            if ((dirtyFlags & 0x1800000000010L) != 0) {
                LiveData<ResolutionAdapter> viewModelResolutionAdapter = null;
                if (viewModel != null) {
                    viewModelResolutionAdapter = viewModel.getResolutionAdapter();
                }
                updateLiveDataRegistration(4, viewModelResolutionAdapter);
                if (viewModelResolutionAdapter != null) {
                    viewModelResolutionAdapterGetValue = viewModelResolutionAdapter.getValue();
                }
            }
            if ((dirtyFlags & 0x1800000000020L) != 0) {
                LiveData<RelativeVideoAdapter> viewModelRelativeVideoAdapter = null;
                if (viewModel != null) {
                    viewModelRelativeVideoAdapter = viewModel.getRelativeVideoAdapter();
                }
                updateLiveDataRegistration(5, viewModelRelativeVideoAdapter);
                if (viewModelRelativeVideoAdapter != null) {
                    viewModelRelativeVideoAdapterGetValue = viewModelRelativeVideoAdapter.getValue();
                }
            }
            if ((dirtyFlags & 0x1800000000040L) != 0) {
                LiveData<Boolean> viewModelBackIconVisible = null;
                if (viewModel != null) {
                    viewModelBackIconVisible = viewModel.getHeaderVisible();
                }
                updateLiveDataRegistration(6, viewModelBackIconVisible);
                if (viewModelBackIconVisible != null) {
                    viewModelBackIconVisibleGetValue = viewModelBackIconVisible.getValue();
                }
            }
            // Slot 7 reads getRelativeVideoVisible. Its single visibility value drives bottomBar,
            // songList and songLabel together.
            if ((dirtyFlags & 0x1800000000080L) != 0) {
                LiveData<Boolean> viewModelSongSelectionVisible = null;
                if (viewModel != null) {
                    viewModelSongSelectionVisible = viewModel.getRelativeVideoVisible();
                }
                updateLiveDataRegistration(7, viewModelSongSelectionVisible);
                boolean safeUnboxSongSelectionVisible = ViewDataBinding.safeUnbox(viewModelSongSelectionVisible != null ? viewModelSongSelectionVisible.getValue() : null);
                if ((dirtyFlags & 0x1800000000080L) != 0) {
                    // Bits 50 (2^50) and 49 (2^49) record the true and false branches on the local
                    // snapshot, following the same pattern as slot 0.
                    dirtyFlags |= safeUnboxSongSelectionVisible ? 1125899906842624L : 562949953421312L;
                }
                // A null or false value hides all three views with GONE.
                songSelectionVisibility = safeUnboxSongSelectionVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Slot 8 reads getPlayIconVisible for the controller's setPlayIconVisible. It is
            // separate from the playIcon ImageView, whose image comes from slot 42.
            if ((dirtyFlags & 0x1800000000100L) != 0) {
                LiveData<Boolean> viewModelPlayIconVisible = null;
                if (viewModel != null) {
                    viewModelPlayIconVisible = viewModel.getPlayIconVisible();
                }
                updateLiveDataRegistration(8, viewModelPlayIconVisible);
                if (viewModelPlayIconVisible != null) {
                    viewModelPlayIconVisibleGetValue = viewModelPlayIconVisible.getValue();
                }
            }
            // Slot 9 reads getPublishText. The text is written to positionText.
            if ((dirtyFlags & 0x1800000000200L) != 0) {
                LiveData<String> viewModelPositionText = null;
                if (viewModel != null) {
                    viewModelPositionText = viewModel.getPublishText();
                }
                updateLiveDataRegistration(9, viewModelPositionText);
                if (viewModelPositionText != null) {
                    viewModelPositionTextGetValue = viewModelPositionText.getValue();
                }
            }
            // Slot 10 reads getPlayerLayoutParams. The whole LayoutParams object is replaced on
            // displayView rather than edited field by field.
            if ((dirtyFlags & 0x1800000000400L) != 0) {
                LiveData<ConstraintLayout.LayoutParams> viewModelDisplayLayoutParams = null;
                if (viewModel != null) {
                    viewModelDisplayLayoutParams = viewModel.getPlayerLayoutParams();
                }
                updateLiveDataRegistration(10, viewModelDisplayLayoutParams);
                if (viewModelDisplayLayoutParams != null) {
                    viewModelDisplayLayoutParamsGetValue = viewModelDisplayLayoutParams.getValue();
                }
            }
            // Slot 11 reads getSingerName, which phase two writes to titleLabel.
            if ((dirtyFlags & 0x1800000000800L) != 0) {
                LiveData<String> viewModelSeekTitleText = null;
                if (viewModel != null) {
                    viewModelSeekTitleText = viewModel.getSingerName();
                }
                updateLiveDataRegistration(11, viewModelSeekTitleText);
                if (viewModelSeekTitleText != null) {
                    viewModelSeekTitleTextGetValue = viewModelSeekTitleText.getValue();
                }
            }
            // Slot 12 keeps the Float as is; a null progress reaches both percent setters as null.
            if ((dirtyFlags & 0x1800000001000L) != 0) {
                LiveData<Float> viewModelProgressPercent = null;
                if (viewModel != null) {
                    viewModelProgressPercent = viewModel.getProgress();
                }
                updateLiveDataRegistration(12, viewModelProgressPercent);
                if (viewModelProgressPercent != null) {
                    viewModelProgressPercentGetValue = viewModelProgressPercent.getValue();
                }
            }
            // Slot 13 reads getMvTitle, which is shown in titleText.
            if ((dirtyFlags & 0x1800000002000L) != 0) {
                LiveData<String> viewModelEpisodeText = null;
                if (viewModel != null) {
                    viewModelEpisodeText = viewModel.getMvTitle();
                }
                updateLiveDataRegistration(13, viewModelEpisodeText);
                if (viewModelEpisodeText != null) {
                    viewModelEpisodeTextGetValue = viewModelEpisodeText.getValue();
                }
            }
            if ((dirtyFlags & 0x1800000004000L) != 0) {
                LiveData<Boolean> viewModelBufferFailedVisible = null;
                if (viewModel != null) {
                    viewModelBufferFailedVisible = viewModel.getNetworkErrorVisible();
                }
                updateLiveDataRegistration(14, viewModelBufferFailedVisible);
                if (viewModelBufferFailedVisible != null) {
                    viewModelBufferFailedVisibleGetValue = viewModelBufferFailedVisible.getValue();
                }
            }
            if ((dirtyFlags & 0x1800000008000L) != 0) {
                LiveData<Boolean> viewModelNextPlayVisible = null;
                if (viewModel != null) {
                    viewModelNextPlayVisible = viewModel.getNextPlayVisible();
                }
                updateLiveDataRegistration(15, viewModelNextPlayVisible);
                if (viewModelNextPlayVisible != null) {
                    viewModelNextPlayVisibleGetValue = viewModelNextPlayVisible.getValue();
                }
            }
            // Slot 16 reads getLoadFailed and passes it to setIsDisablePlayCtrView.
            if ((dirtyFlags & 0x1800000010000L) != 0) {
                LiveData<Boolean> viewModelDisablePlayCtrView = null;
                if (viewModel != null) {
                    viewModelDisablePlayCtrView = viewModel.getLoadFailed();
                }
                updateLiveDataRegistration(16, viewModelDisablePlayCtrView);
                if (viewModelDisablePlayCtrView != null) {
                    viewModelDisablePlayCtrViewGetValue = viewModelDisablePlayCtrView.getValue();
                }
            }
            if ((dirtyFlags & 0x1800000020000L) != 0) {
                LiveData<Boolean> viewModelCurrentResolutionTextVisible = null;
                if (viewModel != null) {
                    viewModelCurrentResolutionTextVisible = viewModel.getResolutionTextVisible();
                }
                updateLiveDataRegistration(17, viewModelCurrentResolutionTextVisible);
                if (viewModelCurrentResolutionTextVisible != null) {
                    viewModelCurrentResolutionTextVisibleGetValue = viewModelCurrentResolutionTextVisible.getValue();
                }
            }
            // Slot 18 reads getCannotPlay, which drives the controller's setNeedPayVisible.
            if ((dirtyFlags & 0x1800000040000L) != 0) {
                LiveData<Boolean> viewModelNeedPayVisible = null;
                if (viewModel != null) {
                    viewModelNeedPayVisible = viewModel.getCannotPlay();
                }
                updateLiveDataRegistration(18, viewModelNeedPayVisible);
                if (viewModelNeedPayVisible != null) {
                    viewModelNeedPayVisibleGetValue = viewModelNeedPayVisible.getValue();
                }
            }
            if ((dirtyFlags & 0x1800000080000L) != 0) {
                LiveData<Integer> viewModelLikeTextColor = null;
                if (viewModel != null) {
                    viewModelLikeTextColor = viewModel.getGoodColor();
                }
                updateLiveDataRegistration(19, viewModelLikeTextColor);
                // The LiveData holds a colour resource id, not a colour value. safeUnbox turns a
                // missing value into 0 before the lookup.
                int likeTextColorRes = ViewDataBinding.safeUnbox(viewModelLikeTextColor != null ? viewModelLikeTextColor.getValue() : null);
                // Resolves the id against the root view's context resources, so the colour follows
                // that context's configuration.
                likeTextColor = getRoot().getContext().getResources().getColor(likeTextColorRes);
            }
            if ((dirtyFlags & 0x1800000100000L) != 0) {
                LiveData<Boolean> viewModelRecommendVisible = null;
                if (viewModel != null) {
                    viewModelRecommendVisible = viewModel.getRelativeSongVisible();
                }
                updateLiveDataRegistration(20, viewModelRecommendVisible);
                boolean safeUnboxRecommendVisible = ViewDataBinding.safeUnbox(viewModelRecommendVisible != null ? viewModelRecommendVisible.getValue() : null);
                if ((dirtyFlags & 0x1800000100000L) != 0) {
                    dirtyFlags |= safeUnboxRecommendVisible ? 4503599627370496L : 2251799813685248L;
                }
                recommendVisibility = safeUnboxRecommendVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Slot 21 reads getFavorState and passes it to setIsFav on the controller.
            if ((dirtyFlags & 0x1800000200000L) != 0) {
                LiveData<Boolean> viewModelIsFav = null;
                if (viewModel != null) {
                    viewModelIsFav = viewModel.getFavorState();
                }
                updateLiveDataRegistration(21, viewModelIsFav);
                if (viewModelIsFav != null) {
                    viewModelIsFavGetValue = viewModelIsFav.getValue();
                }
            }
            if ((dirtyFlags & 0x1800000400000L) != 0) {
                LiveData<String> viewModelNextName = null;
                if (viewModel != null) {
                    viewModelNextName = viewModel.getNextVideoTitle();
                }
                updateLiveDataRegistration(22, viewModelNextName);
                if (viewModelNextName != null) {
                    viewModelNextNameGetValue = viewModelNextName.getValue();
                }
            }
            // Slot 23 reads getGoodCountText, and phase two writes that string into errorText.
            if ((dirtyFlags & 0x1800000800000L) != 0) {
                LiveData<String> viewModelErrorText = null;
                if (viewModel != null) {
                    viewModelErrorText = viewModel.getGoodCountText();
                }
                updateLiveDataRegistration(23, viewModelErrorText);
                if (viewModelErrorText != null) {
                    viewModelErrorTextGetValue = viewModelErrorText.getValue();
                }
            }
            if ((dirtyFlags & 0x1800001000000L) != 0) {
                LiveData<Boolean> viewModelIsPlaying = null;
                if (viewModel != null) {
                    viewModelIsPlaying = viewModel.getPlayingState();
                }
                updateLiveDataRegistration(24, viewModelIsPlaying);
                if (viewModelIsPlaying != null) {
                    viewModelIsPlayingGetValue = viewModelIsPlaying.getValue();
                }
            }
            // Slot 25 reads getGoodIcon, a drawable resource id applied to errorIcon through
            // bindImageResource.
            if ((dirtyFlags & 0x1800002000000L) != 0) {
                LiveData<Integer> viewModelErrorIconResId = null;
                if (viewModel != null) {
                    viewModelErrorIconResId = viewModel.getGoodIcon();
                }
                updateLiveDataRegistration(25, viewModelErrorIconResId);
                // A null source or value becomes 0 here, and that 0 is what bindImageResource
                // receives.
                errorIconResId = ViewDataBinding.safeUnbox(viewModelErrorIconResId != null ? viewModelErrorIconResId.getValue() : null);
            }
            // Slot 26 reads getRelativeSongs. The list is bound to relatedList after that view's
            // adapter from slot 32.
            if ((dirtyFlags & 0x1800004000000L) != 0) {
                LiveData<List<RelativeSongInfo>> viewModelRelativeSongList = null;
                if (viewModel != null) {
                    viewModelRelativeSongList = viewModel.getRelativeSongs();
                }
                updateLiveDataRegistration(26, viewModelRelativeSongList);
                if (viewModelRelativeSongList != null) {
                    viewModelRelativeSongListGetValue = viewModelRelativeSongList.getValue();
                }
            }
            if ((dirtyFlags & 0x1800008000000L) != 0) {
                LiveData<Integer> viewModelDateTextColor = null;
                if (viewModel != null) {
                    viewModelDateTextColor = viewModel.getFavorColor();
                }
                updateLiveDataRegistration(27, viewModelDateTextColor);
                // Slot 27 reads getFavorColor, a colour resource id that ends up as dateText's
                // text colour.
                int dateTextColorRes = ViewDataBinding.safeUnbox(viewModelDateTextColor != null ? viewModelDateTextColor.getValue() : null);
                // Same resource lookup as slot 19, done again only when slot 27 or the view model
                // changes.
                dateTextColor = getRoot().getContext().getResources().getColor(dateTextColorRes);
            }
            if ((dirtyFlags & 0x1800010000000L) != 0) {
                LiveData<List<RelativeMVInfo>> viewModelRelativeMvList = null;
                if (viewModel != null) {
                    viewModelRelativeMvList = viewModel.getRelativeVideos();
                }
                updateLiveDataRegistration(28, viewModelRelativeMvList);
                if (viewModelRelativeMvList != null) {
                    viewModelRelativeMvListGetValue = viewModelRelativeMvList.getValue();
                }
            }
            if ((dirtyFlags & 0x1800020000000L) != 0) {
                LiveData<Boolean> viewModelIsVerticalFullScreen = null;
                if (viewModel != null) {
                    viewModelIsVerticalFullScreen = viewModel.getVerticalFullscreen();
                }
                updateLiveDataRegistration(29, viewModelIsVerticalFullScreen);
                if (viewModelIsVerticalFullScreen != null) {
                    viewModelIsVerticalFullScreenGetValue = viewModelIsVerticalFullScreen.getValue();
                }
            }
            if ((dirtyFlags & 0x1800040000000L) != 0) {
                LiveData<Boolean> viewModelIsVerticalVideo = null;
                if (viewModel != null) {
                    viewModelIsVerticalVideo = viewModel.getVerticalVideo();
                }
                updateLiveDataRegistration(30, viewModelIsVerticalVideo);
                if (viewModelIsVerticalVideo != null) {
                    viewModelIsVerticalVideoGetValue = viewModelIsVerticalVideo.getValue();
                }
            }
            // Slot 31 reads getPlayCountText, which is shown in countText.
            if ((dirtyFlags & 0x1800080000000L) != 0) {
                LiveData<String> viewModelCountText = null;
                if (viewModel != null) {
                    viewModelCountText = viewModel.getPlayCountText();
                }
                updateLiveDataRegistration(31, viewModelCountText);
                if (viewModelCountText != null) {
                    viewModelCountTextGetValue = viewModelCountText.getValue();
                }
            }
            if ((dirtyFlags & 0x1800100000000L) != 0) {
                LiveData<RelativeSongAdapter> viewModelRelativeSongAdapter = null;
                if (viewModel != null) {
                    viewModelRelativeSongAdapter = viewModel.getRelativeSongAdapter();
                }
                updateLiveDataRegistration(32, viewModelRelativeSongAdapter);
                if (viewModelRelativeSongAdapter != null) {
                    viewModelRelativeSongAdapterGetValue = viewModelRelativeSongAdapter.getValue();
                }
            }
            // Slot 33 reads getErrorViewVisible, which controls errorView's visibility.
            if ((dirtyFlags & 0x1800200000000L) != 0) {
                LiveData<Boolean> viewModelErrorVisible = null;
                if (viewModel != null) {
                    viewModelErrorVisible = viewModel.getErrorViewVisible();
                }
                updateLiveDataRegistration(33, viewModelErrorVisible);
                boolean safeUnboxErrorVisible = ViewDataBinding.safeUnbox(viewModelErrorVisible != null ? viewModelErrorVisible.getValue() : null);
                if ((dirtyFlags & 0x1800200000000L) != 0) {
                    // Bits 54 (2^54) and 53 (2^53) record the branch taken, again on the local
                    // copy only.
                    dirtyFlags |= safeUnboxErrorVisible ? 18014398509481984L : 9007199254740992L;
                }
                errorVisibility = safeUnboxErrorVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Slot 34 reads getExpandVisible. The resulting visibility is applied to coverImage.
            // Bits 56 and 55 mark its two branches.
            if ((dirtyFlags & 0x1800400000000L) != 0) {
                LiveData<Boolean> viewModelDetailVisible = null;
                if (viewModel != null) {
                    viewModelDetailVisible = viewModel.getExpandVisible();
                }
                updateLiveDataRegistration(34, viewModelDetailVisible);
                boolean safeUnboxDetailVisible = ViewDataBinding.safeUnbox(viewModelDetailVisible != null ? viewModelDetailVisible.getValue() : null);
                if ((dirtyFlags & 0x1800400000000L) != 0) {
                    dirtyFlags |= safeUnboxDetailVisible ? 72057594037927936L : 36028797018963968L;
                }
                detailVisibility = safeUnboxDetailVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Slot 35 reads getBufferingVisible for the controller's setLoadingViewVisible. The
            // separate loadingView widget follows slot 43 instead.
            if ((dirtyFlags & 0x1800800000000L) != 0) {
                LiveData<Boolean> viewModelLoadingViewVisible = null;
                if (viewModel != null) {
                    viewModelLoadingViewVisible = viewModel.getBufferingVisible();
                }
                updateLiveDataRegistration(35, viewModelLoadingViewVisible);
                if (viewModelLoadingViewVisible != null) {
                    viewModelLoadingViewVisibleGetValue = viewModelLoadingViewVisible.getValue();
                }
            }
            // Slot 36 reads getRepeatMode as a Boolean and passes it to setRepeatOneSelected.
            if ((dirtyFlags & 0x1801000000000L) != 0) {
                LiveData<Boolean> viewModelRepeatOneSelected = null;
                if (viewModel != null) {
                    viewModelRepeatOneSelected = viewModel.getRepeatMode();
                }
                updateLiveDataRegistration(36, viewModelRepeatOneSelected);
                if (viewModelRepeatOneSelected != null) {
                    viewModelRepeatOneSelectedGetValue = viewModelRepeatOneSelected.getValue();
                }
            }
            // Slot 37 reads getDescText, the text for commentText. That view's click listener
            // comes from getOnDescClickListener in the listener block.
            if ((dirtyFlags & 0x1802000000000L) != 0) {
                LiveData<String> viewModelCommentText = null;
                if (viewModel != null) {
                    viewModelCommentText = viewModel.getDescText();
                }
                updateLiveDataRegistration(37, viewModelCommentText);
                if (viewModelCommentText != null) {
                    viewModelCommentTextGetValue = viewModelCommentText.getValue();
                }
            }
            if ((dirtyFlags & 0x1804000000000L) != 0) {
                LiveData<String> viewModelCurrentResolution = null;
                if (viewModel != null) {
                    viewModelCurrentResolution = viewModel.getResolutionText();
                }
                updateLiveDataRegistration(38, viewModelCurrentResolution);
                if (viewModelCurrentResolution != null) {
                    viewModelCurrentResolutionGetValue = viewModelCurrentResolution.getValue();
                }
            }
            if ((dirtyFlags & 0x1808000000000L) != 0) {
                LiveData<Boolean> viewModelPauseIconVisible = null;
                if (viewModel != null) {
                    viewModelPauseIconVisible = viewModel.getPauseIconVisible();
                }
                updateLiveDataRegistration(39, viewModelPauseIconVisible);
                if (viewModelPauseIconVisible != null) {
                    viewModelPauseIconVisibleGetValue = viewModelPauseIconVisible.getValue();
                }
            }
            // Slot 40 reads getCurrentTimeText for the controller's setCurrentText.
            if ((dirtyFlags & 0x1810000000000L) != 0) {
                LiveData<String> viewModelCurrentText = null;
                if (viewModel != null) {
                    viewModelCurrentText = viewModel.getCurrentTimeText();
                }
                updateLiveDataRegistration(40, viewModelCurrentText);
                if (viewModelCurrentText != null) {
                    viewModelCurrentTextGetValue = viewModelCurrentText.getValue();
                }
            }
            if ((dirtyFlags & 0x1820000000000L) != 0) {
                LiveData<List<ResolutionListInfo>> viewModelResolutionList = null;
                if (viewModel != null) {
                    viewModelResolutionList = viewModel.getResolutionList();
                }
                updateLiveDataRegistration(41, viewModelResolutionList);
                if (viewModelResolutionList != null) {
                    viewModelResolutionListGetValue = viewModelResolutionList.getValue();
                }
            }
            // Slot 42 reads getLikeIcon, a drawable resource id. Phase two applies it to playIcon.
            if ((dirtyFlags & 0x1840000000000L) != 0) {
                LiveData<Integer> viewModelPlayIconResId = null;
                if (viewModel != null) {
                    viewModelPlayIconResId = viewModel.getLikeIcon();
                }
                updateLiveDataRegistration(42, viewModelPlayIconResId);
                // As with slot 25, a missing value is passed on as resource id 0.
                playIconResId = ViewDataBinding.safeUnbox(viewModelPlayIconResId != null ? viewModelPlayIconResId.getValue() : null);
            }
            // Slot 43 reads getLoading and controls the loadingView widget's visibility.
            if ((dirtyFlags & 0x1880000000000L) != 0) {
                LiveData<Boolean> viewModelLoadingVisible = null;
                if (viewModel != null) {
                    viewModelLoadingVisible = viewModel.getLoading();
                }
                updateLiveDataRegistration(43, viewModelLoadingVisible);
                boolean safeUnboxLoadingVisible = ViewDataBinding.safeUnbox(viewModelLoadingVisible != null ? viewModelLoadingVisible.getValue() : null);
                if ((dirtyFlags & 0x1880000000000L) != 0) {
                    // Bits 60 (2^60) and 59 (2^59) are the branch markers for this visibility, set
                    // only on the local snapshot.
                    dirtyFlags |= safeUnboxLoadingVisible ? 1152921504606846976L : 576460752303423488L;
                }
                loadingVisibility = safeUnboxLoadingVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Slot 44's mask 0x1900000000000L is bit 44 (0x100000000000) OR-ed with
            // 0x1800000000000L. Every per-slot mask is built this same way.
            if ((dirtyFlags & 0x1900000000000L) != 0) {
                LiveData<String> viewModelLandTitle = null;
                if (viewModel != null) {
                    viewModelLandTitle = viewModel.getToolbarTitle();
                }
                updateLiveDataRegistration(44, viewModelLandTitle);
                if (viewModelLandTitle != null) {
                    viewModelLandTitleGetValue = viewModelLandTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1a00000000000L) != 0) {
                LiveData<Boolean> viewModelSeekViewVisible = null;
                if (viewModel != null) {
                    viewModelSeekViewVisible = viewModel.getMoreViewVisible();
                }
                updateLiveDataRegistration(45, viewModelSeekViewVisible);
                if (viewModelSeekViewVisible != null) {
                    viewModelSeekViewVisibleGetValue = viewModelSeekViewVisible.getValue();
                }
            }
            // Last slot. 0x1c00000000000L equals 0x1800000000000L | 0x400000000000L, which is bits
            // 46, 47 and 48.
            if ((dirtyFlags & 0x1c00000000000L) != 0) {
                LiveData<Boolean> viewModelNoWifiTipVisible = null;
                if (viewModel != null) {
                    viewModelNoWifiTipVisible = viewModel.getNoWifiTipVisible();
                }
                updateLiveDataRegistration(46, viewModelNoWifiTipVisible);
                if (viewModelNoWifiTipVisible != null) {
                    viewModelNoWifiTipVisibleGetValue = viewModelNoWifiTipVisible.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1800000000001L) != 0) {
            // rootLayout, moreVideoList and moreVideoLabel share slot 0's visibility, so they
            // always appear or disappear together.
            this.rootLayout.setVisibility(playerShowingVisibility);
            this.moreVideoList.setVisibility(playerShowingVisibility);
            this.moreVideoLabel.setVisibility(playerShowingVisibility);
        }
        if ((dirtyFlags & 0x1800040000000L) != 0) {
            // Slot 30's raw Boolean feeds both the background binding on rootLayout and the
            // controller's vertical-video state, so the two never disagree after a pass.
            DataBindingExtKt.bindResolutionBackground(this.rootLayout, viewModelIsVerticalVideoGetValue);
            // Null is passed through unchanged when getVerticalVideo is missing or empty.
            this.playerController.setIsVerticalVideo(viewModelIsVerticalVideoGetValue);
        }
        if ((dirtyFlags & 0x1800400000000L) != 0) {
            // coverImage follows slot 34's getExpandVisible.
            this.coverImage.setVisibility(detailVisibility);
        }
        if ((dirtyFlags & 0x1800000002000L) != 0) {
            // TextViewBindingAdapter.setText compares the new text with the current one before
            // setting it, so an unchanged title causes no text reset.
            TextViewBindingAdapter.setText(this.titleText, viewModelEpisodeTextGetValue);
        }
        if ((dirtyFlags & 0x1800000000080L) != 0) {
            // bottomBar, songList and songLabel all take slot 7's value.
            this.bottomBar.setVisibility(songSelectionVisibility);
            this.songList.setVisibility(songSelectionVisibility);
            this.songLabel.setVisibility(songSelectionVisibility);
        }
        if ((dirtyFlags & 0x1800200000000L) != 0) {
            // errorView follows slot 33. Its retry listener is set separately in the listener
            // block below.
            this.errorView.setVisibility(errorVisibility);
        }
        if ((dirtyFlags & 0x1800000000000L) != 0) {
            // Runs only when the view model changes or on a full invalidation. After
            // setViewModel(null) the block still runs with every listener local at null, so the
            // old view model's listeners are replaced by null.
            this.errorView.setOnRetryButtonClickListener(viewModelOnRetryButtonClickListener);
            this.playerController.setOnAllowPlayClickListener(viewModelOnAllowPlayClickListener);
            this.playerController.setOnBackIconClickListener(viewModelOnBackIconClickListener);
            this.playerController.setOnControllerViewClick(viewModelOnControllerViewClick);
            this.playerController.setOnExpandIconClickListener(viewModelOnExpandIconClickListener);
            this.playerController.setOnFavIconClickListener(viewModelOnFavIconClickListener);
            this.playerController.setOnNextCancelClickListener(viewModelOnNextCancelClickListener);
            this.playerController.setOnNextPlayClickListener(viewModelOnNextPlayClickListener);
            this.playerController.setOnNextProgressCompleteListener(viewModelOnNextProgressCompleteListener);
            this.playerController.setOnPauseIconClickListener(viewModelOnPauseIconClickListener);
            this.playerController.setOnPlayIconClickListener(viewModelOnPlayIconClickListener);
            // The seek bar listener comes from getSeekBarChangeListener, fetched in the listener
            // block above.
            this.playerController.setOnPlaySeebarChangeListener(viewModelOnPlaySeekBarChangeListener);
            this.playerController.setOnRepeatModeClickListener(viewModelOnRepeatModeClickListener);
            this.playerController.setOnResolutionTextClickListener(viewModelOnResolutionTextClickListener);
            this.playerController.setOnRestartClickListener(viewModelOnRestartClickListener);
            // Receives the object returned by getPlayerController.
            this.playerController.setonSeekPercentListener(viewModelOnSeekPercentListener);
            // The player is attached only under bits 47 and 48, so the display view keeps the same
            // player until the view model changes or everything is invalidated.
            this.displayView.setPlayer(viewModelPlayer);
            // commentText's click goes to getOnDescClickListener. Its text comes from slot 37.
            this.commentText.setOnClickListener(viewModelOnCommentTextClickListener);
        }
        if ((dirtyFlags & 0x1800000800000L) != 0) {
            // errorText shows slot 23's getGoodCountText value.
            TextViewBindingAdapter.setText(this.errorText, viewModelErrorTextGetValue);
        }
        // This tests bit 48 alone, so the four click stubs are attached only on a full
        // invalidation. They read viewModel at click time, which is why replacing the view model
        // does not need to reattach them.
        if ((dirtyFlags & 0x1000000000000L) != 0) {
            // The ids of the four stubs decide which onItemClick branch each icon reaches.
            this.errorIcon.setOnClickListener(mCallback1);
            this.playIcon.setOnClickListener(mCallback2);
            this.fullscreenIcon.setOnClickListener(mCallback4);
            this.shareIcon.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x1800002000000L) != 0) {
            // errorIcon's image comes from slot 25. Its click stub routes to onGoodClick.
            DataBindingExtKt.bindImageResource(this.errorIcon, errorIconResId);
        }
        if ((dirtyFlags & 0x1840000000000L) != 0) {
            // playIcon's image comes from slot 42, getLikeIcon. Its click stub routes to
            // onLikeClick.
            DataBindingExtKt.bindImageResource(this.playIcon, playIconResId);
        }
        if ((dirtyFlags & 0x1880000000000L) != 0) {
            // loadingView follows slot 43, getLoading.
            this.loadingView.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x1800000000200L) != 0) {
            TextViewBindingAdapter.setText(this.positionText, viewModelPositionTextGetValue);
        }
        if ((dirtyFlags & 0x1800000000040L) != 0) {
            // Slot 6 value from getHeaderVisible.
            this.playerController.setBackIconVisible(viewModelBackIconVisibleGetValue);
        }
        if ((dirtyFlags & 0x1800000004000L) != 0) {
            this.playerController.setBufferFailedVisible(viewModelBufferFailedVisibleGetValue);
        }
        if ((dirtyFlags & 0x1800000001000L) != 0) {
            // Both calls take the same progress value from slot 12, so current progress and seek
            // position are set together from one source.
            this.playerController.setCurrentPercent(viewModelProgressPercentGetValue);
            this.playerController.setSeekPositionPercent(viewModelProgressPercentGetValue);
        }
        if ((dirtyFlags & 0x1804000000000L) != 0) {
            // Slot 38 from getResolutionText.
            this.playerController.setCurrentResolution(viewModelCurrentResolutionGetValue);
        }
        if ((dirtyFlags & 0x1800000020000L) != 0) {
            this.playerController.setCurrentResolutionTextVisible(viewModelCurrentResolutionTextVisibleGetValue);
        }
        if ((dirtyFlags & 0x1810000000000L) != 0) {
            this.playerController.setCurrentText(viewModelCurrentTextGetValue);
        }
        if ((dirtyFlags & 0x1800000000008L) != 0) {
            this.playerController.setDurationText(viewModelDurationTextGetValue);
        }
        if ((dirtyFlags & 0x1800000200000L) != 0) {
            this.playerController.setIsFav(viewModelIsFavGetValue);
        }
        if ((dirtyFlags & 0x1800001000000L) != 0) {
            // Slot 24 from getPlayingState.
            this.playerController.setIsPlaying(viewModelIsPlayingGetValue);
        }
        if ((dirtyFlags & 0x1800020000000L) != 0) {
            this.playerController.setIsVerticalFullScreen(viewModelIsVerticalFullScreenGetValue);
        }
        if ((dirtyFlags & 0x1900000000000L) != 0) {
            this.playerController.setLandTitle(viewModelLandTitleGetValue);
        }
        if ((dirtyFlags & 0x1800800000000L) != 0) {
            // Slot 35, getBufferingVisible, handled inside the controller.
            this.playerController.setLoadingViewVisible(viewModelLoadingViewVisibleGetValue);
        }
        if ((dirtyFlags & 0x1800000040000L) != 0) {
            // Slot 18, getCannotPlay.
            this.playerController.setNeedPayVisible(viewModelNeedPayVisibleGetValue);
        }
        if ((dirtyFlags & 0x1800000400000L) != 0) {
            this.playerController.setNextName(viewModelNextNameGetValue);
        }
        if ((dirtyFlags & 0x1800000008000L) != 0) {
            this.playerController.setNextPlayVisible(viewModelNextPlayVisibleGetValue);
        }
        if ((dirtyFlags & 0x1c00000000000L) != 0) {
            this.playerController.setNoWifiTipVisible(viewModelNoWifiTipVisibleGetValue);
        }
        if ((dirtyFlags & 0x1808000000000L) != 0) {
            this.playerController.setPauseIconVisible(viewModelPauseIconVisibleGetValue);
        }
        if ((dirtyFlags & 0x1800000010000L) != 0) {
            // Slot 16, getLoadFailed.
            this.playerController.setIsDisablePlayCtrView(viewModelDisablePlayCtrViewGetValue);
        }
        if ((dirtyFlags & 0x1800000000002L) != 0) {
            // Slot 1, getPlayControlVisible.
            this.playerController.setPlayControllerVisible(viewModelPlayControllerVisibleGetValue);
        }
        if ((dirtyFlags & 0x1800000000100L) != 0) {
            this.playerController.setPlayIconVisible(viewModelPlayIconVisibleGetValue);
        }
        if ((dirtyFlags & 0x1801000000000L) != 0) {
            this.playerController.setRepeatOneSelected(viewModelRepeatOneSelectedGetValue);
        }
        if ((dirtyFlags & 0x1800000000004L) != 0) {
            // Slot 2 from getSeekTimeText.
            this.playerController.setSeekPositionTextIgnoreSeekViewVisible(viewModelSeekPositionTextGetValue);
        }
        if ((dirtyFlags & 0x1a00000000000L) != 0) {
            // Slot 45 from getMoreViewVisible.
            this.playerController.setSeekViewVisible(viewModelSeekViewVisibleGetValue);
        }
        if ((dirtyFlags & 0x1800000000400L) != 0) {
            // Slot 10's LayoutParams are applied to displayView. The player itself is set in the
            // listener block.
            DataBindingExtKt.bindLayoutParams(this.displayView, viewModelDisplayLayoutParamsGetValue);
        }
        if ((dirtyFlags & 0x1800000100000L) != 0) {
            // relatedList and subtitleText both follow slot 20, getRelativeSongVisible.
            this.relatedList.setVisibility(recommendVisibility);
            this.subtitleText.setVisibility(recommendVisibility);
        }
        if ((dirtyFlags & 0x1800100000000L) != 0) {
            // In each of the three lists, the adapter call comes before the data call. When both
            // slots are dirty, as after setViewModel or invalidateAll, the data binding therefore
            // runs after the new adapter has been handed to the view.
            DataBindingExtKt.bindRelativeSongAdapter(this.relatedList, viewModelRelativeSongAdapterGetValue);
        }
        if ((dirtyFlags & 0x1800004000000L) != 0) {
            // Slot 26's RelativeSongInfo list goes to relatedList.
            DataBindingExtKt.bindRelativeSongs(this.relatedList, viewModelRelativeSongListGetValue);
        }
        if ((dirtyFlags & 0x1800000000800L) != 0) {
            TextViewBindingAdapter.setText(this.titleLabel, viewModelSeekTitleTextGetValue);
        }
        if ((dirtyFlags & 0x1800000000020L) != 0) {
            // songList receives slot 5's RelativeVideoAdapter and then slot 28's RelativeMVInfo
            // list.
            DataBindingExtKt.bindRelativeVideoAdapter(this.songList, viewModelRelativeVideoAdapterGetValue);
        }
        if ((dirtyFlags & 0x1800010000000L) != 0) {
            DataBindingExtKt.bindRelativeVideos(this.songList, viewModelRelativeMvListGetValue);
        }
        if ((dirtyFlags & 0x1800000000010L) != 0) {
            // moreVideoList receives slot 4's ResolutionAdapter and then slot 41's resolution
            // list.
            DataBindingExtKt.bindResolutionAdapter(this.moreVideoList, viewModelResolutionAdapterGetValue);
        }
        if ((dirtyFlags & 0x1820000000000L) != 0) {
            // Slot 41 from getResolutionList.
            DataBindingExtKt.bindResolutions(this.moreVideoList, viewModelResolutionListGetValue);
        }
        if ((dirtyFlags & 0x1800080000000L) != 0) {
            TextViewBindingAdapter.setText(this.countText, viewModelCountTextGetValue);
        }
        if ((dirtyFlags & 0x1800008000000L) != 0) {
            // dateText's colour is the value resolved from slot 27's resource id in phase one.
            this.dateText.setTextColor(dateTextColor);
        }
        if ((dirtyFlags & 0x1800000080000L) != 0) {
            // likeText's colour is resolved the same way from slot 19.
            this.likeText.setTextColor(likeTextColor);
        }
        if ((dirtyFlags & 0x1802000000000L) != 0) {
            // commentText shows slot 37's getDescText string. This is the final write, after which
            // the pass ends with no flags left pending unless new changes arrived.
            TextViewBindingAdapter.setText(this.commentText, viewModelCommentTextGetValue);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId, View view) {
        // The view model is read at click time. A click that arrives while no view model is set
        // does nothing.
        if (sourceId == 1) {
            VideoPlayerViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                // Id 1 belongs to errorIcon.
                viewModel.onGoodClick();
            }
        } else if (sourceId == 2) {
            VideoPlayerViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                // Id 2 belongs to playIcon.
                viewModel.onLikeClick();
            }
        } else if (sourceId == 3) {
            VideoPlayerViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                // Id 3 belongs to shareIcon. postValue hands true to the main thread
                // asynchronously, so observers of the share event see it on a later dispatch.
                // Several taps before that dispatch deliver a single value.
                viewModel.getShareEvent().postValue(true);
            }
        } else if (sourceId == 4) {
            VideoPlayerViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                // Id 4 belongs to fullscreenIcon. It calls the same expand listener that the
                // controller's expand icon gets in the listener block, passing the tapped
                // fullscreenIcon as the view. The getter is called at click time, so it uses the
                // current view model's listener.
                viewModel.getOnExpandIconClickListener().onClick(view);
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The id is checked against app.res.BindingFlags.viewModel. A match forwards to
        // setViewModel, which marks bit 47 and queues a rebind.
        if (app.res.BindingFlags.viewModel == variableId) {
            setViewModel((VideoPlayerViewModel) variable);
        }
        else {
            // Any other id is not a variable of this layout, so no state changes and false tells
            // the caller the variable was not set.
            variableSet = false;
        }
        // True only when the id matched the viewModel variable.
        return variableSet;
    }
}
