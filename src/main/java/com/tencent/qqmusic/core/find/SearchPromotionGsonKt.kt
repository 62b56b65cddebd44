/*
 * Holds the Hires content type constant, exposed to Java through the SearchPromotionGsonKt class.
 */
@file:JvmName("SearchPromotionGsonKt")

package com.tencent.qqmusic.core.find

const val CONTENT_TYPE_HIRES = "Hires"
