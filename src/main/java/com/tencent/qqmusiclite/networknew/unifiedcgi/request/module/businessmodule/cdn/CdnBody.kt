package com.tencent.qqmusiclite.networknew.unifiedcgi.request.module.businessmodule.cdn

import com.tencent.qqmusiccommon.network.request.ModuleRequestItem

/**
 * Post body of a CDN dispatch request: the one module item, sent under the key "cdn".
 */
class CdnBody(val cdn: ModuleRequestItem)
