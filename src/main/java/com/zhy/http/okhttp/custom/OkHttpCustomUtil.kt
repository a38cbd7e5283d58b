/*
 * Keeps a shared header map that headerInterceptor copies onto each outgoing request once
 * initOkHttp has added it to the OkHttpUtils client. fetchInternetIp starts an async lookup of the
 * public IP. A non-empty "ip" value from the JSON reply is stored in internetIp and also put into
 * the header map, so later requests carry it.
 */
package com.zhy.http.okhttp.custom

import android.util.Log
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import okhttp3.Interceptor
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object OkHttpCustomUtil {

    /**
     * A concurrent map because putHeader may run while the interceptor iterates on OkHttp's
     * threads; putting an existing key overwrites its value.
     */
    private val headers = ConcurrentHashMap<String, String>()

    private const val HEADER_INTERNET_IP = "wx-real-ip"
    /**
     * Written only by updateInternetIp, so it keeps its initial value until a lookup returns a
     * non-empty ip.
     */
    private var internetIp = ""
        private set

    private val listeners by lazy {
        mutableListOf<(ip: String) -> Unit>()
    }

    /**
     * 动态添加请求头
     *
     * @param key   键
     * @param value 值
     */
    @JvmStatic
    fun putHeader(key: String, value: String) {
        headers[key] = value
    }

    private var interceptorInstalled = false

    /**
     * Installs headerInterceptor on the shared okhttputils client once, so putHeader values go out
     * on every request.
     */
    @JvmStatic
    @Synchronized
    fun initOkHttp() {
        if (!interceptorInstalled) {
            interceptorInstalled = true
            OkHttpUtils.getInstance().addInterceptor(headerInterceptor)
        }
    }

    @JvmStatic
    fun fetchInternetIp() {
        requestInternetIp()
    }

    @JvmField
    val headerInterceptor: Interceptor = Interceptor { chain ->
        val request = chain.request()
        val builder = request.newBuilder()
        // addHeader appends rather than replaces, so a header the request already sets gains a
        // second value. A key put during iteration may or may not be included.
        for ((key, value) in headers) {
            builder.addHeader(key, value)
        }
        val newRequest = builder.build()
        chain.proceed(newRequest)
    }

    private fun requestInternetIp() {
        // Asynchronous, so internetIp and the header update only later. onError is empty, so a
        // failed lookup changes nothing.
        OkHttpUtils.get().url("https://geo.primary.example/base/support/ip")
            .build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    try {
                        val jsonObject = JSONObject(response)
                        // A reply without "ip" gives an empty value, which updateInternetIp drops.
                        // Malformed JSON is caught and only printed.
                        val ip = jsonObject.optString("ip")
                        updateInternetIp(ip)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                }
            })
    }

    private fun updateInternetIp(ip: String) {
        Log.d("OkHttpCustomUtil", "internetIp = $ip")
        // Skipping empty values keeps a known ip from being cleared and stops an empty header from
        // being added.
        if (ip.isNotEmpty()) {
            internetIp = ip
            OkHttpCustomUtil.putHeader(HEADER_INTERNET_IP, ip)
            listeners.forEach {
                it.invoke(ip)
            }
        }
    }

}
