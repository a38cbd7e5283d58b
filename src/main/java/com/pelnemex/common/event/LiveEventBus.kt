package com.pelnemex.common.event

import androidx.lifecycle.MutableLiveData

/**
 * Event channels by key. A channel is a LiveData: postValue reaches its observers on the main thread.
 */
class LiveEventBus private constructor() {
    private val channels = HashMap<String, MutableLiveData<Any>>()

    companion object {
        private val instance = LiveEventBus()

        @JvmStatic
        fun get(): LiveEventBus = instance
    }

    @Synchronized
    fun with(key: String): MutableLiveData<Any> = channels.getOrPut(key) { MutableLiveData() }
}
