/*
 * Builds a strip of square timeline thumbnails for a video range, one per second, and reads the
 * video's rotation metadata. getThumbnailsFromVideo opens a MediaMetadataRetriever and counts
 * slots from the range length. It fills each slot with a supplied repeat bitmap, one shared frame,
 * or a frame grabbed at an evenly spaced time. Each grabbed frame passes through
 * handleThumbnailBitmap, which scales its shorter side to THUMBNAIL_SIZE and centre-crops it to a
 * square. A partial last second is shown by cropping the last thumbnail's width to that fraction.
 */
package com.ixlaro.timeline.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;

public class Thumbnails {
    /**
     * Edge length of a thumbnail in pixels. Convert also uses it as the timeline's pixels per
     * second, and ScrollTimelineView uses it as a top margin.
     */
    public static int THUMBNAIL_SIZE = 115;

    /**
     * Returns the rotation string, "-1" if it was never read, paired with the thumbnails. Any
     * exception stops the work, but the thumbnails gathered so far are still returned.
     */
    public Pair<String, ArrayList<Bitmap>> getThumbnailsFromVideo(String pathVideo, long totalTimeMillis, long fromTimeMillis, long endTimeMillis, Bitmap repeatBitmap, boolean getFirstFrameBitmap) {
        ArrayList<Bitmap> thumbnails = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String videoRotationStr = "-1";
        try {
            retriever.setDataSource(pathVideo);
            videoRotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            long videoDurationMillis;
            // A positive end time bounds the range; otherwise the range runs to totalTimeMillis.
            if (endTimeMillis > 0) {
                videoDurationMillis = endTimeMillis - fromTimeMillis;
            } else {
                videoDurationMillis = totalTimeMillis - fromTimeMillis;
            }
            Log.e("Thumbnails", "Thumbnails>>getThumbnailsFromVideo>>videoDuration: " + videoDurationMillis + "---fromTime: " + fromTimeMillis + "---end: " + endTimeMillis);
            // One thumbnail per second; a partial last second gets a cropped thumbnail
            float decimal = 0;
            int numThumbnails = 0;
            if (videoDurationMillis > 0) {
                if (videoDurationMillis % 1000 == 0) {
                    numThumbnails = (int) (videoDurationMillis / 1000);
                    decimal = 0;
                } else {
                    // Example: 2500 ms gives 3 thumbnails and a decimal of 0.5, so the third one
                    // is half width.
                    numThumbnails = (int) (videoDurationMillis / 1000) + 1;
                    decimal = ((float) (videoDurationMillis % 1000)) / ((float) 1000);
                }
            }
            // For 2500 ms over 3 thumbnails the spacing is about 833.3 ms, so frames are taken at
            // offsets 0, 833 and 1667 from fromTimeMillis.
            float extractedFrameInterval = videoDurationMillis / (numThumbnails * 1.0f);
            // Frame at the 1000 ms mark, reused when getFirstFrameBitmap is set
            Bitmap bitmap = handleThumbnailBitmap(retriever, 1000);
            for (int i = 0; i < numThumbnails; i++) {
                // A supplied repeatBitmap takes precedence over getFirstFrameBitmap and over
                // grabbing frames.
                if (repeatBitmap != null) {
                    if (i == numThumbnails - 1 && decimal != 0) {
                        thumbnails.add(Bitmap.createBitmap(repeatBitmap, 0, 0, (int) (repeatBitmap.getWidth() * decimal), repeatBitmap.getHeight()));
                    } else {
                        thumbnails.add(repeatBitmap);
                    }
                } else if (getFirstFrameBitmap) {
                    if (i == numThumbnails - 1 && decimal != 0) {
                        thumbnails.add(Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getWidth() * decimal), bitmap.getHeight()));
                    } else {
                        thumbnails.add(bitmap);
                    }
                } else {
                    Bitmap btm = handleThumbnailBitmap(retriever, fromTimeMillis + Math.round(i * extractedFrameInterval) );
                    if (i == numThumbnails - 1 && decimal != 0) {
                        thumbnails.add(Bitmap.createBitmap(btm, 0, 0, (int) (btm.getWidth() * decimal), btm.getHeight()));
                    } else {
                        thumbnails.add(btm);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally, so the retriever is freed whether or not extraction failed.
                retriever.release();
            } catch (IOException ex) {
                Log.e("Thumbnails", "Thumbnails>>getThumbnailsFromVideo>>IOException: " + ex.getMessage());
            }
        }
        return new Pair<>(videoRotationStr, thumbnails);
    }

    private Bitmap handleThumbnailBitmap(MediaMetadataRetriever retriever, long atTimeMillis) {
        String timeConverted = atTimeMillis + "_000_000L";
        Log.e("Thumbnails", "Thumbnails>>handleThumbnailBitmap>>atTime: " + atTimeMillis + "---atTime*1_000_000L: " + (atTimeMillis * 1000000) + "---timeAtConvert: " + timeConverted);
        // The millisecond time is truncated to whole seconds before conversion to microseconds, so
        // 1667 ms requests the frame at 1 s.
        Bitmap bitmap = retriever.getFrameAtTime(((atTimeMillis / 1000) * 1000000));
        if (bitmap == null) {
            return null;
        }

        // The shorter side is scaled to THUMBNAIL_SIZE: a 1920x1080 frame (ratio about 1.78)
        // becomes about 204x115, then is cropped to 115x115.
        float ratio = (float)bitmap.getWidth()/bitmap.getHeight();

        Bitmap thumbnail;
        if (ratio > 1.0f){
            thumbnail = resizeBitmap(bitmap, (THUMBNAIL_SIZE * ratio), (float) THUMBNAIL_SIZE);
        } else {
            thumbnail = resizeBitmap(bitmap, (float) THUMBNAIL_SIZE, THUMBNAIL_SIZE / ratio);
        }
        return centerCropBitmap(thumbnail);
    }

    public Bitmap centerCropBitmap(Bitmap bitmap) {
        // Wide or square bitmaps keep their full height and take a square from the horizontal
        // centre; tall bitmaps take a square from the vertical centre. For 204x115 the x offset is
        // 102 - 57 = 45.
        if (bitmap.getWidth() >= bitmap.getHeight()){

            return Bitmap.createBitmap(
                    bitmap,
                    bitmap.getWidth()/2 - bitmap.getHeight()/2,
                    0,
                    bitmap.getHeight(),
                    bitmap.getHeight()
            );

        } else {

            return Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.getHeight()/2 - bitmap.getWidth()/2,
                    bitmap.getWidth(),
                    bitmap.getWidth()
            );
        }
    }

    public static Bitmap resizeBitmap(Bitmap sourceBitmap, Float newWidth, Float newHeight) {
        // Scales a copy of the source to exactly newWidth by newHeight with filtering. A
        // non-positive or NaN size returns the source itself.
        Bitmap image = sourceBitmap.copy(sourceBitmap.getConfig(), false);
        float widthB = newWidth;
        float heightB = newHeight;
        if (!(widthB > 0) || !(heightB > 0))
            return sourceBitmap;

        float widthS = (float) image.getWidth();
        float heightS = (float) image.getHeight();
        float scaleWidth = widthB / widthS;
        float scaleHeight = heightB / heightS;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(image, 0, 0, (int) widthS, (int) heightS, matrix, true);
    }

}
