/*
 * Holds one view: setValue replaces it, clear nulls it, and onCleared is an empty subclass hook.
 * reset returns a subclass to its defaults through the onReset hook.
 */
package com.evtadex.android.evtadex.screen;

public abstract class BaseViewModel<T> {
    protected T view;

    public void setValue(T v) {
        view = v;
    }

    public void clear() {
        view = null;
    }

    public void onCleared() {
    }

    public void reset() {
        onReset();
    }

    public void onReset() {
    }
}
