/*
 * Names seven continents and maps continent section types of the planet widget onto them. Display
 * names match the constant names, while values are lower-case with spaces, such as "north america"
 * for NORTH_AMERICA.
 */
package com.evtadex.android.evtadex.common.utility.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;

public enum ContinentType {
    AFRICA("AFRICA", "africa"),
    ASIA("ASIA", "asia"),
    EUROPE("EUROPE", "europe"),
    NORTH_AMERICA("NORTH_AMERICA", "north america"),
    SOUTH_AMERICA("SOUTH_AMERICA", "south america"),
    CENTRAL_AMERICA("CENTRAL_AMERICA", "central america"),
    OCEANIA("OCEANIA", "oceania");


    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    /**
     * constructor
     * @param displayName display name
     * @param value value
     */
    ContinentType(@NonNull final String displayName, @NonNull final String value) {
        this.displayName = displayName;
        this.value = value;
    }

    /**
     *
     * @param type PlanetSectionType
     * @return ContinentType
     */
    public static @Nullable ContinentType fromPlanetWidget(PlanetSectionType type) {
        // Starts at null, which is what comes back for a null type or for any type whose
        // isContinent() is false.
        ContinentType continentType = null;
        if (type != null && type.isContinent()){
            // The switch has no default, so a type that passes isContinent() but has no case here
            // also returns null; each listed type maps to exactly one constant, e.g.
            // COUNTRY_CENTRAL_AMERICA gives CENTRAL_AMERICA.
            switch (type) {
                case COUNTRY_AFRICA:
                    continentType = AFRICA;
                    break;
                case COUNTRY_ASIA:
                    continentType = ASIA;
                    break;
                case COUNTRY_EUROPE:
                    continentType = EUROPE;
                    break;
                case COUNTRY_NORTH_AMERICA:
                    continentType = NORTH_AMERICA;
                    break;
                case COUNTRY_CENTRAL_AMERICA:
                    continentType = CENTRAL_AMERICA;
                    break;
                case COUNTRY_SOUTH_AMERICA:
                    continentType = SOUTH_AMERICA;
                    break;
                case COUNTRY_OCEANIA:
                    continentType = OCEANIA;
                    break;
            }
        }
        return continentType;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints both fields, e.g. ContinentType{displayName='SOUTH_AMERICA', value='south
        // america'}, instead of just the constant name.
        return "ContinentType{" +
                "displayName='" + displayName + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
