/*
 * Stand-in for Jay-Goo RangeSeekBar (com.github.Jay-Goo:RangeSeekBar, not on Maven Central):
 * a single-thumb bar over a float range, drawn as a track and a filled part; a drag or
 * setProgress tells the listener, as the library does.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minProgress = 0f;
    private float maxProgress = 100f;
    private float progress;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max) {
        minProgress = min;
        maxProgress = max;
        progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setProgress(float value) {
        setValue(value, false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private void setValue(float value, boolean fromUser) {
        progress = Math.max(minProgress, Math.min(maxProgress, value));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, progress, progress, fromUser);
        }
    }

    /** Share of the bar's length from its start (left, or bottom for the vertical bar). */
    float fraction(MotionEvent event) {
        return getWidth() == 0 ? 0 : event.getX() / getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                float f = Math.max(0f, Math.min(1f, fraction(event)));
                setValue(minProgress + f * (maxProgress - minProgress), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float share = maxProgress > minProgress ? (progress - minProgress) / (maxProgress - minProgress) : 0f;
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        drawFilled(canvas, share, paint);
    }

    void drawFilled(Canvas canvas, float share, Paint paint) {
        canvas.drawRect(0, 0, getWidth() * share, getHeight(), paint);
    }
}
