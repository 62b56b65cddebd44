package com.tencent.qqmusic.business.autoclose

/**
 * Event bus message of the auto-close timer; type is one of the BroadcastAction auto-exit
 * actions.
 */
class AutoCloseBrodcastEvent(val type: String)
