package com.tencent.qqmusiclite.business.statistics

import com.tencent.qqmusic.innovation.network.listener.CGIStatisics

/**
 * Statistics of one CGI request, kept under its command id.
 */
class NetworkCGIStatisics(val cid: Int) : CGIStatisics
