/*
 * One shared holder, created on first getInstance, for a surface-texture listener. It stays null
 * until it is set.
 */
package com.pelnemex.amcast.advanced.receiver;

import android.view.TextureView;

/**
 * Receiver-wide view settings: the surface listener every new mirror layout's picture view gets.
 */
public class MirrorReceiver {
    /**
     * Volatile, so a listener set on one thread is seen by layouts built on another.
     */
    private volatile TextureView.SurfaceTextureListener surfaceTextureListener;

    private MirrorReceiver() {
    }

    public static MirrorReceiver getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        static final MirrorReceiver INSTANCE = new MirrorReceiver();
    }

    public TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return surfaceTextureListener;
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        this.surfaceTextureListener = listener;
    }
}
