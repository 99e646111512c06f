/*
 * Downloads remote media into the app cache directory and remembers, in memory only, which file
 * holds each URL. Callers check getCachedFile first and call downloadToCache on a miss.
 * downloadToCache streams an http URL to a uniquely named file on the ApiRequester IO scheduler.
 * It logs an analytics event with the timing and size, and on the Android main thread records the
 * file in the map when the download succeeded. It then hands the destination file to the callback.
 * The map is the only shared state, and entries are added only after a successful download.
 */
package com.evtadex.android.evtadex.common.manager;

import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;

import androidx.annotation.NonNull;

import app.api.observer.BaseErrorSubscriber;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.LocaleHelper;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class MediaCacheManager { private static final String TAG = "p";
//<editor-fold desc="SINGLETON & CONSTRUSTOR">
    private static class InstanceHolder {
        /**
         * Built on the first getInstance call; JVM class initialisation makes this one instance
         * shared by all callers, though the public constructor still lets code create separate
         * instances with their own empty maps.
         */
        public static final MediaCacheManager INSTANCE = new MediaCacheManager();
    }
    public MediaCacheManager() {
        cachedFiles = new HashMap<String, File>();
    }
    public static MediaCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
//</editor-fold>

//<editor-fold desc="OTHERS">
    private String buildFileName(@NonNull String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
        // The nanoTime prefix gives repeated downloads of the same URL distinct files, e.g.
        // "123456789_pic.jpg".
        return String.valueOf(System.nanoTime()) + "_" + fileName;
    }
//</editor-fold>

//<editor-fold desc="PUBLIC">
    private HashMap<String, File> cachedFiles;

    /**
     * A hit counts only while the mapped file still exists on disk; a stale entry is dropped so
     * later lookups miss straight away, and null tells the caller to download.
     */
    public File getCachedFile(String url) {
        // Check if the url file is cached in memory
        if (cachedFiles.containsKey(url)) {
            File file = cachedFiles.get(url);
            if (file == null || file.exists()) {
                return file;
            } else {
                cachedFiles.remove(url);
            }
        }

        return null;
    }

    public void downloadToCache(@NonNull final String url, final ApiCallback callback) {
        AppLogger.logDebug(TAG, "Didn't find cache, download it: " + url);
        final File destination = new File(EvtadexApplication.getInstance().getCacheDir(), buildFileName(url));
        if (!url.startsWith("http")) {
            // If this file is local, pass to callback
            if (callback != null) {
                // A non-http url is never fetched or added to the cache map; the callback gets the
                // local file the url names.
                callback.onResult(new File(url));
            }
        } else {
            // Download file then save it to file cache
            Single<Object> rx = Single.create(new SingleOnSubscribe<Object>() {
                @Override
                public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                    // -1 stays unless a 200 body is fully written, so the analytics event marks
                    // failures with a time of -1.
                    long processTime = -1;
                    boolean downloaded = false;
                    FileOutputStream outputStream = null;
                    String method = "GET";
                    InputStream inputStream = null;
                    HttpURLConnection httpConn = null;
                    try {
                        URL fileURL = new URL(url);
                        long before = System.nanoTime();
                        httpConn = (HttpURLConnection) fileURL.openConnection();
                        httpConn.setRequestProperty("Accept-Language", LocaleHelper.detectLanguage().getCode());
                        // getResponseCode sends the request; for 4xx/5xx codes getInputStream
                        // throws IOException, so those land in the catch rather than the else
                        // branch.
                        int responseCode = httpConn.getResponseCode();
                        method = httpConn.getRequestMethod();
                        inputStream = httpConn.getInputStream();

                        // always check HTTP response code first
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // opens output stream to the cache file
                            outputStream = new FileOutputStream(destination);

                            int bytesRead;
                            // Copies in 4096-byte chunks until read returns -1 at end of stream.
                            byte[] buffer = new byte[4096];
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }

                            outputStream.flush();
                            outputStream.close();
                            // Covers connect plus the whole write: 1,500,000,000 ns becomes 1500
                            // ms.
                            processTime = System.nanoTime() - before;
                            processTime = TimeUnit.NANOSECONDS.toMillis(processTime);
                            downloaded = true;

                        } else {
                            processTime = -1;
                        }
                        inputStream.close();
                    } catch (IOException | IllegalStateException e) {
                        AppLogger.logError(TAG, "download media fail: ", e);
                    } finally {
                        // Runs even after an exception; the size reported is the destination's
                        // current length, which is 0 when no file was created.
                        trackEvent(method + " " + url, processTime, destination.length());

                        // Streams may already be closed above; closing again is harmless, and any
                        // error here is ignored so the emitter is still reached.
                        try {
                            if (httpConn != null) {
                                httpConn.disconnect();
                            }

                            if (inputStream != null) {
                                inputStream.close();
                            }

                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (Exception e) {

                        }
                    }
                    // Runs after the try/finally; unless a 200 body was fully written, any partial
                    // file is removed, so the callback gets a missing file that is not cached.
                    if (!downloaded) {
                        destination.delete();
                    }
                    emitter.onSuccess(downloaded);
                }
            });
            // Network and disk work run on the IO scheduler, while the map update and callback run
            // on the main thread.
            rx.subscribeOn(ApiRequester.ioScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseErrorSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // Only a true result caches the URL; the callback receives the destination
                    // file either way, so it must check that the file exists.
                    if (Boolean.TRUE.equals(o)) {
                        cachedFiles.put(url, destination);
                    }
                    if (callback != null) {
                        callback.onResult(destination);
                    }
                }
            });
        }
    }
//</editor-fold>

    private void trackEvent(final String target, final long time, final long type) {
        // The anonymous HashMap subclass fills the map in its initializer block, and every value
        // is stored as a string.
        HashMap<String, String> params = new HashMap<String, String>() {{
            put("target", target);
            put("time", String.valueOf(time));
            put("type", String.valueOf(type));
            put("network", NetworkUtils.getNetworkType().networkString);
        }};

        EvtadexApplication.getInstance().logEventWithParams(LegacyEvent.apiPerformEvent, params);
    }
}
