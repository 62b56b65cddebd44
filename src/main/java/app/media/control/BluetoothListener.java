/*
 * Tracks Bluetooth A2DP and headset connections and pauses the player when an A2DP device
 * disconnects during playback. The constructor asks the adapter for profile proxies, which arrive
 * asynchronously through listeners, registers a broadcast receiver for connection and adapter
 * changes, and records the starting A2DP state. The receiver compares the current A2DP state with
 * that recorded value to spot a disconnect, then stores the new value. Connection checks use the
 * adapter's per-profile state on SDK 14 and above, and the proxies' device lists on SDK 11 to 13.
 */
package app.media.control;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.log.AppLog;
import app.player.PlayStateHelper;
import app.player.ipc.PlayerServiceHelper;

import java.util.List;

public class BluetoothListener {
    public BluetoothA2dp a2dpProfile;
    public BluetoothAdapter adapter;
    /**
     * Shared context used both for profile proxies and for registering the receiver; it is set by
     * initContext before construction.
     */
    public static Context context = null;
    public static BluetoothListener instance = null;
    /**
     * Filled in asynchronously by the headset proxy listener, so it stays null until that callback
     * runs.
     */
    public BluetoothHeadset headsetProfile = null;
    /**
     * A2DP state seen at the last check; only a change from true to false while playing causes a
     * pause.
     */
    public boolean lastA2dpConnected = false;
    /**
     * The two music setting actions in its filter match no branch here, and the adapter state
     * branch reads the extra without using it.
     */
    public BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            AppLog.debug("BluetoothListener", "onReceive " + action);
            if (action != null) {
                if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED) || action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                    // Re-queried on each broadcast rather than read from the intent, so both
                    // values reflect the adapter or proxy at this moment.
                    boolean headsetConnected = BluetoothListener.this.isHeadsetConnected();
                    boolean a2dpConnected = BluetoothListener.this.isA2dpConnected();
                    AppLog.warn("BluetoothListener", "headsetConnected is " + headsetConnected + ", a2dpConnected is " + a2dpConnected + ", mLastA2DPConnectState is " + BluetoothListener.this.lastA2dpConnected);
                    // Pause when the A2DP device went away while playing
                    if (!a2dpConnected && BluetoothListener.this.lastA2dpConnected && PlayStateHelper.isPlayingNow()) {
                        try {
                            PlayerServiceHelper.service.pause(false, 6);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Queried again rather than reusing a2dpConnected, so the stored value
                    // reflects the state after the pause call.
                    BluetoothListener.this.lastA2dpConnected = BluetoothListener.this.isA2dpConnected();
                } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                }
            }
        }
    };

    @SuppressLint({"NewApi"})
    public BluetoothListener() {
        initContext(PlayerServiceHelper.getBindContext());
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= 11 && this.adapter != null) {
            this.adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    // Profile 2 is A2DP, matching the profile requested for this proxy.
                    if (profile == 2) {
                        BluetoothListener.this.a2dpProfile = (BluetoothA2dp) proxy;
                    }
                    AppLog.debug("BluetoothListener", "onServiceConnected A2DP profile " + profile);
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            }, 2);
            this.adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    // Profile 1 is the headset profile, matching the profile requested for this
                    // proxy.
                    if (profile == 1) {
                        BluetoothListener.this.headsetProfile = (BluetoothHeadset) proxy;
                    }
                    AppLog.debug("BluetoothListener", "onServiceConnected HEADSET profile " + profile);
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            }, 1);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.music.settingchanged");
            filter.addAction("com.android.music.settingrequest");
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(this.connectionReceiver, filter);
        }
        // Taken after the proxies are requested but possibly before they connect; on SDK 14 and
        // above this does not matter, as the adapter is asked directly.
        this.lastA2dpConnected = isA2dpConnected();
    }

    /**
     * The synchronized method and the inner block both lock the class object, so the same monitor
     * guards creation of the single instance.
     */
    public static synchronized BluetoothListener getInstance() {
        BluetoothListener bluetoothListener;
        synchronized (BluetoothListener.class) {
            if (instance == null) {
                instance = new BluetoothListener();
            }
            bluetoothListener = instance;
        }
        return bluetoothListener;
    }

    public static void initContext(Context mcontext) {
        instance = null;
        context = mcontext;
    }

    @SuppressLint({"NewApi"})
    public boolean isA2dpConnected() {
        // On SDK 14 and above, only the adapter is consulted: a null adapter or any state other
        // than connected (2) returns false, without looking at the proxy.
        if (Build.VERSION.SDK_INT >= 14) {
            if (this.adapter != null && this.adapter.getProfileConnectionState(2) == 2) {
                AppLog.debug("BluetoothListener", "a2dp connect");
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= 11 && this.a2dpProfile != null) {
            AppLog.debug("BluetoothListener", "a2dp connect 2");
            List<BluetoothDevice> devices = this.a2dpProfile.getConnectedDevices();
            return devices != null && !devices.isEmpty();
        }
        return false;
    }

    @SuppressLint({"NewApi"})
    public boolean isHeadsetConnected() {
        // Same two-level check as isA2dpConnected, but for the headset profile (1).
        if (Build.VERSION.SDK_INT >= 14) {
            if (this.adapter != null && this.adapter.getProfileConnectionState(1) == 2) {
                AppLog.debug("BluetoothListener", "headset connect");
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= 11 && this.headsetProfile != null) {
            AppLog.debug("BluetoothListener", "headset connect 2");
            List<BluetoothDevice> devices = this.headsetProfile.getConnectedDevices();
            return devices != null && !devices.isEmpty();
        }
        return false;
    }

    @SuppressLint({"NewApi"})
    public BluetoothDevice getConnectedA2dpDevice() {
        if (this.a2dpProfile != null) {
            List<BluetoothDevice> list = this.a2dpProfile.getConnectedDevices();
            if (list != null && list.size() > 0) {
                AppLog.debug("BluetoothListener", " devicelist 0 : " + list.get(0));
                return list.get(0);
            }
            return null;
        }
        return null;
    }
}
