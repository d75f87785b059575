/*
 * Feeds a MediaPlayer's frames into the GL texture through a SurfaceTexture. createTexture
 * generates the texture name, wraps it in a SurfaceTexture sized width x height plus a Surface,
 * and hands that Surface to the player. Each draw then calls updateTexture to latch the newest
 * frame.
 */
package com.selvolor.outrovideo.textanimation.utils.timeline.preview.opengl.graphics.texture;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

public class VideoTexture extends Texture2d {
    public MediaPlayer mediaPlayer;
    public String path = "";
    public int width = 0;
    public int height = 0;
    private SurfaceTexture surfaceTexturePreview;
    private Surface surfacePreview;


    /**
     * width and height must be set before this call, because they only size the buffer here. A
     * mediaPlayer assigned after this call is not attached by this method.
     */
    @Override
    public void createTexture() {
        super.createTexture();
        surfaceTexturePreview = new SurfaceTexture(id);
        surfaceTexturePreview.setDefaultBufferSize(width, height);
        surfacePreview = new Surface(surfaceTexturePreview);

        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surfacePreview);
            // Re-seeks to the current position on the new surface, then latches a frame with
            // updateTexImage.
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
            if (surfaceTexturePreview != null) {
                surfaceTexturePreview.updateTexImage();
            }
        }
    }


    @Override
    public void updateTexture() {
        super.updateTexture();


        try {
            if (surfaceTexturePreview != null) {
                surfaceTexturePreview.updateTexImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases only the Surface and SurfaceTexture; glDeleteTextures is not called, and id keeps
     * its value.
     */
    public void release() {
        if (surfacePreview != null) {
            surfacePreview.release();
        }
        if (surfaceTexturePreview != null) {
            surfaceTexturePreview.release();
        }
    }
}
