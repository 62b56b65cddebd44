package calvanix

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.di.UseCaseProvider
import app.res.ResourceIds
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.business.url.UrlKey

/**
 * Opens the feedback and help web pages in the hybrid page of the main activity.
 */
object CalvaNixHelper {

    /**
     * urlKey is the name of a UrlKey; its mapped URL opens. An unknown name throws.
     */
    fun openPageWithUrl(activity: Activity?, urlKey: String) {
        openUrl(UseCaseProvider.urlMapper.urlMap[UrlKey.valueOf(urlKey)] ?: return)
    }

    fun openIndexPage(context: Context?) {
        openUrl(UseCaseProvider.urlMapper.urlMap[UrlKey.CALVANIX_INDEX] ?: return)
    }

    private fun openUrl(url: String) {
        val bundle = Bundle()
        bundle.putParcelable("HYBRID_VIEW_ENTRY", HybridViewEntry().webHomePage(url))
        BaseActivity.navigateAtMain(ResourceIds.hybridFragment, bundle, true)
    }
}
