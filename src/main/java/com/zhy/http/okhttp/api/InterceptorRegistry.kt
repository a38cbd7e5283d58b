/*
 * Lets registered listeners veto a parsed response by its status and message. Listeners are
 * consulted in list order under a lock.
 */
package com.zhy.http.okhttp.api

/**
 * 拦截注册接口
 */
object InterceptorRegistry {

    public interface InterceptListener {
        fun shouldIntercept(status: Int, message: String?): Boolean
    }


    private val listeners = ArrayList<InterceptListener>()

    private val lock = Any()

    fun intercept(status: Int, message: String?): Boolean {
        synchronized(lock) {
            for (listener in listeners) {
                // The first listener that returns true stops the scan, and later listeners are not
                // asked.
                if (listener.shouldIntercept(status, message)) {
                    return true
                }
            }
        }
        return false
    }
}
