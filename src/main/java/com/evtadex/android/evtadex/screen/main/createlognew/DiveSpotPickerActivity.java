/*
 * Hosts DiveSpotMainFragment, the online dive-spot picker (map, search, create). The callback given
 * to start is kept in a static field, as OfflineDiveSpotPickerActivity does, so the fragments can
 * hand the chosen spot back to the log editor through getLogCallback. The spot already chosen and
 * the editor mode go to the fragment as its arguments.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.analytics.edit.EditState;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogCallback;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot.DiveSpotMainFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;

public class DiveSpotPickerActivity extends BaseActivity {

    private static LogCallback pickCallback;

    public static void start(Context context, LogCallback callback, @Nullable DiveSpotInfo spotInfo) {
        start(context, callback, spotInfo, null);
    }

    public static void start(Context context, LogCallback callback, @Nullable DiveSpotInfo spotInfo, @Nullable EditState editType) {
        Intent starter = new Intent(context, DiveSpotPickerActivity.class);
        if (spotInfo != null) {
            starter.putExtra("key.dive.spot.detail", spotInfo);
        }
        if (editType != null) {
            starter.putExtra("key.log.edit.type", editType);
        }
        pickCallback = callback;
        context.startActivity(starter);
    }

    public LogCallback getLogCallback() {
        return pickCallback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dive_spot_picker);
        if (savedInstanceState == null) {
            DiveSpotMainFragment fragment = DiveSpotMainFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dive_spot_picker_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            pickCallback = null;
        }
        super.onDestroy();
    }
}
