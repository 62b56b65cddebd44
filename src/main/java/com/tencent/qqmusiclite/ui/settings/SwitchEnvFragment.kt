/*
 * Shows a settings screen where the user picks which CGI server environment the app uses.
 * onCreateView builds a ComposeView that puts a status bar above SwitchPage, inside the app theme
 * and a screen-dimension provider. SwitchPage reads the saved cgiEnv into Compose state, builds
 * four environment entries and passes them, with the current value, to QualitySettingBlock.
 * Choosing an entry writes the preference, updates CgiUtil's host type and the URL mapper, and
 * only then changes the state, so the shown selection follows the stored value. The title bar's
 * back action leaves the screen through navigation when it can.
 */
package com.tencent.qqmusiclite.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController

import com.tencent.qqmusic.innovation.common.util.ToastUtils
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.ui.widget.TitleBar

import app.res.ScreenDimens
import com.tencent.qqmusiclite.ui.theme.titleBarBg
import app.di.UseCaseProvider

class SwitchEnvFragment : BaseThemeFragment() {

    @Composable
    fun SwitchPage() {

        // remember keeps this first read for as long as the composition lives. Later changes to
        // cgiEnv made elsewhere are not picked up; only the env assignment in the selection
        // callback causes the list to recompose.
        var env by remember {
            mutableStateOf(MusicPreferences.getInstance().cgiEnv)
        }

        // The third field of each item (1 to 4) is the value stored in cgiEnv and passed to
        // onItemChecked, so it must stay one above the host type CgiUtil expects.
        val settingItems = listOf(
            ChooseQualityFragment.SettingItem(
                "正式环境",
                "https://mt.music.example"
                , 1
            ), ChooseQualityFragment.SettingItem(
                "测试环境",
                "https://ut.music.example"
                , 2
            ), ChooseQualityFragment.SettingItem(
                "调试环境",
                "https://ud.music.example"
                , 3
            ), ChooseQualityFragment.SettingItem(
                "自定义服务器",
                CgiUtil.HTTP + CgiUtil.getSelfDefineHost()
                , 4
            )
        )

        // The page fills the screen on a light grey background, with its children centred
        // horizontally.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xFFEFEFEF)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .background(
                        color = MaterialTheme.colors.titleBarBg
                    ),
                onBack = {
                    try {
                        // findNavController throws IllegalStateException when the fragment has no
                        // NavController, and the catch below relies on that.
                        findNavController().popBackStack()
                    } catch (e: IllegalStateException) {
                        // Not hosted by a navigation controller: remove the fragment directly
                        parentFragmentManager.beginTransaction().remove(this@SwitchEnvFragment)
                            .commit()
                    }
                },
                title = "切换环境"
            )
            // The list has one item, the whole setting block, indented 16dp on the start side
            // only.
            LazyColumn(
                modifier = Modifier.padding(
                    start = 16.dp,
                ),
            ) {
                item {
                    // Selecting an entry persists it as cgiEnv, sets CgiUtil's host type to that
                    // value minus one (so 1 becomes 0), refreshes the URL config for the new env,
                    // then updates env so the radio selection moves. The toast asks for a restart
                    // after switching.
                    QualitySettingBlock(
                        "",
                        settingItems,
                        { value ->
                            MusicPreferences.getInstance().cgiEnv = value
                            // Worked example: choosing the third entry stores 3 in cgiEnv and
                            // passes 2 here.
                            CgiUtil.setHostType(value - 1)
                            // This runs after both the preference and the host type are set, so
                            // any config it rebuilds from them sees the new values.
                            UseCaseProvider.urlMapper.refreshUrlConfig()
                            // Assigning the state last makes the radio selection move only after
                            // every store above has been updated.
                            env = value
                            ToastUtils.showShort("切换环境后请重启")
                        },
                        env,
                    )
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The dimensions are built from the view's current resources configuration, so
                    // composables beneath can read them through LocalDimens.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(resources.configuration)
                    ) {
                        // The status bar sits above the page in a plain Column, so SwitchPage's
                        // full-size layout takes the space left below it.
                        Column {
                            StatusBar()
                            SwitchPage()
                        }
                    }
                }
            }
        }
    }
}
