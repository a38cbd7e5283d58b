/*
 * Receives an API call's parsed result, or its failure status, code and message.
 */
package com.pelnemex.mirror.tv.http

interface ResultCallback<T> {
    fun onSuccess(result: T)
    fun onError(status: Int, code: Int, errorMsg: String)
}
