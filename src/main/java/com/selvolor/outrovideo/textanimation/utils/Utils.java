package com.selvolor.outrovideo.textanimation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvolor.outrovideo.textanimation.data.network.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Image loading, time formatting, file and asset copying and the network checks the screens and
 * the editor share. Times are in milliseconds.
 */
public final class Utils {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final int BLUR_RADIUS = 8;

    private Utils() {
    }

    /** Loads a path, Uri, File or resource id into the view through Glide. */
    public static void loadImageGlide(Context context, ImageView imageView, Object model) {
        Glide.with(context).load(model).into(imageView);
    }

    /** Like loadImageGlide, but always decodes again: for files rewritten under the same path. */
    public static void loadImageGlideNotCache(Context context, ImageView imageView, Object model) {
        Glide.with(context).load(model).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public static void loadImageFromUrl(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** Loads a file under the app's assets, such as "thumb/effect_1.png". */
    public static void loadImageFromAsset(Context context, ImageView imageView, String assetPath) {
        Glide.with(context).load(ASSET_PREFIX + assetPath).into(imageView);
    }

    /** Loads an asset image, keeping the view's current image while loading and when it fails. */
    public static void loadImageFromAssetDefault(Context context, ImageView imageView, String assetPath) {
        Glide.with(context).load(ASSET_PREFIX + assetPath)
                .placeholder(imageView.getDrawable()).error(imageView.getDrawable()).into(imageView);
    }

    /** A blurred, smaller copy of the bitmap (see BlurUtils.fastblur), or null. */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return BlurUtils.fastblur(context, bitmap, BLUR_RADIUS);
    }

    /** "HH:mm:ss.SSS", a form ffmpeg takes for -ss and -to: 61500 gives "00:01:01.500". */
    public static String convertTime(long millis) {
        long value = Math.max(0, millis);
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                value / 3_600_000, value / 60_000 % 60, value / 1000 % 60, value % 1000);
    }

    /** "mm:ss", with the hours in front from one hour on: 61500 gives "01:01", 3723000 "1:02:03". */
    public static String getTimeDisplayFromDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Always "mm:ss", the minutes counting on past 59: 3723000 gives "62:03". */
    public static String getTimeMinutesSecondFromMilisecond(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The text after the last dot of the file name, or "" when it has none. */
    public static String getExtensionFromPath(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean checkInternetAvaiable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Fetches the text at link; "" when the request fails. */
    public static String checkGetJson(String link, String tag) {
        try {
            Response<ResponseBody> response = new ApiClient().getDataFromLink(link).execute();
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                return body.string();
            }
            Log.e(tag, "checkGetJson>>HTTP " + response.code() + " for " + link);
        } catch (Exception e) {
            Log.e(tag, "checkGetJson>>" + link, e);
        }
        return "";
    }

    /** Reads the text of the file at an absolute path; null when it cannot be read. */
    public static String loadJSONFromAsset(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("Utils", "loadJSONFromAsset>>" + path, e);
            return null;
        }
    }

    /**
     * Copies an asset (such as "sound_effect_app/intro") to the music folder under the cache,
     * named nameFile, and returns the copy's path; null when the asset cannot be read.
     */
    public static String copyFileAssets(Context context, String assetPath, String nameFile) {
        File folder = new File(context.getCacheDir(), "music");
        folder.mkdirs();
        File out = new File(folder, nameFile);
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.e("Utils", "copyFileAssets>>" + assetPath, e);
            out.delete();
            return null;
        }
    }

    /** Copies the file at src to dst (see FileUtils.copyFile). */
    public static boolean copyFile(Context context, String src, String dst) {
        return FileUtils.copyFile(context, src, dst);
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
