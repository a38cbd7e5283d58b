/*
 * Runs one PC mirror session from onCreate to stopMirror. The soft-decode setting picks the
 * picture view, and setScaleMode sizes it once the video size is known, from the H.264 stream's
 * format or else from the VNC framebuffer. The VNC handshake and the wait for its end run on a
 * worker pool, and each result is posted back to the UI thread. The volatile stopped flag makes
 * teardown run once and keeps late callbacks from opening servers or finishing the screen twice.
 */
package com.pelnemex.mirrorreceiver.vnc.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.decoder.opengles.MyGlSurfaceView;
import com.pelnemex.mirrorreceiver.MirrorReceiverApplication;
import com.pelnemex.mirrorreceiver.databinding.ActivityVncCanvasBinding;
import com.pelnemex.mirrorreceiver.vnc.dialog.PasswordDialog;
import com.pelnemex.mirrorreceiver.vnc.mgr.SessionState;
import com.pelnemex.mirrorreceiver.vnc.mgr.VncStatusManager;
import com.pelnemex.mirrorreceiver.vnc.service.RfbProtoService;
import com.pelnemex.mirrorreceiver.vnc.socket.AudioSocketServer;
import com.pelnemex.mirrorreceiver.vnc.socket.H264SocketServer;

import java.io.IOException;

/**
 * The PC mirror session screen. For the PC at the intent's ip it opens the H.264 socket on
 * h264Port (the PC pushes its screen there) and the audio socket on audioPort (its PCM), and
 * connects to the PC's VNC server on vncPort with the intent's password. A refused password opens
 * the PasswordDialog, which retries with the entered one. When the connection fails or the dialog
 * is cancelled, the MirrorListener gets the ip and the screen closes; when the PC ends the
 * session, it closes too.
 */
public class VncCanvasActivity extends AppCompatActivity {
    private static final String TAG = "VncCanvasActivity";

    /**
     * Told the PC's ip when the session cannot connect to it.
     */
    public interface MirrorListener {
        void onConnectFailed(String ip);
    }

    /**
     * Static and volatile, and read once into a local in onConnectFailed, so a concurrent change
     * can't null it between the check and the call.
     */
    private static volatile MirrorListener mirrorListener;

    private ActivityVncCanvasBinding binding;
    /**
     * Holds whichever view onCreate added, the GL view or the SurfaceView; setScaleMode resizes
     * it.
     */
    private View pictureView;
    private H264SocketServer h264Server;
    private AudioSocketServer audioServer;
    private PasswordDialog passwordDialog;
    private RfbProtoService rfb;
    private String ip;
    private int scaleMode;
    /**
     * Both sizes stay 0 until a size is known; while either is 0, setScaleMode keeps the
     * full-screen layout.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Set only by stopMirror; volatile because the session worker thread reads it.
     */
    private volatile boolean stopped;

    public static void setMirrorListener(MirrorListener listener) {
        mirrorListener = listener;
    }

