package com.tencent.qqmusiclite.fragment.search.searchresult.model

/**
 * What a search result item opens (SearchItemNavigator.navigate): a playlist, an album, a singer,
 * an MV, a web page or an outside scheme.
 */
enum class TYPE {
    SONGLIST,
    ALBUM,
    SINGER,
    MV,
    H5,
    SCHEME,
}
