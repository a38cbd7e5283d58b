/*
 * Base for full-screen DialogFragments whose view comes from a ViewBinding. After the first
 * layout, if the root sits below the screen top, onCreateView's listener tints the status bar of
 * the owning window: a parent dialog's window if there is one, otherwise the activity's. onDestroy
 * resets that status bar to transparent. Once the activity exists, the dialog window is stretched
 * with a transparent background, and then subclasses wire listeners and load data.
 */
package com.pelnemex.mirror.tv.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.pelnemex.mirror.tv.R

/**
 * 通用 DialogFragment 基类（ViewBinding）
 */
abstract class BaseBindingDialog<VB : ViewBinding> : DialogFragment() {

    /**
     * Assigned in onCreateView, so subclasses can use it in initListeners and initData.
     */
    protected lateinit var binding: VB

    /**
     * The !! calls throw if the dialog or its window is null at this point.
     */
    private fun setupWindow() {
        dialog!!.window!!.apply {
            setGravity(Gravity.CENTER)
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set here, before the dialog is built, so that it takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupWindow()
        // initListeners always runs before initData, and both run after the window is set up.
        initListeners()
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding()
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val loc = IntArray(2)

                binding.root.getLocationOnScreen(loc)
                // The root's y position on screen is taken as the status bar height. A value of
                // zero or less means the view already reaches the top, so nothing is tinted.
                val statusBarHeight = loc[1]
                if (statusBarHeight <= 0) {
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                val parentWindow = (parentFragment as? DialogFragment)?.dialog?.window
                    ?: activity?.window
                parentWindow?.apply {
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    val parentColor = this.context?.let {
                        ContextCompat.getColor(it, R.color.color7F000000)
                    } ?: Color.BLACK
                    this.statusBarColor = parentColor
                }

                // Removing the listener after the first pass applies the tint once, not on every
                // later layout.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        return binding.root
    }

    override fun onDestroy() {
        // Like the layout listener, this looks up the parent DialogFragment's window first, then
        // the activity's, and resets the status bar to transparent.
        val parentWindow = (parentFragment as? DialogFragment)?.dialog?.window
            ?: activity?.window
        parentWindow?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            this.statusBarColor = Color.TRANSPARENT
        }
        super.onDestroy()
    }

    abstract fun inflateBinding(): VB

    abstract fun initListeners()

    open fun initData() {}
}
