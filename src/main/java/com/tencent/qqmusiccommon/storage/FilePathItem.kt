/*
 * Holds a storage path and index with big-data and no-media flags, set by chained calls that
 * return the same instance; equality and hashing use only path and index.
 */
package com.tencent.qqmusiccommon.storage

data class FilePathItem(val path: String, val index: Int) {
    // 是否是大文件
    var isBigData = false
    var noMedia = false
    // 设置时同时设置 noMedia
    var noMediaRecursion = false

    fun bigData(): FilePathItem {
        this.isBigData = true
        return this
    }

    fun noMedia(): FilePathItem {
        this.noMedia = true
        return this
    }

    fun noMediaRecursion(): FilePathItem {
        this.noMedia = true
        this.noMediaRecursion = true
        return this
    }
}
