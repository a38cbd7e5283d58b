/*
 * Fetches a QR code through AccountApi and publishes it as LiveData, then polls loginByQrCode with
 * the code's hashKey every 1.5 seconds. Each timer tick hops to the main thread before calling the
 * API. When a poll returns a nonzero user_id, polling stops and authorizations are fetched. The
 * user is then published and handed to LoginManager whether that fetch succeeds or fails.
 * onCleared cancels the timer so polling does not outlive the model.
 */
package com.pelnemex.mirror.tv.ui.activity.viewmodel

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelnemex.mirror.tv.http.AccountApi
import com.pelnemex.mirror.tv.http.ResultCallback
import com.pelnemex.mirror.tv.mgr.LoginManager
import com.pelnemex.mirror.tv.mgr.VipManager
import com.pelnemex.mirror.tv.model.QRCodeInfo
import com.pelnemex.mirror.tv.model.UserInfo
import com.dratalor.commondata.bean.VipInfo
import java.util.Timer
import java.util.TimerTask

class QRCodeViewModel : ViewModel() {
    private val qrCodeData = MutableLiveData<QRCodeInfo>()
    private val userData = MutableLiveData<UserInfo>()
    /**
     * Holds at most one live timer, because startPolling cancels the previous one before creating
     * a new one.
     */
    private var pollTimer: Timer? = null

    val qrCodeInfo: LiveData<QRCodeInfo> get() = qrCodeData
    val userInfo: LiveData<UserInfo> get() = userData

    @SuppressLint("CheckResult")
    fun requestQRCode() {
        AccountApi.fetchQrCode(object : ResultCallback<QRCodeInfo> {
            override fun onSuccess(result: QRCodeInfo) {
                qrCodeData.value = result
            }

            // Errors are ignored, so qrCodeInfo observers get no new value on failure.
            override fun onError(statusCode: Int, errorCode: Int, message: String) {
            }

        })
    }

    @SuppressLint("CheckResult")
    fun startPolling(qrCodeInfo: QRCodeInfo) {
        // A new code replaces the old one, so the old code's poller stops first.
        pollTimer?.cancel()
        pollTimer = Timer()
        // The first run is immediate (delay 0), then it repeats every 1500 ms on the Timer's own
        // background thread.
        pollTimer?.schedule(QRCodePollTask(qrCodeInfo, this), 0, 1500)
    }

    fun stopPolling() {
        // A cancelled Timer cannot be rescheduled, which is why startPolling builds a fresh one
        // instead of reusing this one.
        pollTimer?.cancel()
    }

    override fun onCleared() {
        stopPolling()
        super.onCleared()
    }

    class QRCodePollTask(
        private val qrCodeInfo: QRCodeInfo,
        private val viewModel: QRCodeViewModel
    ) :
        TimerTask() {
        override fun run() {
            // Posting to the main looper lets the callbacks below assign LiveData.value, which
            // must be done on the main thread.
            Handler(Looper.getMainLooper()).post {
                pollLoginStatus(qrCodeInfo, viewModel)
            }
        }

        private fun pollLoginStatus(qrCodeInfo: QRCodeInfo, viewModel: QRCodeViewModel) {
            AccountApi.loginByQrCode(qrCodeInfo.hashKey,
                object : ResultCallback<UserInfo> {
                    override fun onSuccess(result: UserInfo) {
                        // A user_id of 0 does nothing, so the next tick polls again.
                        if (result.user_id != 0) {
                            // Cancelling here stops further ticks from being scheduled once a
                            // login has succeeded.
                            viewModel.stopPolling()
                            AccountApi.fetchAuthorizations(
                                result.user_id.toString(),
                                LoginSuccessCallback(viewModel, result)
                            )
                        }
                    }

                    override fun onError(statusCode: Int, errorCode: Int, message: String) {
                    }

                })
        }

        class LoginSuccessCallback(
            private val viewModel: QRCodeViewModel,
            private val userInfo: UserInfo
        ) :
            ResultCallback<VipInfo> {
            /**
             * VIP info is saved before the user is published, so it is already stored when
             * observers of userInfo react.
             */
            override fun onSuccess(result: VipInfo) {
                VipManager.saveVipInfo(result)
                viewModel.userData.value = userInfo
                LoginManager.getInstance().updateUserInfo(userInfo)
            }

            /**
             * A failed authorization fetch still completes the login with the same user, only
             * without saving VIP info.
             */
            override fun onError(statusCode: Int, errorCode: Int, message: String) {
                viewModel.userData.value = userInfo
                LoginManager.getInstance().updateUserInfo(userInfo)
            }

        }
    }
}
