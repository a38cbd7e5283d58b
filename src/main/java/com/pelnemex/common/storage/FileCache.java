package com.pelnemex.common.storage;

import android.content.Context;

import com.pelnemex.common.logger.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of serializable objects in a file of the app's private files directory.
 */
public final class FileCache {

    private static final String TAG = "FileCache";

    private FileCache() {
    }

    /** The saved list, or null when there is none or it can't be read. */
    public static List readList(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List) in.readObject();
        } catch (Exception e) {
            AppLogger.error(TAG, "readList " + fileName + ": " + e);
            return null;
        }
    }

    public static boolean saveList(Context context, List list, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList(list));
            return true;
        } catch (Exception e) {
            AppLogger.error(TAG, "saveList " + fileName + ": " + e);
            return false;
        }
    }
}
