/*
 * Turns a picked image's file uri into its MediaStore content uri.
 */
package com.alritix.reader.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtil {

    /** The picked image's uri; a file:// uri becomes its MediaStore content uri so that it can be queried. */
    public static Uri geturi(Intent intent, Context context) {
        Uri uri = intent.getData();
        if (uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri;
        }
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{uri.getPath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The id of the first match is appended: id 42 gives the external images uri
                // followed by /42.
                return Uri.withAppendedPath(images, String.valueOf(cursor.getLong(0)));
            }
        }
        // When no row matches, the file uri itself is returned.
        return uri;
    }
}
