/*
 * Stores raw post JSON by post id in SharedPreferences, with a seven-day expiry kept in a second
 * file, and parses it back to PostBase on request. Only FeedPost instances with a post id are
 * saved. awaitNewData starts a network fetch for a post and returns a main-thread subscription to
 * one shared subject, which carries the id of each fetched post.
 */
package app.datacenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.api.observer.BaseErrorSubscriber;
import app.media.PostBase;
import app.media.group.FeedPost;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.Locale;
import java.util.Map;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class PostCache {

    public static final String logTag = "f";
    private SharedPreferences postPrefs = EvtadexApplication.getAppContext().getSharedPreferences("pref.datacenter.post", Context.MODE_PRIVATE);
    private SharedPreferences expirePrefs = EvtadexApplication.getAppContext().getSharedPreferences("pref.datacenter.expire.post", Context.MODE_PRIVATE);
    private SharedPreferences.Editor postEditor = postPrefs.edit();
    private SharedPreferences.Editor expireEditor = expirePrefs.edit();
    /**
     * The whole cache shares this one subject. Every subscriber from awaitNewData receives the id
     * of every post that any call fetches, so consumers also see ids they did not ask for.
     */
    private io.reactivex.subjects.PublishSubject<String> awaitSubject;

    public static PostCache getInstance() {
        return PostCache.PostCacheHolder.instance;
    }

    /**
     * Falls back to a placeholder when nothing, or an empty string, is stored, so the result is
     * never empty. For id "p1" the placeholder is {"postId": "p1","postType":"local-cache-empty"}.
     */
    String getPostJson(String postId) {
        String defaultJson = defaultPostJson(postId);
        String postJson = postPrefs.getString(postId, defaultJson);

        return TextUtils.isEmpty(postJson) ? defaultJson : postJson;
    }

    private PostCache() {
        awaitSubject = io.reactivex.subjects.PublishSubject.create();
    }

    private String defaultPostJson(String postId) {
        return String.format(Locale.US, "{\"postId\": \"%s\"," + "\"postType\":\"local-cache-empty\"}", postId);
    }

    public void savePost(PostBase post, String json) {
        if (post != null && post instanceof FeedPost) {
            FeedPost feedPost = (FeedPost) post;
            String postId = feedPost.getPostId();

            if (!TextUtils.isEmpty(postId))
                savePostRaw(postId, json);
        }
    }

    public void removeExpired() {
        Map<String, ?> expirations = expirePrefs.getAll();

        for (Map.Entry<String, ?> entry : expirations.entrySet()) {
            String postId = entry.getKey();
            long expireTime = expirePrefs.getLong(postId, 0);

            if (System.currentTimeMillis() >= expireTime) {
                expireEditor.remove(postId).apply();
                postEditor.remove(postId).apply();
            }
        }
    }

    /**
     * Compares against getPostJson, so when nothing is stored the placeholder counts as the old
     * value and the write goes ahead. The expiry is refreshed even when the data is unchanged.
     */
    private void savePostRaw(String postId, String data) {
        AppLogger.logMessage(logTag, "savePostRawString: " + postId);

        String oldData = getPostJson(postId);

        if (!TextUtils.isEmpty(oldData) && oldData.equals(data)) {
            AppLogger.logMessage(logTag, "savePostRawString: oldData is the same data, ignore it");
        } else {
            postEditor.putString(postId, data).apply();
        }

        // expires after seven days
        expireEditor.putLong(postId, System.currentTimeMillis() + 604800000L).apply();
    }

    @Nullable
    public PostBase getPost(String postId) {
        String postJson = getPostJson(postId);

        // Parses with the application's Gson. A post that is not stored is parsed from the
        // placeholder JSON instead of returning null.
        return TextUtils.isEmpty(postJson) ? null : EvtadexApplication.getGson().fromJson(postJson, PostBase.class);
    }

    /**
     * The response body is not stored here; success only emits the post id. The subject is
     * subscribed after the request has started, and disposing the returned Disposable is up to the
     * caller.
     */
    public Disposable awaitNewData(final String postId, Consumer<String> consumer) {
        AppLogger.logMessage(logTag, "registerAwaitNewData: " + postId);

        retrofit2.Call<ApiResponse<PostBase>> postCall = ApiRequester.create(DiscoverService.class).getPost(postId);

        ApiRequester.request(postCall).subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>(true) {
            @Override
            public void onSuccess(ApiResponse<PostBase> response) {
                AppLogger.logMessage(logTag, "got new data");
                // notify the awaiting consumers with the post id
                awaitSubject.onNext(postId);
            }
        });

        return awaitSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    public void clearAll() {
        postEditor.clear().apply();
    }

    private static class PostCacheHolder {
        private static final PostCache instance = new PostCache();
    }
}
