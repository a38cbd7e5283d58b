/*
 * Sends account requests to the common host as form POSTs: anonymous login, login QR code, VIP
 * authorization lookup and QR-code login. Each public method builds its own pair of
 * MutableLiveData, one for the parsed result and one for the request State. Forever observers on
 * them forward data to ResultCallback.onSuccess and pass only State.Error to onError. The method
 * then posts a loading state and builds the request from getHeaders and the call's parameters
 * passed through mergeHeaders. It executes the request with an ApiCallback that parses the body
 * into the target class.
 */
package com.pelnemex.mirror.tv.http

import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pelnemex.sdk.utils.DeviceUtil
import com.pelnemex.common.LocaleUtil
import com.pelnemex.common.business.api.HostConfig
import com.pelnemex.mirror.tv.GlobalApplication
import com.pelnemex.mirror.tv.model.AnonymousUser
import com.pelnemex.mirror.tv.model.QRCodeInfo
import com.pelnemex.mirror.tv.model.UserInfo
import com.dratalor.commondata.bean.VipInfo
import com.zhy.http.okhttp.model.State

object AccountApi : com.zhy.http.okhttp.api.BaseApi() {

    /**
     * Base for every endpoint in this object; each method appends its own path, such as
     * /base/passport/v2/qrcode.
     */
    override fun getUrl(): String {
        return HostConfig.getCommonHost()
    }

