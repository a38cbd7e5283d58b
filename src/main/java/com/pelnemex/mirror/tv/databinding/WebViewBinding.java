/*
 * Holds the views of a web page screen: a web view and its container, a progress bar, a title bar
 * with its text, and a hint text. A subclass passes these in. There is no binding logic here.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.ui.widget.FixedWebView;
import com.pelnemex.mirror.tv.ui.widget.TextViewPlus;

public abstract class WebViewBinding extends ViewDataBinding
{

    @NonNull
    public final TextView hintText;
    @NonNull
    public final LinearLayout webContainer;
    @NonNull
    public final FixedWebView webView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout titleContainer;
    @NonNull
    public final TextViewPlus titleText;

    /**
     * The parameter order differs from the field order. Each value is assigned by name below, so
     * callers must follow this parameter order.
     */
    protected WebViewBinding(Object obj, View view, int i, FixedWebView fixedwebview, LinearLayout linearlayout, ProgressBar progressbar, RelativeLayout relativelayout, TextViewPlus textviewplus, 
            TextView textview)
    {
        super(obj, view, i);
        webView = fixedwebview;
        webContainer = linearlayout;
        progressBar = progressbar;
        titleContainer = relativelayout;
        titleText = textviewplus;
        hintText = textview;
    }
}
