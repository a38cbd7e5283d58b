/*
 * Shows a mirror on a TextureView and forwards touches. The second constructor reports the
 * surface's availability and size to a YuvRenderer.SurfaceListener, and updateFrame paints frames
 * straight onto the canvas. setVideoSize, setScaleMode, zoomBy and rotate each rebuild one
 * transform matrix for the texture from the picture size, view size, scale mode, rotation and
 * zoom. resetRenderer clears the frame size, rotation and zoom without rebuilding the matrix.
 * Gesture detection runs through an inner listener that records whether a drag happened, so a lift
 * after a drag is reported as onScrollUp.
 */
package com.pelnemex.decoder.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

import java.nio.ByteBuffer;

/**
 * The view a mirror is drawn on. With a hardware decoder the decoder renders into its surface
 * texture; with the soft decoder (second constructor) the decoded YUV frames are drawn here, as
 * grey scale from the Y plane. The picture is placed by the scale mode (0 whole picture with its
 * aspect, 1 stretched over the view, 2 view covered with its aspect), then rotated and zoomed.
 * Touches are reported to the gesture listener.
 */
public class WxCastRenderView extends TextureView {

    /**
     * Touch gestures on the view; noScroll tells whether the gesture came without a drag.
     */
    public interface GestureListener {
        /**
         * noScroll is passed as true unless a drag has happened since the last lift.
         */
        boolean onSingleTapConfirmed(MotionEvent e, boolean noScroll);

        boolean onDoubleTap(MotionEvent e);

        boolean onScroll(MotionEvent e, boolean noScroll);

        boolean onWheel(MotionEvent e, boolean noScroll);

        boolean onScrollUp(MotionEvent e, boolean noScroll);

        void onLongPress(MotionEvent e);
    }

    private int frameWidth;
    private int frameHeight;
    private int videoWidth;
    private int videoHeight;
    /**
     * Any value other than 1 or 2 is handled like 0 by applyTransform, because only 1 and 2 are
     * tested there.
     */
    private int scaleMode;
    /**
     * Degrees, always 0, 90, 180 or 270, since only rotate and resetRenderer set it.
     */
    private int rotation;
    /**
     * Extra zoom applied after the rotation, about the view centre; setScaleMode and resetRenderer
     * set it back to 1.
     */
    private float zoomX = 1f;
    private float zoomY = 1f;
    /**
     * Set by a drag and cleared when the finger lifts; onTouchEvent uses it to decide whether to
     * report onScrollUp.
     */
    private boolean scrolled;
    private GestureListener gestureListener;
    private final GestureDetector gestureDetector;

