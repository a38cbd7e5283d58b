/*
 * Shows a help screen with three focusable entries that open the phone, video and PC casting
 * guides. Depending on orientation, the base class's landscape or portrait hook inflates a layout
 * and hands its three cards to HelpViewBinder. onCreate then reads the views from the binder to
 * attach click handlers, each opening a guide activity with a fade transition. It also attaches
 * one shared focus listener that enlarges the focused card, and gives the phone entry initial
 * focus.
 */
package com.pelnemex.mirror.tv.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.databinding.DataBindingUtil
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.databinding.ActivityHelpBinding
import com.pelnemex.mirror.tv.databinding.ActivityHelpPortBinding
import com.pelnemex.mirror.tv.ui.activity.binding.HelpViewBinder
import com.pelnemex.mirror.tv.ui.base.BaseRotationActivity

/**
 * 投屏帮助activity
 */
class HelpActivity : BaseRotationActivity<HelpViewBinder>() {

    /**
     * The local binding shadows the inherited field, so this.binding is used to reach
     * HelpViewBinder.
     */
    override fun onLandscape() {
        val binding = DataBindingUtil.setContentView<ActivityHelpBinding>(this, R.layout.activity_help)
        this.binding.bindCastPhoneView(binding.clCastPhone)
        this.binding.bindCastVideoView(binding.clCastVideo)
        this.binding.bindCastPcView(binding.clCastPc)
    }

    override fun onPortrait() {
        val binding = DataBindingUtil.setContentView<ActivityHelpPortBinding>(this, R.layout.activity_help_port)
        this.binding.bindCastPhoneView(binding.clCastPhone)
        this.binding.bindCastVideoView(binding.clCastVideo)
        this.binding.bindCastPcView(binding.clCastPc)
        // Only the portrait layout links squareCard to bottomAnchor.
        binding.squareCard.bindAnchor(binding.bottomAnchor)
    }

    /**
     * One listener is shared by all three cards, so each of them gets the same focus animation.
     */
    private val focusListener = View.OnFocusChangeListener { view, hasFocus ->
        applyFocusScale(view, hasFocus)
    }

    private fun applyFocusScale(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Example: a card 200 px wide and 100 px tall is drawn at 212 by 105 px while focused.
            ViewCompat.animate(view)
                .scaleX(1.06f)
                .scaleY(1.05f)
                .translationZ(1f)
                .setListener(object : ViewPropertyAnimatorListener {
                    override fun onAnimationStart(view: View) {}
                    override fun onAnimationEnd(view: View) {}
                    override fun onAnimationCancel(view: View) {}
                })
                .start()
        } else {
            // The scale returns to normal, but translationZ stays at 1 rather than dropping back.
            ViewCompat.animate(view)
                .scaleX(1f)
                .scaleY(1f)
                .translationZ(1f)
                .start()
        }
    }

    override fun initBinding() {
        binding = HelpViewBinder()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binder must already hold the views here, so an orientation hook has to run before
        // this point.
        binding.castPhoneView().setOnClickListener { view ->
            startActivity(Intent(this, PhoneCastGuideActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        binding.castVideoView().setOnClickListener { view ->
            startActivity(Intent(this, VideoCastGuideActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        binding.castPcView().setOnClickListener { view ->
            startActivity(Intent(this, PcCastGuideActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        bindFocusListeners()
        binding.castPhoneView().requestFocus() // 默认焦点在手机投屏
    }

    private fun bindFocusListeners() {
        binding.castPhoneView().onFocusChangeListener = focusListener
        binding.castVideoView().onFocusChangeListener = focusListener
        binding.castPcView().onFocusChangeListener = focusListener
    }
}
