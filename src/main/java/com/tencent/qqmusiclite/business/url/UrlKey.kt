package com.tencent.qqmusiclite.business.url

/**
 * Keys into UrlMapper.urlMap; every key has a built-in default URL there.
 */
enum class UrlKey {
  /** 单曲分享 */
  SONG_SHARE,

  /** 主态分享 */
  PROFILE_SHARE,

  /** 歌单分享 */
  SONG_LIST_SHARE,

  /** 专辑分享 */
  ALBUM_SHARE,

  /** 开通VIP */
  VIP_PAY,

  ASSET_TRANSFER,

  ASSERT_TRANSFER_AWARD,

  /** 服务协议 */
  I_SERV_TERM,

  /** 用户协议 */
  I_USER_TERM,

  I_INTRO_PRIVACY2,

  /** 第三方隐私政策 */
  I_THIRD_PRIVACY,

  /** 版权声明 */
  RIGHT_DECLARE,

  CALVANIX_INDEX,

  /** 预览首发专辑页面URL */
  SHOUFA_ALBUM_PREVIEW,

  MAMABOY,

  /** 导入歌单 */
  IMPORT_PLAYLIST
}
