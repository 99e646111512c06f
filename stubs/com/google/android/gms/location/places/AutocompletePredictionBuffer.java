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
 * The predictions of a query; here always none.
 */
public class AutocompletePredictionBuffer extends AbstractDataBuffer<AutocompletePrediction> implements Result {

    private final Status status;

    AutocompletePredictionBuffer(Status status) {
        super(null);
        this.status = status;
    }

    @Override
    public AutocompletePrediction get(int position) {
        throw new IndexOutOfBoundsException("No prediction at " + position);
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
