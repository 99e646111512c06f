/*
 * Holds a per-region count of dives that Gson reads from JSON keys such as "Asia" or "Pacific
 * Ocean", and turns each nullable Number into an int so callers never see null. The total is the
 * sum of every region getter, so a region missing from the JSON adds zero.
 */
package app.model.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegionDiveCounts implements Serializable
{
    /**
     * Fields are Number rather than int, so an absent key stays null here; the getters below fold
     * null and a real zero into the same 0.
     */
    @SerializedName("Asia")
    protected Number asia;

    @SerializedName("Europe")
    protected Number europe;

    @SerializedName("Pacific Ocean")
    protected Number pacificOcean;

    @SerializedName("Africa")
    protected Number africa;

    @SerializedName("South America")
    protected Number southAmerica;

    @SerializedName("Central America")
    protected Number centralAmerica;

    @SerializedName("North America")
    protected Number northAmerica;

    @SerializedName("Oceania")
    protected Number oceania;

    @SerializedName("Atlantic Ocean")
    protected Number atlanticOcean;

    @SerializedName("Indian Ocean")
    protected Number indianOcean;

    @SerializedName("Antarctica")
    protected Number antarctica;

    @SerializedName("modifyDT")
    protected String modifyDt;

    public int getAfricaCount()
    {
        // Every region getter follows this pattern: null becomes 0, otherwise intValue() narrows
        // the number; a negative value passes through unchanged.
        return africa != null ? africa.intValue() : 0;
    }

    public int getAntarcticaCount()
    {
        return antarctica != null ? antarctica.intValue() : 0;
    }

    public int getAsiaCount()
    {
        return asia != null ? asia.intValue() : 0;
    }

    public int getAtlanticOceanCount()
    {
        return atlanticOcean != null ? atlanticOcean.intValue() : 0;
    }

    public int getCentralAmericaCount()
    {
        return centralAmerica != null ? centralAmerica.intValue() : 0;
    }

    public int getEuropeCount()
    {
        return europe != null ? europe.intValue() : 0;
    }

    public int getIndianOceanCount()
    {
        return indianOcean != null ? indianOcean.intValue() : 0;
    }

    public int getNorthAmericaCount()
    {
        return northAmerica != null ? northAmerica.intValue() : 0;
    }

    public int getOceaniaCount()
    {
        return oceania != null ? oceania.intValue() : 0;
    }

    public int getPacificOceanCount()
    {
        return pacificOcean != null ? pacificOcean.intValue() : 0;
    }

    public int getSouthAmericaCount()
    {
        return southAmerica != null ? southAmerica.intValue() : 0;
    }

    /**
     * Adds all eleven region counts, e.g. Asia 3, Europe 2 and every other key absent gives 3 + 2
     * + 0 = 5; modifyDt plays no part, and the int sum is not clamped to zero.
     */
    public int getTotalDiveCount()
    {
        return getAsiaCount() + getEuropeCount() + getPacificOceanCount() + getAfricaCount() + getSouthAmericaCount()
                + getCentralAmericaCount() + getNorthAmericaCount() + getOceaniaCount() + getAtlanticOceanCount()
                + getIndianOceanCount() + getAntarcticaCount();
    }
}
