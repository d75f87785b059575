/* Stand-in for AndroidVideoCache (com.danikula:videocache, not served). getProxyUrl answers the
 * cached copy (a file:// URI in the app's cache dir, folder video-cache, named by the MD5 of the
 * URL plus its extension) once the video is cached. Until then it answers the URL itself, which
 * the player streams, and caches the video in the background: it downloads to a ".download" file
 * and renames it when complete, so a partial download is never answered. Other schemes (files,
 * content) are answered unchanged. */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";

    private final File cacheRoot;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> caching = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        this.cacheRoot = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * Unlike the library, which answers an uncached http(s) URL with a URL on its local proxy
     * server that caches while the player streams through it, this answers the remote URL itself
     * and downloads it separately.
     */
    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File cached = cacheFile(url);
        if (cached.exists()) {
            // The library trims its cache, by default to a total size with the least recently used
            // files removed first; this only touches the file and never removes any.
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        startCaching(url, cached);
        return url;
    }

    private synchronized void startCaching(String url, File target) {
        if (!caching.add(url)) {
            return;
        }
        executor.execute(() -> {
            try {
                download(url, target);
            } catch (IOException e) {
                Log.w(TAG, "Caching " + url + " failed: " + e);
            } finally {
                synchronized (this) {
                    caching.remove(url);
                }
            }
        });
    }

    private void download(String url, File target) throws IOException {
        if (!cacheRoot.isDirectory() && !cacheRoot.mkdirs()) {
            throw new IOException("cannot create " + cacheRoot);
        }
        File partial = new File(target.getPath() + ".download");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!partial.renameTo(target)) {
                throw new IOException("cannot rename " + partial);
            }
        } finally {
            connection.disconnect();
            partial.delete();
        }
    }

    private File cacheFile(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot > 0 && path.length() - dot <= 5 ? path.substring(dot) : "";
        return new File(cacheRoot, md5(url) + extension);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
