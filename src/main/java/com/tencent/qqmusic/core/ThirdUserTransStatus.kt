/*
 * Immutable value holding the isVIPTrans and isAssetTrans flags, compared by value.
 */
package com.tencent.qqmusic.core

data class ThirdUserTransStatus(val isVIPTrans: Boolean, val isAssetTrans: Boolean)
