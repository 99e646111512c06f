/*
 * Shows a single dive spot on a map screen with a back-arrow toolbar titled with the spot name.
 * The static start method stores the coordinates, id and title in static fields and prepares the
 * map fragment, then launches with a slide animation. onStart places that fragment, or a new one
 * built from the static values, into the container. onStop drops the fragment so the next start
 * builds a fresh one.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.SimpleMapFragment;
import com.evtadex.android.evtadex.screen.BaseActivity;

public class DiveSpotMapActivity extends BaseActivity {

    @BindView(R.id.toolbar) protected Toolbar toolbar;
    /**
     * The launch data travels through these static fields, not intent extras. The last call to
     * start decides what every instance shows.
     */
    private static double latitude, longitude;
    private static String spotId = "", spotTitle = "";
    /**
     * Set by start and cleared in onStop. onStart uses it when it is present and otherwise builds
     * a replacement.
     */
    private static SimpleMapFragment mapFragment;


    // we need android.app.Activity to launch with animation
    public static void start(Context context,
                             double latitude, double longitude, String spotId, String spotTitle) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        Intent intent = new Intent(context, DiveSpotMapActivity.class);
        DiveSpotMapActivity.latitude = latitude;
        DiveSpotMapActivity.longitude = longitude;
        DiveSpotMapActivity.spotId = spotId;
        DiveSpotMapActivity.spotTitle = spotTitle;
        // The fragment is prepared before the activity exists, so onStart can place it without
        // rebuilding it.
        mapFragment = SimpleMapFragment.newInstance(latitude, longitude, spotId, spotTitle);
        startActivityWithOptions(context, options, intent);
    }

    private void setupToolbar() {
        toolbar.setTitle(spotTitle);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dive_spot_map);
        ButterKnife.bind(this);

        setupToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After an onStop, or when no fragment was prepared, a new one is built from the stored
        // coordinates, id and title.
        if(mapFragment == null) {
            mapFragment = SimpleMapFragment.newInstance(
                    latitude, longitude, spotId, spotTitle);
        }
        // replace, not add, so restarting the screen never stacks a second map fragment in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                mapFragment).commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the fragment reference so the next onStart makes a new instance instead of placing
        // the old one again.
        mapFragment = null;
    }

    private static void startActivityWithOptions(Context context, ActivityOptionsCompat options, Intent intent) {
        try {
            // The cast needs an Activity context. Any other context, or any other failure here,
            // falls through to the catch block.
            ContextCompat.startActivity((Activity) context, intent, options.toBundle());
        } catch (Exception e){
            // Fall back to a plain start without animation
            context.startActivity(intent);
        }
    }
}
