/*
 * Caches feed pages as ordered lists of post ids, each id paired with its post JSON from
 * PostCache, and delivers cached and fetched pages to registered listeners. A caller registers a
 * DataCenterListener to get a listener key, puts that key and the feed parameters into a Bundle
 * and calls query. query builds a cache key from the parameters, delivers the cached first page,
 * then asks the server and delivers its answer. Delivery goes through one PublishSubject per
 * listener key, observed on the main thread. Server pages are merged into a shared LruCache on the
 * IO scheduler, capped at 200 ids per key, written to SharedPreferences when a listener
 * unregisters and read back when the singleton is built.
 */
package app.datacenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.collection.LruCache;

import app.api.observer.BaseErrorSubscriber;
import app.media.PostBase;
import app.media.group.FeedPost;
import app.discover.posts.model.MentionPatterns;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.PostsResult;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import retrofit2.Call;
import xlet.android.libraries.network.apirequester.ApiRequester;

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

/**
 * The static maps are shared by every use of the class, while the lock, the key set and the
 * preferences belong to the single instance held by SingletonHolder.
 */
public class FeedCache {

    public static final String TAG = "b";

    /**
     * Bounded by the total number of cached posts, not by the number of keys: sizeOf counts the
     * entries of each map. With trimCache capping each list at 200, exactly 13 full lists fit in
     * 2600 before least recently used keys are evicted.
     */
    private static LruCache<String, LinkedHashMap<String, String>> memoryCache = new LruCache<String, LinkedHashMap<String, String>>(2600) {

        @Override
        protected int sizeOf(String key, LinkedHashMap<String, String> value) {
            return value.size();
        }
    };

    /**
     * One subject per listener key; deliverData and notifyDataFail push into it, and
     * unregisterDataCenterListener completes and drops it.
     */
    private static HashMap<String, PublishSubject<FeedModel>> listenerSubjects = new HashMap<>();
    /**
     * Subscription made for each listener key at registration, kept so unregister can dispose it
     * and so registering the same key again does not subscribe twice.
     */
    private static HashMap<String, Disposable> disposables = new HashMap<>();
    // One dcListenerKey match to One datacenter cacheKey which from the query parameter.
    private static HashMap<String, String> listenerKeyToCacheKey = new HashMap<>();

    /**
     * Guards this class's reads and writes of memoryCache and cacheKeys; saveToCache runs on the
     * IO scheduler while the other methods run on the caller's thread.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Keys that have been put into memoryCache, walked by removeFromAllKeys and notifyUpdate. It
     * can still hold a key the LruCache has evicted; such a key is dropped when those methods find
     * no map for it.
     */
    private Set<String> cacheKeys = new ArraySet<>();
    /**
     * Each entry maps a cache key to its post ids joined by "/"; the one shared editor writes with
     * apply, which saves to disk asynchronously.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    /**
     * The holder class loads on the first call, so the first caller's thread runs the constructor
     * and its full preference load.
     */
    public static FeedCache getInstance() {
        return FeedCache.SingletonHolder.instance;
    }


    /**
     * Has no body; a call through getInstance has effect only in that getInstance builds the
     * singleton on first use.
     */
    public void prepare() {
    }


    /**
     * Returns the live map held by the LruCache, or null when the key was never stored or was
     * evicted. Every update in this class replaces a map instead of changing it, so a returned map
     * stays unchanged while a caller iterates it.
     */
    private LinkedHashMap<String, String> getCacheMap(@NonNull String cacheKey) {
        lock.readLock().lock();
        try {
            return memoryCache.get(cacheKey);
        } finally {
            lock.readLock().unlock();
        }
    }


    /**
     * Writes into the caller's bundle, so the later reads by checkCacheData, deliverData and
     * saveToCache all see offset 0.
     */
    private void resetOffset(Bundle bundle) {
        // force the offset to be 0.
        bundle.putInt("feed.offset", 0);
    }


