/*
 * Base activity that fixes the screen orientation, runs fullscreen with the screen kept on, and
 * gives the AutoSize CustomAdapt a 540dp design size. onCreate runs a fixed order: orientation
 * request, window flags, super.onCreate, onPreInit, initBinding, one orientation hook, then
 * onInitComplete. onNewIntent repeats only the orientation request and the hook, so a subclass's
 * onLandscape and onPortrait can run more than once per instance.
 */
package com.pelnemex.mirror.tv.ui.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import com.pelnemex.common.logger.AppLogger
import com.pelnemex.mirror.tv.ui.activity.binding.ActivityBinding
import com.pelnemex.mirror.tv.ui.util.ScreenUtil
import com.pelnemex.mirror.tv.ui.util.ShowModeUtil
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseRotationActivity<out T: ActivityBinding> : RxAppCompatActivity(), CustomAdapt {
    /**
     * Short class name used as the log tag; lateinit, so it can only be read once onCreate has
     * assigned it.
     */
    lateinit var tag: String
    lateinit var binding: @UnsafeVariance T
    var transitionEnabled = true

    companion object {
        /**
         * Runs once, when the companion is first initialized, so every subclass gets vector
         * drawables from resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        fun isLandscape(activity: Activity): Boolean {
            return activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }
    }

    private fun setupWindow() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the fade replaces the default exit animation; clearing
        // transitionEnabled keeps the default.
        if (transitionEnabled){
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    // 设计稿尺寸
    override fun getSizeInDp(): Float {
        return 540f
    }

    override fun isBaseOnWidth(): Boolean {
        // Portrait adapts on width and landscape on height, both against the 540dp design size.
        val b = !isLandscape(this)
        Log.d(tag,"isBaseOnWidth:$b")
        return b
    }

    /**
     * 进入此生命周期时，框架尚未加载
     */
    open fun onPreInit(){}
    /**
     * 进入此生命周期时，框架及CustomAdapt已加载完毕
     */
    open fun onInitComplete(){}

    /**
     * The default is a plain ActivityBinding; subclasses with a richer T override this.
     */
    open fun initBinding(){
        binding = ActivityBinding() as T
    }
    /**
     * 横屏惰性初始化
     */
    open fun onLandscape(){
    }
    /**
     * 竖屏惰性初始化
     */
    open fun onPortrait(){
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set first because isBaseOnWidth logs with tag and may be called during super.onCreate.
        tag = localClassName.split(".").last()
        // Orientation and the no-title feature are requested before super.onCreate installs
        // content; when ShowModeUtil reports neither mode, the requested orientation is left as it
        // was.
        if (ShowModeUtil.isLandscape()){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }else if (ShowModeUtil.isPortrait()){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setupWindow()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        super.onCreate(savedInstanceState)
        onPreInit()
        initBinding()
        // ScreenUtil.isPortraitAllowed() picks the hook: true runs onLandscape, false runs
        // onPortrait.
        if (ScreenUtil.isPortraitAllowed()) {
            AppLogger.debug(tag, "isLand")
            onLandscape()
        }
        else {
            AppLogger.debug(tag, "isPort")
            onPortrait()
        }
        /**
         * 必须在子类完成惰性初始化的时机调用此方法
         */
        onInitComplete()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onNewIntent(intent: Intent?) {
        // Same orientation request and hook choice as onCreate, without onPreInit, initBinding or
        // onInitComplete.
        if (ShowModeUtil.isLandscape()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (ShowModeUtil.isPortrait()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onNewIntent(intent)
        if (ScreenUtil.isPortraitAllowed()) {
            onLandscape()
        } else {
            onPortrait()
        }
    }

}
