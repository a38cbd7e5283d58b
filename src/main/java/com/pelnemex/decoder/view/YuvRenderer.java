package com.pelnemex.decoder.view;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws decoded YUV frames on a WxCastRenderView.
 */
public final class YuvRenderer {

    private YuvRenderer() {
    }

    /**
     * Told when the drawing surface is made and when its size changes.
     */
    public interface SurfaceListener {
        void onSurfaceCreate(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);
    }
}
