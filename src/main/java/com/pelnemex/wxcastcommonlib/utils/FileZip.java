package com.pelnemex.wxcastcommonlib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips files and folders into one archive. A folder is stored with its contents under its own
 * name; paths that do not exist are skipped. The archive's parent folder is created if needed.
 * Returns false (and leaves no archive) when writing fails.
 */
public final class FileZip {
    private FileZip() {
    }

    public static boolean zipFiles(String[] srcPaths, String zipPath) {
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : srcPaths) {
                File src = new File(path);
                if (src.exists()) {
                    add(out, src, src.getName());
                }
            }
            return true;
        } catch (IOException e) {
            zipFile.delete();
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
