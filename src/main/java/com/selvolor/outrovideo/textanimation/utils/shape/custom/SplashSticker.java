package com.selvolor.outrovideo.textanimation.utils.shape.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * A shape for SquareView: the mask's alpha says where the image is kept, the frame is drawn over
 * the kept part. Both are placed in the same box.
 */
public class SplashSticker {
    private Bitmap mask;
    private Bitmap frame;
    private Uri frameUri;
    private Uri maskUri;

    /**
     * The mask is read from the file at maskPath; an unreadable file leaves the sticker without a
     * mask, which keeps nothing of the image.
     */
    public SplashSticker(Bitmap frame, String maskPath, Uri frameUri, Uri maskUri) {
        this.frame = frame;
        this.mask = BitmapFactory.decodeFile(maskPath);
        this.frameUri = frameUri;
        this.maskUri = maskUri;
    }

    public SplashSticker(Bitmap mask, Bitmap frame) {
        this.mask = mask;
        this.frame = frame;
    }

    public Bitmap getMask() {
        return mask;
    }

    public Bitmap getFrame() {
        return frame;
    }

    public void setFrame(Bitmap frame) {
        this.frame = frame;
    }

    /**
     * Frees both bitmaps; the sticker must not be drawn afterwards.
     */
    public void releaseSplashSticker() {
        if (mask != null) mask.recycle();
        if (frame != null) frame.recycle();
        mask = null;
        frame = null;
    }
}
