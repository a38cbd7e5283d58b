/*
 * Retries requests to listed primary hosts against their mirror hosts. If the request host exactly
 * matches a hostMap entry, the request runs with the original host, or with the first mirror when
 * useBackup is set. On UnknownHostException or ConnectException, the URL is rewritten to the next
 * mirror and tried again, and the exception is rethrown once the mirrors run out. reversed flips
 * the mirror order and onlyUseFirst turns retries off. Unmatched hosts and other exceptions pass
 * straight through.
 */
package com.zhy.http.okhttp.interceptor

import android.util.Log
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.NoSuchElementException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DnsFailoverInterceptor(
    private val useBackup: Boolean,
    private val reversed: Boolean,
    private val onlyUseFirst: Boolean,
) : Interceptor {
    private val tag = "DNSInterceptor"

    private val hostMap = listOf(
        "svc1.primary.example" to listOf("svc1.mirror-a.example", "svc1.mirror-b.example"),
        "svc2.primary.example" to listOf("svc2.mirror-a.example", "svc2.mirror-b.example"),
        "svc3.primary.example" to listOf("svc3.mirror-a.example", "svc3.mirror-b.example"),
        "svc4.primary.example" to listOf("svc4.mirror-a.example", "svc4.mirror-b.example"),
        "svc5.primary.example" to listOf("svc5.mirror-a.example", "svc5.mirror-b.example"),
        "svc6.primary.example" to listOf("svc6.mirror-a.example", "svc6.mirror-b.example"),
        "svc7.primary.example" to listOf("svc7.mirror-a.example", "svc7.mirror-b.example"),
        "files.primary.example" to listOf("files.mirror-a.example", "files.mirror-b.example"), // 自己加域名
    )

    private fun rebuildRequest(
        oldRequest: Request,
        oldRequestUrl: String,
        oldHost: String,
        newHost: String
    ): Request {
        // Each call starts from the original URL and primary host, so every rewrite maps primary
        // to mirror rather than one mirror to the next.
        val newRequestUrl = oldRequestUrl.replace(oldHost, newHost)
        Log.d(tag, "generateNewRequest newRequestUrl:$newRequestUrl")
        val builder = oldRequest.newBuilder()
        return builder.url(newRequestUrl).build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val requestUrl = request.url
        val requestHost = requestUrl.host
        val targetHost = hostMap.firstOrNull { it.first == requestHost }
            ?: return chain.proceed(request) // 不匹配直接执行
        // With reversed, mirror-b is tried before mirror-a.
        val hosts = if (reversed) targetHost.second.reversed() else targetHost.second
        if (hosts.isEmpty()) {
            return chain.proceed(request) // 没有可用的 host
        }
        var index = 0
        if (useBackup) {
            // indexOfFirst gives -1 when every mirror is empty, and adding 1 turns that into 0.
            // For ["a","b"] the index is 1: the request goes to "a" and a retry would use "b".
            index = hosts.indexOfFirst { it.isNotEmpty() }.plus(1)
            if (index == 0) {
                throw NoSuchElementException("Collection contains no element matching the predicate.")
            }
            request = rebuildRequest(
                oldRequest = request,
                oldRequestUrl = requestUrl.toString(),
                oldHost = requestHost,
                newHost = hosts[index - 1]
            )
        }
        // Ends only by returning a response or throwing, and index grows on each retry. Without
        // useBackup, two mirrors give at most three attempts: the original host, then hosts[0],
        // then hosts[1].
        while (true) {
            try {
                return chain.proceed(request)
            } catch (e: Throwable) {
                if (e is UnknownHostException || e is ConnectException) {
                    Log.d(tag, "intercept proceed exception:$e")
                    // The first failure is rethrown, whether that attempt used the original host
                    // or the first mirror.
                    if (onlyUseFirst) throw e
                    val newHost = hosts.getOrNull(index) ?: throw e
                    request = rebuildRequest(
                        oldRequest = request,
                        oldRequestUrl = requestUrl.toString(),
                        oldHost = requestHost,
                        newHost = newHost
                    )
                    index++
                    continue
                }
                // Any other exception is rethrown without a retry.
                throw e
            }
        }
    }
}
