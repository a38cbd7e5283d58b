/*
 * Shows a settings menu of three entries that each replace the menu with a fragment, and returns
 * to the menu on back. The orientation callbacks inflate a landscape or portrait layout and copy
 * its views into a SettingBinding shared by the rest of the code. The menu's visibility doubles as
 * the state flag: GONE means a fragment is open, and onBackPressed uses it to decide between
 * removing the fragments and leaving the activity. Focused menu entries are scaled up through one
 * shared focus listener.
 */
package com.pelnemex.mirror.tv.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.databinding.DataBindingUtil
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.databinding.ActivitySettingBinding
import com.pelnemex.mirror.tv.databinding.ActivitySettingPortBinding
import com.pelnemex.mirror.tv.ui.activity.binding.SettingBinding
import com.pelnemex.mirror.tv.ui.base.BaseRotationActivity
import com.pelnemex.mirror.tv.ui.fragment.AboutFragment
import com.pelnemex.mirror.tv.ui.fragment.HomeFragment2
import com.pelnemex.mirror.tv.ui.fragment.NetFragment
import com.pelnemex.mirror.tv.ui.util.FragmentSwitcher

/**
 * SettingActivity - 设置主页 Activity（自适应布局）
 */
class SettingActivity : BaseRotationActivity<SettingBinding>() {

    override fun initBinding() {
        binding = SettingBinding()
    }

    override fun onLandscape() {
        // Both layouts expose the same view IDs, so the fields copied below are valid in either
        // orientation.
        val layoutBinding = DataBindingUtil.setContentView<ActivitySettingBinding>(this, R.layout.activity_setting)
        binding.apply {
            // 绑定控件
            rlSettingContent = layoutBinding.rlSettingContent
            llAbout = layoutBinding.llAbout
            llCastCheck = layoutBinding.llCastCheck
            llMoreSetting = layoutBinding.llSetting
        }
    }

    override fun onPortrait() {
        val layoutBinding = DataBindingUtil.setContentView<ActivitySettingPortBinding>(this, R.layout.activity_setting_port)
        binding.apply {
            // 绑定控件
            rlSettingContent = layoutBinding.rlSettingContent
            llAbout = layoutBinding.llAbout
            llCastCheck = layoutBinding.llCastCheck
            llMoreSetting = layoutBinding.llSetting

            // 关联竖屏布局中的两个视图
            layoutBinding.transitionHost.bind(layoutBinding.transitionTarget)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Listeners are attached after super.onCreate, once binding holds the views of the
        // inflated layout.
        super.onCreate(savedInstanceState)

        // 设置菜单项点击事件
        binding.llCastCheck.setOnClickListener { onCastCheckClick(it) }
        binding.llMoreSetting.setOnClickListener { onSettingClick(it) }
        binding.llAbout.setOnClickListener { onAboutClick(it) }

        // 绑定焦点缩放动画
        bindFocusListeners()

        // 请求焦点（初始焦点放在 CastCheck）
        binding.llCastCheck.requestFocus()
    }

    /** 焦点监听：通过缩放动画强化聚焦效果 */
    private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
        applyFocusScale(v, hasFocus)
    }

    /** 绑定焦点监听 */
    private fun bindFocusListeners() {
        // One listener instance serves all three entries; as a property initializer it already
        // exists when onCreate calls this method.
        binding.llAbout.onFocusChangeListener = focusListener
        binding.llCastCheck.onFocusChangeListener = focusListener
        binding.llMoreSetting.onFocusChangeListener = focusListener
    }

    /** 点击“投屏检测”菜单 */
    private fun onCastCheckClick(view: View) {
        // Each entry shows its fragment in R.id.rl_fragment and hides the menu; that GONE state is
        // what onBackPressed checks.
        FragmentSwitcher.showFragment(supportFragmentManager, NetFragment::class.java, R.id.rl_fragment)
        binding.rlSettingContent.visibility = View.GONE
    }

    /** 点击“设置”菜单 */
    private fun onSettingClick(view: View) {
        // Same pattern as the cast-check entry, with HomeFragment2 as the fragment.
        FragmentSwitcher.showFragment(supportFragmentManager, HomeFragment2::class.java, R.id.rl_fragment)
        binding.rlSettingContent.visibility = View.GONE
    }

    /** 点击“关于”菜单 */
    private fun onAboutClick(view: View) {
        // Same pattern again, with AboutFragment.
        FragmentSwitcher.showFragment(supportFragmentManager, AboutFragment::class.java, R.id.rl_fragment)
        binding.rlSettingContent.visibility = View.GONE
    }

    /** 焦点缩放动画逻辑 */
    private fun applyFocusScale(view: View, hasFocus: Boolean) {
        // 获得焦点时放大，失去焦点时还原
        if (hasFocus) {
            // Width and height grow by slightly different factors: a 200 by 100 px entry becomes
            // 212 by 105 px on focus.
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
            // Scale returns to 1.0 when focus leaves, which happens as another entry gains focus.
            ViewCompat.animate(view)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationZ(1f)
                .start()
        }
    }

    /** 返回按键处理 */
    override fun onBackPressed() {
        // All three fragment classes are looked up and removed, since only the menu's visibility,
        // not which entry was chosen, is tracked.
        if (binding.rlSettingContent.visibility == View.GONE) {
            FragmentSwitcher.removeFragment(supportFragmentManager, FragmentSwitcher.findFragment(supportFragmentManager, NetFragment::class.java))
            FragmentSwitcher.removeFragment(supportFragmentManager, FragmentSwitcher.findFragment(supportFragmentManager, HomeFragment2::class.java))
            FragmentSwitcher.removeFragment(supportFragmentManager, FragmentSwitcher.findFragment(supportFragmentManager, AboutFragment::class.java))

            binding.rlSettingContent.visibility = View.VISIBLE
            return
        }
        // With the menu already visible, back falls through to the default behaviour.
        super.onBackPressed()
    }
}
