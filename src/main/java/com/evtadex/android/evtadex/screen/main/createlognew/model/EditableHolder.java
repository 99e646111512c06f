package com.evtadex.android.evtadex.screen.main.createlognew.model;

import android.text.Editable;

import androidx.annotation.Nullable;

/**
 * Holds the text of the log's story; the story editor reads it on open and writes it back.
 */
public interface EditableHolder {
    void setEditable(@Nullable Editable editable);

    Editable getEditable();
}
