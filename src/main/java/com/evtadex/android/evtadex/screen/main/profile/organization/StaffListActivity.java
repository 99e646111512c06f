/*
 * Opens a screen that lists an organization's staff. start passes the entity id as an extra, and
 * onCreate places a StaffListFragment for that id into the container of the follow-list layout.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;

public class StaffListActivity extends BaseActivity {

	/**
	 * Does nothing when the context is null.
	 */
	public static void start(Context context, String entityId) {
		if (context != null) {
			Intent i = new Intent(context, StaffListActivity.class);
			i.putExtra("key.organization.id", entityId);
			context.startActivity(i);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_list);
		ButterKnife.bind(this);

		// When the id is missing or empty, no fragment is added and the container stays empty.
		String entityId = "";
		Intent intent = getIntent();
		if (intent != null) {
			entityId = intent.getStringExtra("key.organization.id");
		}

		if (!TextUtils.isEmpty(entityId)) {
			// The whole extras bundle, including the id, also becomes the fragment's arguments.
			replaceFragment(StaffListFragment.newInstance(entityId), getIntent().getExtras(), false);
		}
	}

	public void replaceFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
		}
		if (fragment != null) {
			if (bundle != null)
				fragment.setArguments(bundle);

			fragmentTransaction.replace(R.id.fragmentContainerFollowListActivity, fragment);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}
}