    private FeedCache() {
        prefs = EvtadexApplication.getInstance().getSharedPreferences("pref.datacenter.feed", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Expired posts are removed before the feed cache is loaded.
        PostCache.getInstance().removeExpired();
        // Runs inside the constructor, so the first getInstance call pays the load cost;
        // buildCacheMap keeps only ids for which PostCache still returns JSON.
        loadAllFileCacheToMemory();
    }


    // Delivers the cached posts of the first page to the listener.
    private void checkCacheData(Bundle bundle) {

        String cacheKey = getCacheKey(bundle);
        int offset = bundle.getInt("feed.offset", 0);

        AppLogger.logMessage(TAG, "checkCacheData: getCacheKey: " + cacheKey + ", offset: " + offset);

        // Only a request at offset 0 reads the cache; with offset 10, say, the method returns
        // before any lookup, and that page comes from the server alone.
        if (offset != 0) {
            // do NOT check cache anymore.
            return;
        }

        List<PostBase> cachedData = new ArrayList<>();

        // An empty key comes from a missing fragment (-1), which never has a cache entry.
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }

        LinkedHashMap<String, String> map = getCacheMap(cacheKey);
        // A missing map, never saved or evicted, delivers nothing, so the listener then sees only
        // the server result.
        if (map != null) {
            PostBase post;
            for (String postId : map.keySet()) {
                String postJson = map.get(postId);

                try {
                    // Each value is post JSON from PostCache, parsed as PostBase. A value that
                    // fails to parse is reported with its raw text and skipped, so the rest of the
                    // page is still delivered.
                    post = EvtadexApplication.getGson().fromJson(postJson, PostBase.class);
                } catch (Exception e) {
                    post = null;
                    Crashlytics.setString("rawCacheData", postJson);
                    Crashlytics.logException(e);
                }

                if (post != null) {
                    cachedData.add(post);
                }
            }
            // Sent with isFromCache true, so deliverData does not save it back; the list can be
            // empty when every entry failed to parse.
            deliverData(cachedData, bundle, true);
        }
    }


    /**
     * Reads the feed parameters, picks one server call by "feed.fragment", serves the cached first
     * page and then starts the call; each call asks for 10 posts. A fragment with no case, case 9
     * without a group id, or case 10 with neither indicated id makes no call, yet the cache is
     * still checked.
     */
    @SuppressWarnings("unchecked")
    public void query(Bundle bundle) {

        int fragment = bundle.getInt("feed.fragment", -1);
        int offset = bundle.getInt("feed.offset", 0);
        long publishedTime = bundle.getLong("feed.publishedTime", 0);
        String userId = bundle.getString("feed.userId", "");
        String entityId = bundle.getString("feed.entityId", "");
        String groupId = bundle.getString("feed.groupId", "");
        String topicId = bundle.getString("feed.topicId", "");
        String diveSpotId = bundle.getString("feed.diveSpotId", "");
        String indicatedLogId = bundle.getString("feed.indicatedLogId", "");
        String indicatedPostId = bundle.getString("feed.indicatedPostId", "");
        String orderCriteria = bundle.getString("feed.orderCriteria", DiscoverService.GroupOrderCriteria.DEFAULT.getOrderCriteria());
        String dcListenerKey = bundle.getString("dc.listener.key", "");
        String cacheKey = getCacheKey(bundle);

        AppLogger.logMessage(TAG, "query: getCacheKey: " + cacheKey + ", offset: " + offset);

        // Remembers which cache key this listener reads, so flushTargetCache can persist it on
        // unregister and removeFromTargetKey can edit it.
        if (!TextUtils.isEmpty(dcListenerKey)) {
            listenerKeyToCacheKey.put(dcListenerKey, cacheKey);
        }

        Call apiCall = null;
        DiscoverService service = ApiRequester.create(DiscoverService.class);

        switch (fragment) {
            case 5:
                apiCall = service.getFollowerFeed(10, offset);
                break;
            case 6:
                // The signed-in user is used for the request only; the cache key still takes the
                // bundle's userId, "NA" when empty.
                String profileUserId = TextUtils.isEmpty(userId) ? UserAccountManager.getInstance().getUserId() : userId;
                apiCall = service.getUserFeed(10, offset, profileUserId);
                break;
            case 7:
                apiCall = service.getTrendingFeed(10, offset);
                break;
            case 8:
                apiCall = service.getFenveTixFeed(10, offset);
                break;
            case 9:
                if (!TextUtils.isEmpty(groupId)) {
                    // An empty topic or "All" is sent as null, while getCacheKey still writes "NA"
                    // or "All" into the key.
                    if (TextUtils.isEmpty(topicId) || "All".equals(topicId)) {
                        topicId = null;
                    }
                    apiCall = service.getGroupFeed(10, offset, groupId, topicId, orderCriteria);
                }
                break;

            case 10:
                // Offset is forced to 0 before the cache check, so the indicated post is read from
                // cache and merged by pushPostIds. When both ids are set the log is requested,
                // while getCacheKey puts the post id in the key.
                resetOffset(bundle);
                if (!TextUtils.isEmpty(indicatedLogId)) {
                    apiCall = service.getFenveTix(indicatedLogId);
                } else if (!TextUtils.isEmpty(indicatedPostId)) {
                    apiCall = service.getPost(indicatedPostId);
                }
                break;


            case 14:
                // Always asks the server from offset 0 with the published time; the bundle's
                // offset still decides the cache check and the merge in saveToCache.
                apiCall = service.getLiveFeed(10, 0, publishedTime);
                break;

            case 15:
                apiCall = service.getEntityFeed(10, offset, entityId);
                break;

            case 16:
                apiCall = service.getUserDiveLogs(userId, offset, 10);
                break;

            case 17:
                apiCall = service.searchDiveBuddyPosts(userId, offset, 10);
                break;

            case 18:
                apiCall = service.getTrashcanPosts(offset, 10, "fenvetix");
                break;


            case 19:
                apiCall = service.searchPosts(userId, offset, 10, "", "fenvetix");
                break;

            case 21:
                apiCall = service.getDiveSpotRecommendations(diveSpotId, offset, 10);
                break;

            default:
                break;
        }

        // Cache first, then network: the cached page reaches the subject synchronously, before the
        // server answer that fetchAndHandle delivers later on the main thread.
        checkCacheData(bundle);

        if (null != apiCall) {
            fetchAndHandle(apiCall, bundle);
        }
    }

