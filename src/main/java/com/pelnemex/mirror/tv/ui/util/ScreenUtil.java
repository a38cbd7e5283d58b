/*
 * Reads display size, orientation and portrait support through the application context.
 * isPortraitAllowed combines the device's portrait feature with the show mode from ShowModeUtil,
 * so portrait is allowed when the feature exists or when the saved show mode is not portrait.
 */
package com.pelnemex.mirror.tv.ui.util;

import android.content.pm.PackageManager;
import android.util.Log;

import com.pelnemex.mirror.tv.GlobalApplication;

public class ScreenUtil {
    public static int getScreenHeight(){
        return GlobalApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
    public static int getScreenWidth(){
	    return GlobalApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPortraitOrientation() {
        int ori = GlobalApplication.getAppContext().getResources().getConfiguration().orientation;
        Log.d("ScreenUtil", "ori:" + ori);


        // Value 1 is Configuration.ORIENTATION_PORTRAIT, so landscape and undefined orientations
        // both return false.
        if (ori == 1) {
            return true;
        }

        return false;
    }

    public static boolean hasPortraitFeature() {
        PackageManager pm = GlobalApplication.getAppContext().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT);
    }


    public static boolean isPortraitAllowed() {
        return hasPortraitFeature() == true || ShowModeUtil.isPortrait() == false ;
    }
}
