/*
 * A process-wide event bus. send pushes an Event into a buffered channel from its own coroutine.
 * One long-lived coroutine reads events in order and, for each event, launches the handler of
 * every consumer registered at that moment, in that consumer's context. Consumers are keyed by
 * string, so registering again under a key replaces the earlier one. remove affects only events
 * read afterwards.
 */
package com.tencent.qqmusiccommon.channelbus

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class ChannelBus {

    private val channel: Channel<Event> = Channel(Channel.BUFFERED)

    private val consumerMap = ConcurrentHashMap<String, ChannelConsumer>()

    init {
        GlobalScope.launch {
            // Under supervisorScope, a failing handler job does not cancel the reading loop or the
            // other handlers.
            supervisorScope {
            for (event in channel) {
                for (consumer in consumerMap.entries){
                    val channelConsumer = consumer.value
                    // Every delivery adds a Job to the consumer's list, so the list grows by one
                    // per event.
                    channelConsumer.jobList.add(launch(channelConsumer.context) {
                        channelConsumer.event(event)
                    })
                }
            }
            }
        }
    }

    /**
     * Handlers run on Dispatchers.Default unless another context is given.
     */
    fun receive(key: String, context: CoroutineContext = Dispatchers.Default, onEvent: suspend (Event) -> Unit){
        consumerMap[key] = ChannelConsumer(context, onEvent)
    }

    fun remove(key: String){
        consumerMap.remove(key)
    }

    /**
     * The caller never suspends. Each send is its own coroutine, so separate calls may reach the
     * channel in either order.
     */
    fun send(event: Event){
        GlobalScope.launch {
            channel.send(event)
        }
    }

    companion object {
        val DOWNLOAD_STATE_CHANGE = 80000
        val FAVOR_TOTAL_CHANGE = 80001
        val RECENT_TOTAL_CHANGE = 80002
        val PURCHASE_TOTAL_CHANGE = 80003
        val DOWNLOAD_TOTAL_CHANGE = 80004
        val INSERT_RECENT_MV = 80005
        val INSERT_RECENT_SONG = 80006
        val INSERT_RECENT_ALBUM = 80007
        val INSERT_RECENT_FOLDER = 80008
        val NATIVE_TOTAL_CHANGE = 80009

        val DOWNLOADING_COUNT = "DOWNLOADING_COUNT"
        val STOP_ALL_FLAG = "STOP_ALL_FLAG"

        val REFRESH_LOCAL_MUSIC = 90001
        val LOCAL_SONG_SCAN_STATE_CHANGE = 90002
        val ACTION_CANCELLATION_SUCCESS = 90003
        val ACTION_GIVE_UP_CANCELLATION = 90004
        /** Local songs were deleted; local lists should reload. */
        val DELETE_LOCAL_SONG = 90005


        /**
         * Renames the Java getter so it does not clash with the getInstance() function below.
         */
        @get:JvmName("sharedInstance")
        val instance: ChannelBus by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ChannelBus()
        }

        /**
         * The same shared bus as [instance], for callers that ask for it by method.
         */
        fun getInstance(): ChannelBus = instance
    }
}
