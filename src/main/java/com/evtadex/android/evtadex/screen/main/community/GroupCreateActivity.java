/*
 * Hosts the group-creation flow in one container and starts with a GroupCreateFragment built from
 * the launching intent. showFragment swaps the screen after clearing the back stack, while
 * pushFragment swaps it and adds a back-stack entry. Back presses pop that stack while it has
 * entries. At its root they call GroupCreateFragment.confirmDiscard instead of closing the
 * activity.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;

public class GroupCreateActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    public void showFragment(BaseFragment fragment) {
        // popBackStack only queues a pop, so the count stays fixed during the loop and one pop is
        // queued per entry; two entries queue two pops before the replace.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        // Committed without addToBackStack, so this fragment becomes the root and back presses
        // reach onBackPressed's else branch.
        fragmentManager.beginTransaction()
                .replace(R.id.activity_create_group_container, fragment)
                .commit();
    }

    public void pushFragment(BaseFragment fragment) {
        fragmentManager.beginTransaction()
                .replace(R.id.activity_create_group_container, fragment)
                .addToBackStack("CREATE_GROUP")
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_create_group_container);
            // Any other fragment at the root ignores the back press.
            if (fragment != null && fragment instanceof GroupCreateFragment) {
                ((GroupCreateFragment) fragment).confirmDiscard();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        ButterKnife.bind(this);

        Fragment fragment = new GroupCreateFragment();

        Bundle bundle;
        // With extras, the whole extras bundle becomes the fragment's arguments with GROUP_PROFILE
        // put in again, and the intent then drops it. Only an intent without extras gets
        // GROUP_MODIFY_TAG set to 0.
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            bundle.putParcelable("GROUP_PROFILE", getIntent().getParcelableExtra("GROUP_PROFILE"));
            getIntent().removeExtra("GROUP_PROFILE");
        } else {
            bundle = new Bundle();
            bundle.putInt("GROUP_MODIFY_TAG", 0);
        }
        fragment.setArguments(bundle);

        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.activity_create_group_container, fragment)
                    .commit();
        }
    }
}
