/*
 * Shows the chat list screen under a toolbar. onCreate inflates the layout, binds the toolbar
 * views, wires the back button to onBackPressed and sets the title. It then places a new
 * ChatListFragment in fragment_root, with the launching intent's extras as its arguments.
 * showFragment is the one path that swaps fragments into that container, and it can put the change
 * on the back stack with slide animations.
 */
package com.evtadex.android.evtadex.screen.main.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.chatlist.ChatListFragment;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;

public class ChatListActivity extends BaseActivity {

    @BindView(R.id.activity_toolbar_back)
    protected ImageView backButton;

    @BindView(R.id.activity_toolbar_title)
    protected AutoResizeTextView title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        // Must follow setContentView, since the bindings look views up in the inflated layout;
        // setupToolbar needs backButton and title already set.
        ButterKnife.bind(this);
        setupToolbar();

        Fragment fragment = ChatListFragment.newInstance();
        // Kept off the back stack, so pressing back from the list finishes the activity instead of
        // leaving the container empty.
        showFragment(fragment, getIntent().getExtras(), false);
    }

    /**
     * Replaces whatever fragment is in fragment_root, and sets arguments only when data is
     * non-null. With addToBackStack, the entry is named by the fragment's simple class name and
     * the slide animations play both on entry and on pop.
     */
    public void showFragment(Fragment fragment, Bundle data, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
            transaction.setCustomAnimations(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }
        if(fragment != null) {
            if (data != null) {
                fragment.setArguments(data);
            }
            transaction.replace(R.id.fragment_root, fragment);
        }
        // commitAllowingStateLoss does not throw when called after state is saved, but the change
        // may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    private void setupToolbar() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The organization name, when given, takes the place of the user name
        String titleStr = UserAccountManager.getInstance().getUserName();
        Intent intent = getIntent();
        if (intent != null) {
            String orgName = intent.getStringExtra("extra.key.organization.name");
            if (!TextUtils.isEmpty(orgName)) {
                titleStr = orgName;
            }
        }

        title.setText(titleStr);
    }
}
