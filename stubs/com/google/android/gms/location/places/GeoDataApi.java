/*
 * Stand-in for the old Google Places API (play-services-places, com.google.android.gms.location.places),
 * which no registry serves: only the members the app calls. The geo-data service cannot be reached
 * here: its client never connects, and a place lookup or a prediction query answers with a failed status.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

public interface GeoDataApi {

    PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds);

    PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                           LatLngBounds bounds, AutocompleteFilter filter);
}
