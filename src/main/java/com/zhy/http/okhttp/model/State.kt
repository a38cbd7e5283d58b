package com.zhy.http.okhttp.model

/**
 * State of one request as posted by BaseApi.ApiCallback: loading, then success or error.
 * Error carries the HTTP (or client) code, the server status and a message.
 */
sealed class State {
    object Loading : State()
    object Success : State()
    data class Error(val httpResponseCode: Int, val status: Int, val errorMessage: String) : State()

    companion object {
        @JvmStatic
        fun loading(): State = Loading

        @JvmStatic
        fun success(): State = Success

        @JvmStatic
        fun error(httpResponseCode: Int, status: Int, errorMessage: String?): State =
            Error(httpResponseCode, status, errorMessage ?: "")
    }
}
