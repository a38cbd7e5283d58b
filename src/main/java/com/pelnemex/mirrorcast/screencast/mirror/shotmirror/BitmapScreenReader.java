/*
 * Mirrors a MediaProjection's screen into an ImageReader on this thread's own looper, and turns
 * each frame into a JPEG broadcast through MirrorSocketServlet. run() creates the looper and
 * handler, then changeVirtualDisplay builds the reader and virtual display sized for the current
 * rotation. Frame callbacks, resize requests and teardown all run on that handler, so the reader,
 * display and surface fields are changed on one thread. screenshot() builds a separate one-shot
 * display and reader and hands their first frame to a listener. quit() only sets a flag that makes
 * frame callbacks return early, while release() also posts the teardown and ends the looper.
 */
package com.pelnemex.mirrorcast.screencast.mirror.shotmirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mirrorcast.MirrorCastApplication;
import com.pelnemex.mirrorcast.screencast.servlet.MirrorSocketServlet;
import com.pelnemex.mirrorcast.util.ExceptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("NewApi")
public class BitmapScreenReader extends Thread {
    private static final String TAG = "BitmapScreenReader";
    private Handler mHandler;
    private MediaProjection mMediaProjection;
    private ImageReader mImageReader;
    private VirtualDisplay mVirtualDisplay;
    private int mInitWidth;
    private int mInitHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mDpi;

    /**
     * Checked at the top of both image listeners; once set, every arriving frame is ignored.
     */
    private AtomicBoolean mQuit = new AtomicBoolean(false);

    private Surface mSurface;

    /**
     * Time of the last frame accepted for broadcast, compared by checkFrameMinInterval.
     */
    private long lastFrameTime;

    /**
     * When true and mInitWidth is above 320, frames arriving within 50 ms of the previous accepted
     * one are skipped.
     */
    private boolean bLossFrame = false;
    private long lastTime = System.currentTimeMillis();

    /**
     * Read by screenshot() as the rotation-0 size and swapped for 90 and 270; they start at 0.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    private WindowManager mWindowManager;
    /**
     * Last rotation the display was built for, compared with the live rotation after each
     * broadcast frame.
     */
    private int mCurrentRotation;

    //rotation: Surface.ROTATION_0->0, Surface.ROTATION_90->1, Surface.ROTATION_180->2, Surface.ROTATION_270->3
    public BitmapScreenReader(MediaProjection mediaProjection, int width, int height, int dpi) {
        super("BitmapScreenReader");

        mMediaProjection = mediaProjection;
        mInitWidth = width;
        mInitHeight = height;
        mSurfaceWidth = mInitWidth;
        mSurfaceHeight = mInitHeight;
        mDpi = dpi;

        // Used only to read the default display's current rotation.
        mWindowManager = (WindowManager) MirrorCastApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
    }


