/*
 * Names the special sea areas, Caribbean and Red Sea, and maps planet section types onto them.
 * Values are lower-case and may contain spaces, as in "red sea".
 */
package com.evtadex.android.evtadex.common.utility.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;

public enum AreaType {
    CARIBBEAN("CARIBBEAN", "caribbean"),
    RED_SEA("RED_SEA", "red sea");


    @NonNull
    public final String displayName;

    @NonNull
    public final String value;

    /**
     * constructor
     * @param displayName display name
     * @param value value
     */
    AreaType(@NonNull final String displayName, @NonNull final String value) {
        this.displayName = displayName;
        this.value = value;
    }

    /**
     *
     * @param type PlanetSectionType
     * @return AreaType
     */
    public static @Nullable AreaType fromPlanetWidget(PlanetSectionType type) {
        // Stays null for a null type, for any type that is not a special area, and for a
        // special-area type other than the two cases below; COUNTRY_AREA_RED_SEA gives RED_SEA.
        AreaType areaType = null;
        if (type != null && type.isSpecialArea()){
            switch (type) {
                case COUNTRY_AREA_CARIBBEAN:
                    areaType = CARIBBEAN;
                    break;
                case COUNTRY_AREA_RED_SEA:
                    areaType = RED_SEA;
                    break;
            }
        }
        return areaType;
    }

    @NonNull
    @Override
    public String toString() {
        // Shows both fields rather than the constant name, so logging prints e.g.
        // AreaType{displayName='RED_SEA', value='red sea'}.
        return "AreaType{" +
                "displayName='" + displayName + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
