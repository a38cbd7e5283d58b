/*
 * Runs a private GL thread that owns an EGL context bound to the output surface and creates a
 * SurfaceTexture-backed input surface. The thread then loops: it latches the newest frame, draws
 * it as a full-screen quad, stamps and swaps the buffer, calls the callback and sleeps out the
 * rest of the frame interval. getSurface starts the thread and blocks until the input surface
 * exists. stop ends the loop, and the thread then releases its own GL objects.
 */
package com.pelnemex.mirrorcast.glec;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Copies the frames drawn into getSurface() (the virtual display) onto the encoder's input surface
 * at a fixed rate, so the encoder gets frames at fps even when the screen does not change. After
 * each frame it calls RenderCallback.onRender on its own thread.
 */
public class EglRenderer {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * Four vertices for a triangle strip, each given as x, y and then s, t. Clip-space corners are
     * paired with texture corners, which makes 4 floats or 16 bytes per vertex.
     */
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    public interface RenderCallback {
        void onBitmap(Bitmap bitmap);

        void onRender();
    }

    private final Surface outputSurface;
    private final int width;
    private final int height;
    private final long frameIntervalMs;
    /**
     * Guards thread and inputSurface for the handshake between getSurface and the GL thread.
     * running is volatile because the loop reads it without the lock.
     */
    private final Object lock = new Object();
    private RenderCallback renderCallback;
    private Surface inputSurface;
    private SurfaceTexture surfaceTexture;
    private volatile boolean running;
    private Thread thread;

    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int program;
    private int textureId;

    public EglRenderer(Surface outputSurface, int width, int height, int fps) {
        this.outputSurface = outputSurface;
        this.width = width;
        this.height = height;
        // Whole milliseconds, with fps below 1 treated as 1. For example, 30 fps gives 1000 / 30 =
        // 33 ms, so the loop runs at about 30.3 frames per second.
        this.frameIntervalMs = 1000L / Math.max(1, fps);
    }

    public void setRenderCallback(RenderCallback callback) {
        this.renderCallback = callback;
    }

    /**
     * The surface to draw the picture into. Sets up the GL thread on first use.
     */
    public Surface getSurface() {
        synchronized (lock) {
            // Only a call made while thread is null starts a thread. Later calls just wait for the
            // existing surface or return it.
            if (thread == null) {
                running = true;
                thread = new Thread(this::renderLoop, "EglRenderer");
                thread.start();
            }
            // Waits in 100 ms steps until setUpEgl publishes the surface or the loop ends. If
            // setup fails, running turns false and the method returns null.
            while (inputSurface == null && running) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    // An interrupt gives up and returns null, but the GL thread keeps running.
                    return null;
                }
            }
            return inputSurface;
        }
    }

    public void start() {
        getSurface();
    }

    public void stop() {
        running = false;
        Thread t = thread;
        // Skips the join when called on the GL thread itself, for example from onRender, because
        // it would only stall waiting on itself. Otherwise the join waits at most one second.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException ignored) {
            }
        }
        thread = null;
    }

    private void renderLoop() {
        try {
            setUpEgl();
            float[] texMatrix = new float[16];
            FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(QUAD).position(0);
            while (running) {
                long start = System.currentTimeMillis();
                // updateTexImage keeps the last frame when no new one has arrived, so the previous
                // picture is drawn and sent again each interval.
                surfaceTexture.updateTexImage();
                // The transform matrix corrects the producer's orientation and crop, and the
                // vertex shader applies it.
                surfaceTexture.getTransformMatrix(texMatrix);
                draw(quad, texMatrix);
                // Stamps the frame with the current monotonic time in nanoseconds, which the
                // encoder takes as its presentation time.
                EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, System.nanoTime());
                EGL14.eglSwapBuffers(eglDisplay, eglSurface);
                RenderCallback callback = renderCallback;
                if (callback != null) {
                    callback.onRender();
                }
                // Sleeps only for the remainder. With a 33 ms interval and a 10 ms frame it waits
                // 23 ms, and a frame that takes longer than the interval starts the next one at
                // once.
                long wait = frameIntervalMs - (System.currentTimeMillis() - start);
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Any exception, including an interrupt during sleep, ends up here. Clearing running
            // and notifying lets a getSurface caller still waiting on a failed setup return
            // instead of looping.
            running = false;
            tearDown();
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    private void setUpEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        // RGB888 with ES 2.0, plus EGL_RECORDABLE_ANDROID so that the window surface can feed a
        // MediaCodec input surface.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0);
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], outputSurface,
                new int[]{EGL14.EGL_NONE}, 0);
        // The context must be current on this thread before any GLES20 call below, so all later GL
        // work stays on this thread.
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // The SurfaceTexture feeds the external texture. Its default buffer size sets the size
        // that producers draw into.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(width, height);
        // Published under the lock with notifyAll so that getSurface wakes as soon as the surface
        // exists.
        synchronized (lock) {
            inputSurface = new Surface(surfaceTexture);
            lock.notifyAll();
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Both attributes read the one quad buffer. The buffer position moves by 2 floats for the
     * texture coordinates, and both use a 16-byte stride.
     */
    private void draw(FloatBuffer quad, float[] texMatrix) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Four vertices drawn as a triangle strip form two triangles that cover the whole
        // viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void tearDown() {
        // Clearing inputSurface means getSurface never returns a surface that has already been
        // released.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds the context first so that the surface and context can be freed, then
            // terminates the display.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
    }
}
