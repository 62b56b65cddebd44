// Stand-in for the auth client of the full edition's inter-app API (QPlay), not the real SDK.
// Authorization through that app is not available here: every request fails.
package app.service.util

import android.content.Context

class QPlayAuthClient(private val api: Any) {

    fun requestAuth(
        encryptString: String,
        onReceiveEncryptStr: (encryptedStr: String, qmUuid: String) -> Unit,
        onFail: (code: Int, msg: String) -> Unit,
    ) {
        onFail(-1, "auth not available")
    }

    fun verifyAuth(
        context: Context,
        appId: String,
        encryptString: String,
        callbackActivityName: String,
    ): Boolean = false
}
