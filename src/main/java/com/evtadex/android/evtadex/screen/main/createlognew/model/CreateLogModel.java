/*
 * Declares accessors only, with no behaviour. Values are paired as setter and getter, there is a
 * FieldEditState getter for each area, and each area has a separate boolean set*Edited method.
 * Nothing here ties a set*Edited call to the matching state getter; that link, if any, belongs to
 * the implementation.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;


/**
 * The conditions page of a log (weather, air temperature, wave height, current, visibility,
 * lowest water temperature): each value, its edit state and the page's flags.
 */
public interface CreateLogModel {
    void setWeather(Weather logEntry);
    /**
     * A boxed Double, so null is a possible value and must be handled before unboxing.
     */
    void setAmount(Double amount);
    void setInQueue(boolean edited);
    Weather getWeather();
    boolean isOffline();
    void setTrainingLog(boolean training);
    void setOneShot(boolean oneShot);
    DepthRange getVisibility();
    void setCertified(boolean certified);
    CurrentLevel getCurrentLevel();
    boolean isMediaChanged();
    FieldEditState getVisibilityState();
    /**
     * Also a boxed Double that may be null.
     */
    Double getValue();
    boolean isCertified();
    FieldEditState getDepthState();
    boolean isOneShot();
    FieldEditState getCurrentState();
    FieldEditState getResultState();
    Double getAmount();
    WaveHeight getWaveHeight();
    FieldEditState getWeatherState();
    void setCategoryEdited(boolean edited);
    void setDepthEdited(boolean edited);
    void setWeatherEdited(boolean edited);
    void setWaveEdited(boolean edited);
    void setCurrentEdited(boolean edited);
    void setVisibilityEdited(boolean edited);
    boolean isTrainingLog();
    FieldEditState getWaveState();
    boolean isInQueue();
    void setWaveHeight(WaveHeight details);
    void setMediaChanged(boolean changed);
    void setCurrentLevel(CurrentLevel category);
    void setVisibility(DepthRange visibility);
    void setValue(Double value);
    void setOffline(boolean certified);
}
