/*
 * Uploads collected report data for a time window as a JSON POST to the support endpoint.
 * uploadReport gets the data from PostData, turns it into the body string with processRequest from
 * EncryptedApi, posts it, and maps the reply to a Boolean; any exception gives false.
 */
package com.pelnemex.support.api

import android.content.Context
import androidx.annotation.WorkerThread
import com.pelnemex.support.config.SupportConfig
import com.pelnemex.support.data.PostData
import okhttp3.MediaType.Companion.toMediaTypeOrNull

// 数据上报，如果返回true认为上报成功
class ReportApi(private val context: Context) : com.zhy.http.okhttp.api.EncryptedApi() {
    override fun getUrl(): String {
        return SupportConfig.getEndpoint()
    }

    private fun getCollectionsPath(): String {
        return "/v2/client/collections"
    }

    @WorkerThread
    fun uploadReport(cacheTime: LongArray): Boolean {
        try{
            // cacheTime[0] is the start and the end is start plus cacheTime[1], so [1000, 500]
            // gives 1000 to 1500; an array shorter than two throws, which the catch turns into
            // false.
            val data = PostData.getReportData(context, cacheTime[0], cacheTime[0] + cacheTime[1])
            val finalUrl = getUrl() + this.getCollectionsPath()
            // The body is built from the same URL and method that the request below uses.
            val body = processRequest(finalUrl, "POST", data)
            val builder = com.zhy.http.okhttp.OkHttpUtils.postString().url(finalUrl)
            builder.headers(getHeaders())
            builder.content(body)
            builder.mediaType("application/json; charset=utf-8".toMediaTypeOrNull())
            val response = builder.build().execute()
            return parseResponse(response, Boolean::class.javaObjectType) { res, content ->
                processResponse(res, content)
            }
        }catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
