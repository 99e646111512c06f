/*
 * Holds one value: setValue replaces it, clear nulls it, and onCleared is an empty subclass hook.
 */
package com.evtadex.android.evtadex.screen;

public abstract class BaseViewModel<T> {
    protected T value;

    public void setValue(T v) {
        value = v;
    }

    public void clear() {
        value = null;
    }

    public void onCleared() {
    }
}
