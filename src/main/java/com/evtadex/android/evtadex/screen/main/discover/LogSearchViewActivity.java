/*
 * Activity that shows a single log post. It reads a post ID and a user name from its launch
 * extras, titles its toolbar with the user name, and places an OnePostFragment carrying that post
 * ID into the content area. The toolbar's close icon and the back button both finish the activity.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.discover.fragments.OnePostFragment;

public class LogSearchViewActivity extends BaseActivity {

    @BindView(R.id.activity_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.activity_toolbar_title)
    protected TextView toolBarTitle;

    private String postId;
    private String userName;

    /**
     * Finishes directly instead of using the default back handling; the fragment transaction is
     * never added to a back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_log_view);
        ButterKnife.bind(this);
        // Without extras both fields stay null, so the fragment gets a null postId and the title
        // is formatted with a null argument.
        if (getIntent().getExtras() != null) {
            postId = getIntent().getExtras().getString("postId");
            userName = getIntent().getExtras().getString("USER_NAME");
        }
        // Must come after ButterKnife.bind, since setupToolbar uses the bound toolbar and title
        // views.
        setupToolbar();
    }
    private void setupToolbar(){
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.btn_close);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String logDetailTitle = getString(R.string.lbl_ones_log_title, userName);
        toolBarTitle.setText(logDetailTitle);

        showOnePostFragment();
    }

    private void showOnePostFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("postId", postId);
        Fragment logDetailFragment = OnePostFragment.newInstance();
        logDetailFragment.setArguments(bundle);
        // replace means a recreated activity swaps in a new fragment instead of adding one on top
        // of any restored copy.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, logDetailFragment).commit();
    }
}
