package com.evtadex.android.evtadex.screen.main.createlognew.model;


/**
 * The air-tank page of a log (air mix, start and end pressure, tank volume and material): each
 * value, its edit state and the page's flags.
 */
public interface CreateLogState {
    void setPrimaryValue(Integer pressure);
    void setSecondaryValue(Integer pressure);
    void setTertiaryValue(Integer pressure);
    void setRatio(Double ratio);
    void setSelectedLog(TankMaterial material);
    void setEditing(boolean isEditing);
    void setPublishing(boolean isPublishing);
    void setComputing(boolean isComputing);
    void setVerifying(boolean isVerifying);
    void setSaving(boolean isSaving);
    void setLockedByDevice(boolean lockedByDevice);
    void setLockedByUser(boolean lockedByUser);
    void setLockedByTime(boolean lockedByTime);
    void setLockedByMode(boolean locked);
    Integer getPrimaryValue();
    Integer getTertiaryValue();
    Integer getSecondaryValue();
    Double getRatio();
    TankMaterial getSelectedLog();
    boolean isEditing();
    boolean isPublishing();
    boolean isComputing();
    boolean isVerifying();
    boolean isSaving();
    FieldEditState getPrimaryEditState();
    FieldEditState getSecondaryEditState();
    FieldEditState getTertiaryEditState();
    FieldEditState getQuaternaryEditState();
    FieldEditState getQuinaryEditState();
}
