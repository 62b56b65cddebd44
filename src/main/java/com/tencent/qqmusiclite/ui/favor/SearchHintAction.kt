/*
 * Zero-argument callback that passes the captured search key to the online search callback on each
 * call.
 */
package com.tencent.qqmusiclite.ui.favor

class SearchHintAction(private val onClickSearchInOnline: Function1<String, Unit>, private val searchKey: String) : Function0<Unit> {
    override fun invoke() {
        onClickSearchInOnline.invoke(searchKey)
    }
}
