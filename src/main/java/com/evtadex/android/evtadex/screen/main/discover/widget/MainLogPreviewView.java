/*
 * Shows a paged, pull-to-refresh list of posts for one feed type and fills it from FeedCache.
 * setFragment, or a showXxxFeed method that first sets filter ids, registers this view as a
 * FeedCache listener under the feed type's key. For most types it then requests the first page.
 * Each delivery returns through onData, and setPostsPage either replaces or appends rows. Scroll
 * listeners request more pages, prompt guests to log in, track rating and trending impressions,
 * and add a trailing loading row. Per-post menus start the edit, delete, report and feedback
 * flows, which call the server and then update postDataList, the adapter and FeedCache.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.datacenter.DataCenterListener;
import app.datacenter.FeedCache;
import app.datacenter.PostCache;
import app.api.observer.BaseErrorSubscriber;
import app.media.PostBase;
import app.media.group.FenveTixPost;
import app.media.group.FeedPost;
import feed.post.organization.OrganizationPostInfo;
import app.discover.posts.model.DiscoverItemType;
import app.group.model.GroupProfileData;

import retrofit2.Call;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import butterknife.BindView;
import butterknife.ButterKnife;

import xlet.android.libraries.network.apirequester.ApiRequester;

import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.dao.SybevexLogFactoryHelper;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.common.manager.PostEditManager;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.TrendingManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.NoDataListener;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.OnGetDataListSuccessListener;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.SybevexDeviceRepository;
import com.evtadex.android.evtadex.screen.main.discover.LogDetailStoryActivity;
import com.evtadex.android.evtadex.screen.main.discover.PostEditorActivity;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.AllPostDisplayAdapter;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost.FenveTixDisplayViewHolder;
import com.evtadex.android.evtadex.screen.main.feedback.FeedbackActivity;
import com.evtadex.android.evtadex.screen.main.report.ReportActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the FeedCache listener, the adapter's menu callback, and the rating and trending
 * listener for one list, so every callback works on the same postDataList and postRecyclerView.
 */
public class MainLogPreviewView extends RelativeLayout implements RatingTracker.RatingListener, AllPostDisplayAdapter.BtnMenuCallback, TrendingManager.SlideListener, CallPageAware, DataCenterListener<FeedCache.FeedModel> {

	/**
	 * The three bound views are assigned by ButterKnife.bind in initViews, which every constructor
	 * calls, so they are set before any public method can run.
	 */
	@BindView(R.id.discover_main_recycler_view)
	protected AllPostDisplayRecyclerView postRecyclerView;

	@BindView(R.id.bg_loading)
	protected ImageView loadingImage;

	@BindView(R.id.discover_swipe_view)
	protected SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Subscription to the visibility subject. setUserVisibleSubject disposes the previous one
	 * first, so only one is live at a time.
	 */
	private Disposable postDisposable;
	private OnGetDataListSuccessListener onPostListLoadedListener;

	/**
	 * Feed type. It chooses branches throughout the class and, as a string, is the FeedCache key
	 * for registering, unregistering and querying. Until setFragment runs it is 14.
	 */
	private int feedFragment = 14;

	/**
	 * Key returned when registering with FeedCache. It is sent with every query as
	 * dc.listener.key, and restoreState uses it to remove a post from this listener's cached data.
	 */
	private String dcListenerKey = "";
	/**
	 * Set by openPendingLogDetail. setPostsPage retries the open for feed type 10 on a delivery
	 * that does not come after a cache delivery, then clears the flag.
	 */
	private boolean pendingAutoOpen = false;
	private String pendingLogId = "";

	/**
	 * Non-null while the scroll-triggered guest prompt is showing. Its dismiss listener clears it,
	 * so showLoginPromptForPosition never stacks a second prompt.
	 */
	GuestAdPopup loginPromptDialog = null;

	/**
	 * loadPageWithTime skips a non-zero offset equal to this value.
	 */
	private int lastRequestOffset = 0;

	/**
	 * One-based page index derived from the offset of the last non-empty delivery. The next page
	 * is requested at pageNumber * 10. For example, offset 20 gives pageNumber 3, so the next
	 * request uses offset 30.
	 */
	private int pageNumber = 1;
	/**
	 * Null means no delivery yet, or a reset by reloadData or a showXxxFeed method. The next
	 * delivery then replaces the list instead of appending to it. setPostDataList turns null into
	 * an empty list.
	 */
	private List<PostBase> postDataList = null;

	/**
	 * At most one menu popup is tracked. onBtnMoreMenuClick dismisses the old one before creating
	 * a new one, and any touch on this view dismisses it.
	 */
	PopupMoreOption moreOptionPopup;
	private ClickListener mProgressDialogListener = null;
	private NoDataListener mNoDataListener = null;

	/**
	 * Every constructor inflates and binds through initViews, so the layout is ready as soon as
	 * construction ends.
	 */
	public MainLogPreviewView(Context context) {
		super(context);
		initViews();
	}

	public MainLogPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MainLogPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * The four-argument super constructor exists only from API level 21, hence the target
	 * annotation.
	 */
	@TargetApi(21)
	public MainLogPreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	private void initViews() {
		// Inflates with attachToRoot true, so the layout's views become children of this
		// RelativeLayout, and binds them from that tree.
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_landing_discover_post_collection, this, true);
		ButterKnife.bind(this, contentView);

		swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
		// A pull-to-refresh clears the trending slides and reloads from offset 0 through
		// reloadData.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reloadData();
			}
		});

		// Refresh is enabled according to the network state at construction. feedFragment is still
		// 14 here, so the type-2 and type-4 exclusion in setEnableScrollRefresh does not apply
		// yet.
		setEnableScrollRefresh(NetworkUtils.isNetworkAvailable());

		LoadMoreScrollListener loadMoreScrollListener = new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
			@Override
			public void onReachedEnd(RecyclerView recyclerView) {
				// When the last delivery came from cache, reaching the end asks for offset 0
				// again. Otherwise it asks for the next page. For feed type 14 it also sends the
				// last feed post's publish time in seconds, for example 123456789000 ms becomes
				// 123456789. Other types send 0. A concurrent request is dropped by the isLoading
				// gate in loadPageWithTime.
				if (initialLoadDone) {
					loadPage(0);
				} else {
					long lastPublishedTime = 0L;
					if (feedFragment == 14){
						// The cast assumes the list uses a LinearLayoutManager. The same
						// assumption holds in both scroll callbacks.
						final PostBase postBase = findLastFeedPost((LinearLayoutManager) recyclerView.getLayoutManager());
						if (postBase != null){
							lastPublishedTime = ((FeedPost) postBase).getPublishTimeMillis() / 1000L;
						}
					}
					loadPageWithTime(pageNumber * 10, lastPublishedTime);
				}
			}

			// Walks backward from the last visible row and returns the nearest FeedPost at or
			// above it. getPostAt supplies each row's item.
			private PostBase findLastFeedPost(LinearLayoutManager layoutManager) {
				PostBase postBase = null;
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				// Position 0 is skipped entirely. If no FeedPost is found walking back, null is
				// returned.
				if (lastVisibleItem > 0) {
					for (int i = lastVisibleItem; i >= 0; i--) {
						postBase = postRecyclerView.getPostAt(i);
						if (postBase instanceof FeedPost) {
							break;
						}
					}
				}
				return postBase instanceof FeedPost ? postBase : null;
			}
		});
		// The load-more listener is added before the tracking listener, so on each scroll event
		// the paging check runs first.
		postRecyclerView.addOnScrollListener(loadMoreScrollListener);
		postRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Runs only when the scroll state changes, not on every frame. It reports the last
				// visible row to RatingTracker when rating tracking is ready, and to
				// TrendingManager for feed types 7, 5 and 14, together with whether a header
				// occupies row 0.
				final LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
				final int lastVisibleItem = llm.findLastVisibleItemPosition();
				if (RatingTracker.isRatingReady()) {
					final PostBase postBase = postRecyclerView.getPostAt(lastVisibleItem);
					if (postBase instanceof FeedPost && postBase != null) {
						RatingTracker.trackLog(lastVisibleItem, ((FeedPost) postBase).getPostId());
					}
				}

				if (feedFragment == 7 ||
						feedFragment == 5 ||
						feedFragment == 14) {
					boolean hasHeader = postRecyclerView.getAdapter() instanceof SybevexDeviceRepository && ((SybevexDeviceRepository) postRecyclerView.getAdapter()).isHasHeader();
					TrendingManager.getInstance().trackImpression(lastVisibleItem, hasHeader, feedFragment);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				final LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

				//-----------------------------------------------
				// Guest Login Ad
				//-----------------------------------------------
				int firstVisibleItem = llm.findFirstVisibleItemPosition();
				// Recounts only when the first visible row changes, so scrolling within one row
				// never shows the prompt twice. firstVisiblePosition starts at 0.
				if (firstVisibleItem != firstVisiblePosition) {
					firstVisiblePosition = firstVisibleItem;

					if (!UserAccountManager.getInstance().isLoggedIn()) {
						final RecyclerView.Adapter adapter = recyclerView.getAdapter();
						// Counts the rows scrolled past, leaving out the header and any trending
						// slides already shown for this feed type. For example, with first visible
						// row 10, a header and 0 slides shown, the count is 10. Since 10 % 5 == 0,
						// the prompt is requested with index 1.
						int shownCount = firstVisiblePosition + 1;
						if (adapter instanceof SybevexDeviceRepository && ((SybevexDeviceRepository) adapter).isHasHeader()) {
							shownCount--;
						}

						if (feedFragment == 7 || feedFragment == 14 || feedFragment == 5) {
							shownCount -= TrendingManager.getInstance().countShown(feedFragment);
						}

						// Show the login prompt to guests after every fifth post
						if (shownCount > 0 && shownCount % 5 == 0) {
							showLoginPromptForPosition(shownCount / 5 - 1);
						}
					}
				}

				// Feed type 10 never shows the tail loading row. onData also skips removing
				// it for this type.
				if (feedFragment != 10) {
					// getItemCount includes a header, trending rows and any loading row already
					// added, so the threshold counts every adapter row.
					final int postCount = llm.getItemCount();
					int currentDisplayLastPosition = llm.findLastVisibleItemPosition();
					// The loading row is added when the last visible item is within 3 of the end.
					// With 20 items, it appears once position 17 is visible.
					// Added on the next frame: a change made while the list lays out is never shown.
					if (postCount <= currentDisplayLastPosition + 3) {
						recyclerView.post(new Runnable() {
							@Override
							public void run() {
								showLoadingItem();
							}
						});
					}
				}
			}
		});

		// The menu callback is registered only when the adapter already exists right after
		// inflation. Any adapter attached later is not registered here.
		if (postRecyclerView.getAdapter() instanceof AllPostDisplayAdapter) {
			((AllPostDisplayAdapter) postRecyclerView.getAdapter()).registerBtnMenuCallBack(this);
		}
	}

	/**
	 * Clearing isLoading is what lets loadPageWithTime send the next request. onData calls this on
	 * every delivery.
	 */
	private void resetRefreshing() {
		isLoading = false;
		if (swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * True from the moment a query is sent until onData delivers. While it is true, every other
	 * page request is dropped.
	 */
	boolean isLoading = false;
	/**
	 * Holds isFromCache of the most recent delivery. onData, the load-more listener and
	 * setPostsPage all branch on it.
	 */
	boolean initialLoadDone = false;

	/**
	 * First visible row as of the last onScrolled call. It is compared to spot row changes for the
	 * guest prompt.
	 */
	int firstVisiblePosition;

	/**
	 * Closes any progress dialog before showing the toast, so the edit flows never leave a spinner
	 * behind when they fail.
	 */
	private void showLoadFailed() {
		if (mProgressDialogListener != null) {
			mProgressDialogListener.onClose();
		}
		Toast.makeText(getContext(), R.string.lbl_create_log_loading_failed, Toast.LENGTH_LONG).show();

	}

	private void hideLoadingItem() {
		// The cast assumes the adapter is an AllPostDisplayAdapter. Only a null adapter is guarded
		// against.
		if (postRecyclerView != null && postRecyclerView.getAdapter() != null) {
			((AllPostDisplayAdapter) postRecyclerView.getAdapter()).removeLoadingItem();
		}
	}

	private void showLoadingItem() {
		if (postRecyclerView != null && postRecyclerView.getAdapter() != null) {
			((AllPostDisplayAdapter) postRecyclerView.getAdapter()).addLoadingItemToTail();
		}
	}

	/**
	 * The empty state counts only the header row. With a header, postDataList of size 1 and an
	 * adapter count of 1, the empty view is shown. When postDataList is null, it is shown only if
	 * the adapter holds just the header, and it is never hidden in that case.
	 */
	private void updateNoDataState() {
		// Check whether recyclerview has no item
		int itemCount = 0;
		int headerCount = 0;
		if (postRecyclerView != null && postRecyclerView.getAdapter() != null) {
			itemCount = postRecyclerView.getAdapter().getItemCount();
			if (postRecyclerView.getAdapter() instanceof SybevexDeviceRepository) {
				headerCount = ((SybevexDeviceRepository) postRecyclerView.getAdapter()).isHasHeader() ? 1 : 0;
			}
		}
		if (postDataList != null) {
			if (postDataList.size() == headerCount && itemCount == headerCount) {
				if (mNoDataListener != null) {
					mNoDataListener.setNoDataVisible(true);
				}
			} else {
				if (mNoDataListener != null) {
					mNoDataListener.setNoDataVisible(false);
				}
			}

		} else if (itemCount == headerCount) {
			if (mNoDataListener != null) {
				mNoDataListener.setNoDataVisible(true);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch on this view or its children, including the start of a scroll, closes the
		// post menu before the event is passed on.
		dismissMoreOption();
		return super.dispatchTouchEvent(ev);
	}

	public BroadcastReceiver getBasicEditSuccessReceiver() {
		// Each call returns a new receiver, so the caller must register it and later unregister
		// that same instance. On the edit-success action it passes the extras to restoreState,
		// which refreshes the edited post.
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				if (act.equals("com.evtadex.broadcast.edit.success")) {
					Bundle bundle = intent.getExtras();
					restoreState(bundle);
				}
			}
		};
	}

	@NonNull
	public List<PostBase> getPostDataList() {
		// Callers get a read-only view, so they cannot change the list behind the adapter. When no
		// data has loaded they get an empty list, never null.
		if (postDataList != null) {
			return Collections.unmodifiableList(postDataList);
		} else {
			return Collections.unmodifiableList(new ArrayList<PostBase>());
		}
	}

	public void hideMoreOptionAndMenu() {
		// Only the scroll-triggered prompt is tracked here. A prompt opened by showLoginPrompt is
		// not held in loginPromptDialog and is not dismissed.
		if (loginPromptDialog != null && loginPromptDialog.isShowing()) {
			loginPromptDialog.dismiss();
		}
		dismissMoreOption();
	}

	public void showLoginPrompt() {
		// Builds a new dialog on every call with no single-instance check. Login opens
		// LoginProcessActivity with target.fragment 2, and sign-up opens LoginLandingActivity.
		GuestAdPopup dialog = new GuestAdPopup(getContext());
		dialog.setDismissListener(new GuestAdPopup.GuestAdListener() {
			@Override
			public void onConfirmedLogin() {
				Intent intent = new Intent(getContext(), LoginProcessActivity.class);
				intent.putExtra("target.fragment", 2);
				getContext().startActivity(intent);
			}

			@Override
			public void onConfirmedSignUp() {
				getContext().startActivity(new Intent(getContext(), LoginLandingActivity.class));
			}

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});
		dialog.show();
	}

	@Override
	public void onBtnMoreMenuClick(View view, int index) {
		// The checks run in this order: network, then login, then whether the index is a FeedPost
		// inside postDataList. Feed type 2 never shows a menu. Ownership is decided by comparing
		// the post's user id with the logged-in legacy user id.
		if (NetworkUtils.isNetworkAvailable()) {
			if (UserAccountManager.getInstance().isLoggedIn()) {
				if (feedFragment != 2 && -1 != index && postDataList != null && index < postDataList.size() && postDataList.get(index) instanceof FeedPost) {
					final String currentUserId = UserAccountManager.getInstance().getLegacyUserId();
					boolean isOwner = ((FeedPost) postDataList.get(index)).getUserId().equals(currentUserId);

					if (moreOptionPopup != null) {
						moreOptionPopup.dismiss();
					}
					moreOptionPopup = createMoreOption(isOwner, index);

					moreOptionPopup.showAsDropDown(view);
				}
			} else {
				showLoginPrompt();
			}
		} else {
			if (getContext() != null)
				Toast.makeText(getContext(), R.string.lbl_warning_internet_not_available, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters under the current feedFragment and drops the list and listeners. A view that
		// is attached again needs its setters and setFragment called again before it loads or
		// reports.
		super.onDetachedFromWindow();
		FeedCache.getInstance().unregisterDataCenterListener(String.valueOf(feedFragment), this);
		postDataList = null;
		mProgressDialogListener = null;
		mNoDataListener = null;
	}

	@Override
	public void setCallPageForResult(CallPage callPage) {
		// Forwarded only when the adapter implements CallPageAware. Otherwise the call is ignored.
		if (postRecyclerView.getAdapter() instanceof CallPageAware) {
			((CallPageAware) postRecyclerView.getAdapter()).setCallPageForResult(callPage);
		}
	}

	public void setEnableScrollRefresh(boolean enable) {
		// Feed types 2 and 4 keep pull-to-refresh off whatever the argument.
		if (feedFragment != 2 && feedFragment != 4) {
			swipeRefreshLayout.setEnabled(enable);
		}
	}

	/**
	 * 進入時依feedFragment值判斷要進行的動作
	 */
	public void setFragment(int fragment) {
		// The view registers with FeedCache before loading so the first reply reaches onData. Feed
		// types 2 and 4 stop here: the loading image is hidden, refresh is turned off and no page
		// is requested. Every other type requests offset 0, carrying whatever filter ids are set
		// at that moment.
		this.feedFragment = fragment;
		postRecyclerView.setCurrentFragment(fragment);
		dcListenerKey = FeedCache.getInstance().registerDataCenterListener(String.valueOf(feedFragment), this);
		switch (fragment) {
			case 2:
				loadingImage.setVisibility(GONE);
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setEnabled(false);
				break;
			case 4:
				loadingImage.setVisibility(GONE);
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setEnabled(false);
				break;
			default:
				loadPage(0);
				break;
		}
	}

	/**
	 * Filter values sent with every query. They default to empty strings and are set by the
	 * showXxxFeed methods and setters before setFragment runs.
	 */
	private String userId = "";
	private String entityId = "";
	private String groupId = "";
	private String topicId = "";
	private String diveSpotId = "";
	private String indicatedLogId = "";
	private String indicatedPostId = "";

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	private String orderCriteria = "";

	public void setIndicatedLogId(String logId) {
		this.indicatedLogId = logId;
	}

	public void setIndicatedPostId(String postId) {
		this.indicatedPostId = postId;
	}

	public void setListHeaderData(PostBase headerPost) {
		// Applied only when the adapter implements SybevexDeviceRepository.
		if (postRecyclerView.getAdapter() instanceof SybevexDeviceRepository) {
			((SybevexDeviceRepository) postRecyclerView.getAdapter()).setAsFirstHeader(headerPost);
		}
	}

	public void setNoDataAtListListener(NoDataListener noDataListener) {
		mNoDataListener = noDataListener;
	}

	public void setOnGetDataListSuccessListener(OnGetDataListSuccessListener onGetDataListSuccessListener) {
		this.onPostListLoadedListener = onGetDataListSuccessListener;
	}

	public void setPostDataList(@Nullable List<PostBase> postDataList) {
		// A null argument becomes an empty list, so postDataList is non-null after this call. The
		// same list instance is passed to the adapter.
		this.postDataList = postDataList != null ? postDataList : new ArrayList<PostBase>();
		((AllPostDisplayAdapter) postRecyclerView.getAdapter()).setNewPostDataList(this.postDataList);
	}

	public void setProgressDialogInterface(ClickListener progressDialogListener) {
		mProgressDialogListener = progressDialogListener;
	}

	public void setUserVisibleSubject(BehaviorSubject<Boolean> subject) {
		// The current value is applied at once, and the recycler view then follows each later
		// emission. A null subject leaves the existing subscription in place.
		if (subject != null) {

			Consumer<Boolean> userVisibleObserver = new Consumer<Boolean>() {
				@Override
				public void accept(Boolean visible) throws Exception {
					if (postRecyclerView != null) {
						postRecyclerView.setUserVisible(visible);
					}
				}
			};
			if (postRecyclerView != null) {
				postRecyclerView.setUserVisible(subject.getValue());
			}
			if (postDisposable != null && !postDisposable.isDisposed()) {
				postDisposable.dispose();
				postDisposable = null;
			}

			postDisposable = subject.subscribe(userVisibleObserver);
		}
	}

	/**
	 * Tell the holder that scrolling position has left holder's view.
	 */
	public void notifyHolderDetached() {
		// Only the holder at the last visible row is notified, and only if it is a
		// FenveTixDisplayViewHolder. notifyHolderAttached uses the same lookup.
		RecyclerView.LayoutManager lm = postRecyclerView.getLayoutManager();
		FenveTixDisplayViewHolder holder = null;
		if (lm instanceof LinearLayoutManager) {
			int pos = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
			RecyclerView.ViewHolder rawHolder = postRecyclerView.findViewHolderForAdapterPosition(pos);
			if (rawHolder instanceof FenveTixDisplayViewHolder) {
				holder = (FenveTixDisplayViewHolder) rawHolder;
			}
		}
		if (holder != null) {
			holder.notifyHolderDetached();
		}
	}

	private void reportPost(int index) {
		// Only FeedPost items can be reported. The activity receives the post id and the report
		// action.
		if (postDataList.get(index) instanceof FeedPost) {
			final FeedPost post = (FeedPost) postDataList.get(index);

			Intent intent = new Intent(getContext(), ReportActivity.class);
			intent.putExtra("postId", post.getPostId());
			intent.setAction("report");
			getContext().startActivity(intent);
		}
	}

	public void reloadData() {
		// Trending slides for this feed type are cleared, and the list is dropped so that the
		// offset-0 reply replaces the rows rather than adding to them.
		TrendingManager.getInstance().clearSlideByType(feedFragment);
		postDataList = null;
		loadPage(0);
	}

	/**
	 * Empties the list shown; the next load fills it again.
	 */
	public void clear() {
		setPostDataList(null);
	}

	/**
	 * Moves the list by x and y pixels at once.
	 */
	public void scrollPreview(int x, int y) {
		postRecyclerView.scrollBy(x, y);
	}

	/**
	 * Moves the list by x and y pixels with an animation. isEnd tells that this is the last step
	 * of the gesture; the list settles by itself afterwards.
	 */
	public void scrollPreviewSmooth(int x, int y, boolean isEnd) {
		postRecyclerView.smoothScrollBy(x, y);
	}

	/**
	 * When there is a header, the list scrolls to row 1 so the header sits just above the screen.
	 */
	public void scrollToTop() {
		if (postRecyclerView != null) {
			if (postRecyclerView.getAdapter() instanceof AllPostDisplayAdapter) {
				if (((AllPostDisplayAdapter) postRecyclerView.getAdapter()).isHasHeader()) {
					// scroll to position 1, header off screen
					postRecyclerView.scrollToPosition(1);
				} else {
					postRecyclerView.scrollToPosition(0);
				}
			} else {
				postRecyclerView.scrollToPosition(0);
			}
		}
	}

	public void showUserFeed(String userId, int feedFragment) {
		// The id is stored before setFragment, because setFragment sends the first query and that
		// query must carry it. showEntityFeed and showDiveSpotFeed follow the same order.
		this.userId = userId;
		postDataList = null;
		setFragment(feedFragment);
	}

	public boolean hasHeader() {
		// Returns false for any adapter that does not implement SybevexDeviceRepository.
		if (postRecyclerView.getAdapter() instanceof SybevexDeviceRepository) {
			return ((SybevexDeviceRepository) postRecyclerView.getAdapter()).isHasHeader();
		}
		return false;
	}

	private void fetchPostForEdit(final int index) {
		// Fetches a fresh copy of the post by id before editing, so the editor starts from server
		// data. Progress shows on subscribe. A failure toasts and closes it, and a success hands
		// the result, which may be null, to openEditor.
		if (postDataList != null && postDataList.get(index) != null) {
			final PostBase post = postDataList.get(index);
			if (post instanceof FeedPost) {
				final String postId = ((FeedPost) post).getPostId();
				final Call<ApiResponse<PostBase>> apiCall = ApiRequester.create(DiscoverService.class).getPost(postId);
				ApiRequester.request(apiCall).subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>() {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						showLoadFailed();
					}

					@Override
					public void onSubscribe(Disposable d) {
						super.onSubscribe(d);
						if (mProgressDialogListener != null) {
							mProgressDialogListener.onLinkClicked(getContext().getString(R.string.lbl_common_loading));
						}
					}

					@Override
					public void onSuccess(ApiResponse<PostBase> response) {
						openEditor(response.getResult());
					}
				});
			}
		}

	}

	public void showEntityFeed(String entityId, int feedFragment) {
		this.entityId = entityId;
		postDataList = null;
		setFragment(feedFragment);
	}

	public void scrollToTopIfNeeded() {
		// Unlike scrollToTop, this always goes to row 0, even when a header is present.
		if (postRecyclerView != null && postRecyclerView.getAdapter() instanceof AllPostDisplayAdapter) {
			postRecyclerView.scrollToPosition(0);
		}
	}

	private void confirmDelete(final int itemIndex) {
		// Cancel does nothing. Only OK deletes the item at the index captured when the menu
		// opened.
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.lbl_common_warning)
				.setMessage(R.string.lbl_delete_log_warning)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deletePost(itemIndex);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private boolean isPostTypeAt(int position, DiscoverItemType dataType) {
		boolean isType = false;
		// Any index outside the list returns false, for example position - 1 when position is 0.
		if (position >= 0 && position < postDataList.size()) {
			final PostBase postBase = postDataList.get(position);
			if (postBase != null && dataType == postBase.getView()) {
				isType = true;
			}
		}
		return isType;
	}

	@Override
	public void onData(FeedCache.FeedModel feedModel) {
		AppLogger.logMessage(FeedCache.TAG, "updateDcData: " + feedModel);
		if (feedFragment != 10) {
			// The trailing loading row is removed before new rows arrive, so it never ends up
			// between old and new posts.
			hideLoadingItem();
		}

		final List<PostBase> posts = feedModel.getListData();

		// drop the current list when the data source switches between cache and server
		if (initialLoadDone != feedModel.isFromCache() && posts != null && !posts.isEmpty()) {
			postDataList = null;
		}

		// Check and set DC data to view
		setPostsPage(posts, feedModel.getOffset());
		// isLoading is cleared on every delivery, even an empty one, so paging can continue.
		resetRefreshing();

		// This is updated after setPostsPage, so the pending auto-open check there still sees the
		// source of the previous delivery.
		initialLoadDone = feedModel.isFromCache();
	}

	/**
	 * Tell the holder that scrolling position has returned to holder's view
	 */
	public void notifyHolderAttached() {
		RecyclerView.LayoutManager lm = postRecyclerView.getLayoutManager();
		FenveTixDisplayViewHolder holder = null;
		if (lm instanceof LinearLayoutManager) {
			int pos = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
			RecyclerView.ViewHolder rawHolder = postRecyclerView.findViewHolderForAdapterPosition(pos);
			if (rawHolder instanceof FenveTixDisplayViewHolder) {
				holder = (FenveTixDisplayViewHolder) rawHolder;
			}
		}
		if (holder != null) {
			holder.notifyHolderAttached();
		}

	}

	/**
	 * When both keys are present, postId wins. An empty id sends no request. A successful response
	 * adds or updates that post in the list through setPostData, and the progress dialog closes on
	 * both success and error.
	 */
	public void loadIndicatedPost(Bundle args) {
		// Always load indicated post from server
		if (args != null) {
			Call<ApiResponse<PostBase>> apiCall = null;
			final DiscoverService dService = ApiRequester.create(DiscoverService.class);

			if (args.containsKey("postId")) {
				final String postId = args.getString("postId", "");
				if (!TextUtils.isEmpty(postId)) {
					apiCall = dService.getPost(postId);
				}
			} else if (args.containsKey("fenveTixId")) {
				final String logId = args.getString("fenveTixId", "");
				if (!TextUtils.isEmpty(logId)) {
					apiCall = dService.getFenveTix(logId);
				}
			}
			if (apiCall != null) {
				ApiRequester.request(apiCall).subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>() {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (mProgressDialogListener != null) {
							mProgressDialogListener.onClose();
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
						if (mProgressDialogListener != null) {
							mProgressDialogListener.onLinkClicked(getContext().getString(R.string.lbl_common_loading));
						}
					}

					@Override
					public void onSuccess(ApiResponse<PostBase> postDataApiResponse) {
						if (postDataApiResponse.getResult() != null) {
							final PostBase postBase = postDataApiResponse.getResult();
							postRecyclerView.setPostData(postBase);
						}
						if (mProgressDialogListener != null) {
							mProgressDialogListener.onClose();
						}
					}
				});
			}

		}
	}

	private void showLoginPromptForPosition(int index) {
		final Context context = getContext();
		// Nothing is shown while an earlier prompt is still open or when there is no context.
		// Dismissing clears the field so the next multiple of five can prompt again.
		if (context != null && loginPromptDialog == null) {
			loginPromptDialog = new GuestAdPopup(context);
			loginPromptDialog.setDismissListener(new GuestAdPopup.GuestAdListener() {

				@Override
				public void onConfirmedLogin() {
					Intent intent = new Intent(context, LoginProcessActivity.class);
					intent.putExtra("target.fragment", 2);
					context.startActivity(intent);
				}

				@Override
				public void onConfirmedSignUp() {
					context.startActivity(new Intent(context, LoginLandingActivity.class));
				}

				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					loginPromptDialog = null;
				}
			});
			loginPromptDialog.show();
		}
	}

	public void openPendingLogDetail(String logId, int currentFragment) {
		// The pending state is recorded first. If the list is still empty, setPostsPage can replay
		// the open for feed type 10 when data arrives.
		pendingAutoOpen = true;
		pendingLogId = logId;
		if (postDataList != null && !postDataList.isEmpty()) {
			// Only the first list item is opened, and only if it is a FenveTixPost. The logId is
			// passed to the activity alongside it.
			final PostBase log = postDataList.get(0);
			if (log != null && log instanceof FenveTixPost) {
				LogDetailStoryActivity.startWithVerify(getContext(), (FenveTixPost) log, feedFragment, logId, currentFragment);
			}
		}
	}

	public void showDiveSpotFeed(String diveSpotId, int feedFragment) {
		this.diveSpotId = diveSpotId;
		postDataList = null;
		setFragment(feedFragment);
	}

	public void showGroupFeed(String groupId, String topicId, String orderCriteria) {
		// Always loads feed type 9. The group topic header is shown only when the topic is "All"
		// or empty.
		this.groupId = groupId;
		this.topicId = topicId;
		this.orderCriteria = orderCriteria;
		final AllPostDisplayAdapter adapter = (AllPostDisplayAdapter) postRecyclerView.getAdapter();

		if ("All".equals(topicId) || TextUtils.isEmpty(topicId)) {
			adapter.setNeedShowGroupTopicHeader(true);
		} else {
			adapter.setNeedShowGroupTopicHeader(false);
		}

		postDataList = null;
		setFragment(9);
	}

	@Override
	public void onSlideShown(final int position, final DiscoverItemType type) {
		AppLogger.logMessage("MainLogPreviewView", "onPopupTrendingSlide() - position = " + position + ", type = " + type);

		// The list change is posted to the current thread's Handler, so it runs after the current
		// callback returns rather than during it.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (postDataList != null) {
					switch (type) {
						case TrendingSlide:
							final TrendingManager trendingManager = TrendingManager.getInstance();
							final OrganizationPostInfo trendingEntity = trendingManager.nextTrending();
							if (trendingEntity != null) {
								trendingEntity.setOrganizationLevel(feedFragment);
								// When the row before the slide position is an AppRating item, the
								// slide goes one row later, capped at the list size. For example,
								// with position 6, an AppRating at 5 and size 10, it is inserted
								// at 7.
								if (isPostTypeAt(position - 1, DiscoverItemType.AppRating)) {
									int posAfterInsert = position + 1;
									if (posAfterInsert > postDataList.size()) {
										posAfterInsert = postDataList.size();
									}
									postDataList.add(posAfterInsert, trendingEntity);
								} else {
									postDataList.add(position, trendingEntity);
								}

								postRecyclerView.getAdapter().notifyItemInserted(position);
								postRecyclerView.getAdapter().notifyItemRangeChanged(position, postDataList.size());

								postRecyclerView.smoothScrollToPosition(position);
							}
							break;
						default:
							break;
					}
				}
			}
		});
	}

	@Override
	public void onRatingChanged(final int position, final DiscoverItemType type) {
		// An item is removed only when the row at that position still has the reported type and
		// that type is AppRating. A stale position or a changed row is left alone.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (postDataList != null && position < postDataList.size()) {
					final PostBase postBase = postDataList.get(position);
					if (postBase != null && postBase.getView() == type) {

						switch (type) {
							case AppRating:
								postDataList.remove(position);

								postRecyclerView.getAdapter().notifyItemRemoved(position);
								postRecyclerView.getAdapter().notifyItemRangeChanged(position, postDataList.size());
								break;
							default:
								break;
						}
					}
				}
			}
		});

	}

	public void refreshHeaderState(boolean show) {
		// The cast assumes an AllPostDisplayAdapter. setPostsPage calls this when a page comes
		// back empty.
		if (postRecyclerView != null && postRecyclerView.getAdapter() != null) {
			((AllPostDisplayAdapter) postRecyclerView.getAdapter()).refreshHeader(show);
		}
	}

	private void loadPageWithTime(int offset, long lastPostPublishedTime) {
		// isLoading is set before the offset check, and only onData clears it. Every filter value
		// is packed into the Bundle, FeedCache answers through onData, and dcListenerKey
		// identifies this listener.
		if (isLoading) {
			return;
		}
		isLoading = true;

		if (offset != 0 && offset == lastRequestOffset) {
			return;
		}

		final Bundle args = new Bundle();
		args.putInt("feed.fragment", feedFragment);
		args.putInt("feed.offset", offset);
		args.putLong("feed.publishedTime", lastPostPublishedTime);
		args.putString("dc.listener.key", dcListenerKey);
		args.putString("feed.userId", userId);
		args.putString("feed.entityId", entityId);
		args.putString("feed.groupId", groupId);
		args.putString("feed.topicId", topicId);
		args.putString("feed.diveSpotId", diveSpotId);
		args.putString("feed.orderCriteria", orderCriteria);
		args.putString("feed.indicatedLogId", indicatedLogId);
		args.putString("feed.indicatedPostId", indicatedPostId);

		FeedCache.getInstance().query(args);
	}

	/**
	 * Shorthand with publish time 0, used for the first page, refresh and reload.
	 */
	private void loadPage(int offset) {
		loadPageWithTime(offset, 0L);
	}

	private void setPostsPage(List<PostBase> posts, int offset) {
		// The loading image is hidden on every delivery. An empty or null page leaves the current
		// rows and only refreshes the header.
		loadingImage.setVisibility(GONE);
		if (posts == null || posts.isEmpty()) {
			refreshHeaderState(true);
		} else {
			// Offset 0, or no list yet, replaces the rows. Any other offset appends through the
			// adapter.
			pageNumber = offset / 10 + 1;

			if (offset == 0) {
				setPostDataList(posts);
			} else if (postDataList == null) {
				setPostDataList(posts);
			} else {
				appendPosts(posts);
			}
		}

		// Only feed type 10 retries the pending open, and only when the previous delivery was not
		// from cache.
		if (feedFragment == 10 && !initialLoadDone && pendingAutoOpen) {
			openPendingLogDetail(pendingLogId, -1);
			pendingAutoOpen = false;
		}

		// The empty state is checked only for the first page, so an empty later page never shows
		// it.
		if (offset == 0) {
			updateNoDataState();
		}

		// The listener gets a read-only snapshot after every delivery, including empty ones.
		if (onPostListLoadedListener != null) {
			onPostListLoadedListener.onGetDataListSuccess(getPostDataList());
		}
	}

	/**
	 * Appends through the adapter rather than to postDataList directly.
	 */
	private void appendPosts(List<PostBase> posts) {
		((AllPostDisplayAdapter) postRecyclerView.getAdapter()).appendToPostDataList(posts);
	}

	/**
	 * Refreshes an edited post from PostCache. In a group feed filtered to one topic, a post whose
	 * topic no longer matches is removed from the rows and from this listener's FeedCache data.
	 * For example, with topic A and the post moved to topic B, the post is removed. A post that is
	 * not in the list gives -1 and nothing changes.
	 */
	public void restoreState(Bundle args) {
		if (args != null) {
			if (args.containsKey("postId")) {
				final String postId = args.getString("postId", "");
				if (!TextUtils.isEmpty(postId)) {
					PostBase postBase = PostCache.getInstance().getPost(postId);
					if (postBase != null) {
						if (!TextUtils.isEmpty(groupId)) {
							if (!TextUtils.isEmpty(topicId) && postBase instanceof FeedPost) {
								if ("All".equals(topicId) || topicId.equals(((FeedPost) postBase).getTopicId())) {
									postRecyclerView.setPostData(postBase);
								} else {
									final int pos = postRecyclerView.getPostPosition(postId);
									if (pos != -1) {
										((AllPostDisplayAdapter) postRecyclerView.getAdapter()).removeDiscoverDataListItemByPosition(pos);
										// Wraps the single post in a one-item list through an
										// anonymous ArrayList subclass, because FeedModel.of takes
										// a list.
										final FeedCache.FeedModel feed = FeedCache.FeedModel.of(new ArrayList<PostBase>() {{
											add(postBase);
										}});
										FeedCache.getInstance().removeFromTargetKey(dcListenerKey, feed);
									}
								}
							} else {
								postRecyclerView.setPostData(postBase);
							}
						} else {
							postRecyclerView.setPostData(postBase);
						}
					}
				}
			}
		}
	}

	public void updateBookmarkAt(int index, int bookmarkCount) {
		// The new count is stored through setCommentCount, and only that row is redrawn. The index
		// is not range-checked.
		if (postRecyclerView != null && postDataList != null && postDataList.get(index) instanceof FeedPost) {
			((FeedPost) postDataList.get(index)).setCommentCount(bookmarkCount);
			postRecyclerView.getAdapter().notifyItemChanged(index);
		}
	}

	public void updatePostAt(int index, int likeCount, boolean isLiked) {
		// The liked flag and the count are updated together, then only that row is redrawn. The
		// index is not range-checked.
		if (postRecyclerView != null && postDataList != null && postDataList.get(index) instanceof FeedPost) {
			final FeedPost postBase = (FeedPost) postDataList.get(index);
			postBase.setLiked(isLiked);
			postBase.setLikeCount(likeCount);

			postRecyclerView.getAdapter().notifyItemChanged(index);
		}
	}

	/**
	 * Owners get delete, edit and feedback, and everyone else gets report and hide. Each action
	 * checks login again when tapped, because the session can change while the popup is open.
	 */
	private PopupMoreOption createMoreOption(boolean isOwner, int index) {
		final PostBase post = postDataList.get(index);
		PopupMoreOption popup = new PopupMoreOption(getContext(), isOwner, false, false, post.getView(), feedFragment);
		if (isOwner) {

			popup.setOwnerOptionListener(new PopupMoreOption.OnOwnerOptionClickListener() {
				@Override
				public void onDelete(int index) {
					if (UserAccountManager.getInstance().isLoggedIn()) {
						confirmDelete(index);
					} else {
						showLoginPrompt();
					}
				}

				@Override
				public void onEdit(int index) {
					if (UserAccountManager.getInstance().isLoggedIn()) {
						fetchPostForEdit(index);
					} else {
						showLoginPrompt();
					}
				}

				@Override
				public void onFeedback(int index) {
					if (UserAccountManager.getInstance().isLoggedIn()) {
						if (postDataList.get(index) instanceof FeedPost){
							FeedbackActivity.startWithPostId(getContext(), ((FeedPost) postDataList.get(index)).getPostId());
						}
					} else {
						showLoginPrompt();
					}
				}
			}, index);

		} else {
			popup.setUserOptionListener(new PopupMoreOption.OnUserOptionClickListener() {
				@Override
				public void onReport(int index) {
					if (UserAccountManager.getInstance().isLoggedIn()) {
						reportPost(index);
					} else {
						showLoginPrompt();
					}

				}

				@Override
				public void onHide(int index) {
				}
			}, index);
		}
		return popup;
	}

	private void openEditor(final PostBase post) {
		if (post != null) {
			// FenveTixPost is checked before FeedPost, so a post of both types opens the log
			// editor. A null post or an unsupported type only shows the load-failed toast.
			if (post instanceof FenveTixPost) {
				openFenveTixEditor((FenveTixPost) post);
			} else if (post instanceof FeedPost) {
				final String groupId = ((FeedPost) post).getGroupId();
				final Intent intent = new Intent(getContext(), PostEditorActivity.class);
				if (TextUtils.isEmpty(groupId)) {
					PostEditManager.getInstance().loadPost(post);
					startEditorActivity(intent);
				} else {
					// Group posts first fetch the group's topics so the editor receives the full
					// topic list and the current topic as extras. The post is loaded into
					// PostEditManager only after that fetch succeeds.
					Call<ApiResponse<GroupProfileData>> apiCall = ApiRequester.create(GroupService.class).getGroupProfile(groupId);
					ApiRequester.request(apiCall).subscribe(new BaseErrorSubscriber<ApiResponse<GroupProfileData>>() {
						@Override
						public void onError(Throwable e) {
							super.onError(e);
							showLoadFailed();
						}

						@Override
						public void onSuccess(ApiResponse<GroupProfileData> response) {
							final Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("post.all.topics", response.getResult().getTopics());
							bundle.putString("post.current.topic", ((FeedPost) post).getTopicId());
							intent.putExtras(bundle);
							PostEditManager.getInstance().loadPost(post);
							startEditorActivity(intent);
						}
					});
				}
			} else {
				showLoadFailed();
			}
		} else {
			showLoadFailed();
		}
	}

	private void startEditorActivity(Intent intent) {
		if (mProgressDialogListener != null) {
			mProgressDialogListener.onClose();
		}
		// From an Activity context the editor starts for a result with request code 10249. Any
		// other context starts it without a result.
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			activity.startActivityForResult(intent, 10249);
		} else {
			getContext().startActivity(intent);
		}
	}

	private void openFenveTixEditor(final FenveTixPost log) {
		if (log != null) {
			// Writes the post to the local database on the IO scheduler, then switches to the main
			// thread. -1 means no row was stored, which shows the failure toast instead of opening
			// the editor.
			Single.create(new SingleOnSubscribe<Long>() {
				@Override
				public void subscribe(SingleEmitter<Long> emitter) throws Exception {
					final SybevexLog sybevexLog = SybevexLogFactoryHelper.storePostLogToDatabase(log);
					emitter.onSuccess(sybevexLog != null ? sybevexLog.getId() : -1L);
				}
			}).subscribeOn(ApiRequester.ioScheduler()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseErrorSubscriber<Long>() {
						@Override
						public void onSuccess(Long sybevexLogId) {
							if (mProgressDialogListener != null) {
								mProgressDialogListener.onClose();
							}
							if (sybevexLogId != -1) {
								LogDataEditorActivityNew.open(getContext(), sybevexLogId);
							} else {
								Toast.makeText(getContext(), R.string.lbl_create_log_loading_failed, Toast.LENGTH_LONG).show();
							}
						}
					});
		}
	}

	public void dismissMoreOption() {
		// The reference is cleared only when the popup is showing. A popup that has already closed
		// keeps its reference until the next dismiss or replacement.
		if (moreOptionPopup != null && moreOptionPopup.isShowing()) {
			moreOptionPopup.dismiss();
			moreOptionPopup = null;
		}
	}

	private void deletePost(final int index) {
		// Progress shows before the type check. The delete event is recorded before the request is
		// sent. With no network the progress closes and nothing is deleted.
		if (postDataList != null && postDataList.get(index) != null) {
			final PostBase post = postDataList.get(index);
			if (post == null) {
				return;
			}
			if (mProgressDialogListener != null) {
				mProgressDialogListener.onLinkClicked(getContext().getString(R.string.lbl_common_loading));
			}

			if (post instanceof FeedPost) {
				final FeedPost feedPost = (FeedPost) post;
				trackDeleteEvent(feedPost);
				final String postId = feedPost.getPostId();
				if (NetworkUtils.isNetworkAvailable()) {
					final Call<ApiResponse<Object>> apiCall = ApiRequester.create(DiscoverService.class).deletePost(postId);
					ApiRequester.request(apiCall).subscribe(new BaseErrorSubscriber<ApiResponse<Object>>() {
						@Override
						public void onError(Throwable e) {
							super.onError(e);
							if (mProgressDialogListener != null) {
								mProgressDialogListener.onClose();
							}
						}

						@Override
						public void onSuccess(ApiResponse<Object> apiResponse) {
							// The row is removed at the post's current position. The
							// deleted post is then purged from every FeedCache key.
							final int currentIndex = postDataList != null ? postDataList.indexOf(post) : -1;
							final PostBase deletedPost = currentIndex != -1 ? ((AllPostDisplayAdapter) postRecyclerView.getAdapter()).removeDiscoverDataListItemByPosition(currentIndex) : null;
							if (deletedPost != null) {
								FeedCache.getInstance().removeFromAllKeys(FeedCache.FeedModel.of(new ArrayList<PostBase>() {{
									add(deletedPost);
								}}));
							}

							// the first post is header
							if (postRecyclerView != null && postRecyclerView.getAdapter() != null) {
								final AllPostDisplayAdapter adapter = (AllPostDisplayAdapter) postRecyclerView.getAdapter();
								// The header is cleared only when the deleted row was at index 0
								// in a list that has a header.
								if (adapter.isHasHeader() && currentIndex == 0) {
									adapter.setAsFirstHeader(null);
								}
							}

							// The calling activity receives the deleted post id, plus the log id
							// for log posts, as an OK result.
							final Intent intent = new Intent();
							intent.putExtra("deleted.post.id", postId);
							if (post instanceof FenveTixPost) {
								intent.putExtra("deleted.fenvetix.id", ((FenveTixPost) post).getFenveTix().getId());
							}
							setActivityResult(Activity.RESULT_OK, intent);

							updateNoDataState();
							if (mProgressDialogListener != null) {
								mProgressDialogListener.onClose();
							}
						}
					});
				} else {
					if (mProgressDialogListener != null) {
						mProgressDialogListener.onClose();
					}
				}
			}
		}

	}

	private void trackDeleteEvent(final FeedPost feedPost) {
		// Records the delete with the post id and post type before the server request is made.
		EvtadexApplication.getInstance().recordEvent(LegacyEvent.delPostEvent, new HashMap<String, String>() {{
			put("postId", feedPost.getPostId());
			put("type", feedPost.getPostType());
		}});
	}

	private void setActivityResult(int resultCode, Intent data) {
		// Results can be set only when the view's context is an Activity. Any other context
		// ignores the result.
		if (getContext() != null && getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			activity.setResult(resultCode, data);
		}
	}

	@Override
	public void onRatingEarned(final int position, final DiscoverItemType type) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Inserts only when the position lies inside the list. With size 8 and position 8
				// nothing happens. Only AppRating creates an item, by way of the type's
				// createDataInstance.
				if (postDataList != null && position < postDataList.size()) {
					switch (type) {
						case AppRating:
							postDataList.add(position, type.createDataInstance());

							postRecyclerView.getAdapter().notifyItemInserted(position);
							postRecyclerView.getAdapter().notifyItemRangeChanged(position, postDataList.size());

							postRecyclerView.smoothScrollToPosition(position);
							break;
						default:
							break;
					}
				}
			}
		});

	}

}