    public ActivityVncCanvasBinding getBinding() {
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVncCanvasBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ip = getIntent().getStringExtra("ip_key");
        final String password = getIntent().getStringExtra("password_key");
        // The ports fall back to 18199, 5900 and 18200 when the intent lacks them; ip and password
        // have no default and may be null.
        final int h264Port = getIntent().getIntExtra("h264Port", 18199);
        final int vncPort = getIntent().getIntExtra("vncPort", 5900);
        final int audioPort = getIntent().getIntExtra("audioPort", 18200);
        Logger.d(TAG, "session ip:" + ip + " h264Port:" + h264Port + " vncPort:" + vncPort);
        // Both flags are raised before any socket opens; stopMirror lowers them again.
        SessionState.getInstance().setEnabled(true);
        VncStatusManager.getInstance().setShowingPc(true);

        H264SocketServer.H264SocketServerCallback callback = new H264SocketServer.H264SocketServerCallback() {
            @Override
            public void resetFormat(final int width, final int height) {
                // Posted to the UI thread because setVideoSize changes layout params.
                runOnUiThread(() -> setVideoSize(width, height));
            }

            @Override
            public void pixNotSupport() {
                Logger.e(TAG, "the PC's picture size is not supported by the decoder");
            }
        };
        // Soft decode draws into the GL view, so its server can start at once; hardware decode
        // needs a Surface, which exists only after surfaceCreated.
        if (MirrorReceiverApplication.getInstance().isSoftDecode()) {
            MyGlSurfaceView glView = new MyGlSurfaceView(this);
            pictureView = glView;
            binding.mirrorLayout.addView(glView, centered());
            h264Server = new H264SocketServer(glView, h264Port, callback);
        } else {
            final SurfaceView surfaceView = new SurfaceView(this);
            pictureView = surfaceView;
            binding.mirrorLayout.addView(surfaceView, centered());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // surfaceCreated fires again whenever the surface is recreated. The null check
                    // prevents a second server, and stopped prevents one from opening after
                    // teardown.
                    if (h264Server == null && !stopped) {
                        h264Server = new H264SocketServer(holder.getSurface(), h264Port, callback);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // The decoder's Surface is gone, so its server closes; a later surfaceCreated
                    // opens a fresh one.
                    if (h264Server != null) {
                        h264Server.closeServer();
                        h264Server = null;
                    }
                }
            });
        }

        // The audio server opens whether or not the VNC connection succeeds; only stopMirror
        // closes it.
        audioServer = new AudioSocketServer(audioPort, ip);
        connect(vncPort, password);
    }

    private void connect(final int vncPort, String password) {
        // Each attempt gets a new session, so a password retry never reuses the refused one's
        // closed socket; rfb always points at the latest attempt for stopMirror to close.
        final RfbProtoService session = new RfbProtoService();
        rfb = session;
        final String pcIp = ip;
        // The blocking connect and waitForClose run here, off the UI thread.
        ThreadManager.getSinglePool("VncSession").execute(() -> {
            try {
                session.connect(pcIp, vncPort, password);
            } catch (IOException e) {
                Logger.e(e, TAG + " connect " + pcIp + ":" + vncPort + " failed");
                // A refused password closes this session and asks for another password; any other
                // failure ends the screen. Once stopMirror has run, neither happens.
                if (!stopped && session.passwordRefused) {
                    session.close();
                    runOnUiThread(() -> showPasswordDialog(vncPort));
                } else if (!stopped) {
                    runOnUiThread(() -> onConnectFailed(pcIp));
                }
                return;
            }
            runOnUiThread(() -> {
                // A size already reported by the H.264 stream wins, and the framebuffer size is
                // only a fallback. For example, a 1920x1080 framebuffer is applied only while
                // videoWidth or videoHeight is still 0.
                if (videoWidth == 0 || videoHeight == 0) {
                    setVideoSize(session.framebufferWidth, session.framebufferHeight);
                }
            });
            // Blocks this worker until the PC, or stopMirror through rfb.close, closes the socket.
            session.waitForClose();
            // When stopMirror closed the socket, stopped is already true, so the screen is not
            // stopped and finished a second time.
            if (!stopped) {
                runOnUiThread(() -> {
                    stopMirror();
                    finish();
                });
            }
        });
    }

    private void showPasswordDialog(final int vncPort) {
        passwordDialog = new PasswordDialog(this);
        passwordDialog.setDialogCallback(new PasswordDialog.DialogCallback() {
            @Override
            public void enterPassword(String pwd) {
                // Each entered password starts a fresh connect on the same port.
                connect(vncPort, pwd);
            }

            @Override
            public void cancelDialog() {
                // Cancelling counts as a connection failure, so the listener hears of it and the
                // screen closes.
                onConnectFailed(ip);
            }
        });
        passwordDialog.show();
    }

    private void onConnectFailed(String pcIp) {
        MirrorListener listener = mirrorListener;
        if (listener != null) {
            listener.onConnectFailed(pcIp);
        }
        // The listener is told before teardown starts.
        stopMirror();
        finish();
    }

    private static FrameLayout.LayoutParams centered() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    private void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Reapplies the current mode to the new size.
        setScaleMode(scaleMode);
    }

    /**
     * 0 suit (whole picture, aspect kept), 1 fill (stretched to the screen), 2 equal fill (screen
     * covered, aspect kept, edges cut).
     */
    public void setScaleMode(int mode) {
        scaleMode = mode;
        if (pictureView == null) {
            return;
        }
        FrameLayout.LayoutParams lp = centered();
        // Mode 1, or a still-unknown size, keeps MATCH_PARENT. Any other mode scales the picture
        // uniformly, and unknown modes act like suit. Example: a 1920x1080 picture on a 1280x800
        // screen gives min(0.667, 0.741), so 1280x720 for suit; max gives 1422x800 for equal fill,
        // centred so equal edges fall outside the layout.
        if (mode != 1 && videoWidth > 0 && videoHeight > 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float screenW = dm.widthPixels;
            float screenH = dm.heightPixels;
            float scale = mode == 2
                    ? Math.max(screenW / videoWidth, screenH / videoHeight)
                    : Math.min(screenW / videoWidth, screenH / videoHeight);
            lp.width = Math.round(videoWidth * scale);
            lp.height = Math.round(videoHeight * scale);
        }
        pictureView.setLayoutParams(lp);
        if (pictureView instanceof MyGlSurfaceView) {
            ((MyGlSurfaceView) pictureView).refresh();
        }
    }

    /**
     * Ends the session: the H.264 and audio sockets and the VNC connection close and a new PC may
     * connect.
     */
    public void stopMirror() {
        // Teardown is reached from onDestroy, from the PC ending the session and from connect
        // failure, so this guard keeps it to one run.
        if (stopped) {
            return;
        }
        stopped = true;
        Logger.d(TAG, "stopMirror ip:" + ip);
        // May be null when the hardware surface was never created or has already been destroyed.
        if (h264Server != null) {
            h264Server.closeServer();
        }
        audioServer.closeServer();
        audioServer.releaseDecode();
        // Dismissed so the dialog is not left attached to the finishing activity.
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
        if (rfb != null) {
            rfb.close();
        }
        SessionState.getInstance().setEnabled(false);
        VncStatusManager.getInstance().setShowingPc(false);
    }

    @Override
    protected void onDestroy() {
        // Covers the activity being closed by the system or by the user without the session having
        // ended first.
        stopMirror();
        super.onDestroy();
    }
}
