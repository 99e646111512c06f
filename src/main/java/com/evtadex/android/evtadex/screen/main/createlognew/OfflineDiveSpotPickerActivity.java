/*
 * Relays a dive spot pick from other screens back to a caller. A first onCreate opens
 * DiveSpotSearchActivity, and onActivityResult turns what comes back into a DiveSpotInfo for the
 * static callback that start() stored. A server id is resolved with DiveSpotManager's server
 * lookup and an offline uuid with its local lookup. A result with neither opens offline spot
 * creation, and that screen's result comes back here too. Each handled path ends in finish(),
 * except the ones that launch another screen for a result and return early.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogCallback;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;

public class OfflineDiveSpotPickerActivity extends BaseActivity {

    private static final String screenName = "OfflineDiveSpotPickerActivity";

    /**
     * Static, so it carries the callback from start() to the activity instance that Android
     * creates later. A second start() call replaces it for every instance, and onDestroy() resets
     * it to null once the picker finishes, so an instance made anew after a configuration change
     * still reports to it.
     */
    protected static LogCallback pickCallback;

    private DiveSpotInfo diveSpotDetail;

    /**
     * The spot info extra is added only when spotInfo is non-null. The callback is stored before
     * startActivity so that it is already set when results arrive.
     */
    public static void start(Context context, LogCallback callback, @Nullable DiveSpotInfo spotInfo) {
        Intent starter = new Intent(context, OfflineDiveSpotPickerActivity.class);
        if (spotInfo != null) {
            starter.putExtra("key.dive.spot.detail", spotInfo);
        }
        pickCallback = callback;
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a first creation opens the search screen; a recreation with a saved state keeps
        // waiting for the result of the one already open.
        if (savedInstanceState == null) {
            launchSpotSearch();
        }

        Intent inComing = getIntent();
        if (inComing != null) {
            // Stays null when start() was given no spot info.
            diveSpotDetail = inComing.getParcelableExtra("key.dive.spot.detail");
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            pickCallback = null;
        }
        super.onDestroy();
    }

    private void launchSpotSearch() {
        Intent searchIntent = new Intent(this, DiveSpotSearchActivity.class);
        startActivityForResult(searchIntent, 4933);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4933: spot search result, 4934: offline spot creation result
        if (requestCode == 4933) {
            if (resultCode == RESULT_OK) {
                // These start as empty strings so the log line and the isEmpty checks still work
                // when data is null. getStringExtra can also return null, which TextUtils.isEmpty
                // treats as empty.
                String selectedId = "";
                String selectedOfflineUuid = "";
                String selectedName = "";
                if (null != data) {
                    selectedId = data.getStringExtra("key.dive.spot.id");
                    selectedOfflineUuid = data.getStringExtra("key.dive.spot.offline.uuid");
                    selectedName = data.getStringExtra("key.not.found.spot.name");
                }
                AppLogger.logMessage(screenName, "spotId: " + selectedId + ", offline: " + selectedOfflineUuid + ", nofound: " + selectedName);
                // A server id takes priority over an offline uuid. For example, id "a1" with uuid
                // "u9" uses only the server lookup. If a lookup finds nothing, no callback fires
                // and the activity still finishes.
                if (!TextUtils.isEmpty(selectedId)) {
                    DiveSpot ds = DiveSpotManager.getInstance().findSpotByServerId(selectedId);
                    if (ds != null) {
                        DiveSpotInfo dsi = new DiveSpotInfo(ds);
                        pickCallback.onResult(dsi);
                    }
                } else {
                    if (TextUtils.isEmpty(selectedOfflineUuid)) {
                        // Neither id nor uuid was returned, so the typed name (possibly null)
                        // seeds a new spot. The return skips finish() so this activity stays alive
                        // to receive the 4934 result.
                        openCreateNewSpot(selectedName);
                        return;
                    } else {
                        DiveSpot ds = DiveSpotManager.getInstance().findSpotByLocalUuid(selectedOfflineUuid);
                        if (ds != null) {
                            DiveSpotInfo dsi = new DiveSpotInfo(ds);
                            pickCallback.onResult(dsi);
                        }
                    }
                }
            }
        } else if (requestCode == 4934) {
            if (resultCode == RESULT_OK) {
                DiveSpotInfo diveSpotInfo = null;
                if (null != data)
                    diveSpotInfo = data.getParcelableExtra("key.dive.spot.detail");

                // A successful creation with no spot detail in the data reports nothing and simply
                // finishes.
                if (null != diveSpotInfo)
                    pickCallback.onResult(diveSpotInfo);
            } else if (resultCode == RESULT_CANCELED) {
                // With no data, goToOnline stays true. An extra of true flips it to false.
                boolean goToOnline = true;
                if (data != null)
                    goToOnline = !data.getBooleanExtra("key.go.to.online.map", false);
                if (goToOnline) {
                    // Reopens the search screen and keeps this activity alive for its result.
                    launchSpotSearch();
                    return;
                }
                // Hands the same callback to DiveSpotPickerActivity, then falls through to
                // finish().
                DiveSpotPickerActivity.start(this, pickCallback, null);
            }
        }

        // Also reached when the search screen is cancelled or returns any unhandled code, so the
        // user leaves the picker.
        finish();
    }

    private void openCreateNewSpot(String spotName) {
        // Passes 4934 as the request code so the creation result is routed to the second branch of
        // onActivityResult.
        OfflineCreateNewDiveSpotActivity.start(this, 4934, pickCallback, spotName);
    }
}
