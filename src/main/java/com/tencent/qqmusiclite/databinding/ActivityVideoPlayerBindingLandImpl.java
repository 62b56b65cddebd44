/*
 * Binds a video player screen's layout to a VideoPlayerViewModel: a root ConstraintLayout, a
 * player display view, a player controller view, a mask view, a title text and a playlist
 * RecyclerView. Twenty-two LiveData values from the view model are observed in numbered slots 0 to
 * 21. When one changes, onFieldChange sends it to a handler that sets that slot's bit in
 * mDirtyFlags and reports the change. executeBindings then takes and clears all flags under the
 * object lock, re-reads and re-registers only the LiveData whose bits are set, and pushes the
 * values into the views. Setting the view model or calling invalidateAll sets a high bit that runs
 * every branch, and only then are the player and click listeners read.
 */
package com.tencent.qqmusiclite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusiclite.video.VideoPlayerViewModel;
import com.tencent.qqmusictv.player.ui.MediaPlayerDisplayView;
import com.tencent.qqmusictv.player.ui.MiLitePLayerControllerView;

import com.tencent.qqmusiclite.BR;
import core.kit.lite.video.BindingAdapters;
import core.kit.lite.video.PlaylistItem;
import core.kit.lite.video.ProgressInfo;
import core.kit.player.base.media.api.IMusicPlayer;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Fills the view fields declared by ActivityVideoPlayerBinding for this layout and keeps them in
 * step with the view model, using one long bitmask as the record of what must be rebound.
 */
public class ActivityVideoPlayerBindingLandImpl extends ActivityVideoPlayerBinding {

    /**
     * Null here means the layout includes no other binding layouts, so mapBindings has nothing to
     * inflate as a nested binding.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null means no views are looked up by id alone; all six bound views are found through their
     * binding tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are fixed once at class load and shared by every instance.
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Root of the layout, taken from bindings[0]; it gets no values of its own, only its tag is
     * cleared.
     */
    @NonNull
    public final ConstraintLayout mboundView0;

