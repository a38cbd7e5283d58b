/*
 * Registers a Robolectric H.264 decoder that copies input to output and lists it as a hardware AVC
 * codec, so AirplayMirrorLayout can decode on the JVM with soft decoding off. The test feeds a
 * parameter set and a keyframe and waits for a render report with a positive frame rate. It then
 * pauses and resumes the layout and expects another such report without feeding anything new.
 * Reports come from the decoder through the callback given to setRenderInfoCallback, and
 * nextReport drives the main looper so that they are produced.
 */
package com.pelnemex.airplay.advanced.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.pelnemex.decoder.video.RenderStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hardware-decoded picture of an AirPlay mirror session when the player screen is paused and
 * resumed (TvAirPlayActivity's onPause/onResume): frames sent meanwhile are dropped, so decoding
 * must go on from the stream's last parameter set and keyframe, not from the sender's next
 * P-frame.
 */
@RunWith(RobolectricTestRunner.class)
public class AirplayMirrorLayoutResumeTest {

    private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1f};
    private static final byte[] IDR = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00};

    private AirplayMirrorLayout layout;

    @Before
    public void setUp() {
        // an H.264 decoder that hands each access unit on as one frame
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        // Makes the decoder visible in the codec list with a 1920x1080 AVC format, High profile at
        // level 5.1 and surface output.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        // AirPlayManager is a singleton, so the flag is set on every run to keep the layout on the
        // hardware path.
        AirPlayManager.getInstance().setSoftDecode(false);
    }

    @After
    public void tearDown() {
        if (layout != null) {
            layout.release();
            // The main looper is idled after release so anything posted to it runs before the next
            // test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void afterAResumeTheLastKeyframeIsDecodedAgainWithoutWaitingForTheSender() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new AirplayMirrorLayout(player, new Handler(Looper.getMainLooper()), "2130706433");
        List<RenderStatus> reports = new CopyOnWriteArrayList<>();
        layout.setRenderInfoCallback(reports::add);
        // The mirror view gets a SurfaceTexture so the decoder has an output surface before
        // videoInit.
        layout.getMirrorSurfaceView().setSurfaceTexture(new SurfaceTexture(0));
        layout.videoInit(1280, 720);
        // The parameter set goes in first, then the keyframe, each as its own call with its full
        // length.
        layout.videoWriteByteBuffer(SPS, SPS.length);
        layout.videoWriteByteBuffer(IDR, IDR.length);
        assertTrue("the stream's first frames are decoded", nextReport(reports).renderFrameRate > 0);

        // No frames are written after the resume, so the second report depends on what the layout
        // kept from before the pause.
        layout.pause();
        layout.resume();

        assertTrue("frames decoded after the resume", nextReport(reports).renderFrameRate > 0);
    }

    /** Lets the decoder work, then a second pass on the clock, and waits for its report. */
    private static RenderStatus nextReport(List<RenderStatus> reports) {
        // The decoder runs off the main thread, and the sleep gives it time to take the frames
        // before reports are counted.
        sleep(300);
        // Earlier reports are dropped so the one returned belongs to this pass.
        reports.clear();
        // Advancing the main clock by one second lets timed work queued on the main looper run,
        // including any scheduled report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Then waits up to 5 seconds, in 20 ms steps, for the first report.
        long end = System.currentTimeMillis() + 5000;
        while (reports.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no report from the decoder");
            }
            sleep(20);
        }
        return reports.get(0);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
