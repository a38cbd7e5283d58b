package com.pelnemex.common.storage;

import java.io.File;

/**
 * Path helpers for copying files without overwriting.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static String makePath(String dir, String name) {
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    /** The file's path if free, else the first free "name(n).ext" beside it. */
    public static String getNExistsPath(File file) {
        if (!file.exists()) {
            return file.getAbsolutePath();
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; ; n++) {
            File candidate = new File(file.getParentFile(), base + "(" + n + ")" + ext);
            if (!candidate.exists()) {
                return candidate.getAbsolutePath();
            }
        }
    }
}
