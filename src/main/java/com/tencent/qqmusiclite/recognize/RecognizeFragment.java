/*
 * Screen that starts and stops song recognition and moves to the result screen once a match
 * arrives. Tapping the recognize view toggles it. Starting checks RECORD_AUDIO, pauses playback if
 * it is playing (recording that in musicPausedByUs), starts getSmallID3() and arms a 15-second
 * cancelRunnable on handler. RecognitionCallback, registered in onCreateView, handles the
 * outcomes. A non-empty song list replaces the content with RecognizeResultFragment, and an error
 * resets the screen for a retry. The manual stop, the timeout and the error path each resume music
 * only if this fragment paused it, and clear the pending timeout.
 */
package com.tencent.qqmusiclite.recognize;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil;
import com.tencent.qqmusiclite.data.dto.recognize.RecognizeResult;
import com.tencent.qqmusiclite.ui.widget.RecognizeView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringRes;
import app.di.UseCaseProvider;
import app.parser.factory.RecognizeController;
import app.ui.thread.BannerTips;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class RecognizeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "RecognizeFragment";
    /**
     * Set to true only in startRecognition when this fragment actually paused playback, and
     * cleared by resumeMusic, so playback the user had paused is never resumed here.
     */
    public boolean musicPausedByUs = false;

    /**
     * Created in onCreate and nulled in onDestroy; every use checks for null, so calls after
     * destroy skip timeout handling instead of failing.
     */
    public Handler handler;

    public RecognizeView recognizeView;
    public TextView tipsView;
    public TextView startView;

    /**
     * Timeout for a recognition attempt: posted 15 s after start and removed on manual stop,
     * result or error. If it fires, it stops the recognizer, resumes music and shows the no-result
     * text.
     */
    public final Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            MLog.d(TAG, "cancel recognize");
            recognizeView.stopRecognizing();
            UseCaseProvider.INSTANCE.getSmallID3().stop();
            resumeMusic();
            tipsView.setText("");
            startView.setText(StringRes.recognizer_no_result);
            new ClickExpoReport(5000017, 1).report();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifecycle callbacks run on the main thread, so this handler posts cancelRunnable back to
        // the main looper where it can touch views.
        handler = new Handler(Looper.myLooper());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_recognize, container, false);
        // The callback holds this fragment only through a WeakReference; it is detached again in
        // onDestroy.
        UseCaseProvider.INSTANCE.getSmallID3().setCallback(new RecognitionCallback(this));

        recognizeView = rootView.findViewById(ResourceIds.recognize_view);
        tipsView = rootView.findViewById(ResourceIds.recognize_tips);
        startView = rootView.findViewById(ResourceIds.recognize_start);

        recognizeView.setOnClickListener(this);
        rootView.findViewById(ResourceIds.back_arrow).setOnClickListener(this);

        // The banner appears only when both checks pass: the window is in freeform mode and a
        // wired or Bluetooth headset is connected.
        showFreeformToast();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recognition is stopped and the callback detached before music resumes and the timeout is
        // removed, so no result or timeout reaches this fragment after destroy.
        UseCaseProvider.INSTANCE.getSmallID3().stop();
        UseCaseProvider.INSTANCE.getSmallID3().setCallback(null);

        resumeMusic();
        if (handler != null) {
            handler.removeCallbacks(cancelRunnable);
        }
        handler = null;
    }

    @Override
    public void onDestroyView() {
        MLog.d(TAG, "onDestroyView");
        super.onDestroyView();
        // Returns the recognize view to its idle state whenever the view hierarchy is torn down,
        // including when the result screen replaces this one.
        recognizeView.reset();
    }

    // 恢复识别开始时被暂停的播放
    public final void resumeMusic() {
        // If resume throws, the exception is swallowed and the flag stays true, so a later call
        // will try to resume again.
        try {
            if (musicPausedByUs) {
                MusicPlayerHelper.getInstance().resume();
                musicPausedByUs = false;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Work is posted only while the host activity is alive; otherwise the runnable is silently
     * dropped.
     */
    public final void runOnUiThread(Runnable r) {
        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(r);
        }
    }

    public final void showFreeformToast() {
        Activity activity = getActivity();
        if (activity != null) {
            if (isFreeformWindow(activity)) {
                if (isHeadsetConnected(activity)) {
                    BannerTips.showBannerOfTypeResource(activity, 1, StringRes.mi_little_window_toast);
                }
            }
        }
    }

    /**
     * Calls Activity.getWindowingMode through reflection; any failure, such as the method being
     * absent, is logged and yields false.
     */
    public static boolean isFreeformWindow(Activity activity) {
        boolean isFreeform = false;
        try {
            Method method = Activity.class.getDeclaredMethod("getWindowingMode");
            int mode = (Integer) method.invoke(activity);
            // 5 即小窗（freeform）模式
            if (mode == 5) {
                isFreeform = true;
            }
        } catch (Exception e) {
            MLog.e(TAG, "getWindowingMode", e);
        }
        return isFreeform;
    }


    /**
     * Checks a wired headset first, then the Bluetooth HEADSET profile. It returns false when
     * there is no Bluetooth adapter or when reading the profile state throws SecurityException.
     */
    public static boolean isHeadsetConnected(Context context) {
        boolean isOn;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        }

        if (am.isWiredHeadsetOn()) {
            return true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        try {
            // Only STATE_CONNECTED counts; connecting or disconnecting states report false.
            isOn = (BluetoothAdapter.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET));
        } catch (SecurityException e) {
            MLog.e(TAG, "getProfileConnectionState", e);
            return false;
        }
        if (isOn) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.recognize_view) {
            // A manual stop restores the initial tip and start texts, unlike the timeout, which
            // shows the no-result text. It also removes the pending timeout.
            if (recognizeView.getIsRunning()) {
                recognizeView.stopRecognizing();
                UseCaseProvider.INSTANCE.getSmallID3().stop();
                resumeMusic();
                tipsView.setText(StringRes.recognize_tips);
                startView.setText(StringRes.recognize_start);
                if (handler != null) {
                    handler.removeCallbacks(cancelRunnable);
                }
            } else {
                new ClickExpoReport(5000018, 1).report();

                final FragmentActivity activity = getActivity();
                // Below API 23, RECORD_AUDIO is granted at install time, so recognition starts at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int state = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                    if (state != PackageManager.PERMISSION_GRANTED) {
                        MLog.d(TAG, "request permission record audio");

                        QQMusicPermissionUtil permissionUtil = QQMusicPermissionUtil.INSTANCE;
                        // When a rationale should be shown, the permission utility's own flow is
                        // used and its result goes to onAudioPermissionResult. Otherwise a plain
                        // system request is made with request code 2, whose result does not pass
                        // through onAudioPermissionResult.
                        if (permissionUtil.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                            permissionUtil.requestRecordAudioPermission(activity, true,
                                    () -> Unit.INSTANCE,
                                    (granted) -> onAudioPermissionResult(activity, granted));
                        } else {
                            permissionUtil.requestPermissionsNative(activity,
                                    new String[]{Manifest.permission.RECORD_AUDIO},
                                    2);
                        }
                    } else {
                        startRecognition();
                    }
                } else {
                    startRecognition();
                }
            }
        } else if (id == ResourceIds.back_arrow) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Marks RECORD_AUDIO as applied whether or not it was granted, and starts recognition only on
     * a grant; it returns Unit because it backs a Kotlin lambda.
     */
    private Unit onAudioPermissionResult(FragmentActivity activity, Boolean granted) {
        QQMusicPermissionUtil.INSTANCE.markAppliedPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (granted) {
            startRecognition();
        }
        return Unit.INSTANCE;
    }

    public void startRecognition() {
        // A failure while checking or pausing playback is logged and recognition still starts; the
        // flag is set only after pause() returns.
        try {
            if (MusicPlayerHelper.getInstance().isPlaying()) { // 开始识别需要检查当前是否是播放状态并暂停
                MusicPlayerHelper.getInstance().pause();
                musicPausedByUs = true;
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        recognizeView.startRecognizing();
        UseCaseProvider.INSTANCE.getSmallID3().start();
        tipsView.setText(StringRes.recognize_tips_2);
        startView.setText(StringRes.recognize_recording);

        // Removing before posting restarts the 15 000 ms timer, so repeated starts never leave two
        // timeouts pending.
        if (handler != null) {
            handler.removeCallbacks(cancelRunnable);
            handler.postDelayed(cancelRunnable, 15 * 1000);
        }
    }

    /**
     * Inner class: it reaches the fragment through fragmentRef but also reads the outer handler
     * and views directly.
     */
    public class RecognitionCallback implements RecognizeController.Callback {
        public WeakReference<RecognizeFragment> fragmentRef;

        public RecognitionCallback(RecognizeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onResult(RecognizeResult result) {
            // An empty or null result keeps recognition running; only a match, an error or the
            // timeout ends the attempt.
            if (result == null || result.getSongList() == null || result.getSongList().isEmpty()) {
                MLog.d(TAG, "onResult no result, continue...");
            } else {
                MLog.d(TAG, "onResult: " + result);
                // Recognition is stopped and the timeout removed before navigating, so
                // cancelRunnable cannot overwrite the screen after a match.
                UseCaseProvider.INSTANCE.getSmallID3().stop();
                if (handler != null) {
                    handler.removeCallbacks(cancelRunnable);
                }

                new ClickExpoReport(5000019, 1).report();

                final Bundle args = new Bundle();
                // This key must match the one RecognizeResultFragment reads in onCreate.
                args.putParcelable("RECOGNIZE_RESULT_TAG", result);
                if (fragmentRef != null && fragmentRef.get() != null) {
                    fragmentRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the activity content and adds the change to the back stack,
                            // so back returns to this screen. commitAllowingStateLoss lets the
                            // commit go through even after instance state was saved.
                            FragmentManager fragmentManager = getParentFragmentManager();
                            fragmentManager.beginTransaction()
                                    .replace(android.R.id.content, RecognizeResultFragment.class, args)
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        }
                    });
                }
            }
        }

        @Override
        public void onError(String info) {
            // Playback is resumed directly, while the view and text reset, including the restart
            // prompt, are posted to the UI thread.
            MLog.d(TAG, "error: " + info);
            UseCaseProvider.INSTANCE.getSmallID3().stop();
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().resumeMusic();
                fragmentRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recognizeView.stopRecognizing();
                        tipsView.setText("");
                        startView.setText(StringRes.recognize_restart);
                        if (handler != null) {
                            handler.removeCallbacks(cancelRunnable);
                        }
                    }
                });
            }
        }
    }

}
