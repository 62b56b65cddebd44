/*
 * Shows a screen where the user picks an auto-close type and toggles whether playback should
 * finish the current song first, all built with Compose inside a fragment. The selected type and
 * the countdown live in two LiveData fields that the composable observes, so any write to them
 * redraws the list. Picking a row passes the type to the auto-close manager and then starts the
 * nested handler. The handler recomputes the remaining time from the manager's autoCloseTime once
 * a second until it runs out. While the fragment is started, auto-close events from the event bus
 * refresh the selected type and restart the countdown if the target time is still ahead, and
 * onResume restarts it the same way.
 */
package com.tencent.qqmusiclite.ui.settings

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.business.autoclose.AutoCloseEvent
import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.ui.widget.TitleBar
import app.res.ScreenDimens
import app.res.InstanceManager
import app.res.StringRes
import app.event.EventBusHelper
import app.ui.style.dividerColor
import com.tencent.qqmusiclite.ui.theme.mainBackground
import com.tencent.qqmusiclite.ui.theme.primaryText
import com.tencent.qqmusiclite.ui.theme.secondaryText
import com.tencent.qqmusiclite.ui.theme.statusBarBackground
import com.tencent.qqmusiclite.ui.theme.switchTrack
import java.lang.ref.WeakReference

class AutoCloseFragment : BaseDetailFragment() {
    // Refreshes the remaining time every second while an auto-close time is pending
    class CountdownHandler(frag: AutoCloseFragment) : Handler() {
        /**
         * The fragment is held weakly, so a queued message does not keep a destroyed fragment
         * reachable; once the reference is cleared, handleMessage does nothing.
         */
        private val fragmentRef = WeakReference(frag)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            fragmentRef.get()?.run {
                autoCloseManager?.let {
                    // Remaining milliseconds: a target 90000 ms ahead gives 90000, then about
                    // 89000 on the next tick, and a negative value once the time has passed.
                    val timeLeft = it.autoCloseTime - System.currentTimeMillis()
                    // Even a non-positive value is published, which makes the page drop its
                    // countdown text, because the text only shows for values above zero.
                    remainingTimeLive.value = timeLeft
                    if (timeLeft > 0) {
                        // The handler reschedules itself only while time remains, so the loop ends
                        // on its own at the deadline.
                        sendMessageDelayed(obtainMessage(), 1000)
                    }
                }
            }
        }
    }

    /**
     * This is null when the instance manager returns another type; every use goes through a safe
     * call, so the page then shows type -1 with no countdown.
     */
    private var autoCloseManager: AutoCloseManagerMainProcess? =
        InstanceManager.getInstance(64) as? AutoCloseManagerMainProcess
    /**
     * Seeded from the manager when the fragment is constructed; -1 is used when no manager is
     * available, which matches the first entry of the display list.
     */
    private val autoCloseTypeLive =
        MutableLiveData<Int>(autoCloseManager?.autoCloseType ?: -1)
    /**
     * Stays -1 until the first tick; the page treats any value of zero or less as "no countdown".
     */
    private val remainingTimeLive = MutableLiveData<Long>(-1)
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so ticks run
     * there.
     */
    private val timerHandler = CountdownHandler(this)

    @Composable
    private fun AutoClosePage() {
        // Starts from the current LiveData value, so the first frame already highlights the right
        // row, then recomposes on every change.
        val currentAutoCloseType by autoCloseTypeLive.observeAsState(autoCloseTypeLive.value)
        val remainingTime by remainingTimeLive.observeAsState()
        // Read from preferences once for the lifetime of this composition; after that, only the
        // switch below updates it, writing both this state and the preference.
        var finishSong by remember {
            mutableStateOf(
                MusicPreferences.getInstance().isAutoCloseAfterFinishSong
            )
        }
        // Auto-close types in display order
        val list = listOf(-1, 0, 1, 3, 5, 4)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.mainBackground),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp),
                onBack = { navigateBack() },
                title = getString(StringRes.autoclose_fragment_title)
            )
            Box(modifier = Modifier.fillMaxSize()) {
                LazyColumn(modifier = Modifier.padding(start = 16.dp)) {
                    item {
                        Divider(modifier = Modifier.height(20.dp), color = Color.Transparent)
                        // A divider is drawn between rows only, never above the first.
                        list.forEachIndexed { index, type ->
                            if (index != 0) {
                                Divider(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(1.dp),
                                    color = MaterialTheme.colors.dividerColor
                                )
                            }
                            val selected = currentAutoCloseType == type
                            // Only the selected row gets a countdown text, and never for type -1;
                            // for example, type 3 selected with 125000 ms left passes 125000 to
                            // getMinuteDiff, while zero or a negative time gives an empty string.
                            val timeDiff = remainingTime ?: 0L
                            val desc =
                                if (selected && currentAutoCloseType != -1 && timeDiff > 0)
                                    Util4Common.getMinuteDiff(timeDiff)
                                else ""
                            // The click hands newType to the manager and then sends one tick, so
                            // remainingTimeLive reflects the new autoCloseTime right away instead
                            // of waiting for an event.
                            AutoCloseSettingItem(type, selected, desc) { newType ->
                                autoCloseManager?.let {
                                    it.setTimeLineTime(requireActivity(), newType)
                                    timerHandler.sendEmptyMessage(0)
                                }
                            }
                        }
                    }
                    // The second list item holds the finish-song toggle, set apart by a 28 dp
                    // transparent gap.
                    item {
                        Divider(modifier = Modifier.height(28.dp), color = Color.Transparent)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(42.dp)
                                .padding(end = 22.dp)
                        ) {
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                            ) {
                                Text(
                                    text = getString(StringRes.autoclose_fragment_whole_song),
                                    color = MaterialTheme.colors.primaryText,
                                    fontSize = 15.sp
                                )
                                Text(
                                    text = getString(StringRes.autoclose_fragment_whole_song_desc),
                                    color = MaterialTheme.colors.secondaryText,
                                    fontSize = 11.sp
                                )
                            }
                            // Toggling writes straight to MusicPreferences and makes no call to
                            // the auto-close manager.
                            Switch(
                                checked = finishSong == true,
                                onCheckedChange = {
                                    finishSong = it
                                    MusicPreferences.getInstance().setIsAutoCloseAfterFinishSong(it)
                                },
                                modifier = Modifier.size(46.dp, 27.dp),
                                colors = SwitchDefaults.colors(
                                    checkedThumbColor = Color.White,
                                    uncheckedThumbColor = Color.White,
                                    checkedTrackColor = MaterialTheme.colors.switchTrack,
                                    checkedTrackAlpha = 1.0f
                                )
                            )
                        }
                    }
                }
                // Shadow below the title bar
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color(0f, 0f, 0f, 0.05f),
                                    Color(0f, 0f, 0f, 0f)
                                )
                            )
                        )
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Compose content is hosted in a ComposeView created for the activity, with the status bar
        // stacked above the page in a single column.
        return ComposeView(requireActivity()).apply {
            setContent {
                AppTheme {
                    // Screen dimensions are taken from the current configuration and given to
                    // every composable that reads LocalDimens.
                    CompositionLocalProvider(LocalDimens provides ScreenDimens(resources.configuration)) {
                        Column {
                            StatusBar(MaterialTheme.colors.statusBarBackground)
                            AutoClosePage()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The hosting activity is finished when the parent fragment manager holds no fragments at
        // the time this fragment is destroyed.
        if (this.parentFragmentManager.fragments.size == 0) {
            this.activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(autoCloseEvent: AutoCloseEvent) {
        // Only events of type 0 are handled; any other type is ignored.
        if (autoCloseEvent.type == 0) {
            autoCloseTypeLive.value =
                autoCloseManager?.autoCloseType ?: -1
            // The countdown restarts only when the target time lies in the future; a missing
            // manager defaults to 0, which fails the check and leaves remainingTimeLive unchanged.
            if ((autoCloseManager?.autoCloseTime ?: 0L) > System.currentTimeMillis()) {
                timerHandler.sendEmptyMessage(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The countdown is refreshed at once when the fragment comes back into view, using the
        // same future-time check as the event handler.
        if ((autoCloseManager?.autoCloseTime ?: 0L) > System.currentTimeMillis()) {
            timerHandler.sendEmptyMessage(0)
        }
    }

    override fun onStart() {
        super.onStart()
        MLog.d("AutoCloseFragment", "onStart")
        // The fragment is registered only between onStart and onStop, so events posted while it is
        // stopped are not delivered, and onResume brings the countdown up to date instead.
        EventBusHelper.register(this)
    }

    override fun onStop() {
        super.onStop()
        MLog.d("AutoCloseFragment", "onStop")
        EventBusHelper.unregister(this)
    }
}
