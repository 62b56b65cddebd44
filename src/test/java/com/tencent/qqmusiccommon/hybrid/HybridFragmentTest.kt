package com.tencent.qqmusiccommon.hybrid

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AppCompatActivity
import app.di.UseCaseProvider
import app.event.EventBusHelper
import app.feedback.openVipPage
import app.res.ResourceIds
import calvanix.ChooseImageEvent
import com.tencent.qqmusiccommon.hippy.HippyManager
import com.tencent.qqmusiclite.business.url.UrlKey
import com.tencent.qqmusiclite.startOfflineProgramBase
import com.tencent.smtt.sdk.ValueCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// A Hippy page (the comment list, job 25/69) opened in the hybrid page: with the engine stand-in
// and no bundle on the device the load fails, and the page must end in its error state rather
// than stay blank.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HybridFragmentTest {

    @Test
    fun hippyPageWithoutBundleEndsInErrorState() {
        startOfflineProgramBase()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val entry = HybridViewEntry().hippyPageEntry("CmtList")
            .hippyParams(Bundle().apply { putInt("type", 2); putLong("id", 7L) })
        val page = HybridFragment().apply {
            arguments = Bundle().apply { putParcelable("HYBRID_VIEW_ENTRY", entry) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        assertTrue(page.hybridView!!.isHippy)
        val end = System.currentTimeMillis() + 10_000
        while (page.state != page.WebView_State_Server_Error && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals(page.WebView_State_Server_Error, page.state)
    }

    // The VIP page (job 67) opens as its own hybrid activity, whose nav host shows the page's URL.
    @Test
    fun vipPageOpensInItsOwnActivity() {
        startOfflineProgramBase()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        from.openVipPage()
        val vip = Robolectric.buildActivity(HybridViewActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(ResourceIds.hybridFragment, vip.mNavController.currentDestination!!.id)
        val page = vip.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as HybridFragment
        assertEquals(UseCaseProvider.urlMapper.urlMap[UrlKey.VIP_PAY], page.hybridView!!.getUrl())
    }

    // A link tapped in the web page (job 67) is loaded by the page itself once its cookies are
    // set, so the WebView must not load it as well.
    @Test
    fun linkInWebPageIsLoadedOnlyByThePage() {
        val page = openVipPage()
        val web = (page.hybridView!!.impl as WebViewImpl).webView!!
        val link = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://y.example/vip/next.html")
            override fun isForMainFrame(): Boolean = true
            override fun isRedirect(): Boolean = false
            override fun hasGesture(): Boolean = true
            override fun getMethod(): String = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
    }

    // The page asks for a picture and the user backs out of the picker: the page is told that
    // nothing was chosen.
    @Test
    fun cancelledPictureChoiceIsAnswered() {
        startOfflineProgramBase()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        from.openVipPage()
        val vip = Robolectric.buildActivity(HybridViewActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        var answered = false
        vip.chooseImage(object : ValueCallback<Array<Uri>> {
            override fun onReceiveValue(value: Array<Uri>?) {
                answered = true
                assertNull(value)
            }
        })
        vip.onActivityResult(vip.FILE_CHOOSER_RESULT_CODE, Activity.RESULT_CANCELED, null)
        assertTrue(answered)
    }

    // The hybrid activity tells the URL of the page it shows and loads URLs into that page.
    @Test
    fun hybridActivityTellsAndLoadsItsPageUrl() {
        startOfflineProgramBase()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        from.openVipPage()
        val vip = Robolectric.buildActivity(HybridViewActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(UseCaseProvider.urlMapper.urlMap[UrlKey.VIP_PAY], vip.getUrl())
        val page = vip.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as HybridFragment
        vip.loadUrl("https://y.example/vip/next.html")
        assertEquals("https://y.example/vip/next.html", (page.hybridView!!.impl as WebViewImpl).currentUrl)
    }

    // A close event naming the entry of a hybrid activity closes that activity.
    @Test
    fun closeEventForItsEntryClosesTheHybridActivity() {
        startOfflineProgramBase()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        HippyManager.getInstance().runHippyActivity(from, HybridViewEntry().hippyPageEntry("CmtList"), Bundle())
        val page = Robolectric.buildActivity(HybridViewActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        EventBusHelper.post(HybridViewCloseEvent("CmtList"))
        assertTrue(page.isFinishing)
    }

    // The web page asks for a picture: the hybrid activity opens the picker.
    @Test
    fun pictureRequestOfThePageOpensThePicker() {
        startOfflineProgramBase()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        from.openVipPage()
        val vip = Robolectric.buildActivity(HybridViewActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        EventBusHelper.post(ChooseImageEvent(android.webkit.ValueCallback<Array<Uri>> { }))
        assertEquals(vip.FILE_CHOOSER_RESULT_CODE, shadowOf(vip).nextStartedActivityForResult.requestCode)
    }

    private fun openVipPage(): HybridFragment {
        startOfflineProgramBase()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        from.openVipPage()
        val vip = Robolectric.buildActivity(HybridViewActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return vip.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as HybridFragment
    }
}
