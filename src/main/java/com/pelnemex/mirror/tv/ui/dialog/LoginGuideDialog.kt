/*
 * Shows a login QR code and closes itself once polling reports a logged-in user. initData asks the
 * view model for a code; the qrCodeInfo observer loads its image and starts polling; the userInfo
 * observer dismisses on success. onDismiss stops polling and tells dismissCallback whether the
 * close came from a login (true) or from the back button (false).
 */
package com.pelnemex.mirror.tv.ui.dialog

import android.content.DialogInterface
import android.util.Log
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.base.BaseBindingDialog
import com.pelnemex.mirror.tv.databinding.LoginGuideBinding
import com.pelnemex.mirror.tv.model.QRCodeInfo
import com.pelnemex.mirror.tv.model.UserInfo
import com.pelnemex.mirror.tv.ui.activity.viewmodel.QRCodeViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

class LoginGuideDialog : BaseBindingDialog<LoginGuideBinding>() {
    private val viewModel by viewModels<QRCodeViewModel>()
    /**
     * Value handed to dismissCallback; only a successful login sets it to true.
     */
    private var autoClose: Boolean = false
    var dismissCallback: ((Boolean) -> Unit)? = null
    override fun inflateBinding(): LoginGuideBinding {
        return LoginGuideBinding.inflate(layoutInflater)
    }

    private fun showQrCode(info: QRCodeInfo){
        // Fades from the placeholder to the QR image over 200 ms.
        val transition = DrawableCrossFadeFactory
            .Builder(200)
            .setCrossFadeEnabled(true)
            .build()

        // 加载二维码到 ImageView
        Glide.with(this)
            .load(info.url)
            .apply(
                com.bumptech.glide.request.RequestOptions()
                    .placeholder(AppCompatResources.getDrawable(requireContext(),R.drawable.shape_qr_code_bg))
            )
            .transition(DrawableTransitionOptions.with(transition))
            .into(binding.qrcodeScanImage)
        // Polling starts only after a QR code has arrived, and uses that code's info.
        viewModel.startPolling(info)
    }

    private fun onLoginSuccess(info: UserInfo) {
        // A user_id of 0 is ignored, and the dialog stays open.
        if (info.user_id != 0) {
            autoClose = true
            dismiss()
        }
    }

    override fun initListeners() {
        // Both observers are tied to this dialog's lifecycle.
        viewModel.qrCodeInfo.observe(this) {
            showQrCode(it)
        }
        viewModel.userInfo.observe(this) {
            onLoginSuccess(it)
        }
        binding.backImage.setOnClickListener {
            autoClose = false
            onCloseClick(it)
        }
    }
    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun initData() {
        super.initData()
        viewModel.requestQRCode()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Polling stops on every dismissal path, including the back button.
        viewModel.stopPolling()
        dismissCallback?.invoke(autoClose)
        Log.d("LoginGuideDialog", "onDismiss autoClose:$autoClose")
    }
}
