/*
 * Shows the services an organization offers in a list and reacts to a tap either by opening a
 * detail sheet or by returning the service to the host activity, depending on the display mode.
 * The mode and entity id come from newInstance, and the profile comes from setProfile or, when
 * nested, from a parent OrganizationProfileFragment. setupAdapter builds the list only once a
 * profile exists and the fragment is added. onResume then fetches the services and toggles the
 * loading animation and the empty state. Separately, a result for request code 987 that carries
 * order data is sent to the organization owner as a booking message, and the chat opens.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.AppUtils;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.session.ImManager;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.BookingOrderAttachment;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.evtadex.android.evtadex.screen.main.im.activity.IMMessageActivity;
import com.evtadex.android.evtadex.screen.main.profile.adapter.ServiceAdapter;
import com.evtadex.android.evtadex.screen.main.profile.widget.ServiceBottomSheetFragment;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ServiceFragment extends BaseFragment {

	@BindView(R.id.loading)
	protected LottieAnimationView loading;
	@BindView(R.id.empty_view)
	protected View emptyView;

	@BindView(R.id.entity_service)
	RecyclerView recyclerView;

	TextView emptyFirstLine;
	TextView emptySecondLine;

	/**
	 * adapterInitialized guards setupAdapter so it builds the adapter at most once until
	 * onCreateView resets the flag for a new view.
	 */
	private ServiceAdapter adapter;
	private boolean adapterInitialized;
	private ServiceDisplayMode mode;
	private String entityId;

	private OrganizationProfile profile;

	/**
	 * Requests the entity's services. The subscriber shows the loading animation on subscribe and
	 * hides it on success or error.
	 */
	private void loadServices() {
		ApiRequester.request(ApiRequester.create(OrganizationService.class).listEntityServices(entityId))
			.subscribe(new BaseErrorSubscriber<ApiResponse<ArrayList<ServiceData>>>() {
				@Override
				public void onSuccess(ApiResponse<ArrayList<ServiceData>> model) {
					loading.setVisibility(View.GONE);
					ArrayList<ServiceData> serviceDataList = model.getResult();
					// A null or empty result leaves the adapter untouched, so the empty view then
					// depends on whatever the adapter already holds.
					if (serviceDataList != null && !serviceDataList.isEmpty()) {
						adapter.addServices(serviceDataList);
					}

					// This step needs the adapter that setupAdapter builds, because
					// updateEmptyVisibility reads its item count.
					updateEmptyVisibility();
				}

				@Override
				public void onSubscribe(Disposable disposable) {
					super.onSubscribe(disposable);
					loading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError(Throwable throwable) {
					// On error the empty view is not updated, so it keeps its previous visibility.
					super.onError(throwable);
					throwable.printStackTrace();
					loading.setVisibility(View.GONE);
				}
			});
	}

	/**
	 * Caches the two text views of the empty layout so updateEmptyText can refill them later, once
	 * a profile arrives.
	 */
	private void initEmptyView() {
		ImageView img = emptyView.findViewById(R.id.empty_image);
		img.setImageResource(R.drawable.img_emptystate_services);

		emptyFirstLine = emptyView.findViewById(R.id.empty_text);
		emptySecondLine = emptyView.findViewById(R.id.empty_text2);
		updateEmptyText();
	}

	/**
	 * Each of the three early returns leaves adapterInitialized false, so a later call, for
	 * example from setProfile, can still build the adapter.
	 */
	private void setupAdapter() {
		if (adapterInitialized) {
			return;
		}

		if (profile == null) {
			return;
		}

		if (!isAdded()) {
			return;
		}

		// The type is captured once and reused by every click, so a later profile change does not
		// alter click handling for this adapter.
		final OrganizationType type = profile.getType();

		adapter = new ServiceAdapter(mode, type, this);
		adapter.setOnServiceClickListener(new ServiceAdapter.OnServiceClickListener() {
			@Override
			public void onServiceClick(ServiceData serviceData) {
				onServiceClicked(type, serviceData);
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);

		adapterInitialized = true;
	}

	/**
	 * Shows the empty view exactly when the adapter holds no rows: three loaded services hide it,
	 * and zero show it.
	 */
	private void updateEmptyVisibility() {
		if (adapter.getItemCount() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void updateEmptyText() {
		if (profile != null) {
			String firstLine;
			String secondLine;

			// Any role other than 0 or 1 gets the viewer wording, whose first line has the
			// organization name formatted in. Roles 0 and 1 get the other pair of strings.
			if (profile.getRole() != 0 && profile.getRole() != 1) {
				firstLine = String.format(Locale.US, getString(R.string.msg_entity_profile_empty_state_service_first_line_viewer), profile.getName());
				secondLine = AppUtils.getString(R.string.msg_entity_profile_empty_state_service_second_line_viewer);
			} else {
				firstLine = AppUtils.getString(R.string.msg_entity_profile_empty_state_service_first_line);
				secondLine = AppUtils.getString(R.string.msg_entity_profile_empty_state_service_second_line);
			}

			emptyFirstLine.setText(firstLine);
			emptySecondLine.setText(secondLine);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 987 and ignores resultCode. A null intent, empty extras or
		// missing order data end the handling without sending a message.
		if (requestCode == 987) {
			if (data == null) {
				return;
			}

			final Bundle bundle = data.getExtras();

			if (bundle != null && !bundle.isEmpty()) {
				OrderData orderData = (OrderData) bundle.getSerializable("result.extra.order.data");
				if (orderData == null) {
					AppLogger.logDebug(tag, "onActivityResult() - orderData is null, skip the process");
					return;
				}

				// This profile is looked up by entityId in OrganizationProfileManager instead of
				// being taken from the field, and it shadows the field within this block.
				final OrganizationProfile profile = OrganizationProfileManager.getInstance().getProfile(entityId);
				if(profile == null) {
					AppLogger.logDebug(tag, "onActivityResult() - profile is null, skip the process");
					return;
				}

				final ImManager imManager = EvtadexApplication.getInstance().getImManager();
				BookingOrderAttachment attachment = new BookingOrderAttachment(orderData);

				User organizer = UserCache.getInstance().loadUser(profile.getOwnerId());
				// Falls back to an IMUser built from the owner id alone when the owner is not in
				// UserCache.
				IMUser imUser = (organizer != null) ? organizer.toMapItem() : new IMUser(profile.getOwnerId());

				AppLogger.logDebug(tag, "onActivityResult() - Send booking order message");
				imManager.getListener().sendMessage(imUser, attachment, new HashMap<String, Object>() {{
					put("entityId", entityId);
					put("ownerId", profile.getOwnerId());
					// The sender is tagged as the shop when the signed-in user id matches the
					// owner id, ignoring case, and as a user otherwise.
					if(UserAccountManager.getInstance().getUserId().equalsIgnoreCase(profile.getOwnerId())) {
						put("identity", "shop");
					} else {
						put("identity", "user");
					}
				}});
				// Opens the chat with the owner right after the send call, passing the owner id in
				// both the first and the third position.
				IMMessageActivity.launchWithOrganization(getActivity(), profile.getOwnerId(), profile.getEntityId(), profile.getOwnerId());
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_organization_service, container, false);
		ButterKnife.bind(this, rootView);

		// The profile is taken from the parent only when this fragment is nested in an
		// OrganizationProfileFragment that already has one. Otherwise a profile set earlier
		// through setProfile is kept.
		Fragment parentFragment = getParentFragment();
		if(parentFragment instanceof OrganizationProfileFragment) {
			OrganizationProfileFragment fragment = (OrganizationProfileFragment) parentFragment;
			if(fragment.getOrganizationProfile() != null) {
				profile = fragment.getOrganizationProfile();
			}
		}

		// Reset so a recreated view gets a fresh adapter attached to its new RecyclerView.
		adapterInitialized = false;
		initEmptyView();
		setupAdapter();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Services are requested on every resume, but only when an entity id was given.
		if (!TextUtils.isEmpty(entityId)) {
			loadServices();
		}
	}

	@Nullable
	@Override
	public HashMap<String, String> getAnalyticsParams() {
		// Adds the type key only when a profile is set, so without one the map is empty.
		// getExtraParams builds the same map.
		return new HashMap<String, String>() {{
			if (profile != null) {
				put("type", profile.getType().getKeyGA());
			}
		}};
	}

	@Override
	protected boolean isNetworkRequired() {
		return false;
	}

	@Override
	protected AnalyticsEvent2 getScreenEvent() {
		return AnalyticsEvent2.viewEntityServicePage;
	}

	@Override
	public String getPageName() {
		return "viewEntityServicePage";
	}

	@Override
	public HashMap<String, String> getExtraParams() {
		return new HashMap<String, String>() {{
			if (profile != null) {
				put("type", profile.getType().getKeyGA());
			}
		}};
	}

	/**
	 * Mode and entity id are stored in plain fields rather than in the arguments bundle, so this
	 * factory is the only place that sets them.
	 */
	public static ServiceFragment newInstance(@NonNull ServiceDisplayMode mode, String entityId) {
		ServiceFragment fragment = new ServiceFragment();
		fragment.mode = mode;
		fragment.entityId = entityId;

		return fragment;
	}

	private void showServiceDetail(ServiceData serviceData) {
		ServiceBottomSheetFragment serviceDetailFragment = new ServiceBottomSheetFragment();

		Bundle bundle = new Bundle();
		bundle.putString("key.organization.id", serviceData.getEntityId());
		bundle.putString("key.service.id", serviceData.getServiceId());
		bundle.putString("key.service.title", serviceData.getTitle());
		ArrayList<String> imageUrls = serviceData.getImageUrls();
		// Only the first image URL is passed on, and the key is left out when the list is null or
		// empty.
		if (imageUrls != null && !imageUrls.isEmpty()) {
			bundle.putString("key.service.image", serviceData.getImageUrls().get(0));
		}
		bundle.putString("key.service.fee", serviceData.getPriceLabel());
		bundle.putString("key.service.description", serviceData.getDescription());

		serviceDetailFragment.setArguments(bundle);
		serviceDetailFragment.show(getFragmentManager(), serviceDetailFragment.getTag());
	}

	@Override
	public String getTitle(Context context) {
		return EvtadexApplication.getInstance().getString(R.string.lbl_community_org_profile_tab_programs_services);
	}

	/**
	 * A null profile is ignored and any earlier one is kept. When the fragment is already added,
	 * the empty text is refreshed and the adapter is built if it does not exist yet.
	 */
	public void setProfile(OrganizationProfile profile) {
		if (profile != null) {
			this.profile = profile;

			if (isAdded()) {
				updateEmptyText();
				setupAdapter();
			}
		}
	}

	private void onServiceClicked(OrganizationType organizationType, ServiceData serviceData) {
		// In display mode, no detail sheet opens for organization types where
		// isShopLiveaboardOrResort is true.
		if (ServiceDisplayMode.DISPLAY == mode) {
			if (!organizationType.isShopLiveaboardOrResort()) {
				showServiceDetail(serviceData);
			}
		} else if (ServiceDisplayMode.CHOOSING == mode) {
			// In choosing mode the tapped service goes back to the host activity with result code
			// 8971 under the key result.key.service.profile, and the activity then finishes.
			if (isAdded()) {
				Intent intent = new Intent();
				intent.putExtra("result.key.service.profile", serviceData);
				getActivity().setResult(8971, intent);
				getActivity().finish();
			}
		}
	}
}
