/*
 * Decides from locale and a caller-supplied string whether the domestic behaviour applies. Local
 * mirroring also requires the first-open flag from SettingsManager.
 */
package com.pelnemex.mirror.tv.util;

import android.content.Context;

import com.pelnemex.common.LocaleUtil;
import com.pelnemex.mirror.tv.mgr.SettingsManager;

public class RegionUtils {
    /**
     * Returns false for null extra or extra containing "google". Otherwise it returns true only
     * when the locale language is "zh", and false on any exception.
     */
    public static boolean isDomesticRegion(Context context,String extra){
        try {
            if(extra==null)
                return false;
            if(extra.contains("google")){
                return false;
            }
            String language = LocaleUtil.getLanguage();
            return "zh".equals(language);
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True only when the region check passes and SettingsManager reports a first app open. Any
     * exception yields false.
     */
    public static boolean isLocalMirrorEnabled(Context context, String extra){
        try {
            boolean firstOpenApp = SettingsManager.getInstance().isFirstOpenApp();
            if(isDomesticRegion(context,extra)&&firstOpenApp){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
