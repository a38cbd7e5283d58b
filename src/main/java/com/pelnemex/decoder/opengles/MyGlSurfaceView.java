/*
 * Converts I420 frames to ARGB on the calling thread and paints them on the TextureView's canvas,
 * scaled over the whole view. setFrameSize gives the plane layout; a changed size drops the pixel
 * array and bitmap, and drawFrame makes them again at the next frame. refresh repaints the kept
 * bitmap. frameCount counts converted frames and is volatile, so it can be polled from other
 * threads.
 */
package com.pelnemex.decoder.opengles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.TextureView;

import java.nio.ByteBuffer;

/**
 * Picture view of a soft-decoded stream: each I420 frame that drawFrame gets (from
 * H264Decoder.Draw) is turned into RGB and drawn over the whole view.
 */
public class MyGlSurfaceView extends TextureView {
    private int frameWidth;
    private int frameHeight;
    private int[] argb;
    private Bitmap frame;
    private volatile long frameCount;

    public MyGlSurfaceView(Context context) {
        super(context);
    }

    public synchronized void setFrameSize(int width, int height) {
        if (width == frameWidth && height == frameHeight) {
            return;
        }
        frameWidth = width;
        frameHeight = height;
        argb = null;
        frame = null;
    }

    public synchronized void drawFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        int w = frameWidth;
        int h = frameHeight;
        // Frames that arrive before a size is set, or whose Y plane is smaller than width × height
        // bytes, are dropped.
        if (w <= 0 || h <= 0 || y.capacity() < w * h) {
            return;
        }
        if (frame == null) {
            argb = new int[w * h];
            frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Chroma planes are half the width, rounded up, with one sample per 2×2 block. At w = 5,
        // cw = 3, and pixel row 3, column 4 reads chroma index 1·3 + 2 = 5.
        int cw = (w + 1) / 2;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int yy = (y.get(row * w + col) & 0xff) - 16;
                int ci = (row / 2) * cw + col / 2;
                int uu = (u.get(ci) & 0xff) - 128;
                int vv = (v.get(ci) & 0xff) - 128;
                // BT.601 limited-range YUV to RGB in fixed point, with coefficients ×256 and +128
                // for rounding. Y 235 with U and V at 128 gives (298·219 + 128) >> 8 = 255, which
                // is white.
                int r = clamp((298 * yy + 409 * vv + 128) >> 8);
                int g = clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8);
                int b = clamp((298 * yy + 516 * uu + 128) >> 8);
                argb[row * w + col] = Color.rgb(r, g, b);
            }
        }
        frame.setPixels(argb, 0, w, 0, 0, w, h);
        frameCount++;
        render();
    }

    /**
     * Draws the last frame again, e.g. after the view was resized.
     */
    public synchronized void refresh() {
        render();
    }

    public long getFrameCount() {
        return frameCount;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    private void render() {
        // isAvailable is false until the surface texture exists, and lockCanvas can still return
        // null after that.
        if (frame == null || !isAvailable()) {
            return;
        }
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        unlockCanvasAndPost(canvas);
    }
}
