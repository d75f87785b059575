/*
 * Maps a Uri to a file system path by its scheme and authority. A file Uri gives its path
 * directly. Document Uris from the external storage, media and downloads providers are parsed from
 * their document id. Any other content Uri is queried for the MediaStore DATA column through
 * dataColumn(). Anything it cannot map gives null, so callers must handle a null path.
 */
package com.selvolor.outrovideo.textanimation.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** Resolves a picked file's Uri (file, MediaStore or documents Uri) to a path on the device. */
public final class RealPathUtil {
    private RealPathUtil() {
    }

    /** The file path behind uri, or null when the Uri does not name a file on the device. */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest. The limit of 2 keeps later colons in the
            // second part, so primary:DCIM/a:b.jpg splits into primary and DCIM/a:b.jpg.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped, to the external storage root plus the
                    // relative path; any other volume gives null.
                    return "primary".equalsIgnoreCase(parts[0]) && parts.length > 1
                            ? Environment.getExternalStorageDirectory() + "/" + parts[1] : null;
                case "com.android.providers.media.documents": {
                    // Any type other than image or video is looked up in the audio table.
                    Uri contentUri = "image".equals(parts[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    // The part after the colon is the row's _id in the chosen table.
                    return parts.length > 1 ? dataColumn(context, contentUri, "_id=?", new String[]{parts[1]}) : null;
                }
                case "com.android.providers.downloads.documents":
                    // An id of the form raw:… already carries the full path.
                    if (parts.length > 1 && "raw".equals(parts[0])) {
                        return parts[1];
                    }
                    try {
                        // Otherwise the last part is read as a numeric download id, and a
                        // non-numeric id gives null.
                        return dataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(parts[parts.length - 1])), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                default:
                    return null;
            }
        }
        // A plain content Uri, such as one from MediaStore, is queried directly.
        return dataColumn(context, uri, null, null);
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The cursor is closed automatically. A missing DATA column or a provider error ends in
        // null, and so does an empty result.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
