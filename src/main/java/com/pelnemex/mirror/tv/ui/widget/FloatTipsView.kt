/*
 * A floating hint overlay that inflates one of two layouts, keeps its text view, and shows or
 * hides itself through the main-thread handler. showHint posts the text update and VISIBLE, so it
 * may be called off the main thread, and hideDelayed schedules GONE.
 */
package com.pelnemex.mirror.tv.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelnemex.mirror.tv.R
import com.pelnemex.common.HandlerUtil
import com.pelnemex.mirror.tv.ui.util.ScreenUtil

class FloatTipsView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var hintView: TextView? = null
    private var rootView: View? = null //布局view
    private var myPointLoadingView: LoadingView? = null //loading view
    var canBack = true

    init {
        // 按屏幕方向选择布局
        rootView = if (ScreenUtil.isPortraitAllowed()) {
            LayoutInflater.from(context).inflate(R.layout.layout_float_tips, this, false)
        }else{
            LayoutInflater.from(context).inflate(R.layout.layout_float_tips_port, this, false)
        }
        myPointLoadingView = rootView?.findViewById<LoadingView>(R.id.loading_view)
        hintView = rootView?.findViewById<TextView>(R.id.tv_hint)
        addView(rootView)
    }

    /**
     * Removing the pending runnable first keeps only the latest hide. A delay of 0 still posts, so
     * the hide runs after the current main-thread message.
     */
    fun hideDelayed(delay: Long = 0) {
        HandlerUtil.getMainHandler().removeCallbacks(hideRunnable)
        HandlerUtil.getMainHandler().postDelayed(hideRunnable, delay)
    }

    private val hideRunnable: Runnable = Runnable {
        hideNow()
    }

    private fun hideNow() {
        visibility = GONE
    }

    val isShowing: Boolean
        get() = visibility == VISIBLE

    /**
     * This does not cancel a pending hide, so an earlier hideDelayed still sets GONE when it
     * fires.
     */
    fun showHint(res: Int) {
        HandlerUtil.getMainHandler().post { showText(res) }
    }

    private fun showText(res: Int) {
        hintView?.text = context.getString(res)
        visibility = VISIBLE
    }
}
