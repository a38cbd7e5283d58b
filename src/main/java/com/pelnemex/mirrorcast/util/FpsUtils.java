package com.pelnemex.mirrorcast.util;

import android.content.Context;
import android.view.WindowManager;

import com.pelnemex.mirrorcast.MirrorCastApplication;

public class FpsUtils {

    /**
     * The refresh rate of the default display, 60 when it cannot be read.
     */
    public static int getFps() {
        try {
            WindowManager wm = (WindowManager) MirrorCastApplication.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            int fps = Math.round(wm.getDefaultDisplay().getRefreshRate());
            return fps > 0 ? fps : 60;
        } catch (Exception e) {
            return 60;
        }
    }
}
