/*
 * Shows the posts matching a tag query in a paging MainTinyPostView. onCreateView reads the query
 * from the fragment arguments and logs a tag search analytics event when the query is not empty.
 * It then gives the view a request provider, which builds one searchPostsByTag call per page, and
 * a click handler that opens a single post in the hosting QueryTagAtPostActivity, before loading
 * the first page. The query and groupId fields are refreshed while requests are built and are then
 * reused for the analytics parameters and the title.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.discover.QueryTagAtPostActivity;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainTinyPostView;

import app.media.PostBase;
import app.media.group.FeedPost;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Fragment used to present the results of a tag query
 */

public class TagSearchFragment extends BaseFragment {

    private String query = "";
    private String groupId = "";

    @BindView(R.id.main_post_collect)
    protected MainTinyPostView<ApiResponse<List<PostBase>>> mainTinyPostView;

    /**
     * Cached arguments, read from getArguments only on the first onCreateView that finds them
     * null.
     */
    private Bundle args = null;

    public static TagSearchFragment newInstance(){
        return new TagSearchFragment();
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_tag_search, container, false);
        ButterKnife.bind(this, rootView);
        if(args == null) {
            args = getArguments();
        }

        if(args != null) {
            query = args.getString("queryString", "");
            // No analytics event is sent for an empty query.
            if (!query.isEmpty()) {
                //Trigger analytics search event
                EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.searchTagEvent, new HashMap<String, String>() {{
                    put("target", query);
                }});
            }
        }

        mainTinyPostView.setFragment(0);
        mainTinyPostView.setRetrofitCallInterface(new MainTinyPostView.PostRequestProvider<ApiResponse<List<PostBase>>>() {
            @Override
            public Call<ApiResponse<List<PostBase>>> createRequest(int page, int perPage) {
                if(args != null) {
                    // The query is read again for every page, so the title and analytics fields
                    // follow the arguments that were last used for a request.
                    query = args.getString("queryString", "");
                    // With no query no call is built and null is returned to the post view.
                    if (!TextUtils.isEmpty(query)) {

                        DiscoverService service = ApiRequester.create(DiscoverService.class);
                        String type = args.getString("postType");
                        // Sorting defaults to "latest", while postType and groupId stay null when
                        // absent and are passed on as such.
                        String order = args.getString("orderCriteria", "latest");
                        groupId = args.getString("groupId");
                        Call<ApiResponse<List<PostBase>>> req = service.searchPostsByTag(page, perPage, query, order, groupId, type);
                        return req;
                    }
                }
                return null;
            }

            @Override
            public List<PostBase> parsePosts(ApiResponse<List<PostBase>> response) {
                // A null response gives a null post list rather than an empty one.
                return response != null ? response.getResult() : null;
            }
        });
        mainTinyPostView.setPostActionListener(new MainTinyPostView.OnPostActionListener() {
            @Override
            public void onPostAction(FeedPost postData) {
                // A null post is ignored. The single post fragment is shown only when the host is
                // a QueryTagAtPostActivity, otherwise the click does nothing.
                if(postData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("postId", postData.getPostId());
                    OnePostFragment onePostFragment = OnePostFragment.newInstance();
                    //Capture and display an individual post item from tag search results
                    if (getActivity() instanceof QueryTagAtPostActivity) {
                        ((QueryTagAtPostActivity) getActivity()).showFragment(onePostFragment, bundle);
                        ((QueryTagAtPostActivity) getActivity()).onPostShown();
                    }
                }
            }
        });
        mainTinyPostView.loadFirstPage();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the host activity know the tag results are in front again, for example after
        // returning from a single post.
        if (getActivity() instanceof QueryTagAtPostActivity){
            ((QueryTagAtPostActivity) getActivity()).onTagSearchResumed();
        }
    }

    /**
     * Provide search and origin related query parameters that define the selection of posts to display
     * @return A static collection of query parameters
     */
    @Override
    public HashMap<String, String> getAnalyticsParams() {
        return new HashMap<String, String>() {{
            put("target", query);
            // A missing or empty group id is reported as "0".
            put("groupId", TextUtils.isEmpty(groupId) ? "0" : groupId);
        }};
    }

    /***
     * Returns the activity title
     */
    @Override
    public String getTitle(final Context context) {
        // For example, the query "reef" gives the title "#reef".
        return "#" + query;
    }
}
