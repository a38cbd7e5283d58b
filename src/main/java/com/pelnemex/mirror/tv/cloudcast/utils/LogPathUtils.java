package com.pelnemex.mirror.tv.cloudcast.utils;

import android.content.Context;

import com.pelnemex.common.storage.StoragePath;

import java.io.File;

/**
 * Where the RTC engine writes its log: agora/agorasdk.log under the app's files directory.
 */
public class LogPathUtils {

    public static String getAgoraLogPath(Context context) {
        File dir = StoragePath.getIndividualFilesDirectory(context, "agora");
        return new File(dir, "agorasdk.log").getAbsolutePath();
    }
}
