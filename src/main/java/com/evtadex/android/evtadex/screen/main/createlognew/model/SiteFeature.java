/*
 * Lists dive-site features, each tied to a label string resource, a colour resource and the key
 * the server uses. fromServerKey maps keys from the server back to constants. toLabels builds on
 * it to turn a list of keys into localized labels for display.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum SiteFeature {

    CORAL (R.string.list_common_site_feature_coral, R.color.common_blue, "Coral"),
    WRECK (R.string.list_common_site_feature_wreck, R.color.common_blue, "Wreck"),
    WALL (R.string.list_common_site_feature_wall, R.color.common_blue, "Wall"),
    MUCK (R.string.list_common_site_feature_muck, R.color.common_blue, "Muck"),
    ARTIFICIAL_REEF (R.string.list_common_site_feature_artificial_reef, R.color.common_blue, "ArtificalReef"),
    CENOTE_AND_BLUE_HOLE (R.string.list_common_site_feature_cenote_blue_hole, R.color.common_blue, "CenoteAndBlueHole"),
    MINES_AND_QUERY (R.string.list_common_site_feature_mines_quarry, R.color.common_blue, "MinesAndQuarry"),
    AQUARIUM (R.string.list_common_site_feature_aquarium, R.color.common_blue, "Aquarium"),
    CAVE (R.string.list_common_site_feature_cave, R.color.common_blue, "Cave"),
    RUINS (R.string.list_common_site_feature_ruins, R.color.common_blue, "Ruins"),
    LAKE_AND_DAM (R.string.list_common_site_feature_Lake_dam, R.color.common_blue, "LakeAndDam"),
    CHANNEL (R.string.list_common_site_feature_channel, R.color.common_blue, "Channel"),
    ALTITUDE (R.string.list_common_site_feature_altitude, R.color.common_blue, "Altitude"),
    KELP (R.string.list_common_site_feature_kelp, R.color.common_blue, "Kelp"),
    RIVER (R.string.list_common_site_feature_river, R.color.common_blue, "River"),
    ICE (R.string.list_common_site_feature_ice, R.color.common_blue, "Ice");

    @StringRes
    private int stringRes;
    @ColorRes
    private int colorRes;
    private String serverKey;

    SiteFeature(int stringRes, int colorRes, String serverKey) {
        this.stringRes = stringRes;
        this.colorRes = colorRes;
        this.serverKey = serverKey;
    }

    /**
     * Returns a fixed-size list backed by a fresh values() array, in declaration order. Adding or
     * removing elements throws.
     */
    public static List<SiteFeature> getAll() {
        return Arrays.asList(SiteFeature.values());
    }

    /**
     * Resolves the string through the application instance. A stringRes of -1 yields an empty
     * string.
     */
    public String getLabel() {
        return stringRes != -1 ? EvtadexApplication.getInstance().getString(stringRes) : "";
    }

    public String getServerKey() {
        return serverKey;
    }

    /**
     * Matches serverKey exactly and case-sensitively, not the constant name. A null or unknown key
     * returns null.
     */
    public static SiteFeature fromServerKey(String key) {
        for (SiteFeature sf : SiteFeature.values()) {
            if (sf.serverKey.equals(key))
                return sf;
        }
        return null;
    }

    /**
     * Null or empty input gives an empty list. Unknown keys are skipped and order is kept, so
     * ["Wreck", "Foo", "Ice"] yields two labels, WRECK's then ICE's.
     */
    public static ArrayList<String> toLabels(ArrayList<String> keys) {
        ArrayList<String> labels = new ArrayList<>();
        if (keys == null || keys.isEmpty()) {
            return labels;
        }
        for (String key : keys) {
            SiteFeature sf = SiteFeature.fromServerKey(key);
            if (sf != null) {
                labels.add(sf.getLabel());
            }
        }
        return labels;
    }

}
