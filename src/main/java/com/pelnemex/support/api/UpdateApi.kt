/*
 * Checks whether an update exists for the current app id and reports the result through LiveData.
 * checkUpdate posts a loading state, sends a GET with PostData parameters passed through
 * mergeHeaders, and hands the reply to ApiCallback together with both LiveData objects, with
 * processResponse as the conversion step.
 */
package com.pelnemex.support.api

import androidx.lifecycle.MutableLiveData
import com.pelnemex.common.business.api.BusinessApi
import com.pelnemex.support.config.SupportConfig
import com.pelnemex.support.data.PostData
import com.pelnemex.support.data.UpdateData
import com.zhy.http.okhttp.model.State

class UpdateApi : com.zhy.http.okhttp.api.BaseApi() {
    override fun getUrl(): String {
        return SupportConfig.getEndpoint()
    }

    private fun getUpdatePath(): String {
        // The app id ends the path, for example "/v2/client/updates/" followed by the id from
        // BusinessApi.
        return "/v2/client/updates/" + BusinessApi.getInstance().getAppId()
    }

    fun checkUpdate(
        liveData: MutableLiveData<UpdateData>,
        state: MutableLiveData<State>,
    ) {
        val path = this.getUpdatePath()
        val data = PostData.getUpdateData()
        // postValue lets this run off the main thread; loading is posted before the request
        // starts.
        state.postValue(State.loading())
        val finalUrl = getUrl() + path
        val builder = com.zhy.http.okhttp.OkHttpUtils.get().url(finalUrl)
        builder.headers(getHeaders())
        builder.params(mergeHeaders(data))
        // Execute with a callback returns nothing here; results reach liveData and state only
        // through ApiCallback.
        builder.build().execute(
            ApiCallback<UpdateData>(liveData, state, UpdateData::class.java) { res, content ->
                processResponse(res, content)
            }
        )
    }
}
