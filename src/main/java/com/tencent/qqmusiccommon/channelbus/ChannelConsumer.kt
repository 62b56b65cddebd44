/*
 * Holds one bus consumer: its handler, the context it runs in, and the jobs launched for it.
 */
package com.tencent.qqmusiccommon.channelbus

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

data class ChannelConsumer(val context: CoroutineContext, val event: suspend (Event) -> Unit, var jobList: MutableList<Job> = mutableListOf())
