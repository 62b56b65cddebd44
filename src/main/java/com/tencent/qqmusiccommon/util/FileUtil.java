/*
 * The two read methods open a stream, hand it to readAll and let try-with-resources close it; an
 * IOException on open or read turns into null. createNewFile and getFilePathFromUri stand alone.
 */
package com.tencent.qqmusiccommon.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: whole files and assets read into memory (null when they can't be read), a fresh
 * empty file, and the file behind a file: or media content: URI.
 */
public class FileUtil {

    public static byte[] getAssetFileBytes(Context context, String assetPath) {
        if (context == null) {
            return null;
        }
        // A missing asset throws IOException from open, which also gives null.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readFile(String filePath) {
        if (filePath == null) {
            return null;
        }
        // A missing path or a directory makes FileInputStream throw FileNotFoundException, an
        // IOException, so that gives null too.
        try (InputStream in = new FileInputStream(filePath)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Makes the folder if needed and replaces any file of that name with an empty one. */
    public static File createNewFile(String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        // If the folder could not be made, this throws IOException to the caller.
        file.createNewFile();
        return file;
    }

    public static File getFilePathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A URI with no scheme, such as one parsed from "/sdcard/a.mp3", is taken as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        if (context != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // Reads the DATA column of the first row; a null cursor, no rows, a null value or any
            // exception falls through to null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    return path == null ? null : new File(path);
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads at most 8192 bytes per call until end of stream; the whole content is held in
        // memory.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
