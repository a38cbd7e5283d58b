/*
 * Holds lateinit references to two texts, a FixedWebView and a progress bar; reading any before
 * assignment throws.
 */
package com.pelnemex.mirror.tv.ui.activity.binding

import android.widget.ProgressBar
import android.widget.TextView
import com.pelnemex.mirror.tv.ui.widget.FixedWebView

class WebViewBinding: ActivityBinding() {
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var webView: FixedWebView
    lateinit var progressBar: ProgressBar

}