    public WxCastRenderView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new Gestures());
    }

    public WxCastRenderView(Context context, boolean softRender, YuvRenderer.SurfaceListener listener) {
        this(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (listener != null) {
                    // Null is passed in place of the listener's other arguments; only the width
                    // and height carry information.
                    listener.onSurfaceCreate(null, null);
                    listener.onSurfaceChanged(null, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (listener != null) {
                    listener.onSurfaceChanged(null, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void setOnGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    /**
     * Synchronized with updateFrame, so a frame is never checked against a width from one call and
     * a height from another.
     */
    public synchronized void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * Draws one I420 frame of the frame size.
     */
    public synchronized void updateFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        if (frameWidth <= 0 || frameHeight <= 0 || y == null || y.remaining() < frameWidth * frameHeight) {
            return;
        }
        // A new pixel array is built for each frame; the Y plane is read with absolute gets from
        // position(), so the buffer's position does not move.
        int[] pixels = new int[frameWidth * frameHeight];
        int base = y.position();
        for (int i = 0; i < pixels.length; i++) {
            int l = y.get(base + i) & 0xFF;
            // The luma byte goes into red, green and blue with full alpha; for example, 0x80 gives
            // 0xFF808080.
            pixels[i] = 0xFF000000 | (l << 16) | (l << 8) | l;
        }
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(pixels, frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            // A null source rectangle takes the whole bitmap, which is stretched to the canvas
            // size whatever its aspect.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        } finally {
            // The canvas is posted in finally, so it is unlocked even if bitmap creation throws.
            unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Size of the picture and of the area it is shown in.
     */
    public void setVideoSize(int mediaWidth, int mediaHeight, int viewWidth, int viewHeight) {
        videoWidth = mediaWidth;
        videoHeight = mediaHeight;
        // The view size passed here can differ from getWidth and getHeight, which the other
        // setters use.
        applyTransform(viewWidth, viewHeight);
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
        zoomX = 1f;
        zoomY = 1f;
        applyTransform(getWidth(), getHeight());
    }

    public void zoomBy(float x, float y) {
        zoomX *= x;
        zoomY *= y;
        applyTransform(getWidth(), getHeight());
    }

    /**
     * Turns the picture a quarter turn clockwise.
     */
    public void rotate() {
        // Wraps around, so 270 + 90 gives 0.
        rotation = (rotation + 90) % 360;
        applyTransform(getWidth(), getHeight());
    }

    public void resetRenderer() {
        synchronized (this) {
            frameWidth = 0;
            frameHeight = 0;
        }
        // applyTransform is not called here, so the old matrix stays until the next setter runs.
        rotation = 0;
        zoomX = 1f;
        zoomY = 1f;
    }

    private void applyTransform(int viewWidth, int viewHeight) {
        // Until the picture and view sizes are both known, calls leave the current matrix in
        // place.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // At 90 or 270 degrees, the picture's width and height swap before it is fitted.
        boolean turned = rotation % 180 != 0;
        float pictureWidth = turned ? videoHeight : videoWidth;
        float pictureHeight = turned ? videoWidth : videoHeight;
        float sx = viewWidth / pictureWidth;
        float sy = viewHeight / pictureHeight;
        float shownWidth;
        float shownHeight;
        if (scaleMode == 1) {
            shownWidth = viewWidth;
            shownHeight = viewHeight;
        } else {
            // Example: a 1920×1080 video in a 1000×1000 view with no rotation gives sx 0.52 and sy
            // 0.93. Mode 0 takes 0.52 and shows 1000×562.5; mode 2 takes 0.93 and shows
            // 1777.8×1000.
            float s = scaleMode == 2 ? Math.max(sx, sy) : Math.min(sx, sy);
            shownWidth = pictureWidth * s;
            shownHeight = pictureHeight * s;
        }
        // The texture is stretched over the view by default: scale it to the shown size (in the
        // picture's own orientation), turn it and centre it.
        Matrix matrix = new Matrix();
        float cx = viewWidth / 2f;
        float cy = viewHeight / 2f;
        if (turned) {
            // Before the turn, the texture's x axis gets the shown height and its y axis the shown
            // width. After the 90-degree rotation it then spans shownWidth across and shownHeight
            // down.
            matrix.setScale(shownHeight / viewWidth, shownWidth / viewHeight, cx, cy);
        } else {
            matrix.setScale(shownWidth / viewWidth, shownHeight / viewHeight, cx, cy);
        }
        matrix.postRotate(rotation, cx, cy);
        // Zoom is applied last, in view axes, so the rotation does not turn it.
        matrix.postScale(zoomX, zoomY, cx, cy);
        setTransform(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so onScroll has already set scrolled when the lift
        // check below runs.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && scrolled) {
            scrolled = false;
            if (gestureListener != null) {
                gestureListener.onScrollUp(event, false);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Mouse wheel and other ACTION_SCROLL events go to onWheel with noScroll true.
        if (event.getActionMasked() == MotionEvent.ACTION_SCROLL && gestureListener != null) {
            return gestureListener.onWheel(event, true);
        }
        return super.onGenericMotionEvent(event);
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming ACTION_DOWN is what lets the detector receive the rest of the gesture and
            // recognise taps, scrolls and long presses.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return gestureListener != null && gestureListener.onSingleTapConfirmed(e, !scrolled);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return gestureListener != null && gestureListener.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrolled = true;
            // Only the current event is forwarded; the first event and the scroll distances are
            // dropped.
            return gestureListener != null && gestureListener.onScroll(e2, false);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (gestureListener != null) {
                gestureListener.onLongPress(e);
            }
        }
    }
}
