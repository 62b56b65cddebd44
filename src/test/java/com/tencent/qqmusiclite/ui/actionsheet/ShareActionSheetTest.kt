/*
 * Opens the singer page for mid S003Cedar from the service's data, then shares twice from the
 * page's share menu. The first share, made with the app's own chat API in place, must show the
 * not-installed banner. Then GlobalContext.api is replaced by an IWXAPI that reports the app as
 * installed and records every request. The single moments request is checked for the singer's name
 * and mid.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.navigation.openSinger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.ShareToChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// Share (job 26) from the singer page: without the chat app the sheet says so; with it, the
// message for the singer goes to the chat-app API.
@RunWith(RobolectricTestRunner::class)
class ShareActionSheetTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun singerIsSharedThroughTheChatAppApi() {
        StandInService.connect()
        MusicLiteApp.get().init()
        // openSinger only records a started intent from a plain activity. The details page is then
        // built from that intent.
        Robolectric.buildActivity(Activity::class.java).get().openSinger(0L, "S003Cedar")
        val page = Robolectric.buildActivity(DetailsActivity::class.java, shadowOf(MusicLiteApp.get()).nextStartedActivity).setup().get()
        // Each share reopens the menu's sheet and taps a row by its string id, so the two shares
        // use separate sheets.
        fun share(row: Int) {
            shadowOf(page).clickMenuItem(R.id.share)
            (ShadowDialog.getLatestDialog() as ShareActionSheet).tap(row)
        }
        waitFor("the singer") { page.findViewById<TextView>(R.id.singer_info_name)?.text == "Cedar Hill" }
        share(R.string.share_chat_friend)
        // The banner is a custom toast view, so its text is read from the mv_text_toast view
        // inside it.
        waitFor("the banner") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.mv_text_toast)?.text == page.getString(R.string.share_chat_app_not_installed) }

        val sent = mutableListOf<BaseReq>()
        GlobalContext.api = object : IWXAPI {
            override fun isWXAppInstalled() = true
            override fun registerApp(appId: String) = true
            // sendReq returns the list's add result, true, and keeps each request for the checks
            // below.
            override fun sendReq(req: BaseReq) = sent.add(req)
            override fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) = false
        }
        share(R.string.share_chat_moments)
        // single() fails if the share sent no request or more than one.
        val req = sent.single() as ShareToChat.Req
        assertEquals(ShareToChat.SCENE_MOMENTS, req.scene)
        assertEquals("Cedar Hill", req.message.title)
        assertEquals("S003Cedar", req.message.itemId)
    }
}