    /**
     * mapBindings walks the view tree under root and returns an array of six views, indices 0 to
     * 5, which the second constructor casts by position.
     */
    public ActivityVideoPlayerBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * The count 22 passed to the parent matches the LiveData slots 0 to 21 handled in
     * onFieldChange. Views not present in this layout are passed as null, so their parent fields
     * stay null here and nothing in this class touches them. Positions map as: 1 display, 2
     * controller, 3 mask, 4 title, 5 playlist.
     */
    public ActivityVideoPlayerBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 22
            , null
            , (View) bindings[3]
            , null, null, null, null, null, null, null, null, null, null, null, null, null, null
            , (MiLitePLayerControllerView) bindings[2]
            , (MediaPlayerDisplayView) bindings[1]
            , null, null, null, null, null, null
            , (RecyclerView) bindings[5]
            , (TextView) bindings[4]
            , null, null, null, null, null, null, null, null
            );
        // Clearing each tag removes the marker that mapBindings used to find the view, so the tag
        // is free for other use.
        this.maskView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playerController.setTag(null);
        this.playerDisplay.setTag(null);
        this.playlistView.setTag(null);
        this.titleView.setTag(null);
        // Links the root view to this binding so it can later be looked up from the view.
        setRootTag(root);
        // Schedules the first full bind; without it no view gets a value until some LiveData or
        // the view model changes.
        invalidateAll();
    }

    /**
     * Replaces, rather than adds to, the dirty flags with bit 23 alone. Every read and set block
     * in executeBindings tests a mask that includes 0x800000, so this one bit makes every view
     * refresh.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, because flag updates and executeBindings may come from
        // different threads.
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        // Asks the framework to run executeBindings on its next pass instead of binding at once.
        requestRebind();
    }

    /**
     * Reports pending work whenever any bit is set, including the all-ones starting value of
     * mDirtyFlags.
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
     * Stores the new model and sets bit 22, which is in every block mask, so the next
     * executeBindings re-reads every LiveData, listener and the player. Passing null leaves each
     * slot registered to null, every value null, and the controls-dependent views GONE.
     */
    @Override
    public void setViewModel(@Nullable VideoPlayerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400000L;
        }
        // Tells observers of this binding that its viewModel property changed, before the rebind
        // is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration in executeBindings. For
     * example, when the LiveData registered in slot 7 changes, the call arrives as localFieldId 7
     * and goes to onProgressPercentChanged. Any id outside 0 to 21 returns false, so no rebind
     * follows.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onControlsVisibilityChanged((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onPlayControllerVisibleChanged((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onSeekPositionTextChanged((LiveData<String>) object, fieldId);
            case 3 :
                return onDurationTextChanged((LiveData<String>) object, fieldId);
            case 4 :
                return onSourceChanged((LiveData<ProgressInfo>) object, fieldId);
            case 5 :
                return onBackIconVisibleChanged((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onPlayIconVisibleChanged((LiveData<Boolean>) object, fieldId);
            case 7 :
                return onProgressPercentChanged((LiveData<Float>) object, fieldId);
            case 8 :
                return onBufferFailedVisibleChanged((LiveData<Boolean>) object, fieldId);
            case 9 :
                return onNextPlayVisibleChanged((LiveData<Boolean>) object, fieldId);
            case 10 :
                return onPlayCtrViewDisabledChanged((LiveData<Boolean>) object, fieldId);
            case 11 :
                return onResolutionTextVisibleChanged((LiveData<Boolean>) object, fieldId);
            case 12 :
                return onFavChanged((LiveData<Boolean>) object, fieldId);
            case 13 :
                return onNextNameChanged((LiveData<String>) object, fieldId);
            case 14 :
                return onPlayingChanged((LiveData<Boolean>) object, fieldId);
            case 15 :
                return onCurrentResolutionChanged((LiveData<String>) object, fieldId);
            case 16 :
                return onPauseIconVisibleChanged((LiveData<Boolean>) object, fieldId);
            case 17 :
                return onCurrentTextChanged((LiveData<String>) object, fieldId);
            case 18 :
                return onPlaylistChanged((LiveData<List<PlaylistItem>>) object, fieldId);
            case 19 :
                return onLandTitleChanged((LiveData<String>) object, fieldId);
            case 20 :
                return onSeekViewVisibleChanged((LiveData<Boolean>) object, fieldId);
            case 21 :
                return onNoWifiTipVisibleChanged((LiveData<Boolean>) object, fieldId);
        }
        // Returning false tells the caller that nothing was marked dirty.
        return false;
    }
    /**
     * Each handler below follows the same pattern: only a whole-object change, fieldId BR.all,
     * sets its bit and returns true; any other fieldId returns false and changes nothing. This one
     * sets bit 0, which drives the mask, playlist and title visibility together.
     */
    public final boolean onControlsVisibilityChanged(LiveData<Boolean> ViewModelControlsVisibility, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 1, which re-reads playControllerVisible and passes it to the controller view.
     */
    public final boolean onPlayControllerVisibleChanged(LiveData<Boolean> ViewModelPlayControllerVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 2, which re-reads the seek position text.
     */
    public final boolean onSeekPositionTextChanged(LiveData<String> ViewModelSeekPositionText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDurationTextChanged(LiveData<String> ViewModelDurationText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 4. The ProgressInfo value is not sent to the controller; it goes to the playlist
     * view through BindingAdapters.progressInfo.
     */
    public final boolean onSourceChanged(LiveData<ProgressInfo> ViewModelSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onBackIconVisibleChanged(LiveData<Boolean> ViewModelBackIconVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onPlayIconVisibleChanged(LiveData<Boolean> ViewModelPlayIconVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 7. One percent value later feeds both the controller's current percent and its seek
     * position percent.
     */
    public final boolean onProgressPercentChanged(LiveData<Float> ViewModelProgressPercent, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onBufferFailedVisibleChanged(LiveData<Boolean> ViewModelBufferFailedVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onNextPlayVisibleChanged(LiveData<Boolean> ViewModelNextPlayVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onPlayCtrViewDisabledChanged(LiveData<Boolean> ViewModelDisablePlayCtr, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 11, which re-reads getResolutionTextVisible and passes it to
     * setCurrentResolutionTextVisible.
     */
    public final boolean onResolutionTextVisibleChanged(LiveData<Boolean> ViewModelProperty0, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFavChanged(LiveData<Boolean> ViewModelIsFav, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onNextNameChanged(LiveData<String> ViewModelNextName, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onPlayingChanged(LiveData<Boolean> ViewModelIsPlaying, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onCurrentResolutionChanged(LiveData<String> ViewModelCurrentResolution, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 16, which re-reads getPauseIconVisible.
     */
    public final boolean onPauseIconVisibleChanged(LiveData<Boolean> ViewModelProperty1, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onCurrentTextChanged(LiveData<String> ViewModelCurrentText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 18, which re-runs BindingAdapters.playlist on the RecyclerView. It leaves the
     * ProgressInfo binding on that same view alone, because that uses bit 4.
     */
    public final boolean onPlaylistChanged(LiveData<List<PlaylistItem>> ViewModelPlaylist, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onLandTitleChanged(LiveData<String> ViewModelLandTitle, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 20. Its block mask, 0xd00000, is 0x100000 plus the two bits set by the view model
     * and invalidateAll.
     */
    public final boolean onSeekViewVisibleChanged(LiveData<Boolean> ViewModelSeekViewVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 21. Its block mask, 0xe00000, is 0x200000 plus 0xc00000, built the same way as for
     * bit 20.
     */
    public final boolean onNoWifiTipVisibleChanged(LiveData<Boolean> ViewModelNoWifiTipVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed inside one lock. A change that arrives while the views
        // are being set then marks a fresh bit and causes another pass, instead of being wiped out
        // when this pass ends.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every getter below goes through this one local copy, so a setViewModel call during the
        // pass does not mix two models.
        VideoPlayerViewModel viewModel = this.viewModel;
        // Each block that reads a value and the later block that sets the view test the same mask.
        // A default such as null or 0 therefore reaches a view only when its read block also ran.
        int viewModelControlsVisibilityViewVISIBLEViewGONE = 0;
        Boolean viewModelPlayControllerVisibleGet = null;
        String viewModelSeekPositionTextGet = null;
        IMusicPlayer viewModelPlayer = null;
        View.OnClickListener viewModelOnAllowPlayClickListener = null;
        View.OnClickListener viewModelOnNextPlayClickListener = null;
        SeekBar.OnSeekBarChangeListener viewModelOnPlaySeekBarChangeListener = null;
        View.OnClickListener viewModelOnExpandIconClickListener = null;
        View.OnClickListener viewModelOnPlayIconClickListener = null;
        View.OnClickListener viewModelOnPauseIconClickListener = null;
        View.OnClickListener viewModelOnResolutionTextClickListener = null;
        View.OnClickListener viewModelOnNextCancelClickListener = null;
        View.OnClickListener viewModelOnBackIconClickListener = null;
        View.OnClickListener viewModelOnControllerViewClick = null;
        View.OnClickListener viewModelOnNextProgressCompleteListener = null;
        View.OnClickListener viewModelOnFavIconClickListener = null;
        View.OnClickListener viewModelOnRestartClickListener = null;
        MiLitePLayerControllerView.SeekPercentListener viewModelOnSeekPercentListener = null;
        String viewModelDurationTextGet = null;
        ProgressInfo viewModelSourceGet = null;
        Boolean viewModelBackIconVisibleGet = null;
        Boolean viewModelPlayIconVisibleGet = null;
        Float viewModelProgressPercentGet = null;
        Boolean viewModelBufferFailedVisibleGet = null;
        Boolean viewModelNextPlayVisibleGet = null;
        Boolean viewModelDisablePlayCtrGet = null;
        Boolean viewModelProperty0Get = null;
        Boolean viewModelIsFavGet = null;
        String viewModelNextNameGet = null;
        Boolean viewModelIsPlayingGet = null;
        String viewModelCurrentResolutionGet = null;
        Boolean viewModelPauseIconVisibleGet = null;
        String viewModelCurrentTextGet = null;
        List<PlaylistItem> viewModelPlaylistGet = null;
        String viewModelLandTitleGet = null;
        Boolean viewModelSeekViewVisibleGet = null;
        Boolean viewModelNoWifiTipVisibleGet = null;
        // 0xffffff covers bits 0 to 23, the 22 LiveData slots plus the view model and
        // invalidateAll bits. If none is set, every block below is skipped.
        if ((dirtyFlags & 0xffffffL) != 0) {
            // 0xc00001 is bit 0 plus bits 22 and 23. So controls visibility is re-read when its
            // LiveData changes, when the view model is replaced, or after invalidateAll.
            if ((dirtyFlags & 0xc00001L) != 0) {
                LiveData<Boolean> viewModelControlsVisibility = null;
                if (viewModel != null) {
                    viewModelControlsVisibility = viewModel.getControlsVisibility();
                }
                // Moves the slot 0 observer to the current LiveData, or drops it when the value is
                // null. This way a replaced view model's old LiveData no longer calls
                // onFieldChange.
                updateLiveDataRegistration(0, viewModelControlsVisibility);
                Boolean viewModelControlsVisibilityGet = null;
                if (viewModelControlsVisibility != null) {
                    viewModelControlsVisibilityGet = viewModelControlsVisibility.getValue();
                }
                // safeUnbox turns a null Boolean into false. A missing view model or an unset
                // LiveData value therefore hides the dependent views.
                boolean viewModelControlsVisibilityGetBoolean = ViewDataBinding.safeUnbox(viewModelControlsVisibilityGet);
                // Records in the local copy only which side of the visibility choice was taken,
                // bit 25 for visible and bit 24 for gone.
                if((dirtyFlags & 0xc00001L) != 0) {
                    if(viewModelControlsVisibilityGetBoolean) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                // For example, a value of true gives View.VISIBLE, while false or null gives
                // View.GONE.
                viewModelControlsVisibilityViewVISIBLEViewGONE = ((viewModelControlsVisibilityGetBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc00002L) != 0) {
                LiveData<Boolean> viewModelPlayControllerVisible = null;
                if (viewModel != null) {
                    viewModelPlayControllerVisible = viewModel.getPlayControllerVisible();
                }
                // Slot 1 is re-registered each time this block runs. The block's mask includes
                // bits 22 and 23, so a new view model is always picked up.
                updateLiveDataRegistration(1, viewModelPlayControllerVisible);
                if (viewModelPlayControllerVisible != null) {
                    viewModelPlayControllerVisibleGet = viewModelPlayControllerVisible.getValue();
                }
            }
            if ((dirtyFlags & 0xc00004L) != 0) {
                LiveData<String> viewModelSeekPositionText = null;
                if (viewModel != null) {
                    viewModelSeekPositionText = viewModel.getSeekPositionText();
                }
                updateLiveDataRegistration(2, viewModelSeekPositionText);
                if (viewModelSeekPositionText != null) {
                    viewModelSeekPositionTextGet = viewModelSeekPositionText.getValue();
                }
            }
            // The player and the listeners are plain getters, not LiveData. They are read only
            // when the view model is set or everything is invalidated, so a later change to them
            // inside the view model is not pushed to the views. A null view model leaves them all
            // null.
            if ((dirtyFlags & 0xc00000L) != 0 && viewModel != null) {
                viewModelPlayer = viewModel.getPlayer();
                viewModelOnAllowPlayClickListener = viewModel.getOnAllowPlayClickListener();
                viewModelOnNextPlayClickListener = viewModel.getOnNextPlayClickListener();
                viewModelOnPlaySeekBarChangeListener = viewModel.getOnPlaySeekBarChangeListener();
                viewModelOnExpandIconClickListener = viewModel.getOnExpandIconClickListener();
                viewModelOnPlayIconClickListener = viewModel.getOnPlayIconClickListener();
                viewModelOnPauseIconClickListener = viewModel.getOnPauseIconClickListener();
                viewModelOnResolutionTextClickListener = viewModel.getOnResolutionTextClickListener();
                viewModelOnNextCancelClickListener = viewModel.getOnNextCancelClickListener();
                viewModelOnBackIconClickListener = viewModel.getOnBackIconClickListener();
                viewModelOnControllerViewClick = viewModel.getOnControllerViewClick();
                viewModelOnNextProgressCompleteListener = viewModel.getOnNextProgressCompleteListener();
                viewModelOnFavIconClickListener = viewModel.getOnFavIconClickListener();
                viewModelOnRestartClickListener = viewModel.getOnRestartClickListener();
                viewModelOnSeekPercentListener = viewModel.getOnSeekPercentListener();
            }
            if ((dirtyFlags & 0xc00008L) != 0) {
                LiveData<String> viewModelDurationText = null;
                if (viewModel != null) {
                    viewModelDurationText = viewModel.getDurationText();
                }
                updateLiveDataRegistration(3, viewModelDurationText);
                if (viewModelDurationText != null) {
                    viewModelDurationTextGet = viewModelDurationText.getValue();
                }
            }
            if ((dirtyFlags & 0xc00010L) != 0) {
                LiveData<ProgressInfo> viewModelSource = null;
                if (viewModel != null) {
                    viewModelSource = viewModel.getSource();
                }
                updateLiveDataRegistration(4, viewModelSource);
                if (viewModelSource != null) {
                    viewModelSourceGet = viewModelSource.getValue();
                }
            }
            if ((dirtyFlags & 0xc00020L) != 0) {
                LiveData<Boolean> viewModelBackIconVisible = null;
                if (viewModel != null) {
                    viewModelBackIconVisible = viewModel.getBackIconVisible();
                }
                updateLiveDataRegistration(5, viewModelBackIconVisible);
                if (viewModelBackIconVisible != null) {
                    viewModelBackIconVisibleGet = viewModelBackIconVisible.getValue();
                }
            }
            if ((dirtyFlags & 0xc00040L) != 0) {
                LiveData<Boolean> viewModelPlayIconVisible = null;
                if (viewModel != null) {
                    viewModelPlayIconVisible = viewModel.getPlayIconVisible();
                }
                updateLiveDataRegistration(6, viewModelPlayIconVisible);
                if (viewModelPlayIconVisible != null) {
                    viewModelPlayIconVisibleGet = viewModelPlayIconVisible.getValue();
                }
            }
            if ((dirtyFlags & 0xc00080L) != 0) {
                LiveData<Float> viewModelProgressPercent = null;
                if (viewModel != null) {
                    viewModelProgressPercent = viewModel.getProgressPercent();
                }
                // A null Float stays null here and is passed as is to both percent setters below.
                updateLiveDataRegistration(7, viewModelProgressPercent);
                if (viewModelProgressPercent != null) {
                    viewModelProgressPercentGet = viewModelProgressPercent.getValue();
                }
            }
            if ((dirtyFlags & 0xc00100L) != 0) {
                LiveData<Boolean> viewModelBufferFailedVisible = null;
                if (viewModel != null) {
                    viewModelBufferFailedVisible = viewModel.getBufferFailedVisible();
                }
                updateLiveDataRegistration(8, viewModelBufferFailedVisible);
                if (viewModelBufferFailedVisible != null) {
                    viewModelBufferFailedVisibleGet = viewModelBufferFailedVisible.getValue();
                }
            }
            if ((dirtyFlags & 0xc00200L) != 0) {
                LiveData<Boolean> viewModelNextPlayVisible = null;
                if (viewModel != null) {
                    viewModelNextPlayVisible = viewModel.getNextPlayVisible();
                }
                updateLiveDataRegistration(9, viewModelNextPlayVisible);
                if (viewModelNextPlayVisible != null) {
                    viewModelNextPlayVisibleGet = viewModelNextPlayVisible.getValue();
                }
            }
            if ((dirtyFlags & 0xc00400L) != 0) {
                LiveData<Boolean> viewModelDisablePlayCtr = null;
                if (viewModel != null) {
                    viewModelDisablePlayCtr = viewModel.getDisablePlayCtr();
                }
                updateLiveDataRegistration(10, viewModelDisablePlayCtr);
                if (viewModelDisablePlayCtr != null) {
                    viewModelDisablePlayCtrGet = viewModelDisablePlayCtr.getValue();
                }
            }
            if ((dirtyFlags & 0xc00800L) != 0) {
                LiveData<Boolean> viewModelProperty0 = null;
                if (viewModel != null) {
                    // The slot 11 value comes from getResolutionTextVisible, although the local is
                    // named viewModelProperty0.
                    viewModelProperty0 = viewModel.getResolutionTextVisible();
                }
                updateLiveDataRegistration(11, viewModelProperty0);
                if (viewModelProperty0 != null) {
                    viewModelProperty0Get = viewModelProperty0.getValue();
                }
            }
            if ((dirtyFlags & 0xc01000L) != 0) {
                LiveData<Boolean> viewModelIsFav = null;
                if (viewModel != null) {
                    viewModelIsFav = viewModel.getIsFav();
                }
                updateLiveDataRegistration(12, viewModelIsFav);
                if (viewModelIsFav != null) {
                    viewModelIsFavGet = viewModelIsFav.getValue();
                }
            }
            if ((dirtyFlags & 0xc02000L) != 0) {
                LiveData<String> viewModelNextName = null;
                if (viewModel != null) {
                    viewModelNextName = viewModel.getNextName();
                }
                updateLiveDataRegistration(13, viewModelNextName);
                if (viewModelNextName != null) {
                    viewModelNextNameGet = viewModelNextName.getValue();
                }
            }
            if ((dirtyFlags & 0xc04000L) != 0) {
                LiveData<Boolean> viewModelIsPlaying = null;
                if (viewModel != null) {
                    viewModelIsPlaying = viewModel.getIsPlaying();
                }
                updateLiveDataRegistration(14, viewModelIsPlaying);
                if (viewModelIsPlaying != null) {
                    viewModelIsPlayingGet = viewModelIsPlaying.getValue();
                }
            }
            if ((dirtyFlags & 0xc08000L) != 0) {
                LiveData<String> viewModelCurrentResolution = null;
                if (viewModel != null) {
                    viewModelCurrentResolution = viewModel.getCurrentResolution();
                }
                updateLiveDataRegistration(15, viewModelCurrentResolution);
                if (viewModelCurrentResolution != null) {
                    viewModelCurrentResolutionGet = viewModelCurrentResolution.getValue();
                }
            }
            if ((dirtyFlags & 0xc10000L) != 0) {
                LiveData<Boolean> viewModelPauseIconVisible = null;
                if (viewModel != null) {
                    viewModelPauseIconVisible = viewModel.getPauseIconVisible();
                }
                updateLiveDataRegistration(16, viewModelPauseIconVisible);
                if (viewModelPauseIconVisible != null) {
                    viewModelPauseIconVisibleGet = viewModelPauseIconVisible.getValue();
                }
            }
            if ((dirtyFlags & 0xc20000L) != 0) {
                LiveData<String> viewModelCurrentText = null;
                if (viewModel != null) {
                    viewModelCurrentText = viewModel.getCurrentText();
                }
                updateLiveDataRegistration(17, viewModelCurrentText);
                if (viewModelCurrentText != null) {
                    viewModelCurrentTextGet = viewModelCurrentText.getValue();
                }
            }
            if ((dirtyFlags & 0xc40000L) != 0) {
                LiveData<List<PlaylistItem>> viewModelPlaylist = null;
                if (viewModel != null) {
                    viewModelPlaylist = viewModel.getPlaylist();
                }
                updateLiveDataRegistration(18, viewModelPlaylist);
                if (viewModelPlaylist != null) {
                    viewModelPlaylistGet = viewModelPlaylist.getValue();
                }
            }
            if ((dirtyFlags & 0xc80000L) != 0) {
                LiveData<String> viewModelLandTitle = null;
                if (viewModel != null) {
                    viewModelLandTitle = viewModel.getLandTitle();
                }
                updateLiveDataRegistration(19, viewModelLandTitle);
                if (viewModelLandTitle != null) {
                    viewModelLandTitleGet = viewModelLandTitle.getValue();
                }
            }
            // Bit 20 plus 0xc00000. The slot 20 value is applied only when the block at the same
            // mask near the end runs.
            if ((dirtyFlags & 0xd00000L) != 0) {
                LiveData<Boolean> viewModelSeekViewVisible = null;
                if (viewModel != null) {
                    viewModelSeekViewVisible = viewModel.getSeekViewVisible();
                }
                updateLiveDataRegistration(20, viewModelSeekViewVisible);
                if (viewModelSeekViewVisible != null) {
                    viewModelSeekViewVisibleGet = viewModelSeekViewVisible.getValue();
                }
            }
            // Bit 21 plus 0xc00000. The slot 21 value is applied only by the setNoWifiTipVisible
            // block with the same mask.
            if ((dirtyFlags & 0xe00000L) != 0) {
                LiveData<Boolean> viewModelNoWifiTipVisible = null;
                if (viewModel != null) {
                    viewModelNoWifiTipVisible = viewModel.getNoWifiTipVisible();
                }
                updateLiveDataRegistration(21, viewModelNoWifiTipVisible);
                if (viewModelNoWifiTipVisible != null) {
                    viewModelNoWifiTipVisibleGet = viewModelNoWifiTipVisible.getValue();
                }
            }
        }
        // One computed visibility is applied to three views, so the mask, playlist and title
        // always show or hide together.
        if ((dirtyFlags & 0xc00001L) != 0) {
            this.maskView.setVisibility(viewModelControlsVisibilityViewVISIBLEViewGONE);
            this.playlistView.setVisibility(viewModelControlsVisibilityViewVISIBLEViewGONE);
            this.titleView.setVisibility(viewModelControlsVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc00020L) != 0) {
            // The Boolean may be null; the controller receives it as read, without unboxing.
            this.playerController.setBackIconVisible(viewModelBackIconVisibleGet);
        }
        if ((dirtyFlags & 0xc00100L) != 0) {
            this.playerController.setBufferFailedVisible(viewModelBufferFailedVisibleGet);
        }
        // The same progress value sets both the played position and the seek position percent of
        // the controller.
        if ((dirtyFlags & 0xc00080L) != 0) {
            this.playerController.setCurrentPercent(viewModelProgressPercentGet);
            this.playerController.setSeekPositionPercent(viewModelProgressPercentGet);
        }
        if ((dirtyFlags & 0xc08000L) != 0) {
            this.playerController.setCurrentResolution(viewModelCurrentResolutionGet);
        }
        if ((dirtyFlags & 0xc00800L) != 0) {
            this.playerController.setCurrentResolutionTextVisible(viewModelProperty0Get);
        }
        if ((dirtyFlags & 0xc20000L) != 0) {
            this.playerController.setCurrentText(viewModelCurrentTextGet);
        }
        if ((dirtyFlags & 0xc00008L) != 0) {
            this.playerController.setDurationText(viewModelDurationTextGet);
        }
        if ((dirtyFlags & 0xc01000L) != 0) {
            this.playerController.setIsFav(viewModelIsFavGet);
        }
        if ((dirtyFlags & 0xc04000L) != 0) {
            this.playerController.setIsPlaying(viewModelIsPlayingGet);
        }
        if ((dirtyFlags & 0xc80000L) != 0) {
            this.playerController.setLandTitle(viewModelLandTitleGet);
        }
        if ((dirtyFlags & 0xc02000L) != 0) {
            this.playerController.setNextName(viewModelNextNameGet);
        }
        if ((dirtyFlags & 0xc00200L) != 0) {
            this.playerController.setNextPlayVisible(viewModelNextPlayVisibleGet);
        }
        // Runs on bit 21 alone or on a view model or invalidateAll refresh, matching the read
        // block above.
        if ((dirtyFlags & 0xe00000L) != 0) {
            this.playerController.setNoWifiTipVisible(viewModelNoWifiTipVisibleGet);
        }
        // Every listener and the player are set together, only on a view model or invalidateAll
        // refresh. With a null view model each receives null.
        if ((dirtyFlags & 0xc00000L) != 0) {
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
            this.playerController.setOnPlaySeebarChangeListener(viewModelOnPlaySeekBarChangeListener);
            this.playerController.setOnResolutionTextClickListener(viewModelOnResolutionTextClickListener);
            this.playerController.setOnRestartClickListener(viewModelOnRestartClickListener);
            this.playerController.setonSeekPercentListener(viewModelOnSeekPercentListener);
            // The display view gets its player only here, so swapping players needs a new
            // setViewModel call or invalidateAll.
            this.playerDisplay.setPlayer(viewModelPlayer);
        }
        if ((dirtyFlags & 0xc10000L) != 0) {
            this.playerController.setPauseIconVisible(viewModelPauseIconVisibleGet);
        }
        if ((dirtyFlags & 0xc00002L) != 0) {
            this.playerController.setPlayControllerVisible(viewModelPlayControllerVisibleGet);
        }
        if ((dirtyFlags & 0xc00400L) != 0) {
            this.playerController.setIsDisablePlayCtrView(viewModelDisablePlayCtrGet);
        }
        if ((dirtyFlags & 0xc00040L) != 0) {
            this.playerController.setPlayIconVisible(viewModelPlayIconVisibleGet);
        }
        if ((dirtyFlags & 0xc00004L) != 0) {
            // The seek position text is given to a setter named for ignoring seek view visibility,
            // separate from the seek view visibility set below on bit 20.
            this.playerController.setSeekPositionTextIgnoreSeekViewVisible(viewModelSeekPositionTextGet);
        }
        // Applies slot 20 on bit 20 or on a view model or invalidateAll refresh.
        if ((dirtyFlags & 0xd00000L) != 0) {
            this.playerController.setSeekViewVisible(viewModelSeekViewVisibleGet);
        }
        // ProgressInfo is applied to the playlist RecyclerView through a static adapter method. It
        // runs on bit 4 independently of the playlist data below.
        if ((dirtyFlags & 0xc00010L) != 0) {
            BindingAdapters.progressInfo(this.playlistView, viewModelSourceGet);
        }
        // The playlist list, which may be null, is handed to the same RecyclerView. On a full
        // refresh this runs after progressInfo.
        if ((dirtyFlags & 0xc40000L) != 0) {
            BindingAdapters.playlist(this.playlistView, viewModelPlaylistGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controlsVisibility
        flag 1 (0x2L): playControllerVisible
        flag 2 (0x4L): seekPositionText
        flag 3 (0x8L): durationText
        flag 4 (0x10L): source
        flag 5 (0x20L): backIconVisible
        flag 6 (0x40L): playIconVisible
        flag 7 (0x80L): progressPercent
        flag 8 (0x100L): bufferFailedVisible
        flag 9 (0x200L): nextPlayVisible
        flag 10 (0x400L): disablePlayCtr
        flag 11 (0x800L): resolutionTextVisible
        flag 12 (0x1000L): isFav
        flag 13 (0x2000L): nextName
        flag 14 (0x4000L): isPlaying
        flag 15 (0x8000L): currentResolution
        flag 16 (0x10000L): pauseIconVisible
        flag 17 (0x20000L): currentText
        flag 18 (0x40000L): playlist
        flag 19 (0x80000L): landTitle
        flag 20 (0x100000L): seekViewVisible
        flag 21 (0x200000L): noWifiTipVisible
        flag 22 (0x400000L): viewModel
        flag 23 (0x800000L): invalidateAll
        flag 24 (0x1000000L): controlsVisibility ? View.VISIBLE : View.GONE == View.GONE
        flag 25 (0x2000000L): controlsVisibility ? View.VISIBLE : View.GONE == View.VISIBLE
    */

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Starts as true and is set to false only when the id is not the one this binding accepts.
        boolean variableSet = true;
        // Only the id app.res.BindingFlags.viewModel is accepted. Its value is cast to
        // VideoPlayerViewModel and goes through setViewModel, so the same flag and rebind steps
        // apply.
        if (app.res.BindingFlags.viewModel == variableId) {
            setViewModel((VideoPlayerViewModel) variable);
        }
        else {
            // Any other variable id is ignored, and false tells the caller it was not set.
            variableSet = false;
        }
        return variableSet;
    }
}
