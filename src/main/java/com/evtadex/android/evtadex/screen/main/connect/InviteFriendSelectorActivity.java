/*
 * Hosts the invite-by-email screen. onCreate sets the layout and binds views, and setupToolbar
 * installs back navigation and puts InviteFriendInputEmailFragment in the container. The toolbar
 * title comes from the hosted fragment's getTitle. It is read after a delay because the fragment
 * transaction commits asynchronously. The fragment finishes this activity after a successful send.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;

public class InviteFriendSelectorActivity extends BaseActivity {

    @Override
    protected AnalyticsEvent2 getScreenEvent() {

        return AnalyticsEvent2.addEmailBuddyEvent;
    }
    @BindView(R.id.activity_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.activity_title)
    protected TextView toolbarTitle;

    @BindView(R.id.divider)
    protected View divider;

    @BindView(R.id.fragmentContainerInviteGroup)
    protected FrameLayout container;

    /**
     * Returns whatever fragment the container holds, or null before the transaction has executed.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainerInviteGroup);
    }

    private void showEmailFragment() {
        // Uses replace, so a second call swaps in a new fragment instead of stacking one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentContainerInviteGroup, InviteFriendInputEmailFragment.newInstance())
                .commit();
    }


    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must follow showEmailFragment; the delayed title read relies on this commit having run
        // by then.
        showEmailFragment();
        updateToolbarTitle();
    }

    public void updateToolbarTitle() {
        // Read the title after a short delay, once the fragment has been added
        Handler handler = new Handler();
        // The 200 ms wait is fixed and not tied to the commit. If the container has no
        // BaseFragment by then, or its title is null, the toolbar title is left as it was.
        handler.postDelayed(new Runnable() {
            public void run() {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    if (currentFragment instanceof BaseFragment) {
                        String title = ((BaseFragment) currentFragment).getTitle(InviteFriendSelectorActivity.this);
                        if (title != null) {
                            toolbarTitle.setText(title);
                        }
                    }
                }
            }
        }, 200);
    }

    @Override
    protected String getOverrideScreenName() {
        return "addEmailBuddyPage";
    }


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_invite_friend_input_page);
        ButterKnife.bind(this);
        setupToolbar();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Any launch with request code 1001 also closes this screen right after starting the new
        // activity.
        if (requestCode == 1001) {
            finish();
        }
    }
}
