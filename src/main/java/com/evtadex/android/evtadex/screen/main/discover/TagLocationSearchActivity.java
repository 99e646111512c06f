/*
 * Hosts TagLocationSearchFragment, where the user picks the dive spot a post is tagged with.
 * start(fragment, extras) opens it for a result under request code 100, passing the extras
 * (extra.dive.spot.id, extra.gps.location) on as the fragment's arguments. The fragment sets the
 * result: OK with extra.dive.spot for a chosen spot, 1 to clear the tag.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.discover.fragments.TagLocationSearchFragment;

public class TagLocationSearchActivity extends BaseActivity {

    public static void start(Fragment fragment, Bundle extras) {
        Intent intent = new Intent(fragment.getContext(), TagLocationSearchActivity.class);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_location_search);
        if (savedInstanceState == null) {
            Fragment fragment = new TagLocationSearchFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
        }
    }
}
