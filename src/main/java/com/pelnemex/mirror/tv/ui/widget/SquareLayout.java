/*
 * RelativeLayout that squares one bound view. bind stores the view, centres it when it is a direct
 * child with RelativeLayout params, and asks for a new layout. Every later onMeasure sets that
 * view's width and height to the smaller of the sizes offered to this layout before the normal
 * RelativeLayout measuring runs. bindAnchor and bindView behave exactly like bind.
 */
package com.pelnemex.mirror.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Host of the portrait layouts: the view bound to it is kept square, as large as fits inside this
 * layout, and centred when it is a direct child.
 */
public class SquareLayout extends RelativeLayout {

    /**
     * Null until bind is called; measuring is then plain RelativeLayout behaviour.
     */
    private View boundView;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(View view) {
        boundView = view;
        // Centring is added only for a direct child whose params are RelativeLayout params; a
        // deeper view is resized but not moved.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams && view.getParent() == this) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(CENTER_IN_PARENT);
        }
        requestLayout();
    }

    public void bindAnchor(View anchor) {
        bind(anchor);
    }

    public void bindView(View view) {
        bind(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (boundView != null) {
            // A 1080 by 1920 measure spec gives a side of 1080.
            int side = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            ViewGroup.LayoutParams params = boundView.getLayoutParams();
            // A side of 0 is skipped, leaving the current size as it is. The params are rewritten
            // only when they differ, which keeps setLayoutParams from asking for a new layout on
            // every measure.
            if (side > 0 && params != null && (params.width != side || params.height != side)) {
                params.width = side;
                params.height = side;
                boundView.setLayoutParams(params);
            }
        }
        // Runs after the resize, so this same measuring pass already uses the square size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