    /**
     * Stores the map for a key, or drops it when targetMap is null, keeping cacheKeys in step
     * under the write lock. A put can make the LruCache evict least recently used keys once the
     * total passes 2600 posts; those keys stay in cacheKeys.
     */
    private void updateCacheMap(@NonNull String cacheKey, LinkedHashMap<String, String> targetMap) {

        lock.writeLock().lock();

        try {
            if (targetMap == null) {
                // remove empty or null item from read hit list.
                cacheKeys.remove(cacheKey);
                memoryCache.remove(cacheKey);
            } else {
                cacheKeys.add(cacheKey);
                memoryCache.put(cacheKey, targetMap);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * Sends an empty, non-cached FeedModel with the request's offset, so a failure reaches the
     * listener as an empty page. Nothing is sent when the bundle has no listener key or the
     * listener has unregistered.
     */
    private void notifyDataFail(Bundle bundle) {

        String dcListenerKey = bundle.getString("dc.listener.key", "");
        int offset = bundle.getInt("feed.offset", 0);

        AppLogger.logMessage(TAG, "getDataSuccess: dcListenerKey: " + dcListenerKey + ", thread: " + Thread.currentThread());

        if (!TextUtils.isEmpty(dcListenerKey)) {

            PublishSubject<FeedModel> target = null;

            if (listenerSubjects.containsKey(dcListenerKey)) {
                target = listenerSubjects.get(dcListenerKey);
            }

            if (target != null) {
                AppLogger.logMessage(TAG, "getDataFail");
                target.onNext(FeedModel.create(new ArrayList<PostBase>(), offset, false));
            }
        }
    }


    /**
     * Joins the fragment and seven parameters with "/", writing "NA" for each empty one; the
     * indicated post id replaces the log id when set. Example: fragment 9 with only groupId "g1"
     * gives "9/NA/g1/NA/NA/NA/NA/NA". A missing fragment gives "", which callers treat as not
     * cacheable. Unlike query, an absent order criteria is "NA" here, not the default value.
     */
    public String getCacheKey(Bundle bundle) {
        int fragment = bundle.getInt("feed.fragment", -1);
        String userId = bundle.getString("feed.userId", "");
        String entityId = bundle.getString("feed.entityId", "");
        String groupId = bundle.getString("feed.groupId", "");
        String topicId = bundle.getString("feed.topicId", "");
        String diveSpotId = bundle.getString("feed.diveSpotId", "");
        String indicatedLogId = bundle.getString("feed.indicatedLogId", "");
        String indicatedPostId = bundle.getString("feed.indicatedPostId", "");
        String orderCriteria = bundle.getString("feed.orderCriteria", "");

        if (!TextUtils.isEmpty(indicatedPostId)) {
            // the indicated post id takes the place of the indicated log id in the key.
            indicatedLogId = indicatedPostId;
        }

        if (fragment != -1) {
            return String.valueOf(fragment) + "/" +
                    (TextUtils.isEmpty(userId) ? "NA" : userId) + "/" +
                    (TextUtils.isEmpty(groupId) ? "NA" : groupId) + "/" +
                    (TextUtils.isEmpty(topicId) ? "NA" : topicId) + "/" +
                    (TextUtils.isEmpty(entityId) ? "NA" : entityId) + "/" +
                    (TextUtils.isEmpty(diveSpotId) ? "NA" : diveSpotId) + "/" +
                    (TextUtils.isEmpty(indicatedLogId) ? "NA" : indicatedLogId) + "/" +
                    (TextUtils.isEmpty(orderCriteria) ? "NA" : orderCriteria);
        } else {
            return "";
        }

    }


    /**
     * Rebuilds memoryCache from the preferences: each stored value is a "/"-joined id list, split
     * and looked up in PostCache, leaving out ids without JSON. Empty values are skipped. It runs
     * once, from the constructor, holding the write lock for the whole loop.
     */
    private void loadAllFileCacheToMemory() {

        long loadTimeStart = System.currentTimeMillis();

        lock.writeLock().lock();

        try {
            Map<String, ?> all = prefs.getAll();
            String cacheKey;
            String string;

            for (String key : all.keySet()) {

                string = prefs.getString(key, "");

                if (TextUtils.isEmpty(string)) {
                    continue;
                }

                cacheKey = key;

                List<String> postIds = splitCacheKey(string);
                LinkedHashMap<String, String> itemMap = buildCacheMap(postIds);

                memoryCache.put(cacheKey, itemMap);
                cacheKeys.add(cacheKey);
            }
        } finally {
            lock.writeLock().unlock();
        }


        long loadTimeEnd = System.currentTimeMillis();
        long delta = loadTimeEnd - loadTimeStart;
        AppLogger.logMessage(TAG, "loadAllFileCacheToMemory took: " + delta);
    }


    /**
     * Needs the same dcCacheKey and listener object given at registration, since the listener key
     * is rebuilt from them. Disposes the subscription, completes and drops the subject, then
     * persists the listener's cache key; this is the only path that writes cached ids to the
     * preferences. A null listener does nothing.
     */
    public void unregisterDataCenterListener(String dcCacheKey, DataCenterListener<FeedModel> listener) {
        if (null != listener) {
            String dcListenerKey = getDcListenerKey(dcCacheKey, listener);

            AppLogger.logMessage(TAG, "unregisterDataCenterListener, dcListenerKey: " + dcListenerKey);

            if (disposables.containsKey(dcListenerKey)) {
                Disposable targetDisposable = disposables.get(dcListenerKey);

                if (targetDisposable != null && !targetDisposable.isDisposed()) {
                    targetDisposable.dispose();
                }

                disposables.remove(dcListenerKey);
            }

            if (listenerSubjects.containsKey(dcListenerKey)) {
                PublishSubject<FeedModel> target = listenerSubjects.get(dcListenerKey);

                if (target != null) {
                    target.onComplete();
                }
                listenerSubjects.remove(dcListenerKey);
            }

            flushTargetCache(dcListenerKey);
        }
    }


    /**
     * Turns a stored "a/b/" into ["a", "b"]; empty parts, such as the one after the trailing
     * slash, are dropped.
     */
    private static List<String> splitCacheKey(String string) {
        List<String> output = new ArrayList<>();

        if (!TextUtils.isEmpty(string)) {
            String[] split = string.split("/");
            for (String item : split) {
                if (!TextUtils.isEmpty(item)) {
                    output.add(item);
                }
            }
        }

        return output;
    }


    /**
     * Appends the listener's identity hash in hex to the caller's key, e.g. "home" and hash 0x1f2e
     * give "home/1f2e", so the same object yields the same key for register and unregister.
     */
    public String getDcListenerKey(String dcCacheKey, DataCenterListener<FeedModel> listener) {
        return dcCacheKey + "/" + Integer.toHexString(System.identityHashCode(listener));
    }


    /**
     * Runs the call through ApiRequester and handles the answer on the main thread. A PostsResult
     * gives its items and a single PostBase is wrapped in a one-item list; an error, a missing
     * result or any other result type ends in notifyDataFail.
     */
    private void fetchAndHandle(Call<ApiResponse<Object>> apiCall, final Bundle bundle) {

        ApiRequester.request(apiCall).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseErrorSubscriber<ApiResponse<Object>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyDataFail(bundle);
            }


            @Override
            public void onSuccess(ApiResponse<Object> response) {

                List<PostBase> combinedData = null;

                if (response != null && response.getResult() != null) {
                    Object result = response.getResult();

                    if (result instanceof PostsResult) {
                        combinedData = ((PostsResult) result).getItems();
                    } else if (result instanceof PostBase) {

                        final PostBase finalResult = (PostBase) result;
                        combinedData = new ArrayList<PostBase>() {
                            {
                                this.add(finalResult);
                            }
                        };

                    }

                }

                if (combinedData == null) {
                    notifyDataFail(bundle);
                } else {
                    deliverData(combinedData, bundle);
                }
            }
        });
    }


