package com.pelnemex.mirror.tv.googlecast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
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

/**
 * A Cast sender's LOAD, as Play services hands it to the app (the Cast TV stand-in's intent),
 * reaches the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class GoogleCastLoadTest {

    @Test
    public void loadFromASenderShowsItsTitleInThePlayer() {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, "Big Buck Bunny");
        metadata.putString(MediaMetadata.KEY_SUBTITLE, "a short film");
        metadata.addImage(new WebImage(Uri.parse("http://127.0.0.1/poster.png")));
        MediaInfo media = new MediaInfo.Builder("movie-1")
                .setContentUrl("http://127.0.0.1/movie.mp4")
                .setContentType("video/mp4")
                .setMetadata(metadata)
                .build();
        MediaLoadRequestData request = new MediaLoadRequestData.Builder().setMediaInfo(media).build();
        Intent load = new Intent(RuntimeEnvironment.getApplication(), GoogleVideoActivity.class)
                .setAction("com.google.android.gms.cast.tv.action.LOAD")
                .putExtra("senderId", "phone-1")
                .putExtra("loadRequestData", request.toJson().toString());

        ActivityController<GoogleVideoActivity> player = Robolectric.buildActivity(GoogleVideoActivity.class, load).setup();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = player.get().findViewById(R.id.title_text);
        assertEquals("Big Buck Bunny", title.getText().toString());
        player.pause().stop().destroy();
    }
}
