/*
 * Builds the settings screen: it binds views with ButterKnife and wires each row and switch to the
 * LoginFlow controller, the view model, the desk-lyric manager and navigation. onCreate fetches
 * the controller and view model. onCreateView inflates, binds and registers the desk-lyric
 * receiver. onViewCreated sets up the rows and starts a one-second interval that rebuilds the
 * time-off row. onResume refreshes subtitles and switch states, and onDestroyView disposes the
 * interval and unregisters the receiver. All switch listeners share the syncingSwitches flag, so
 * state set by code through setCheckedQuietly does not start their flows again.
 */
package com.tencent.qqmusiclite.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.business.autoclose.AutoCloseEvent;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ToastUtils;
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter;
import com.tencent.qqmusiclite.MusicLiteApp;
import com.tencent.qqmusiclite.R;
import com.tencent.qqmusiclite.activity.BaseActivity;
import com.tencent.qqmusiclite.activity.MainActivity;
import com.tencent.qqmusiclite.api.GlobalContext;
import com.tencent.qqmusiclite.fragment.BaseHolderFragment;
import com.tencent.qqmusiclite.manager.CombinedAccountManager;
import com.tencent.qqmusiclite.recognize.RecognizeActivity;
import com.tencent.qqmusiclite.ui.QQMusicDialogForLight;
import com.tencent.qqmusiclite.ui.optionmenu.OptionMenu;
import com.tencent.qqmusiclite.ui.widget.LogoutView;
import com.tencent.qqmusiclite.widget.QQSettingsItemLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.music.base.LoginFlow;
import app.music.base.BaseLifecycleActivity.ResultCallback;
import app.di.UseCaseProvider;
import app.navigation.ActivityNavKt;
import app.ui.insets.Insets;
import app.ui.thread.BannerTips;
import modules.music.lite.player.lyric.desk.DeskLyricManager;
import app.ui.theme.ScreenAdapter;
import util.ext.UiExtKtKt;
import app.locator.PlayerPreferences;

import java.util.concurrent.TimeUnit;

/**
 * 设置页
 */
public class QQMusicSettingsFragment extends Fragment {

    @BindView(R.id.back_btn)
    public ImageView backBtn;

    @BindView(R.id.download_network_switch)
    public SwitchCompat playDataSwtichAudio;

    @BindView(R.id.play_network_switch)
    public SwitchCompat playDataSwtichVideo;

    @BindView(R.id.desk_lyric_switch)
    public SwitchCompat deskLyricSwitch;

    @BindView(R.id.desk_lyric_lock_switch)
    public SwitchCompat deskLyricLockSwitch;

    @BindView(R.id.desk_lyric_lock_rl)
    public ViewGroup deskLyricLockContainer;

    @BindView(R.id.download_data_switch)
    public SwitchCompat downloadDataSwtich;

    @BindView(R.id.user_center)
    public QQSettingsItemLayout mUserCenter;

    @BindView(R.id.qq_time_off)
    public QQSettingsItemLayout mTimeOff;

    @BindView(R.id.qq_settings_clear_cache)
    public QQSettingsItemLayout mClearCache;

    @BindView(R.id.qq_settings_import_song)
    public QQSettingsItemLayout mImportSong;

    @BindView(R.id.qq_settings_online_quality)
    public QQSettingsItemLayout mOnlineQuality;

    @BindView(R.id.qq_settings_other)
    public QQSettingsItemLayout mOther;

    @BindView(R.id.qq_settings_feed_back)
    public QQSettingsItemLayout mFeedBack;

    @BindView(R.id.qq_settings_about)
    public QQSettingsItemLayout mAbout;

    @BindView(R.id.qq_settings_recognize)
    public QQSettingsItemLayout mRecognize;

    @BindView(R.id.logout)
    public LogoutView mLogout;

    @BindView(R.id.song_effect)
    public QQSettingsItemLayout songEffect;

    /**
     * Stays null until onCreate. setupSettingsItems does nothing while it is null.
     */
    public LoginFlow settingsController;

    public OptionMenu optionMenu;

    /**
     * Created in onViewCreated and disposed in onDestroyView, so ticks stop once the views are
     * gone.
     */
    public Disposable disposable;

    /**
     * True only while setCheckedQuietly runs. Every switch listener returns at once while it is
     * set.
     */
    private boolean syncingSwitches;

    public QQMusicSettingsViewModel viewModel;
    public CombinedAccountManager accountManager;

    public MutableLiveData<Long> timeOffLiveData = new MutableLiveData<>(0L);

    {
        // Runs at construction, before any lifecycle callback, so logoutAccount can use
        // accountManager at any time.
        accountManager = UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager();
    }

