/*
 * Shows the current user's avatar, UID and VIP state, and offers logout. initListeners registers
 * as a java.util.Observer of VipManager, so each VipManager notification re-runs updateUserInfo
 * while someone is logged in. onDismiss and logout remove that registration. With no current user,
 * initListeners stops right after registering, leaving the views unfilled and the buttons without
 * handlers.
 */
package com.pelnemex.mirror.tv.ui.dialog

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.base.BaseBindingDialog
import com.pelnemex.mirror.tv.databinding.UserInfoDialogBinding
import com.pelnemex.mirror.tv.mgr.LoginManager
import com.pelnemex.mirror.tv.mgr.VipManager
import com.pelnemex.mirror.tv.util.ImageLoader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Observable
import java.util.Observer

class UserProfileDialog : BaseBindingDialog<UserInfoDialogBinding>(), Observer {

    override fun inflateBinding(): UserInfoDialogBinding {
        return UserInfoDialogBinding.inflate(layoutInflater)
    }

    private fun onLogoutClick(view: View) {
        // Observers are removed before logout and clear, so any notifications those calls send
        // don't reach this dialog after its user is gone.
        LoginManager.getInstance().deleteObserver(this)
        VipManager.deleteObserver(this)
        LoginManager.getInstance().logout()
        VipManager.clear()
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun updateUserInfo() {
        val info = LoginManager.getInstance().currentUser
        // A null user or avatar becomes an empty string before loading.
        val avatar = info?.avatar.orEmpty()
        ImageLoader.loadImage(binding.ivUserAvatar, avatar, R.drawable.ic_logo, R.drawable.ic_logo)
        // VIP state switches the badge, the avatar background and the expiry text; actionText
        // turns INVISIBLE rather than GONE, so it keeps its space.
        if (VipManager.isVipActive()) {
            binding.rightImage.visibility = View.VISIBLE
            binding.ivUserAvatar.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_avatar_vip)
            binding.actionText.visibility = View.VISIBLE
        } else {
            binding.rightImage.visibility = View.GONE
            binding.ivUserAvatar.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_avatar_no_vip)
            binding.actionText.visibility = View.INVISIBLE
        }
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = try {
            // expiredAt is treated as seconds and multiplied by 1000 into milliseconds, e.g. 90
            // becomes 90000; a NullPointerException while reading it formats 0 instead.
            df.format(VipManager.getVipInfo().expiredAt * 1000)
        } catch (e: NullPointerException) {
            df.format(0L)
        }
        binding.subText.text = "UID: ${LoginManager.getInstance().currentUser.user_id}"
        // isVip shows the lifetime label; otherwise the validity label is followed by the
        // formatted expiry date.
        binding.actionText.text = if (VipManager.isVip()) {
            getString(R.string.key_vip_life_time)
        } else {
            getString(R.string.key_vip_validity) + date
        }
    }

    override fun initListeners() {
        // Registered before the user check, so onDismiss must remove it even when nothing else was
        // set up.
        VipManager.addObserver(this)
        if (LoginManager.getInstance().currentUser == null) return
        updateUserInfo()
        binding.titleText.setOnClickListener {
            onLogoutClick(it)
        }
        binding.leftImage.setOnClickListener {
            onCloseClick(it)
        }


    }

    override fun onDismiss(dialog: DialogInterface) {
        LoginManager.getInstance().deleteObserver(this)
        VipManager.deleteObserver(this)
        super.onDismiss(dialog)
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only VipManager notifications count, and only while logged in.
        if (o is VipManager && LoginManager.getInstance().isLoggedIn()) {
            updateUserInfo()
        }
    }
}
