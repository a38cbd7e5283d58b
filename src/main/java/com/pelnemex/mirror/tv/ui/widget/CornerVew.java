/*
 * Draws one of two shapes in one of four corners of a square view: a colored ribbon band with
 * diagonal text, or a small triangle with a label. The constructor reads XML attributes into
 * fields, and onMeasure sizes the view square from the text width. onDraw sets the paints each
 * frame, builds the shape in the shared cornerPath, fills it, and then draws the text rotated 45
 * degrees about the view center. Only the four exact TOP or BOTTOM plus LEFT or RIGHT gravity
 * pairs draw anything.
 */
package com.pelnemex.mirror.tv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.pelnemex.mirror.tv.AppStyleables;

public class CornerVew extends View {


    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //绘制文本
    private Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path cornerPath = new Path();
    private String text;
    private int textColor;
    private float textSize;
    private boolean textBold;
    private boolean allCaps;
    /**
     * Selects the triangle-with-label look instead of the band, and lowers the default corner size
     * from 50dp to 35dp.
     */
    private boolean isSmall;
    private int cornerColor;
    private float cornerSize;
    private float padding;
    private int gravity;


    public CornerVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }


    /**
     * 绘制倾斜文本
     */
    private void drawRotatedText(int size, float degree, Canvas canvas, float textHeight, boolean isLeftTop) {
        canvas.save(); //save current canvas
        canvas.rotate(degree, size / 2.0f, size / 2.0f);
        // The band's width across the diagonal is textHeight plus twice the padding. The diagonal
        // passes through the view center, so moving half that width toward the corner, negative
        // for top corners in the rotated frame, puts the text in the middle of the band.
        float textYOffset = textHeight + padding * 2;
        float y = isLeftTop ? -textYOffset / 2.0f : textYOffset / 2.0f;
        // Subtracting the average of descent and ascent turns the center point into a baseline
        // that vertically centers the glyphs on it.
        float baseY = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2 + y;
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(allCaps ? text.toUpperCase() : text,
                    (size - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft(),
                    baseY,
                    textPaint);
        }

        canvas.restore();
    }

    /***
     * 绘制小标记
     */
    private void drawRotatedLabel(int size, float degree, Canvas canvas, boolean isLeftTop) {
        canvas.save(); //save current canvas
        canvas.rotate(degree, size / 2.0f, size / 2.0f);
        // A quarter of size from the center toward the corner keeps the label inside the triangle,
        // whose long edge passes through the center.
        int textYOffset = size / 4;
        float y = isLeftTop ? -textYOffset : textYOffset;
        float baseY = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2 + y;
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(allCaps ? text.toUpperCase() : text,
                    (size - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft(),
                    baseY,
                    textPaint);
        }

        canvas.restore();
    }

    /***
     * 测量
     */

    private int measureCorner(int measureSpec) {
        int size;
        int mode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);
        // Only non-exact specs are derived from the text: padding plus text width, times the
        // square root of two because the text runs diagonally. For example, text 40px wide with no
        // padding gives 56.5, which the int compound assignment truncates to 56. An AT_MOST limit
        // then caps it, and the result is raised to at least cornerSize.
        if (mode != MeasureSpec.EXACTLY) {
            int expect = getPaddingLeft() + getPaddingRight();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            float textWidth = 0;
            if (!TextUtils.isEmpty(text)) {
               textWidth =  textPaint.measureText((allCaps ? text.toUpperCase() : text) + "");
            }
            expect += textWidth;
            expect *= Math.sqrt(2);
            if (mode == MeasureSpec.AT_MOST) {
                expect = Math.min(expect, measureSize);
            }

            size = Math.max((int) cornerSize, expect);
        } else {
            size = measureSize;
        }
        return size;
    }


    /***
     * 读取属性
     */

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index into AppStyleables.CornerVew, so these indices must match
        // that array's order; isSmall is read before cornerSize because it picks the default size.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.CornerVew);
        text = ta.getString(5);
        textColor = ta.getColor(8, Color.parseColor("#ffffff"));
        textSize = ta.getDimension(9, spToPx(11f));
        textBold = ta.getBoolean(7, true);
        allCaps = ta.getBoolean(6, true);
        isSmall = ta.getBoolean(1, false);
        cornerColor = ta.getColor(0, Color.parseColor("#FF4081"));
        cornerSize = ta.getDimension(3, dpToPx(isSmall ? 35 : 50));
        padding = ta.getDimension(4, dpToPx(3.5f));
        gravity = ta.getInt(2, Gravity.TOP | Gravity.LEFT);
        ta.recycle();
    }


    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Height serves as the side for both axes because onMeasure makes the view square.
        int size = getHeight();

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(textBold);
        cornerPaint.setColor(cornerColor);

        float textHeight = textPaint.descent() - textPaint.ascent();

        if (isSmall) {
            if (gravity == (Gravity.TOP | Gravity.LEFT)) {

                // A right triangle whose two legs of length size meet at the chosen corner, so its
                // long edge is the diagonal through the center; the label's rotation of -45 or 45
                // degrees runs the text along that edge.
                cornerPath.reset();
                cornerPath.moveTo(0, 0);
                cornerPath.lineTo(0, size);
                cornerPath.lineTo(size, 0);
                cornerPath.close();
                canvas.drawPath(cornerPath, cornerPaint);
                drawRotatedLabel(size, -45, canvas, true);

            } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {

                cornerPath.reset();
                cornerPath.moveTo(size, 0);
                cornerPath.lineTo(0, 0);
                cornerPath.lineTo(size, size);
                cornerPath.close();
                canvas.drawPath(cornerPath, cornerPaint);
                drawRotatedLabel(size, 45, canvas, true);

            } else if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {

                cornerPath.reset();
                cornerPath.moveTo(0, size);
                cornerPath.lineTo(0, 0);
                cornerPath.lineTo(size, size);
                cornerPath.close();
                canvas.drawPath(cornerPath, cornerPaint);
                drawRotatedLabel(size, 45, canvas, false);

            } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {

                cornerPath.reset();
                cornerPath.moveTo(size, size);
                cornerPath.lineTo(0, size);
                cornerPath.lineTo(size, 0);
                cornerPath.close();
                canvas.drawPath(cornerPath, cornerPaint);
               drawRotatedLabel(size, -45, canvas, false);

            }

        } else {
            // Band thickness measured along the view edges is the perpendicular width times the
            // square root of two. With padding 7 and textHeight 20 this is 34 * 1.414, about 48px,
            // so the top-left band runs from the main diagonal to points 48px nearer the corner on
            // both edges.
            double edgeHeight = (2 * padding + textHeight) * Math.sqrt(2);

            if (gravity == (Gravity.TOP | Gravity.LEFT)) {

                cornerPath.reset();
                cornerPath.moveTo(0, (float) (size - edgeHeight));
                cornerPath.lineTo(0, size);
                cornerPath.lineTo(size, 0);
                cornerPath.lineTo((float) (size - edgeHeight), 0);
                cornerPath.close();
                canvas.drawPath(cornerPath, cornerPaint);
                drawRotatedText(size, -45, canvas, textHeight, true);

            } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {

                cornerPath.reset();
                cornerPath.moveTo(0, 0);
                cornerPath.lineTo((float) edgeHeight, 0);
                cornerPath.lineTo(size, (float) (size - edgeHeight));
                cornerPath.lineTo(size, size);
                cornerPath.close();
                canvas.drawPath(cornerPath, cornerPaint);
                drawRotatedText(size, 45, canvas, textHeight, true);

            } else if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {

                cornerPath.reset();
                cornerPath.moveTo(0, 0);
                cornerPath.lineTo(0, (float) edgeHeight);
                cornerPath.lineTo((float) (size - edgeHeight), size);
                cornerPath.lineTo(size, size);
                cornerPath.close();
                canvas.drawPath(cornerPath, cornerPaint);
                drawRotatedText(size, 45, canvas, textHeight, false);

            } else if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {

                cornerPath.reset();
                cornerPath.moveTo(0, size);
                cornerPath.lineTo((float) edgeHeight, size);
                cornerPath.lineTo(size, (float) edgeHeight);
                cornerPath.lineTo(size, 0);
                cornerPath.close();
                canvas.drawPath(cornerPath, cornerPaint);
                drawRotatedText(size, -45, canvas, textHeight, false);

            }

        }
    }

    /**
     * Only the width spec is measured, and its result is used for both sides, so the height spec
     * is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureCorner(widthMeasureSpec);
        setMeasuredDimension(w, w);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 35dp at density 1.5 gives 52.5 +
     * 0.5, which becomes 53px.
     */
    protected int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding as dpToPx, but scaledDensity makes the default text size follow the user's
     * font scale.
     */
    protected int spToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }


}
