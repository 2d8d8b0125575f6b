// Stand-in for danikula AndroidVideoCache (com.danikula.videocache): a small working video cache.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Video cache. Instead of a local proxy it fetches each asked url (a plain GET on a background
 * thread) into context.getCacheDir()/video-cache, under the MD5 of the url plus its extension.
 * getProxyUrl answers the cached file's file:// URI once the whole file is there, else the
 * original url (and starts the fetch); listeners of the url hear onCacheAvailable(file, url, 100)
 * on the main thread when the file is complete.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";

    private final File cacheRoot;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new LinkedHashMap<>();
    private final Set<String> fetching = new HashSet<>();

    /** Cache in the context's cache folder. */
    public HttpProxyCacheServer(Context context) {
        this.cacheRoot = new File(context.getCacheDir(), "video-cache");
    }

    /** The cached file's URI if the url is fully cached, else the url itself while it is fetched. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        // A partial fetch lies under a ".download" name, so this is true only for a complete file.
        // The real server instead streams through its local proxy while it caches.
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        startFetch(url);
        return url;
    }

    /** Whether the whole file of the url is in the cache. */
    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    /** Has the listener hear when the url's file is complete. */
    public synchronized void registerCacheListener(CacheListener cacheListener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        if (!list.contains(cacheListener)) {
            list.add(cacheListener);
        }
    }

    /** Stops telling the listener about any url. */
    public synchronized void unregisterCacheListener(CacheListener cacheListener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(cacheListener);
        }
    }

    private synchronized void startFetch(final String url) {
        if (!fetching.add(url)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = fetch(url);
                    notifyComplete(file, url);
                } catch (IOException e) {
                    Log.w(TAG, "Fetching " + url + " failed: " + e);
                } finally {
                    synchronized (HttpProxyCacheServer.this) {
                        fetching.remove(url);
                    }
                }
            }
        }, "video-cache-fetch");
        thread.setDaemon(true);
        thread.start();
    }

    private File fetch(String url) throws IOException {
        File file = cacheFile(url);
        File partial = new File(file.getPath() + ".download");
        if (!cacheRoot.isDirectory() && !cacheRoot.mkdirs()) {
            throw new IOException("Cannot create " + cacheRoot);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            partial.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        if (!partial.renameTo(file)) {
            partial.delete();
            throw new IOException("Cannot rename " + partial + " to " + file);
        }
        return file;
    }

    private void notifyComplete(final File file, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CacheListener> toTell;
                synchronized (HttpProxyCacheServer.this) {
                    List<CacheListener> list = listeners.get(url);
                    toTell = list == null ? new ArrayList<CacheListener>() : new ArrayList<>(list);
                }
                for (CacheListener listener : toTell) {
                    // Always 100 and only once in this stub; the real server reports progress
                    // while it caches.
                    listener.onCacheAvailable(file, url, 100);
                }
            }
        });
    }

    private File cacheFile(String url) {
        String name = md5(url);
        String path = Uri.parse(url).getLastPathSegment();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot < path.length() - 1 && path.length() - dot <= 5) {
                name += path.substring(dot);
            }
        }
        return new File(cacheRoot, name);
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
