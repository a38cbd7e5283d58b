/*
 * Gets the user's screen-capture consent and reports it to one waiting callback.
 * requestMediaProjection stores the callback in a static slot and starts this activity in a new
 * task. onCreate then opens the system consent dialog. The dialog's answer, or a failure to show
 * it, takes the callback out of the slot and calls onSuccess, onFail or onNotSupported before the
 * activity finishes. A second request made before the first is answered replaces the stored
 * callback, so only the newest caller hears back.
 */
package com.pelnemex.mirrorcast.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * Asks the user for screen-capture consent (the system dialog) and hands the answer to the
 * waiting callback.
 */
public class MpHostActivity extends Activity {
    private static final int REQUEST_CODE = 4661;
    /**
     * Set by requestMediaProjection and emptied by takeCallback.
     */
    private static ProjectionCallback pendingCallback;

    public interface ProjectionCallback {
        void onFail();

        void onSuccess(int resultCode, Intent data);

        void onNotSupported();
    }

    public static void requestMediaProjection(Context context, ProjectionCallback callback) {
        synchronized (MpHostActivity.class) {
            pendingCallback = callback;
        }
        Intent intent = new Intent(context, MpHostActivity.class);
        // Starting an activity from a Context that is not an Activity needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads and clears the slot under the class lock, so a stored callback is handed out once.
     */
    private static synchronized ProjectionCallback takeCallback() {
        ProjectionCallback callback = pendingCallback;
        pendingCallback = null;
        return callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        if (manager == null) {
            ProjectionCallback callback = takeCallback();
            if (callback != null) {
                callback.onNotSupported();
            }
            finish();
            return;
        }
        // If createScreenCaptureIntent or the launch throws, the caller is told capture is not
        // supported.
        try {
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
        } catch (Exception e) {
            ProjectionCallback callback = takeCallback();
            if (callback != null) {
                callback.onNotSupported();
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            ProjectionCallback callback = takeCallback();
            if (callback != null) {
                // A cancelled dialog gives RESULT_CANCELED, and the caller gets onFail.
                if (resultCode == RESULT_OK && data != null) {
                    callback.onSuccess(resultCode, data);
                } else {
                    callback.onFail();
                }
            }
            finish();
        }
    }
}