    /**
     * Builds a new map on each call, so language and device values are read fresh; os_version
     * comes from getOsVersion and is therefore never empty.
     */
    override fun getCommonHeaders(): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()
        params["language"] = LocaleUtil.getLanguage()
        params["device_hash"] = DeviceUtil.getNewDeviceId(GlobalApplication.getAppContext())
        params["product_id"] = "277"
        params["os_version"] = getOsVersion()
        params["os_name"] = Build.BRAND
        params["platform"] = "5"
        return params
    }

    /**
     * 匿名登录
     */
    fun loginAnonymously(cliOs: String, osName: String, osVersion: String, deviceHash: String, resultCallback: ResultCallback<AnonymousUser>) {
        // Each call gets its own LiveData and observers, so a result from one request cannot reach
        // another request's callback.
        val dataLiveData = MutableLiveData<AnonymousUser>()
        val stateLiveData = MutableLiveData<State>()
        val params = mutableMapOf<String, String>()
        params["cli_os"] = cliOs //客户端操作平台
        params["os_name"] = osName //操作系统型号(手机型号)
        params["os_version"] = osVersion //操作系统版本号
        params["device_hash"] = deviceHash //设备hash
        // observeForever needs no lifecycle owner, so the callback fires whenever data is posted,
        // whether or not any screen is showing.
        dataLiveData.observeForever(Observer { result ->
            notifyAnonymousLoginSuccess(resultCallback, result)
        })
        stateLiveData.observeForever(Observer { state ->
            notifyAnonymousLoginError(resultCallback, state)
        })
        // Loading goes out before the request is built; the error observer ignores it because it
        // is not State.Error.
        stateLiveData.postValue(State.loading())
        val url = "${getUrl()}/base/passport/v2/login/anonymous"
        val builder = com.zhy.http.okhttp.OkHttpUtils.post().url(url)
        builder.tag(null)
        builder.headers(getHeaders())
        // The call's own parameters go through mergeHeaders before being sent as the request
        // parameters.
        builder.params(mergeHeaders(params))
        // ApiCallback receives both LiveData and the class to parse into; processResponse is given
        // the raw response and body.
        builder.build().execute(ApiCallback(dataLiveData, stateLiveData, AnonymousUser::class.java) { response, body ->
            processResponse(response, body)
        })
    }

    private fun notifyAnonymousLoginSuccess(resultCallback: ResultCallback<AnonymousUser>, result: AnonymousUser) {
        resultCallback.onSuccess(result)
    }

    /**
     * Drops every State that is not an Error, so onError gets the status, HTTP code and message
     * only on failure.
     */
    private fun notifyAnonymousLoginError(resultCallback: ResultCallback<AnonymousUser>, state: State?) {
        if (state is State.Error) {
            resultCallback.onError(state.status, state.httpResponseCode, state.errorMessage)
        }
    }

    /**
     * Falls back to 0.0 when the release string is missing. A null RELEASE becomes an empty string
     * and then 0.0, and the literal text null also becomes 0.0, while 11 is returned as 11.
     */
    fun getOsVersion(): String {
        var osVersion = Build.VERSION.RELEASE ?: ""
        if (TextUtils.isEmpty(osVersion) || osVersion == "null") {
            osVersion = "0.0"
        }
        return osVersion
    }

    /**
     * 获取二维码
     */
    fun fetchQrCode(resultCallback: ResultCallback<QRCodeInfo>) {
        // Same flow as loginAnonymously, but the parameters carry language, product_id and
        // client_id, and the body is parsed as QRCodeInfo.
        val dataLiveData = MutableLiveData<QRCodeInfo>()
        val stateLiveData = MutableLiveData<State>()
        val params = mutableMapOf<String, String>()
        params["language"] = LocaleUtil.getLanguage()
        params["product_id"] = "277"
        params["client_id"] = "YOUR_WECHAT_APP_ID"
        dataLiveData.observeForever(Observer { result ->
            notifyQrCodeSuccess(resultCallback, result)
        })
        stateLiveData.observeForever(Observer { state ->
            notifyQrCodeError(resultCallback, state)
        })
        stateLiveData.postValue(State.loading())
        val url = "${getUrl()}/base/passport/v2/qrcode"
        val builder = com.zhy.http.okhttp.OkHttpUtils.post().url(url)
        builder.tag(null)
        builder.headers(getHeaders())
        builder.params(mergeHeaders(params))
        builder.build().execute(ApiCallback(dataLiveData, stateLiveData, QRCodeInfo::class.java) { response, body ->
            processResponse(response, body)
        })
    }

    private fun notifyQrCodeSuccess(resultCallback: ResultCallback<QRCodeInfo>, result: QRCodeInfo) {
        resultCallback.onSuccess(result)
    }

    /**
     * Only failures reach the callback; the loading state posted in fetchQrCode is filtered out
     * here.
     */
    private fun notifyQrCodeError(resultCallback: ResultCallback<QRCodeInfo>, state: State?) {
        if (state is State.Error) {
            resultCallback.onError(state.status, state.httpResponseCode, state.errorMessage)
        }
    }

    /**
     * Sends only user_id besides the merged headers; the answer is parsed as VipInfo.
     */
    fun fetchAuthorizations(userId: String, resultCallback: ResultCallback<VipInfo>) {
        val dataLiveData = MutableLiveData<VipInfo>()
        val stateLiveData = MutableLiveData<State>()
        val params = mutableMapOf<String, String>()
        params["user_id"] = userId
        dataLiveData.observeForever(Observer { result ->
            notifyAuthorizationSuccess(resultCallback, result)
        })
        stateLiveData.observeForever(Observer { state ->
            notifyAuthorizationError(resultCallback, state)
        })
        stateLiveData.postValue(State.loading())
        val url = "${getUrl()}/base/vip/client/authorizations"
        val builder = com.zhy.http.okhttp.OkHttpUtils.post().url(url)
        builder.tag(null)
        builder.headers(getHeaders())
        builder.params(mergeHeaders(params))
        builder.build().execute(ApiCallback(dataLiveData, stateLiveData, VipInfo::class.java) { response, body ->
            processResponse(response, body)
        })
    }

    private fun notifyAuthorizationSuccess(resultCallback: ResultCallback<VipInfo>, result: VipInfo) {
        resultCallback.onSuccess(result)
    }

    private fun notifyAuthorizationError(resultCallback: ResultCallback<VipInfo>, state: State?) {
        if (state is State.Error) {
            resultCallback.onError(state.status, state.httpResponseCode, state.errorMessage)
        }
    }

    /**
     * 二维码登录接口
     * @param hashKey: 登录二维码中hash_key
     */
    fun loginByQrCode(hashKey: String, resultCallback: ResultCallback<UserInfo>) {
        // The response is parsed as UserInfo and delivered through the same success and error
        // split as the other calls.
        val dataLiveData = MutableLiveData<UserInfo>()
        val stateLiveData = MutableLiveData<State>()
        val params = mutableMapOf<String, String>()
        params["hash_key"] = hashKey
        params["language"] = LocaleUtil.getLanguage()
        params["product_id"] = "277"
        dataLiveData.observeForever(Observer { result ->
            notifyUserLoginSuccess(resultCallback, result)
        })
        stateLiveData.observeForever(Observer { state ->
            notifyUserLoginError(resultCallback, state)
        })
        stateLiveData.postValue(State.loading())
        val url = "${getUrl()}/base/passport/v2/login/qrcode"
        val builder = com.zhy.http.okhttp.OkHttpUtils.post().url(url)
        builder.tag(null)
        builder.headers(getHeaders())
        builder.params(mergeHeaders(params))
        builder.build().execute(ApiCallback(dataLiveData, stateLiveData, UserInfo::class.java) { response, body ->
            processResponse(response, body)
        })
    }

    private fun notifyUserLoginSuccess(resultCallback: ResultCallback<UserInfo>, result: UserInfo) {
        resultCallback.onSuccess(result)
    }

    /**
     * As with the other error handlers, a null or non-Error state is ignored.
     */
    private fun notifyUserLoginError(resultCallback: ResultCallback<UserInfo>, state: State?) {
        if (state is State.Error) {
            resultCallback.onError(state.status, state.httpResponseCode, state.errorMessage)
        }
    }
}
