/*
 * getPath is one static routine with no shared state; apart from the path it returns, its only
 * lasting effect is the copy it may write under the cache's picked directory, which a later pick
 * with the same name overwrites.
 */
package app.shared.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a picker returns into a file path that BitmapFactory.decodeFile and an upload can
 * read, with the file's own extension (the callers check it): a file Uri gives its path; a
 * content Uri gives the MediaStore DATA path when the provider has one and the file is readable,
 * otherwise a copy of its content in the app's cache, named after its display name. Null when
 * the content cannot be read.
 */
public class FileHelper {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // Try-with-resources closes the cursor; a null cursor, or one with no rows, skips straight
        // to the copy.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA path is returned only when it is set and the file can be read;
                // otherwise the display name is kept to name the copy.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) {
                    name = cursor.getString(display);
                }
            }
        } catch (Exception e) {
            // no columns to read: the content is copied below
        }
        // With no display name the last path segment is used, and "archivo" when that is missing
        // too.
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() == null ? "archivo" : uri.getLastPathSegment();
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // getName keeps only the part after the last "/", so the copy always lands directly in the
        // picked directory.
        File copy = new File(dir, new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure while opening or copying returns null, the same result as content that
            // cannot be read.
            return null;
        }
        return copy.getAbsolutePath();
    }
}
