/*
 * Turns the saved show mode setting into orientation flags: mode 1 means portrait and any other
 * value means landscape. isLandscape logs each check, while isPortrait reads the setting again
 * without logging.
 */
package com.pelnemex.mirror.tv.ui.util;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.mirror.tv.mgr.SettingsManager;

public class ShowModeUtil {


    public static boolean isLandscape() {
        boolean isLand = true;
        int showMode = SettingsManager.getInstance().getShowMode();
        if (showMode == 1) {
            isLand = false;
        }
        AppLogger.log("MirrorShowMode", "showMode:" + showMode + " isLand:" + isLand);
        return isLand;
    }


    public static boolean isPortrait() {
        int showMode = SettingsManager.getInstance().getShowMode();
        if (showMode == 1) {
            return true;
        } else {
            return false;
        }
    }
}
