/*
 * Hosts SearchDiveSpotFragment. It is started for a result; the fragment's rows set the result
 * (extras key.dive.spot.id, key.dive.spot.offline.uuid, key.place.id or key.not.found.spot.name)
 * and finish the activity.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot.SearchDiveSpotFragment;

public class DiveSpotSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dive_spot_search);
        if (savedInstanceState == null) {
            SearchDiveSpotFragment fragment = SearchDiveSpotFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dive_spot_search_container, fragment)
                    .commit();
        }
    }
}
