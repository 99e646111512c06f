/*
 * Shows a full-screen media list for a post or dive log, and the "isDeepLinkOrNotification" extra
 * picks how it gets there. Launches from inside the app go through the static start methods, which
 * put the list settings into the intent. For those, the activity passes the extras straight to an
 * ImmersiveMediaListFragment. An intent without that extra is treated as a deep link or
 * notification: the post or log is fetched with DiscoverService, its photos and videos are cached
 * in MediaCache, and the fragment is then shown with extras rebuilt by putMediaListExtras. On back
 * press the fragment's current position is returned to the caller as the result.
 */
package com.evtadex.android.evtadex.screen.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.api.observer.BaseErrorSubscriber;
import app.discover.media.BaseMediaBean;
import app.media.PostBase;
import app.media.group.FenveTixPost;
import app.media.group.MediaPost;
import app.media.group.TitledMediaPost;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.cache.MediaCache;

import java.util.ArrayList;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class ImmersiveMediaListActivity extends BaseActivity {
    /**
     * Loading indicator, bound by ButterKnife in onCreate; a request shows it when subscribed and
     * hides it on success or failure.
     */
    @BindView(R.id.bg_loading) protected ImageView loadingView;
    /**
     * postId, logId and mediaId are filled only on the deep-link path. There, mediaId must be
     * non-empty before any load starts, and showMediaList relies on that when it calls equals on
     * it.
     */
    private String postId;
    private String logId;
    private String mediaId;
    /**
     * Defaults to true, matching the default read in handleIntent, so only an intent that sets the
     * extra to false skips the network load.
     */
    private boolean deepLinkOrNotification = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_immersive_gallery);
        ButterKnife.bind(this);

        // Runs on a fresh start, or after recreation when no fragment was restored into the
        // container (a load was still running). Otherwise the fragment manager restores the
        // fragment, so reading the intent again would repeat the request and replace it.
        if(savedInstanceState == null || getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            handleIntent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded by hand to whichever fragment currently sits in the container.
        Fragment imageGroupGridFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        imageGroupGridFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_IMMERSIVE_MEDIA");
        // Only the tagged immersive fragment added by showFragment reports a position. If none is
        // shown yet, no result is set and the caller receives the default RESULT_CANCELED.
        if(fragment instanceof ImmersiveMediaListFragment) {
            int closePosition = ((ImmersiveMediaListFragment) fragment).getCurrentPosition();
            // Reusing the launch intent returns every original extra to the caller, with the
            // fragment's getCurrentPosition() added as "immersiveClosePosition".
            Intent intent = getIntent();
            intent.putExtra("immersiveClosePosition", closePosition);
            setResult(Activity.RESULT_OK, intent);
        }

        // setResult must come before super.onBackPressed, which finishes the activity and so fixes
        // the result.
        super.onBackPressed();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if(intent == null) return;

        // A missing extra reads as true, so external launches that never set this flag take the
        // fetch path.
        deepLinkOrNotification = intent.getBooleanExtra("isDeepLinkOrNotification", true);
        if (deepLinkOrNotification) {
            postId = intent.getStringExtra("postId");
            logId = intent.getStringExtra("logId");
            mediaId = intent.getStringExtra("mediaId");
            // The media id later selects the start position; without it there is nothing to open
            // at, so the activity closes.
            if(TextUtils.isEmpty(mediaId)) {
                finish();
                return;
            }

            // postId wins when both ids are present; with neither, the activity closes.
            if(!TextUtils.isEmpty(postId)) {
                loadPostMedia();
            } else if(!TextUtils.isEmpty(logId)) {
                loadLogMedia();
            } else {
                finish();
            }
        } else {
            // Internal launches already carry every setting in the extras, so they go straight to
            // the fragment without a request.
            showFragment(getIntent().getExtras(), new ImmersiveMediaListFragment(), false);
        }
    }

    private void loadLogMedia() {
        // Fetches a dive log by logId. Only a FenveTixPost result supplies media; any other type,
        // or a null result, leaves the list null and showMediaList closes the activity.
        DiscoverService diviingAPI_Discover = ApiRequester.create(DiscoverService.class);

        ApiRequester.request(diviingAPI_Discover.getFenveTix(logId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loadingView.setVisibility(View.GONE);
                        // A failed request closes the screen, since there is nothing to show.
                        finish();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // The indicator appears as soon as the request is subscribed.
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<PostBase> resp) {
                        loadingView.setVisibility(View.GONE);
                        String groupId = null;
                        List<BaseMediaBean> medias = null;
                        PostBase postData = resp.getResult();
                        if(postData != null && postData instanceof FenveTixPost) {
                            FenveTixPost post = (FenveTixPost) postData;
                            medias = post.getMedias();
                            groupId = post.getGroupId();
                        }
                        showMediaList(medias, groupId);
                    }
                });
    }

    private void loadPostMedia() {
        // Fetches a post by postId, then reads the media and group id from whichever of the three
        // post types arrives.
        DiscoverService diviingAPI_Discover = ApiRequester.create(DiscoverService.class);

        ApiRequester.request(diviingAPI_Discover.getPost(postId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loadingView.setVisibility(View.GONE);
                        finish();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<PostBase> resp) {
                        loadingView.setVisibility(View.GONE);
                        String groupId = null;
                        List<BaseMediaBean> medias = null;
                        PostBase postData = resp.getResult();
                        if(postData != null) {
                            if (postData instanceof MediaPost) {
                                MediaPost post = (MediaPost) postData;
                                medias = post.getMedias();
                                groupId = post.getGroupId();
                            } else if (postData instanceof TitledMediaPost) {
                                TitledMediaPost post = (TitledMediaPost) postData;
                                medias = post.getMedias();
                                groupId = post.getGroupId();
                            } else if (postData instanceof FenveTixPost) {
                                FenveTixPost post = (FenveTixPost) postData;
                                medias = post.getMedias();
                                groupId = post.getGroupId();
                            }
                        }

                        // Called even when no type matched. In that case medias is still null and
                        // showMediaList closes the activity.
                        showMediaList(medias, groupId);
                    }
                });
    }

    /**
     * Commits a replace into fragment_container under the tag "TAG_IMMERSIVE_MEDIA", which
     * onBackPressed looks up. Both callers here pass false, so the fragment is not on the back
     * stack and back press leaves the activity.
     */
    public void showFragment(Bundle arguments, BaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }

        if (fragment != null) {
            if (arguments != null) {
                fragment.setArguments(arguments);
            }

            ft.replace(R.id.fragment_container, fragment, "TAG_IMMERSIVE_MEDIA");
        }

        ft.commit();
    }

    /**
     * context must be an Activity, because it is cast in order to start for a result. sourceType
     * is stored as its value field and left out when null. The request code 3879 is shared with
     * startWithGroup.
     */
    public static void startWithSource(Context context, int displayPosition, MediaEntryPoint mediaEntryPoint, String continentCountrySpotName, PlanetCategory sourceType) {
        Intent intent = new Intent(context, ImmersiveMediaListActivity.class);
        intent.putExtra("continentCountrySpotName", continentCountrySpotName);
        putMediaListExtras(displayPosition, mediaEntryPoint, intent, false);
        if(sourceType != null) {
            intent.putExtra("sourceType", sourceType.value);
        }

        ((Activity) context).startActivityForResult(intent, 3879);
    }

    /**
     * Same as startWithGroup with no group id.
     */
    public static void start(Context context, int displayPosition, MediaEntryPoint mediaEntryPoint) {
        startWithGroup(context, displayPosition, mediaEntryPoint, null);
    }

    public static void startWithGroup(Context context, int displayPosition, MediaEntryPoint mediaEntryPoint, @Nullable String groupId) {
        Intent intent = new Intent(context, ImmersiveMediaListActivity.class);
        putMediaListExtras(displayPosition, mediaEntryPoint, intent, false);

        // An empty or null group id leaves the "groupId" extra out.
        if(!TextUtils.isEmpty(groupId)) {
            intent.putExtra("groupId", groupId);
        }

        ((Activity) context).startActivityForResult(intent, 3879);
    }

    /**
     * Writes the list settings from mediaEntryPoint, the start position and the deep-link flag
     * into the given intent, then returns that same intent. The start methods pass false, so
     * handleIntent shows the fragment at once; showMediaList passes true once the data has been
     * fetched.
     */
    private static Intent putMediaListExtras(int displayPosition, MediaEntryPoint mediaEntryPoint, Intent intent, boolean flagFromDeepLinkOrNotification) {
        intent.putExtra("mediaListType", mediaEntryPoint.getMediaListType());
        intent.putExtra("isDeepLinkOrNotification", flagFromDeepLinkOrNotification);
        intent.putExtra("bottomDisplayType", mediaEntryPoint.getBottomDisplayType());
        intent.putExtra("authorDisplayType", mediaEntryPoint.getAuthorDisplayType());
        intent.putExtra("moreDisplayType", mediaEntryPoint.getMoreDisplayType());
        intent.putExtra("displayPosition", displayPosition);
        return intent;
    }

    private void showMediaList(List<BaseMediaBean> baseMediaList, String groupId) {
        // A request may finish after the activity has stopped, and a fragment commit after state
        // is saved throws, so the screen is closed instead. A null list, from an unmatched post
        // type, also closes it.
        if(!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) || baseMediaList == null) {
            finish();
            return;
        }

        List<DbMedia> medias = new ArrayList<>();
        // Stays 0 when no entry's media id matches mediaId, so the list then opens at the first
        // item.
        int displayPosition = 0;
        for (int i = 0; i < baseMediaList.size(); i++) {
            BaseMediaBean baseMediaBean = baseMediaList.get(i);
            if (baseMediaBean != null) {
                if (baseMediaBean.getType() != null) {
                    String type = baseMediaBean.getType();
                    // Only entries typed "Photo" or "Video" are copied into DbMedia for the list;
                    // others are skipped.
                    if ("Photo".equals(type) || "Video".equals(type)) {
                        DbMedia dbMedia = new DbMedia();
                        dbMedia.fromMedia(baseMediaBean);
                        medias.add(dbMedia);
                        // mediaId is non-null here, because handleIntent closes the activity before
                        // any load when it is empty.
                        if (mediaId.equals(baseMediaBean.getMediaId())) {
                            displayPosition = medias.size() - 1;
                        }
                    }
                }
            }
        }

        // Done once the loop has built the complete list and position
        MediaCache.getInstance().putMedia(MediaEntryPoint.FROM_POST_TYPE.getMediaListType(), medias);

        // The same FROM_POST_TYPE serves as both the cache key and the extras source, so the
        // "mediaListType" extra names the list just cached.
        MediaEntryPoint mediaEntryPoint = MediaEntryPoint.FROM_POST_TYPE;
        Intent intent = getIntent();
        // Writing into getIntent() also changes the intent that onBackPressed later returns to
        // the caller.
        putMediaListExtras(displayPosition, mediaEntryPoint, intent, true);
        if(!TextUtils.isEmpty(groupId)) {
            intent.putExtra("groupId", groupId);
        }

        showFragment(intent.getExtras(), new ImmersiveMediaListFragment(), false);
    }
}
