package com.pelnemex.common.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the app may keep files: shared storage when mounted, and its own directories.
 */
public final class StoragePath {

    private StoragePath() {
    }

    /** The primary shared storage, or "" when it is not mounted. */
    public static String getExternalStorageDirectory() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** Further storage volumes named by the system (SECONDARY_STORAGE) that exist. */
    public static List<String> getSecondaryStorageDirectory() {
        List<String> dirs = new ArrayList<>();
        String env = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(env)) {
            for (String path : env.split(File.pathSeparator)) {
                if (!path.isEmpty() && new File(path).isDirectory()) {
                    dirs.add(path);
                }
            }
        }
        return dirs;
    }

    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /** A directory of that name under the app's files directory, made if missing. */
    public static File getIndividualFilesDirectory(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
