/*
 * Parses a reverse geocoding response and picks address parts out of it by their type tags. Each
 * result holds a list of address components, and the two finders scan the components of every
 * result for one tagged political plus either country or first-level administrative area. isOk
 * reports whether the status equals OK, ignoring case.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoCodingData {

    private final String STATUS_OK = "OK";

    /**
     * ZERO_RESULTS is matched only to return false, which is also what every other status returns.
     */
    private final String STATUS_NO_RESULT = "ZERO_RESULTS";

    private final String TYPE_COUNTRY = "country";

    private final String TYPE_POLITICAL = "political";

    private final String TYPE_ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";

    @SerializedName("status")
    protected String status;

    @SerializedName("results")
    protected List<GeoCoding> results;

    public AddressComponents getCountryComponents() {

        AddressComponents addressComponents = null;

        // Returns null when results are missing or empty, or when no component carries both tags.
        if(results != null && !results.isEmpty()) {

            int loop = 0;

            for(loop = 0; loop < results.size(); loop++) {

                List<AddressComponents> components = results.get(loop).getAddressComponents();

                if(components != null) {

                    // The break leaves only this inner loop, so the outer loop moves on to later
                    // results and a later match replaces an earlier one: the last matching result
                    // wins.
                    for (AddressComponents item : components) {

                        List<String> types = item.getTypes();

                        if (types.contains(TYPE_POLITICAL) && types.contains(TYPE_COUNTRY)) {

                            addressComponents = item;

                            break;
                        }
                    }
                }
            }
        }

        return addressComponents;
    }

    public AddressComponents getAreaComponents() {

        AddressComponents addressComponents = null;

        if(results != null && !results.isEmpty()) {

            int loop = 0;

            for(loop = 0; loop < results.size(); loop++) {

                final List<AddressComponents> components = results.get(loop).getAddressComponents();

                if(components != null) {

                    int sub = 0;

                    // The loop runs only the single pass sub 0, which targets the first-level
                    // area. Once a match is set, the null check skips every later result, so here
                    // the first match wins, unlike the country finder.
                    for (sub = 0; sub < 1 && addressComponents == null; sub++) {

                        for (AddressComponents item : components) {

                            List<String> types = item.getTypes();

                            String where = "";

                            if (sub == 0)
                                where = TYPE_ADMINISTRATIVE_AREA_LEVEL_1;

                            if (types.contains(TYPE_POLITICAL) && types.contains(where)) {

                                addressComponents = item;

                                break;
                            }
                        }
                    }
                }
            }
        }

        return addressComponents;
    }

    public String getStatus() { return status; }

    public boolean isOk() {

        if(status.equalsIgnoreCase(STATUS_OK))
            return true;
        else if(status.equalsIgnoreCase(STATUS_NO_RESULT))
            return false;

        return false;
    }

    public class GeoCoding {

        @SerializedName("address_components")
        protected List<AddressComponents> address_components;

        @SerializedName("types")
        protected List<String> types;

        @SerializedName("place_id")
        protected String place_id;

        public List<AddressComponents> getAddressComponents() { return address_components; }
    }

    /**
     * Each component carries long and short name forms and its tag list, which both finders test
     * for membership.
     */
    public class AddressComponents {

        @SerializedName("long_name")
        protected String long_name;

        @SerializedName("short_name")
        protected String short_name;

        @SerializedName("types")
        protected List<String> types;

        public String getLongName() { return long_name; }

        public String getShortName() { return short_name; }

        public List<String> getTypes() { return types; }
    }
}
