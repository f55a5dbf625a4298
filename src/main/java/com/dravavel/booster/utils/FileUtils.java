package com.dravavel.booster.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {

    private FileUtils() {
    }

    /** Reads a stream to its end as UTF-8 text and closes it. */
    public static String readStream(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    // ---- junk clean ----

    /** The bytes of a file, or of all the files under a folder. */
    public static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static long getPathSize(String path) {
        return getFolderSize(new File(path));
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    // ---- private photos ----

    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }

    /** Every file under the folder, in its sub-folders too; none when it does not exist. */
    public static List<File> listFilesRecursive(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(listFilesRecursive(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    public static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /** The file's text, or "" when it can't be read. */
    public static String readFileToString(File file) {
        try {
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean writeStringToFile(String content, String path, boolean append) {
        try (FileWriter writer = new FileWriter(path, append)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The last segment of a path: a folder's or a file's own name. */
    public static String getLastSegment(String path) {
        return path == null ? "" : new File(path).getName();
    }
}
