/*
 * Feeds GoogleVideoActivity a Cast LOAD intent that carries MediaLoadRequestData as JSON plus a
 * sender id, then reads the title view or watches CastReceiverContext sender events. titleShownFor
 * builds the media, runs the player through its lifecycle and tears it down before returning the
 * text, so each call stands alone. The disconnect test registers an EventCallback around the
 * launch and unregisters it before asserting.
 */
package com.pelnemex.mirror.tv.googlecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.tv.CastReceiverContext;
import com.google.android.gms.cast.tv.SenderDisconnectedEventInfo;
import com.google.android.gms.common.images.WebImage;
import com.pelnemex.mirror.tv.GlobalApplication;
import com.pelnemex.mirror.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A Cast sender's LOAD, as Play services hands it to the app (the Cast TV stand-in's intent),
 * reaches the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class GoogleCastLoadTest {

    /**
     * The metadata has a title, a subtitle and a poster image; only the title is expected on
     * screen.
     */
    @Test
    public void loadFromASenderShowsItsTitleInThePlayer() {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, "Big Buck Bunny");
        metadata.putString(MediaMetadata.KEY_SUBTITLE, "a short film");
        metadata.addImage(new WebImage(Uri.parse("http://127.0.0.1/poster.png")));
        assertEquals("Big Buck Bunny", titleShownFor(metadata));
    }

    @Test
    public void aLoadThatOpensThePlayerOverAnotherScreenKeepsItsSender() {
        // Collects the ids of senders reported as disconnected; the test expects none.
        List<String> gone = new ArrayList<>();
        CastReceiverContext.EventCallback callback = new CastReceiverContext.EventCallback() {
            @Override
            public void onSenderDisconnected(SenderDisconnectedEventInfo info) {
                gone.add(info.getSenderInfo().getSenderId());
            }
        };
        CastReceiverContext.getInstance().registerEventCallback(callback);
        MediaInfo media = new MediaInfo.Builder("movie-2").setContentUrl("http://127.0.0.1/movie.mp4").build();
        Intent load = loadIntent(media, "phone-2");

        // As the system launches one screen over another: the old one stops after the new one starts.
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup().pause();
        // The player starts while home is paused and home stops afterwards; that stop must not
        // report sender phone-2 as gone.
        ActivityController<GoogleVideoActivity> player = Robolectric.buildActivity(GoogleVideoActivity.class, load).setup();
        home.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered before asserting so the callback does not outlive the test on the shared
        // receiver context.
        CastReceiverContext.getInstance().unregisterEventCallback(callback);
        assertTrue(gone.isEmpty());
        player.pause().stop().destroy();
    }

    @Test
    public void loadWithoutAnImageStillShowsItsTitle() {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, "Big Buck Bunny");
        assertEquals("Big Buck Bunny", titleShownFor(metadata));
    }

    /** Sends a LOAD of a movie with this metadata as the Cast framework does and reads the player's title. */
    private static String titleShownFor(MediaMetadata metadata) {
        MediaInfo media = new MediaInfo.Builder("movie-1")
                .setContentUrl("http://127.0.0.1/movie.mp4")
                .setContentType("video/mp4")
                .setMetadata(metadata)
                .build();
        // setup runs create, start and resume with the LOAD intent; idling the main looper
        // afterwards lets any posted work fill in the title.
        ActivityController<GoogleVideoActivity> player =
                Robolectric.buildActivity(GoogleVideoActivity.class, loadIntent(media, "phone-1")).setup();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = player.get().findViewById(R.id.title_text);
        String shown = title.getText().toString();
        // The activity is taken down before returning so that a later call starts a fresh player.
        player.pause().stop().destroy();
        return shown;
    }

    /**
     * The request travels as its JSON string under loadRequestData, together with the sender id
     * and the Cast TV LOAD action, aimed explicitly at the player.
     */
    private static Intent loadIntent(MediaInfo media, String senderId) {
        return new Intent(RuntimeEnvironment.getApplication(), GoogleVideoActivity.class)
                .setAction("com.google.android.gms.cast.tv.action.LOAD")
                .putExtra("senderId", senderId)
                .putExtra("loadRequestData", new MediaLoadRequestData.Builder().setMediaInfo(media).build().toJson().toString());
    }
}
