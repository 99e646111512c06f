/*
 * Shows a paged list of users who have dived at one dive spot. It loads buddies first, then the
 * other divers. setDiveSpotId must be called first, because it installs the adapter and scroll
 * listener and fetches the first page. Each scroll to the bottom then appends a page. A short
 * buddy page switches the list to non-buddies, starting again at offset 0. processingSubject both
 * blocks overlapping requests and lets observers watch loading state. offset and reachedEnd record
 * the position within the current phase.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DivedUserResult;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.main.feed.model.ProcessingAware;
import com.evtadex.android.evtadex.screen.main.planet.adapter.WhoDiveHereAdapter;

import java.util.ArrayList;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class WhoDiveHereRecyclerView extends RecyclerView implements LoadMoreScrollListener.LoadMoreListener, ProcessingAware {

	private static final String TAG = WhoDiveHereRecyclerView.class.getSimpleName();

	/**
	 * Starts as false, so getValue in isProcessing never returns null.
	 */
	private final io.reactivex.subjects.BehaviorSubject<Boolean> processingSubject = io.reactivex.subjects.BehaviorSubject.createDefault(false);
	private String diveSpotId;

	private WhoDiveHereAdapter adapter;

	/**
	 * Count of users already loaded in the current phase (buddies or others); reset to 0 when the
	 * phase switches.
	 */
	private int offset = 0;
	/**
	 * Becomes true once a buddy page returns fewer than 30 users; from then on fetchDivers asks
	 * for non-buddies.
	 */
	private boolean reachedEnd;
	private final LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(this);

	public WhoDiveHereRecyclerView(Context context) {
		super(context);
	}

	public WhoDiveHereRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public WhoDiveHereRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Each call builds a new adapter and reloads from the first page, replacing whatever was
	 * shown.
	 */
	public void setDiveSpotId(@NonNull String _diveSpotId) {
		AppLogger.logMessage(TAG, "setDiveSpotId() - diveSpotId = " + _diveSpotId);

		diveSpotId = _diveSpotId;
		setUpList();
	}

	///////////////////////
	// region ProcessingAware
	@NonNull
	@Override
	public io.reactivex.subjects.BehaviorSubject<Boolean> getProcessingSubject() {
		return processingSubject;
	}

	private void startProcessing() {
		processingSubject.onNext(true);
	}

	private boolean isProcessing() {
		return processingSubject.getValue();
	}

	private void stopProcessing() {
		processingSubject.onNext(false);
	}
	// endregion

	/////////////////////
	// region LoadMoreScrollListener.LoadMoreListener
	@Override
	public void onReachedEnd(RecyclerView view) {
		fetchDivers(false);
	}
	// endregion

	private void setUpList() {
		adapter = new WhoDiveHereAdapter();

		setAdapter(adapter);
		setLayoutManager(new LinearLayoutManager(getContext()));

		addOnScrollListener(scrollListener);
		reachedEnd = false;
		fetchDivers(true);
	}

	/**
	 * Picks the phase from reachedEnd: buddies while it is false, other divers afterwards.
	 */
	private void fetchDivers(boolean shouldReplace) {
		fetchDiverPage(!reachedEnd, shouldReplace);
	}

	private void fetchDiverPage(boolean isFetchingBuddy, boolean shouldReplace) {
		// A request already in flight makes this call a no-op; nothing is queued, so the next
		// scroll event has to trigger the load again.
		if (isProcessing()) {
			return;
		}

		// Offline calls return before startProcessing, so the guard stays clear and a later scroll
		// can retry.
		if (!NetworkUtils.isConnected()) {
			return;
		}

		startProcessing();
		DiveSpotService service = ApiRequester.create(DiveSpotService.class);
		// Both endpoints page by offset with a fixed page size of 30.
		ApiRequester.request(isFetchingBuddy ? service.getDivedBuddies(diveSpotId, offset, 30) : service.getDivedNotBuddies(diveSpotId, offset, 30))
				.subscribe(new BaseErrorSubscriber<ApiResponse<DivedUserResult>>(){
					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
						stopProcessing();
					}

					@Override
					public void onSuccess(ApiResponse<DivedUserResult> apiResponse) {
						List<User> users;
						// A response without a result is handled as an empty page.
						if (apiResponse.getResult() != null) {
							users = apiResponse.getResult().getItems();
						} else {
							users = new ArrayList<>();
						}

						List<WhoDiveHereAdapter.DiverEntry> entries = new ArrayList<>();
						for (User user : users) {
							entries.add(new WhoDiveHereAdapter.DiverEntry(isFetchingBuddy ? WhoDiveHereAdapter.DiverCategory.BUDDY : WhoDiveHereAdapter.DiverCategory.NOT_BUDDY, user));
						}

						// Buddies are exhausted: continue with the other divers from the first page
						if (isFetchingBuddy && users.size() < 30) {
							reachedEnd = true;
							post(new Runnable() {
								@Override
								public void run() {
									offset = 0;
									fetchDiverPage(false, false);
								}
							});
						}

						// Replacing sets offset to the page size; appending adds to it. For
						// example, pages of 30 and then 30 give offset 60.
						if (shouldReplace) {
							adapter.setEntries(entries);
							offset = users.size();
						} else {
							adapter.addEntries(entries);
							offset += users.size();
						}

						// The guard is also cleared in onError, so a failed request does not block
						// later loads.
						stopProcessing();
					}
				});
	}
}
