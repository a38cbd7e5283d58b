/*
 * Image view that pans, pinch-zooms, rotates in quarter turns and double-tap zooms its drawable by
 * editing drawMatrix and applying it through the MATRIX scale type. Setting an image or the first
 * layout fits the image; later size changes keep the zoom but clamp and recenter. Each gesture
 * starts from savedMatrix, copied at the first touch or second finger, so every move rebuilds
 * drawMatrix from it rather than stacking changes. clampScale, getMaxScale and centerImage keep
 * the scale between the fit size and a cap and keep the image centred or filling the view, reading
 * the view size and the display size that a quarter turn swaps.
 */
package com.pelnemex.dlnasdk.dmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SuperImageView extends AppCompatImageView {

    /**
     * drawMatrix is the matrix shown; savedMatrix holds the matrix at gesture start and is the
     * base that every move rebuilds from.
     */
    Matrix drawMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    /**
     * Current gesture: DRAG after the first finger, TWO_TOUCH_POINTS after a second finger until a
     * move decides ZOOM or SWIPE (rotation), and IDLE after any finger lifts.
     */
    int touchMode = 0;
    static final int IDLE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int SWIPE = 3;
    static final int TWO_TOUCH_POINTS = 4;

    /**
     * THRESHOLD is the minimum finger spacing in pixels for two-finger gestures; TAP_THRESHOLD is
     * both the largest movement for a tap and the largest gap between the two taps of a double
     * tap.
     */
    static final float THRESHOLD = 10f;
    static final float TAP_THRESHOLD = 50f;

    PointF startPoint = new PointF();
    PointF lastPoint = new PointF();
    PointF midPoint = new PointF();

    /**
     * displayWidth and displayHeight start at the intrinsic size but swap on each odd quarter
     * turn, so the fit scale uses the rotated bounds; the intrinsic sizes stay fixed for mapping
     * the drawable rectangle.
     */
    float viewWidth, viewHeight;
    float displayWidth, displayHeight;
    float intrinsicWidth, intrinsicHeight;

    PointF lastTapPoint = new PointF();
    long lastTapTime = 0;
    static final long DOUBLE_TAP_TIMEOUT = 500;
    /**
     * Rotation in radians, in [0, 2π), set on each SWIPE move and snapped to a quarter turn on
     * release.
     */
    double rotationAngle = 0.0;
    /**
     * Finger spacing when the second finger went down; the pinch scale is the current spacing
     * divided by this.
     */
    float oldDistance = 1.0f;

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScaleType();
    }

    public SuperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupScaleType();
    }

    /**
     * Sets the MATRIX scale type.
     */
    private void setupScaleType() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each image change re-reads the drawable size and refits.
        initBaseSize();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initBaseSize();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBaseSize();
    }

    private void initBaseSize() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            displayWidth = drawable.getIntrinsicWidth();
            displayHeight = drawable.getIntrinsicHeight();
            intrinsicWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = drawable.getIntrinsicHeight();
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // An oldw of 0 marks the first layout, which gets a full fit; later resizes keep the
        // user's zoom and only clamp and recenter it.
        if (oldw == 0) {
            fitImage();
        } else {
            clampScale();
            centerImage();
            setImageMatrix(drawMatrix);
        }
    }

    /**
     * Transforms the image to best fit the view.
     */
    private void fitImage() {
        // Without a laid-out view or a sized drawable the fit is skipped; onSizeChanged or the
        // next image change calls it again.
        if (viewWidth <= 0 || viewHeight <= 0 || intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return;
        }

        touchMode = IDLE;
        // A zero scale makes clampScale take its else branch and set the fit scale: a 1080x1920
        // view and a 2000x1000 image give min(0.54, 1.92) = 0.54, then centerImage adds the
        // offset.
        drawMatrix.setScale(0, 0);

        clampScale();
        centerImage();
        setImageMatrix(drawMatrix);
    }

    /**
     * Clamp the scale factor.
     */
    private void clampScale() {
        float[] entries = new float[9];
        drawMatrix.getValues(entries);

        // Adding the absolute scale and skew entries reads the scale whether or not the matrix
        // holds a quarter turn, since one of the two is zero then.
        float scale = Math.abs(entries[Matrix.MSCALE_X]) + Math.abs(entries[Matrix.MSKEW_X]);
        float minimumScale = Math.min(viewWidth / displayWidth, viewHeight / displayHeight);

        // Make sure the image isn't too small to see.
        if (scale < minimumScale) {
            // Multiplying all four entries by the same ratio enlarges the image to the fit size
            // while keeping any rotation.
            if (scale > 0) {
                double scalePercentage = minimumScale / scale;
                entries[Matrix.MSCALE_X] *= scalePercentage;
                entries[Matrix.MSKEW_X] *= scalePercentage;
                entries[Matrix.MSKEW_Y] *= scalePercentage;
                entries[Matrix.MSCALE_Y] *= scalePercentage;

                drawMatrix.setValues(entries);
            } else {
                drawMatrix.setScale(minimumScale, minimumScale);
            }
        }
    }

    /**
     * Returns the maximum scale factor.
     */
    private float getMaxScale() {
        float[] entries = new float[9];
        drawMatrix.getValues(entries);

        float scale = Math.abs(entries[Matrix.MSCALE_X]) + Math.abs(entries[Matrix.MSKEW_X]);
        // Returns a factor relative to the current scale that caps the result at the larger of the
        // fit scale and 2: at scale 0.54 with fit 0.54, the cap factor is 2 / 0.54 ≈ 3.7.
        return Math.max(Math.min(viewWidth / displayWidth, viewHeight / displayHeight), 2f) / scale;
    }

    /**
     * Centers the image in the view.
     */
    private void centerImage() {
        RectF rect = new RectF(0, 0, intrinsicWidth, intrinsicHeight);
        drawMatrix.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        // Per axis, a smaller image is centred and a larger one is shifted only to close a gap at
        // an edge: width 540 in a 1080 view with left 100 gives deltaX = 270 - 100 = 170.
        if (width < viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }

        if (height < viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        drawMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stores the matrix and start point so each drag move rebuilds from them.
                savedMatrix.set(drawMatrix);
                startPoint.set(event.getX(), event.getY());
                lastPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger (index 1) starts a two-finger gesture; later fingers are
                // ignored.
                if (event.getActionIndex() > 1) {
                    break;
                }

                oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));

                // Fingers closer than THRESHOLD leave the gesture in DRAG, so the pinch ratio
                // never divides by a spacing of 10 px or less.
                if (oldDistance > THRESHOLD) {
                    savedMatrix.set(drawMatrix);

                    // startPoint and lastPoint are the two fingers' positions, and midPoint is the
                    // pivot for later scaling and rotating.
                    startPoint.set(event.getX(0), event.getY(0));
                    lastPoint.set(event.getX(1), event.getY(1));
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);

                    touchMode = TWO_TOUCH_POINTS;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // A drag that moved less than TAP_THRESHOLD counts as a tap, and a second tap
                // within 500 ms and 50 px of the previous one toggles the zoom at that point; a
                // cancel never counts as a tap.
                if (touchMode == DRAG && (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_CANCEL) {
                    float moveDistance = distance(startPoint.x, startPoint.y, lastPoint.x, lastPoint.y);
                    if (moveDistance < TAP_THRESHOLD) {
                        long currentTapTime = System.currentTimeMillis();
                        if (currentTapTime - lastTapTime < DOUBLE_TAP_TIMEOUT) {
                            if (distance(startPoint.x, startPoint.y, lastTapPoint.x, lastTapPoint.y) < TAP_THRESHOLD) {
                                zoomAt(startPoint.x, startPoint.y);
                                // A handled double tap must not start another one.
                                currentTapTime = 0;
                            }
                        }

                        lastTapPoint.set(startPoint);
                        lastTapTime = currentTapTime;
                    }
                } else if (touchMode == SWIPE) {
                    // Snaps to the nearest quarter turn: 100° is 1.745 rad, (1.745 + 0.785) /
                    // 1.571 = 1.61, floored to 1, so 90°. Angles of 315° and above give 4, which
                    // folds back to 0.
                    int rotateFactor = (int) Math.floor((rotationAngle + Math.PI / 4.0) / (Math.PI / 2.0));
                    if (rotateFactor == 4) {
                        rotateFactor = 0;
                    }

                    drawMatrix.set(savedMatrix);
                    drawMatrix.postRotate(rotateFactor * 90, midPoint.x, midPoint.y);

                    // After 90° or 270° the image's width and height trade places, so the display
                    // size swaps before the fit scale is checked.
                    if (rotateFactor == 1 || rotateFactor == 3) {
                        float temp = displayWidth;
                        displayWidth = displayHeight;
                        displayHeight = temp;

                        clampScale();
                    }

                    centerImage();
                    setImageMatrix(drawMatrix);
                }

                // Any lifted finger ends the gesture, so moves do nothing until a new finger goes
                // down.
                touchMode = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TWO_TOUCH_POINTS) {
                    // currentPoint is finger 1's position relative to finger 0, placed back at
                    // startPoint, so movement shared by both fingers cancels out.
                    PointF currentPoint = new PointF(event.getX(1) - event.getX(0) + startPoint.x,
                            event.getY(1) - event.getY(0) + startPoint.y);

                    // a is how far finger 1 moved relative to finger 0, b is the current spacing
                    // and c is the starting spacing.
                    double a = distance(lastPoint.x, lastPoint.y, currentPoint.x, currentPoint.y);
                    double b = distance(startPoint.x, startPoint.y, currentPoint.x, currentPoint.y);
                    double c = distance(startPoint.x, startPoint.y, lastPoint.x, lastPoint.y);

                    // Once the relative movement reaches 10 px, the angle at lastPoint (law of
                    // cosines) classifies it: between 45° and 135°, motion across the line between
                    // the fingers is a rotation (SWIPE); otherwise, motion along it is a pinch
                    // (ZOOM).
                    if (a >= 10) {
                        double cosb = (a * a + c * c - b * b) / (2 * a * c);
                        double angleB = Math.acos(cosb);
                        double PID4 = Math.PI / 4;

                        if (angleB > PID4 && angleB < 3 * PID4) {
                            touchMode = SWIPE;
                            rotationAngle = 0.0;
                        } else {
                            touchMode = ZOOM;
                        }
                    }
                }

                // A drag rebuilds from savedMatrix with the total offset since touch-down, and
                // centerImage keeps it from opening gaps at the edges.
                if (touchMode == DRAG) {
                    drawMatrix.set(savedMatrix);
                    lastPoint.set(event.getX(), event.getY());
                    drawMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    centerImage();
                    setImageMatrix(drawMatrix);
                } else if (touchMode == ZOOM) {
                    float newDist = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    if (newDist > THRESHOLD) {
                        drawMatrix.set(savedMatrix);
                        // Fingers moving from 200 to 300 px apart give 1.5, limited by getMaxScale
                        // and applied about midPoint.
                        float scale = Math.min(newDist / oldDistance, getMaxScale());
                        drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        clampScale();
                        centerImage();
                        setImageMatrix(drawMatrix);
                    }
                } else if (touchMode == SWIPE) {
                    PointF currentPoint = new PointF(event.getX(1) - event.getX(0) + startPoint.x,
                            event.getY(1) - event.getY(0) + startPoint.y);

                    double a = distance(lastPoint.x, lastPoint.y, currentPoint.x, currentPoint.y);
                    double b = distance(startPoint.x, startPoint.y, currentPoint.x, currentPoint.y);
                    double c = distance(startPoint.x, startPoint.y, lastPoint.x, lastPoint.y);

                    if (b > 10) {
                        // Angle at startPoint between the starting and current finger vectors;
                        // cosa is clamped to [-1, 1] because rounding can push it outside the
                        // domain of acos.
                        double cosa = (b * b + c * c - a * a) / (2 * b * c);
                        double angleA = Math.acos(Math.max(-1.0, Math.min(1.0, cosa)));

                        // Sign tells on which side of the start->last line the current point lies.
                        double lineA = lastPoint.y - startPoint.y;
                        double lineB = startPoint.x - lastPoint.x;
                        double lineC = lastPoint.x * startPoint.y - startPoint.x * lastPoint.y;
                        double vectorProduct = lineA * currentPoint.x + lineB * currentPoint.y + lineC;

                        // The side of the line picks the direction, giving an angle in [0, 2π) for
                        // the snap on release.
                        rotationAngle = vectorProduct > 0 ? 2 * Math.PI - angleA : angleA;

                        drawMatrix.set(savedMatrix);
                        // Rotation follows the fingers freely here; clamping and centering wait
                        // for the snap on release.
                        drawMatrix.postRotate((float) (rotationAngle * 180 / Math.PI), midPoint.x, midPoint.y);
                        setImageMatrix(drawMatrix);
                    }
                }
                break;
        }

        // Consuming every event keeps the following moves and releases coming to this view.
        return true;
    }

    /**
     * Calculate distance from two points.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Zooms the image to a particular point.
     */
    private void zoomAt(float x, float y) {
        float[] entries = new float[9];
        drawMatrix.getValues(entries);

        // Toggles between fit and zoomed: within 0.01 of the fit scale it zooms to max(fit, 2)
        // about the tap (factor 2 / 0.54 ≈ 3.7); otherwise it returns to the fit scale (factor
        // 0.54 / 2 = 0.27).
        float scale = Math.abs(entries[Matrix.MSCALE_X]) + Math.abs(entries[Matrix.MSKEW_X]);
        float minimumScale = Math.min(viewWidth / displayWidth, viewHeight / displayHeight);

        if (scale <= minimumScale + 0.01) {
            float maxScale = Math.max(minimumScale, 2.0f);
            maxScale /= scale;

            drawMatrix.postScale(maxScale, maxScale, x, y);
            centerImage();
        } else {
            scale = minimumScale / scale;

            drawMatrix.postScale(scale, scale, x, y);
            centerImage();
        }

        setImageMatrix(drawMatrix);
    }
}
