package com.tencent.qqmusiclite.viewmodel.singer

/**
 * Load state of the singer pages and the follow list.
 */
enum class LOAD_STATUS {
    INIT,
    LOADING,
    LOADING_MORE,
    SUCCESS,
    ERROR,
    SEARCHED
}
