/*
 * Callback interface with one method that receives a file path together with its Uri.
 */
package com.selvolor.outrovideo.textanimation.utils;

import android.net.Uri;

public interface AddToGalleryListener {
    void conpleteAddToGallery(String path, Uri uri);
}
