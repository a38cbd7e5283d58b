/*
 * Shows a web page inside a rotation-aware screen. initBinding creates the view holder;
 * onLandscape or onPortrait then inflates its own layout and copies that layout's views into the
 * holder; onInitComplete works only through the holder. This lets one setup serve both layouts.
 * The title extra fills the subtitle view, a tap on the title view closes the screen, and the
 * progress bar follows page loading.
 */
package com.pelnemex.mirror.tv.ui.activity

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.databinding.WebViewLayoutBinding
import com.pelnemex.mirror.tv.ui.activity.binding.WebViewBinding
import com.pelnemex.mirror.tv.ui.base.BaseRotationActivity

/**
 * Shows a web page: extras url_key (the address) and title_key (the title).
 */
class WebViewActivity : BaseRotationActivity<WebViewBinding>() {

    override fun initBinding() {
        binding = WebViewBinding()
    }

    override fun onLandscape() {
        // The holder class imported here is also named WebViewBinding, so the generated layout
        // binding has to be written with its full package name.
        val layoutBinding = DataBindingUtil.setContentView<com.pelnemex.mirror.tv.databinding.WebViewBinding>(this, R.layout.main_activity_web_view)
        binding.titleView = layoutBinding.titleText
        binding.subtitleView = layoutBinding.hintText
        binding.webView = layoutBinding.webView
        binding.progressBar = layoutBinding.progressBar
    }

    override fun onPortrait() {
        // In portrait, tvBack becomes the title view, so tapping it finishes the activity, and
        // tvTitle shows the title extra.
        val layoutBinding = DataBindingUtil.setContentView<WebViewLayoutBinding>(this, R.layout.main_activity_web_view_portrait)
        binding.titleView = layoutBinding.tvBack
        binding.subtitleView = layoutBinding.tvTitle
        binding.webView = layoutBinding.fixedWieView
        binding.progressBar = layoutBinding.progressBar
        // Makes subLeftAnchor a square as large as the shorter side of rootSquareLayout, centred
        // in it when it is a direct child.
        layoutBinding.rootSquareLayout.bindAnchor(layoutBinding.subLeftAnchor)
    }

    /**
     * Reads the views that onLandscape or onPortrait stored in the holder, so one of them must
     * have run before this.
     */
    override fun onInitComplete() {
        // A missing title extra shows an empty string instead of null.
        binding.subtitleView.text = intent.getStringExtra(TITLE_KEY) ?: ""
        binding.titleView.setOnClickListener { finish() }
        // The bar is shown when each page starts and hidden when it finishes, including pages
        // reached by following links.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // WebChromeClient reports progress from 0 to 100; at 40 the bar is drawn 40
                // percent full, assuming the bar keeps its default maximum of 100.
                binding.progressBar.progress = newProgress
            }
        }
        // Without a url_key extra nothing is loaded and the page stays blank.
        intent.getStringExtra(URL_KEY)?.let { binding.webView.loadUrl(it) }
    }

    /**
     * Callers put the page address under URL_KEY and its title under TITLE_KEY in the launching
     * intent.
     */
    companion object {
        const val URL_KEY = "url_key"
        const val TITLE_KEY = "title_key"
    }
}
