/*
 * Hosts a ServiceFragment in choosing mode so the user can pick one service of an organization.
 * The caller passes an OrganizationProfile and receives the picked service through the activity
 * result that ServiceFragment sets before finishing.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.BaseActivity;

public class ServiceActivity extends BaseActivity {
	private String entityId;
	private OrganizationProfile profile;

	/**
	 * Starts from a fragment with request code 8970, so the result arrives in that fragment's
	 * onActivityResult. Nothing happens if the fragment is no longer attached to an activity.
	 */
	public static void start(@NonNull Fragment fragment, @NonNull OrganizationProfile profile) {
		Activity callingActivity = fragment.getActivity();
		if (callingActivity != null) {
			Intent intent = new Intent(callingActivity, ServiceActivity.class);
			intent.putExtra("key.entity.profile", profile);
			fragment.startActivityForResult(intent, 8970);
			callingActivity.overridePendingTransition(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		ButterKnife.bind(this);

		Bundle bundle = getIntent().getExtras();

		// entityId stays null when the extras are missing or empty or hold no profile. The
		// fragment is still created with that null id, and the case is only logged.
		if (bundle != null && !bundle.isEmpty()) {
			profile = (OrganizationProfile) bundle.getSerializable("key.entity.profile");
			if (profile != null) {
				entityId = profile.getEntityId();
			}
		}

		if (TextUtils.isEmpty(entityId)) {
			AppLogger.logDebug(getClass().getSimpleName(), "onCreate() - entityId is null");
		}
		ServiceFragment serviceFragment = ServiceFragment.newInstance(ServiceDisplayMode.CHOOSING, entityId);
		serviceFragment.setProfile(profile);
		// The original extras also become the fragment's arguments, while the mode, entity id and
		// profile reach it through the fields set just above.
		replaceFragment(serviceFragment, getIntent().getExtras(), false);
	}

	public void replaceFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
		}
		if (fragment != null) {
			if (bundle != null)
				fragment.setArguments(bundle);

			fragmentTransaction.replace(R.id.fragmentContainerServiceActivity, fragment);
		}
		// commitAllowingStateLoss lets the replace go through even after the activity's state was
		// saved, at the cost of the change not being restored.
		fragmentTransaction.commitAllowingStateLoss();
	}
}
