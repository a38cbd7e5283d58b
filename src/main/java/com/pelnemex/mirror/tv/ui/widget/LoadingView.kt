/*
 * Three dots pulse by scaling each one between full size and zero. They start 100 ms apart, so
 * they ripple one after another. startAnimations builds the six animators once and reuses them,
 * and both the constructor and onAttachedToWindow call it. onDetachedFromWindow stops the
 * staggered launcher job and every animator.
 */
package com.pelnemex.mirror.tv.ui.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.pelnemex.mirror.tv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingView : RelativeLayout {

    private var dot1: View
    private var dot2: View
    private var dot3: View

    private var dot1ScaleXAnimator: ObjectAnimator? = null
    private var dot1ScaleYAnimator: ObjectAnimator? = null
    private var dot2ScaleXAnimator: ObjectAnimator? = null
    private var dot2ScaleYAnimator: ObjectAnimator? = null
    private var dot3ScaleXAnimator: ObjectAnimator? = null
    private var dot3ScaleYAnimator: ObjectAnimator? = null

    private var startJob: Job? = null

    companion object {
        private const val DURATION = 700L
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_loading_view, this, false)

        // The !! makes construction fail at once if the layout lacks any of the three dot ids.
        dot1 = rootView.findViewById<View>(R.id.view1)!!
        dot2 = rootView.findViewById<View>(R.id.view2)!!
        dot3 = rootView.findViewById<View>(R.id.view3)!!
        addView(rootView)

        // The animation starts when the view is constructed, and again when it is reattached.
        startAnimations()
    }

    private fun startAnimations() {
        // Animators are created only on the first call. Later calls reuse them, so reattaching
        // does not allocate new ones.
        dot1ScaleXAnimator ?: run {
            dot1ScaleXAnimator = ObjectAnimator.ofFloat(dot1, "scaleX", 1f, 0f)
        }
        dot1ScaleYAnimator ?: run {
            dot1ScaleYAnimator = ObjectAnimator.ofFloat(dot1, "scaleY", 1f, 0f)
        }
        dot2ScaleXAnimator ?: run {
            dot2ScaleXAnimator = ObjectAnimator.ofFloat(dot2, "scaleX", 1f, 0f)
        }
        dot2ScaleYAnimator ?: run {
            dot2ScaleYAnimator = ObjectAnimator.ofFloat(dot2, "scaleY", 1f, 0f)
        }
        dot3ScaleXAnimator ?: run {
            dot3ScaleXAnimator = ObjectAnimator.ofFloat(dot3, "scaleX", 1f, 0f)
        }
        dot3ScaleYAnimator ?: run {
            dot3ScaleYAnimator = ObjectAnimator.ofFloat(dot3, "scaleY", 1f, 0f)
        }
        // REVERSE with INFINITE repeats makes each dot shrink from 1 to 0 over 700 ms and grow
        // back over the next 700 ms, a 1400 ms cycle.
        dot1ScaleXAnimator?.repeatMode = ValueAnimator.REVERSE
        dot1ScaleXAnimator?.repeatCount = ValueAnimator.INFINITE
        dot1ScaleXAnimator?.duration = DURATION

        dot1ScaleYAnimator?.repeatMode = ValueAnimator.REVERSE
        dot1ScaleYAnimator?.repeatCount = ValueAnimator.INFINITE
        dot1ScaleYAnimator?.duration = DURATION

        dot2ScaleXAnimator?.repeatMode = ValueAnimator.REVERSE
        dot2ScaleXAnimator?.repeatCount = ValueAnimator.INFINITE
        dot2ScaleXAnimator?.duration = DURATION

        dot2ScaleYAnimator?.repeatMode = ValueAnimator.REVERSE
        dot2ScaleYAnimator?.repeatCount = ValueAnimator.INFINITE
        dot2ScaleYAnimator?.duration = DURATION

        dot3ScaleXAnimator?.repeatMode = ValueAnimator.REVERSE
        dot3ScaleXAnimator?.repeatCount = ValueAnimator.INFINITE
        dot3ScaleXAnimator?.duration = DURATION

        dot3ScaleYAnimator?.repeatMode = ValueAnimator.REVERSE
        dot3ScaleYAnimator?.repeatCount = ValueAnimator.INFINITE
        dot3ScaleYAnimator?.duration = DURATION

        // Cancelling the previous launcher keeps two staggered sequences from interleaving their
        // start calls.
        startJob?.cancel()
        // On Dispatchers.Main, dot2 starts about 100 ms after dot1 and dot3 about 200 ms after it,
        // and that offset holds for every later cycle.
        startJob = CoroutineScope(Dispatchers.Main).launch {
            dot1ScaleXAnimator?.start()
            dot1ScaleYAnimator?.start()
            delay(100)
            dot2ScaleXAnimator?.start()
            dot2ScaleYAnimator?.start()
            delay(100)
            dot3ScaleXAnimator?.start()
            dot3ScaleYAnimator?.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This skips a restart when the constructor's launch is still pending or dot1 is already
        // animating. A detach cancels both, so reattaching restarts the sequence.
        if (startJob?.isActive != true && dot1ScaleXAnimator?.isStarted != true) {
            startAnimations()
        }
    }

    override fun onDetachedFromWindow() {
        // The job is cancelled first so its remaining delayed start calls cannot run after the
        // animators are cancelled.
        startJob?.cancel()
        dot1ScaleXAnimator?.cancel()
        dot1ScaleYAnimator?.cancel()
        dot2ScaleXAnimator?.cancel()
        dot2ScaleYAnimator?.cancel()
        dot3ScaleXAnimator?.cancel()
        dot3ScaleYAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }
}
