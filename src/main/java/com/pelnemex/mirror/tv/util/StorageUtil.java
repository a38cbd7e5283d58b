/*
 * Resolves the app's storage paths into public static strings and offers helpers that create a
 * directory, copy a file into a directory and delete entries older than a millisecond threshold.
 * init picks the first non-empty root from primary external storage, the first secondary volume
 * and the app's files directory, then fills the cache and log paths from the app context. These
 * static fields are shared globally and are overwritten on every call to init. copyFile and
 * deleteAgedFileOrDir report failure through their return values and print exceptions instead of
 * throwing them.
 */
package com.pelnemex.mirror.tv.util;

import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.common.storage.FileUtil;
import com.pelnemex.common.storage.StoragePath;
import com.pelnemex.mirror.tv.GlobalApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageUtil {
    private static String TAG = "StorageUtil";
    /** 当前sd卡根路径 */
    public static String CURRENT_SDCARD;
    /** 应用sd卡跟路径 */
    public static String APP_SD_ROOT;
    /** 应用缓存目录 */
    public static String CACHE_DIR;
    /** 日志目录 */
    public static String LOG_DIR;

    static {
        // Runs init at class load, so GlobalApplication.getAppContext() must already return a context
        // the first time StorageUtil is touched.
        init();
    }

    public static void init() {
        CURRENT_SDCARD = StoragePath.getExternalStorageDirectory();
        // The first secondary volume is used only when the primary path is empty and at least one
        // secondary path is listed.
        if (TextUtils.isEmpty(CURRENT_SDCARD) && StoragePath.getSecondaryStorageDirectory().size() > 0) {
            CURRENT_SDCARD = StoragePath.getSecondaryStorageDirectory().get(0);
        }
        // Last fallback is the app's own files directory, taken only when both storage lookups
        // produced an empty path.
        if (TextUtils.isEmpty(CURRENT_SDCARD)) {
            CURRENT_SDCARD = StoragePath.getFilesDirectory(GlobalApplication.getAppContext()).getAbsolutePath();
        }
        CACHE_DIR = StoragePath.getCacheDirectory(GlobalApplication.getAppContext()).getAbsolutePath();
        LOG_DIR = StoragePath.getIndividualFilesDirectory(GlobalApplication.getAppContext(), "Logs").getAbsolutePath();
        APP_SD_ROOT = CURRENT_SDCARD;
    }

    /**
     * Returns true only if the path exists and is writable after trying to create it and any
     * missing parents. The result of mkdirs is ignored, and an existing writable regular file also
     * yields true.
     */
    public static boolean createDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.exists() && file.canWrite()) {
            return true;
        }

        return false;
    }

    public static boolean isGE21() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * 文件复制
     * @param sourceFileName    源文件路径
     * @param destPath  目标路径
     * @return 目标文件路径
     */
    public static String copyFile(String sourceFileName, String destPath) {
        InputStream in = null;
        OutputStream out = null;

        File file = new File(sourceFileName);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }

        try {
            in = new FileInputStream(file);
            File dir = new File(destPath);
            if (!dir.exists()) {    // 如果文件夹不存在，则创建新的文件夹
                if (!dir.mkdirs()) {
                    return null;
                }
            }
            String out_file = FileUtil.makePath(destPath, file.getName());
            // The candidate path goes through FileUtil.getNExistsPath before the file is created.
            // If a file still exists at the resulting path, createNewFile returns false and the
            // copy returns null.
            out_file = FileUtil.getNExistsPath(new File(out_file));
            file = new File(out_file);
            // 在文件系统中根据路径创建一个新的空文件
            if (!file.createNewFile()) {
                return null;
            }

            // 获取文件的输出流对象
            out = new FileOutputStream(file);
            // The copy uses chunks of 1024*100 = 102400 bytes. Only the count returned by each
            // read is written, so a short final read writes no stale bytes.
            byte[] buff = new byte[1024*100];

            int read = 0;
            // 读取文件内容,并保存到文件的输出流中
            while ((read = in.read(buff, 0, buff.length)) != -1) {
                out.write(buff, 0, read);
            }

            return out_file;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block also closes the input stream when the method returns null early
            // after opening it.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 删除超龄文件或目录
     * @param fileOrDir
     * @param day
     * @return
     */
    public static boolean deleteAgedFileOrDir(String fileOrDir, long day) {
        if (TextUtils.isEmpty(fileOrDir)) {
            return false;
        }
        return deleteAgedFileOrDir(new File(fileOrDir), day);
    }

    /**
     * 删除超龄文件或目录
     * @param fileOrDir 文件或文件夹
     * @param day 时间阀值，小于此值则保留该文件
     * @return ture:可以删除
     */
    public static boolean deleteAgedFileOrDir(File fileOrDir, long day) {
        // A null or missing entry counts as already gone and reports true. The directory walk
        // below ignores each child's result.
        if (fileOrDir == null || !fileOrDir.exists()) {
            return true;
        }
        if (fileOrDir.isDirectory()) {
            File[] files = fileOrDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteAgedFileOrDir(f, day);
                }
            }
        }

        // Age and threshold are both in milliseconds. With day = 86400000, an entry modified 25
        // hours ago is deleted and one modified 23 hours ago is kept. A directory is removed only
        // if all its children were deleted first, because File.delete fails on a non-empty
        // directory.
        if (System.currentTimeMillis() - fileOrDir.lastModified() > day) {
            if (!fileOrDir.canWrite()) {    // 文件不可写，不删除
                return false;
            }
            try {
                return fileOrDir.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return false;
    }


}
