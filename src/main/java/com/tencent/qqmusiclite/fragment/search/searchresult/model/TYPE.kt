package com.tencent.qqmusiclite.fragment.search.searchresult.model

/**
 * Kind of search result a tap opens; SearchItemNavigator picks the destination from it.
 */
enum class TYPE {
    SONGLIST,
    ALBUM,
    SINGER,
    MV,
    H5,
    SCHEME,
}
