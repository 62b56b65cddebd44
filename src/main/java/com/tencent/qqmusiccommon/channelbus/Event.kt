package com.tencent.qqmusiccommon.channelbus

import android.os.Bundle

/**
 * One message on the ChannelBus: what happened (one of ChannelBus's ids) and optional extras.
 */
data class Event(val eventId: Int, val extras: Bundle? = null)
