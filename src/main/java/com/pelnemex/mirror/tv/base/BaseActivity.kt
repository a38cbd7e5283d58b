/*
 * Base for activities that build their content from a ViewBinding. onCreate sets up a fullscreen
 * window with no title that keeps the screen on. It then runs beforeCreate, super.onCreate,
 * beforeBinding, createBinding, initViews, initData and initListeners in that order. It also makes
 * AndroidAutoSize scale layouts against a screen height of 540 dp.
 */
package com.pelnemex.mirror.tv.base

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewbinding.ViewBinding
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseActivity<V : ViewBinding> : AppCompatActivity(), CustomAdapt {
    protected lateinit var binding: V

    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun setupWindow() {
        // 隐藏标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // 全屏模式
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        setupWindow()
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        beforeCreate()
        super.onCreate(savedInstanceState)

        beforeBinding()
        binding = createBinding()

        setContentView((binding as ViewBinding).root)

        initViews()
        initData()
        initListeners()
    }

    open fun beforeCreate() {}

    open fun beforeBinding() {}

    abstract fun createBinding(): V

    open fun initViews() {}

    open fun initData() {}

    open fun initListeners() {}

    //屏幕按照高来设计
    override fun isBaseOnWidth(): Boolean = false

    override fun getSizeInDp(): Float {
        return 540f
    }

}
