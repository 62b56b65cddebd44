/*
 * Holds one splash record as an immutable value, with equality, hashing and copy generated from
 * all fifteen fields.
 */
package com.tencent.qqmusic.data.db

/**
 * Only id is non-null; every other field may be null.
 */
data class SplashEntity (
    val id:Int,
    val sid:String?,
    val start:Long?,
    val state:Long?,
    val end:Int?,
    val splash_type:String?,
    val page_type:String?,
    val t_int_0:Int?,
    val t_int_1:Int?,
    val t_long_0:Long?,
    val t_long_1:Long?,
    val t_text_0:String?,
    val t_text_1:String?,
    val name:String?,
    val url:String?,
)
