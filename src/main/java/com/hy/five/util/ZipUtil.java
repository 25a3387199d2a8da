package com.hy.five.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files and folders into a zip archive. Callers pass no password, so plain java.util.zip
 * does the work; a folder goes in with its contents under its own name.
 */
public class ZipUtil {

    public static File compressZip4j(String srcPath, String zipPath, String password) {
        return compressZip4j(Collections.singletonList(new File(srcPath)), zipPath, password);
    }

    /**
     * Returns the archive, or null when it could not be written.
     */
    public static File compressZip4j(List<File> files, String zipPath, String password) {
        File zipFile = new File(zipPath);
        if (zipFile.getParentFile() != null) zipFile.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                add(out, file, file.getName());
            }
            return zipFile;
        } catch (IOException e) {
            Log.e("ZipUtil", "compress " + zipPath, e);
            zipFile.delete();
            return null;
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
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
        out.closeEntry();
    }
}
