/*
 * Passes global focus, layout, scroll and touch-mode callbacks of a view tree to a
 * DefaultBorderEffect, together with a border view built from the constructor's attributes and
 * style. These callbacks arrive only after this object is registered as each listener on a
 * ViewTreeObserver.
 */
package com.pelnemex.mirror.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class MetroViewBorderImpl<X extends View> implements ViewTreeObserver.OnGlobalFocusChangeListener, ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnTouchModeChangeListener {

    private static final String TAG = MetroViewBorderImpl.class.getSimpleName();

    private ViewGroup container;
    private View lastFocused;
    private X borderView;
    private BorderEffect borderHelper;

    public MetroViewBorderImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetroViewBorderImpl(Context context, AttributeSet attrs, int defStyle) {
        initBorder(context, attrs, defStyle);
    }

    private void initBorder(Context context, AttributeSet attrs, int defStyle) {
        borderHelper = new DefaultBorderEffect();
        // The cast is unchecked: generics are erased, so a plain View is stored whatever X is, and
        // only code that uses it as X would fail.
        borderView = (X) new View(context, attrs, defStyle);
    }


    @Override
    public void onGlobalLayout() {
        borderHelper.onLayout(borderView, container);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {

        // Exceptions from the effect are printed instead of being thrown out of focus dispatch,
        // and lastFocused is updated only when the effect returns normally.
        try {
            if (borderHelper != null) {
                borderHelper.onFocusChanged(borderView, oldFocus, newFocus);
            }
            lastFocused = newFocus;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        borderHelper.onTouchModeChanged(borderView, container, isInTouchMode);
    }

    @Override
    public void onScrollChanged() {
        borderHelper.onScrollChanged(borderView, container);
    }
}
