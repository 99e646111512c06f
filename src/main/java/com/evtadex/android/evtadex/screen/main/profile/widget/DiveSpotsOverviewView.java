/*
 * Overview of the dive spots of a dive package: a header row that shows where the business is
 * (its type icon; a tap opens the location in a map application) and a horizontal list of the
 * spots, numbered in package order.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceDiveSpot;

import java.util.List;
import java.util.Locale;

public class DiveSpotsOverviewView extends LinearLayout {

    private View locationContainer;
    private ImageView organizationIcon;
    private final DiveSpotsOverviewAdapter adapter = new DiveSpotsOverviewAdapter();

    @Nullable
    private GpsLocation organizationLocation;

    public DiveSpotsOverviewView(Context context) {
        super(context);
        init();
    }

    public DiveSpotsOverviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiveSpotsOverviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_dive_spots_overview, this, true);
        locationContainer = findViewById(R.id.dive_spots_overview_location_container);
        organizationIcon = findViewById(R.id.dive_spots_overview_organization_icon);
        RecyclerView recyclerView = findViewById(R.id.dive_spots_overview_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        locationContainer.setVisibility(GONE);
        locationContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocation();
            }
        });
    }

    /**
     * Shows the business's type icon; the header stays hidden while the location is null.
     */
    public void setOrganizationLocation(@Nullable OrganizationType type, @Nullable GpsLocation location) {
        organizationLocation = location;
        OrganizationType shownType = type != null ? type : OrganizationType.Unknown;
        organizationIcon.setImageResource(shownType.getTransparentIconWithColor());
        locationContainer.setVisibility(location != null ? VISIBLE : GONE);
    }

    /**
     * A null or empty list hides the whole view.
     */
    public void setDiveSpots(@Nullable List<ServiceDiveSpot> diveSpots) {
        adapter.setDiveSpots(diveSpots);
        setVisibility(adapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    private void openLocation() {
        if (organizationLocation == null) {
            return;
        }
        String point = String.format(Locale.US, "%f,%f", organizationLocation.getLatitude(), organizationLocation.getLongitude());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No map application is installed; the tap does nothing.
        }
    }
}
