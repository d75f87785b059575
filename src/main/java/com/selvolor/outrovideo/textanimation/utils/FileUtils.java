/*
 * Central place for the app's storage paths and a few file helpers. Each getPathSave… method
 * resolves a fixed subfolder of the app's private files or cache directory through folder(), which
 * creates it if needed, and returns its absolute path. The other helpers copy one file to another,
 * read a whole file as UTF-8 text, and load an image with Glide's caching turned off.
 */
package com.selvolor.outrovideo.textanimation.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's working folders, each created on first use. The asset folders are the ones
 * ControlDownloadController unzips into (lottie_font, lottie_sticker, icon, background, shape
 * under the cache), template drafts sit in cache/template_editor as getTemplateDraftPath() has
 * them, and pictures and render outputs in files/picture until they are saved to the gallery.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Makes the folder and any missing parents. The path is returned whether or not creation
     * succeeded.
     */
    private static String folder(File parent, String name) {
        File folder = new File(parent, name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * Kept under files rather than cache, so the system does not delete it when storage runs low.
     */
    public static String getPathSavePicture(Context context) {
        return folder(context.getFilesDir(), "picture");
    }

    /**
     * Cache folders such as this one can be emptied by the system, so anything kept in them must
     * be possible to rebuild.
     */
    public static String getPathSaveVideoCutted(Context context) {
        return folder(context.getCacheDir(), "video_cutted");
    }

    public static String getPathSaveAudioCut(Context context) {
        return folder(context.getCacheDir(), "audio_cut");
    }

    public static String getPathSaveTemplateEditor(Context context) {
        return folder(context.getCacheDir(), "template_editor");
    }

    /** Downloaded font packs and the bundled lottie_font zips. */
    public static String getPathSaveLottieFont(Context context) {
        return folder(context.getCacheDir(), "lottie_font");
    }

    /** The bundled lottie_icon zips; downloaded icon packs go to getPathSaveIcon. */
    public static String getPathSaveLottieIcon(Context context) {
        return folder(context.getCacheDir(), "lottie_icon");
    }

    public static String getPathSaveIcon(Context context) {
        return folder(context.getCacheDir(), "icon");
    }

    public static String getPathSaveLottieSticker(Context context) {
        return folder(context.getCacheDir(), "lottie_sticker");
    }

    public static String getPathSaveBackground(Context context) {
        return folder(context.getCacheDir(), "background");
    }

    public static String getPathSaveShape(Context context) {
        return folder(context.getCacheDir(), "shape");
    }

    /** The text after the last dot of the file name, or "" (see Utils.getExtensionFromPath). */
    public static String getExtension(String path) {
        return Utils.getExtensionFromPath(path);
    }

    /** Copies the file at src to dst, making dst's folder; false when src cannot be read. */
    public static boolean copyFile(Context context, String src, String dst) {
        // A missing source or a directory fails here, before any stream is opened.
        if (src == null || dst == null || !new File(src).isFile()) {
            return false;
        }
        File out = new File(dst);
        File parent = out.getParentFile();
        // Missing parent folders are made first so that FileOutputStream can create dst.
        if (parent != null) {
            parent.mkdirs();
        }
        // Both streams are closed even when the copy fails, and an existing dst is overwritten
        // from the start.
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            Utils.copy(in, os);
            return true;
        } catch (IOException e) {
            Log.e("FileUtils", "copyFile>>" + src + " to " + dst, e);
            return false;
        }
    }

    /** The text of the file at path; "" when it cannot be read. */
    public static String readText(String path) {
        try {
            // Reads the whole file into memory at once, so it suits small files.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("FileUtils", "readText>>" + path, e);
            return "";
        }
    }

    /** Loads an image that may have been rewritten under the same Uri, such as a crop result. */
    public static void loadImage(Context context, ImageView imageView, Uri uri) {
        // Skipping both the memory and the disk cache forces a fresh decode on every call, so
        // nothing is reused.
        Glide.with(context).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }
}
