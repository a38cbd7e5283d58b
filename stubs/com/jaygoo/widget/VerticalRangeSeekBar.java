/*
 * Stand-in for Jay-Goo RangeSeekBar's vertical bar (com.github.Jay-Goo:RangeSeekBar, not on
 * Maven Central): the same bar running from bottom (minimum) to top (maximum).
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        super(context);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    float fraction(MotionEvent event) {
        return getHeight() == 0 ? 0 : 1f - event.getY() / getHeight();
    }

    @Override
    void drawFilled(Canvas canvas, float share, Paint paint) {
        canvas.drawRect(0, getHeight() * (1f - share), getWidth(), getHeight(), paint);
    }
}
