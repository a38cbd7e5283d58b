/*
 * Lays children out in a grid that fills the view inside its padding. One or two children share a
 * single full-height row; three or more split into two equal rows, and the top row takes the extra
 * child of an odd count. onMeasure writes each child's cell size into its LayoutParams and
 * measures it, while onLayout recomputes the same cells on its own, so both calculations must be
 * changed together.
 */
package com.pelnemex.mirror.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MirrorGrideView extends FrameLayout {

    private int gridWidth;
    private int gridHeight;

    public MirrorGrideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MirrorGrideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {


        gridWidth = this.getMeasuredWidth();
        gridHeight = this.getMeasuredHeight();

        int childCount = this.getChildCount();

        // The top row gets the rounded-up half: 5 children give 3 on top and 2 below.
        int leftCount = childCount / 2;
        if (childCount % 2 > 0) {
            leftCount += 1;
        }

        for (int i = 0; i < childCount; i++) {
            int widthDiv = 1;
            int heightDiv = 1;
            int lp = 0;
            int tp = 0;
            int rp = 0;
            int bp = 0;
            View view = getChildAt(i);

            // With zero children the loop never runs, so the division by childCount only happens
            // with 1 or 2.
            if (childCount <= 2) {
                widthDiv = childCount;
                widthDiv = (gridWidth - getPaddingRight() - getPaddingLeft()) / widthDiv;
                heightDiv = gridHeight - getPaddingTop() - getPaddingBottom();
                lp = widthDiv * (i) + getPaddingLeft();
                tp = getPaddingTop();
                rp = lp + widthDiv;
                bp = tp + heightDiv;

            } else {
                heightDiv = 2;
                // Example with 5 children, a 1000x600 view and no padding: rows are 300 high, top
                // cells are 333 wide at x 0, 333 and 666, and bottom cells are 500 wide. Integer
                // division leaves the 1px remainder at the right.
                heightDiv = (gridHeight - getPaddingTop() - getPaddingBottom()) / heightDiv;
                if(i + 1 <= leftCount) {
                    widthDiv = leftCount;
                    widthDiv = (gridWidth - getPaddingRight() - getPaddingLeft()) / widthDiv;
                    lp = widthDiv * (i) + getPaddingLeft();
                    tp = getPaddingTop();
                    rp = lp + widthDiv;

                } else {
                    widthDiv = childCount - leftCount;
                    widthDiv = (gridWidth - getPaddingRight() - getPaddingLeft()) / widthDiv;
                    // Bottom-row children count from 0 again after subtracting leftCount.
                    lp = widthDiv * (i - leftCount) + getPaddingLeft();
                    tp = getPaddingTop() + heightDiv;
                    rp = lp + widthDiv;

                }


                bp = tp + heightDiv;
            }

            view.layout(lp, tp, rp, bp);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // The parent is measured first so that the grid's own size is known before child cells are
        // derived from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        gridWidth = this.getMeasuredWidth();
        gridHeight = this.getMeasuredHeight();
        int childCount = this.getChildCount();

        int leftCount = childCount / 2;
        if (childCount % 2 > 0) {
            leftCount += 1;
        }

        for (int i = 0; i < childCount; i++) {
            int width = 0;
            int height = 0;
            int widthDiv = 1;
            int heightDiv = 1;
            View view = getChildAt(i);

            if (childCount <= 2) {
                widthDiv = childCount;
                widthDiv = (gridWidth - getPaddingRight() - getPaddingLeft()) / widthDiv;
                heightDiv = gridHeight - getPaddingTop() - getPaddingBottom();
                width = widthDiv;
                height = heightDiv;

            } else {
                heightDiv = 2;
                heightDiv = (gridHeight - getPaddingTop() - getPaddingBottom()) / heightDiv;
                if(i + 1 <= leftCount) {
                    widthDiv = leftCount;
                    widthDiv = (gridWidth - getPaddingRight() - getPaddingLeft()) / widthDiv;

                } else {
                    widthDiv = childCount - leftCount;
                    widthDiv = (gridWidth - getPaddingRight() - getPaddingLeft()) / widthDiv;

                }

                width = widthDiv;
                height = heightDiv;

            }

            // A non-negative size in the LayoutParams makes measureChild give the child an exact
            // spec of that size, and each measure pass overwrites the child's own XML sizes.
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
    }
}
