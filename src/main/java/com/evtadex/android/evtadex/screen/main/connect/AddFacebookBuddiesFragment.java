/*
 * Finds which of the user's Facebook friends have accounts on the server and lists them. When the
 * fragment becomes visible, updateConnectState does one of two things: with a session id present
 * it logs into Facebook and fetches friends at once, and without one it shows a mask whose button
 * starts login, checks the profile id, then fetches friends. The friend ids go to a server search,
 * and the sorted results fill the adapter. isSearching drops repeat button taps while that chain
 * runs and is reset on each cancel, error or final branch. The login result reaches its callback
 * only because onActivityResult forwards it to callbackManager.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.connect.adapter.SimpleBuddyAdapter;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFacebookBuddiesFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.search_result)
    protected RecyclerView searchResultRecyclerView;
    @BindView(R.id.bg_loading)
    protected ImageView loadingView;
    @BindView(R.id.facebookAddBuddyMaskLayout)
    protected View facebookAddBuddyMaskLayout;
    @BindView(R.id.button_add_buddies)
    protected Button buttonAddBuddies;

    /**
     * A new adapter is created on each onCreateView, so it is replaced whenever the view is
     * rebuilt.
     */
    private SimpleBuddyAdapter buddyAdapter;
    /**
     * Stays null until a server search succeeds with a non-null result, and an empty list counts
     * too. Once set, updateConnectState no longer starts the automatic login.
     */
    private List<User> buddies;

    /**
     * Set true only by the mask button, and every branch that ends the login, profile, friends or
     * search step sets it back to false.
     */
    private boolean isSearching = false;
    /**
     * Records a visibility hint that came before the fragment was resumed, so onResume can run
     * updateConnectState once.
     */
    private boolean pendingLoginOnResume = false;
    /**
     * Created once per fragment instance, and the login callbacks registered on it fire only when
     * onActivityResult passes results through it.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    LoginManager loginManager;

    private void setUpRecyclerView() {
        buddyAdapter = new SimpleBuddyAdapter();
        buddyAdapter.setSelectedPosition(1);
        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        searchResultRecyclerView.setHasFixedSize(true);
        searchResultRecyclerView.setLayoutManager(llm);
        searchResultRecyclerView.setAdapter(buddyAdapter);
    }

    public static AddFacebookBuddiesFragment newInstance() {
        AddFacebookBuddiesFragment fragment = new AddFacebookBuddiesFragment();
        return fragment;
    }

    @Override
    public String getPageName() {
        return "addFacebookBuddyPage";
    }

    public void updateConnectState() {
        // A non-empty session id takes the automatic path. The isResumed check keeps login from
        // starting while the fragment is not resumed, since the login is launched from this
        // fragment.
        if (!TextUtils.isEmpty(UserAccountManager.getInstance().getSid())) {
            if (buddies == null && isResumed()) {

                logInWithFacebook(true);
            }
        } else {
            // The views are bound only in onCreateView, so before that point the no-session path
            // does nothing.
            if (facebookAddBuddyMaskLayout != null) {
                facebookAddBuddyMaskLayout.setVisibility(View.VISIBLE);
                if (buttonAddBuddies != null){
                    buttonAddBuddies.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isSearching && isResumed()) {
                                // Set before login starts, so any tap during the chain is ignored
                                // until a final branch clears the flag.
                                isSearching = true;
                                EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.fListNewBuddiesEvent);
                                logInWithFacebook(false);
                            }
                        }
                    });
                }
                // Clears any click handler on the mask itself, so only the button starts a login.
                facebookAddBuddyMaskLayout.setOnClickListener(null);
            }
        }
    }

    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.addFacebookBuddyEvent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook callbacks registered in logInWithFacebook would
        // never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_facebook_buddies, container, false);
        ButterKnife.bind(this, view);

        setUpRecyclerView();

        return view;
    }

    private void logInWithFacebook(final boolean needFetchFriends) {
        loginManager = LoginManager.getInstance();
        ArrayList<String> setPermission = new ArrayList<>();

        // Only the user_friends permission is requested, and the friends request below depends on
        // it.
        setPermission.add("user_friends");

        // Log in
        loginManager.logInWithReadPermissions(this, setPermission);
        // The login result comes back later through onActivityResult, so a callback registered
        // right after starting the login is in place before the result is dispatched.
        loginManager.registerCallback(
                callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The automatic path passes true and skips the profile check. The button
                        // path passes false and confirms the profile id first.
                        if (!needFetchFriends) {
                            requestFacebookProfile(loginResult);
                        } else {
                            fetchFacebookFriends(loginResult);
                        }
                    }

                    @Override
                    public void onCancel() {
                        isSearching = false;
                    }

                    @Override
                    public void onError(FacebookException e) {
                        isSearching = false;
                    }
                }
        );
    }

    private void requestFacebookProfile(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            if (object != null) {
                                // getString throws JSONException when "id" is absent, which sends
                                // control to the catch below.
                                String id = object.getString("id");

                                // When the id is empty, isSearching is reset here.
                                if (id != null && !"".equals(id)) {
                                    // The mask is hidden only after a non-empty profile id
                                    // confirms the login.
                                    facebookAddBuddyMaskLayout.setVisibility(View.GONE);
                                    fetchFacebookFriends(loginResult);
                                } else {
                                    isSearching = false;
                                }
                            } else {
                                isSearching = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isSearching = false;
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Limits the profile response to the id field, the only value read above.
        parameters.putString("fields", "id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void fetchFacebookFriends(LoginResult loginResult) {
        // The loading image shows until the callback runs, and the callback hides it first
        // whatever the outcome.
        loadingView.setVisibility(View.VISIBLE);
        GraphRequest request = GraphRequest.newMyFriendsRequest(loginResult.getAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                        loadingView.setVisibility(View.GONE);
                        // When the array is null or parsing fails, no search is made and
                        // isSearching is reset.
                        if (jsonArray != null) {
                            try {
                                List<String> fbIds = new ArrayList<>();
                                // For example, three entries with one null give two ids. An entry
                                // without an "id" throws and drops the whole list, so no search is
                                // made.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject != null) {
                                        fbIds.add(jsonObject.getString("id"));
                                    }
                                }
                                // An empty friend list is still sent to the server.
                                searchBuddiesByIds(fbIds);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                isSearching = false;
                            }
                        } else {
                            isSearching = false;
                        }
                    }
                });

        request.executeAsync();
    }

    private void searchBuddiesByIds(List<String> ids) {
        ApiRequester.request(
                ApiRequester.create(UserService.class).getFacebookBuddiesInEvtadex(new UserService.SidsRequestBody(ids))
        ).subscribe(new BaseErrorSubscriber<ApiResponse<List<User>>>() {
            @Override
            public void onSuccess(ApiResponse<List<User>> o) {
                List<User> buddies = o.getResult();
                if (buddies != null) {
                    AddFacebookBuddiesFragment.this.buddies = buddies;
                    // An empty result is stored but not pushed to the adapter, so the list keeps
                    // whatever it showed before.
                    if (AddFacebookBuddiesFragment.this.buddies.size() > 0) {
                        User.sortUsers(AddFacebookBuddiesFragment.this.buddies);
                        buddyAdapter.setBuddies(AddFacebookBuddiesFragment.this.buddies);
                    }
                }

                // Reset after both a null and a non-null result, so the button works again.
                isSearching = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Reset after the base error handling so a failed search does not block later
                // taps.
                isSearching = false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When the hint arrives before the fragment is attached or resumed, the check is
            // postponed until onResume.
            if (getActivity() == null || !isResumed()) {
                pendingLoginOnResume = true;
            } else {
                updateConnectState();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingLoginOnResume) {
            updateConnectState();
            // Cleared after the call, so later resumes do not repeat the check unless a new hint
            // sets the flag.
            pendingLoginOnResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (buddies != null) {
            // onCreateView builds a fresh, empty adapter, so the stored result is applied again
            // when the view comes back.
            buddyAdapter.setBuddies(buddies);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.list_connect_add_fb);
    }

    /**
     * The page-change callbacks take no action.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
