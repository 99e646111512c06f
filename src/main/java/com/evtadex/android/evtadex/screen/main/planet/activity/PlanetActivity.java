/*
 * Base for screens tied to a location, each reporting a LocationTag and a name. createArguments
 * packs the calling screen's tag and name into a bundle under fixed keys, so a screen opened from
 * a PlanetActivity receives where it was opened from. onCreate reads those same keys back from its
 * own intent.
 */
package com.evtadex.android.evtadex.screen.main.planet.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.feed.model.Named;

public abstract class PlanetActivity extends BaseActivity implements Named {

    public enum LocationTag {
        COUNTRY_PROFILE, REGION_PROFILE, DIVE_SPOT_PROFILE
    }

    @NonNull
    public static Bundle createArguments(Context context) {
        Bundle bundle = new Bundle();
        if(null!=context && context instanceof PlanetActivity) {
            PlanetActivity activity = (PlanetActivity) context;
            bundle.putSerializable("extra.caller.location.component.tag", activity.getLocationTag());
            bundle.putString("extra.caller.location.id", activity.getName());
        }
        return bundle;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(null!=bundle) {
            // These keys must match the ones written in createArguments. A missing name falls back
            // to an empty string.
            LocationTag tag = (LocationTag) bundle.getSerializable("extra.caller.location.component.tag");
            String name = bundle.getString("extra.caller.location.id", "");
        }
    }

    @NonNull
    @Override
    public abstract String getName();

    @NonNull
    public abstract LocationTag getLocationTag();
}
