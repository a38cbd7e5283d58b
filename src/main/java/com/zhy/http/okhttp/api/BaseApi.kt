/*
 * Parses the backend's uniform {status, message, data} envelope and feeds the outcome into
 * LiveData. A subclass supplies the URL and may override header and request/response preprocessing
 * hooks. ApiCallback runs parseResponse with one of these hooks, then posts the data and a success
 * State on the data path, or posts an error State built from the thrown exception. Errors carry
 * library codes: -65280 for an empty body or missing data, -65281 for a non-200 status, and -65282
 * when InterceptorRegistry claims the response.
 */
package com.zhy.http.okhttp.api

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zhy.http.okhttp.callback.Callback
import com.zhy.http.okhttp.model.ApiResponse
import com.zhy.http.okhttp.model.State
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Call
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

abstract class BaseApi {

    companion object {
        /**
         * This helper is named like the interface, so calls inside the companion build a
         * ParameterizedTypeImpl.
         */
        private fun ParameterizedType(raw: Class<*>, vararg args: Type): ParameterizedType {
            return ParameterizedTypeImpl(raw, *args)
        }

        /**
         * 解析后台的统一响应模型 {
         *   "status": 200,
         *   "message": "success",
         *   "data": {...}
         * }
         *
         * @param response       okhttp的响应体
         * @param type           内层的data数据类型
         * @param processResponse  自定义响应体的处理接口
         * @return 解析后的数据
         * @throws WXNetworkException:
         */
        @Throws(WXNetworkException::class, IOException::class, JSONException::class)
        fun <Result> parseResponse(
            response: Response?,
            type: Type,
            processResponse: Function2<Response?, String?, String?>?
        ): Result {
            // The hook's return value replaces the raw body only when it is non-null, so a hook
            // returning null keeps the original text.
            var data: String? = null
            try {
                val body = response?.body
                data = if (body != null) {
                    body.string()
                } else {
                    null
                }
                // 处理结果为空时保留原始数据
                val processed = processResponse?.invoke(response, data)
                if (processed != null) {
                    data = processed
                }
            } catch (e: OutOfMemoryError) {
                throw WXNetworkException(-65280, 0, "response error:${e.message}", response)
            }
            if (data.isNullOrEmpty()) {
                throw WXNetworkException(-65280, 0, "parse response body is null or empty", response)
            }
            // For Boolean the data field is not parsed. Only status is read from raw JSON, so
            // {"status":200} yields true and {"status":500,"message":"x"} throws -65281 with
            // status 500.
            if (type.toString() == "class java.lang.Boolean") {
                val json = JSONObject(data)
                val status = json.getInt("status")
                val message = json.optString("message")
                if (status != 200) {
                    throw WXNetworkException(-65281, status, message, response)
                }
                return true as Result
            }
            val gson = Gson()
            // Gson needs ApiResponse<type> as a full generic type so that the data field is
            // decoded into the requested class.
            val responseType = ParameterizedType(ApiResponse::class.java, type)
            val apiResponse = gson.fromJson<ApiResponse<*>>(data, responseType)
            val status = apiResponse.status
            val message = apiResponse.message
            // Interceptors see the status before any check, and a match throws -65282 without
            // attaching the response.
            if (InterceptorRegistry.intercept(status, message)) {
                throw WXNetworkException(-65282, 0, "response is intercept")
            }
            // Void requests return null here, before the status check, so any status that no
            // interceptor claims counts as success.
            if (type == Void.TYPE) {
                return null as Result
            }
            if (200 != status) {
                throw WXNetworkException(-65281, status, message, response)
            }
            // A status of 200 with null data is still an error, code -65280.
            val result = apiResponse.data ?: throw WXNetworkException(-65280, status, message, response)
            return result as Result
        }

    }

    /**
     * Custom headers are copied after the common ones, so a key present in both takes the custom
     * value.
     */
    protected fun mergeHeaders(customHeaders: Map<String, String>?): MutableMap<String, String> {
        val headers = mutableMapOf<String, String>()
        headers.putAll(getCommonHeaders())
        if (customHeaders != null) {
            headers.putAll(customHeaders)
        }
        return headers
    }

    /**
     * 获取通用的 Headers，子类可选重写
     */
    open fun getCommonHeaders(): MutableMap<String, String> = mutableMapOf()

    /**
     * 获取接口的 Headers，子类可选重写
     */
    open fun getHeaders(): MutableMap<String, String> = mutableMapOf()

    /**
     * 返回 BaseApi 子类的 URL
     */
    abstract fun getUrl(): String

    /**
     * 请求数据的预处理，默认原样返回
     */
    open fun processRequest(url: String, method: String, data: String?): String? = data

    /**
     * 响应数据的预处理，默认原样返回
     */
    open fun processResponse(response: Response?, data: String?): String? = data

    /**
     * 内部回调类，处理响应
     */
    class ApiCallback<T>(
        private val liveData: MutableLiveData<T>,
        private val state: MutableLiveData<State>,
        private val type: Type,
        private val handle: Function2<Response?, String?, String?>
    ) : Callback<T>() {
        /**
         * Turns any failure into a State on the state LiveData: -1 for a null exception, -2 for
         * other exceptions, and the codes below for WXNetworkException.
         */
        override fun onError(call: Call?, e: Exception?, id: Int) {
            if (e == null) {
                state.postValue(State.error(-1, 0, "net except is null"))
                return
            }
            if (e is WXNetworkException) {
                // Errors with -65280 keep the library code. Other errors use the HTTP code when a
                // response exists, so a non-200 body status arriving with HTTP 200 posts
                // State.error(200, status, message).
                if (e.errorCode == -65280) {
                    state.postValue(State.error(e.errorCode, e.status, e.errorMsg))
                } else {
                    // 有响应时使用 HTTP 状态码
                    val response = e.response
                    val code = if (response != null) {
                        response.code
                    } else {
                        e.errorCode
                    }
                    state.postValue(State.error(code, e.status, e.errorMsg))
                }
                return
            }
            state.postValue(State.error(-2, 0, "may be parse error! message:" + e.message))
        }

        override fun onResponse(response: T, id: Int) {
            // The data is posted before the success state.
            liveData.postValue(response)
            state.postValue(State.success())
        }

        @Throws(WXNetworkException::class, IOException::class, JSONException::class)
        override fun parseNetworkResponse(response: Response?, id: Int): T {
            return parseResponse<T>(response, type, handle)
        }

        /**
         * Returns true for any response, leaving the verdict to the status field that
         * parseResponse checks.
         */
        override fun validateReponse(response: Response?, id: Int): Boolean {
            return true
        }

    }

    /**
     * 由原始类型和类型参数组成的泛型类型
     */
    private class ParameterizedTypeImpl : ParameterizedType {
        /**
         * Gson reads rawType and actualTypeArguments from this object to resolve the wrapper's
         * type parameter, and ownerType is always null.
         */
        private val raw: Class<*>
        private val args: Array<out Type>

        constructor(raw: Class<*>, vararg args: Type) {
            this.raw = raw
            this.args = args
        }

        override fun getActualTypeArguments(): Array<out Type> {
            return this.args
        }

        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type {
            return this.raw
        }
    }

}
