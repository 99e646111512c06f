/*
 * Hosts CreateNewDiveSpotMainFragment (a new dive spot on the map) and, through showFragment, its
 * GPS-coordinates page. It is started for a result with request code 8293, which the picker reads
 * as a finished creation. The start position and the name typed in the search go to the fragment
 * as its arguments; the callback that receives the new spot is kept as in DiveSpotPickerActivity.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogCallback;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot.CreateNewDiveSpotMainFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.google.android.gms.maps.model.LatLng;

public class CreateNewDiveSpotActivity extends BaseActivity {

    private static LogCallback createCallback;

    public static void startForResult(Fragment fragment, LogCallback callback, @Nullable DiveSpotInfo spotInfo,
                                      @Nullable LatLng initialPosition, @Nullable String spotName) {
        Intent intent = new Intent(fragment.getContext(), CreateNewDiveSpotActivity.class);
        if (spotInfo != null) {
            intent.putExtra("key.dive.spot.detail", spotInfo);
        }
        if (initialPosition != null) {
            intent.putExtra("key.initial.lat", initialPosition.latitude);
            intent.putExtra("key.initial.lng", initialPosition.longitude);
        }
        if (spotName != null) {
            intent.putExtra("key.not.found.dive.spot.name", spotName);
        }
        createCallback = callback;
        fragment.startActivityForResult(intent, 8293);
    }

    public LogCallback getLogCallback() {
        return createCallback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_dive_spot);
        if (savedInstanceState == null) {
            CreateNewDiveSpotMainFragment fragment = CreateNewDiveSpotMainFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.create_new_dive_spot_container, fragment)
                    .commit();
        }
    }

    /**
     * Shows a page (with the given arguments) in place of the map screen; with addToBackStack,
     * back returns to the map.
     */
    public void showFragment(Fragment fragment, @Nullable Bundle extras, boolean addToBackStack) {
        if (extras != null) {
            fragment.setArguments(extras);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.create_new_dive_spot_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            createCallback = null;
        }
        super.onDestroy();
    }
}
