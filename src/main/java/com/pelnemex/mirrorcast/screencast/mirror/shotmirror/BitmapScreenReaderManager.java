/*
 * Process-wide singleton that owns the current BitmapScreenReader and its MediaProjection.
 * createReader registers a projection stop callback and builds the reader. startScreenReader must
 * then start its thread. screenshot, changeSurfaceWH, stop and release forward to that reader. If
 * the projection stops more than 200 ms after creation, socket clients are closed and the reader
 * is released.
 */
package com.pelnemex.mirrorcast.screencast.mirror.shotmirror;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mirrorcast.screencast.servlet.MirrorSocketServlet;
import com.pelnemex.mirrorcast.util.MsgNotifyUtil;

public class BitmapScreenReaderManager {
    private static final String TAG = "BitmapScreenReaderManager";
    private BitmapScreenReader mScreenReader;
    private MediaProjection mMediaProjection;
    private boolean bMediaProjectionOpen = false;
    private long createTime;

    /**
     * Holder-class idiom: the instance is created lazily and thread-safely on the first
     * getInstance().
     */
    private static class Instance{
        public static final BitmapScreenReaderManager INSTANCE = new BitmapScreenReaderManager();
    }

    private BitmapScreenReaderManager(){
    }

    public static BitmapScreenReaderManager getInstance(){
        return Instance.INSTANCE;
    }


    public BitmapScreenReader getScreenReader(){
        return mScreenReader;
    }

    public MediaProjection getMediaProjection(){
        return mMediaProjection;
    }

    public boolean isMediaProjectionOpen(){
        return bMediaProjectionOpen;
    }

    public interface IScreenShotResult{
        void onResult(Bitmap bitmap);
    }

    /**
     * The field is read once into a local, so a concurrent release that nulls it cannot intervene
     * between the check and the call.
     */
    public void screenshot(IScreenShotResult listener) {

        BitmapScreenReader reader = mScreenReader;
        if (reader == null || !reader.isAlive()) {
            if (listener != null) {
                listener.onResult(null);
            }
            return;
        }

        reader.screenshot(listener);
    }

    /**
     * The returned reader is not started yet; startScreenReader starts it.
     */
    @SuppressLint("NewApi")
    public synchronized BitmapScreenReader createReader(MediaProjection mediaProjection, int width, int height, int dpi, boolean bLossFrame){
        mMediaProjection = mediaProjection;
        bMediaProjectionOpen = true;

        createTime = System.currentTimeMillis();

        mMediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                Logger.d("MediaProjection onStop()" );
                // A stop within 200 ms of createReader is ignored, leaving state untouched.
                if (System.currentTimeMillis() - createTime < 200 ) {
                    return;
                }

                // The callback runs on the main handler, so closing the client sockets is moved to
                // its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MirrorSocketServlet.closeClients();
                    }
                }).start();

                release();
                bMediaProjectionOpen = false;
                super.onStop();
            }
        }, MsgNotifyUtil.getMainHandler());

        mScreenReader = new BitmapScreenReader(mediaProjection, width, height, dpi);
        mScreenReader.setLossFrame(bLossFrame);
        return mScreenReader;
    }

    public void startScreenReader(){
        if(mScreenReader!=null && !mScreenReader.isAlive()) {
            mScreenReader.start();
        }
    }


    /**
     * Starts at 0, so the first resize request always passes.
     */
    private long lastChangeSurfaceWHTime;
    public void changeSurfaceWH(int width, int height){

        if(mScreenReader == null)
            return;

        // A request within 2 s of the last accepted one is dropped, not queued.
        if(checkMinInterval()) {
            mScreenReader.changeSurfaceWH(width, height);
            lastChangeSurfaceWHTime = System.currentTimeMillis();
        }
    }

    private boolean checkMinInterval() {
        if (System.currentTimeMillis() - lastChangeSurfaceWHTime > 2000) {
            return true;
        }
        return false;
    }

    /**
     * Only sets the reader's quit flag; the reader, thread and projection stay in place.
     */
    public void stop(){
        BitmapScreenReader reader = mScreenReader;
        if(reader!=null && reader.isAlive()) {
            reader.quit();
        }
    }

    /**
     * The reader's posted teardown also stops the projection, and the manager drops both
     * references at once.
     */
    public synchronized void release(){
        if(mScreenReader!=null) {
            mScreenReader.release();
            mScreenReader = null;
        }

        mMediaProjection = null;
    }
}
