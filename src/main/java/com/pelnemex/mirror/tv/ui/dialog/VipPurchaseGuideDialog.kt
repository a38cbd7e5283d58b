/*
 * Shows a VIP purchase guide in the user's language and polls the account's authorizations until
 * VIP is activated, then dismisses itself. initData picks the image and starts a Timer that fires
 * at once and then every 1500 ms. Each tick hops to the main thread and requests authorizations
 * for the current user. onDismiss cancels the timer and tells dismissCallback whether the dialog
 * closed on activation (true) or on the close tap (false).
 */
package com.pelnemex.mirror.tv.ui.dialog

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.pelnemex.common.LocaleUtil
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.base.BaseBindingDialog
import com.pelnemex.mirror.tv.databinding.VipPurchaseGuideDialogBinding
import com.pelnemex.mirror.tv.http.AccountApi
import com.pelnemex.mirror.tv.http.ResultCallback
import com.pelnemex.mirror.tv.mgr.LoginManager
import com.pelnemex.mirror.tv.mgr.VipManager
import com.dratalor.commondata.bean.VipInfo
import java.util.Timer
import java.util.TimerTask

class VipPurchaseGuideDialog : BaseBindingDialog<VipPurchaseGuideDialogBinding>() {
    var pollTimer: Timer? = null
    var dismissCallback: ((Boolean) -> Unit)? = null
    /**
     * Only an activation response sets this to true.
     */
    private var autoClose: Boolean = false

    override fun inflateBinding(): VipPurchaseGuideDialogBinding {
        return VipPurchaseGuideDialogBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun onCloseClick(view: View?) {
        autoClose = false
        dismiss()
    }

    override fun initListeners() {
        binding.ivPurchaseIcon.setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun initData() {
        super.initData()
        // LocaleUtil.isChinese() picks the Chinese guide image; every other locale gets the
        // English one.
        if (LocaleUtil.isChinese()) {
            binding.ivPurchaseClose.setImageResource(R.drawable.ic_purchase_guide_zh)
        } else {
            binding.ivPurchaseClose.setImageResource(R.drawable.ic_purchase_guide_en)
        }
        startPolling()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.d("VipPurchaseGuideDialog", "onDismiss autoClose:$autoClose")
        pollTimer?.cancel()
        dismissCallback?.invoke(autoClose)
    }

    private fun startPolling() {
        pollTimer = Timer()

        pollTimer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's background thread, so the request and any
                // dismiss are posted to the main looper.
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    val info = LoginManager.getInstance().currentUser
                    // A new request goes out on every tick, without waiting for the previous one
                    // to return.
                    AccountApi.fetchAuthorizations(info.user_id.toString(), object : ResultCallback<VipInfo> {
                        override fun onSuccess(t: VipInfo) {
                            // Only isActivated == 1 ends polling; any other value waits for the
                            // next tick.
                            if (t.isActivated == 1){
                                autoClose = true
                                VipManager.saveVipInfo(t)
                                pollTimer?.cancel()
                                dismiss()
                            }
                        }

                        // Errors are ignored, and the timer keeps polling.
                        override fun onError(status: Int, code: Int, message: String) {
                        }

                    })
                }
            }
        },0,1500)
    }


}
