/*
 * Lists the four kinds of searchable item and ties each to the model class that represents it, so
 * code holding a SearchType can also obtain the class to expect for its results.
 */
package com.evtadex.android.evtadex.common.utility.options;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;

@SuppressWarnings("rawtypes")
public enum SearchType {
    COUNTRY("COUNTRY", "country", Country.class),
    REGION("REGION", "region", Region2.class),
    SPOT("SPOT", "spot", DiveSpot2.class),
    ENTITY("ENTITY", "entity", OrganizationProfile.class);


    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    /**
     * Typed Class<?> while the constructor takes a raw Class, which is why the enum suppresses
     * rawtypes warnings.
     */
    @NonNull
    public final Class<?> modelClass;

    /**
     * constructor
     * @param displayName display name
     * @param value value
     * @param modelClass model class
     */
    SearchType(@NonNull final String displayName, @NonNull final String value, @NonNull final Class modelClass) {
        this.displayName = displayName;
        this.value = value;
        this.modelClass = modelClass;
    }

    @NonNull
    @Override
    public String toString() {
        // modelClass is left out, so the output shows only the two name fields, e.g.
        // SearchType{displayName='ENTITY', value='entity'}.
        return "SearchType{" +
                "displayName='" + displayName + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
