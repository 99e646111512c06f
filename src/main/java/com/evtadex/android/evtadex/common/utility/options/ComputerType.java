package com.evtadex.android.evtadex.common.utility.options;

/**
 * Where a dive log comes from, as stored in its sourceType: the app's own dive computer, another
 * connected dive computer, or entered by hand.
 */
public enum ComputerType {
    SYBEVEX("sybevex"),
    CONNECT("connect"),
    MANUAL("manual"),
    Unknown("unknown");

    private final String value;

    ComputerType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Logs from the app's own dive computer. */
    public boolean isDiveComputer() {
        return this == SYBEVEX;
    }

    /** Logs from another connected dive computer. */
    public boolean isConnectedDevice() {
        return this == CONNECT;
    }

    public boolean isPrimaryComputer() {
        return isDiveComputer();
    }

    public boolean isSecondaryComputer() {
        return isConnectedDevice();
    }

    public boolean isComputerLog() {
        return isDiveComputer();
    }

    public boolean isDeviceLog() {
        return isConnectedDevice();
    }

    /** Computer logs count as verified dives. */
    public boolean isVerifiable() {
        return this == SYBEVEX || this == CONNECT;
    }

    /** The app's computer records the gear set-up (gas), so those fields come from the log. */
    public boolean fixesGearFields() {
        return this == SYBEVEX;
    }

    /** Other computers record the gear details they know. */
    public boolean fixesGearDetails() {
        return this == CONNECT;
    }

    /** No computer records where the dive was, so the spot stays editable. */
    public boolean fixesSpotFields() {
        return false;
    }

    /** No source here is a free-dive computer. */
    public boolean isFreeDive() {
        return false;
    }

    public boolean isManualEntry() {
        return this == MANUAL;
    }

    /** Hand-entered logs get a generated depth curve the user can shape. */
    public boolean isInteractive() {
        return this == MANUAL;
    }

    /** Logs of an unknown source show no depth chart. */
    public boolean isChartHidden() {
        return this == Unknown;
    }

    /** Hand-entered logs have no profile, so their depth is the one written in the log. */
    public boolean usesLogDepth() {
        return this == MANUAL;
    }

    /** The type stored under value; Unknown for null or any other value. */
    public static ComputerType fromValue(String value) {
        for (ComputerType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return Unknown;
    }

    public static ComputerType fromSourceType(String sourceType) {
        return fromValue(sourceType);
    }

    /** The type named by a computer reference (its name or its value); Unknown otherwise. */
    public static ComputerType fromName(String name) {
        for (ComputerType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return fromValue(name);
    }
}
