package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * A selection list (dive purposes, site features) that label adapters read and change.
 */
public interface MutableListHolder<T> {
    ArrayList<T> getItems();

    void remove(@Nullable T item);

    void add(@Nullable T item);
}
