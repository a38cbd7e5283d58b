/*
 * Sends user-written or automatic feedback to the support endpoint as a POST. Both public methods
 * go through postFeedback, which builds text parameters from PostData, passes them through
 * mergeHeaders, attaches files when given, runs the request synchronously and turns the reply into
 * a Boolean through parseResponse and processResponse. Any exception is printed and returned as
 * false, so callers cannot tell failures apart.
 */
package com.pelnemex.support.api

import android.content.Context
import androidx.annotation.WorkerThread
import com.pelnemex.support.config.SupportConfig
import com.pelnemex.support.data.PostData

class FeedbackApi(private val context: Context) : com.zhy.http.okhttp.api.BaseApi() {
    override fun getUrl(): String {
        return SupportConfig.getEndpoint()
    }

    override fun getHeaders(): MutableMap<String, String> {
        return LinkedHashMap<String, String>().apply {
            put("Content-Type", "application/json; charset=UTF-8")
        }
    }

    // 统一的发送方法
    // isAuto: 是否为自动反馈
    private fun postFeedback(
        contact: String,
        comment: String,
        filePaths: MutableList<String>?,
        isAuto: Boolean
    ): Boolean {
        try {
            val textParams = PostData.getFeedbackData(context, contact, comment, isAuto)
            val finalUrl = getUrl() + "/v2/feedbacks"

            val builder = com.zhy.http.okhttp.OkHttpUtils.post().url(finalUrl)
            builder.tag(null)
            builder.headers(getHeaders())           // 保持 Content-Type
            builder.params(mergeHeaders(textParams))
            // 有文件才上传
            if ("files".isNotEmpty() && !filePaths.isNullOrEmpty()) {
                filePaths.forEach { builder.addFile("files", java.io.File(it).name, java.io.File(it)) }
            }
            val response = builder.build().execute()
            return parseResponse(response, Boolean::class.javaObjectType) { res, content ->
                processResponse(res, content)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Network, parsing and parameter errors all end here and are reported as false.
            return false
        }
    }


    // 带文件发送反馈
    // @param contact: 用户填写的联系方式
    // @param comment: 用户填写的反馈内容
    // @param filePath: 本地附件的绝对路径
    @WorkerThread
    fun sendFeedbackWithFile(contact: String, comment: String, filePath: String): Boolean {
        // An empty path becomes a null list, so "" sends no attachment, while "/sdcard/a.log"
        // sends one file named "a.log".
        return postFeedback(contact, comment, if (filePath.isEmpty()) null else mutableListOf(filePath), false)
    }

    // 发送自动反馈 (无文件)
    @WorkerThread
    fun sendAutoFeedback(contact: String, comment: String): Boolean {
        // Marked as automatic and always sent without files.
        return postFeedback(contact, comment, null, true)
    }
}
