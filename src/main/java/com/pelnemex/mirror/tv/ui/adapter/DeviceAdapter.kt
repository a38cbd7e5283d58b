/*
 * Binds sender devices into grid items that split a total width evenly across spanCount columns.
 * Each item shows an icon chosen by device type and the device name wrapped after its tenth
 * character. Items scale up when focused and return to normal size when focus leaves. A click
 * focuses the item and calls listener with its adapter position. Lookups match devices by
 * ipAddress alone.
 */
package com.pelnemex.mirror.tv.ui.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.model.MirrorSenderDevice
import com.pelnemex.mirror.tv.ui.util.ScreenUtil
import com.pelnemex.mirror.tv.util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DeviceAdapter : BaseQuickAdapter<MirrorSenderDevice, BaseViewHolder>(R.layout.layout_item_device) {
    /**
     * Must be assigned before any item is clicked; invoking an uninitialized lateinit throws.
     */
    lateinit var listener: (adapterPosition:Int) ->Unit

    companion object {
        private const val TAG = "DeviceAdapter"
    }

    /**
     * Number of columns the width is divided among; it must be positive, since it is an integer
     * divisor.
     */
    var spanCount = 1

    /**
     * Total width to split. A value of 0 or less is replaced by the screen width on the first bind
     * and keeps that value afterwards.
     */
    var itemWidth = 0
    override fun convert(helper: BaseViewHolder?, item: MirrorSenderDevice?) {
        Log.d(TAG, "width:$itemWidth")
        if (itemWidth <= 0) {
            itemWidth = ScreenUtil.getScreenWidth()
        }

        // Calculate the effective width available
        val availableWidth = itemWidth - DensityUtils.dpToPx(52f)
        // This local shadows the field, so the field keeps the total width. Example: total 1920
        // px, 52 dp = 104 px and 20 dp = 40 px at density 2, spanCount 3 gives (1816 - 80) / 3,
        // about 578 px per item.
        val itemWidth = (availableWidth - (spanCount - 1) * DensityUtils.dpToPx(20f)) / spanCount

        // Set the calculated width for the item view
        helper?.itemView?.layoutParams?.width = itemWidth

        // Set device icon based on type
        val iconRes = if (item?.deviceType == 3) {
            R.drawable.ic_android_phone
        } else {
            R.drawable.ic_phone
        }
        val ivDevice = helper?.getView<ImageView>(R.id.iv_device)
        ivDevice?.setImageResource(iconRes)

        // Get the first 10 characters of the device name
        val firstTenChars = item?.deviceName?.take(10)
        // Get the remaining characters after the first 10
        val remainingChars = item?.deviceName?.drop(10)
        // Add a line break between the first 10 characters and the remaining characters
        val modifiedString = "$firstTenChars\n$remainingChars"

        helper?.getView<TextView>(R.id.tv_device)?.text = modifiedString
        helper?.itemView?.onFocusChangeListener = focusChangeListener
        helper?.itemView?.setOnClickListener{
            onItemClick(helper!!.itemView, this, helper, it)
        }
        // Restores focus when the rebound item sits at focusedPosition, so a refresh does not drop
        // focus.
        if(focusedPosition== helper?.adapterPosition){
            helper?.itemView?.requestFocus()
        }
    }

    fun findDevicePosition(device: MirrorSenderDevice): Int {
        // Returns the index of the first device whose ipAddress matches, or -1 when none does.
        return data.find { it.ipAddress == device.ipAddress }?.let { data.indexOf(it) } ?: -1
    }

    fun findPositionByIp(ip:String): Int {
        return data.find { it.ipAddress == ip }?.let { data.indexOf(it) } ?: -1
    }

    fun containsDevice(device: MirrorSenderDevice): Boolean {
        return data.find { it.ipAddress == device.ipAddress } != null
    }

    private var focusedPosition = -1
    private val focusChangeListener =
        View.OnFocusChangeListener { view, hasFocus ->
            animateFocus(view, hasFocus)
        }

    private fun onItemClick(
        view: View,
        adapter: DeviceAdapter,
        holder: BaseViewHolder,
        clickedView: View
    ) {
        // Focus is taken first so the scale-up runs on a click before listener acts.
        view.requestFocus()
        listener.invoke(holder.adapterPosition)
    }

    private fun animateFocus(
        view: View,
        scaleUp: Boolean
    ) {
        // Focus gain scales width by 6% and height by 8%, and focus loss resets both to 1;
        // translationZ is 1 in both branches.
        if (scaleUp) {
            ViewCompat.animate(view)
                .scaleX(1.06f)
                .scaleY(1.08f)
                .translationZ(1.0f)
                .setListener(object : ViewPropertyAnimatorListener {
                    override fun onAnimationStart(view: View) {}
                    override fun onAnimationEnd(view: View) {
                        // Not used
                    }

                    override fun onAnimationCancel(view: View) {
                        // Not used
                    }
                }).start()
        } else {
            ViewCompat.animate(view)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationZ(1.0f)
                .start()
        }
    }
}
