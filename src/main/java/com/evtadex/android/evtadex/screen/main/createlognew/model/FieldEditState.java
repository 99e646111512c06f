/*
 * Five states a log field can take for editing or display; no logic here.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

public enum FieldEditState {
    EDITABLE,
    FIXED_BY_COMPUTER_LOG,
    FIXED_BY_VERIFIED_LOG,
    HIDE,
    NA,
}
