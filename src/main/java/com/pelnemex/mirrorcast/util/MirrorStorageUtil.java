/*
 * Resolves the app's storage directories and offers file helpers: copying a file into a directory,
 * deleting entries older than a given age, and reading content URIs. init fills the static path
 * fields and must run before they are read. It picks the external storage root, falls back to the
 * first secondary storage path and then to the app files directory, and takes the cache, log,
 * config and portrait directories from app storage. The copy, delete and URI helpers take their
 * paths or URIs as arguments and never read those static fields.
 */
package com.pelnemex.mirrorcast.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.common.storage.FileUtil;
import com.pelnemex.common.storage.StoragePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MirrorStorageUtil
{
    final public static String LOG_TAG = "MirrorStorageUtil";
    /**
     * These path fields stay null until init assigns them, and are plain mutable statics with no
     * synchronization.
     */
    public static String CACHE_DIR;
    public static String LOG_DIR;
    public static String CONFIG_DIR;
    public static String PORTRAIT_DIR;
    public static String CURRENT_SDCARD;

    public static void init(Context context)
    {
        CURRENT_SDCARD = StoragePath.getExternalStorageDirectory();
        // A null or empty primary path falls through to the first secondary storage entry, but
        // only when that list is non-empty.
        if (TextUtils.isEmpty(CURRENT_SDCARD))
        {
            if (StoragePath.getSecondaryStorageDirectory().size() > 0)
            {
                CURRENT_SDCARD = StoragePath.getSecondaryStorageDirectory().get(0);
            }
        }
        // When neither source gave a path, the app's own files directory becomes the last resort.
        if (TextUtils.isEmpty(CURRENT_SDCARD))
        {
            CURRENT_SDCARD = StoragePath.getFilesDirectory(context).getAbsolutePath();
        }
        CACHE_DIR = StoragePath.getCacheDirectory(context).getAbsolutePath();
        LOG_DIR = StoragePath.getIndividualFilesDirectory(context, "Logs").getAbsolutePath();
        CONFIG_DIR = StoragePath.getIndividualFilesDirectory(context, "Config").getAbsolutePath();
        PORTRAIT_DIR = StoragePath.getIndividualFilesDirectory(context, "Portrait").getAbsolutePath();

        // Only the chosen root is passed to createDir, and its boolean result is ignored, so an
        // unwritable root goes unreported here.
        createDir(CURRENT_SDCARD);
    }

    /**
     * 创建该目录
     */
    public static boolean createDir(String dir)
    {
        // A null dir makes the File constructor throw NullPointerException.
        File file = new File(dir);
        if (!file.exists())
        {
            file.mkdirs();
        }
        // The result of mkdirs is ignored; success is judged afterward by existence plus
        // writability, so an existing read-only directory yields false.
        return file.exists() && file.canWrite();
    }


    /**
     * True on API 21 (Lollipop) and above.
     */
    public static boolean isGE21()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Copies a regular file into desPathDir under the source's name, creating the directory if
     * needed, and returns the new file's path. It returns null when the source is missing or a
     * directory, the directory or file can't be created, or an I/O error occurs. The candidate
     * path goes through FileUtil.getNExistsPath before the file is created.
     */
    public static String copyFile(String sPath, String desPathDir)
    {
        FileInputStream fis = null;
        OutputStream fos = null;
        try
        {
            File file = new File(sPath);

            if (file.exists() && !file.isDirectory())
            {
                fis = new FileInputStream(file);
                File desFile = new File(desPathDir);
                if (!desFile.exists() && !desFile.mkdirs())
                {
                    return null;
                }
                String newPath = FileUtil.makePath(desPathDir, file.getName());
                newPath = FileUtil.getNExistsPath(new File(newPath));
                File newFile = new File(newPath);
                // createNewFile returns false if the file already exists, so a remaining name
                // collision aborts with null instead of overwriting.
                if (!newFile.createNewFile())
                {
                    return null;
                }
                fos = new FileOutputStream(newFile);

                // Only len bytes are written per pass, so the last partial chunk isn't padded; a
                // 250 KB file is copied as 100, 100 and 50 KB.
                byte[] b = new byte[1024 * 100];
                int len;
                while ((len = fis.read(b, 0, b.length)) != -1)
                {
                    fos.write(b, 0, len);
                }
                // Returning inside try still runs the finally block, which closes both streams.
                return newPath;
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
        return null;

    }

    /**
     * 删除指定目录下的大于指定时间的文件
     */
    public static boolean deleteAgedFileOrDir(String desPathDir,
                                              long agedTime)
    {
        // A null or empty path returns false without touching the disk.
        if (TextUtils.isEmpty(desPathDir))
        {
            return false;
        }
        return deleteAgedFileOrDir(new File(desPathDir), agedTime);
    }

    /**
     * 递归删除, 删除指定目录下的大于指定时间的文件
     */
    public static boolean deleteAgedFileOrDir(File desDir,
                                              long agedTime)
    {
        // Results: null File and a nonexistent path give true, an existing entry that is kept
        // gives false, and a deleted one gives delete's result.
        if (desDir == null)
        { // 如果dir对应的文件不存在,则退出
            return true;
        }
        if (desDir.exists())
        {
            if (desDir.isDirectory())
            { // 如果dir对应的文件存在，而且是一个目录
                // 递归删除干净
                File[] subFiles = desDir.listFiles();
                if (subFiles != null)
                {
                    for (File file : subFiles)
                    {
                        // Children are handled before the directory itself so it can be empty when
                        // its own age check runs; their results are ignored.
                        deleteAgedFileOrDir(file, agedTime);
                    }
                }

            }
            long nowMillis = System.currentTimeMillis();
            long lastModifyTime = desDir.lastModified();

            // With agedTime 604800000 (7 days), an entry modified 8 days ago is deleted and one
            // modified 6 days ago kept. lastModified returns 0 when unknown, which makes the age
            // huge. File.delete fails on a directory that still has children.
            if ((nowMillis - lastModifyTime) > agedTime && desDir.canWrite())
            {
                try
                {
                    return desDir.delete();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Queries the "_data" column of uri with the given selection and returns the first row's
     * value, or null when there's no cursor or no rows.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs)
    {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection =
                {column};

        try
        {
            cursor =
                    context.getContentResolver().query(uri, projection, selection, selectionArgs,
                            null);
            if (cursor != null && cursor.moveToFirst())
            {
                // If the provider lacks the column this throws IllegalArgumentException, which
                // propagates; the finally block still closes the cursor.
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 外部文件
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri)
    {
        // Each authority check compares only uri.getAuthority(); the literal is the receiver of
        // equals, so a null authority gives false, while a null uri throws.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 下载文件
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri)
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 媒体文件文件
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri)
    {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * The Google Photos
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri)
    {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
