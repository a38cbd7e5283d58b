/*
 * Shows a PIN built from the device's IPv4 address and plays an H.264 stream received on port
 * 18199 onto a SurfaceView. The surface lifecycle drives the receiver: surfaceCreated marks the
 * surface ready and starts an H264Receiver on a named executor thread, and surfaceDestroyed stops
 * it and clears the field. When the receiver reports a new resolution, the listener posts
 * resetSurface to the main thread, which resizes the view to keep the video's aspect ratio within
 * the screen. surfaceReady and mirrorReceiver are guarded by the activity's monitor, because the
 * UI thread and the executor thread both use them.
 */
package com.pelnemex.mirror.tv.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelnemex.common.task.TaskExecutor;
import com.pelnemex.common.logger.DebugLog;
import com.pelnemex.common.net.NetworkUtils;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.h264.H264Receiver;
import com.pelnemex.mirror.tv.h264.H264Receiver.ReceiverListener;

public class PCMirrorActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private SurfaceView surfaceView;
    private TextView pinText;
    private final int port = 18199;

    private final String logTag = "PCMirrorActivity";

    H264Receiver mirrorReceiver;

    // Guarded by this activity; true between surfaceCreated and surfaceDestroyed.
    private boolean surfaceReady;

    /**
     * Bound to the main looper so that receiver callbacks can move layout work onto the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_mirror);
        surfaceView = (SurfaceView) findViewById(R.id.sv_mirror);
        pinText = (TextView) findViewById(R.id.tv_pin);

        surfaceView.getHolder().addCallback(this);
        showPin();
    }

    private void showPin() {
        // The address must be dotted-decimal IPv4 with numeric octets, or the substring and parse
        // calls below throw.
        String ip = NetworkUtils.getLocalIp(this);
        DebugLog.log(logTag, "createPinToShow ip:" + ip);
        StringBuilder pin = new StringBuilder();
        String temp;
        String realStrq;
        if (ip.startsWith("192.168")) {
            int lastIndex = ip.lastIndexOf(".");
            temp = ip.substring(8, lastIndex);
            realStrq = Integer.toHexString(Integer.valueOf(temp));
            // Zero-padding keeps every octet at two hex digits, so the PIN has a fixed width for
            // octets up to 255.
            if (realStrq.length() < 2) {
                pin.append("0");
            }
            pin.append(realStrq);

            temp = ip.substring(lastIndex + 1);
            realStrq = Integer.toHexString(Integer.valueOf(temp));
            if (realStrq.length() < 2) {
                pin.append("0");
            }
            pin.append(realStrq);
        } else {
            int firstIndex = ip.indexOf(".");
            temp = ip.substring(0, firstIndex);
            realStrq = Integer.toHexString(Integer.valueOf(temp));
            if (realStrq.length() < 2) {
                pin.append("0");
            }
            pin.append(realStrq);

            String temp2 = ip.substring(firstIndex + 1);
            firstIndex = temp2.indexOf(".");
            temp = temp2.substring(0, firstIndex);
            realStrq = Integer.toHexString(Integer.valueOf(temp));
            if (realStrq.length() < 2) {
                pin.append("0");
            }
            pin.append(realStrq);

            int lastIndex = temp2.lastIndexOf(".");

            temp = temp2.substring(firstIndex + 1, lastIndex);
            realStrq = Integer.toHexString(Integer.valueOf(temp));
            if (realStrq.length() < 2) {
                pin.append("0");
            }
            pin.append(realStrq);

            temp = temp2.substring(lastIndex + 1);
            realStrq = Integer.toHexString(Integer.valueOf(temp));
            if (realStrq.length() < 2) {
                pin.append("0");
            }
            pin.append(realStrq);
        }
        pinText.setText(pin.toString());
    }

    public void startReceiver() {
        // Created on a named executor thread. mirrorReceiver is cleared when the surface goes away,
        // so at most one receiver exists at a time and a new one is built for a recreated surface.
        TaskExecutor.forName("H264SocketServer").execute(new Runnable() {
            @Override
            public void run() {
                // The surface is taken before the lock, but the receiver is only built once
                // surfaceReady is confirmed under it.
                Surface surface = surfaceView.getHolder().getSurface();

                // Same monitor as surfaceCreated and surfaceDestroyed, so a task queued before
                // surfaceDestroyed finds surfaceReady false and builds nothing.
                synchronized (PCMirrorActivity.this) {
                if (mirrorReceiver == null && surfaceReady) {
                    ReceiverListener receiverListener = new ReceiverListener() {

                        @Override
                        public void onResolutionChanged(final int width, final int height) {
                            //分辨率改变，需要调整视图
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resetSurface(width, height);
                                }
                            });
                        }

                        @Override
                        public void onClosed() {
                        }
                    };

                    mirrorReceiver = new H264Receiver(surface, port, receiverListener);
                    mirrorReceiver.start();
                }
                }
            }
        });
    }

    private void resetSurface(final int width , int height) {
        DebugLog.log(logTag,"resetSurface height:" + height + "width:" +width);
        int mScreenHeight = GlobalApplication.screenHeight;
        int mScreenWidth = GlobalApplication.screenWidth;
        Log.d(logTag, "resetSurface mScreenHeight:" + mScreenHeight + "mScreenWidth:" + mScreenWidth);
        // Returns with the layout unchanged for a zero or negative size, which also avoids
        // division by zero below.
        if (width <= 0 || height <= 0) {
            return;//分辨率错误
        }
        // f1 and f2 are height-to-width ratios of the screen and the video; the smaller one is the
        // wider shape.
        float f1 = (mScreenHeight * 1.0f) / (mScreenWidth * 1.0f);
        float f2 = (height * 1.0f) / (width * 1.0f);
        // A tolerance is used because float ratios of equal shapes may differ slightly.
        double delt = 0.00001;
        if (Math.abs(f1 - f2) < delt) {
            // The cast requires the SurfaceView's parent to be a RelativeLayout.
            LayoutParams rlp = (LayoutParams) surfaceView.getLayoutParams();
            rlp.height = LayoutParams.MATCH_PARENT;
            rlp.width = LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(rlp);
        } else {
            //视频比屏幕更高，则高满屏幕，修改宽
            if (f1 < f2) {
                // Example: on a 1920x1080 screen, f1 is 0.5625; a 1080x1920 video gives f2 1.777,
                // a scale of 0.316, a height of 1080 and a width of 607.
                float heightScale = (f1 / f2);
                LayoutParams rlp = (LayoutParams) surfaceView.getLayoutParams();
                rlp.height = mScreenHeight;
                rlp.width = (int) (mScreenWidth * heightScale);
                int layoutW = rlp.width;
                int layoutH = rlp.height;
                //魔屏设备特殊处理
                if ("mopin".equals(Build.BOARD) || "STD".equals(android.os.Build.BOARD)) {
                    rlp.height = LayoutParams.MATCH_PARENT;
                    rlp.width = layoutW;
                    DebugLog.log(logTag, "是魔屏，特殊处理");
                }
                DebugLog.log(logTag,"mScreenHeight:" + mScreenHeight + "mScreenWidth:" + mScreenWidth + "layoutW:" + layoutW + "layoutH:" + layoutH);
                DebugLog.log(logTag,"widScale ;" + heightScale + "f1:"+ f1 + "f2:" + f2+ "RLP:" + rlp.width + "*" + rlp.height);
                surfaceView.setLayoutParams(rlp);
            } else {//视频比屏幕更宽，则宽满屏幕，修改高
                // Example: a 2560x1080 video gives f2 0.421875 and a scale of 0.75, so the view is
                // 1920 wide and 810 high.
                float heightScale = f2 / f1;
                LayoutParams rlp = (LayoutParams) surfaceView.getLayoutParams();
                rlp.width = mScreenWidth;
                rlp.height = (int) (mScreenHeight * heightScale);
                int layoutW = rlp.width;
                int layoutH = rlp.height;
                //魔屏设备特殊处理
                if ("mopin".equals(Build.BOARD) || "STD".equals(android.os.Build.BOARD)) {
                    rlp.height = layoutH;
                    rlp.width = LayoutParams.MATCH_PARENT;
                    DebugLog.log(logTag, "是魔屏，特殊处理");
                }
                DebugLog.log(logTag,"mScreenHeight:" + mScreenHeight + "mScreenWidth:" + mScreenWidth + "layoutW:" + layoutW + "layoutH:" + layoutH);
                DebugLog.log(logTag,"heightScale ;" + heightScale + "f1:"+ f1 + "f2:" + f2+ "RLP:" + rlp.width + "*" + rlp.height);
                surfaceView.setLayoutParams(rlp);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // No receiver cleanup is done here; stopping relies on surfaceDestroyed.
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (this) {
            // The flag is set under the lock before startReceiver, so the executor task sees it as
            // true.
            surfaceReady = true;
        }
        startReceiver();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The receiver stops when the surface goes away. The field is cleared so that a new
        // receiver is created when the surface comes back.
        synchronized (this) {
            // Clearing the flag under the same lock stops a still-pending startReceiver task from
            // creating a receiver for a surface that no longer exists.
            surfaceReady = false;
            if (mirrorReceiver != null) {
                mirrorReceiver.stop();
                mirrorReceiver = null;
            }
        }
    }
}
