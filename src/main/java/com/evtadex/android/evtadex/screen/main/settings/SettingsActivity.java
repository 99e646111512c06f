/*
 * Hosts the settings screens in one fragment container, starting with SettingsFragment and
 * swapping child screens in through showFragment. The toolbar's navigation icon is either a close
 * button that finishes the activity or a back arrow that pops the fragment back stack. Child
 * fragments switch to the back arrow from their onResume. Back presses are routed by whichever
 * fragment is in the container.
 */
package com.evtadex.android.evtadex.screen.main.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.activity_toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.activity_toolbar_title)
    protected TextView mToolbarTitle;

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // The title is shown in the separate toolbar text view, so the action bar's own title is
        // hidden.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setCollapsible(true);
        showCloseButton();
        mToolbarTitle.setText(R.string.btn_menu_settings);
    }

    /**
     * The null check covers calls made before the views are bound.
     */
    public void setToolbarTitle(String title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    void showBackButton() {
        mToolbar.setNavigationIcon(R.drawable.btn_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty back stack, the arrow does nothing.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    void showCloseButton() {
        mToolbar.setNavigationIcon(R.drawable.btn_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For any fragment other than the three listed, the back key does nothing.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainerSettingsActivity);
        if (fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).finishActivity();
        } else if (fragment instanceof ChangePasswordFragment) {
            super.onBackPressed();
        } else if (fragment instanceof NotificationSettingFragment) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must come before setupToolbar, which uses the toolbar views.
        ButterKnife.bind(this);
        setupToolbar();
        // Added without a back stack entry, so it is the bottom screen. The activity's intent
        // extras become its arguments.
        showFragment(SettingsFragment.newInstance(), getIntent().getExtras(), false);
    }

    public void showFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations cover enter, exit and the two reversed pop directions.
        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }

        if (fragment != null) {
            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            transaction.replace(R.id.fragmentContainerSettingsActivity, fragment);
        }
        // Commits even after the state has been saved, accepting that the change may be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    void setNavigationListener(View.OnClickListener listener) {
        // Uses the same close icon as showCloseButton, but with a listener supplied by the caller.
        mToolbar.setNavigationIcon(R.drawable.btn_close);
        mToolbar.setNavigationOnClickListener(listener);
    }
}
