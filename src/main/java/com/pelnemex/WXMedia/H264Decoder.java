/*
 * Java side of a native H.264 and audio decoder. Create and Open return a long handle that every
 * other native call takes back. Draw takes decoded Y, U and V planes for one handle and passes
 * them first to that handle's data callback and then to its GL surface view. Both static maps are
 * keyed by that same handle.
 */
package com.pelnemex.WXMedia;

import android.view.Surface;

import com.pelnemex.decoder.opengles.MyGlSurfaceView;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class H264Decoder
{
    /**
     * Holds at most one GL view per decoder handle. It is a plain static HashMap with no locking,
     * so any thread that calls Draw reads it as it stands.
     */
    public static HashMap<Long, MyGlSurfaceView> surfaceviews = new HashMap<>();

    static
    {
        // Loaded in the static initializer so the native methods are bound before any of them can
        // first be called.
        System.loadLibrary("h264decoder");
    }

    public static void logCallback(String msg)
    {
    }

    public static native long Create(int chan, int fsize);

    public static native long GetChannel(long dec);

    public static native long GetSampleRate(long dec);

    public static native void SetPixFormat(long dec, long format);

    public static native int GetWidth(byte[] Pps, int len);

    public static native int GetHeight(byte[] Pps, int len);

    public static native long Open(byte[] Pps, int len);

    public static native void Close(long dec);

    public static native int DecodeAudio(long dec, byte[] buf, int len, byte[] outbuf);

    public static native int Decode(long dec, byte[] buf, int len);

    public static native int Render(long dec);

    public static native int Destroy(long dec);

    public static native void Display(long dec, Surface surface, int w, int h);

    /**
     * Either target may be absent for a handle. With no callback and no view, the frame is
     * dropped.
     */
    public static void Draw(long decoderId, ByteBuffer y, ByteBuffer u, ByteBuffer v)
    {
        if (dataCallbacks.containsKey(decoderId)) {
            dataCallbacks.get(decoderId).onDataCallback(decoderId, y, u, v);
        }
        MyGlSurfaceView surfaceView = surfaceviews.get(decoderId);
        if (surfaceView != null) {
            surfaceView.drawFrame(y, u, v);
        }
    }

    public static native void GetI420(long dec, byte[] y, byte[] u, byte[] v);

    public static native void GetI420(long dec, byte[] i420);

    public static native void GetYUY2(long dec, byte[] yuy2);

    public static native void GetARGB(long dec, byte[] argb);

    /**
     * Holds one callback per handle. A second addDataCallback for the same id replaces the first.
     */
    public static HashMap<Long, H264DecoderCallback> dataCallbacks = new HashMap<>();

    public interface H264DecoderCallback {
        void onDataCallback(long decoderId, ByteBuffer y, ByteBuffer u, ByteBuffer v);
    }

    public static void addDataCallback(long decoderId, H264DecoderCallback callback) {
        dataCallbacks.put(decoderId, callback);
    }

    public static void removeDataCallback(long decoderId) {
        dataCallbacks.remove(decoderId);
    }

}
