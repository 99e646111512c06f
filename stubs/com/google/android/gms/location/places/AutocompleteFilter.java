/*
 * Stand-in for the old Google Places API (play-services-places, com.google.android.gms.location.places),
 * which no registry serves: only the members the app calls. The geo-data service cannot be reached
 * here: its client never connects, and a place lookup or a prediction query answers with a failed status.
 */
package com.google.android.gms.location.places;

/**
 * Narrows predictions by place type; the app passes none.
 */
public class AutocompleteFilter {
}
