/*
 * Stand-in for the old Google Places API (play-services-places, com.google.android.gms.location.places),
 * which no registry serves: only the members the app calls. The geo-data service cannot be reached
 * here: its client never connects, and a place lookup or a prediction query answers with a failed status.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

/**
 * The places a lookup found; here always none.
 */
public class PlaceBuffer extends AbstractDataBuffer<Place> implements Result {

    private final Status status;

    PlaceBuffer(Status status) {
        super(null);
        this.status = status;
    }

    @Override
    public Place get(int position) {
        throw new IndexOutOfBoundsException("No place at " + position);
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
