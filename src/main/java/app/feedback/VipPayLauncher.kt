/*
 * Opens the VIP payment page by taking its URL from the URL map and launching a Hippy activity on
 * it as a web home page with an empty Bundle.
 */
package app.feedback

import android.content.Context
import android.os.Bundle

import app.di.UseCaseProvider

import com.tencent.qqmusiccommon.hippy.HippyManager
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiclite.business.url.UrlKey

fun Context.openVipPage() {
    // Returns without opening anything if there is no VIP_PAY entry; a non-String value throws on
    // the cast.
    val url = UseCaseProvider.urlMapper.urlMap[UrlKey.VIP_PAY] as String? ?: return
    HippyManager.getInstance().run {
        runHippyActivity(
            this@openVipPage, HybridViewEntry().webHomePage(url),
            Bundle()
        )
    }
}
