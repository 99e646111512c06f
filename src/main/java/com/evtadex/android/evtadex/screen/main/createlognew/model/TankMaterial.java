/*
 * Tank materials, each with a server string and a label resource. getLabels returns labels in
 * declaration order, so a picker position passed to fromIndex gives the material whose label was
 * shown.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import android.content.Context;

import com.evtadex.android.evtadex.R;

import java.util.ArrayList;

public enum TankMaterial {

    STAINLESS("Stainless", R.string.btn_edit_log_air_tank_material_steel),
    ALUMINIUM("Aluminium", R.string.btn_edit_log_air_tank_material_aluminium);

    private String serverValue;
    private int stringResId;

    TankMaterial(final String serverValue, final int stringResId) {
        this.serverValue = serverValue;
        this.stringResId = stringResId;
    }

    public String getServerValue() {
        return serverValue;
    }

    public int getStringResId() {
        return stringResId;
    }

    /**
     * Exact, case-sensitive match: "Aluminium" gives ALUMINIUM, while "aluminum" gives null.
     */
    public static TankMaterial fromServerValue(final String serverValue) {
        for (TankMaterial tankMaterial: values()) {
            if (serverValue.equals(tankMaterial.getServerValue())) {
                return tankMaterial;
            }
        }

        return null;
    }

    /**
     * Position 0 is STAINLESS and 1 is ALUMINIUM; 2 or more gives null.
     */
    public static TankMaterial fromIndex(final int index) {
        int len = values().length;

        if (index < len) {
            return values()[index];
        }

        return null;
    }

    /**
     * One string per constant, resolved with the given Context.
     */
    public static String[] getLabels(final Context context) {
        final ArrayList<String> list = new ArrayList<>();

        for (TankMaterial tankMaterial: TankMaterial.values()) {
            list.add(context.getString(tankMaterial.getStringResId()));
        }

        return list.toArray(new String[list.size()]);
    }
}
