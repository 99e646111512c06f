/*
 * Caches paged gallery media lists per query and pushes them to registered listeners. A caller
 * registers a listener to get a key, puts that key in the query Bundle as dc.listener.key and
 * calls query. For offset 0, query first emits any in-memory list; for fragment 0 it then fetches
 * a page from the network. Each listener key has a PublishSubject that carries results to its
 * listener on the main thread. Network pages are merged on the io scheduler into an LRU map of
 * media id to raw JSON read from MediaCache, and unregistering saves the query's id order to
 * SharedPreferences, which the constructor loads back.
 */
package app.datacenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.collection.LruCache;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.api.observer.BaseErrorSubscriber;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.MediaResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.MediaService;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class GalleryCache {

    public static final String logTag = "c";
    /**
     * The limit counts media entries, not keys, because sizeOf returns each map's size. With 200
     * as the limit, lists of 150 and 60 total 210, so the least recently used list is evicted.
     */
    private static LruCache<String, LinkedHashMap<String, String>> memoryCache
            = new LruCache<String, LinkedHashMap<String, String>>(200) {
        @Override
        protected int sizeOf(@NonNull String key, @NonNull LinkedHashMap<String, String> value) {
            return value.size();
        }
    };
    /**
     * These three maps are keyed by listener key: the subject carrying models, the subscription
     * forwarding them to the listener, and the cache key of that listener's last query, saved to
     * file on unregister.
     */
    private static HashMap<String, io.reactivex.subjects.PublishSubject<GalleryCache.GalleryModel>> listenerSubjects = new HashMap<>();
    private static HashMap<String, Disposable> listenerDisposables = new HashMap<>();
    private static HashMap<String, String> listenerCacheKeys = new HashMap<>();
    /**
     * Holds the keys present in memoryCache and changes only under the write lock, together with
     * memoryCache.
     */
    private Set<String> cachedKeys = new ArraySet<>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Maps each cache key to a "/"-joined media id list; saveCacheToFile writes it and the
     * constructor reads it.
     */
    private SharedPreferences prefs = EvtadexApplication.getAppContext().getSharedPreferences("pref.datacenter.gallery", Context.MODE_PRIVATE);
    private SharedPreferences.Editor prefsEditor = prefs.edit();

    /**
     * Only first-page queries read memory, so later pages always come from the network. Each
     * stored JSON is parsed back to DbMedia. A parse failure is reported to Crashlytics and
     * skipped, and a null result is also skipped. When a map exists it is delivered even if every
     * entry was skipped, so the listener gets an empty cached result. With no map nothing is
     * emitted.
     */
    private void checkCacheData(@NonNull final Bundle query) {

        String cacheKey = getCacheKey(query);
        int offset = query.getInt("gallery.offset", 0);

        AppLogger.logMessage(logTag, "checkCacheData: getCacheKey: " + cacheKey + ", offset: " + offset);

        if (offset == 0) {
            final List<DbMedia> mediaList = new ArrayList<>();

            if (!TextUtils.isEmpty(cacheKey)) {
                LinkedHashMap<String, String> mediasMap = getMemoryCache(cacheKey);

                if (mediasMap != null) {
                    for (String mediaId : mediasMap.keySet()) {
                        String json = mediasMap.get(mediaId);

                        try {
                            DbMedia cacheMedia = EvtadexApplication.getGson().fromJson(json, DbMedia.class);

                            if (cacheMedia != null)
                                mediaList.add(cacheMedia);
                        } catch (Exception e) {
                            Crashlytics.setString("rawCacheData", json);
                            Crashlytics.logException(e);
                        }
                    }

                    deliverMediaResult(mediaList, query, true);
                }
            }
        }
    }

    /**
     * The read lock keeps this from interleaving with updateCacheMap, the startup load or
     * clearCache.
     */
    private LinkedHashMap<String, String> getMemoryCache(@NonNull String cacheKey) {
        lock.readLock().lock();
        try {
            return memoryCache.get(cacheKey);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Expired media is removed first, so loadAllFileCacheToMemory finds no JSON for those ids in
     * MediaCache and leaves them out of the loaded maps.
     */
    private GalleryCache() {
        MediaCache.getInstance().removeExpired();
        loadAllFileCacheToMemory();
    }

    public static GalleryCache getInstance() {
        return GalleryCache.GalleryCacheHolder.instance;
    }

    private void updateCacheMap(@NonNull String cacheKey, LinkedHashMap<String, String> mediasMap) {
        lock.writeLock().lock();
        try {
            if (mediasMap == null) {
                cachedKeys.remove(cacheKey);
                memoryCache.remove(cacheKey);
            } else {
                cachedKeys.add(cacheKey);
                memoryCache.put(cacheKey, mediasMap);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Only fragment 0 builds a request: user media with a page size of 100. Other fragments are
     * served from memory only. The cache check runs before the request is sent, so a first-page
     * query emits cached results before the network page arrives.
     */
    public void query(@NonNull final Bundle query) {
        int fragment = query.getInt("gallery.fragment", -1);
        int offset = query.getInt("gallery.offset", 0);
        String userId = query.getString("gallery.userId", "");
        String dcKey = query.getString("dc.listener.key", "");
        String cacheKey = getCacheKey(query);

        AppLogger.logMessage(logTag, "query: getCacheKey: " + cacheKey + ", offset: " + offset);

        retrofit2.Call<ApiResponse<Object>> requestGallery = null;

        // remember the cache key so it is saved to file when the listener unregisters
        if (!TextUtils.isEmpty(dcKey))
            listenerCacheKeys.put(dcKey, cacheKey);

        final MediaService mediaService = ApiRequester.create(MediaService.class);

        if (fragment == 0) {
            requestGallery = (retrofit2.Call<ApiResponse<Object>>) (retrofit2.Call<?>) mediaService.getUserMedia(userId, offset, 100);
        }

        checkCacheData(query);

        if (requestGallery != null) {
            fetchMediaFromNetwork(requestGallery, query);
        }
    }

    /**
     * Only a first page with a listener key reports failure, by emitting an empty, non-cached
     * model. Failures on later pages emit nothing.
     */
    private void notifyDataFail(@NonNull Bundle query) {
        String dcKey = query.getString("dc.listener.key", "");
        int offset = query.getInt("gallery.offset", 0);

        AppLogger.logMessage(logTag, "getDataSuccess: dcListenerKey: " + dcKey + ", thread: " + Thread.currentThread());

        if (!TextUtils.isEmpty(dcKey) && offset == 0) {
            io.reactivex.subjects.PublishSubject<GalleryCache.GalleryModel> subject = null;

            if (listenerSubjects.containsKey(dcKey))
                subject = listenerSubjects.get(dcKey);

            if (subject != null) {
                AppLogger.logMessage(logTag, "getDataFail");
                // emit an empty result to the registered listener
                subject.onNext(GalleryCache.GalleryModel.create(new ArrayList<>(), offset, false));
            }
        }
    }

    /**
     * Fragment 0 with userId "u1" gives "0/u1", and with no userId gives "0/NA". A missing
     * fragment gives an empty key, which turns off every memory-cache read and write for that
     * query.
     */
    public String getCacheKey(@NonNull Bundle query) {
        int fragment = query.getInt("gallery.fragment", -1);
        String userId = query.getString("gallery.userId", "");

        if (fragment != -1) {
            String userKey = TextUtils.isEmpty(userId) ? "NA" : userId;

            return String.valueOf(fragment) + "/" + userKey;
        }

        return "";
    }

    /**
     * Appends the listener's identity hash in hex. Register and unregister must therefore pass the
     * same queryKey and the same listener object to reach the same entry.
     */
    public String getListenerKey(@NonNull String queryKey, @NonNull DataCenterListener<GalleryCache.GalleryModel> listener) {
        return queryKey + "/" + Integer.toHexString(System.identityHashCode(listener));
    }

    /**
     * Disposes the forwarding subscription, completes the subject and drops both entries, then
     * saves the cache key that query recorded. That save happens only if the Bundle's
     * dc.listener.key held the key returned by registerListener. A null listener does nothing.
     */
    public void unregisterListener(String queryKey, @Nullable DataCenterListener<GalleryCache.GalleryModel> listener) {
        if (listener != null) {
            String dcListenerKey = getListenerKey(queryKey, listener);

            AppLogger.logMessage(logTag, "unregisterDataCenterListener, dcListenerKey: " + dcListenerKey);

            if (listenerDisposables.containsKey(dcListenerKey)) {
                Disposable disposable = listenerDisposables.get(dcListenerKey);

                if (disposable != null && !disposable.isDisposed())
                    disposable.dispose();

                listenerDisposables.remove(dcListenerKey);
            }

            if (listenerSubjects.containsKey(dcListenerKey)) {
                io.reactivex.subjects.PublishSubject<GalleryCache.GalleryModel> subject = listenerSubjects.get(dcListenerKey);

                if (subject != null)
                    subject.onComplete();

                listenerSubjects.remove(dcListenerKey);
            }

            flushListenerCache(dcListenerKey);
        }
    }

    /**
     * Results are observed on the main thread. A response counts as data only when its result is a
     * MediaResult with a non-null item list; every other outcome, errors included, goes to
     * notifyDataFail.
     */
    private void fetchMediaFromNetwork(final retrofit2.Call<ApiResponse<Object>> requestGallery, final Bundle query) {
        ApiRequester.request(requestGallery)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseErrorSubscriber<ApiResponse<Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyDataFail(query);
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResponse<Object> response) {
                        List<DbMedia> mediaList = null;

                        if (response != null && response.getResult() != null) {
                            Object result = response.getResult();

                            if (result instanceof MediaResult) {
                                mediaList = ((MediaResult) result).getItems();
                            }

                            if (mediaList != null)
                                deliverMedia(mediaList, query);
                            else notifyDataFail(query);
                        } else {
                            notifyDataFail(query);
                        }
                    }
                });
    }

    /**
     * Runs on the io scheduler. An empty page changes nothing, so it never clears the cache. With
     * no existing map, the page's ids are used as they are. Otherwise offset 0 pushes the ids to
     * the front, a positive offset inserts them, and a negative offset skips the update.
     */
    private void updateMemoryCache(List<DbMedia> medias, Bundle query) {
        if (medias == null || medias.isEmpty())
            return;

        String cacheKey = getCacheKey(query);
        int offset = query.getInt("gallery.offset", 0);

        if (TextUtils.isEmpty(cacheKey))
            return;

        LinkedList<String> serverIdList = new LinkedList<>();

        for (DbMedia media : medias) {
            serverIdList.add(media.getId());
        }

        LinkedHashMap<String, String> cache = getMemoryCache(cacheKey);

        if (cache != null && !cache.isEmpty()) {
            if (offset == 0) {
                serverIdList = combineByPushIds(cache, serverIdList);
            } else if (offset > 0) {
                serverIdList = combineByInsertIds(cache, serverIdList);
            } else {
                serverIdList = null;
            }
        }

        // The list is capped at 200 ids and each id is mapped to its JSON from MediaCache. Ids
        // with no stored JSON drop out. A repeated id keeps its first position, since putting an
        // existing key again does not move it in a LinkedHashMap.
        if (serverIdList != null) {
            trimToMaxSize(serverIdList);
            updateCacheMap(cacheKey, resolveMediaJson(serverIdList));
        }
    }

    private void deliverMedia(List<DbMedia> medias, final Bundle query) {
        deliverMediaResult(medias, query, false);
    }

    /**
     * Emits only when the Bundle has a listener key with a subject. Network results are then
     * merged into memory off the main thread, and cached results are not written back. This merge
     * happens for any query that carries a listener key, even when no subject exists for it.
     */
    private void deliverMediaResult(final List<DbMedia> media, final Bundle query,
                                    final boolean fromCache) {
        int offset;
        String dcListenerKey = query.getString("dc.listener.key", "");

        offset = query.getInt("gallery.offset", 0);

        AppLogger.logMessage(logTag, "getDataSuccess: dcListenerKey: " + dcListenerKey + ", thread: " + Thread.currentThread());

        if (!TextUtils.isEmpty(dcListenerKey)) {
            io.reactivex.subjects.PublishSubject<GalleryCache.GalleryModel> subject = null;

            if (listenerSubjects.containsKey(dcListenerKey))
                subject = listenerSubjects.get(dcListenerKey);

            if (subject != null) {
                AppLogger.logValues(logTag, "media: " + media.size(), ", fromCache: " + fromCache);

                // emit the result to the registered listener
                subject.onNext(GalleryCache.GalleryModel.create(media, offset, fromCache));
            }

            if (!fromCache) {
                // update the memory cache on the requester's io scheduler
                Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        updateMemoryCache(media, query);
                        emitter.onComplete();
                    }
                }).subscribeOn(ApiRequester.ioScheduler()).subscribe();
            }
        }
    }

    /**
     * Holds the write lock for the whole load. Each stored value, such as "a/b/", is split into
     * ids and resolved to JSON through MediaCache; empty values are skipped.
     */
    private void loadAllFileCacheToMemory() {
        final long timeStart = System.currentTimeMillis();

        lock.writeLock().lock();

        try {
            Map<String, ?> cacheKeys = prefs.getAll();

            for (Map.Entry<String, ?> entry : cacheKeys.entrySet()) {
                String cacheKey = entry.getKey();
                final String value = prefs.getString(cacheKey, "");

                if (!TextUtils.isEmpty(value)) {
                    List<String> serverIds = splitCacheKey(value);

                    LinkedHashMap<String, String> memoryMediaMap = resolveMediaJson(serverIds);

                    memoryCache.put(cacheKey, memoryMediaMap);
                    cachedKeys.add(cacheKey);
                }
            }
        } finally {
            lock.writeLock().unlock();
        }

        long timeFinish = System.currentTimeMillis() - timeStart;

        AppLogger.logMessage(logTag, "loadAllFileCacheToMemory took: " + timeFinish);
    }

    /**
     * Combines the cached id list with the server id list, used when offset > 0:
     * new ids are inserted at the current position, an id already cached moves the position to just after its index.
     * Returns the combined list.
     */
    private static LinkedList<String> combineByInsertIds(@NonNull LinkedHashMap<String, String> cacheMediaMap, @NonNull LinkedList<String> serverIdList) {
        LinkedList<String> cacheIdList = new LinkedList<>();

        cacheIdList.addAll(cacheMediaMap.keySet());

        if (serverIdList == null || serverIdList.isEmpty())
            return cacheIdList;

        // Position starts at the end. Example: cache [a,b,c], server [b,x,y,c,z]. Here b sets
        // position 2, and x and y go in at 2 and 3, giving [a,b,x,y,c]. Then c sets position 5 and
        // z is added there, giving [a,b,x,y,c,z].
        int position = cacheIdList.size();

        for (String mediaId : serverIdList) {
            if (!TextUtils.isEmpty(mediaId)) {
                // Membership is tested against the original cache map, so a new id repeated within
                // one page is inserted each time it appears.
                if (cacheMediaMap.containsKey(mediaId)) {
                    position = cacheIdList.indexOf(mediaId) + 1;
                    AppLogger.logMessage(logTag, "getCombinedByInsertMediaIdList: update position: " + position);
                    continue;
                }

                AppLogger.logMessage(logTag, "getCombinedByInsertMediaIdList: insert mediaId: " + mediaId + ", to position: " + position);
                cacheIdList.add(position, mediaId);
                position++;
            }
        }

        AppLogger.logMessage(logTag, "getCombinedByInsertMediaIdList: combine result: " + Arrays.toString(cacheIdList.toArray()));

        return cacheIdList;
    }

    /**
     * Combines the cached id list with the server id list, used when offset == 0:
     * server ids are pushed to the front; if the last server id is cached, the cached ids up to it are dropped first.
     * Returns the combined list.
     */
    private static LinkedList<String> combineByPushIds(@NonNull LinkedHashMap<String, String> cacheMediaMap, @NonNull LinkedList<String> serverIdList) {
        LinkedList<String> cacheIdList = new LinkedList<>();

        cacheIdList.addAll(cacheMediaMap.keySet());

        if (serverIdList == null || serverIdList.isEmpty())
            return cacheIdList;

        String mediaId;

        // The last server id is taken first. If it is already cached, every cached id up to and
        // including it is dropped before the page is pushed.
        mediaId = serverIdList.pollLast();

        if (cacheMediaMap.containsKey(mediaId)) {
            int repeatEnd = cacheIdList.indexOf(mediaId);

            AppLogger.logMessage(logTag, "getCombinedByPushMediaIdList: repeatEnd:" + repeatEnd);

            if (repeatEnd != -1) {
                // Removes repeatEnd + 1 items. Example: cache [c,d,e,f], server [a,b,d]. d sits at
                // index 1, so [c,d] go, leaving [e,f]. Pushing d, b and a from the back then gives
                // [a,b,d,e,f]. If the last id is not cached, the whole page lands in front of the
                // cached ids.
                for (int i = repeatEnd; i >= 0; i--) {
                    cacheIdList.removeFirst();
                }
            }
        }

        // Drains serverIdList from the back. pollLast returns null once the list is empty, and
        // TextUtils.isEmpty treats null as empty, which ends the loop. An empty id also ends it,
        // so the ids before it are not pushed.
        while (!TextUtils.isEmpty(mediaId)) {
            AppLogger.logMessage(logTag, "getCombinedByPushMediaIdList: push media id: " + mediaId);

            cacheIdList.push(mediaId);
            mediaId = serverIdList.pollLast();
        }

        AppLogger.logMessage(logTag, "getCombinedByPushMediaIdList: combine result: " + Arrays.toString(cacheIdList.toArray()));

        return cacheIdList;
    }

    /**
     * Empty pieces are skipped, so "a/b/" gives [a,b].
     */
    private static List<String> splitCacheKey(String value) {
        List<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(value)) {
            String[] stringIds = value.split("/");

            for (String s : stringIds) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }

        return list;
    }

    /**
     * Drops ids from the end until at most 200 remain; a list of 201 loses its last id.
     */
    private void trimToMaxSize(LinkedList<String> mediaIdList) {
        if (mediaIdList == null || mediaIdList.isEmpty())
            return;

        int maxCacheSize = 200;

        while (mediaIdList.size() > maxCacheSize) {
            AppLogger.logMessage(logTag, "trimForFitMaxCacheItem: current size: " + mediaIdList.size() + ", drop the last item.");
            mediaIdList.pollLast();
        }
    }

    /**
     * Creates the key's subject if needed and subscribes the listener only once. Registering the
     * same listener and queryKey again reuses both and returns the same key. That key must go into
     * the query Bundle as dc.listener.key for results to reach this listener. A null listener
     * returns null.
     */
    public String registerListener(String queryKey, @Nullable final DataCenterListener<GalleryCache.GalleryModel> listener) {
        if (listener != null) {
            String dcListenerKey = getListenerKey(queryKey, listener);

            AppLogger.logMessage(logTag, "registerDataCenterListener, dcListenerKey: " + dcListenerKey);

            io.reactivex.subjects.PublishSubject<GalleryCache.GalleryModel> subject = null;

            if (listenerSubjects.containsKey(dcListenerKey))
                subject = listenerSubjects.get(dcListenerKey);

            if (subject == null) {
                subject = io.reactivex.subjects.PublishSubject.create();
                GalleryCache.listenerSubjects.put(dcListenerKey, subject);
            }

            if (!listenerDisposables.containsKey(dcListenerKey)) {
                // forward the subject's models to the listener on the main thread
                Disposable disposable = subject.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<GalleryCache.GalleryModel>() {
                            @Override
                            public void accept(GalleryCache.GalleryModel model) throws Exception {
                                listener.onData(model);
                            }
                        });

                listenerDisposables.put(dcListenerKey, disposable);
            }

            return dcListenerKey;
        }

        return null;
    }

    /**
     * Keeps list order and skips ids for which MediaCache has no stored JSON.
     */
    private static LinkedHashMap<String, String> resolveMediaJson(@NonNull List<String> mediaList) {
        LinkedHashMap<String, String> cacheMap = new LinkedHashMap<>();

        for (String mediaId : mediaList) {
            String media = MediaCache.getInstance().getRawMedia(mediaId);

            if (!TextUtils.isEmpty(media)) {
                cacheMap.put(mediaId, media);
            }
        }

        return cacheMap;
    }

    private void flushListenerCache(String dcListenerKey) {
        if (listenerCacheKeys.containsKey(dcListenerKey)) {
            String cacheKey = listenerCacheKeys.get(dcListenerKey);

            saveCacheToFile(cacheKey);

            listenerCacheKeys.remove(dcListenerKey);
        }
    }

    /**
     * Saves the id order of the key's in-memory map, for example [a,b] as "a/b/", which
     * splitCacheKey reads back. If that map was evicted or never built, nothing is written and any
     * earlier stored value stays.
     */
    private void saveCacheToFile(String cacheKey) {
        final long timeStart = System.currentTimeMillis();

        if (!TextUtils.isEmpty(cacheKey)) {
            LinkedHashMap cacheMap = getMemoryCache(cacheKey);

            if (cacheMap != null) {
                int saveSize = cacheMap.size();

                AppLogger.logMessage(logTag, cacheKey + ", saveTargetMemoryCacheToFile saveSize: " + saveSize);

                Set<String> mediaIds = cacheMap.keySet();
                String join = joinIds(mediaIds);

                prefsEditor.putString(cacheKey, join).apply();
            }
        }

        long timeFinish = System.currentTimeMillis() - timeStart;

        AppLogger.logMessage(logTag, cacheKey + ", saveTargetMemoryCacheToFile took: " + timeFinish);
    }

    /**
     * Clears the stored id lists and all in-memory maps; the media JSON held by MediaCache is left
     * untouched.
     */
    public void clearCache() {
        prefsEditor.clear().apply();

        lock.writeLock().lock();

        try {
            memoryCache.evictAll();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Each id is followed by "/", so the result ends with a separator. No ids give an empty
     * string.
     */
    private static String joinIds(Iterable<String> iterable) {
        StringBuilder builder = new StringBuilder();

        for (String id : iterable) {
            builder.append(id).append("/");
        }

        return builder.toString();
    }

    private static class GalleryCacheHolder {
        private static final GalleryCache instance = new GalleryCache();
    }

    public static class GalleryModel {

        private boolean fromCache;
        private int offset = 0;
        private List<DbMedia> listData = null;

        /**
         * Copies the list into a new ArrayList so later changes to the caller's list do not reach
         * the model. A null list stays null, and the DbMedia elements are shared.
         */
        static GalleryCache.GalleryModel create(List<DbMedia> data, int offset, boolean fromCache) {
            GalleryCache.GalleryModel model = new GalleryCache.GalleryModel();
            List<DbMedia> listCopy = null;

            if (data != null) {
                listCopy = new ArrayList<>();
                listCopy.addAll(data);
            }

            model.listData = listCopy;
            model.offset = offset;
            model.fromCache = fromCache;

            return model;
        }

        public int getOffset() {
            return offset;
        }

        public boolean isFromCache() {
            return fromCache;

        }

        @Override
        public String toString() {
            return "GalleryModel{" +
                    "isFromCache=" + fromCache +
                    ", offset=" + offset +
                    ", listData(" + (listData == null ? null : listData.size()) + ")=" + listData +
                    '}';
        }

        public List<DbMedia> getListData() {
            return listData;
        }
    }
}
