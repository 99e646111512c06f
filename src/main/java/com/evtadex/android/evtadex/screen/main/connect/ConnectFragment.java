/*
 * Shows a buddy list in a RecyclerView with pull-to-refresh, an empty state and an optional
 * alphabet side bar. An empty userId means the signed-in user's own list; createForUser sets
 * userId to show another user's list. loadBuddies picks a source: paged requests of 20 when the
 * side bar is hidden, otherwise one request for the whole list, with UserCache used when offline
 * or when the own list has already been fully fetched. Every load path ends in refreshUi, which
 * rebuilds letterPositions for onLetterChanged and toggles the empty view. Views must be bound in
 * onCreateView before onStart triggers the first load.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.observer.BaseErrorSubscriber;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyListResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.common.widget.SideBar;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.connect.adapter.BuddyListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class ConnectFragment extends BaseFragment implements
    SideBar.OnTouchingLetterChangedListener {

  @BindView(R.id.toolbar)
  protected Toolbar toolbar;
  @BindView(R.id.swipeRefreshLayout)
  protected SwipeRefreshLayout refreshLayout;
  @BindView(R.id.my_buddy_list)
  protected RecyclerView buddyRecyclerView;
  @BindView(R.id.bg_loading)
  protected LottieAnimationView loadingView;
  @BindView(R.id.sideBarAlphabet)
  protected SideBar sideBarAlphabet;
  @BindView(R.id.empty_view)
  protected View emptyView;

  private BuddyListAdapter adapter;
  private List<User> buddies;
  /**
   * Maps a side-bar letter to the list index of the first buddy filed under it; built by
   * buildLetterIndex and left null while the side bar is hidden.
   */
  private Map<String, Integer> letterPositions;
  /**
   * Set when the end of the list is reached and cleared by the paged request's callbacks, so one
   * page request is outstanding at a time.
   */
  private boolean loadingMore = false;
  private boolean hideSideBar = false;
  /**
   * Start index of the next paged request; grows by 20 per successful page and returns to 0 on an
   * initial load.
   */
  private int offset = 0;
  private String userId;

  /**
   * Walks buddies in order and records, for each side-bar letter, the index of the first buddy
   * whose name starts with it, ignoring case. The search over SideBar.LETTERS resumes at
   * startLevel, one past the last matched letter, so buddies must be sorted by name; for example,
   * if LETTERS holds A then B, the names Amy, Ann, Bob give A→0 and B→2. A first character
   * matching no letter from startLevel on is filed under the final LETTERS entry, but only if that
   * entry has no position yet.
   */
  private void buildLetterIndex() {
    if (buddies != null && !hideSideBar) {
      letterPositions = new HashMap<>();
      String lastLetter = "";
      int startLevel = 0;
      for (int i = 0; i < buddies.size(); i++) {
        if (buddies.get(i) != null && buddies.get(i).getUserName() != null &&
            buddies.get(i).getUserName().length() > 0) {
          String currentLetter = buddies.get(i).getUserName().substring(0, 1);
          // Only a change of first letter starts a search, so later buddies under the same letter
          // keep the first index.
          if (!currentLetter.equalsIgnoreCase(lastLetter)) {
            for (int j = startLevel; j < SideBar.LETTERS.length; j++) {
              if (currentLetter.equalsIgnoreCase(SideBar.LETTERS[j])) {
                letterPositions.put(SideBar.LETTERS[j], i);
                lastLetter = SideBar.LETTERS[j];
                startLevel = j + 1;
                break;
              } else if (j == SideBar.LETTERS.length - 1
                  && !letterPositions.containsKey(SideBar.LETTERS[j])) {
                letterPositions.put(SideBar.LETTERS[j], i);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Runs at the end of every load path, success or failure, so the loading animation and refresh
   * spinner are cleared and the index matches the current list.
   */
  private void refreshUi() {
    loadingView.setVisibility(View.GONE);
    stopRefreshing();
    buildLetterIndex();
    showEmptyView(adapter.getItemCount() <= 0);
  }

  /**
   * The own list (empty userId) and another user's list get different empty-state texts, so userId
   * must be set before onCreateView calls this.
   */
  private void setupEmptyView() {
    AppCompatImageView imageView = emptyView.findViewById(R.id.empty_image);
    imageView.setImageResource(R.drawable.img_emptystate_buddies);

    AppCompatTextView firstLineView = emptyView.findViewById(R.id.empty_text);
    AppCompatTextView secondLineView = emptyView.findViewById(R.id.empty_text2);

    if (TextUtils.isEmpty(userId)) {
      firstLineView.setText(R.string.msg_user_profile_empty_state_tagged_log_first_line);
      secondLineView.setText(R.string.msg_user_profile_empty_state_tagged_log_second_line);
    } else {
      firstLineView.setText(R.string.msg_user_profile_empty_state_buddy_list_first_line);
      secondLineView.setText(R.string.msg_user_profile_empty_state_buddy_list_second_line);
    }
  }

  private void setupViews() {
    toolbar.setTitle(getTitle(getContext()));
    // Assumes the host is an AppCompatActivity; the cast fails otherwise.
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    activity.setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.btn_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity() != null) {
          getActivity().finish();
        }
      }
    });
    setHasOptionsMenu(true);

    adapter = new BuddyListAdapter(!hideSideBar);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    buddyRecyclerView.setHasFixedSize(true);
    buddyRecyclerView.setLayoutManager(layoutManager);

    // The first listener keeps the side bar's highlighted letter in step with the top visible row;
    // the second asks for the next page at the end of the list.
    buddyRecyclerView.addOnScrollListener(scrollListener);
    buddyRecyclerView.addOnScrollListener(loadMoreListener);

    buddyRecyclerView.setAdapter(adapter);

    if (hideSideBar) {
      sideBarAlphabet.setVisibility(View.GONE);
    } else {
      sideBarAlphabet.setVisibility(View.VISIBLE);
      sideBarAlphabet.setOnTouchingLetterChangedListener(this);
    }

    refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.accent_main),
        ContextCompat.getColor(getContext(), R.color.accent_darker),
        ContextCompat.getColor(getContext(), R.color.accent_darkest));
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull always restarts from offset 0, replacing the list rather than appending to it.
        loadBuddies(true);
      }
    });
  }

  /**
   * Used offline or when the own list is known to be complete: fills the list from UserCache,
   * sorted, but leaves the current list untouched if the cache is empty or another user's list is
   * shown.
   */
  private void loadLocalBuddies() {
    if (TextUtils.isEmpty(userId)) {
      List<User> users = UserCache.getInstance().getBuddies();
      if (!users.isEmpty()) {
        User.sortUsers(users);
        buddies = users;
        adapter.setBuddies(buddies);
      }
    }
  }

  private void stopRefreshing() {
    if (refreshLayout.isRefreshing()) {
      refreshLayout.setRefreshing(false);
    }
  }

  /**
   * Indexes buddies directly by the first visible position; out-of-range positions and nameless
   * users leave the highlight unchanged.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      int position = layoutManager.findFirstVisibleItemPosition();
      if (buddies != null && position >= 0 && position < buddies.size()) {
        User user = buddies.get(position);
        if (user != null && !TextUtils.isEmpty(user.getUserName())) {
          sideBarAlphabet.setAlphabet(user.getUserName().substring(0, 1));
        }
      }
    }
  };

  /**
   * Fires on each scroll that reaches the end; the loadingMore guard keeps repeats from starting
   * overlapping requests.
   */
  private LoadMoreScrollListener loadMoreListener =
      new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
        @Override
        public void onReachedEnd(RecyclerView recyclerView) {
          if (!loadingMore) {
            loadingMore = true;
            loadBuddies(false);
          }
        }
      });

  /**
   * Fields set this way are not kept in the arguments Bundle, so userId is kept in the saved
   * instance state for when the system recreates the fragment.
   */
  public static ConnectFragment createForUser(String userId) {
    ConnectFragment connectFragment = new ConnectFragment();
    connectFragment.userId = userId;
    return connectFragment;
  }

  public static ConnectFragment newInstance() {
    return new ConnectFragment();
  }

  /*****************************************************************************
   * Constructors
   *****************************************************************************/

  public ConnectFragment() {
    super();
  }

  /*****************************************************************************
   * Life Cycle
   *****************************************************************************/

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PrefsUtils.appConfigEditor().putBoolean("app.view.your.buddy.first", false).apply();
    Bundle bundle = getArguments();
    if (bundle != null) {
      // The side-bar mode comes only from the arguments, so it survives recreation, while userId
      // has to be restored from saved state below.
      hideSideBar = bundle.getBoolean("key.hide.side.bar", false);
    }
    if (savedInstanceState != null) {
      // The field's current value is the fallback, so a missing key keeps what createForUser set.
      userId = savedInstanceState.getString("key.user.id", userId);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("key.user.id", userId);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.main_menu, menu);
    MenuItem menuItem = menu.findItem(R.id.main_menu_item);
    // The add-buddy action is shown only on the own list.
    if (menuItem != null && TextUtils.isEmpty(userId)) {
      menuItem.setVisible(true);
      menuItem.setTitle(null);
      menuItem.setActionView(R.layout.menu_icon_connect_btn_add_buddy);
      setupAddBuddyAction(menuItem.getActionView());
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_connect_buddy_list, container, false);
    // Binding must come first, because setupViews and setupEmptyView use the bound views.
    ButterKnife.bind(this, v);
    setupViews();
    setupEmptyView();
    return v;
  }

  @Override
  public void onStart() {
    super.onStart();
    // A null list means no load has filled it yet, so a load starts with the loading animation;
    // otherwise the kept list is shown again after dropping the user that UserAccountManager
    // records as unbuddied.
    if (buddies == null) {
      loadingView.setVisibility(View.VISIBLE);
      loadBuddies(true);
    } else if (adapter != null) {
      String unBuddyId = UserAccountManager.getInstance().getUnbuddyUserId();
      if (!TextUtils.isEmpty(unBuddyId)) {
        for (int i = 0; i < buddies.size(); i++) {
          if (unBuddyId.equals(buddies.get(i).getUserId())) {
            buddies.remove(i);
            // The recorded id is cleared only when that user was found and removed, so otherwise
            // it stays pending.
            UserAccountManager.getInstance().setUnbuddyUserId("");
            break;
          }
        }
        // Both branches reset the adapter so it redraws from the possibly shortened list.
        adapter.setBuddies(buddies);
      } else {
        adapter.setBuddies(buddies);
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && !UserAccountManager.getInstance().isLoggedIn()) {
      // Posting defers the login prompt until after the current call returns, and getActivity is
      // checked again then because the fragment may have detached.
      new Handler().post(new Runnable() {
        @Override
        public void run() {
          FragmentActivity activity = getActivity();
          if (activity != null && activity instanceof MainActivityNew) {
            ((MainActivityNew) activity).showLoginOrSignUpDialog();
          }
        }
      });
    }
  }

  /*****************************************************************************
   * Internal
   *****************************************************************************/

  @Override
  @Nullable
  protected AnalyticsEvent2 getScreenEvent() {
    return AnalyticsEvent2.buddyListEvent;
  }

  @Override
  public String getPageName() {
    return "buddyListPage";
  }

  @Override
  public String getTitle(Context context) {
    return context.getString(R.string.btn_edit_log_buddies_fragment_buddies);
  }

  /**
   * isInitialLoad resets offset and, in paged mode, makes the result replace the list rather than
   * extend it. In paged mode (hideSideBar) pages of 20 start at offset 0, then 20, then 40, with
   * offset advanced on every successful response even when it carries no items. Otherwise the
   * whole list is fetched at once and sorted, unless the own list is already complete in
   * UserCache. With no network, the cache is used for the own list.
   */
  private void loadBuddies(final boolean isInitialLoad) {
    if (isInitialLoad) {
      offset = 0;
    }
    BuddyService buddyService = ApiRequester.create(BuddyService.class);
    Call<ApiResponse<BuddyListResult>> call;
    // An empty userId means the signed-in user's own list.
    if (TextUtils.isEmpty(userId)) {
      call = buddyService.listBuddies(UserAccountManager.getInstance().getUserId(), offset, 20);
    } else {
      call = buddyService.listBuddies(userId, offset, 20);
    }
    if (NetworkUtils.isNetworkAvailable()) {
      if (hideSideBar) {
        ApiRequester.request(call)
            .subscribe(new BaseErrorSubscriber<ApiResponse<BuddyListResult>>() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                refreshUi();
                loadingMore = false;
              }

              @Override
              public void onSuccess(ApiResponse<BuddyListResult> result) {
                BuddyListResult buddyListResult = result.getResult();
                // Advanced before the body is checked, so a page with a null result still moves
                // the offset forward.
                offset += 20;
                if (buddyListResult != null) {
                  List<User> userList = buddyListResult.getItems();
                  if (userList != null) {
                    if (isInitialLoad) {
                      buddies = userList;
                      adapter.setBuddies(buddies);
                    } else {
                      // A later page extends both the kept list and the adapter so their indexes
                      // stay aligned.
                      buddies.addAll(userList);
                      adapter.addBuddies(userList);
                    }
                    if (TextUtils.isEmpty(userId)) {
                      // Only the own list's pages go into the shared cache.
                      UserCache.getInstance().saveUsers(userList);
                    }
                  }
                }
                refreshUi();
                loadingMore = false;
              }
            });
      } else {
        // For the signed-in user's own list, once a full fetch has succeeded, later loads come from
        // the cache and skip the network. Swipe-to-refresh does not reset this.
        if (TextUtils.isEmpty(userId) && UserCache.getInstance().isAllBuddiesLoaded()) {
          loadLocalBuddies();
          refreshUi();
        } else {
          // Load all the buddies
          ApiRequester.request(buddyService.listBuddies(TextUtils.isEmpty(userId)
              ? UserAccountManager.getInstance().getUserId() : userId, 0, Integer.MAX_VALUE))
              .subscribe(new BaseErrorSubscriber<ApiResponse<BuddyListResult>>() {
                @Override
                public void onError(Throwable e) {
                  super.onError(e);
                  refreshUi();
                }

                @Override
                public void onSuccess(ApiResponse<BuddyListResult> result) {
                  BuddyListResult buddyListResult = result.getResult();
                  if (buddyListResult != null) {
                    List<User> userList = buddyListResult.getItems();
                    if (TextUtils.isEmpty(userId)) {
                      // Set even when the response holds no users, so later own-list loads read
                      // from the cache instead.
                      UserCache.getInstance().setAllBuddiesLoaded(true);
                    }
                    // An empty or missing list leaves the shown buddies as they were.
                    if (userList != null && !userList.isEmpty()) {
                      if (TextUtils.isEmpty(userId)) {
                        // Mark all as buddies
                        for (User user : userList) {
                          user.setIsBuddy(1);
                        }
                        UserCache.getInstance().saveUsers(userList);
                      }
                      // Sorted before display and before refreshUi runs buildLetterIndex, whose
                      // search only moves forward through the letters.
                      User.sortUsers(userList);
                      buddies = userList;
                      adapter.setBuddies(buddies);
                    }
                  }
                  refreshUi();
                }
              });
        }
      }
    } else {
      loadLocalBuddies();
      refreshUi();
    }
  }

  private void showEmptyView(boolean show) {
    if (show) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }

  /*****************************************************************************
   * Interface
   *****************************************************************************/

  @Override
  public void onLetterChanged(String letter) {
    // Letters with no buddy, and any letter while the index is not built, are ignored.
    if (buddies != null && letterPositions != null && letterPositions.containsKey(letter)) {
      buddyRecyclerView.scrollToPosition(letterPositions.get(letter));
    }
  }

  /**
   * Signed-out users get the login prompt; signed-in users open SearchBuddyActivity only when
   * online, otherwise the tap does nothing.
   */
  private void setupAddBuddyAction(View addBuddyButton) {
    addBuddyButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
          FragmentActivity activity = getActivity();
          if (activity != null && activity instanceof MainActivityNew) {
            ((MainActivityNew) activity).showLoginOrSignUpDialog();
          }
        } else {
          if (NetworkUtils.isNetworkAvailable()) {
            ActivityOptionsCompat options = ActivityOptionsCompat.
                makeCustomAnimation(getContext(), android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            Intent intent = new Intent(getContext(), SearchBuddyActivity.class);
            // Brings an existing SearchBuddyActivity to the front instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent, options.toBundle());
          }
        }
      }
    });
  }

}
