/*
 * Resolves a content Uri to a path string by querying the MediaStore DATA column, and returns an
 * empty string when no row yields a value.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class Convert {
  public static String uri2Path(Context context, Uri contentUri) {
    String[] projection = {MediaStore.Images.Media.DATA};
    String result;
    CursorLoader cursorLoader = new CursorLoader(context, contentUri, projection, null,
        null, null);
    // loadInBackground runs the query on the calling thread, so a slow provider blocks the caller.
    Cursor cursor = cursorLoader.loadInBackground();
    if (cursor != null && cursor.getCount() > 0) {
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      if (column_index != -1 && cursor.moveToFirst()) {
        // Rows are tried in order: a row whose read throws is skipped, and the first value read is
        // returned after the cursor is closed.
        do {
          try {
            result = cursor.getString(column_index);
            cursor.close();
            return result;
          } catch (Exception e) {
            e.printStackTrace();
          }
        } while (cursor.moveToNext());
        cursor.close();
        return "";
      }
    }

    // Reached when the query gives no cursor or no rows; any cursor still needs closing.
    if (cursor != null) {
      cursor.close();
    }
    return "";
  }
}
