/*
 * Shows either a QR login code or the logged-in user's avatar and ID, switching between two panels
 * of a layout chosen by screen orientation. onLandscape and onPortrait inflate the matching layout
 * and copy its views into a LoginUserBinding, so the rest of the code works on the same fields in
 * either orientation. At start the login state picks the panel; when logged out a QR code is
 * requested, and each QRCodeInfo the view model emits is drawn and handed back to startPolling. A
 * UserInfo emission switches to the user panel, logout returns to the QR panel, and onDestroy
 * stops polling.
 */
package com.pelnemex.mirror.tv.ui.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.databinding.ActivityScanLoginBinding
import com.pelnemex.mirror.tv.databinding.ActivityScanLoginPortBinding
import com.pelnemex.mirror.tv.mgr.LoginManager
import com.pelnemex.mirror.tv.mgr.VipManager
import com.pelnemex.mirror.tv.model.QRCodeInfo
import com.pelnemex.mirror.tv.model.UserInfo
import com.pelnemex.mirror.tv.ui.activity.binding.LoginUserBinding
import com.pelnemex.mirror.tv.ui.activity.viewmodel.QRCodeViewModel
import com.pelnemex.mirror.tv.ui.base.BaseRotationActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/**
 * ScanLoginActivity - QR 扫码登录 Activity（自适应横/竖）
 */
class ScanLoginActivity : BaseRotationActivity<LoginUserBinding>() {

    private val viewModel by viewModels<QRCodeViewModel>()

    override fun initBinding() {
        binding = LoginUserBinding()
    }

    override fun onLandscape() {
        val layoutBinding = DataBindingUtil.setContentView<ActivityScanLoginBinding>(this, R.layout.activity_scan_login)
        // Both layouts expose the same view IDs, so copying them into binding lets every later
        // method ignore which layout is active.
        binding.apply {
            // 绑定控件
            ivLoginCode = layoutBinding.ivLoginCode
            ivUser = layoutBinding.ivUser
            tvUserId = layoutBinding.tvUserId
            llUserInfo = layoutBinding.llUserInfo
            llQRCode = layoutBinding.llQrcode
            tvLogOut = layoutBinding.tvLoginOut
        }
    }

    override fun onPortrait() {
        val layoutBinding = DataBindingUtil.setContentView<ActivityScanLoginPortBinding>(this, R.layout.activity_scan_login_port)
        binding.apply {
            // 绑定控件
            ivLoginCode = layoutBinding.ivLoginCode
            ivUser = layoutBinding.ivUser
            tvUserId = layoutBinding.tvUserId
            llUserInfo = layoutBinding.llUserInfo
            llQRCode = layoutBinding.llQrcode
            tvLogOut = layoutBinding.tvLoginOut
            // 关联竖屏布局中的两个视图
            layoutBinding.squareContainer.bind(layoutBinding.loginOutContainer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Everything below reads binding's view fields, so they must already be filled in by the
        // time super.onCreate returns.
        super.onCreate(savedInstanceState)

        // 检查登录状态
        val loginManager = LoginManager.getInstance()
        // The panel shown at start follows the stored login state; no QR code is requested for a
        // user who is already logged in.
        if (loginManager.isLoggedIn()) {
            binding.llUserInfo.visibility = View.VISIBLE
            binding.llQRCode.visibility = View.GONE

            // Relies on getCurrentUser returning a user whenever isLoggedIn is true.
            val userInfo = loginManager.getCurrentUser()!!

            // The logo shows until the avatar loads, then the avatar fades in over 300 ms.
            Glide.with(this)
                .load(userInfo.avatar)
                .apply(RequestOptions().placeholder(R.drawable.ic_logo))
                .transition(
                    DrawableTransitionOptions.with(
                        DrawableCrossFadeFactory.Builder(300)
                            .setCrossFadeEnabled(true)
                            .build()
                    )
                )
                .into(binding.ivUser)

            binding.tvUserId.text = "User ID: ${userInfo.user_id}"
            // Focus goes to the logout button so key navigation starts on the only action this
            // panel offers.
            binding.tvLogOut.requestFocus()
        } else {
            // 开始二维码请求
            viewModel.requestQRCode()
            binding.llUserInfo.visibility = View.GONE
            binding.llQRCode.visibility = View.VISIBLE
        }

        // 观察二维码数据
        viewModel.qrCodeInfo.observe(this) { qrCodeInfo ->
            onQrCodeReceived(qrCodeInfo)
        }

        // 观察登录结果
        viewModel.userInfo.observe(this) { userInfo ->
            onLoginSuccess(userInfo)
        }

        // 退出逻辑
        binding.tvLogOut.setOnClickListener { onLogoutClick(it) }
    }

    /** 收到二维码回调并开始轮询 */
    private fun onQrCodeReceived(qrCodeInfo: QRCodeInfo) {
        // Runs for every emitted code, so a fresh code also forces the QR panel back into view.
        binding.llUserInfo.visibility = View.GONE
        binding.llQRCode.visibility = View.VISIBLE

        Glide.with(this)
            .load(qrCodeInfo.url)
            .apply(RequestOptions().placeholder(binding.ivLoginCode.drawable))
            .transition(
                DrawableTransitionOptions.with(
                    DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true)
                        .build()
                )
            )
            .into(binding.ivLoginCode)

        // Polling starts only after a code has been received, never directly from onCreate.
        viewModel.startPolling(qrCodeInfo)
    }

    /** 登录成功回调 */
    private fun onLoginSuccess(userInfo: UserInfo) {
        // Same display steps as the logged-in branch of onCreate, here driven by a UserInfo the
        // view model emits.
        binding.llUserInfo.visibility = View.VISIBLE
        binding.llQRCode.visibility = View.GONE

        Glide.with(this)
            .load(userInfo.avatar)
            .apply(RequestOptions().placeholder(R.drawable.ic_logo))
            .transition(
                DrawableTransitionOptions.with(
                    DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true)
                        .build()
                )
            )
            .into(binding.ivUser)

        binding.tvUserId.text = "User ID: ${userInfo.user_id}"
        binding.tvLogOut.requestFocus()
    }

    /** 点击退出按钮逻辑 */
    private fun onLogoutClick(view: View) {
        // A new code is requested before the local login and VIP state is cleared; the panels
        // switch at once and the image updates when the code arrives through the observer.
        viewModel.requestQRCode()
        LoginManager.getInstance().logout()
        VipManager.clear()
        binding.llUserInfo.visibility = View.GONE
        binding.llQRCode.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Re-focuses the logout button each time the activity resumes, but only while logged in.
        if (LoginManager.getInstance().isLoggedIn()) {
            binding.tvLogOut.requestFocus()
        }
    }

    override fun onDestroy() {
        // Polling is stopped before the activity is torn down.
        viewModel.stopPolling()
        super.onDestroy()
    }
}
