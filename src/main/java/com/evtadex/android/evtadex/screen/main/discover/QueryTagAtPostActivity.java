/*
 * Shows the posts carrying a hashtag. It opens from a tapped #tag in a post, whose link is
 * content://com.evtadex.android.evtadex.post.tag/?[groupId=ID&]tag=#TAG (PostTagProvider gives it
 * this activity's MIME type), or from launch extras. The extras (queryString, postType,
 * orderCriteria, groupId) become the arguments of the TagSearchFragment it starts with, and the
 * toolbar reads "#queryString". A post picked from the results is shown over the list through
 * showFragment; back returns to the list.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.content.Intent;
import android.net.Uri;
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
import com.evtadex.android.evtadex.screen.main.discover.fragments.TagSearchFragment;

public class QueryTagAtPostActivity extends BaseActivity {

    @BindView(R.id.activity_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.activity_toolbar_title)
    protected TextView toolBarTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readTagLink(getIntent());
        setContentView(R.layout.activity_query_tag_at_post);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (savedInstanceState == null) {
            Fragment fragment = TagSearchFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
        }
        onTagSearchResumed();
    }

    /**
     * A tapped hashtag link carries the tag after "tag=": the text Linkify matched, which may
     * start with a space and "#" (so the tag can land in the URI's fragment). It and the group id
     * become the extras the search reads.
     */
    private void readTagLink(Intent intent) {
        Uri link = intent.getData();
        if (link == null) {
            return;
        }
        String text = link.toString();
        int start = text.indexOf("tag=");
        if (start >= 0) {
            String tag = Uri.decode(text.substring(start + 4)).trim().replaceFirst("^#+", "");
            intent.putExtra("queryString", tag);
        }
        // Linkify writes the link's prefix in lower case, so "groupId" arrives as "groupid".
        for (String name : link.getQueryParameterNames()) {
            if (name.equalsIgnoreCase("groupId")) {
                intent.putExtra("groupId", link.getQueryParameter(name));
            }
        }
    }

    /**
     * Shows fragment, with args as its arguments, over the current one; back brings the current
     * one back.
     */
    public void showFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * A single post is on screen: the toolbar names it as a post.
     */
    public void onPostShown() {
        toolBarTitle.setText(R.string.lbl_post_title);
    }

    /**
     * The tag's result list is on screen again: the toolbar shows the tag.
     */
    public void onTagSearchResumed() {
        String query = getIntent().getStringExtra("queryString");
        toolBarTitle.setText(query != null ? "#" + query : "");
    }
}
