/*
 * Hosts one WebViewFragment under a custom toolbar whose close icon finishes the activity.
 * onCreate inflates the layout, binds the toolbar views, sets up the toolbar, then hands the
 * launching intent's extras to the fragment as its arguments. The fragment pushes titles back
 * through setToolbarTitle, and a back press is first offered to the fragment's web history before
 * the activity itself closes.
 */
package com.evtadex.android.evtadex.screen.main.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;

import java.util.Iterator;
import java.util.List;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.web_view_activity_toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.activity_toolbar_title)
    protected TextView mToolbarTitle;

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The built-in action bar title is hidden because the title is shown in the separate
            // mToolbarTitle view.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar.setCollapsible(true);
        mToolbar.setNavigationIcon(R.drawable.btn_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setToolbarTitle(String title) {
        // The field is null before binding and after the binding is cleared, so a title arriving
        // then is dropped.
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    @Override
    public void onBackPressed() {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Fragments are consulted only when nothing is on the back stack; with a back stack entry,
        // the default handling pops it instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && fragments != null && !fragments.isEmpty()) {
            // only the first fragment decides whether the activity goes back
            for (Fragment f : fragments) {
                // canGoBack returns the container's goBack result, so a true result means the web
                // view took the press and the activity stays open; only false closes the activity.
                if (f instanceof WebViewFragment && !((WebViewFragment) f).canGoBack()) {
                    super.onBackPressed();
                }
                break;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        ButterKnife.bind(this);

        setupToolbar();

        // Extras may be null; loadFragment then keeps the empty arguments bundle made by
        // newInstance.
        loadFragment(getIntent().getExtras());
    }

    private void loadFragment(Bundle extra) {
        Fragment fragment = WebViewFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft;
        ft = fm.beginTransaction();
        if (fragment != null) {
            if (extra != null) {
                fragment.setArguments(extra);
            }
            ft.replace(R.id.fragmentContainerWebViewActivity, fragment);
        }
        // Unlike commit, this does not throw if the activity state has already been saved, at the
        // cost of the transaction possibly not being restored.
        ft.commitAllowingStateLoss();
    }
}