    /**
     * Used for server pages, which deliverData also saves to cache.
     */
    private void deliverData(List<PostBase> combinedData, Bundle bundle) {
        deliverData(combinedData, bundle, false);
    }


    /**
     * Pushes the page to the listener's subject, then, for server data only, saves it on the IO
     * scheduler, off the main thread. Both steps need a listener key in the bundle: without one
     * the data is neither delivered nor cached, but saving still runs after the listener has
     * unregistered.
     */
    private void deliverData(final List<PostBase> combinedData, final Bundle bundle, boolean isFromCache) {

        String dcListenerKey = bundle.getString("dc.listener.key", "");
        int offset = bundle.getInt("feed.offset", 0);

        AppLogger.logMessage(TAG, "getDataSuccess: dcListenerKey: " + dcListenerKey + ", thread: " + Thread.currentThread());


        if (!TextUtils.isEmpty(dcListenerKey)) {

            PublishSubject<FeedModel> target = null;

            if (listenerSubjects.containsKey(dcListenerKey)) {
                target = listenerSubjects.get(dcListenerKey);
            }

            if (target != null) {
                AppLogger.logValues(TAG, "post: " + combinedData.size(), ", fromCache: " + isFromCache);
                target.onNext(FeedModel.create(combinedData, offset, isFromCache));
            }

            if (!isFromCache) {
                // save to cache.
                Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        saveToCache(combinedData, bundle);
                        emitter.onComplete();
                    }
                }).subscribeOn(ApiRequester.ioScheduler()).subscribe();
            }
        }
    }


    /**
     * Collects ids of FeedPost items only; nulls and other PostBase types are skipped, and a null
     * model gives an empty list, which makes every caller do nothing.
     */
    private List<String> extractPostIds(FeedModel feedModel) {
        List<String> postIds = new ArrayList<>();

        if (null != feedModel) {
            for (PostBase post : feedModel.getListData()) {
                if (post != null && post instanceof FeedPost) {
                    postIds.add(((FeedPost) post).getPostId());
                }
            }
        }
        return postIds;
    }


    // Take data from the server and store the information in memory.
    private void saveToCache(List<PostBase> posts, Bundle bundle) {

        // An empty page leaves the cached list untouched, so an empty or failed refresh does not
        // wipe it.
        if (posts == null || posts.isEmpty()) {
            return;
        }

        int offset = bundle.getInt("feed.offset", 0);
        String targetKey = getCacheKey(bundle);

        if (TextUtils.isEmpty(targetKey)) {
            return;
        }

        LinkedList<String> combinedResult = null;

        LinkedList<String> incoming = new LinkedList<>();
        for (PostBase post : posts) {
            if (post instanceof FeedPost) {
                incoming.add(((FeedPost) post).getPostId());
            }
        }

        LinkedHashMap<String, String> memoryCacheData = getCacheMap(targetKey);

        // With a cached list, offset 0 merges the page at the front through pushPostIds and a
        // positive offset merges it after the cached ids it follows; a negative offset leaves
        // combinedResult null and nothing is saved. Without one, the page becomes the list.
        if (memoryCacheData != null && !memoryCacheData.isEmpty()) {

            if (offset == 0) {
                combinedResult = pushPostIds(memoryCacheData, incoming);
            } else if (offset > 0) {
                combinedResult = insertPostIds(memoryCacheData, incoming);
            }
        } else {
            // 第一次從 server 取資料
            combinedResult = incoming;
        }


        // Caps the list at 200 ids, then rebuilds the map from PostCache, which drops ids without
        // JSON; the new map replaces the old one rather than changing it.
        if (combinedResult != null) {
            trimCache(combinedResult);
            LinkedHashMap<String, String> map = buildCacheMap(combinedResult);
            updateCacheMap(targetKey, map);
        }
    }

    // New ids are inserted after the last id of the list that is already cached;
    // leading new ids are appended to the end.
    private static LinkedList<String> insertPostIds(@NonNull LinkedHashMap<String, String> memoryCacheData, @NonNull LinkedList<String> valueList) {

        LinkedList<String> result = new LinkedList<>();
        result.addAll(memoryCacheData.keySet());

        int insertPosition;

        if (valueList != null && !valueList.isEmpty()) {

            // Example: cached [a,b,c] and incoming [x,b,y]. x is inserted at the end, giving
            // [a,b,c,x]; b is cached, so the position moves to just after it; y goes there, giving
            // [a,b,y,c,x].
            insertPosition = result.size();

            for (String postId : valueList) {
                if (TextUtils.isEmpty(postId)) {
                    continue;
                }

                // Checked against the original cached map, so a new id repeated in the page is
                // inserted twice; buildCacheMap later keeps only its first place.
                if (memoryCacheData.containsKey(postId)) {
                    insertPosition = result.indexOf(postId) + 1;
                    AppLogger.logMessage(TAG, "getCombinedByInsertPostIdList: update position: " + insertPosition);
                } else {
                    AppLogger.logMessage(TAG, "getCombinedByInsertPostIdList: insert postId: " + postId + ", to position: " + insertPosition);
                    result.add(insertPosition, postId);
                    insertPosition++;
                }
            }

            AppLogger.logMessage(TAG, "getCombinedByInsertPostIdList: combine result: " + Arrays.toString(result.toArray()));
        }

        return result;
    }


    /**
     * A list of 230 ids loses its last 30; the head, where pushPostIds places first-page ids, is
     * kept.
     */
    private void trimCache(LinkedList<String> targetList) {
        // drop items from the end of the data set if items is over 200.
        if (targetList != null && !targetList.isEmpty()) {
            while (targetList.size() > 200) {
                AppLogger.logMessage(TAG, "trimForFitMaxCacheItem: current size: " + targetList.size() + ", drop the last item.");
                targetList.pollLast();
            }
        }
    }


    /**
     * Puts the incoming page in front of the cached ids; if the page's last id is already cached,
     * every cached id up to and including it is dropped first. Example: cached [c,d,e], page
     * [a,b,c]: c is at index 0, leaving [d,e], and pushing c, b, a gives [a,b,c,d,e]. With page
     * [a,d], c and d go and the result is [a,d,e].
     */
    private static LinkedList<String> pushPostIds(@NonNull LinkedHashMap<String, String> memoryCacheData, @NonNull LinkedList<String> valueList) {

        LinkedList<String> result = new LinkedList<>();
        result.addAll(memoryCacheData.keySet());


        if (valueList != null && !valueList.isEmpty()) {

            int repeatEnd;
            // pollLast removes ids from valueList as it goes, so the caller's incoming list is
            // consumed.
            String lastId = valueList.pollLast();

            if (memoryCacheData.containsKey(lastId)) {
                repeatEnd = result.indexOf(lastId);
                AppLogger.logMessage(TAG, "getCombinedByPushPostIdList: repeatEnd:" + repeatEnd);

                if (repeatEnd != -1) {
                    while (repeatEnd >= 0) {
                        result.removeFirst();
                        repeatEnd--;
                    }
                }
            }

            // Pushing from the last id back to the first leaves the page in its own order at the
            // front. The loop ends when pollLast returns null on the emptied list, and also stops
            // at an empty id, so ids before it are not added.
            while (!TextUtils.isEmpty(lastId)) {
                AppLogger.logMessage(TAG, "getCombinedByPushPostIdList: push post id: " + lastId);
                result.push(lastId);
                lastId = valueList.pollLast();
            }

            AppLogger.logMessage(TAG, "getCombinedByPushPostIdList: combine result: " + Arrays.toString(result.toArray()));
        }


        return result;
    }


    /**
     * Pairs each id with its JSON from PostCache in list order, omitting ids with empty or missing
     * JSON. A repeated id keeps its first position, since put on an existing LinkedHashMap key
     * does not move it.
     */
    private static LinkedHashMap<String, String> buildCacheMap(@NonNull List<String> postIdList) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        String postId;
        String postJson;

        for (String item : postIdList) {
            postId = item;
            postJson = PostCache.getInstance().getPostJson(postId);
            if (!TextUtils.isEmpty(postJson)) {
                map.put(postId, postJson);
            }
        }

        return map;
    }


    // Called when the listener is unregistered.
    private void flushTargetCache(String dcListenerKey) {

        // Writes the cache key last queried with this listener key and forgets the link; a
        // listener that never queried with its listener key writes nothing.
        if (listenerKeyToCacheKey.containsKey(dcListenerKey)) {
            String targetKey = listenerKeyToCacheKey.get(dcListenerKey);
            saveToFile(targetKey);
            listenerKeyToCacheKey.remove(dcListenerKey);
        }
    }


    /**
     * Clears the persisted id lists and every in-memory map; listener subjects, subscriptions and
     * their key links stay in place.
     */
    public void clearCache() {
        editor.clear().apply();

        lock.writeLock().lock();

        try {
            memoryCache.evictAll();
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * Returns the key callers must put under "dc.listener.key" in the bundle given to query, since
     * deliverData finds the subject by that value. Registering the same listener again with the
     * same dcCacheKey reuses the subject without a second subscription. onData runs on the main
     * thread; a null listener returns null.
     */
    public String registerDataCenterListener(String dcCacheKey, DataCenterListener<FeedModel> listener) {

        Observable<FeedModel> observable = null;

        if (listener != null) {
            String dcListenerKey = getDcListenerKey(dcCacheKey, listener);

            AppLogger.logMessage(TAG, "registerDataCenterListener, dcListenerKey: " + dcListenerKey);

            if (listenerSubjects.containsKey(dcListenerKey)) {
                observable = listenerSubjects.get(dcListenerKey);
            }

            if (observable == null) {
                observable = PublishSubject.create();
                listenerSubjects.put(dcListenerKey, (PublishSubject<FeedModel>) observable);
            }

            Disposable targetDisposable;

            if (!disposables.containsKey(dcListenerKey)) {
                targetDisposable = observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<FeedModel>() {
                            @Override
                            public void accept(FeedModel listData) throws Exception {
                                listener.onData(listData);
                            }
                        });

                disposables.put(dcListenerKey, targetDisposable);
            }

            return dcListenerKey;
        } else {
            return null;
        }
    }


    /**
     * Writes each id followed by "/", so [a,b] becomes "a/b/"; an empty map is saved as "", which
     * loadAllFileCacheToMemory skips.
     */
    private static String joinKeys(Iterable<String> keys) {
        StringBuilder sb = new StringBuilder();
        for (String psw : keys) {
            sb.append(psw).append("/");
        }
        return sb.toString();
    }


    /** A copy of cacheKeys, taken under the read lock, since the IO thread adds to it. */
    private ArraySet<String> copyCacheKeys() {
        lock.readLock().lock();
        try {
            return new ArraySet<>(cacheKeys);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Removes the model's FeedPost ids from every known key's list. It loops over a copy of
     * cacheKeys because removeFromKey can drop keys from the set mid-loop. Only memory changes;
     * the preferences follow when a listener's key is next flushed.
     */
    public void removeFromAllKeys(FeedModel feedModel) {

        long start = System.currentTimeMillis();
        List<String> postIds = extractPostIds(feedModel);

        if (!postIds.isEmpty()) {

            ArraySet<String> cacheKeySet = copyCacheKeys();

            for (String targetKey : cacheKeySet) {
                if (TextUtils.isEmpty(targetKey)) {
                    continue;
                }

                removeFromKey(targetKey, postIds);
            }
        }

        long end = System.currentTimeMillis();

        AppLogger.logMessage(TAG, "notifyRemoveFromAllKeys took: " + (end - start));
    }


    // Persists the cached post ids of the key to the preferences.
    private void saveToFile(String targetKey) {

        long start = System.currentTimeMillis();

        if (!TextUtils.isEmpty(targetKey)) {

            // Saves the in-memory ids in order; if the key was evicted, nothing is written and the
            // list stored earlier remains.
            LinkedHashMap<String, String> targetMemoryCacheData = getCacheMap(targetKey);

            if (targetMemoryCacheData != null) {
                AppLogger.logMessage(TAG, targetKey + ", saveTargetMemoryCacheToFile saveSize: " + targetMemoryCacheData.size());

                String keysStr = joinKeys(targetMemoryCacheData.keySet());
                editor.putString(targetKey, keysStr).apply();
            }
        }

        long end = System.currentTimeMillis();

        AppLogger.logMessage(TAG, targetKey + ", saveTargetMemoryCacheToFile took: " + (end - start));
    }


    /**
     * Same removal as removeFromAllKeys, but only in the list of the cache key last queried with
     * this listener key; an unknown listener key finds no cache key and does nothing.
     */
    public void removeFromTargetKey(String dcListenerKey, FeedModel feedModel) {

        String targetCacheKey = listenerKeyToCacheKey.get(dcListenerKey);

        long start = System.currentTimeMillis();

        List<String> postIds = extractPostIds(feedModel);

        if (!postIds.isEmpty()) {

            if (!TextUtils.isEmpty(targetCacheKey)) {
                removeFromKey(targetCacheKey, postIds);
            }
        }

        long end = System.currentTimeMillis();

        AppLogger.logMessage(TAG, "notifyRemoveFromTargetKey took: " + (end - start));
    }


    /**
     * Refreshes, in every cached list that holds it, the JSON of each given post with the current
     * JSON from PostCache. The id keeps its place, since put on an existing LinkedHashMap key does
     * not reorder. Each change copies and replaces the map, so a map already handed out stays as
     * it was.
     */
    public void notifyUpdate(FeedModel feedModel) {

        long start = System.currentTimeMillis();

        List<String> postIds = extractPostIds(feedModel);
        LinkedHashMap<String, String> targetMemoryCacheData;
        LinkedHashMap<String, String> newT;

        if (!postIds.isEmpty()) {
            ArraySet<String> cacheKeySet = copyCacheKeys();

            for (String targetKey : cacheKeySet) {
                if (TextUtils.isEmpty(targetKey)) {
                    continue;
                }

                targetMemoryCacheData = getCacheMap(targetKey);

                if (targetMemoryCacheData != null) {

                    for (String postId : postIds) {
                        if (targetMemoryCacheData.containsKey(postId)) {
                            newT = new LinkedHashMap<>(targetMemoryCacheData);
                            newT.put(postId, PostCache.getInstance().getPostJson(postId));
                            updateCacheMap(targetKey, newT);
                            targetMemoryCacheData = newT;
                        }
                    }

                } else {
                    // A key whose map is gone, such as one evicted from the LruCache, is dropped
                    // from cacheKeys.
                    updateCacheMap(targetKey, (LinkedHashMap<String, String>) null);
                }
            }
        }

        long end = System.currentTimeMillis();

        AppLogger.logMessage(TAG, "notifyUpdate took: " + (end - start));
    }


    /**
     * Copies and replaces the map for each id found, so earlier readers keep an unchanged map; ids
     * not present cost only a lookup. A missing map removes the key from cacheKeys.
     */
    private void removeFromKey(String targetKey, List<String> postIds) {

        LinkedHashMap<String, String> targetMemoryCacheData = getCacheMap(targetKey);
        LinkedHashMap<String, String> newT;

        if (targetMemoryCacheData == null) {
            updateCacheMap(targetKey, (LinkedHashMap<String, String>) null);
        } else {
            for (String postId : postIds) {
                if (targetMemoryCacheData.containsKey(postId)) {
                    newT = new LinkedHashMap<>(targetMemoryCacheData);
                    newT.remove(postId);
                    updateCacheMap(targetKey, newT);
                    targetMemoryCacheData = newT;
                }
            }
        }
    }


    /**
     * Holder idiom: the JVM builds the instance once, when getInstance first touches this class.
     */
    private static class SingletonHolder {
        static final FeedCache instance = new FeedCache();
    }


    /**
     * One delivery to a listener: the posts, the offset they were requested at, and whether they
     * came from the cache.
     */
    public static class FeedModel {

        private int offset = 0;
        private List<PostBase> listData = null;
        private boolean fromCache;


        public static FeedModel of(List<PostBase> listData) {
            return create(listData, -1, false);
        }


        public static FeedModel ofPostIds(List<String> ids) {
            List<PostBase> listData = new ArrayList<>();

            for (String id : ids) {
                listData.add(MentionPatterns.createPost(id));
            }

            return of(listData);
        }


        /**
         * Copies the list into a new ArrayList, so later changes to the caller's list do not reach
         * the model; the posts themselves are shared, and a null list stays null.
         */
        static FeedModel create(List<PostBase> listData, int offset, boolean isFromCache) {

            FeedModel feedModel = new FeedModel();

            List<PostBase> listDataCopy = null;

            if (listData != null) {
                listDataCopy = new ArrayList<>();
                listDataCopy.addAll(listData);
            }

            feedModel.listData = listDataCopy;
            feedModel.offset = offset;
            feedModel.fromCache = isFromCache;

            return feedModel;
        }


        public boolean isFromCache() {
            return fromCache;
        }


        public int getOffset() {
            return offset;
        }


        /**
         * Returns the held list itself, not a copy.
         */
        public List<PostBase> getListData() {
            return listData;
        }


        @Override
        public String toString() {
            return "FeedModel{" +
                    "isFromCache=" + fromCache +
                    ", offset=" + offset +
                    ", listData(" + (listData == null ? null : listData.size()) + ")=" + listData +
                    '}';
        }
    }


}