    /**
     * Records the new base size, then after 500 ms rebuilds the reader and display on the reader
     * thread for the current rotation. Nothing happens if the thread has not started or run() has
     * not yet created the handler. Example: 1280x720 at rotation 90 gives a 720x1280 surface.
     */
    public void changeSurfaceWH(final int width, final int height){
        if(isAlive() && mHandler!=null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "changeSurfaceWH:" + width + "x" + height);
                    mInitWidth = width;
                    mInitHeight = height;

                    if (null == mWindowManager)
                        return;

                    mCurrentRotation = mWindowManager.getDefaultDisplay().getRotation();
                    changeVirtualDisplay(mCurrentRotation);
                }
            }, 500);
        }
    }

    public void setLossFrame(boolean lossFrame) {
        bLossFrame = lossFrame;
    }

    public void screenshot(final BitmapScreenReaderManager.IScreenShotResult listener) {

        // The listener still gets a result, null, so callers are not left waiting.
        if (!isAlive() || mHandler == null || mMediaProjection == null) {
            if (listener != null) {
                listener.onResult(null);
            }
            return;
        }

        final ScreenShotParam param = new ScreenShotParam();
        // Example: screenWidth 1080, screenHeight 1920, rotation 90 and mZoom 1 give a 1920x1080
        // capture.
        if (mCurrentRotation == Surface.ROTATION_0 || mCurrentRotation == Surface.ROTATION_180) {
            param.mWidth = screenWidth / param.mZoom;
            param.mHeight = screenHeight / param.mZoom;
        } else {
            param.mWidth = screenHeight / param.mZoom;
            param.mHeight = screenWidth / param.mZoom;
        }

        VirtualDisplay tempVD = null;
        ImageReader tempIR = null;

        try {
            Logger.d(TAG, "screenshot\uff1astart");

            // The display is created with no surface; the reader's surface is attached only after
            // the listener is registered, so a frame cannot arrive before it is handled.
            tempVD = mMediaProjection.createVirtualDisplay(TAG + "-ScreenShot",
                    param.mWidth, param.mHeight, mDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    null, null, null);

            tempIR = ImageReader.newInstance(param.mWidth, param.mHeight, PixelFormat.RGBA_8888, 2);

            final VirtualDisplay virDisplay = tempVD;
            final ImageReader imgReader = tempIR;

            tempIR.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {

                    if (mQuit.get()) {
                        return;
                    }

                    Log.d(TAG, "screenshot onImageAvailable");
                    param.mBitmap = getBitmap(reader, param.mWidth, param.mHeight, Bitmap.Config.ARGB_8888);

                    // The one-shot reader and display are freed after the first frame, so each
                    // call delivers at most one bitmap, which is null if getBitmap failed.
                    imgReader.close();
                    virDisplay.release();

                    Log.d(TAG, "screenshot bitmap:" + param.mBitmap);

                    if (listener != null) {
                        listener.onResult(param.mBitmap);
                    }
                }
            }, mHandler);

            tempVD.setSurface(tempIR.getSurface());
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e(ex, "screenshot Exception:");

            if (tempIR != null) {
                tempIR.close();
            }
            if (tempVD != null) {
                tempVD.release();
            }

            // On a setup failure the listener is still called, with whatever param.mBitmap holds.
            if (listener != null) {
                listener.onResult(param.mBitmap);
            }
        }
    }


    /**
     * Does not stop the looper or free anything; release() does that.
     */
    public final void quit() {
        mQuit.set(true);
    }



    @Override
    public void run() {
        // The looper must exist before the handler is made. Until mHandler is set,
        // changeSurfaceWH, screenshot and release do nothing.
        Looper.prepare();
        mHandler = new Handler(Looper.myLooper());

        mCurrentRotation = mWindowManager.getDefaultDisplay().getRotation();

        changeVirtualDisplay(mCurrentRotation);

        // The rotation message is sent from another thread so the socket send does not hold up
        // Looper.loop().
        new Thread(new Runnable() {
            @Override
            public void run() {
                MirrorSocketServlet.sendMessage("cmd-Rotation-Resp:" + mCurrentRotation);
            }
        }).start();

        Looper.loop();
    }



    /**
     * The parameter shadows the field, which callers update themselves. The order matters: the
     * surface size first, then the reader (which sets mSurface), then the display that renders
     * into mSurface. Exceptions are logged and swallowed.
     */
    public void changeVirtualDisplay(int mCurrentRotation) {

        try {
            setSurfaceWH(mCurrentRotation);
            prepareReader();

            createVirtualDisplay(mCurrentRotation);
        } catch (Exception e) {
            Logger.d(TAG, "changeVirtualDisplay exception:" + ExceptionUtil.getErrorStackMsg(e));
        }
    }

    /**
     * Rotations 90 and 270 swap width and height.
     */
    private void setSurfaceWH(int rotation){

        if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180){
            mSurfaceWidth = mInitWidth;
            mSurfaceHeight = mInitHeight;
        }else{
            mSurfaceWidth = mInitHeight;
            mSurfaceHeight = mInitWidth;
        }
    }

    /**
     * The old display is released first. If creation fails, mVirtualDisplay stays null and no
     * frames arrive until the next rebuild.
     */
    private void createVirtualDisplay(int mCurrentRotation) {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }

        try {

            mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display",
                    mSurfaceWidth, mSurfaceHeight, mDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mSurface, null, null);
            Logger.d(TAG, "created virtual display: " + mVirtualDisplay);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, "createVirtualDisplay Exception:");
            mVirtualDisplay = null;
        }
    }


    /**
     * Shared between screenshot() and its image callback. mZoom divides the screen size.
     */
    public class ScreenShotParam {
        public int mWidth;
        public int mHeight;
        public int mZoom = 1;
        public Bitmap mBitmap;
    }


    /**
     * Copies plane 0 into a bitmap wide enough to include the row padding, then crops it to width.
     * Example: width 720, pixelStride 4, rowStride 3072 gives rowPadding 192 bytes, or 48 extra
     * pixels, so the bitmap is 768 wide before the crop. Returns null when no image, planes or
     * buffer is available, and closes the image on each path after it is acquired.
     */
    private Bitmap getBitmap(ImageReader imgReader, int width, int height, Bitmap.Config config) {

        Image image;

        try {
            // Older queued images are discarded, so only the newest frame is used.
            image = imgReader.acquireLatestImage();
        } catch (Exception ex) {
            Logger.e(ex, "getBitmap Exception:");
            return null;
        }

        if (image == null) {
            Log.d(TAG, "image is null");
            return null;
        }

        Image.Plane[] planes = null;

        try {
            planes = image.getPlanes();
        } catch (Exception ex) {
            Logger.e(ex, "\u622a\u56fe\u56fe\u7247\u83b7\u53d6\u5f02\u5e38!");
        }

        if (planes == null) {
            Log.d(TAG, "planes is null");
            image.close();
            return null;
        }

        if (planes.length == 0) {
            Log.d(TAG, "planes len is 0");
            image.close();
            return null;
        }

        ByteBuffer buffer = planes[0].getBuffer();

        if (buffer == null) {
            Log.d(TAG, "planes buffer is null");
            image.close();
            return null;
        }

        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        int rowPadding = rowStride - pixelStride * width;

        Bitmap bmp = null;
        Bitmap resultBitmap;

        try {
            bmp = Bitmap.createBitmap(width + rowPadding / pixelStride,
                    height, config);
            bmp.copyPixelsFromBuffer(buffer);
            image.close();

            // With no padding the bitmap already has the requested size.
            if (rowPadding <= 0) {
                return bmp;
            }

            // crop away the row padding
            resultBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height);

        } catch (Exception ex) {
            // Returns bmp, which is null if creation failed or is otherwise the uncropped bitmap.
            ex.printStackTrace();
            image.close();
            return bmp;
        }

        // The cropped bitmap has a different width, so it is separate from bmp and bmp can be
        // recycled.
        try {
            bmp.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resultBitmap;
    }

    /**
     * True when more than 50 ms have passed since the last broadcast frame, which caps output at
     * about 20 frames per second.
     */
    private boolean checkFrameMinInterval() {
        if (System.currentTimeMillis() - lastFrameTime > 50) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the reader, which buffers up to 4 images, and publishes its surface in mSurface for
     * createVirtualDisplay. Callbacks run on mHandler.
     */
    private void prepareReader() throws IOException {

        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }

        mImageReader = ImageReader.newInstance(mSurfaceWidth, mSurfaceHeight, PixelFormat.RGBA_8888, 4);
        mImageReader.acquireLatestImage();

        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                if (mQuit.get()) {
                    return;
                }

                // Frames are decoded at the current surface size; a frame whose bitmap cannot be
                // built is dropped.
                Bitmap bitmap = getBitmap(reader, mSurfaceWidth, mSurfaceHeight, Bitmap.Config.ARGB_8888);

                if (bitmap == null)
                    return;

                // Throttling applies only in loss-frame mode with a base width above 320.
                if (bLossFrame && mInitWidth > 320) {
                    boolean bContinue = checkFrameMinInterval();
                    if (!bContinue) {
                        return;
                    }
                }

                // Stamped before encoding, so a frame that later fails to send still counts toward
                // the interval.
                lastFrameTime = System.currentTimeMillis();

                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // JPEG at quality 80.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    MirrorSocketServlet.broadcast(out.toByteArray());
                    out.close();

                    // Rotation is checked after each broadcast frame. On a change the reader and
                    // display are rebuilt for the new orientation, the field is updated, and
                    // clients are told the new rotation.
                    int currentRotation = mWindowManager.getDefaultDisplay().getRotation();
                    if (mCurrentRotation != currentRotation) {
                        changeVirtualDisplay(currentRotation);
                        mCurrentRotation = currentRotation;
                        MirrorSocketServlet.sendMessage("cmd-Rotation-Resp:" + currentRotation);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The bitmap is recycled after each frame, whether or not the send succeeded.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }, mHandler);

        mSurface = mImageReader.getSurface();
    }


    /**
     * Sets the quit flag at once. After 50 ms, on the reader thread, it closes the reader and
     * display, stops the projection and ends the looper. If the thread is not running, only the
     * flag is set.
     */
    public void release() {
        quit();

        if (isAlive() && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mImageReader != null) {
                        mImageReader.close();
                        mImageReader = null;
                    }

                    if (mVirtualDisplay != null) {
                        mVirtualDisplay.release();
                        mVirtualDisplay = null;
                    }

                    if (mMediaProjection != null) {
                        mMediaProjection.stop();
                        mMediaProjection = null;
                    }

                    // The runnable runs on mHandler, so this is the reader thread's looper;
                    // quitting it lets run() return.
                    Looper.myLooper().quit();
                }
            }, 50);
        }
    }
}
