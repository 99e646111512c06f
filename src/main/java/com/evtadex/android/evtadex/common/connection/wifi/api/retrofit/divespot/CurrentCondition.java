/*
 * Gson model of the present weather conditions at a dive spot, reached through DiveSpotWeather and
 * then Current. Every value, numeric ones included, is kept as the raw string from the JSON, so
 * callers must parse it and handle null themselves.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.google.gson.annotations.SerializedName;

public class CurrentCondition {
    /**
     * This JSON key starts with a capital F, unlike the others. The annotation must keep that
     * exact spelling, or the value stays null.
     */
    @SerializedName("FeelsLikeC")
    protected String feelsLikeC;
    @SerializedName("humidity")
    protected String humidity;
    @SerializedName("observation_time")
    protected String observationTime;
    @SerializedName("precipMM")
    protected String precipMM;
    @SerializedName("temp_C")
    protected String tempC;
    @SerializedName("weatherCode")
    protected String weatherCode;
    @SerializedName("weatherDesc")
    protected String weatherDesc;
    @SerializedName("winddir16Point")
    protected String windDir16Point;
    @SerializedName("winddirDegree")
    protected String windDirDegree;
    @SerializedName("windspeedKmph")
    protected String windSpeedKmph;

    public String getFeelsLikeC() {
        return feelsLikeC;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getObservationTime() {
        return observationTime;
    }

    public String getPrecipMM() {
        return precipMM;
    }

    public String getTempC() {
        return tempC;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWindDir16Point() {
        return windDir16Point;
    }

    public String getWindSpeedKmph() {
        return windSpeedKmph;
    }

}