    /**
     * Registered in onCreateView on the application context. It only re-syncs the desk-lyric
     * switches when the refresh action arrives.
     */
    public BroadcastReceiver deskLyricReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastAction.ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI.equals(intent.getAction())) {
                updateDeskLyricState();
            }
        }
    };

    private void onBackClick(View view) {
        navigateBack();
    }

    private void onTimeOffClick(View view) {
        settingsController.release();
    }

    /**
     * The tick count is ignored; each emission rebuilds the time-off row from the controller.
     */
    private void onTimeOffTick(Long tick) throws Exception {
        setupTimeOff();
    }

    private void onAboutClick(View view) {
        settingsController.dismiss();
    }

    private void onFeedBackClick(View view) {
        settingsController.clearSession();
    }

    private void onOnlineQualityClick(View view) {
        settingsController.logout();
    }

    private void onImportSongClick(View view) {
        viewModel.onClickImportSongList(this);
    }

    private void onClearCacheClick(View view) {
        //没缓存的时候，不允许点击
        if (mClearCache.getSubTitle() != null && mClearCache.getSubTitle().getText().equals("0M")) {
            BannerTips.showResourceBanner(R.string.qq_settings_clear_cache_empty);
            return;
        }
        // On confirm, the reset is posted to the row's view so the subtitle changes on the UI
        // thread. On cancel, nothing changes.
        settingsController.requestLogin(getParentFragmentManager(), new LoginFlow.ActionListener() {
            @Override
            public void onConfirm() {
                //重置大小
                mClearCache.post(() -> resetCacheSize());
            }

            @Override
            public void onCancel() {

            }

            private void resetCacheSize() {
                mClearCache.setSubTitle("0M");
            }
        });
    }

    private void onUserCenterClick(View view) {
        settingsController.unbind();
    }

    /**
     * Called once from setupSettingsItems and again by every interval tick, so the subtitle
     * follows the controller's current access token.
     */
    public final void setupTimeOff() {
        mTimeOff.setItem(R.string.qq_settings_time_off,
                settingsController.getAccessToken(),
                this::onTimeOffClick);
    }

    public final void setupSettingsItems() {

        // Guards against running before onCreate has set the controller.
        if (settingsController == null) {
            return;
        }

        backBtn.setOnClickListener(this::onBackClick);

        // The initial state is set before the listener is attached, so this setChecked does not
        // open a dialog.
        playDataSwtichAudio.setChecked(settingsController.isSignedIn());
        playDataSwtichAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean switchOpen) {
                if (syncingSwitches) {
                    return;
                }
                // The switch has already flipped by this point. The dialog reports the final
                // state, and a mismatch is undone quietly so that no second dialog opens.
                settingsController.showLogoutDialog(getParentFragmentManager(), new LoginFlow.BooleanCallback() {
                    @Override
                    public void onResult(boolean opened) {
                        if (button.isChecked() != opened) {
                            setCheckedQuietly(button, opened);
                        }
                    }
                });
            }
        });

        // Same pattern as the switch above, using isDialogShowing and showLoginDialog.
        playDataSwtichVideo.setChecked(settingsController.isDialogShowing());
        playDataSwtichVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean switchOpen) {
                if (syncingSwitches) {
                    return;
                }
                settingsController.showLoginDialog(getParentFragmentManager(), new LoginFlow.BooleanCallback() {
                    @Override
                    public void onResult(boolean opened) {
                        if (button.isChecked() != opened) {
                            setCheckedQuietly(button, opened);
                        }
                    }
                });
            }
        });

        // Same pattern again, using isBound and showBindDialog.
        downloadDataSwtich.setChecked(settingsController.isBound());
        downloadDataSwtich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean switchOpen) {
                if (syncingSwitches) {
                    return;
                }
                settingsController.showBindDialog(getParentFragmentManager(), new LoginFlow.BooleanCallback() {
                    @Override
                    public void onResult(boolean opened) {
                        if (button.isChecked() != opened) {
                            setCheckedQuietly(button, opened);
                        }
                    }
                });
            }
        });
        // No initial state is set here; updateDeskLyricState sets both lyric switches quietly in
        // onResume and whenever the broadcast arrives.
        deskLyricSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (syncingSwitches) {
                    return;
                }
                if (isChecked) {
                    // The manager receives the negation of the stored preference. An exception is
                    // logged and treated as a failed show.
                    boolean deskLyricState = PlayerPreferences.getInstance().isDesktopLyric();
                    deskLyricState = !deskLyricState;
                    new ClickExpoReport(1003895, 0).report();
                    boolean showLyricSuccess = false;
                    try {
                        showLyricSuccess = DeskLyricManager.getInstance().showDeskLyric(true, deskLyricState);
                    } catch (Exception e) {
                        MLog.e("QQMusicSettingsFragment", "open desk lyric failed", e);
                    }
                    if (showLyricSuccess) {
                        new ClickExpoReport(1003896, 0).report();
                        deskLyricLockContainer.setVisibility(View.VISIBLE);
                    } else {
                        // On failure the switch goes back to off without running this listener
                        // again, and the lock row is hidden.
                        setCheckedQuietly(buttonView, false);
                        deskLyricLockContainer.setVisibility(View.GONE);
                    }
                } else {
                    new ClickExpoReport(1003897, 0).report();
                    // Turning the switch off hides the lyric and also hides the lock row that
                    // depends on it.
                    DeskLyricManager.getInstance().hideDeskLyric(true);
                    deskLyricLockContainer.setVisibility(View.GONE);
                }
            }
        });
        deskLyricLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (syncingSwitches) {
                    return;
                }
                if (isChecked) {
                    // Like the lyric switch, the lock receives the negation of its stored
                    // preference.
                    boolean deskLyricLockState = PlayerPreferences.getInstance().isDesktopLyricLock();
                    deskLyricLockState = !deskLyricLockState;
                    DeskLyricManager.getInstance().setDeskLyricLock(true, deskLyricLockState);
                } else {
                    DeskLyricManager.getInstance().releaseDeskLyricLock(true);
                }
            }
        });

        // 用户呢昵称信息
        mUserCenter = getView().findViewById(R.id.user_center);
        mUserCenter.setItem(R.string.qq_settings_user_center, null, this::onUserCenterClick);

        mRecognize.setItem(R.string.recognize_title, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickExpoReport(1000044, 0).report();

                startActivity(new Intent(getContext(), RecognizeActivity.class));
            }
        });

        songEffect.setItem(R.string.sound_effect_setting, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.onClickSongEffect(QQMusicSettingsFragment.this);
            }
        });

        setupTimeOff();

        // This subtitle is the value onClearCacheClick compares with "0M".
        mClearCache.setItem(R.string.qq_settings_clear_cache, settingsController.getNickName(), this::onClearCacheClick);

        mImportSong.setItem(R.string.my_import_playlist, "", this::onImportSongClick);

        mOnlineQuality.setItem(R.string.qq_settings_online_quality, settingsController.getUserId(), this::onOnlineQualityClick);

        // Navigates to the holder fragment with the label "other" and the back flag false.
        mOther.setItem(R.string.qq_settings_other, null, v -> {
            Bundle bundle = new Bundle();
            bundle.putString(BaseHolderFragment.getFragmentLabelKey(), "other");
            bundle.putBoolean(BaseHolderFragment.getFragmentBackKey(), false);
            BaseActivity.navigateAtMain(R.id.holderFragment, bundle, false);
        });

        mFeedBack.setItem(R.string.qq_settings_feed_back, null, this::onFeedBackClick);

        mAbout.setItem(R.string.qq_settings_about, null, this::onAboutClick);

        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutConfirm();
            }
        });
    }

    /**
     * Holds the open logout dialog; dismissLogoutDialog clears it.
     */
    public QQMusicDialogForLight logoutDialog = null;

    /**
     * Returns early without an activity, or while a dialog is already showing, so repeated taps do
     * not stack dialogs. Any exception while building is logged.
     */
    public final void showLogoutConfirm() {
        try {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (logoutDialog != null && logoutDialog.isShowing()) {
                return;
            }
            logoutDialog = new QQMusicDialogForLight
                    .Builder(activity)
                    .setShowTitle(false)
                    .setMessageRes(R.string.set_dialog_logout_content)
                    .setCancelable2(true)
                    .setConfirmButton(R.string.acct_logout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is closed before logout starts, so a slow unbind leaves
                            // no dialog on screen.
                            dismissLogoutDialog();
                            logoutAccount();
                        }
                    })
                    .setCancelButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissLogoutDialog();
                        }
                    })
                    .create();
            // Touching outside does not close it; only the two buttons do.
            logoutDialog.setCanceledOnTouchOutside(false);
            logoutDialog.show();
        } catch (Exception e) {
            MLog.e("QQMusicSettingsFragment", e);
        }
    }

    /**
     * Clears the reference so the next showLogoutConfirm builds a new dialog.
     */
    public final void dismissLogoutDialog() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MLog.d("QQMusicSettings", "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsController = MusicLiteApp.get().getMusicClientManager().getClient().getController();
        viewModel = new ViewModelProvider(this).get(QQMusicSettingsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qq_music_settings_fragment, container, false);
        MLog.d("QQMusicSettings", "onCreateView");
        ButterKnife.bind(this, view);
        // Pads the title bar for notched screens before the general screen adaptation.
        NotchScreenAdapter.addHeaderHeightWithPaddingTop(view.findViewById(R.id.setting_titlebar), R.dimen.setting_topbar_height, R.dimen.title_bar_padding_top);
        ScreenAdapter.INSTANCE.adaptToScreen(view);
        //监听桌面歌词状态
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI);
        // Each onCreateView registers once and the matching onDestroyView unregisters, so
        // recreating the view does not add a second registration.
        GlobalContext.context.registerReceiver(deskLyricReceiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposable.dispose();
        GlobalContext.context.unregisterReceiver(deskLyricReceiver);
    }

    public void onEventMainThread(AutoCloseEvent event) {
        // Only events of type 0 refresh the screen.
        if (event.getType() == 0) {
            MLog.d("QQMusicSettings", "onEvent");
            refreshState();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MLog.d("QQMusicSettings", "onResume");
        // Night mode clears the immersive window; otherwise it is applied.
        if (UiExtKtKt.isNightMode(GlobalContext.context)) {
            ActivityNavKt.clearImmersiveWindow(this);
        } else {
            ActivityNavKt.applyImmersiveWindow(this);
        }
        refreshState();
        updateDeskLyricState();
        mLogout.refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d("QQMusicSettings", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        timeOffLiveData.removeObservers(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MLog.d("QQMusicSettings", "onViewCreated");
        setupSettingsItems();
        disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimeOffTick,
                        throwable -> MLog.e("QQMusicSettingsFragment", "refresh timeOff failed", throwable));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        MLog.d("QQMusicSettings", "onViewStateRestored");
    }

    public final void refreshState() {
        // The online quality, which another page changes while this view is kept; the one-second
        // tick already keeps the timer row.
        mOnlineQuality.setSubTitle(settingsController.getUserId());
    }

    /**
     * Sets a switch without running its listener, which reacts to the user's toggles only.
     */
    private void setCheckedQuietly(CompoundButton button, boolean checked) {
        // setChecked fires the listener synchronously when the state changes, so the flag is
        // already up when the listener checks it and is cleared right after.
        syncingSwitches = true;
        button.setChecked(checked);
        syncingSwitches = false;
    }

    /**
     * Reads both preferences and sets both switches quietly. The lock row is visible only while
     * the desk lyric is shown.
     */
    public final void updateDeskLyricState() {
        boolean isShow = PlayerPreferences.getInstance().isDesktopLyric();
        setCheckedQuietly(deskLyricSwitch, isShow);
        setCheckedQuietly(deskLyricLockSwitch, PlayerPreferences.getInstance().isDesktopLyricLock());
        if (isShow) {
            deskLyricLockContainer.setVisibility(View.VISIBLE);
        } else {
            deskLyricLockContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception from dismiss is ignored, and the reference is cleared in every case.
     */
    public void dismissOptionMenu() {
        if (optionMenu != null) {
            try {
                optionMenu.dismiss();
            } catch (Exception e) {
            }
            optionMenu = null;
        }
    }

    public final AdapterView.OnItemClickListener optionMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismissOptionMenu();
            // The action comes from the Insets stored as the clicked row's tag, read through
            // getLeft(). Case 4 opens the logout confirmation, case 3 finishes the host activity,
            // and other values only dismiss the menu.
            Insets insets = (Insets) view.getTag();
            int action = insets.getLeft();
            switch (action) {
                case 5:
                    dismissOptionMenu();
                    break;
                case 4:
                    dismissOptionMenu();
                    showLogoutConfirm();
                    break;
                case 3:
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    break;
            }
        }
    };

    public final void logoutAccount() {
        // On success, the screen leaves through navigateBack. On error, the message is logged and
        // a short toast is shown.
        accountManager.unbindAccount(new ResultCallback() {
            @Override
            public void onSuccess() {
                navigateBack();
            }

            @Override
            public void onError(int code, String message) {
                MLog.e("QQMusicSettingsFragment", "logout fail: " + message);
                ToastUtils.showShort(R.string.logout_fail);
            }
        });
    }

    public final void navigateBack() {
        // When the last activity is MainActivity, its nav controller goes up. Otherwise the host
        // activity finishes.
        if (BaseActivity.getLastRef().get() instanceof MainActivity) {
            ((MainActivity) BaseActivity.getLastRef().get()).getMNavController().navigateUp();
        } else {
            requireActivity().finish();
        }
    }
}
