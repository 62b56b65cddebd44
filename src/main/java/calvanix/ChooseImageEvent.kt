/*
 * Carries a ValueCallback that receives an array of Uris, the form WebView file choosing uses.
 */
package calvanix

import android.net.Uri
import android.webkit.ValueCallback

data class ChooseImageEvent(
    val callback: ValueCallback<Array<Uri>>
)
