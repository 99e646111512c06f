/*
 * Hosts a single gallery grid for the user whose id arrives in the "userId" extra, under a toolbar
 * with a back arrow. onCreate reads the id, sets up the toolbar and fragment manager, then loads
 * tab 0, which builds a UserGridGalleryFragment for that id and swaps it into the container. After
 * every swap or back press, the toolbar title is read from whichever BaseFragment then sits in the
 * container. On start, any notification carried by the launch intent is routed once and the intent
 * is then cleared.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;

public class UserGridGalleryActivity extends BaseActivity {

    /**
     * Assigned in initToolbar, so initToolbar must run before loadFragment; otherwise
     * replaceFragment would use a null manager.
     */
    FragmentManager fragmentManager;

    @BindView(R.id.comment_toolbar)
    protected Toolbar toolbar;

    // region Input
    private String userId;
    // endregion Input

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_grid_gallery);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Stays null if the extra is missing, and is passed to the fragment unchanged.
            userId = intent.getStringExtra("userId");
        }

        initToolbar();

        loadFragment(0, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }

        // With the intent cleared, a later onStart gets null and routes nothing, so a notification
        // is handled only on the first start.
        setIntent(null);
    }

    private void initToolbar() {
        fragmentManager = getSupportFragmentManager();

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void updateToolbarTitle() {
        // The 50 ms delay gives the committed transaction time to run. commitAllowingStateLoss
        // only schedules it, so an immediate lookup could still find the previous fragment, or
        // none.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                if (baseFragment != null) {
                    toolbar.setTitle(baseFragment.getTitle(UserGridGalleryActivity.this));
                }
            }
        }, 50);
    }

    /*
        Fragment changes
     */
    public void loadFragment(int tab, Bundle bundle) {
        Fragment fragment = null;
        // Only tab 0 is handled. Any other value leaves fragment null, and nothing is replaced.
        switch (tab) {
            case 0:
                fragment = UserGridGalleryFragment.newInstance(userId);
                break;
        }

        if (fragment != null) {
            replaceFragment(fragment, bundle);
        }
    }

    private void replaceFragment(Fragment fragment, Bundle bundle) {
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        if (fragment != null) {
            if (bundle != null)
                fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.container, fragment);
        }
        // Lets the commit go through even after state has been saved, at the cost that the change
        // can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();

        updateToolbarTitle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Refreshes the title after the back stack pops, using the same delayed lookup, because
        // the pop is not applied at once either.
        this.updateToolbarTitle();
    }
}
