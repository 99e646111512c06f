package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 * This class defining some basic fields which are common to be used by multiple classes
 * </pre>
 */

public class BasicFenveTixBean {
    /**
     * Sentinels mean "no value". The int one is Integer.MIN_VALUE, but Float.MIN_VALUE and
     * Double.MIN_VALUE are the smallest positive numbers, not negative ones.
     */
    public static final int DEFAULT_INT_FOR_NULL = Integer.MIN_VALUE;
    public static final float DEFAULT_FLOAT_FOR_NULL = Float.MIN_VALUE;
    public static final double DEFAULT_DOUBLE_FOR_NULL = Double.MIN_VALUE;
    public static final long DEFAULT_LONG_VALUE = Long.MIN_VALUE;

    @SerializedName("_id")
    protected String _id;

    @SerializedName("status")
    protected String status;

    /**
     * Initialised to the sentinel so a key missing from the JSON reads as "no value"; an explicit
     * JSON null replaces it with null.
     */
    @SerializedName("hide")
    protected Number hide = DEFAULT_INT_FOR_NULL;

    @SerializedName("diveType")
    protected String diveType;

    @SerializedName("groupIndex")
    protected Number groupIndex = DEFAULT_INT_FOR_NULL;

    @SerializedName("groupTotal")
    protected Number groupTotal = DEFAULT_INT_FOR_NULL;

    @SerializedName("diveMaxDepth")
    protected Number diveMaxDepth = DEFAULT_INT_FOR_NULL;

    @SerializedName("diveDuration")
    protected Number diveDuration = DEFAULT_INT_FOR_NULL;

    @SerializedName("key")
    protected String key;


    public int getDiveDuration() {
        // A null field maps back to the sentinel, so callers compare against DEFAULT_INT_FOR_NULL
        // and never see null. A fractional duration is truncated, e.g. 12.7 gives 12.
        return null != diveDuration ? diveDuration.intValue() : DEFAULT_INT_FOR_NULL;
    }


    public int getDiveMaxDepth() {
        // The same null-to-sentinel rule applies; a fractional depth is truncated toward zero.
        return null != diveMaxDepth ? diveMaxDepth.intValue() : DEFAULT_INT_FOR_NULL;
    }


    public String getDiveType() {
        return diveType;
    }


    /**
     * Get group index
     * @return group index, or DEFAULT_INT_FOR_NULL when missing
     */
    public int getGroupIndex() {
        return null != groupIndex ? groupIndex.intValue() : DEFAULT_INT_FOR_NULL;
    }


    /**
     * Get group total
     *
     * @return group total count, or DEFAULT_INT_FOR_NULL when missing
     */
    public int getGroupTotal() {
        return null != groupTotal ? groupTotal.intValue() : DEFAULT_INT_FOR_NULL;
    }


    /**
     * Get PK
     *
     * @return the record id
     */
    public String getId() {

        return _id;
    }


    /**
     * @return the record key
     */
    public String getKey() {
        return key;
    }
}
