/*
 * Loads an image from the first content Uri passed to execute on a background thread, crops it to
 * a circle through Utils.getCircularBitmap, and hands the result to OnCallback on the main thread.
 * If reading the image throws IOException, the callback receives null instead.
 */
package com.galnetor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.galnetor.comon.Utils;

import java.io.IOException;

public class CircleBitmapAsynTask extends AsyncTask<Uri, Void, Bitmap> {
    private OnCallback callback;
    private Context context;

    public CircleBitmapAsynTask(OnCallback onCallback, Context context) {
        this.callback = onCallback;
        this.context = context;
    }

    protected Bitmap doInBackground(Uri... uriArr) {
        Uri uri = uriArr[0];
        try {
            return Utils.getCircularBitmap(MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), uri));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The callback is the one given to the constructor or the latest one passed to
        // setCallback.
        this.callback.onResult(bitmap);
    }

    public void setCallback(OnCallback onCallback) {
        this.callback = onCallback;
    }

    public interface OnCallback {
        void onResult(Bitmap bitmap);
    }
}
