/*
 * Carries a library errorCode, the server's status, a message and, when available, the OkHttp
 * response; ApiCallback reads these fields.
 */
package com.zhy.http.okhttp.api

import okhttp3.Response

class WXNetworkException(val errorCode: Int, val status: Int, val errorMsg: String?, val response: Response? = null) : Exception(errorMsg) {

    override fun toString(): String {
        return "WXNetworkException(errorCode=$errorCode, status=$status, errorMsg='$errorMsg', response=$response)"
    }

    companion object {

    }

}
