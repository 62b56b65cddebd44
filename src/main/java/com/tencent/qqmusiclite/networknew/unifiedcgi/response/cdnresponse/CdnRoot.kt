package com.tencent.qqmusiclite.networknew.unifiedcgi.response.cdnresponse

import com.tencent.qqmusiccommon.network.response.BaseJsonInfo

/**
 * Parsed body of a CDN dispatch response; the callers read only the base fields (code, msg).
 */
class CdnRoot : BaseJsonInfo()
