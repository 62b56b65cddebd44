/*
 * Fetches singer favor data by encrypted UIN; both public methods forward to one helper and differ
 * only in the cached flag they pass.
 */
package app.di.factory

import app.data.entity.SearchResultResponse
import app.di.UseCaseProvider

class EncryptedUinLoader {

    fun fetchUin(encryptedUin: String, onResult: (SearchResultResponse) -> Unit) {
        requestUin(true, encryptedUin, onResult)
    }

    fun fetchUinFresh(encryptedUin: String, onResult: (SearchResultResponse) -> Unit) {
        requestUin(false, encryptedUin, onResult)
    }

    private fun requestUin(
        cached: Boolean,
        encryptedUin: String,
        onResult: (SearchResultResponse) -> Unit
    ) {
        // Null results are dropped, so onResult is never called for them.
        UseCaseProvider.xmlRequestManager.loadSingerFavorData(cached, encryptedUin) { result -> result?.let(onResult) }
    }
}
