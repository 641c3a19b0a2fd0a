/*
 * Looks up the _data column for a content URI through the ContentResolver. It returns the first
 * row's value, or null when the cursor is null or empty or the query throws; every path closes the
 * cursor first.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class UriPathResolver {
    public static String getDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the result has no _data column; the Exception
                // catch turns that into null.
                String str = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                if (cursor != null) {
                    cursor.close();
                }
                return str;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }
}
