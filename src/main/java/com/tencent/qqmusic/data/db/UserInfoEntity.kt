/*
 * Holds one user's account and membership record as an immutable value; uin is the only non-null
 * property, so any reader must handle null for every other field.
 */
package com.tencent.qqmusic.data.db

/**
 * As a data class, equals, hashCode, toString and copy cover all constructor properties, so two
 * records with the same uin are unequal if any other field differs.
 */
data class UserInfoEntity(
    val uin: Long,
    val nickName: String?,
    val yearVip: Int?,
    val expierDate: String?,
    val upgradeDays: Int?,
    val upgradePercent: Float?,
    val isVip: Int?,
    val hqExperience: Int?,
    val nextLevel: Int?,
    val curLevel: Int?,
    val maxSongs: Int?,
    val maxFolders: Int?,
    val exten_long1: Long?,
    val exten_int1: Int?,
    val exten_int2: Int?,
    val exten_int3: Int?,
    val exten_text1: String?,
    val exten_text2: String?,
    val exten_text3: String?,
    val songLimitMsg: String?,
    val songLimitUrl: String?,
    val payWay: Int?,
    val payWayDetail: String?,
    val vendor: Int?,
    val icon: String?,
    val btnFlag: String?,
    val btnMsg: String?,
    val btnUrl: String?,
    val down128: Int?,
    val down320: Int?,
    val autoDown: Int?,
    val sosoDown: Int?,
    val latestPlayNum: Int?,
    val vipLatestPlayNum: Int?,
    val copyRightLimitMsg: String?
)
